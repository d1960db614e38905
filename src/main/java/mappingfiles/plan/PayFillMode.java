/*
 * Holds one row of code-table data as a serializable bean with no logic beyond storing and
 * returning values. Callers either pass every value through the 26-argument constructor, pass a
 * subset through the 10-argument constructor, or start empty and fill the object through setters.
 * No method here checks or converts any value. Two pairs of accessors are aliases:
 * getche_name/setche_name share chr_name with getchr_name/setchr_name, and getlas_ver/setlas_ver
 * share last_ver with getlast_ver/setlast_ver, so a write through one pair shows up through the
 * other.
 */
package mappingfiles.plan;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PayFillMode
implements Serializable
{

  private String chr_id;
  private int set_year;
  private String chr_code;
  private String disp_code;
  private String chr_name;
  /**
   * level_num, is_leaf, enabled and is_deleted are plain ints with no range check, and they read 0
   * until something sets them.
   */
  private int level_num;
  private int is_leaf;
  private int enabled;
  /**
   * Dates are kept as Strings as given; nothing here parses them or checks their format.
   */
  private String create_date;
  private String create_user;
  private String latest_op_date;
  private int is_deleted;
  private String latest_op_user;
  private String last_ver;
  /**
   * The numbered chr_code1..5 and chr_id1..5 fields are independent slots; nothing links chr_codeN
   * to chr_idN or requires them to be filled in order.
   */
  private String chr_code1;
  private String chr_code2;
  private String chr_code3;
  private String chr_code4;
  private String chr_code5;
  private String rg_code;
  private String parent_id;
  private String chr_id1;
  private String chr_id2;
  private String chr_id3;
  private String chr_id4;
  private String chr_id5;

  /**
   * Copies each argument into its field by position only. Most parameters are Strings, so swapping
   * two of them, such as CHR_CODE and DISP_CODE, still compiles and silently stores the values in
   * the wrong fields.
   */
  public PayFillMode(String CHR_ID, int SET_YEAR, String CHR_CODE, String DISP_CODE, String CHR_NAME, int LEVEL_NUM, int IS_LEAF, int ENABLED, String CREATE_DATE, String CREATE_USER, String LATEST_OP_DATE, int IS_DELETED, String LATEST_OP_USER, String LAST_VER, String CHR_CODE1, String CHR_CODE2, String CHR_CODE3, String CHR_CODE4, String CHR_CODE5, String RG_CODE, String PARENT_ID, String CHR_ID1, String CHR_ID2, String CHR_ID3, String CHR_ID4, String CHR_ID5)
  {
    this.chr_id = CHR_ID;
    this.set_year = SET_YEAR;
    this.chr_code = CHR_CODE;
    this.disp_code = DISP_CODE;
    this.chr_name = CHR_NAME;
    this.level_num = LEVEL_NUM;
    this.is_leaf = IS_LEAF;
    this.enabled = ENABLED;
    this.create_date = CREATE_DATE;
    this.create_user = CREATE_USER;
    this.latest_op_date = LATEST_OP_DATE;
    this.is_deleted = IS_DELETED;
    this.latest_op_user = LATEST_OP_USER;
    this.last_ver = LAST_VER;
    this.chr_code1 = CHR_CODE1;
    this.chr_code2 = CHR_CODE2;
    this.chr_code3 = CHR_CODE3;
    this.chr_code4 = CHR_CODE4;
    this.chr_code5 = CHR_CODE5;
    this.rg_code = RG_CODE;
    this.parent_id = PARENT_ID;
    this.chr_id1 = CHR_ID1;
    this.chr_id2 = CHR_ID2;
    this.chr_id3 = CHR_ID3;
    this.chr_id4 = CHR_ID4;
    this.chr_id5 = CHR_ID5;
  }

  /**
   * Sets only ten fields. The other sixteen keep their defaults: chr_code, create_date,
   * create_user, latest_op_user, last_ver, parent_id and the ten numbered code and id fields stay
   * null, so getters for those return null.
   */
  public PayFillMode(String CHR_ID, int SET_YEAR, String DISP_CODE, String CHR_NAME, int LEVEL_NUM, int IS_LEAF, int ENABLED, String LATEST_OP_DATE, int IS_DELETED, String RG_CODE)
  {
    this.chr_id = CHR_ID;
    this.set_year = SET_YEAR;
    this.disp_code = DISP_CODE;
    this.chr_name = CHR_NAME;
    this.level_num = LEVEL_NUM;
    this.is_leaf = IS_LEAF;
    this.enabled = ENABLED;
    this.latest_op_date = LATEST_OP_DATE;
    this.is_deleted = IS_DELETED;
    this.rg_code = RG_CODE;
  }

  /**
   * Leaves every String field null and every int field 0, so the object has to be filled through
   * setters before use.
   */
  public PayFillMode()
  {
  }

  /**
   * Each accessor name is "get" or "set" followed by the field name unchanged, for example
   * getchr_id for chr_id.
   */
  public String getchr_id()
  {
    return this.chr_id;
  }

  public void setchr_id(String CHR_ID) {
    this.chr_id = CHR_ID; }

  public int getset_year() {
    return this.set_year;
  }
  public void setset_year(int SET_YEAR) {
    this.set_year = SET_YEAR;
  }
  public String getchr_code() {
    return this.chr_code;
  }
  public void setchr_code(String CHR_CODE) {
    this.chr_code = CHR_CODE;
  }
  public String getdisp_code() {
    return this.disp_code;
  }
  public void setdisp_code(String DISP_CODE) {
    this.disp_code = DISP_CODE;
  }
  /**
   * Reads the same chr_name field as getchr_name, so both getters always return the same value.
   */
  public String getche_name() {
    return this.chr_name;
  }
  /**
   * Writes chr_name, so it overwrites whatever setchr_name stored, and the reverse.
   */
  public void setche_name(String CHR_NAME) {
    this.chr_name = CHR_NAME;
  }
  public int getlevel_num() {
    return this.level_num;
  }
  public void setlevel_num(int LEVEL_NUM) {
    this.level_num = LEVEL_NUM;
  }
  public int getis_leaf() {
    return this.is_leaf;
  }
  public void setis_leaf(int IS_LEAF) {
    this.is_leaf = IS_LEAF;
  }
  public int getenabled() {
    return this.enabled;
  }
  public void setenabled(int ENABLED) {
    this.enabled = ENABLED;
  }
  public String getcreate_date() {
    return this.create_date;
  }
  public void setcreate_date(String CREATE_DATE) {
    this.create_date = CREATE_DATE;
  }
  public String getcreate_user() {
    return this.create_user;
  }
  public void setcreate_user(String CREATE_USER) {
    this.create_user = CREATE_USER;
  }
  public String getlatest_op_date() {
    return this.latest_op_date;
  }
  public void setlatest_op_date(String LATEST_OP_DATE) {
    this.latest_op_date = LATEST_OP_DATE;
  }
  public int getis_deleted() {
    return this.is_deleted;
  }
  public void setis_deleted(int IS_DELETED) {
    this.is_deleted = IS_DELETED;
  }
  public String getlatest_op_user() {
    return this.latest_op_user;
  }
  public void setlatest_op_user(String LATEST_OP_USER) {
    this.latest_op_user = LATEST_OP_USER;
  }
  /**
   * last_ver is also reached through getlas_ver and setlas_ver, so the last write through either
   * setter wins.
   */
  public String getlast_ver() {
    return this.last_ver;
  }
  public void setlast_ver(String LAST_VER) {
    this.last_ver = LAST_VER;
  }
  public String getchr_code1() {
    return this.chr_code1;
  }
  public void setchr_code1(String CHR_CODE1) {
    this.chr_code1 = CHR_CODE1;
  }
  public String getchr_code2() {
    return this.chr_code2;
  }
  public void setchr_code2(String CHR_CODE2) {
    this.chr_code2 = CHR_CODE2;
  }
  public String getchr_code3() {
    return this.chr_code3;
  }
  public void setchr_code3(String CHR_CODE3) {
    this.chr_code3 = CHR_CODE3;
  }
  public String getchr_code4() {
    return this.chr_code4;
  }
  public void setchr_code4(String CHR_CODE4) {
    this.chr_code4 = CHR_CODE4;
  }

  public String getchr_code5() {
    return this.chr_code5;
  }
  public void setchr_code5(String CHR_CODE5) {
    this.chr_code5 = CHR_CODE5;
  }
  public String getrg_code() {
    return this.rg_code;
  }
  public void setrg_code(String RG_CODE) {
    this.rg_code = RG_CODE;
  }
  public String getparent_id() {
    return this.parent_id;
  }
  public void setparent_id(String PARENT_ID) {
    this.parent_id = PARENT_ID;
  }
  public String getchr_id1() {
    return this.chr_id1;
  }
  public void setchr_id1(String CHR_ID1) {
    this.chr_id1 = CHR_ID1;
  }
  public String getchr_id2() {
    return this.chr_id2;
  }
  public void setchr_id2(String CHR_ID2) {
    this.chr_id2 = CHR_ID2;
  }
  public String getchr_id3() {
    return this.chr_id3;
  }
  public void setchr_id3(String CHR_ID3) {
    this.chr_id3 = CHR_ID3;
  }
  public String getchr_id4() {
    return this.chr_id4;
  }
  public void setchr_id4(String CHR_ID4) {
    this.chr_id4 = CHR_ID4;
  }
  public String getchr_id5() {
    return this.chr_id5;
  }
  public void setchr_id5(String CHR_ID5) {
    this.chr_id5 = CHR_ID5;
  }
  /**
   * Same field as getche_name; either getter can be used.
   */
  public String getchr_name() {
    return this.chr_name;
  }
  public void setchr_name(String CHR_NAME) {
    this.chr_name = CHR_NAME;
  }
  /**
   * Alias for getlast_ver: returns the same last_ver field.
   */
  public String getlas_ver() {
    return this.last_ver;
  }
  /**
   * Writes last_ver, replacing any value set through setlast_ver.
   */
  public void setlas_ver(String LAS_VER) {
    this.last_ver = LAS_VER;
  }

  /**
   * Prints only chr_id, using the default ToStringBuilder style, e.g.
   * mappingfiles.plan.PayFillMode@1b6d3586[CHR_ID=001]. Two objects that share a chr_id look alike
   * in logs even when their other fields differ.
   */
  public String toString() { return new ToStringBuilder(this).append("CHR_ID", getchr_id()).toString();
  }
}
