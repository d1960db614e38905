// Stand-in for the platform's IWorkFlowNew: moves bills through the workflow nodes of their modules
// (SYS_WF_NODE) and keeps their tasks (SYS_WF_CURRENT_TASKS, SYS_WF_COMPLETE_TASKS, SYS_WF_END_TASKS) and log.
package com.milatec.pf.workflow.interfaces;

import java.util.List;

import com.milatec.pf.workflow.dto.FWFSqlDTO;

public interface IWorkFlowNew {

	/** Applies actionType to each bill (by its id) in module moduleId; returns the bills, in order. */
	List doBatchAllProcessReturnObjWithNoTableName(String moduleId, String roleId, String actionType,
			String operationName, String date, String remark, List dtos, boolean save, boolean autoCcid,
			boolean autoRcid);

	/** " and ..." keeping the rows of alias (by alias.id) that are in the state of the module. */
	String getTaskSqlClause(String userId, String roleId, String moduleId, String state, String alias);

	String getTasksWithRightBySql(String userId, String roleId, String tableName, String idField, String moduleId,
			String state, String alias);

	FWFSqlDTO getTasksWithRightBySqlByJoin(String userId, String roleId, String moduleId, String state, String alias);

	String getTasksWithRightBySqlWithSimply(String userId, String roleId, String moduleId, String state,
			String alias);

	/** The log of a bill, oldest first. */
	List getWfLogDTO(String tableName, String entityId);
}
