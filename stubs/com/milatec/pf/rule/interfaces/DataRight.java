// Stand-in for the platform's data right service (bean "pf.dataRight"). A role's rights are rows of SYS_ROLE_RIGHT
// (role_id, ele_code, chr_code): ele_code "*" gives all rows, otherwise the role sees, per element listed, the values
// whose code starts with one of its chr_codes; a role without rows sees nothing. Users get roles from
// SYS_USER_ROLE_RULE. The RCID of a row names the combination of its values of the restricted elements (SYS_RCIDS).
package com.milatec.pf.rule.interfaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

public class DataRight implements IDataRight {

	private GeneralDAO generalDAO;

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	/** The RCID of the row's values of the restricted elements, made when new. */
	public String getRcid(XMLData data) {
		List eles = generalDAO.findBySql("select distinct lower(ele_code) as ele_code from sys_role_right"
				+ " where ele_code <> '*' order by 1");
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < eles.size(); i++) {
			String ele = (String) ((XMLData) eles.get(i)).get("ele_code");
			key.append(ele).append('=').append(data.get(ele + "_code")).append(';');
		}
		Object[] k = new Object[] { key.toString() };
		List rows = generalDAO.findBySql("select rcid from sys_rcids where nvl(right_key, ' ') = nvl(?, ' ')", k);
		if (!rows.isEmpty())
			return (String) ((XMLData) rows.get(0)).get("rcid");
		String rcid = UUIDRandom.generate();
		generalDAO.executeBySql("insert into sys_rcids (rcid, right_key) values (?, ?)", new Object[] { rcid, key.toString() });
		return rcid;
	}

	public String getSqlBusiRight(String userId, String roleId, String alias) {
		String on = on(alias);
		String c = clause(roles(roleId), "rc.");
		return c == null ? " and 1=1" : " and exists (select 1 from gl_ccids rc where rc.ccid = " + on + "ccid and " + c + ")";
	}

	public String getSqlBusiRightNoCCID(String userId, String roleId, String alias) {
		String c = clause(roles(roleId), on(alias));
		return c == null ? " and 1=1" : " and " + c;
	}

	public String getSqlBusiRightByUserNoCCID(String userId, String alias) {
		List rows = generalDAO.findBySql("select role_id from sys_user_role_rule where user_id = ?", new Object[] { userId });
		List roles = new ArrayList();
		for (int i = 0; i < rows.size(); i++)
			roles.add(((XMLData) rows.get(i)).get("role_id"));
		String c = clause(roles, on(alias));
		return c == null ? " and 1=1" : " and " + c;
	}

	private static List roles(String roleId) {
		List roles = new ArrayList();
		roles.add(roleId);
		return roles;
	}

	private static String on(String alias) {
		return alias == null || alias.trim().length() == 0 ? "" : alias.trim() + ".";
	}

	/** The condition (roles joined by or) on the columns prefix<ele>_code; null when a role has all rights. */
	private String clause(List roles, String prefix) {
		StringBuffer sb = new StringBuffer("(1=0");
		for (int r = 0; r < roles.size(); r++) {
			List rows = generalDAO.findBySql("select lower(ele_code) as ele_code, chr_code from sys_role_right where role_id = ?",
					new Object[] { roles.get(r) });
			Map byEle = new LinkedHashMap();
			for (int i = 0; i < rows.size(); i++) {
				XMLData row = (XMLData) rows.get(i);
				String ele = (String) row.get("ele_code");
				if (ele.equals("*"))
					return null;
				if (!ele.matches("[a-z_][a-z0-9_]*"))
					throw new IllegalStateException("无效的要素：" + ele);
				String like = prefix + ele + "_code like '" + String.valueOf(row.get("chr_code")).replace("'", "''") + "%'";
				byEle.put(ele, byEle.containsKey(ele) ? byEle.get(ele) + " or " + like : like);
			}
			if (byEle.isEmpty())
				continue;
			sb.append(" or (1=1");
			for (Iterator it = byEle.values().iterator(); it.hasNext();)
				sb.append(" and (").append(it.next()).append(")");
			sb.append(")");
		}
		return sb.append(")").toString();
	}
}
