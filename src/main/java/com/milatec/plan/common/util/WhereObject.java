package com.milatec.plan.common.util;

import com.milatec.pf.gl.dao.ConditionObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A query filter: conditions added by and(...), table aliases, extra SQL and a platform
 * ConditionObj, handed from the screens to the business and DAO layers.
 */
public class WhereObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private List conditions = new ArrayList(); // String[]{column, operator, value}

	private String alias = "a";

	private String detailAlias = "detail";

	private String specialSql = "";

	private ConditionObj object;

	/** Adds " and column operator value"; value is SQL text. */
	public void and(String column, String operator, String value) {
		conditions.add(new String[] { column, operator, value });
	}

	/** The conditions as SQL, each " and ...", columns qualified by the alias when it is set. */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String prefix = alias == null || alias.trim().length() == 0 ? "" : alias.trim() + ".";
		for (int i = 0; i < conditions.size(); i++) {
			String[] c = (String[]) conditions.get(i);
			sb.append(" and ").append(prefix).append(c[0]).append(" ").append(c[1]).append(" ").append(c[2]);
		}
		return sb.toString();
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDetailAlias() {
		return detailAlias;
	}

	public void setDetailAlias(String detailAlias) {
		this.detailAlias = detailAlias;
	}

	/** "alias." in the extra SQL stands for the alias (PLSearchByMBDialog writes alias.en_code). */
	public String getSpecialSql() {
		if (specialSql != null && alias != null && alias.trim().length() > 0)
			return specialSql.replaceAll("\\balias\\.", alias.trim() + ".");
		return specialSql;
	}

	public void setSpecialSql(String specialSql) {
		this.specialSql = specialSql;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(ConditionObj object) {
		this.object = object;
	}
}
