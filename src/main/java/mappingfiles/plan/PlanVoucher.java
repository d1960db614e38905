/*
 * Holds one plan voucher as mutable state: its own amounts and status flags, plus the ids of
 * related bills and control records as plain strings. Each field has one getter and one setter
 * that read or write it directly. No related object is loaded or checked, so resolving any of
 * those ids is the caller's work. Month and year are Integer and can be null, the flags and
 * attachment count are int and default to 0, and the three amounts are BigDecimal and default to
 * null. toString prints only the id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PlanVoucher implements Serializable {

	// Fields
	
	private String id;
	/**
	 * The voucher number is separate from id, and nothing here keeps the two in step.
	 */
	private String voucher_no;
	private String fill_mode_code;
	/**
	 * These four fields hold the ids of other bills as strings. No check is made that the
	 * referenced bills exist or that more than one of them is set.
	 */
	private String en_bill_id;
	private String agent_bill_id;
	private String clear_bill_id;
	private String agenten_bill_id;
	/**
	 * Month and year are Integer here, so null means unset, and unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer set_month;
	private Integer set_year;
	private String editer_code;
	private String rg_code;
	private String ccid;
	private String billtype_code;
	/**
	 * The input, advice and plan amounts are three independent values. No code derives one from
	 * another or compares them.
	 */
	private BigDecimal input_money;
	private BigDecimal advice_money;
	private BigDecimal plan_money;
	private String remark;
	/**
	 * The validity, end and gov flags are ints that default to 0, and their setters accept any
	 * int.
	 */
	private int is_valid;
	private int is_end;
	private int accessory_number;	
	private String approve_date;
	private String create_date;
	private String create_user;
	private String latest_op_date;
	private String latest_op_user;
	/**
	 * A version string stored as given. It is not incremented by the class.
	 */
	private String last_ver;

	private String rcid;
	private String pl_code;
	/**
	 * The is_gov flag and gov_no are independent fields, so setting the flag does not require or
	 * fill a number.
	 */
	private int is_gov;
	private String gov_no;
	private String hold1;
	private String hold2;
	private String hold3;
	
	/**
	 * The link to a gov bill and its remark are set separately from is_gov and gov_no.
	 */
	private String gov_bill_id;
	private String gov_remark;
	private String checked_bill_id;
	private String group_no;
	/**
	 * The from and to control ids are paired with the type fields below only by name. Each one is
	 * set on its own.
	 */
	private String fromctrlid;
	private String toctrlid;
	private String fromctrltype;
	private String toctrltype;
	/**
	 * Set explicitly to 0, which matches the int default, so both constructors start with 0.
	 */
	private int origin_model = 0;//数据库来源方式
	/**
	 * The account id sits beside the account number, name and bank, but setting the id does not
	 * fill in those three.
	 */
	private String payee_account_id;//收款账号ID
	private String payee_account_no;//收款账号
	private String payee_account_name;//收款人
	private String payee_account_bank;//收款银行
	/**
	 * The contact fields carry no description and are read and written directly.
	 */
	private String telephone;
	private String linkman;
	public String getLinkman() {
		return linkman;
	}
	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getPayee_account_bank() {
		return payee_account_bank;
	}
	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}
	public String getPayee_account_name() {
		return payee_account_name;
	}
	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}
	public String getPayee_account_no() {
		return payee_account_no;
	}
	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}
	public int getOrigin_model() {
		return origin_model;
	}
	public void setOrigin_model(int origin_model) {
		this.origin_model = origin_model;
	}
	// Constructors

	/** default constructor */
	public PlanVoucher() {
	}
	/**
	 * constructor with id
	 */
	public PlanVoucher(String id){
		// Sets only the id. Every related-bill id, amount and flag keeps its default.
		this.id = id;
	}

	// Property accessors

	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public String getVoucher_no() {
		return voucher_no;
	}
	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}
	public String getFill_mode_code() {
		return fill_mode_code;
	}
	public void setFill_mode_code(String fill_mode_code) {
		this.fill_mode_code = fill_mode_code;
	}
	public String getEn_bill_id() {
		return en_bill_id;
	}
	public void setEn_bill_id(String en_bill_id) {
		this.en_bill_id = en_bill_id;
	}
	public String getAgent_bill_id() {
		return agent_bill_id;
	}
	public void setAgent_bill_id(String agent_bill_id) {
		this.agent_bill_id = agent_bill_id;
	}
	public String getClear_bill_id() {
		return clear_bill_id;
	}
	public void setClear_bill_id(String clear_bill_id) {
		this.clear_bill_id = clear_bill_id;
	}
	public String getAgenten_bill_id() {
		return agenten_bill_id;
	}
	public void setAgenten_bill_id(String agenten_bill_id) {
		this.agenten_bill_id = agenten_bill_id;
	}

	public Integer getSet_month() {
		return set_month;
	}
	public void setSet_month(Integer set_month) {
		this.set_month = set_month;
	}
	public Integer getSet_year() {
		return set_year;
	}
	public void setSet_year(Integer set_year) {
		this.set_year = set_year;
	}
	/**
	 * The setter comes before the getter here. Java does not depend on member order.
	 */
	public void setEditer_code(String editer_code) {
		this.editer_code = editer_code;
	}
	public String getEditer_code() {
		return editer_code;
	}
	public String getRg_code() {
		return rg_code;
	}
	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getBilltype_code() {
		return billtype_code;
	}
	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}
	public BigDecimal getInput_money() {
		return input_money;
	}
	public void setInput_money(BigDecimal input_money) {
		this.input_money = input_money;
	}
	public BigDecimal getAdvice_money() {
		return advice_money;
	}
	public void setAdvice_money(BigDecimal advice_money) {
		this.advice_money = advice_money;
	}
	public BigDecimal getPlan_money() {
		return plan_money;
	}
	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}
	public int getIs_end() {
		return is_end;
	}
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}
	public String getApprove_date() {
		return approve_date;
	}
	public void setApprove_date(String approve_date) {
		this.approve_date = approve_date;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCreate_user() {
		return create_user;
	}
	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}
	public String getLatest_op_date() {
		return latest_op_date;
	}
	public void setLatest_op_date(String latest_op_date) {
		this.latest_op_date = latest_op_date;
	}
	public String getLatest_op_user() {
		return latest_op_user;
	}
	public void setLatest_op_user(String latest_op_user) {
		this.latest_op_user = latest_op_user;
	}
	public String getLast_ver() {
		return last_ver;
	}
	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}
	public String getRcid() {
		return rcid;
	}
	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public String getPl_code() {
		return pl_code;
	}
	public void setPl_code(String pl_code) {
		this.pl_code = pl_code;
	}
	/**
	 * Accepts any int, so a value other than 0 or 1 is stored as given.
	 */
	public void setIs_gov(int is_gov) {
		this.is_gov = is_gov;
	}
	public int getIs_gov() {
		return is_gov;
	}
	public void setGov_no(String gov_no) {
		this.gov_no = gov_no;
	}
	public String getGov_no() {
		return gov_no;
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
	/**
	 * ToStringBuilder prints only the id, so two vouchers with different amounts but the same id
	 * print the same text.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("id", getId())
				.toString();
	}
	public String getChecked_bill_id() {
		return checked_bill_id;
	}
	/**
	 * The parameter is named bill_id, but the value goes into checked_bill_id, not into any of the
	 * other bill id fields.
	 */
	public void setChecked_bill_id(String bill_id) {
		this.checked_bill_id = bill_id;
	}
	public String getGroup_no() {
		return group_no;
	}
	public void setGroup_no(String group_no) {
		this.group_no = group_no;
	}
	public String getFromctrlid() {
		return fromctrlid;
	}
	public void setFromctrlid(String fromctrlid) {
		this.fromctrlid = fromctrlid;
	}
	public String getToctrlid() {
		return toctrlid;
	}
	public void setToctrlid(String toctrlid) {
		this.toctrlid = toctrlid;
	}
	public String getGov_bill_id() {
		return gov_bill_id;
	}
	public void setGov_bill_id(String gov_bill_id) {
		this.gov_bill_id = gov_bill_id;
	}
	public String getGov_remark() {
		return gov_remark;
	}
	public void setGov_remark(String gov_remark) {
		this.gov_remark = gov_remark;
	}
	public int getAccessory_number() {
		return accessory_number;
	}
	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}
	public String getFromctrltype() {
		return fromctrltype;
	}
	public void setFromctrltype(String fromctrltype) {
		this.fromctrltype = fromctrltype;
	}
	public String getToctrltype() {
		return toctrltype;
	}
	public void setToctrltype(String toctrltype) {
		this.toctrltype = toctrltype;
	}
	public String getPayee_account_id() {
		return payee_account_id;
	}
	/**
	 * Changing the account id leaves the stored number, name and bank as they were. The caller
	 * must update them to match.
	 */
	public void setPayee_account_id(String payee_account_id) {
		this.payee_account_id = payee_account_id;
	}




}
