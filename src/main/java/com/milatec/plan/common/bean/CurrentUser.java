/*
 * Carries who is calling and for which function: user, role, year and region from the session,
 * plus the module, bill types, operation and action type that screens fill in for business calls.
 * getInstance builds one shared copy from the session on its first call and returns that copy from
 * then on. DisplayPanel.getUser builds a separate copy for each panel, and that copy also carries
 * the module and bill types.
 */
package com.milatec.plan.common.bean;

import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.Serializable;

/**
 * The user and function context handed to every business call.
 */
public class CurrentUser implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String userId;
	private String roleId;
	private int setYear;
	private String rg_code;
	private String moduleId;
	private String operationName;
	private String actionType;
	private String billtype_code;
	private String busbilltype_code;

	/**
	 * Set on the first getInstance call and never rebuilt, so later session changes are not seen
	 * through it.
	 */
	private static CurrentUser instance;

	/**
	 * The signed-in user of this client, read from the session once.
	 */
	public static synchronized CurrentUser getInstance() {
		if (instance == null) {
			instance = new CurrentUser();
			instance.setUserId(SessionUtil.getUserInfoContext().getUserID());
			instance.setRoleId((String) SessionUtil.getUserInfoContext().getRoleID());
			// The session gives the year as a string, and a non-numeric value throws
			// NumberFormatException here.
			instance.setSetYear(Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear()));
			instance.setRg_code((String) SessionUtil.getParaMap().get("RG_CODE"));
		}
		return instance;
	}

	/**
	 * Object.clone copies field by field, and each field is an int or a String, so setters on the
	 * copy leave the original unchanged.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getSetYear() {
		return setYear;
	}

	public void setSetYear(int setYear) {
		this.setYear = setYear;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}

	public String getModuleId() {
		return moduleId;
	}

	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getBilltype_code() {
		return billtype_code;
	}

	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}

	public String getBusbilltype_code() {
		return busbilltype_code;
	}

	public void setBusbilltype_code(String busbilltype_code) {
		this.busbilltype_code = busbilltype_code;
	}
}
