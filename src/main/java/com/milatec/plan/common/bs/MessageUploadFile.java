/*
 * Builds workflow to-do entries for a user and role. For each of three fixed module codes, it
 * finds the module and menu row the role can reach, reads options from the module's param string,
 * and asks the plan business service how many bills are pending. It then wraps that count with the
 * menu data in an FTaskItemDTO. Modules with no matching row are left out. The DAO and the
 * business service are set through setters and must be in place before findTasks runs.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.interfaces.IMessageClient;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ibs.IMessageUploadFile;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class MessageUploadFile implements IMessageClient,IMessageUploadFile{

	/**
	 * Supplies the pending-bill counts for each module branch in taskDTO.
	 */
	private IPlanNormalBusiness planNormalBusiness;//计划

	private SessionUtil sessionutil;
	
	/**
	 * Runs the module lookup query built by sqlSeek.
	 */
	private GeneralDAO generalDAO;
	

	public SessionUtil getSessionutil() {
		return sessionutil;
	}


	public void setSessionutil(SessionUtil sessionutil) {
		this.sessionutil = sessionutil;
	}


	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}


	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/**
	 * Calls taskDTO once per code in t, in array order, and keeps only the non-null results.
	 */
	public List findTasks(String UserId, String RoleId) throws Exception {
		List returnList = new ArrayList();
		Map params = new HashMap();
		WhereObject where = new WhereObject();
		CurrentUser user=new CurrentUser();
		user.setUserId(UserId);
		user.setRoleId(RoleId);
		String currentState = "001";
		//功能ID
		//如果功能增加了，的修改
		String[] t={"112040020","112040071","112040065"};
		
			// A new code needs a matching branch in taskDTO as well; without one, taskDTO returns
			// a blank FTaskItemDTO rather than null.
			for(int i =0;i<t.length;i++){
				FTaskItemDTO ftask = taskDTO(UserId,RoleId,t[i],where,user,"001");
				if(ftask != null){
					returnList.add(ftask);
				}
			
		}
		return returnList;
	}
	/**
	 * Only the first row of the query result is used. Its module_id is copied onto user before
	 * counting, so the count services see that module. An empty result gives null.
	 */
	private FTaskItemDTO taskDTO(String UserId,String RoleId, String moduleCode,WhereObject where,CurrentUser user, String currentState){
		String sqlTotal = sqlSeek(UserId, RoleId, moduleCode);
		XMLData module = new XMLData();
		List resultList = generalDAO.findBySql(sqlTotal);
		
		if (resultList.size() > 0) 
		{
			module= (XMLData)resultList.get(0);
			if (module != null) {
				FTaskItemDTO task = new FTaskItemDTO();
				int cnNO = 0;
				String module_ids = (String)module.getSubObject("module_id");
				String module_names =  (String)module.getSubObject("module_name");
				user.setModuleId(module_ids);// 加入功能节点号
				// The first code counts with getReceiptRegister's filter, the second with the
				// dataType option, and the third with a fixed state of "001".
				if(moduleCode.equals("112040020")){
					cnNO = getReceiptRegister(module,user);
					task =returnTaskjs(RoleId,cnNO,module);
				}
				if(moduleCode.equals("112040071")){
					WhereObject where0 = new WhereObject();
					// If param has no dataType pair, null is passed on.
					String dataType =(String) getParams(module).get("dataType");
				
					int number = planNormalBusiness.loadPlanBillInterfaceCountNoWf(user,where0,dataType);
					task =returnTaskjs(RoleId,number,module);
				}
				if(moduleCode.equals("112040065")){
					WhereObject where0 =new WhereObject();
					cnNO = planNormalBusiness.loadExportPlanAgentBillCount(user,where0,"001");
					task=returnTaskjs(RoleId,cnNO,module);
				}
				return task;
			}

		}else{
			return null;
		}
		return null;
	}
	/**
	 * Unlike returnTaskjs, this sets no menu or system fields, and it writes content even for a
	 * zero count.
	 */
	private FTaskItemDTO returnTask(String RoleId,int cnNO,String module_ids,String module_names){
		FTaskItemDTO task = new FTaskItemDTO();
		task.setRole_id(RoleId);
		task.setModule_id(module_ids);
		task.setMsg_type_code("1");
		task.setMsg_type_name("日常事务");
		task.setMsg_type_name_local(module_names);
		task.setTask_content(new StringBuffer().append("未发送：").append(cnNO).append("条； ").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return task ;
	}
	private FTaskItemDTO returnTaskjs(String RoleId,int cnNO ,XMLData module){
		String module_ids = (String)module.getSubObject("module_id");
		String module_names =  (String)module.getSubObject("module_name");
		String menu_id = (String)module.getSubObject("menu_id");
		String sys_id = (String)module.getSubObject("user_sys_id");
		String menu_name = (String)module.getSubObject("menu_name");
		FTaskItemDTO task = new FTaskItemDTO();
		task.setRole_id(RoleId);
		task.setModule_id(module_ids);
		task.setMsg_type_code("1");
		task.setMsg_type_name("日常事务");
		task.setMsg_type_name_local(module_names);
		task.setMenu_id(menu_id);
		task.setSysapp(sys_id);
		task.setMenu_name(menu_name);		
		// A zero count leaves the content null. A count of 5 gives "未接收：5条； ".
		if(cnNO==0){
			task.setTask_content(null);
		}else{
			task.setTask_content(new StringBuffer().append("未接收：").append(cnNO).append("条； ").toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return task ;		
	}
	/**
	 * Each value is quoted after escapeSql, so a'b becomes a''b. The module code sits alone in the
	 * IN list. The query joins the user-role rule, role-menu, menu-module, module, role and menu
	 * tables.
	 */
	private String sqlSeek(String userId, String roleId,String moduleCode){
		StringBuffer sql = new StringBuffer();
		sql
			.append("select c.module_code,c.module_id,c.module_name,c.param,b.menu_id,e.user_sys_id,f.menu_name from sys_user_role_rule a, sys_menu_module b, sys_module c, sys_role_menu d ,sys_role e ,sys_menu f where a.user_id = '");
		sql.append(escapeSql(userId));
		sql.append("' and a.role_id = '");
		sql.append(escapeSql(roleId));
		sql
	.append("' and a.role_id = d.role_id and a.role_id = e.role_id and d.menu_id = b.menu_id and b.menu_id = f.menu_id and c.module_code in ('");
		sql.append(escapeSql(moduleCode));
		sql.append("') and c.module_id = b.module_id");
		
		return sql.toString();
	}
	// 转义单引号，防止拼接到SQL字符串字面量中的值破坏语句
	private static String escapeSql(String value) {
		// A null passes through, and StringBuffer.append then writes the text null into the query.
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Prints the SQL for sample ids; needs no injected DAO.
	 */
	public static void main(String[] args) {
		MessageUploadFile dd = new MessageUploadFile();
		String s= dd.sqlSeek("872","{15B369FB-1273-11DB-A459-F210BDC106ED}","112001101");
		System.out.print(s);
	}
	
	/**
	 * Starts with rows whose export_date is empty or null. A non-empty filter option is then
	 * joined with " and " and inserted as raw SQL.
	 */
	private int getReceiptRegister(XMLData module, CurrentUser user) {
		WhereObject where = new WhereObject();
		where.setSpecialSql("  and (export_date='' or export_date is null)  ");
		Map argMap = getParams(module);
		String filter = (String) argMap.get("filter");
		if (filter != null && !filter.equals("")) {
			where.setSpecialSql(new StringBuffer()
				.append(where.getSpecialSql()).append(" and ")
				.append(filter).toString());
		}
		return planNormalBusiness.loadPlanClearBillCountNOWf(user, where, "001"); //$NON-NLS-1$
	}
	
	/**
	 * Drops the first seven characters of param, splits the rest on "|" into pairs, and splits
	 * each pair on "@". For example, filter@x=1|dataType@A gives filter→x=1 and dataType→A. A
	 * later duplicate key replaces an earlier one.
	 */
	private Map getParams(XMLData module) {
		String param = (String) module.getSubObject("param");
		Map argMap = new HashMap();
		
		// A null param or one shorter than seven characters throws here.
		param = param.substring(7);
		StringTokenizer st = new StringTokenizer(param, "|");
		while (st.hasMoreTokens()) {
			String sTemp = st.nextToken();
			StringTokenizer tokenizer = new StringTokenizer(sTemp, "@");
			// A pair without "@" throws NoSuchElementException; pieces after a second "@" are
			// ignored.
			argMap.put(tokenizer.nextToken(), tokenizer.nextToken());
		}
		return argMap;
	}
	public IPlanNormalBusiness getPlanNormalBusiness() {
		return planNormalBusiness;
	}


	public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness) {
		this.planNormalBusiness = planNormalBusiness;
	}
}
