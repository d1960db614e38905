// Stand-in for the platform's chart of accounts service (bean "pf.coa"): charts GL_COA (coa_id, coa_code, coa_name)
// with their elements GL_COA_DETAIL (coa_id, ele_code, level_num, disp_order), and the code combinations GL_CCIDS
// (ccid, coa_id, and <ele>_id/_code/_name for each element of the chart).
package com.milatec.pf.dictionary.interfaces;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.milatec.pf.util.ParseXML;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class Coa implements ICoa {

	private GeneralDAO generalDAO;
	private IDictionary dictionary;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setDictionary(IDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public XMLData getCoabyID(String coaId) {
		List rows = generalDAO.findBySql("select * from gl_coa where coa_id = ?", new Object[] { coaId });
		if (rows.isEmpty())
			return null;
		XMLData coa = (XMLData) rows.get(0);
		coa.put("row", generalDAO.findBySql("select d.ele_code, e.ele_name, d.level_num, d.disp_order, e.ele_source"
				+ " from gl_coa_detail d left join sys_element e on upper(e.ele_code) = upper(d.ele_code)"
				+ " where d.coa_id = ? order by d.disp_order", new Object[] { coaId }));
		return coa;
	}

	public XMLData getCoalist(Object setYear) {
		XMLData all = new XMLData();
		all.put("row", generalDAO.findBySql("select * from gl_coa order by coa_code"));
		return all;
	}

	/**
	 * Takes each element of the chart from the values (<ele>_id, else <ele>_code); a chart level above 0 keeps the
	 * value's ancestor at that level (its chr_id<level>). Returns the ccid holding exactly those values, made when new.
	 */
	public String getCCIDbyELEvalue(String coaId, String xml) {
		XMLData data;
		try {
			data = ParseXML.convertXmlToObj(xml);
		} catch (IOException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		XMLData chart = getCoabyID(coaId);
		if (chart == null)
			throw new IllegalArgumentException("科目" + coaId + "不存在");
		List eles = chart.getRecordListByTag("row");
		StringBuffer find = new StringBuffer("select ccid from gl_ccids where coa_id = ?");
		StringBuffer cols = new StringBuffer("ccid, coa_id");
		StringBuffer marks = new StringBuffer("?, ?");
		List findParams = new ArrayList();
		List values = new ArrayList();
		findParams.add(coaId);
		values.add(coaId);
		for (int i = 0; i < eles.size(); i++) {
			XMLData ele = (XMLData) eles.get(i);
			String code = ((String) ele.get("ele_code")).toLowerCase();
			Dictionary.ident(code);
			XMLData value = value(code, data);
			int level = Integer.parseInt((String) ele.get("level_num"));
			if (value != null && level > 0 && value.get("chr_id" + level) != null)
				value = dictionary.findEleValueById(code, (String) value.get("chr_id" + level));
			String id = value == null ? null : (String) value.get("chr_id");
			find.append(" and ").append(code).append(id == null ? "_id is null" : "_id = ?");
			if (id != null)
				findParams.add(id);
			cols.append(", ").append(code).append("_id, ").append(code).append("_code, ").append(code).append("_name");
			marks.append(", ?, ?, ?");
			values.add(id);
			values.add(value == null ? null : value.get("chr_code"));
			values.add(value == null ? null : value.get("chr_name"));
		}
		List rows = generalDAO.findBySql(find.toString(), findParams.toArray());
		if (!rows.isEmpty())
			return (String) ((XMLData) rows.get(0)).get("ccid");
		String ccid = UUIDRandom.generate();
		values.add(0, ccid);
		generalDAO.executeBySql("insert into gl_ccids (" + cols + ") values (" + marks + ")", values.toArray());
		return ccid;
	}

	/** The element value the data names, by id or else by code (as given when not in the element table). */
	private XMLData value(String code, XMLData data) {
		Object id = data.get(code + "_id");
		Object chr = data.get(code + "_code");
		XMLData v = null;
		if (id instanceof String && ((String) id).length() > 0)
			v = dictionary.findEleValueById(code, (String) id);
		else if (chr instanceof String && ((String) chr).length() > 0)
			v = dictionary.findEleValueByCode(code, chr);
		else
			return null;
		if (v == null && id instanceof String) {
			v = new XMLData();
			v.put("chr_id", id);
			v.put("chr_code", chr);
			v.put("chr_name", data.get(code + "_name"));
		}
		return v;
	}
}
