/*
 * Holds a contract bill's own columns as a mutable, serializable bean on the FVoucherDTO base, and
 * each field has a getter and setter that just store or return it. Price, amount and plan_money
 * are independent of one another. Of the date and user fields, the bean carries only print_date
 * and the confirm pair, with none of the import or export ones.
 */
package com.milatec.plan.domain;

import com.milatec.pf.rule.FVoucherDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A government purchase contract bill with its plan details; the properties of mappingfiles.plan.PlanGovBill.
 */
public class PlanGovBillDTO extends FVoucherDTO implements Serializable {

	/**
	 * Fixed at 1L so serialized instances stay readable after compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bill_no;
	private String content;
	private String unit;
	/**
	 * Nothing computes plan_money from these. Setting price 2.50 and amount 4 leaves plan_money
	 * null unless a caller sets 10.00 itself.
	 */
	private BigDecimal price;
	private BigDecimal amount;
	/**
	 * Null until set. BigDecimal equals also compares scale, so 10.0 and 10.00 are unequal under
	 * equals.
	 */
	private BigDecimal plan_money;
	/**
	 * Primitive, so it reads 0 until set; origin_model behaves the same.
	 */
	private int accessory_number;
	private String confirm_date;
	/**
	 * Dates are plain text with no parsing or format check.
	 */
	private String send_date;
	private String plan_date;
	/**
	 * The id, code and name of each group are set separately; nothing keeps them consistent.
	 */
	private String gid_id;
	private String gid_code;
	private String gid_name;
	private String gpp_id;
	private String gpp_code;
	private String gpp_name;
	/**
	 * Three free-text fields with no constraints.
	 */
	private String hold1;
	private String hold2;
	private String hold3;
	private String confirm_user;
	private int origin_model;
	private String print_date;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Getter names keep underscores, so introspection reports the property as bill_no.
	 */
	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * Stores the given reference; negative or zero values are accepted.
	 */
	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public BigDecimal getPlan_money() {
		return plan_money;
	}

	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
	}

	public int getAccessory_number() {
		return accessory_number;
	}

	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}

	public String getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(String confirm_date) {
		this.confirm_date = confirm_date;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public String getPlan_date() {
		return plan_date;
	}

	/**
	 * Any text is accepted.
	 */
	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}

	public String getGid_id() {
		return gid_id;
	}

	public void setGid_id(String gid_id) {
		this.gid_id = gid_id;
	}

	public String getGid_code() {
		return gid_code;
	}

	public void setGid_code(String gid_code) {
		this.gid_code = gid_code;
	}

	public String getGid_name() {
		return gid_name;
	}

	public void setGid_name(String gid_name) {
		this.gid_name = gid_name;
	}

	public String getGpp_id() {
		return gpp_id;
	}

	public void setGpp_id(String gpp_id) {
		this.gpp_id = gpp_id;
	}

	public String getGpp_code() {
		return gpp_code;
	}

	public void setGpp_code(String gpp_code) {
		this.gpp_code = gpp_code;
	}

	public String getGpp_name() {
		return gpp_name;
	}

	public void setGpp_name(String gpp_name) {
		this.gpp_name = gpp_name;
	}

	public String getHold1() {
		return hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public String getHold2() {
		return hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	public String getHold3() {
		return hold3;
	}

	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}

	public String getConfirm_user() {
		return confirm_user;
	}

	public void setConfirm_user(String confirm_user) {
		this.confirm_user = confirm_user;
	}

	public int getOrigin_model() {
		return origin_model;
	}

	public void setOrigin_model(int origin_model) {
		this.origin_model = origin_model;
	}

	public String getPrint_date() {
		return print_date;
	}

	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}
}
