// Stand-in for the platform's bill type service (bean "pf.billTypeService"): bill types SYS_BILLTYPE (billtype_id,
// billtype_code, billtype_name, coa_id), bill numbers counted in SYS_BILLNO (billnorule_code, set_year, max_no),
// bill grouping rules SYS_BILL_COMBINATION (billtype_code, ele_code, level_num, disp_order) and value-set rules
// SYS_BILLTYPE_VALUESET (billtype_code, field_code = "<ele>_id" to set, src_ele_code = element it follows through
// the element relations).
package com.milatec.pf.gl.interfaces;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dto.FBillCombinationDTO;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class BillTypeServices implements IBillTypeServices {

	private GeneralDAO generalDAO;
	private IDictionary dictionary;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setDictionary(IDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public FBillTypeDTO getBillTypeByCode(String billtypeCode) {
		List rows = generalDAO.findBySql("select billtype_id, billtype_code, coa_id from sys_billtype where billtype_code = ?",
				new Object[] { billtypeCode });
		if (rows.isEmpty())
			throw new IllegalArgumentException("交易凭证类型" + billtypeCode + "不存在");
		XMLData row = (XMLData) rows.get(0);
		return new FBillTypeDTO((String) row.get("billtype_id"), billtypeCode, (String) row.get("coa_id"));
	}

	/** The next number of the bill type: code, year and a 6-digit count per code and year. */
	public String getBillNo(String billtypeCode, XMLData data) {
		return getBillNoByBillNoRuleCode(billtypeCode, data);
	}

	public String getBillNoByBillNoRuleCode(Object ruleCode, XMLData data) {
		Object y = data == null ? null : data.get("set_year");
		String year = y == null || "0".equals(y) ? String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) : y.toString();
		Object[] key = new Object[] { String.valueOf(ruleCode), year };
		if (generalDAO.executeBySql("update sys_billno set max_no = max_no + 1 where billnorule_code = ? and set_year = ?", key) == 0)
			generalDAO.executeBySql("insert into sys_billno (billnorule_code, set_year, max_no) values (?, ?, 1)", key);
		XMLData row = (XMLData) generalDAO.findBySql(
				"select max_no from sys_billno where billnorule_code = ? and set_year = ?", key).get(0);
		String no = "00000" + row.get("max_no");
		return ruleCode + year + no.substring(no.length() - 6);
	}

	public FBillCombinationDTO getBillCombination(String billtypeCode) {
		return new FBillCombinationDTO(generalDAO.findBySql("select ele_code, level_num from sys_bill_combination"
				+ " where billtype_code = ? order by disp_order", new Object[] { billtypeCode }));
	}

	/** The value-set rules of the bill type (field_code, src_ele_code). */
	public List getValueSetField(String billtypeCode) {
		return generalDAO.findBySql("select field_code, src_ele_code from sys_billtype_valueset where billtype_code = ?",
				new Object[] { billtypeCode });
	}

	/** Sets each rule's field from the value related (SYS_RELATIONS, by code) to the dto's source element value. */
	public FVoucherDTO getMatchedELECODE(FVoucherDTO dto, boolean overwrite) {
		List rules = getValueSetField(dto.getBilltype_code());
		try {
			for (int i = 0; i < rules.size(); i++) {
				XMLData rule = (XMLData) rules.get(i);
				String field = ((String) rule.get("field_code")).toLowerCase();
				String ele = field.endsWith("_id") ? field.substring(0, field.length() - 3) : field;
				String src = ((String) rule.get("src_ele_code")).toLowerCase();
				if (!overwrite && get(dto, ele + "_id") != null)
					continue;
				Object srcCode = get(dto, src + "_code");
				if (srcCode == null && get(dto, src + "_id") != null) {
					FElementDTO s = dictionary.findEleValueById(src, (String) get(dto, src + "_id"));
					srcCode = s == null ? null : s.getChr_code();
				}
				List rows = srcCode == null ? new ArrayList() : generalDAO.findBySql("select r.sec_ele_value"
						+ " from sys_relations r, sys_relation_manager m where r.relation_id = m.relation_id"
						+ " and upper(m.pri_ele_code) = upper(?) and upper(m.sec_ele_code) = upper(?) and r.pri_ele_value = ?",
						new Object[] { src, ele, srcCode.toString() });
				FElementDTO value = rows.isEmpty() ? null
						: dictionary.findEleValueByCode(ele, ((XMLData) rows.get(0)).get("sec_ele_value"));
				if (value != null) {
					set(dto, ele + "_id", value.getChr_id());
					set(dto, ele + "_code", value.getChr_code());
					set(dto, ele + "_name", value.getChr_name());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return dto;
	}

	public List getMatchedELECODEToList(List dtos, boolean overwrite) {
		for (int i = 0; i < dtos.size(); i++)
			getMatchedELECODE((FVoucherDTO) dtos.get(i), overwrite);
		return dtos;
	}

	private static Object get(Object bean, String name) throws Exception {
		return PropertyUtils.isReadable(bean, name) ? PropertyUtils.getProperty(bean, name) : null;
	}

	private static void set(Object bean, String name, Object value) throws Exception {
		if (PropertyUtils.isWriteable(bean, name))
			BeanUtils.setProperty(bean, name, value);
	}
}
