// Stand-in for the platform's IMessageClient: a module's task list for a user and role (FTaskItemDTO).
package com.milatec.pf.workflow.interfaces;

import java.util.List;

public interface IMessageClient {

	List findTasks(String userId, String roleId) throws Exception;
}
