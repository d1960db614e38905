// Stand-in for the platform's ConditionObj: the filter and order of a query on control records, rendered to SQL
// by the services that take it.
package com.milatec.pf.gl.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConditionObj implements Serializable {

	private final List items = new ArrayList();
	private final List orders = new ArrayList();
	private boolean allowRight = true;

	public void add(String andOr, String field, String operation, String value) {
		ConditionItem item = new ConditionItem();
		item.setAndOR(andOr);
		item.setField(field);
		item.setOperation(operation);
		item.setValue(value);
		items.add(item);
	}

	/** field op value, joined with and. */
	public void add(String field, String operation, Object value) {
		add("and", field, operation, value == null ? null : value.toString());
	}

	public void addItem(ConditionItem item) {
		items.add(item);
	}

	/** A raw condition, taken as written (it starts with its own and/or). */
	public void addSqlCondition(String sql) {
		ConditionItem item = new ConditionItem();
		item.setSql(sql);
		items.add(item);
	}

	/** A raw condition on field, joined with andOr. */
	public void addSqlCondition(String andOr, String field, String sql) {
		ConditionItem item = new ConditionItem();
		item.setAndOR(andOr);
		item.setField(field);
		item.setSql(sql);
		items.add(item);
	}

	public void addOrder(boolean asc, String field) {
		orders.add(field + (asc ? " asc" : " desc"));
	}

	public boolean isAllowRight() {
		return allowRight;
	}

	public void setAllowRight(boolean allowRight) {
		this.allowRight = allowRight;
	}

	/** Balances are kept in one table (GL_BALANCE) here, so there is no detail table to switch to. */
	public void setBalaceQueryByDetailtable(boolean balaceQueryByDetailtable) {
	}

	/** The conditions (each starting with and/or); values are added to params, or inlined when params is null. */
	public String toSql(String alias, List params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); i++)
			sb.append(((ConditionItem) items.get(i)).toSql(alias, params));
		return sb.toString();
	}

	/** " order by ..." or "" when no order was added. */
	public String getOrderSql() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < orders.size(); i++)
			sb.append(i == 0 ? " order by " : ",").append(orders.get(i));
		return sb.toString();
	}
}
