/*
 * Keeps sets of salary accounts as rows of pl_salary_account, each holding a three-digit code and
 * an XML text built from an XMLData keyed d0, d1, d2 in list order. Inserts take the next code
 * after the largest stored one. Updates merge the changed keys into the parsed XML, and XML errors
 * are wrapped in BaseException.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.ISalaryAccManageBusiness;

import java.util.List;

/**
 * 工资账户：每套（支付帐户 d0、清算帐户 d1、收款帐户 d2）以 XML 存于 pl_salary_account，编号三位。
 */
public class SalaryAccManageBusiness implements ISalaryAccManageBusiness {

	private GeneralDAO generalDAO;

	/** 每行 defaultSet = XML + 三位编号 */
	public List loadSalaryAcc() {
		List list = generalDAO.findBySql("select code, content from pl_salary_account order by code");
		for (int i = 0; i < list.size(); i++) {
			XMLData row = (XMLData) list.get(i);
			// Example: content "<row>…</row>" with code "003" gives defaultSet "<row>…</row>003".
			row.put("defaultSet", row.get("content") + (String) row.get("code"));
		}
		return list;
	}

	/** list: 支付帐户、清算帐户、收款帐户 */
	public boolean insertSalaryAcc(List list) {
		XMLData xml = new XMLData();
		for (int i = 0; i < list.size(); i++)
			xml.put("d" + i, list.get(i));
		XMLData max = (XMLData) generalDAO.findBySql("select max(code) as code from pl_salary_account").get(0);
		// An empty table yields a null max and the first code 001; otherwise a max of 007 gives
		// next 8, and "1008" without its first digit is "008".
		int next = max.get("code") == null ? 1 : Integer.parseInt((String) max.get("code")) + 1;
		String code = String.valueOf(1000 + next).substring(1);
		return generalDAO.executeBySql("insert into pl_salary_account (code, content) values (?, ?)",
				new Object[] { code, toXml(xml) }) == 1;
	}

	/** data 中只有改过的帐户（d0/d1/d2），其余保留原值 */
	public boolean modifySalaryAcc(String code, XMLData data) {
		List list = generalDAO.findBySql("select content from pl_salary_account where code = ?", new Object[] { code });
		if (list.isEmpty())
			return false;
		XMLData xml;
		try {
			xml = ParseXML.convertXmlToObj((String) ((XMLData) list.get(0)).get("content"));
		} catch (Exception e) {
			throw new BaseException(e);
		}
		xml.putAll(data);
		// True only when exactly one row was rewritten.
		return generalDAO.executeBySql("update pl_salary_account set content = ? where code = ?",
				new Object[] { toXml(xml), code }) == 1;
	}

	public boolean delSalaryAcc(List list) {
		for (int i = 0; i < list.size(); i++)
			generalDAO.executeBySql("delete from pl_salary_account where code = ?",
					new Object[] { ((XMLData) list.get(i)).get("code") });
		// Returns true whatever each delete affected, including codes that match no row.
		return true;
	}

	private static String toXml(XMLData xml) {
		try {
			return ParseXML.convertObjToXml(xml, "row");
		} catch (Exception e) {
			throw new BaseException(e);
		}
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}
}
