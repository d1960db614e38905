/*
 * Holds one plan bill record as plain mutable state: each private field has one getter and one
 * setter that read or write it directly, with no checks, defaults beyond Java's or derived values.
 * Whatever a caller stores is exactly what later reads return, so any rule about formats, ranges
 * or which fields must be set together lives in the calling code. Until set, String and BigDecimal
 * fields are null and int fields are 0. The object implements Serializable, and its field types
 * (String, BigDecimal, int) are all serializable. toString reports only the id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Any field added here needs its own getter and setter pair, because the class has no other way to
 * reach its state.
 */
public class PlanEnBillHis implements Serializable 
{
	private String id;//主KEY
	private String bill_no;//合同编码
	private String fill_mode_code;//填报方式
	/**
	 * The year is a primitive int, so a record that was never given a year reads as 0, not null.
	 */
	private int set_year;//预算年度
	private String ccid;//预算专业码
	private String billtype_code;//单据类型代码
	private String rg_code;//预算单位编码
	/**
	 * Stays null until set, so callers that add or compare amounts must handle null before calling
	 * BigDecimal methods.
	 */
	private BigDecimal plan_money;//填制计划金额
	/**
	 * Dates here and below are kept as String with no parsing, so the class accepts any text,
	 * including an empty string.
	 */
	private String create_date;//创建时间
	private String create_user;//创建人
	private String print_date;//打印时间
	/**
	 * The print and export counters are plain ints with no increment method, so a caller has to
	 * read the value, add to it and write it back.
	 */
	private int print_num;//打印次数
	private String print_user;//打印人
	private String import_date;//导入时间
	private String import_user;//导入人
	private String export_date;//导出时间
	private String export_user;//导出人
	private int export_num;//导出次数
	private int accessory_number;//附件数
	private String remark;//备注
	private String latest_op_date;//最近操作时间
	private String latest_op_user;//最近操作人
	private String latest_var;//最近操作流程
	/**
	 * The validity and end markers are ints, and the setters accept any value, not just 0 or 1.
	 */
	private int is_valid;//是否有效
	private int is_end;//是否结束
	/**
	 * The confirmation fields carry no description but work exactly like the other String fields.
	 */
	private String confirm_date;
	private String confirm_user;
	/**
	 * Set explicitly to 0, the same value Java gives an int by default, so both constructors leave
	 * it at 0.
	 */
	private int origin_model = 0;//数据库来源方式
	private String payee_account_no;//收款账号
	private String payee_account_name;//收款人
	private String payee_account_bank;//收款银行

	
	public int getOrigin_model() {
		return origin_model;
	}
	public void setOrigin_model(int origin_model) {
		this.origin_model = origin_model;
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
	/**
	 * Creates an empty record whose fields are then filled one by one through the setters.
	 */
	public PlanEnBillHis() {
	}

	/**
	 * constructor with id
	 */
	public PlanEnBillHis(String id){
		// Only the id is set. Every other field keeps its default until its setter is called.
		this.id = id;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	public String getBill_no() {
		return this.bill_no;
	}
	
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	public String getFill_mode_code() {
		return this.fill_mode_code;
	}
	
	public void setFill_mode_code(String fill_mode_code) {
		this.fill_mode_code = fill_mode_code;
	}
	public String getCcid() {
		return this.ccid;
	}
	
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getBilltype_code() {
		return this.billtype_code;
	}
	
	public void setBilltype_code(String billtype_code) {
		this.billtype_code = billtype_code;
	}
	public String getRg_code() {
		return this.rg_code;
	}
	
	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
	}
	/**
	 * Returns the stored reference. BigDecimal is immutable, so the caller cannot change the
	 * stored amount through it.
	 */
	public BigDecimal getPlan_money() {
		return this.plan_money;
	}
	
	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
	}
	public String getCreate_date() {
		return this.create_date;
	}
	
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getCreate_user() {
		return this.create_user;
	}
	
	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}
	public String getPrint_date() {
		return this.print_date;
	}
	
	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}
	public String getPrint_user() {
		return this.print_user;
	}
	
	public void setPrint_user(String print_user) {
		this.print_user = print_user;
	}
	public String getImport_date() {
		return this.import_date;
	}
	
	public void setImport_date(String import_date) {
		this.import_date = import_date;
	}
	public String getImport_user() {
		return this.import_user;
	}
	
	public void setImport_user(String import_user) {
		this.import_user = import_user;
	}
	public String getExport_date() {
		return this.export_date;
	}
	
	public void setExport_date(String export_date) {
		this.export_date = export_date;
	}
	public String getExport_user() {
		return this.export_user;
	}
	
	public void setExport_user(String export_user) {
		this.export_user = export_user;
	}
	public int getExport_num() {
		return this.export_num;
	}
	
	public void setExport_num(int export_num) {
		this.export_num = export_num;
	}
	public String getRemark() {
		return this.remark;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLatest_op_date() {
		return this.latest_op_date;
	}
	
	public void setLatest_op_date(String latest_op_date) {
		this.latest_op_date = latest_op_date;
	}
	public String getLatest_op_user() {
		return this.latest_op_user;
	}
	
	public void setLatest_op_user(String latest_op_user) {
		this.latest_op_user = latest_op_user;
	}
	public String getLatest_var() {
		return this.latest_var;
	}
	
	public void setLatest_var(String latest_var) {
		this.latest_var = latest_var;
	}
	public int getIs_valid() {
		return this.is_valid;
	}
	
	/**
	 * Stores the value as given. No range is enforced, so for example -1 is kept unchanged.
	 */
	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}
	public int getIs_end() {
		return this.is_end;
	}
	
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	/**
	 * Uses Commons Lang ToStringBuilder with only the id appended, so the output is the class
	 * name, identity hash and [id=...]. Two records with the same id but different amounts print
	 * the same.
	 */
	public String toString() {
		return new ToStringBuilder(this)
				.append("id", getId())
				.toString();
	}
	public int getSet_year() {
		return set_year;
	}
	public void setSet_year(int set_year) {
		this.set_year = set_year;
	}
	public int getPrint_num() {
		return print_num;
	}
	/**
	 * Overwrites the count. Passing a negative number is not rejected.
	 */
	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}
	public int getAccessory_number() {
		return accessory_number;
	}
	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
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
	/**
	 * The payee account number, name and bank are separate fields, and setting one does not touch
	 * the others.
	 */
	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}


}
