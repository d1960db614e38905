/*
 * Holds one clearing bill's values in memory: identifiers, year and month, amount, audit data for
 * creation, confirmation, printing, import and export, status flags, and zero-balance clearing
 * details. Every field has a plain getter and setter that reads or writes it directly. Nothing
 * checks values, fills defaults or enforces rules across fields, so callers own all consistency.
 * The class is Serializable, and its text form carries only the id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Mapping file for the table PLAN_CLEAR_BILL
 */
public class PlanClearBill implements Serializable{
	
	private String id;
	private String bill_no;
	/**
	 * Primitive int, so an unset year reads as 0 rather than null, unlike set_month below, which
	 * is a nullable Integer.
	 */
	private int set_year;
	private String ccid;
	private String rcid;
	private String billtype_code;
	/**
	 * Null until set, so callers must check it before BigDecimal arithmetic; add with a null
	 * operand throws NullPointerException.
	 */
	private BigDecimal plan_money;
	/**
	 * Dates in this class are plain Strings, so no format or ordering is checked here, and
	 * comparing them only makes sense if every writer uses the same pattern.
	 */
	private String create_date;
	private String create_user;
	private String print_date ;
	/**
	 * Counters such as print_num, export_num and accessory_number start at 0 and change only
	 * through their setters; nothing here increments them.
	 */
	private int print_num ;
	private String print_user ;
	private String import_date ;
	private String import_user ;
	private String export_date ;
	private String export_user ;
	private int export_num ;
	private int accessory_number ;
	private String remark ;
	private String latest_op_date ;
	private String latest_op_user ;
	private String latest_var ;
	/**
	 * is_valid and is_end are int flags rather than booleans, so any integer is accepted, and the
	 * code that reads them decides what each value means.
	 */
	private int is_valid ;
	private int is_end ;
	/**
	 * Nullable month that the getter returns as stored, so callers unboxing it to int must guard
	 * against NullPointerException.
	 */
	private Integer set_month;
	private String confirm_date;
	private String confirm_user;
	/**
	 * Left at 0 by both constructors: the no-argument one sets it explicitly, and the id
	 * constructor relies on the int default.
	 */
	private int origin_model;
	/**是否清理零余额 0不清理，1清理*/
	private int clear_exp_flag;
	/**清理零余额日期时间*/
	private String clear_exp_date;
	/**清理零余额的经办人*/
	private String clear_exp_user;
	/**汇兑凭证标志*/
	private String exchange_flag;
	/**汇兑凭证原因*/
	private String exchange_text;
	
	public String getExchange_flag() {
		return exchange_flag;
	}

	/**
	 * The parameter name differs from the field name, so the assignment needs no this prefix.
	 */
	public void setExchange_flag(String exchangeFlag) {
		exchange_flag = exchangeFlag;
	}

	public String getExchange_text() {
		return exchange_text;
	}

	public void setExchange_text(String exchangeText) {
		exchange_text = exchangeText;
	}

	public int getOrigin_model() {
		return origin_model;
	}

	public void setOrigin_model(int originModel) {
		origin_model = originModel;
	}

	public String getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(String confirmDate) {
		confirm_date = confirmDate;
	}

	public String getConfirm_user() {
		return confirm_user;
	}

	public void setConfirm_user(String confirmUser) {
		confirm_user = confirmUser;
	}

	/**
	 * The explicit zero matches the int default, and every other field stays null or 0.
	 */
	public PlanClearBill()
	{
		origin_model=0;
	}
	//标识主键属性的参数构造函数
	public PlanClearBill(String id)
	{
		// Only the key is set, so amounts, dates and users stay null until they are filled in.
		this.id=id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getBill_no() {
		return bill_no;
	}
	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}
	
	public int getSet_year() {
		return set_year;
	}
	public void setSet_year(int set_year) {
		this.set_year = set_year;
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
	public BigDecimal getPlan_money() {
		return plan_money;
	}
	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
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
	public String getPrint_date() {
		return print_date;
	}
	public void setPrint_date(String print_date) {
		this.print_date = print_date;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
	public String getLatest_var() {
		return latest_var;
	}
	public void setLatest_var(String latest_var) {
		this.latest_var = latest_var;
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
	/**
	 * Prints only the class name, identity hash code and id, so two bills with the same id but
	 * different amounts look the same in logs; a null id shows as the ToStringBuilder null marker.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }
	public int getPrint_num() {
		return print_num;
	}
	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}
	public Integer getSet_month() {
		return set_month;
	}
	public void setSet_month(Integer set_month) {
		this.set_month = set_month;
	}
	public String getRcid() {
		return rcid;
	}
	public void setRcid(String rcid) {
		this.rcid = rcid;
	}
	public int getAccessory_number() {
		return accessory_number;
	}
	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}
	public int getClear_exp_flag() {
		return clear_exp_flag;
	}
	/**
	 * Stores the flag as given: no check limits it to 0 or 1, and clear_exp_date and
	 * clear_exp_user are not set along with it.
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
	
	
	
}
