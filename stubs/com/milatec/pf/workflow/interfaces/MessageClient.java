// Stand-in for the platform's task list service (bean "pf.messageClient"): for each module on the menus of the
// user's role (SYS_ROLE_MENU, SYS_MENU_MODULE, SYS_MODULE) that has a workflow node, how many bills wait there.
package com.milatec.pf.workflow.interfaces;

import java.util.ArrayList;
import java.util.List;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.dto.FTaskItemDTO;

public class MessageClient implements IMessageClient {

	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public List findTasks(String userId, String roleId) throws Exception {
		List rows = generalDAO.findBySql("select mm.module_id, m.module_name, mm.menu_id, me.menu_name, me.user_sys_id,"
				+ " (select count(*) from sys_wf_current_tasks t, sys_wf_node n where t.node_id = n.node_id"
				+ " and n.module_id = mm.module_id) as num from sys_role_menu rm join sys_menu_module mm on mm.menu_id = rm.menu_id"
				+ " join sys_module m on m.module_id = mm.module_id join sys_menu me on me.menu_id = mm.menu_id"
				+ " where rm.role_id = ? and exists (select 1 from sys_wf_node n where n.module_id = mm.module_id)"
				+ " order by me.disp_order", new Object[] { roleId });
		List list = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			XMLData r = (XMLData) rows.get(i);
			FTaskItemDTO task = new FTaskItemDTO();
			task.setRole_id(roleId);
			task.setModule_id((String) r.get("module_id"));
			task.setMenu_id((String) r.get("menu_id"));
			task.setMenu_name((String) r.get("menu_name"));
			task.setSysapp((String) r.get("user_sys_id"));
			task.setMsg_type_code("1");
			task.setMsg_type_name("日常事务");
			task.setMsg_type_name_local((String) r.get("module_name"));
			task.setTask_content("待办：" + r.get("num") + "条");
			list.add(task);
		}
		return list;
	}
}
