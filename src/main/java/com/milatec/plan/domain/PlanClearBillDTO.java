/*
 * Holds a clearing bill's own columns as a mutable, serializable bean on the FVoucherDTO base,
 * each field read and written by a plain getter and setter with no checks. It has
 * PlanAgentenBillDTO's fields plus the exchange pair and the three clear_exp fields. Unlike
 * PlanAgentBillDTO it has no rg_code.
 */
package com.milatec.plan.domain;

import com.milatec.pf.rule.FVoucherDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A clearing bill with its plan details; the properties of mappingfiles.plan.PlanClearBill.
 */
public class PlanClearBillDTO extends FVoucherDTO implements Serializable {

	/**
	 * Held at 1L so compatible field changes keep older serialized forms readable.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String bill_no;
	/**
	 * Null until set. BigDecimal equals also compares scale, so compare amounts with compareTo.
	 */
	private BigDecimal plan_money;
	private String print_date;
	/**
	 * Primitive, so it starts at 0; export_num, accessory_number and origin_model share this.
	 */
	private int print_num;
	private String print_user;
	private String import_date;
	private String import_user;
	private String export_date;
	private String export_user;
	private int export_num;
	private int accessory_number;
	private String latest_var;
	private String confirm_date;
	private String confirm_user;
	private int origin_model;
	/**
	 * An int flag, unlike the String exchange_flag, so it reads 0 until set and can never be null.
	 */
	private int clear_exp_flag;
	/**
	 * Setting clear_exp_flag does not fill this date or clear_exp_user; each must be set on its
	 * own.
	 */
	private String clear_exp_date;
	private String clear_exp_user;
	/**
	 * A text flag that can be null; nothing ties it to exchange_text.
	 */
	private String exchange_flag;
	private String exchange_text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The getter name fixes the bean property name bill_no that introspection sees.
	 */
	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public BigDecimal getPlan_money() {
		return plan_money;
	}

	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
	}

	public String getPrint_date() {
		return print_date;
	}

	/**
	 * Stored as text with no format check.
	 */
	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}

	public int getPrint_num() {
		return print_num;
	}

	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}

	public String getPrint_user() {
		return print_user;
	}

	public void setPrint_user(String print_user) {
		this.print_user = print_user;
	}

	public String getImport_date() {
		return import_date;
	}

	public void setImport_date(String import_date) {
		this.import_date = import_date;
	}

	public String getImport_user() {
		return import_user;
	}

	public void setImport_user(String import_user) {
		this.import_user = import_user;
	}

	public String getExport_date() {
		return export_date;
	}

	public void setExport_date(String export_date) {
		this.export_date = export_date;
	}

	public String getExport_user() {
		return export_user;
	}

	public void setExport_user(String export_user) {
		this.export_user = export_user;
	}

	public int getExport_num() {
		return export_num;
	}

	public void setExport_num(int export_num) {
		this.export_num = export_num;
	}

	public int getAccessory_number() {
		return accessory_number;
	}

	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}

	public String getLatest_var() {
		return latest_var;
	}

	public void setLatest_var(String latest_var) {
		this.latest_var = latest_var;
	}

	public String getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(String confirm_date) {
		this.confirm_date = confirm_date;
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

	public int getClear_exp_flag() {
		return clear_exp_flag;
	}

	/**
	 * Accepts any int; no range of flag values is enforced.
	 */
	public void setClear_exp_flag(int clear_exp_flag) {
		this.clear_exp_flag = clear_exp_flag;
	}

	public String getClear_exp_date() {
		return clear_exp_date;
	}

	public void setClear_exp_date(String clear_exp_date) {
		this.clear_exp_date = clear_exp_date;
	}

	public String getClear_exp_user() {
		return clear_exp_user;
	}

	public void setClear_exp_user(String clear_exp_user) {
		this.clear_exp_user = clear_exp_user;
	}

	public String getExchange_flag() {
		return exchange_flag;
	}

	public void setExchange_flag(String exchange_flag) {
		this.exchange_flag = exchange_flag;
	}

	public String getExchange_text() {
		return exchange_text;
	}

	public void setExchange_text(String exchange_text) {
		this.exchange_text = exchange_text;
	}
}
