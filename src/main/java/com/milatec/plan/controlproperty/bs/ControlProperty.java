/*
 * Reads and writes three configuration tables through a GeneralDAO, which must be set with
 * setGeneralDAO before any other call: report forms for each bill type, bill merge rules, and
 * relations between modules and accounts. Saving report forms replaces a bill type's whole set by
 * deleting and then inserting rows with new generated ids. Relations are inserted and deleted one
 * row at a time. The lookups return the DAO's row lists, and turnListoXmldata re-indexes such a
 * list by one column.
 */
package com.milatec.plan.controlproperty.bs;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制属性：单据类型的打印报表（pl_report_form）、合单规则（sys_bill_sum_set）、
 * 流程节点（功能模块）与账户类型的关系（pl_wf_node_account）。
 */
public class ControlProperty implements IControlProperty {

	/**
	 * The order matters, because these values are bound by position into the insert, after id and
	 * billtype_id.
	 */
	private static final String[] REPORT_FIELDS = { "report_file", "report_title", "arg_list", "para_list", "display_order" };

	/**
	 * The order matches the insert's columns after id, because the values are bound by position.
	 */
	private static final String[] RELATION_FIELDS = { "module_id", "module_dispname", "chr_id", "chr_dispname", "billtype_id",
			"billtype_dispname", "verify_set_mode", "value_set_verify", "value_set_evaluate" };

	private GeneralDAO generalDAO;

	/** 单据类型（编码）配置的报表，按显示顺序 */
	public List loadRFConfigByBillTypeId(String billTypeId) {
		return generalDAO.findBySql("select * from pl_report_form where billtype_id = ? order by display_order",
				new Object[] { billTypeId });
	}

	/** 以表格中的行替换单据类型的报表配置 */
	public boolean savePFConfig(String billTypeId, List rows) {
		// The delete runs first, so a null or empty rows list simply clears the bill type's report
		// forms.
		generalDAO.executeBySql("delete from pl_report_form where billtype_id = ?", new Object[] { billTypeId });
		for (int i = 0; rows != null && i < rows.size(); i++) {
			XMLData row = (XMLData) rows.get(i);
			// Two extra slots hold the generated id and the bill type id, at indexes 0 and 1.
			Object[] values = new Object[REPORT_FIELDS.length + 2];
			values[0] = UUIDRandom.generate();
			values[1] = billTypeId;
			for (int j = 0; j < REPORT_FIELDS.length; j++)
				values[j + 2] = row.get(REPORT_FIELDS[j]);
			generalDAO.executeBySql("insert into pl_report_form (id, billtype_id, report_file, report_title, arg_list,"
					+ " para_list, display_order) values (?, ?, ?, ?, ?, ?, ?)", values);
		}
		// Returns true whenever it finishes, since this method has no path that returns false.
		return true;
	}

	/** 单据类型的合单要素（ele_code, disp_name, level_num, level_limit） */
	public List loadUniteBillRuleList(String billTypeCode) {
		// Rules are looked up by billtype_code, and the join through sys_billtype reaches the
		// billtype_id stored with each rule.
		return generalDAO.findBySql("select s.* from sys_bill_sum_set s join sys_billtype b on b.billtype_id = s.billtype_id"
				+ " where b.billtype_code = ? order by s.disp_order", new Object[] { billTypeCode });
	}

	/** 菜单（is_leaf 1）下的功能模块（is_leaf 2，可设置账户） */
	public List doLoadNodeTreeList() {
		// Menus and modules share column aliases so a tree builder can handle them alike. is_leaf
		// '1' marks menus and '2' marks modules, and only modules have a parent_id.
		List list = generalDAO.findBySql("select menu_id as chr_id, menu_code as chr_code, menu_name as chr_name,"
				+ " '1' as is_leaf from sys_menu order by menu_code");
		// A module linked to several menus appears once for each link, each time with that menu's
		// id as parent_id.
		list.addAll(generalDAO.findBySql("select m.module_id as chr_id, m.module_code as chr_code, m.module_name as chr_name,"
				+ " mm.menu_id as parent_id, '2' as is_leaf from sys_module m join sys_menu_module mm on mm.module_id = m.module_id"
				+ " order by m.module_code"));
		return list;
	}

	/** 模块、单据类型（编码）下的账户关系，参数为空时不限 */
	public List getFlowNodeReleationAccount(String moduleId, String billTypeCode) {
		List params = new ArrayList();
		// 'where 1=1' lets each optional filter be added with "and". A null argument drops its
		// filter, and with both null every row is returned.
		String sql = "select * from pl_wf_node_account where 1=1";
		if (moduleId != null) {
			sql += " and module_id = ?";
			params.add(moduleId);
		}
		if (billTypeCode != null) {
			sql += " and billtype_id = ?";
			params.add(billTypeCode);
		}
		return generalDAO.findBySql(sql + " order by module_id, billtype_id", params.toArray());
	}

	/** 插入关系，返回（最后一条的）id */
	public String doInsertReleationProperty(List rows) {
		String id = null;
		for (int i = 0; i < rows.size(); i++) {
			XMLData row = (XMLData) rows.get(i);
			Object[] values = new Object[RELATION_FIELDS.length + 1];
			// id is overwritten for each row, so the value returned is the last row's id, and an
			// empty list returns null.
			values[0] = id = UUIDRandom.generate();
			for (int j = 0; j < RELATION_FIELDS.length; j++)
				values[j + 1] = row.get(RELATION_FIELDS[j]);
			generalDAO.executeBySql("insert into pl_wf_node_account (id, module_id, module_dispname, chr_id, chr_dispname,"
					+ " billtype_id, billtype_dispname, verify_set_mode, value_set_verify, value_set_evaluate)"
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values);
		}
		return id;
	}

	public boolean doDeleteReleationProperty(List rows) {
		// Each row's id value picks the record to delete, and rows are deleted one at a time.
		for (int i = 0; i < rows.size(); i++)
			generalDAO.executeBySql("delete from pl_wf_node_account where id = ?",
					new Object[] { ((XMLData) rows.get(i)).get("id") });
		return true;
	}

	/** 账户类型（id, code, name, 属主要素 owner_code/owner_field, 银行要素 bank_field） */
	public List loadEleAccountType() {
		// Column aliases give account types the same id, code and name keys that loadSysBillType
		// uses.
		return generalDAO.findBySql("select chr_id as id, chr_code as code, chr_name as name, owner_code, owner_field,"
				+ " bank_field from ele_account_type order by chr_code");
	}

	public List loadSysBillType() {
		return generalDAO.findBySql("select billtype_id as id, billtype_code as code, billtype_name as name"
				+ " from sys_billtype order by billtype_code");
	}

	/** 按 key 的值索引各行 */
	public XMLData turnListoXmldata(List list, String key) {
		XMLData data = new XMLData();
		for (int i = 0; list != null && i < list.size(); i++)
			data.put(((XMLData) list.get(i)).get(key), list.get(i));
		return data;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
}
