// Stand-in for the platform's workflow service (bean "pf.workFlow"). Each module that handles bills has one node in
// SYS_WF_NODE (node_id, module_id, node_name, next_node_id; null next = last node). A bill (by its id) waits at one
// node in SYS_WF_CURRENT_TASKS (entity_id, node_id, module_id, status '001' arrived / '004' returned, ccid, rcid,
// create_user, create_date), has a SYS_WF_COMPLETE_TASKS row (entity_id, node_id, module_id, ccid, rcid,
// operation_user, operation_date) for each node it passed, and a SYS_WF_END_TASKS row (entity_id, node_id,
// end_type 'END' / 'INVALID', ccid, rcid, operation_date) once finished. Every move is logged in SYS_WF_LOG
// (log_id, entity_id, log_no, module_id, node_id, status_code, action_type, operation_name, operation_user,
// operation_date, remark).
// Action types: INPUT (waits at the module's node), EDIT / UPDATE (stays), NEXT (passes the node: on to the next,
// or finished after the last), BACK (returned to the previous node; the node counts it as handled; a bill
// without a task arrives at the module's node first, as on NEXT), CANCEL (takes back
// the module's BACK, or its NEXT while the
// next node has not acted), INVALID (finished as void), DELETE (tasks removed); none (an action that does not move the flow) stays.
// With save (the platform saves the bill as it moves), INPUT / EDIT / UPDATE book the voucher on its quotas through the
// voucher service (which first reverses what it booked before) and INVALID / DELETE reverse what it booked.
// Screen states: 001 waiting at the module's node, 004 returned to it, 002 passed or returned it, 003 finished
// at it, 000 any of these; "a|b" joins states.
package com.milatec.pf.workflow.interfaces;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.workflow.dto.FWFSqlDTO;

public class WorkFlowNew implements IWorkFlowNew {

	private GeneralDAO generalDAO;
	private ICoa coa;
	private IDataRight dataRight;
	private IVoucherService voucherService;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	public void setVoucherService(IVoucherService voucherService) {
		this.voucherService = voucherService;
	}

	/** The bill table is not named, so save writes no bill: it books the vouchers; the tasks and the log are written. */
	public List doBatchAllProcessReturnObjWithNoTableName(String moduleId, String roleId, String actionType,
			String operationName, String date, String remark, List dtos, boolean save, boolean autoCcid,
			boolean autoRcid) {
		String node = moduleId == null ? null : node(moduleId);
		String type = actionType == null ? "" : actionType.toUpperCase();
		String user = SessionUtil.getUserInfoContext().getUserID();
		for (int i = 0; i < dtos.size(); i++) {
			Object dto = dtos.get(i);
			try {
				if (autoCcid || autoRcid) {
					XMLData data = new XMLData();
					if (dto instanceof FVoucherDTO)
						data = ((FVoucherDTO) dto).toXMLData();
					else
						data.putAll(BeanUtils.describe(dto));
					data.remove("class");
					data.remove("details");
					String coaId = (String) data.get("coa_id");
					if (autoCcid && coaId != null && PropertyUtils.isWriteable(dto, "ccid"))
						BeanUtils.setProperty(dto, "ccid", coa.getCCIDbyELEvalue(coaId, data.asXML("data")));
					if (autoRcid && PropertyUtils.isWriteable(dto, "rcid"))
						BeanUtils.setProperty(dto, "rcid", dataRight.getRcid(data));
				}
				String id = BeanUtils.getProperty(dto, PropertyUtils.isReadable(dto, "id") ? "id" : "vou_id");
				String ccid = PropertyUtils.isReadable(dto, "ccid") ? BeanUtils.getProperty(dto, "ccid") : null;
				String rcid = PropertyUtils.isReadable(dto, "rcid") ? BeanUtils.getProperty(dto, "rcid") : null;
				if (save && dto instanceof FVoucherDTO && (type.equals("INPUT") || type.equals("EDIT") || type.equals("UPDATE")))
					voucherService.audit((FVoucherDTO) dto);
				else if (save && dto instanceof FVoucherDTO && (type.equals("INVALID") || type.equals("DELETE")))
					voucherService.deleteBatch(java.util.Collections.singletonList(dto));
				String status = move(type, id, node, moduleId, ccid, rcid, user, date);
				List no = generalDAO.findBySql("select nvl(max(log_no), 0) + 1 as n from sys_wf_log where entity_id = ?",
						new Object[] { id });
				generalDAO.executeBySql("insert into sys_wf_log (log_id, entity_id, log_no, module_id, node_id, status_code,"
						+ " action_type, operation_name, operation_user, operation_date, remark) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
						new Object[] { UUIDRandom.generate(), id, ((XMLData) no.get(0)).get("n"), moduleId, node, status, type,
								operationName, user, date, remark });
				List details = dto instanceof FVoucherDTO ? ((FVoucherDTO) dto).getDetails() : null;
				for (int j = 0; details != null && j < details.size(); j++)
					moveDetail(type, details.get(j), node, moduleId, user, date, remark, operationName);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return new ArrayList(dtos);
	}

	/**
	 * A bill's details that are in the flow move with it, and an INPUT brings those not yet in it to the node (the screens
	 * that list bills by their details' state).
	 */
	private void moveDetail(String type, Object d, String node, String moduleId, String user, String date, String remark,
			String operationName) throws Exception {
		String id = d instanceof java.util.Map ? (String) ((java.util.Map) d).get("id") : BeanUtils.getProperty(d, "id");
		if (!type.equals("INPUT") && generalDAO.findBySql("select 1 from sys_wf_current_tasks where entity_id = ? union select 1 from sys_wf_complete_tasks"
				+ " where entity_id = ?", new Object[] { id, id }).isEmpty())
			return;
		String ccid = d instanceof java.util.Map ? (String) ((java.util.Map) d).get("ccid") : BeanUtils.getProperty(d, "ccid");
		String rcid = d instanceof java.util.Map ? (String) ((java.util.Map) d).get("rcid") : BeanUtils.getProperty(d, "rcid");
		String status;
		try {
			status = move(type, id, node, moduleId, ccid, rcid, user, date);
		} catch (IllegalStateException e) {
			return;
		}
		generalDAO.executeBySql("insert into sys_wf_log (log_id, entity_id, log_no, module_id, node_id, status_code, action_type,"
				+ " operation_name, operation_user, operation_date, remark) values (?, ?, (select nvl(max(log_no), 0) + 1 from"
				+ " sys_wf_log where entity_id = ?), ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] { UUIDRandom.generate(), id, id, moduleId,
				node, status, type, operationName, user, date, remark });
	}

	/** Applies the action to one bill; returns the state it leaves the bill in, for the module. */
	private String move(String type, String id, String node, String moduleId, String ccid, String rcid, String user,
			String date) {
		Object[] key = new Object[] { id };
		List cur = generalDAO.findBySql("select node_id from sys_wf_current_tasks where entity_id = ?", key);
		String at = cur.isEmpty() ? null : (String) ((XMLData) cur.get(0)).get("node_id");
		if (type.equals("INPUT") || type.equals("EDIT") || type.equals("UPDATE") || type.length() == 0) {
			if (at == null && type.equals("INPUT") && node != null)
				arrive(id, node, "001", ccid, rcid, user, date);
			generalDAO.executeBySql("update sys_wf_current_tasks set ccid = ?, rcid = ? where entity_id = ?",
					new Object[] { ccid, rcid, id });
			return "001";
		}
		if (type.equals("DELETE")) {
			generalDAO.executeBySql("delete from sys_wf_current_tasks where entity_id = ?", key);
			generalDAO.executeBySql("delete from sys_wf_complete_tasks where entity_id = ?", key);
			generalDAO.executeBySql("delete from sys_wf_end_tasks where entity_id = ?", key);
			return "003";
		}
		if (type.equals("CANCEL")) {
			String back = node != null ? node : previous(at);
			List done = generalDAO.findBySql("select 1 from sys_wf_complete_tasks where entity_id = ? and node_id = ?",
					new Object[] { id, back });
			String next = back == null ? null : next(back);
			boolean ended = !generalDAO.findBySql("select 1 from sys_wf_end_tasks where entity_id = ? and node_id = ?",
					new Object[] { id, back }).isEmpty();
			boolean returned = at != null && at.equals(previous(back));
			if (done.isEmpty() || !(ended || returned || next != null && next.equals(at)))
				throw new IllegalStateException("单据" + id + "已被下一环节处理或未经本环节，不能撤销");
			generalDAO.executeBySql("delete from sys_wf_complete_tasks where entity_id = ? and node_id = ?", new Object[] { id, back });
			generalDAO.executeBySql("delete from sys_wf_end_tasks where entity_id = ?", key);
			generalDAO.executeBySql("delete from sys_wf_current_tasks where entity_id = ?", key);
			if (returned)
				generalDAO.executeBySql("insert into sys_wf_complete_tasks (entity_id, node_id, module_id, ccid, rcid, operation_user,"
						+ " operation_date) select ?, node_id, module_id, ?, ?, ?, ? from sys_wf_node where node_id = ?",
						new Object[] { id, ccid, rcid, user, date, at });
			arrive(id, back, "001", ccid, rcid, user, date);
			return "001";
		}
		if (at == null && (type.equals("NEXT") || type.equals("BACK")) && node != null) {
			arrive(id, node, "001", ccid, rcid, user, date);
			at = node;
		}
		if (at == null)
			throw new IllegalStateException("单据" + id + "没有待办任务");
		if (node != null && !node.equals(at))
			throw new IllegalStateException("单据" + id + "不在本环节");
		if (type.equals("NEXT")) {
			String next = next(at);
			generalDAO.executeBySql("insert into sys_wf_complete_tasks (entity_id, node_id, module_id, ccid, rcid,"
					+ " operation_user, operation_date) values (?, ?, ?, ?, ?, ?, ?)", new Object[] { id, at, moduleId, ccid, rcid, user, date });
			generalDAO.executeBySql("delete from sys_wf_current_tasks where entity_id = ?", key);
			if (next != null)
				arrive(id, next, "001", ccid, rcid, user, date);
			else
				end(id, at, "END", ccid, rcid, date);
			return "002";
		}
		if (type.equals("BACK")) {
			String prev = previous(at);
			if (prev == null)
				throw new IllegalStateException("单据" + id + "已在第一个环节，不能退回");
			generalDAO.executeBySql("delete from sys_wf_complete_tasks where entity_id = ? and node_id = ?", new Object[] { id, prev });
			generalDAO.executeBySql("insert into sys_wf_complete_tasks (entity_id, node_id, module_id, ccid, rcid,"
					+ " operation_user, operation_date) values (?, ?, ?, ?, ?, ?, ?)", new Object[] { id, at, moduleId, ccid, rcid, user, date });
			generalDAO.executeBySql("update sys_wf_current_tasks set node_id = ?, module_id = (select module_id from sys_wf_node"
					+ " where node_id = ?), status = '004' where entity_id = ?", new Object[] { prev, prev, id });
			return "004";
		}
		if (type.equals("INVALID")) {
			generalDAO.executeBySql("delete from sys_wf_current_tasks where entity_id = ?", key);
			end(id, at, "INVALID", ccid, rcid, date);
			return "003";
		}
		throw new IllegalArgumentException("未知的工作流动作：" + type);
	}

	private void arrive(String id, String node, String status, String ccid, String rcid, String user, String date) {
		generalDAO.executeBySql("insert into sys_wf_current_tasks (entity_id, node_id, module_id, status, ccid, rcid, create_user,"
				+ " create_date) select ?, node_id, module_id, ?, ?, ?, ?, ? from sys_wf_node where node_id = ?",
				new Object[] { id, status, ccid, rcid, user, date, node });
	}

	private void end(String id, String node, String type, String ccid, String rcid, String date) {
		generalDAO.executeBySql("insert into sys_wf_end_tasks (entity_id, node_id, end_type, ccid, rcid, operation_date)"
				+ " values (?, ?, ?, ?, ?, ?)", new Object[] { id, node, type, ccid, rcid, date });
	}

	private String node(String moduleId) {
		return one("select node_id from sys_wf_node where module_id = ?", moduleId);
	}

	private String next(String node) {
		return one("select next_node_id from sys_wf_node where node_id = ?", node);
	}

	private String previous(String node) {
		return one("select node_id from sys_wf_node where next_node_id = ?", node);
	}

	private String one(String sql, String value) {
		List rows = generalDAO.findBySql(sql, new Object[] { value });
		return rows.isEmpty() ? null : (String) ((XMLData) rows.get(0)).values().iterator().next();
	}

	/** SQL selecting the entity ids in the states (001, 002, 003, 004, 000; "|" joins) of the module. */
	private String entities(String moduleId, String state) {
		String nodes = "(select node_id from sys_wf_node where module_id = '" + String.valueOf(moduleId).replace("'", "''") + "')";
		String[] states = String.valueOf(state).split("\\|");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < states.length; i++) {
			String s = states[i].trim();
			String q;
			if (s.equals("001"))
				q = "select entity_id from sys_wf_current_tasks where node_id in " + nodes;
			else if (s.equals("004"))
				q = "select entity_id from sys_wf_current_tasks where status = '004' and node_id in " + nodes;
			else if (s.equals("002"))
				q = "select c.entity_id from sys_wf_complete_tasks c where c.node_id in " + nodes + " and not exists (select 1"
						+ " from sys_wf_current_tasks t where t.entity_id = c.entity_id and t.node_id = c.node_id)";
			else if (s.equals("003"))
				q = "select entity_id from sys_wf_end_tasks where node_id in " + nodes;
			else if (s.equals("000"))
				q = entities(moduleId, "001|002|003");
			else
				throw new IllegalArgumentException("未知的状态：" + s);
			sb.append(i > 0 ? " union " : "").append(q);
		}
		return sb.toString();
	}

	private static String on(String alias) {
		return alias == null || alias.trim().length() == 0 ? "" : alias.trim() + ".";
	}

	public String getTaskSqlClause(String userId, String roleId, String moduleId, String state, String alias) {
		return " and " + on(alias) + "id in (" + entities(moduleId, state) + ")";
	}

	public String getTasksWithRightBySql(String userId, String roleId, String tableName, String idField, String moduleId,
			String state, String alias) {
		if (!idField.matches("[A-Za-z_][A-Za-z0-9_]*"))
			throw new IllegalArgumentException("无效的字段：" + idField);
		return " and " + on(alias) + idField + " in (" + entities(moduleId, state) + ")"
				+ dataRight.getSqlBusiRightNoCCID(userId, roleId, alias);
	}

	public FWFSqlDTO getTasksWithRightBySqlByJoin(String userId, String roleId, String moduleId, String state, String alias) {
		String wf = "wf_" + (alias == null ? "" : alias.trim());
		return new FWFSqlDTO("(" + entities(moduleId, state) + ") " + wf, " and " + wf + ".entity_id = " + on(alias) + "id"
				+ dataRight.getSqlBusiRightNoCCID(userId, roleId, alias));
	}

	public String getTasksWithRightBySqlWithSimply(String userId, String roleId, String moduleId, String state, String alias) {
		return getTaskSqlClause(userId, roleId, moduleId, state, alias) + dataRight.getSqlBusiRightNoCCID(userId, roleId, alias);
	}

	/** The log lines of the bill, oldest first (bill ids are unique across tables, so tableName is not needed). */
	public List getWfLogDTO(String tableName, String entityId) {
		List rows = generalDAO.findBySql("select l.*, m.module_name from sys_wf_log l left join sys_module m"
				+ " on m.module_id = l.module_id where l.entity_id = ? order by l.log_no", new Object[] { entityId });
		List list = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			XMLData r = (XMLData) rows.get(i);
			FWFLogDTO dto = new FWFLogDTO();
			dto.setEntity_id(entityId);
			dto.setModule_id(r.get("module_id"));
			dto.setModule_name(r.get("module_name"));
			dto.setStatus_code((String) r.get("status_code"));
			dto.setAction_type((String) r.get("action_type"));
			dto.setOperation_name((String) r.get("operation_name"));
			dto.setOperation_user((String) r.get("operation_user"));
			dto.setOperation_date((String) r.get("operation_date"));
			dto.setRemark((String) r.get("remark"));
			list.add(dto);
		}
		return list;
	}
}
