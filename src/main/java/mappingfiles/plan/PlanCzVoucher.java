/*
 * Holds one voucher's values in memory: its number and group, source and target project keys,
 * links to four bill ids, year, month and region, three BigDecimal amounts, audit users and dates,
 * account ids, a procurement flag and number, and three spare text fields. Most accessors read or
 * write one field directly, with no validation. The exception is the two key fields fromctrlid and
 * toctrlid: each can be reached under two property names, so a write through either name lands in
 * the same field. The text form carries only the id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Mapping file for the table PLAN_CZ_VOUCHER
 */
public class PlanCzVoucher implements Serializable{

	//凭证基本
	private String id;
	private String voucher_no;
	private String group_no;//组号
	private String fill_mode_code;//填写方式编码
	/**
	 * Backs both getFromctrlid/setFromctrlid and getBudget_id/setBudget_id; there is no separate
	 * budget_id field, so whichever setter runs last wins.
	 */
	private String fromctrlid;//来源项目主键
	/**
	 * Likewise backs both the Toctrlid and the Plan_id accessor pairs: setting plan_id to "A" and
	 * then toctrlid to "B" leaves both getters returning "B".
	 */
	private String toctrlid;//目标项目主键
	/**
	 * The four bill id fields are independent Strings, and nothing here checks that they refer to
	 * existing bills or that only one of them is set.
	 */
	private String en_bill_id;
	private String agent_bill_id;
	private String clear_bill_id;
	private String agenten_bill_id;
	private Integer set_month;
	/**
	 * Unlike in the bill classes, the year here is a nullable Integer, so an unset year is null
	 * rather than 0.
	 */
	private Integer set_year;
	private String editer_code;
	private String rg_code;
	private String ccid;
	private String billtype_code;
	
	//维度&金额&备注
	private BigDecimal input_money;
	/**
	 * advice_money and plan_money, like input_money above, are stored separately; no method here
	 * derives one from another or checks that they agree.
	 */
	private BigDecimal advice_money;
	private BigDecimal plan_money;
	private String remark;
	/**
	 * These are int flags with no range check, so a newly built voucher has is_valid and is_end at
	 * 0.
	 */
	private int is_valid;
	private int is_end;
	private int accessory_number;
	
	/**
	 * The approval date is free text and stays null until set; no accessor ties it to is_end or
	 * is_valid.
	 */
	private String approve_date;

	//审计&发回
	private String create_date;
	private String create_user;
	private String latest_op_date;
	private String latest_op_user;
	/**
	 * Named last_ver, so its accessors are getLast_ver and setLast_ver rather than the latest_var
	 * names used in the bill classes.
	 */
	private String last_ver;
	private String rcid;
	private String pl_code;
	private String pay_account_id;
	private String clear_account_id;
	
	/**
	 * An int flag paired with gov_no; neither setter checks or updates the other.
	 */
	private int is_gov;
	private String gov_no;//政府采购编号
	private String hold1;
	private String hold2;
	private String hold3;
	/**
	 * Stays 0 under either constructor, set explicitly in the no-argument one and by the int
	 * default in the id one.
	 */
	private int origin_model;

	
	
	public int getOrigin_model() {
		return origin_model;
	}
	public void setOrigin_model(int originModel) {
		origin_model = originModel;
	}
	public PlanCzVoucher()
	{
		origin_model=0;
	}	
	//标识主键属性的参数构造函数
	public PlanCzVoucher(String id)
	{
		// Only the key is set, so references and amounts stay null, and so do set_year and
		// set_month because they are boxed.
		this.id=id;
	}
	public String getId() {
		return id;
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
	/**
	 * Alias getter that returns fromctrlid rather than a field of its own.
	 */
	public String getBudget_id() {
		return fromctrlid;
	}
	public void setBudget_id(String budget_id) {
		this.fromctrlid = budget_id;
	}
	/**
	 * Alias getter that returns toctrlid.
	 */
	public String getPlan_id() {
		return toctrlid;
	}
	public void setPlan_id(String plan_id) {
		this.toctrlid = plan_id;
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
	public String getEditer_code() {
		return editer_code;
	}
	public void setEditer_code(String editer_code) {
		this.editer_code = editer_code;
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
	public String getPay_account_id() {
		return pay_account_id;
	}
	public void setPay_account_id(String pay_account_id) {
		this.pay_account_id = pay_account_id;
	}
	public String getClear_account_id() {
		return clear_account_id;
	}
	public void setClear_account_id(String clear_account_id) {
		this.clear_account_id = clear_account_id;
	}
	public int getIs_gov() {
		return is_gov;
	}
	public void setIs_gov(int is_gov) {
		this.is_gov = is_gov;
	}
	public String getGov_no() {
		return gov_no;
	}
	public void setGov_no(String gov_no) {
		this.gov_no = gov_no;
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
	 * Prints only the class name, identity hash code and id, so amounts and bill links are left
	 * out and two vouchers with the same id cannot be told apart in logs.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }
	public String getGroup_no() {
		return group_no;
	}
	public void setGroup_no(String groupNo) {
		group_no = groupNo;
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
	public int getAccessory_number() {
		return accessory_number;
	}
	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}
	
}
