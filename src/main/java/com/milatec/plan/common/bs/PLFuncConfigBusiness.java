/*
 * Turns each module's stored filter configuration in pl_func_config into SQL and serves the
 * configuration screen. getWhereObjWithCon loads the module through PLFuncConfig and joins the
 * values of every configured element into one and/or condition. getResourceBalance appends that
 * condition to the caller's and asks the voucher service for records with a balance. The other
 * methods read sys_module, sys_billtype and the sum-type tables, and saveData writes the row by
 * update-or-insert. Both collaborators are injected through setters before any call.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.conf.PLFuncConfig;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.WhereObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能配置：每个模块的过滤要素（control 来源额度, control1 数据范围）及特殊SQL保存在 pl_func_config。
 */
public class PLFuncConfigBusiness implements IPLFuncConfigBusiness {

	private GeneralDAO generalDAO;

	private IVoucherService voucher;

	/** 关系运算符（与配置界面的序号一致）：0空 1in 2not in 3like 4not like 5or */
	public WhereObject getWhereObjWithCon(String moduleId, ConditionObj obj, int flag) {
		WhereObject where = new WhereObject();
		where.setObject(obj);
		PLFuncConfig config = new PLFuncConfig();
		config.setFuncBusiness(this);
		config.loadConfigure(moduleId);
		// flag 0 pairs control with specialSql1; any other flag pairs control1 with specialSql.
		List control = flag == 0 ? config.getControl() : config.getControl1();
		String special = flag == 0 ? config.getSpecialSql1() : config.getSpecialSql();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < control.size(); i++) {
			XMLData eles = (XMLData) control.get(i);
			// Each key is an element name whose value is one row or a list of rows; other value
			// types add nothing.
			for (Iterator it = eles.keySet().iterator(); it.hasNext();) {
				String ele = it.next().toString();
				Object v = eles.get(ele);
				List rows = new ArrayList();
				if (v instanceof List)
					rows.addAll((List) v);
				else if (v instanceof XMLData)
					rows.add(v);
				if (rows.isEmpty())
					continue;
				// The first row's operFlag sets the operator for the whole element; "5" joins it
				// to earlier elements with or, and any other value joins it with and.
				String op = (String) ((XMLData) rows.get(0)).get("operFlag");
				if (sb.length() > 0)
					sb.append("5".equals(op) ? " or " : " and ");
				sb.append(eleCondition(ele.toLowerCase(), rows, op));
			}
		}
		// Example: EN with in and ids a and b, then AGENCY with like and code 01, give " and
		// (en_id in ('a','b') and (agency_code like '01%'))"; with nothing configured the string
		// is empty.
		String sql = sb.length() > 0 ? " and (" + sb + ")" : "";
		if (special != null && special.trim().length() > 0)
			sql += " and (" + special.trim() + ")";
		where.setSpecialSql(sql);
		return where;
	}

	/**
	 * Operators 3 and 4 match chr_code prefixes, joined by or for like and by and for not like;
	 * every other operator lists chr_id values, as not in for 2 and as in otherwise. Quotes inside
	 * values are doubled.
	 */
	private static String eleCondition(String ele, List rows, String op) {
		StringBuffer sb = new StringBuffer();
		boolean like = "3".equals(op) || "4".equals(op);
		String key = like ? "chr_code" : "chr_id";
		for (int i = 0; i < rows.size(); i++) {
			String value = "'" + String.valueOf(((XMLData) rows.get(i)).get(key)).replace("'", "''") + "'";
			if (like) {
				if (i > 0)
					sb.append("3".equals(op) ? " or " : " and ");
				// Drops the closing quote and appends %', so '01' becomes '01%', a prefix match.
				sb.append(ele).append("_code ").append("3".equals(op) ? "like " : "not like ")
						.append(value.substring(0, value.length() - 1)).append("%'");
			} else {
				sb.append(i == 0 ? "" : ",").append(value);
			}
		}
		if (like)
			return "(" + sb + ")";
		return ele + "_id " + ("2".equals(op) ? "not in" : "in") + " (" + sb + ")";
	}

	/** 模块的来源额度（配置的额度类型，未配置时取单据类型的额度）中有余额的记录 */
	public PageListBean getResourceBalance(CurrentUser user, WhereObject where, FPaginationDTO page) {
		if (page == null)
			page = new FPaginationDTO();
		where.setAlias("");
		ConditionObj obj = (ConditionObj) where.getObject();
		if (obj == null)
			obj = new ConditionObj();
		if (where.getSpecialSql() != null && !"".equals(where.getSpecialSql()))
			obj.addSqlCondition(where.getSpecialSql());
		// Keeps records whose avi_money minus use_money and minus_money is above zero, narrowed by
		// the caller's where text and the module's flag-0 filter.
		String filter = " (avi_money-use_money-minus_money) > 0" + where.toString()
				+ getWhereObjWithCon(user.getModuleId(), obj, 0).getSpecialSql();
		obj.addSqlCondition("and", "en_id", filter);
		PageListBean bean = new PageListBean();
		try {
			XMLData data = loadData(user.getModuleId());
			String sumType = data == null ? "" : (String) data.get("sumTypeId");
			List list;
			// A blank sumTypeId, or no config row at all, falls back to the records of the user's
			// bill type.
			if (sumType == null || "".equals(sumType.trim()))
				list = voucher.findSumCtrlRecords(user.getBilltype_code(), page, obj);
			else
				list = voucher.getSumCtrlRecordsByAccount(sumType.trim(), page, obj);
			bean.setDataList(list);
			// The total is read back from page after the query, as the voucher service left it.
			bean.setTotalrows(page.getTotalrows());
		} catch (Exception e) {
			// Loading and query failures are logged and rethrown unchecked; errors while building
			// the filter above are not caught here.
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		return bean;
	}

	public String loadModuleId(String moduleCode) {
		List list = generalDAO.findBySql("select module_id from sys_module where module_code = ?",
				new Object[] { moduleCode });
		return list.isEmpty() ? null : (String) ((XMLData) list.get(0)).get("module_id");
	}

	public List loadModuleName() {
		return generalDAO.findBySql("select module_id, module_code, module_name from sys_module order by module_code");
	}

	/** "1"：有记账规则的交易凭证类型，"0"：其他单据类型 */
	public List loadBilltype(String flag) {
		return generalDAO.findBySql("select billtype_id, billtype_code, billtype_name from sys_billtype b where "
				+ ("1".equals(flag) ? "" : "not ")
				+ "exists (select 1 from gl_busvou_acctmdl a where a.billtype_code = b.billtype_code) order by billtype_code");
	}

	/** 交易凭证类型取数的额度类型 */
	public List loadBillCode(String billtypeCode) {
		return generalDAO.findBySql("select distinct s.sum_type_id, s.sum_type_code, s.sum_type_name"
				+ " from gl_busvou_acctmdl a join gl_sum_type s on s.sum_type_id = a.sum_type_id"
				+ " where a.billtype_code = ? and a.is_plus = 0 order by s.sum_type_code", new Object[] { billtypeCode });
	}

	/**
	 * Returns null when there is no row; otherwise copies the columns under camel-case keys, with
	 * null turned into an empty string.
	 */
	public XMLData loadData(String moduleId) throws Exception {
		List list = generalDAO.findBySql("select * from pl_func_config where module_id = ?", new Object[] { moduleId });
		if (list.isEmpty())
			return null;
		XMLData row = (XMLData) list.get(0);
		XMLData data = new XMLData();
		data.put("id", str(row.get("id")));
		data.put("moduleCode", str(row.get("module_code")));
		data.put("moduleName", str(row.get("module_name")));
		data.put("billtypeCode", str(row.get("billtype_code")));
		data.put("billCode", str(row.get("bill_code")));
		data.put("sumTypeId", str(row.get("sum_type_id")));
		data.put("configdata", str(row.get("configdata")));
		return data;
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	public String saveData(String xml, String id, String moduleId, String moduleCode, String moduleName,
			String billtypeCode, String billCode, String sumTypeId) throws Exception {
		// Without an id the module's existing row is reused, so saving one module twice updates
		// that row instead of adding another.
		if (id == null || "".equals(id)) {
			List list = generalDAO.findBySql("select id from pl_func_config where module_id = ?", new Object[] { moduleId });
			if (!list.isEmpty())
				id = (String) ((XMLData) list.get(0)).get("id");
		}
		Object[] values = new Object[] { moduleId, moduleCode, moduleName, billtypeCode, billCode, sumTypeId, xml, id };
		// The update runs only with a known id; with no id, or when no row was updated, a row is
		// inserted, and it gets a new UUID only if no id was known. A first save therefore returns
		// a generated id.
		if (id == null || "".equals(id)
				|| generalDAO.executeBySql("update pl_func_config set module_id = ?, module_code = ?, module_name = ?,"
						+ " billtype_code = ?, bill_code = ?, sum_type_id = ?, configdata = ? where id = ?", values) == 0) {
			if (id == null || "".equals(id))
				values[7] = id = UUIDRandom.generate();
			generalDAO.executeBySql("insert into pl_func_config (module_id, module_code, module_name, billtype_code,"
					+ " bill_code, sum_type_id, configdata, id) values (?, ?, ?, ?, ?, ?, ?, ?)", values);
		}
		return id;
	}

	/** 支付配置项（key/value），type 为 0 时取全部 */
	public List loadPayConfigureListWithTree(int type) {
		String sql = "select config_key as \"key\", config_value as \"value\" from pl_pay_configure";
		if (type == 0)
			return generalDAO.findBySql(sql + " order by config_key");
		return generalDAO.findBySql(sql + " where config_type = ? order by config_key", new Object[] { Integer.valueOf(type) });
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setVoucher(IVoucherService voucher) {
		this.voucher = voucher;
	}
}
