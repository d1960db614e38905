// Stand-in for the platform's ConditionItem: one condition of a ConditionObj ("and field op value", or a raw SQL
// condition, or a field matched against the SQL of a custom generator).
package com.milatec.pf.gl.dao;

import java.io.Serializable;
import java.util.List;

import com.milatec.pf.gl.core.sqlgen.CcidMatchSqlGenerator;

public class ConditionItem implements Serializable {

	private String andOR = "and";
	private String field;
	private String operation = "=";
	private Object value;
	private String sql;
	private CcidMatchSqlGenerator customerSqlGen;

	public void setAndOR(String andOR) {
		this.andOR = andOR;
	}

	public void setField(String field) {
		this.field = field == null ? null : field.trim();
	}

	public void setOperation(String operation) {
		this.operation = operation.trim();
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setCustomerSqlGen(CcidMatchSqlGenerator customerSqlGen) {
		this.customerSqlGen = customerSqlGen;
	}

	/** The condition, starting with its and/or; fields get the alias prefix; values go to params (or inline when null). */
	String toSql(String alias, List params) {
		String pre = " " + andOR + " ";
		if (sql != null)
			return field == null ? " " + sql : pre + "(" + sql + ")";
		String col = alias == null || alias.length() == 0 ? field : alias + "." + field;
		if (customerSqlGen != null)
			return pre + col + " in (" + customerSqlGen.toSql(params) + ")";
		if (operation.equalsIgnoreCase("in")) {
			String[] vs = String.valueOf(value).split(",");
			StringBuffer sb = new StringBuffer(pre).append(col).append(" in (");
			for (int i = 0; i < vs.length; i++)
				sb.append(i > 0 ? "," : "").append(value(vs[i].trim(), params));
			return sb.append(")").toString();
		}
		return pre + col + " " + operation + " " + value(value, params);
	}

	static String value(Object v, List params) {
		if (params != null) {
			params.add(v == null ? null : v.toString());
			return "?";
		}
		return v == null ? "null" : "'" + v.toString().replace("'", "''") + "'";
	}
}
