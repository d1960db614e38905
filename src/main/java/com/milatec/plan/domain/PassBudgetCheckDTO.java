/*
 * Extends FCtrlRecordDTO with bill creator and number, an origin date, a payee account id and a
 * pay amount. The amount can be read as a BigDecimal or as plain text.
 */
package com.milatec.plan.domain;

import com.milatec.pf.gl.dto.FCtrlRecordDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class PassBudgetCheckDTO extends FCtrlRecordDTO implements Serializable{
	private static final long serialVersionUID = -4103371152554818548L;
	private String originDate;
	private String bill_create_user;
	private String bill_number;
	/**
	 * new BigDecimal(0.0) yields zero with scale 0, so getPay_money_str returns "0" before any
	 * amount is set.
	 */
	private BigDecimal pay_money = new BigDecimal(0.0);
	
	private String payee_account_id;
	

	public void setPayee_account_id(String account_id) {
		this.payee_account_id = account_id;
	}
	public String getPayee_account_id() {
		return payee_account_id;
	}
	public String getOriginDate() {
		return originDate;
	}
	public void setOriginDate(String create_date) {
		originDate = create_date;
	}
	
	public String getPay_money_str() {
		// A null amount also gives "0". toPlainString never uses exponent form, so an amount of
		// 1E+3 prints as 1000.
		if (pay_money == null){
			return "0";
		}
		return pay_money.toPlainString();
	}
	
	public BigDecimal getPay_money() {
		return pay_money;
	}
	public void setPay_money(BigDecimal pay_money) {
		this.pay_money = pay_money;
	}
	
	public String getBill_create_user() {
		return bill_create_user;
	}
	public void setBill_create_user(String bill_create_user) {
		this.bill_create_user = bill_create_user;
	}
	public String getBill_number() {
		return bill_number;
	}
	public void setBill_number(String bill_number) {
		this.bill_number = bill_number;
	}
	
}
