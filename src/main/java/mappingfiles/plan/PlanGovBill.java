/*
 * Holds one plan bill line as mutable state: the item text, unit, price, quantity and planned
 * amount, the project identified at two levels, the dates and confirmation data. Each field has
 * one getter and one setter that read or write it directly. No field is computed from another, so
 * price, amount and plan_money can disagree unless the caller keeps them consistent. The month is
 * an Integer and can be null, while the year is an int and defaults to 0. toString prints only the
 * id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PlanGovBill implements Serializable
{
	private String id;//合同ID
	/**
	 * Being an Integer, the month is null when unset, and unboxing it into an int in that state
	 * throws NullPointerException.
	 */
	private Integer set_month;//预算月份
	private String bill_no;//合同编码
	private String content;
	private String unit;
	/**
	 * The class does not multiply price by amount. plan_money is stored independently of both.
	 */
	private BigDecimal price;
	private BigDecimal amount;
	private BigDecimal plan_money;//填制计划金额
	/**
	 * A primitive int, so a record that was never given a count reads as 0.
	 */
	private int accessory_number;//附件数量
	private String create_date;//创建日期
	private String confirm_date;
	private String send_date;
	private String plan_date;//计划日期
	private String ccid;//预算专业编码
	private String rcid;//单位编码

	/**
	 * The id, code and name of the project are three separate values. Changing one does not update
	 * the other two.
	 */
	private String gid_id;//项目名称ID
	private String gid_code;//项目名称代码
	private String gid_name;//项目名称
	
	/**
	 * The top-level project trio is handled the same way and is not tied to the gid fields by any
	 * code here.
	 */
	private String gpp_id;//顶层项目名称ID
	private String gpp_code;//顶层项目名称代码
	private String gpp_name;//顶层项目名称
	/**
	 * The three hold fields are plain strings, and their meanings come only from the comments
	 * beside them.
	 */
	private String hold1;//申请单位编码
	private String hold2;//计划编码
	private String hold3;//执行单位编码
	private String billtype_code;//单据类型代码
	private String confirm_user;
	/**
	 * Set explicitly to 0, which matches the int default, so both constructors start with 0.
	 */
	private int origin_model = 0;//数据库来源方式
	private int set_year;

	public int getOrigin_model() {
		return origin_model;
	}

	public void setOrigin_model(int origin_model) {
		this.origin_model = origin_model;
	}

	/**
	 * These fields are declared after some methods. Java does not care about member order, so they
	 * behave like the fields above.
	 */
	private String print_date;//打印时间
	private String remark;

	/**
	 * Leaves every field at its default so the setters can fill the record afterwards.
	 */
	public PlanGovBill() {
	}

	public PlanGovBill(String id) {
		// Sets only the id. The other fields, including set_month and set_year, stay at their
		// defaults.
		this.id = id;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getConfirm_date() {
		return confirm_date;
	}
	public void setConfirm_date(String confirm_date) {
		this.confirm_date = confirm_date;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getGid_code() {
		return gid_code;
	}
	public void setGid_code(String gid_code) {
		this.gid_code = gid_code;
	}
	public String getGid_id() {
		return gid_id;
	}
	public void setGid_id(String gid_id) {
		this.gid_id = gid_id;
	}
	public String getGid_name() {
		return gid_name;
	}
	public void setGid_name(String gid_name) {
		this.gid_name = gid_name;
	}
	public String getBill_no() {
		return bill_no;
	}
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreate_date() {
		return create_date;
	}
	/**
	 * The parameter is named input_date, but the value goes into create_date, so getCreate_date
	 * returns it.
	 */
	public void setCreate_date(String input_date) {
		this.create_date = input_date;
	}
	public String getPlan_date() {
		return plan_date;
	}
	public void setPlan_date(String plan_date) {
		this.plan_date = plan_date;
	}
	public BigDecimal getPlan_money() {
		return plan_money;
	}
	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
	}
	public BigDecimal getPrice() {
		return price;
	}
	public void setPrice(BigDecimal price) {
		this.price = price;
	}
	public String getSend_date() {
		return send_date;
	}
	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}
	public Integer getSet_month() {
		return set_month;
	}
	public void setSet_month(Integer set_month) {
		this.set_month = set_month;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	/**
	 * ToStringBuilder prints only the id, so the log text does not show the amounts or dates of
	 * the line.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("id", getId())
				.toString();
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
	public String getGpp_code() {
		return gpp_code;
	}
	public void setGpp_code(String gpp_code) {
		this.gpp_code = gpp_code;
	}
	public String getGpp_id() {
		return gpp_id;
	}
	public void setGpp_id(String gpp_id) {
		this.gpp_id = gpp_id;
	}
	public String getGpp_name() {
		return gpp_name;
	}
	public void setGpp_name(String gpp_name) {
		this.gpp_name = gpp_name;
	}
	public String getRcid() {
		return rcid;
	}
	public void setRcid(String rcid) {
		this.rcid = rcid;
	}
	public String getBilltype_code() {
		return billtype_code;
	}
	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}
	public int getAccessory_number() {
		return accessory_number;
	}
	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}
	public String getConfirm_user() {
		return confirm_user;
	}
	public void setConfirm_user(String confirm_user) {
		this.confirm_user = confirm_user;
	}
	public String getPrint_date() {
		return print_date;
	}
	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}
	public int getSet_year() {
		return set_year;
	}
	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
