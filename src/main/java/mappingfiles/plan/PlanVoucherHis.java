/*
 * Holds one history record of a plan voucher as a serializable set of fields, each read and
 * written through a plain getter and setter with no checks. Two fields are reachable under two
 * names each: fromctrlid through the budget_id and fromctrlid accessors, and toctrlid through the
 * plan_id and toctrlid accessors. Either name reads and writes the same slot, so the last write
 * wins. Only the id appears in toString output.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 计划单据历史表
 */

public class PlanVoucherHis implements Serializable {

	/**
	 * The record key, set by the one-argument constructor or setId. It is the only field that
	 * toString reports.
	 */
	private String id;
	private String voucher_id; // 原单据id
	private String voucher_no; // 原单据编号
	private String group_no;// 组号
	private String fill_mode_code; // 填列方式
	/**
	 * Backing field for both getBudget_id/setBudget_id and getFromctrlid/setFromctrlid, so a value
	 * set under one name is read back under the other.
	 */
	private String fromctrlid; // 计划额度（可为空）
	/**
	 * Backing field for both getPlan_id/setPlan_id and getToctrlid/setToctrlid. The two name pairs
	 * are interchangeable views of this one value.
	 */
	private String toctrlid; // 计划ID
	private String en_bill_id; // 执行单位计划
	private String checked_bill_id;// 核准计划
	private String agent_bill_id; // 追加计划
	private String clear_bill_id; // 审批结果
	private String agenten_bill_id; // 追回计划
	/**
	 * Month and year are boxed Integer values, so unlike the int flags below they stay null until
	 * set.
	 */
	private Integer set_month; // 月份
	private Integer set_year; // 年
	private String editer_code; // 制单人
	private String rg_code; // 登记机构
	private String ccid; // 人事处
	private String billtype_code; // 单据类型
	/**
	 * Money amounts use BigDecimal for exact decimal values and are null until assigned.
	 */
	private BigDecimal input_money; // 执行单位编制的可控制金额
	private BigDecimal advice_money; // 核准批次计划金额
	private BigDecimal plan_money; // 审定计划金额
	private String remark; // 备注
	/**
	 * The int flags and counts have no null state. Each one reads as 0 on a new instance until a
	 * setter runs.
	 */
	private int is_valid; // 删除标志
	private int is_end; // 是否终结
	private int accessory_number; // 附件数量
	private String approve_date; // 审核日期
	private String create_date; // 制单日期
	private String create_user; // 制单人代码
	private String latest_op_date; // 最新修改日期
	private String latest_op_user; // 最新修改人代码
	private String last_ver; // 上一版本编号
	private String rcid;// 中心名称
	private String pl_code;// 业务类型
	private int is_gov; // 是否通过部内批复
	private String gov_no; // 批复文号
	private String hold1; // 历史备用字段1
	private String hold2; // 历史备用字段2
	private String hold3; // 历史备用字段3
	/**
	 * Has no getter/setter pair among the commented fields above and is written only through
	 * setOrigin_model or the no-argument constructor.
	 */
	private int origin_model;
	
	
	//收款账号
	private String payee_account_no;
	//收款账户名称
	private String payee_account_name;
	//收款开户行
	private String payee_account_bank;

	public int getOrigin_model() {
		return origin_model;
	}

	public void setOrigin_model(int origin_model) {
		this.origin_model = origin_model;
	}

	/**
	 * Sets origin_model to 0 explicitly. This matches the int default, so both constructors leave
	 * it at 0.
	 */
	public PlanVoucherHis() {
		this.origin_model = 0;
	}

	/**
	 * Sets only the id. Every other field keeps its Java default: null for references and 0 for
	 * ints.
	 */
	public PlanVoucherHis(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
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
	 * Returns fromctrlid, so it always matches getFromctrlid.
	 */
	public String getBudget_id() {
		return fromctrlid;
	}

	/**
	 * Overwrites fromctrlid. A later setFromctrlid call replaces this value, and the reverse is
	 * also true.
	 */
	public void setBudget_id(String budget_id) {
		this.fromctrlid = budget_id;
	}

	/**
	 * Returns toctrlid, so it always matches getToctrlid.
	 */
	public String getPlan_id() {
		return toctrlid;
	}

	/**
	 * Overwrites toctrlid, the same slot that setToctrlid writes.
	 */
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

	/**
	 * May return null. Assigning the result to an int unboxes it and throws NullPointerException
	 * when the month was never set.
	 */
	public Integer getSet_month() {
		return set_month;
	}

	public void setSet_month(Integer set_month) {
		this.set_month = set_month;
	}

	/**
	 * Same null case as the month. Check the result before unboxing into an int.
	 */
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

	/**
	 * Returns the raw int flag with no check on its range. A new instance reports 0.
	 */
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
	 * Uses ToStringBuilder's default style, so the output carries the class name, the identity
	 * hash and only id=value. For example, an instance built with id "A1" shows id=A1, and one
	 * with no id shows id=<null>.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	public String getChecked_bill_id() {
		return checked_bill_id;
	}

	public void setChecked_bill_id(String checked_bill_id) {
		this.checked_bill_id = checked_bill_id;
	}

	/**
	 * 组号
	 * 
	 * @return
	 */
	public String getGroup_no() {
		return group_no;
	}

	/**
	 * 组号
	 * 
	 * @param group_no
	 */
	public void setGroup_no(String group_no) {
		this.group_no = group_no;
	}

	/**
	 * 计划额度ID
	 * 
	 * @return
	 */
	public String getFromctrlid() {
		// Same field that getBudget_id returns.
		return fromctrlid;
	}

	/**
	 * 计划额度ID
	 * 
	 * @param fromctrlid
	 */
	public void setFromctrlid(String fromctrlid) {
		// Same slot that setBudget_id writes.
		this.fromctrlid = fromctrlid;
	}

	/**
	 * 计划ID
	 * 
	 * @return
	 */
	public String getToctrlid() {
		// Same field that getPlan_id returns.
		return toctrlid;
	}

	/**
	 * 计划ID
	 * 
	 * @param toctrlid
	 */
	public void setToctrlid(String toctrlid) {
		// Same slot that setPlan_id writes.
		this.toctrlid = toctrlid;
	}

	/***
	 * 附件数量
	 * 
	 * @return
	 */
	public int getAccessory_number() {
		return accessory_number;
	}

	/***
	 * 附件数量
	 * 
	 * @param accessory_number
	 */
	public void setAccessory_number(int accessory_number) {
		// Stores the count as given. Zero and negative numbers are accepted unchanged.
		this.accessory_number = accessory_number;
	}

	/**
	 * 收款开户行
	 * @return
	 */
	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	/**
	 * 收款开户行
	 * @param payee_account_bank
	 */
	public void setPayee_account_bank(String payee_account_bank) {
		// Payee account fields are stored exactly as passed, including null or empty strings.
		this.payee_account_bank = payee_account_bank;
	}

	/**
	 * 收款账户名称
	 * @return
	 */
	public String getPayee_account_name() {
		return payee_account_name;
	}

	/**
	 * 收款账户名称
	 * @param payee_account_name
	 */
	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	/**
	 * 收款账号
	 * @return
	 */
	public String getPayee_account_no() {
		return payee_account_no;
	}

	/**
	 * 收款账号
	 * @param payee_account_no
	 */
	public void setPayee_account_no(String payee_account_no) {
		// Like the other payee setters, this does no formatting or validation of the account
		// number.
		this.payee_account_no = payee_account_no;
	}
	
}
