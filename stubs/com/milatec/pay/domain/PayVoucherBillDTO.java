// Stand-in for the pay module's pay voucher bill DTO (a row of PAY_VOUCHER_BILL).
package com.milatec.pay.domain;

import java.io.Serializable;

public class PayVoucherBillDTO implements Serializable {

	private String id;
	private String ccid;
	private String rcid;
	private String bap_id;
	private String bap_code;
	private String bap_name;
	private String pb_id;
	private String pb_code;
	private String pb_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getRcid() {
		return rcid;
	}

	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public String getBap_id() {
		return bap_id;
	}

	public void setBap_id(String bap_id) {
		this.bap_id = bap_id;
	}

	public String getBap_code() {
		return bap_code;
	}

	public void setBap_code(String bap_code) {
		this.bap_code = bap_code;
	}

	public String getBap_name() {
		return bap_name;
	}

	public void setBap_name(String bap_name) {
		this.bap_name = bap_name;
	}

	public String getPb_id() {
		return pb_id;
	}

	public void setPb_id(String pb_id) {
		this.pb_id = pb_id;
	}

	public String getPb_code() {
		return pb_code;
	}

	public void setPb_code(String pb_code) {
		this.pb_code = pb_code;
	}

	public String getPb_name() {
		return pb_name;
	}

	public void setPb_name(String pb_name) {
		this.pb_name = pb_name;
	}
}
