// Stand-in for the platform's PlusSql (bean "sys.gl.plussql"): turns the element conditions of a ConditionObj
// into a SQL fragment on the code combination alias "c".
package com.milatec.pf.gl.core.sqlgen;

import com.milatec.pf.gl.dao.ConditionObj;

public class PlusSql {

	/** The conditions of obj with values inlined, fields prefixed with "c." (the alias is not used). */
	public String getEleConditionSql(Object alias, ConditionObj obj) {
		return obj == null ? "" : obj.toSql("c", null);
	}
}
