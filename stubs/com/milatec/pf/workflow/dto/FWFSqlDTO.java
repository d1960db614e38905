// Stand-in for the platform's FWFSqlDTO: the table and where clauses that join a query to the workflow tasks.
package com.milatec.pf.workflow.dto;

import java.io.Serializable;

public class FWFSqlDTO implements Serializable {

	private String table_clause;
	private String where_clause;

	public FWFSqlDTO(String table_clause, String where_clause) {
		this.table_clause = table_clause;
		this.where_clause = where_clause;
	}

	public String getTable_clause() {
		return table_clause;
	}

	public String getWhere_clause() {
		return where_clause;
	}
}
