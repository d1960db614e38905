// Stand-in for the pay module's CurrentUser: who acts, in which region, year, bill type and action.
package com.milatec.pay.common.bean;

import java.io.Serializable;

public class CurrentUser implements Serializable {

	private String userId;
	private Object roleId;
	private Integer setYear;
	private String rg_code;
	private String billtype_code;
	private String actionType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRoleId(Object roleId) {
		this.roleId = roleId;
	}

	public int getSetYear() {
		return setYear.intValue();
	}

	public void setSetYear(Integer setYear) {
		this.setYear = setYear;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

	public String getBilltype_code() {
		return billtype_code;
	}

	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
}
