// Stand-in for the platform's user context: who is signed in (user, role, budget year) and further attributes.
package com.milatec.pf.util.sessionmanager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserInfoContext implements Serializable {

	private String userID;
	private Object roleID;
	private String setYear;
	private final Map context = new HashMap();

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public Object getRoleID() {
		return roleID;
	}

	public void setRoleID(Object roleID) {
		this.roleID = roleID;
	}

	public String getSetYear() {
		return setYear;
	}

	public void setSetYear(String setYear) {
		this.setYear = setYear;
	}

	/** Further attributes of the signed-in user, e.g. user_sys_id. */
	public Map getContext() {
		return context;
	}
}
