// Stand-in for the platform's FWFLogDTO: a workflow log line (one move of a bill: module, state reached, action,
// operator, date, remark) or a count of bills in a state (num).
package com.milatec.pf.workflow.dto;

import java.io.Serializable;

public class FWFLogDTO implements Serializable {

	private String entity_id;
	private String module_id;
	private String module_name;
	private String num;
	private String status_code;
	private String status_name;
	private String action_type;
	private String operation_name;
	private String operation_user;
	private String operation_date;
	private String remark;

	public String getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(String entity_id) {
		this.entity_id = entity_id;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(Object module_id) {
		this.module_id = module_id == null ? null : module_id.toString();
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(Object module_name) {
		this.module_name = module_name == null ? null : module_name.toString();
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus_code() {
		return status_code;
	}

	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getAction_type() {
		return action_type;
	}

	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}

	public String getOperation_name() {
		return operation_name;
	}

	public void setOperation_name(String operation_name) {
		this.operation_name = operation_name;
	}

	public String getOperation_user() {
		return operation_user;
	}

	public void setOperation_user(String operation_user) {
		this.operation_user = operation_user;
	}

	public String getOperation_date() {
		return operation_date;
	}

	public void setOperation_date(String operation_date) {
		this.operation_date = operation_date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
