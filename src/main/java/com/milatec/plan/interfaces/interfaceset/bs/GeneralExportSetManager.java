/*
 * Loads an export interface configuration by code. One pl_export_set row gives the ExportSet's
 * scalar settings, then one pl_export_field query per node type gives its bill and voucher field
 * lists ordered by disp_order. The DAO must be injected through setGeneralDAO before the first
 * call.
 */
package com.milatec.plan.interfaces.interfaceset.bs;

import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.interfaces.interfaceset.bean.ExportSet;
import com.milatec.plan.interfaces.interfaceset.bean.FieldInfo;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;

import java.util.ArrayList;
import java.util.List;

/** 导入导出设置：接口（pl_export_set）及其主单、明细字段（pl_export_field） */
public class GeneralExportSetManager implements IGeneralExportSetManager {

	private GeneralDAO generalDAO;

	public ExportSet getInterfaceConfig(String code) {
		// The code goes in as a bound parameter. If several rows share a code, only the first one
		// returned is used.
		List list = generalDAO.findBySql("select * from pl_export_set where code = ?", new Object[] { code });
		// For an unknown code it returns null and runs no field queries.
		if (list.isEmpty())
			return null;
		XMLData row = (XMLData) list.get(0);
		ExportSet set = new ExportSet();
		set.setPrimaryTableName((String) row.get("primary_table_name"));
		set.setDetailTableName((String) row.get("detail_table_name"));
		set.setBillClassName((String) row.get("bill_class_name"));
		set.setDetailClassName((String) row.get("detail_class_name"));
		set.setCallBackClass((String) row.get("call_back_class"));
		set.setCodeComparisonId((String) row.get("code_comparison_id"));
		set.setFileRule((String) row.get("file_rule"));
		set.setBillBeginLine((String) row.get("bill_begin_line"));
		set.setVoucherBeginLine((String) row.get("voucher_begin_line"));
		// Each list comes from its own query, so a set with no fields of either type gets two
		// empty lists, never null.
		set.setBillFieldList(fields(code, "bill"));
		set.setVoucherFieldList(fields(code, "voucher"));
		return set;
	}

	private List fields(String code, String nodeType) {
		// disp_order sets the field order of each list; rows of any other node_type are never
		// loaded.
		List rows = generalDAO.findBySql("select * from pl_export_field where set_code = ? and node_type = ? order by disp_order",
				new Object[] { code, nodeType });
		List list = new ArrayList();
		for (int i = 0; i < rows.size(); i++) {
			XMLData row = (XMLData) rows.get(i);
			FieldInfo f = new FieldInfo();
			// Each column is cast to String and copied one-to-one onto a FieldInfo property.
			f.setFieldName((String) row.get("field_name"));
			f.setExportFieldName((String) row.get("export_field_name"));
			f.setDataType((String) row.get("data_type"));
			f.setDataFormat((String) row.get("data_format"));
			f.setDefaultValue((String) row.get("default_value"));
			list.add(f);
		}
		return list;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
}
