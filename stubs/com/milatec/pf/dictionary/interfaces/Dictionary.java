// Stand-in for the platform's dictionary service (bean "pf.dictionary"): the element registry SYS_ELEMENT (ele_code,
// ele_name, ele_source = the element's value table), element relations (SYS_RELATION_MANAGER, SYS_RELATIONS) and the
// values in the ELE_* tables (chr_id, chr_code, chr_name, level_num, parent_id, chr_id1..n, ...).
package com.milatec.pf.dictionary.interfaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class Dictionary implements IDictionary {

	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public XMLData getElementSetByCode(String eleCode) {
		List rows = generalDAO.findBySql("select * from sys_element where upper(ele_code) = upper(?)",
				new Object[] { eleCode });
		return rows.isEmpty() ? null : (XMLData) rows.get(0);
	}

	/** The registered elements; sql is an extra condition ("and ..."), may be empty. */
	public List getElementSet(String sql) {
		return generalDAO.findBySql("select * from sys_element where 1=1 " + (sql == null ? "" : sql)
				+ " order by disp_order, ele_code");
	}

	/** The relations that give eleCode its primary elements, i.e. whose secondary element is eleCode (relation_id, pri_ele_code, sec_ele_code). */
	public List getPrimaryRelationElement(String eleCode) {
		return generalDAO.findBySql("select * from sys_relation_manager where upper(sec_ele_code) = upper(?)",
				new Object[] { eleCode });
	}

	public FElementDTO findEleValueById(String eleCode, String chrId) {
		return first(generalDAO.findBySql("select * from " + source(eleCode) + " where chr_id = ?",
				new Object[] { chrId }));
	}

	public FElementDTO findEleValueByCode(String eleCode, Object chrCode) {
		return first(generalDAO.findBySql("select * from " + source(eleCode) + " where chr_code = ?",
				new Object[] { chrCode == null ? null : chrCode.toString() }));
	}

	/**
	 * Rows of the element table (each with its element's ele_code, ele_name), ordered by chr_code unless sql orders;
	 * withRight and rootName do not filter.
	 */
	public List findEleValues(String eleCode, FPaginationDTO page, String[] fields, boolean withRight, String rootName,
			Map related, String sql) {
		String cols = "*";
		if (fields != null && fields.length > 0 && !Arrays.asList(fields).contains("*")) {
			StringBuffer c = new StringBuffer();
			for (int i = 0; i < fields.length; i++)
				c.append(i > 0 ? "," : "").append(ident(fields[i]));
			cols = c.toString();
		}
		StringBuffer sb = new StringBuffer("select ").append(cols).append(" from ")
				.append(source(eleCode)).append(" where 1=1");
		List params = new ArrayList();
		for (Iterator it = related == null ? null : related.entrySet().iterator(); it != null && it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			sb.append(" and chr_code in (select r.sec_ele_value from sys_relations r, sys_relation_manager m"
					+ " where r.relation_id = m.relation_id and upper(m.pri_ele_code) = upper(?)"
					+ " and upper(m.sec_ele_code) = upper(?) and r.pri_ele_value = ?)");
			params.add(String.valueOf(e.getKey()));
			params.add(eleCode);
			params.add(String.valueOf(e.getValue()));
		}
		String extra = sql == null ? "" : sql.trim().toLowerCase();
		if (extra.length() > 0)
			sb.append(extra.startsWith("and") || extra.startsWith("order") ? " " : " and ").append(sql);
		String query = sb.toString();
		if (query.toLowerCase().indexOf("order by") < 0)
			query += " order by chr_code";
		Object[] p = params.toArray();
		if (page == null)
			return named(eleCode, generalDAO.findBySql(query, p));
		XMLData n = (XMLData) generalDAO.findBySql("select count(*) as num from (" + query + ") q", p).get(0);
		page.setTotalrows(Integer.parseInt((String) n.get("num")));
		int cur = page.getCurrpage() == 0 ? 1 : page.getCurrpage();
		return named(eleCode, generalDAO.findBySql("select * from (select row_.*, rownum rownum_ from (" + query
				+ ") row_ where rownum <= " + cur * page.getPagecount() + ") where rownum_ > "
				+ (cur - 1) * page.getPagecount(), p));
	}

	/** Puts the element's ele_code and ele_name on each value row. */
	private List named(String eleCode, List rows) {
		XMLData ele = getElementSetByCode(eleCode);
		for (int i = 0; i < rows.size(); i++) {
			((Map) rows.get(i)).put("ele_code", ele.get("ele_code"));
			((Map) rows.get(i)).put("ele_name", ele.get("ele_name"));
		}
		return rows;
	}

	/** The value table of the element, from the registry. */
	private String source(String eleCode) {
		XMLData ele = getElementSetByCode(eleCode);
		if (ele == null)
			throw new IllegalArgumentException("要素" + eleCode + "没有注册");
		return ident((String) ele.get("ele_source"));
	}

	static String ident(String name) {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_$#.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_$#.]*)*"))
			throw new IllegalArgumentException("无效的对象名：" + name);
		return name;
	}

	private static FElementDTO first(List rows) {
		if (rows.isEmpty())
			return null;
		FElementDTO dto = new FElementDTO();
		dto.putAll((XMLData) rows.get(0));
		return dto;
	}
}
