/*
 * Holds one bill as a serializable bean made only of private fields and matching getters and
 * setters, with no validation or derived values. It can be created empty or from an id, and
 * everything else is filled through setters. Unlike PlanAgentenBill it also carries rg_code,
 * exchange_flag and exchange_text. toString reports only the id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PlanAgentBill
  implements Serializable
{
  private String id;
  private String bill_no;
  private int set_year;
  private String ccid;
  private String rcid;
  private String billtype_code;
  private String rg_code;
  /**
   * plan_money is a BigDecimal with no default, so it is null until setPlan_money runs, and
   * callers doing arithmetic on it must handle null.
   */
  private BigDecimal plan_money;
  private String create_date;
  private String create_user;
  private String print_date;
  /**
   * print_num and export_num are plain counters; their setters replace the value, and nothing here
   * increments them.
   */
  private int print_num;
  private String print_user;
  private String import_date;
  private String import_user;
  private String export_date;
  private String export_user;
  private int export_num;
  private int accessory_number;
  private String remark;
  private String latest_op_date;
  private String latest_op_user;
  private String latest_var;
  /**
   * is_valid and is_end are int flags with no range check; they read 0 unless set.
   */
  private int is_valid;
  private int is_end;
  /**
   * set_month is an Integer rather than an int, so "not set" (null) stays distinct from 0. A
   * caller unboxing it into an int throws NullPointerException when it is null.
   */
  private Integer set_month;
  private String confirm_date;
  private String confirm_user;
  /**
   * origin_model reads 0 after either constructor: the no-argument one sets it explicitly, and the
   * id constructor leaves the int default.
   */
  private int origin_model;
  /**
   * exchange_flag and exchange_text are stored as free text; no method here reads or interprets
   * them.
   */
  private String exchange_flag;
  private String exchange_text;

  public int getOrigin_model()
  {
    return this.origin_model;
  }

  public void setOrigin_model(int origin_model) {
    this.origin_model = origin_model;
  }

  public String getConfirm_date() {
    return this.confirm_date;
  }

  public void setConfirm_date(String confirm_date) {
    this.confirm_date = confirm_date;
  }

  public String getConfirm_user() {
    return this.confirm_user;
  }

  public void setConfirm_user(String confirm_user) {
    this.confirm_user = confirm_user;
  }

  /**
   * Setting origin_model to 0 here matches the int default, so the two constructors leave the same
   * value.
   */
  public PlanAgentBill()
  {
    this.origin_model = 0;
  }

  /**
   * Sets only id; every other reference field stays null and every int stays 0.
   */
  public PlanAgentBill(String id) { this.id = id; }

  public String getId()
  {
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
  public int getSet_year() {
    return this.set_year;
  }
  public void setSet_year(int set_year) {
    this.set_year = set_year;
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
   * Only the id appears in the output, e.g. ...PlanAgentBill@6d06d69c[id=B1], so bills with the
   * same id print the same whatever their amounts.
   */
  public String toString() { return new ToStringBuilder(this).append("id", getId()).toString(); }

  public int getPrint_num() {
    return this.print_num;
  }
  public void setPrint_num(int print_num) {
    this.print_num = print_num;
  }
  /**
   * May return null when no month was set; see set_month.
   */
  public Integer getSet_month() {
    return this.set_month;
  }
  public void setSet_month(Integer set_month) {
    this.set_month = set_month;
  }
  public String getRcid() {
    return this.rcid;
  }
  public void setRcid(String rcid) {
    this.rcid = rcid;
  }
  public int getAccessory_number() {
    return this.accessory_number;
  }
  public void setAccessory_number(int accessory_number) {
    this.accessory_number = accessory_number;
  }
  public String getExchange_flag() {
    return this.exchange_flag;
  }
  public void setExchange_flag(String exchange_flag) {
    this.exchange_flag = exchange_flag;
  }
  public String getExchange_text() {
    return this.exchange_text;
  }
  public void setExchange_text(String exchange_text) {
    this.exchange_text = exchange_text;
  }
}
