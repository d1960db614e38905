// Stand-in for the platform's IDataRight: business data rights of roles (SYS_ROLE_RIGHT) as SQL conditions, and
// the right combination id (RCID) of a row.
package com.milatec.pf.rule.interfaces;

import com.milatec.pf.util.XMLData;

public interface IDataRight {

	String getRcid(XMLData data);

	/** " and ..." limiting the rows of alias to the role's rights, through their ccid. */
	String getSqlBusiRight(String userId, String roleId, String alias);

	/** " and ..." limiting the rows of alias to the role's rights, on their own element columns. */
	String getSqlBusiRightNoCCID(String userId, String roleId, String alias);

	/** As getSqlBusiRightNoCCID, for all roles of the user. */
	String getSqlBusiRightByUserNoCCID(String userId, String alias);
}
