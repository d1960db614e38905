/*
 * Carries one plan bill record as a mutable serializable bean: amounts as BigDecimal, audit users
 * and dates as plain strings, int and Integer flags, many prefixed id/code/name triples, thirty
 * numbered hold triples, account details and an untyped detail list. Data enters through one of
 * three constructors or through the setters, and leaves through the getters. No method combines or
 * checks fields; toString reads only the id for its output. The three constructors set different
 * defaults, so origin_model, is_convert, is_gov and the zero amounts depend on which one built the
 * object.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Implements Serializable with no serialization hooks, so Java writes every field, including the
 * details list. Writing fails with NotSerializableException if that list, or any element put into
 * it, is not serializable. equals and hashCode come from Object, so two beans holding the same id
 * are still unequal and are kept as separate keys in a HashSet or HashMap.
 */
public class PlanBillInterface implements Serializable {
    /**
     * Record key, and the only value toString prints. The no-arg constructor leaves it null, so a
     * fresh bean prints id=<null> until setId is called. The other two constructors take it as
     * their first argument.
     */
    private String id;

    /**
     * bill_no and the five string fields after it are kept exactly as given. Nothing checks
     * format, length or emptiness, so null and an empty string are stored as two different values
     * and callers must handle both.
     */
    private String bill_no;

    private String voucher_type;

    private String fill_mode_code;

    private String ccid;

    private String billtype_code;

    private String rg_code;

    /**
     * No constructor gives plan_money a default. After the no-arg constructor it is null, so
     * calling add or compareTo on it throws NullPointerException until a setter or a constructor
     * argument supplies a value.
     */
    private BigDecimal plan_money;

    /**
     * The date fields here and below are plain strings with no parsing, so any ordering done on
     * them is lexicographic String order. For instance "9".compareTo("10") is positive, so such
     * comparisons match numeric order only when every value has the same fixed width.
     */
    private String create_date;

    /**
     * The user fields (create_user, print_user, import_user, export_user, latest_op_user) are set
     * independently of their matching date fields. Setting one leaves the other unchanged.
     */
    private String create_user;

    private String print_date;

    /**
     * print_num starts at zero only through the no-arg constructor. The full and six-argument
     * constructors store whatever BigDecimal the caller passes, null included. Nothing here
     * increments it, so any counting is done by callers through getPrint_num and setPrint_num.
     */
    private BigDecimal print_num;

    private String print_user;

    private String import_date;

    private String import_user;

    private String export_date;

    private String export_user;

    /**
     * export_num follows the same rules as print_num: zero from the no-arg constructor, the
     * caller's value from the other two, and no update logic in this class.
     */
    private BigDecimal export_num;

    private String remark;

    private String latest_op_date;

    private String latest_op_user;

    private String latest_var;

    /**
     * is_valid is a primitive, so it cannot be null. The no-arg constructor sets it to 1, while
     * the other constructors copy their argument. is_end, also primitive, is not set by the no-arg
     * constructor and therefore reads 0 there.
     */
    private int is_valid;

    private int is_end;

    /**
     * accessory_number and disp_order are BigDecimal with no default, so both are null after the
     * no-arg constructor and after the six-argument one.
     */
    private BigDecimal accessory_number;

    private String rcid;

    /**
     * set_month and set_year are boxed Integer and may be null. Code that assigns getSet_month()
     * or getSet_year() to an int throws NullPointerException in that case. The setters accept any
     * value, so range rules are left to callers.
     */
    private Integer set_month;

    private Integer set_year;

    private BigDecimal disp_order;

    /**
     * From en_id to bac_name the fields form id/code/name triples sharing a prefix. Each member of
     * a triple has its own setter, and none of them updates the others. A caller that changes
     * en_id, for example, must also set en_code and en_name to keep the triple consistent.
     */
    private String en_id;

    private String en_code;

    private String en_name;

    private String bs_id;

    private String bs_code;

    private String bs_name;

    private String mk_id;

    private String mk_code;

    private String mk_name;

    private String bis_id;

    private String bis_code;

    private String bis_name;

    private String file_id;

    private String file_code;

    private String file_name;

    private String bp_id;

    private String bp_code;

    private String bp_name;

    private String bl_id;

    private String bl_code;

    private String bl_name;

    private String mb_id;

    private String mb_code;

    private String mb_name;

    private String bi_id;

    private String bi_code;

    private String bi_name;

    private String bo_id;

    private String bo_code;

    private String bo_name;

    private String pk_id;

    private String pk_code;

    private String pk_name;

    private String bsi_id;

    private String bsi_code;

    private String bsi_name;

    private String bt_id;

    private String bt_code;

    private String bt_name;

    private String bk_id;

    private String bk_code;

    private String bk_name;

    private String pm_id;

    private String pm_code;

    private String pm_name;

    private String pb_id;

    private String pb_code;

    private String pb_name;

    private String cb_id;

    private String cb_code;

    private String cb_name;

    private String bap_id;

    private String bap_code;

    private String bap_name;

    private String bac_id;

    private String bac_code;

    private String bac_name;

    /**
     * The pay_account fields are three loose strings for number, name and bank, like the
     * clear_account and payee_account groups. Nothing ties them to any id/code/name triple or
     * validates the number.
     */
    private String pay_account_no;

    private String pay_account_name;

    private String pay_account_bank;

    /**
     * en_code1 and en_name1 form a pair with no id field. They are separate storage from en_code
     * and en_name, so setting one pair leaves the other untouched.
     */
    private String en_code1;

    private String en_name1;

    private String clear_account_no;

    private String clear_account_name;

    private String clear_account_bank;

    /**
     * content, unit, price and amount are stored independently. This class never multiplies price
     * by amount or compares either with plan_money, so any total must be derived by the caller.
     */
    private String content;

    private String unit;

    private BigDecimal price;

    private BigDecimal amount;

    /**
     * confirm_date, send_date and plan_date follow the string-date rules noted for create_date. No
     * order between them is enforced.
     */
    private String confirm_date;

    private String send_date;

    private String plan_date;

    /**
     * gid and gpp are two more id/code/name triples. Like the earlier prefixed groups, each member
     * has its own setter and none updates the others.
     */
    private String gid_id;

    private String gid_code;

    private String gid_name;

    private String gpp_id;

    private String gpp_code;

    private String gpp_name;

    /**
     * data_type is a free string; nothing in this class branches on its value.
     */
    private String data_type;

    /**
     * hold1 to hold30 are thirty numbered id/code/name triples, stored as separate fields rather
     * than in an array, so there is no index-based access. Code that needs slot n must call the
     * getter with that number in its name. Adding a slot means a new field, two accessors and a
     * new constructor parameter.
     */
    private String hold1_id;

    private String hold1_code;

    private String hold1_name;

    private String hold2_id;

    private String hold2_code;

    private String hold2_name;

    private String hold3_id;

    private String hold3_code;

    private String hold3_name;

    private String hold4_id;

    private String hold4_code;

    private String hold4_name;

    private String hold5_id;

    private String hold5_code;

    private String hold5_name;

    private String hold6_id;

    private String hold6_code;

    private String hold6_name;

    private String hold7_id;

    private String hold7_code;

    private String hold7_name;

    private String hold8_id;

    private String hold8_code;

    private String hold8_name;

    private String hold9_id;

    private String hold9_code;

    private String hold9_name;

    private String hold10_id;

    private String hold10_code;

    private String hold10_name;

    private String hold11_id;

    private String hold11_code;

    private String hold11_name;

    private String hold12_id;

    private String hold12_code;

    private String hold12_name;

    private String hold13_id;

    private String hold13_code;

    private String hold13_name;

    private String hold14_id;

    private String hold14_code;

    private String hold14_name;

    private String hold15_id;

    private String hold15_code;

    private String hold15_name;

    private String hold16_id;

    private String hold16_code;

    private String hold16_name;

    private String hold17_id;

    private String hold17_code;

    private String hold17_name;

    private String hold18_id;

    private String hold18_code;

    private String hold18_name;

    private String hold19_id;

    private String hold19_code;

    private String hold19_name;

    private String hold20_id;

    private String hold20_code;

    private String hold20_name;

    private String hold21_id;

    private String hold21_code;

    private String hold21_name;

    private String hold22_id;

    private String hold22_code;

    private String hold22_name;

    private String hold23_id;

    private String hold23_code;

    private String hold23_name;

    /**
     * Triple 24 is declared name, code, id, the reverse of its neighbours. The full constructor
     * takes its parameters in this same order, so a caller passing values positionally must supply
     * the name first for this slot.
     */
    private String hold24_name;

    private String hold24_code;

    private String hold24_id;

    private String hold25_id;

    private String hold25_code;

    private String hold25_name;

    private String hold26_id;

    private String hold26_code;

    private String hold26_name;

    private String hold27_id;

    private String hold27_code;

    private String hold27_name;

    private String hold28_id;

    private String hold28_code;

    private String hold28_name;

    private String hold29_id;

    private String hold29_code;

    private String hold29_name;

    private String hold30_id;

    private String hold30_code;

    private String hold30_name;
    //收款账户信息
    private String payee_account_no;

    /**
     * The payee account fields are not parameters of any constructor, so they stay null until
     * their setters are called.
     */
    private String payee_account_name;

    private String payee_account_bank;
    //来源类型
    private int origin_model;
    //是否已转化
    private int is_convert;

    /**
     * inpm_id, inpm_code and inpm_name are another id/code/name triple outside every constructor.
     * They start null and change only through their setters.
     */
    private String inpm_id;

    private String inpm_code;

    private String inpm_name;

    /**
     * details is a raw List, so the compiler does not fix its element type and callers must cast
     * what they read. No constructor creates it, so it is null until setDetails runs. The setter
     * stores the caller's list itself and the getter returns that same list, so changes made
     * through either reference are visible through the other.
     */
    private  List details;

    /**
     * input_money is zero after the no-arg constructor and null after the other two, which do not
     * assign it.
     */
    private BigDecimal input_money;

    //通知单金额
    private BigDecimal advice_money;

    //是否走政采接口
    private Integer is_gov;

    /**
     * Returns null for beans made by the full or six-argument constructors, which do not set
     * is_gov; only the no-arg constructor stores 0. Comparing the result with == 1, or assigning
     * it to an int, unboxes it and throws NullPointerException when it is null.
     */
    public Integer getIs_gov() {
        return is_gov;
    }

    /**
     * Accepts null as well as any integer; no check restricts the stored value.
     */
    public void setIs_gov(Integer is_gov) {
        this.is_gov = is_gov;
    }

    public String getInpm_code() {
        return inpm_code;
    }

    /**
     * Returns the stored list itself, not a copy, or null if setDetails was never called.
     */
    public List getDetails() {
        return details;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * up through getDetails.
     */
    public void setDetails(List details) {
        this.details = details;
    }

    public void setInpm_code(String inpm_code) {
        this.inpm_code = inpm_code;
    }

    public String getInpm_id() {
        return inpm_id;
    }

    public void setInpm_id(String inpm_id) {
        this.inpm_id = inpm_id;
    }

    public String getInpm_name() {
        return inpm_name;
    }

    public void setInpm_name(String inpm_name) {
        this.inpm_name = inpm_name;
    }

    /**
     * Returns the flag as a primitive. It is 0 after the full or six-argument constructor, 1 after
     * the no-arg constructor, or whatever setOrigin_model last stored.
     */
    public int getOrigin_model() {
        return origin_model;
    }

    /**
     * Accepts any int. The constructors use only 0 and 1, but nothing here limits the value to
     * those two.
     */
    public void setOrigin_model(int origin_model) {
        this.origin_model = origin_model;
    }

    /**
     * Copies each argument into the same-named field in declaration order, then forces
     * origin_model to 0 and is_convert to -1. Fields outside its parameter list stay null: the
     * payee account strings, the inpm triple, details, input_money, advice_money and is_gov.
     * Unlike the no-arg constructor, it gives print_num and export_num no zero default, so passing
     * null for them leaves them null. Slot 24 takes its parameters in name, code, id order.
     */
    public PlanBillInterface(String id, String bill_no, String voucher_type, String fill_mode_code, String ccid, String billtype_code, String rg_code, BigDecimal plan_money, String create_date, String create_user, String print_date, BigDecimal print_num, String print_user, String import_date, String import_user, String export_date, String export_user, BigDecimal export_num, String remark, String latest_op_date, String latest_op_user, String latest_var, int is_valid, int is_end, BigDecimal accessory_number, String rcid, Integer set_month, Integer set_year, BigDecimal disp_order, String en_id, String en_code, String en_name, String bs_id, String bs_code, String bs_name, String mk_id, String mk_code, String mk_name, String bis_id, String bis_code, String bis_name, String file_id, String file_code, String file_name, String bp_id, String bp_code, String bp_name, String bl_id, String bl_code, String bl_name, String mb_id, String mb_code, String mb_name, String bi_id, String bi_code, String bi_name, String bo_id, String bo_code, String bo_name, String pk_id, String pk_code, String pk_name, String bsi_id, String bsi_code, String bsi_name, String bt_id, String bt_code, String bt_name, String bk_id, String bk_code, String bk_name, String pm_id, String pm_code, String pm_name, String pb_id, String pb_code, String pb_name, String cb_id, String cb_code, String cb_name, String bap_id, String bap_code, String bap_name, String bac_id, String bac_code, String bac_name, String pay_account_no, String pay_account_name, String pay_account_bank, String en_code1, String en_name1, String clear_account_no, String clear_account_name, String clear_account_bank, String content, String unit, BigDecimal price, BigDecimal amount, String confirm_date, String send_date, String plan_date, String gid_id, String gid_code, String gid_name, String gpp_id, String gpp_code, String gpp_name, String data_type, String hold1_id, String hold1_code, String hold1_name, String hold2_id, String hold2_code, String hold2_name, String hold3_id, String hold3_code, String hold3_name, String hold4_id, String hold4_code, String hold4_name, String hold5_id, String hold5_code, String hold5_name, String hold6_id, String hold6_code, String hold6_name, String hold7_id, String hold7_code, String hold7_name, String hold8_id, String hold8_code, String hold8_name, String hold9_id, String hold9_code, String hold9_name, String hold10_id, String hold10_code, String hold10_name, String hold11_id, String hold11_code, String hold11_name, String hold12_id, String hold12_code, String hold12_name, String hold13_id, String hold13_code, String hold13_name, String hold14_id, String hold14_code, String hold14_name, String hold15_id, String hold15_code, String hold15_name, String hold16_id, String hold16_code, String hold16_name, String hold17_id, String hold17_code, String hold17_name, String hold18_id, String hold18_code, String hold18_name, String hold19_id, String hold19_code, String hold19_name, String hold20_id, String hold20_code, String hold20_name, String hold21_id, String hold21_code, String hold21_name, String hold22_id, String hold22_code, String hold22_name, String hold23_id, String hold23_code, String hold23_name, String hold24_name, String hold24_code, String hold24_id, String hold25_id, String hold25_code, String hold25_name, String hold26_id, String hold26_code, String hold26_name, String hold27_id, String hold27_code, String hold27_name, String hold28_id, String hold28_code, String hold28_name, String hold29_id, String hold29_code, String hold29_name, String hold30_id, String hold30_code, String hold30_name) {
        this.id = id;
        this.bill_no = bill_no;
        this.voucher_type = voucher_type;
        this.fill_mode_code = fill_mode_code;
        this.ccid = ccid;
        this.billtype_code = billtype_code;
        this.rg_code = rg_code;
        this.plan_money = plan_money;
        this.create_date = create_date;
        this.create_user = create_user;
        this.print_date = print_date;
        this.print_num = print_num;
        this.print_user = print_user;
        this.import_date = import_date;
        this.import_user = import_user;
        this.export_date = export_date;
        this.export_user = export_user;
        this.export_num = export_num;
        this.remark = remark;
        this.latest_op_date = latest_op_date;
        this.latest_op_user = latest_op_user;
        this.latest_var = latest_var;
        this.is_valid = is_valid;
        this.is_end = is_end;
        this.accessory_number = accessory_number;
        this.rcid = rcid;
        this.set_month = set_month;
        this.set_year = set_year;
        this.disp_order = disp_order;
        this.en_id = en_id;
        this.en_code = en_code;
        this.en_name = en_name;
        this.bs_id = bs_id;
        this.bs_code = bs_code;
        this.bs_name = bs_name;
        this.mk_id = mk_id;
        this.mk_code = mk_code;
        this.mk_name = mk_name;
        this.bis_id = bis_id;
        this.bis_code = bis_code;
        this.bis_name = bis_name;
        this.file_id = file_id;
        this.file_code = file_code;
        this.file_name = file_name;
        this.bp_id = bp_id;
        this.bp_code = bp_code;
        this.bp_name = bp_name;
        this.bl_id = bl_id;
        this.bl_code = bl_code;
        this.bl_name = bl_name;
        this.mb_id = mb_id;
        this.mb_code = mb_code;
        this.mb_name = mb_name;
        this.bi_id = bi_id;
        this.bi_code = bi_code;
        this.bi_name = bi_name;
        this.bo_id = bo_id;
        this.bo_code = bo_code;
        this.bo_name = bo_name;
        this.pk_id = pk_id;
        this.pk_code = pk_code;
        this.pk_name = pk_name;
        this.bsi_id = bsi_id;
        this.bsi_code = bsi_code;
        this.bsi_name = bsi_name;
        this.bt_id = bt_id;
        this.bt_code = bt_code;
        this.bt_name = bt_name;
        this.bk_id = bk_id;
        this.bk_code = bk_code;
        this.bk_name = bk_name;
        this.pm_id = pm_id;
        this.pm_code = pm_code;
        this.pm_name = pm_name;
        this.pb_id = pb_id;
        this.pb_code = pb_code;
        this.pb_name = pb_name;
        this.cb_id = cb_id;
        this.cb_code = cb_code;
        this.cb_name = cb_name;
        this.bap_id = bap_id;
        this.bap_code = bap_code;
        this.bap_name = bap_name;
        this.bac_id = bac_id;
        this.bac_code = bac_code;
        this.bac_name = bac_name;
        this.pay_account_no = pay_account_no;
        this.pay_account_name = pay_account_name;
        this.pay_account_bank = pay_account_bank;
        this.en_code1 = en_code1;
        this.en_name1 = en_name1;
        this.clear_account_no = clear_account_no;
        this.clear_account_name = clear_account_name;
        this.clear_account_bank = clear_account_bank;
        this.content = content;
        this.unit = unit;
        this.price = price;
        this.amount = amount;
        this.confirm_date = confirm_date;
        this.send_date = send_date;
        this.plan_date = plan_date;
        this.gid_id = gid_id;
        this.gid_code = gid_code;
        this.gid_name = gid_name;
        this.gpp_id = gpp_id;
        this.gpp_code = gpp_code;
        this.gpp_name = gpp_name;
        this.data_type = data_type;
        this.hold1_id = hold1_id;
        this.hold1_code = hold1_code;
        this.hold1_name = hold1_name;
        this.hold2_id = hold2_id;
        this.hold2_code = hold2_code;
        this.hold2_name = hold2_name;
        this.hold3_id = hold3_id;
        this.hold3_code = hold3_code;
        this.hold3_name = hold3_name;
        this.hold4_id = hold4_id;
        this.hold4_code = hold4_code;
        this.hold4_name = hold4_name;
        this.hold5_id = hold5_id;
        this.hold5_code = hold5_code;
        this.hold5_name = hold5_name;
        this.hold6_id = hold6_id;
        this.hold6_code = hold6_code;
        this.hold6_name = hold6_name;
        this.hold7_id = hold7_id;
        this.hold7_code = hold7_code;
        this.hold7_name = hold7_name;
        this.hold8_id = hold8_id;
        this.hold8_code = hold8_code;
        this.hold8_name = hold8_name;
        this.hold9_id = hold9_id;
        this.hold9_code = hold9_code;
        this.hold9_name = hold9_name;
        this.hold10_id = hold10_id;
        this.hold10_code = hold10_code;
        this.hold10_name = hold10_name;
        this.hold11_id = hold11_id;
        this.hold11_code = hold11_code;
        this.hold11_name = hold11_name;
        this.hold12_id = hold12_id;
        this.hold12_code = hold12_code;
        this.hold12_name = hold12_name;
        this.hold13_id = hold13_id;
        this.hold13_code = hold13_code;
        this.hold13_name = hold13_name;
        this.hold14_id = hold14_id;
        this.hold14_code = hold14_code;
        this.hold14_name = hold14_name;
        this.hold15_id = hold15_id;
        this.hold15_code = hold15_code;
        this.hold15_name = hold15_name;
        this.hold16_id = hold16_id;
        this.hold16_code = hold16_code;
        this.hold16_name = hold16_name;
        this.hold17_id = hold17_id;
        this.hold17_code = hold17_code;
        this.hold17_name = hold17_name;
        this.hold18_id = hold18_id;
        this.hold18_code = hold18_code;
        this.hold18_name = hold18_name;
        this.hold19_id = hold19_id;
        this.hold19_code = hold19_code;
        this.hold19_name = hold19_name;
        this.hold20_id = hold20_id;
        this.hold20_code = hold20_code;
        this.hold20_name = hold20_name;
        this.hold21_id = hold21_id;
        this.hold21_code = hold21_code;
        this.hold21_name = hold21_name;
        this.hold22_id = hold22_id;
        this.hold22_code = hold22_code;
        this.hold22_name = hold22_name;
        this.hold23_id = hold23_id;
        this.hold23_code = hold23_code;
        this.hold23_name = hold23_name;
        this.hold24_name = hold24_name;
        this.hold24_code = hold24_code;
        this.hold24_id = hold24_id;
        this.hold25_id = hold25_id;
        this.hold25_code = hold25_code;
        this.hold25_name = hold25_name;
        this.hold26_id = hold26_id;
        this.hold26_code = hold26_code;
        this.hold26_name = hold26_name;
        this.hold27_id = hold27_id;
        this.hold27_code = hold27_code;
        this.hold27_name = hold27_name;
        this.hold28_id = hold28_id;
        this.hold28_code = hold28_code;
        this.hold28_name = hold28_name;
        this.hold29_id = hold29_id;
        this.hold29_code = hold29_code;
        this.hold29_name = hold29_name;
        this.hold30_id = hold30_id;
        this.hold30_code = hold30_code;
        this.hold30_name = hold30_name;
        // These two values are written after every argument, so no parameter can supply them. The
        // no-arg constructor sets origin_model to 1 instead of 0.
        this.origin_model=0;
        this.is_convert=-1;
    }

    /**
     * Builds an empty bean through the setters rather than direct field writes. A subclass that
     * overrides any of these setters therefore has its override run during construction, before
     * the subclass's own fields are initialised. Everything not set here stays null, including id,
     * plan_money and every string field, and is_end stays 0.
     */
    public PlanBillInterface(){
        // Both zeros have scale 0, because new BigDecimal("0") and new BigDecimal(0.0) each give 0
        // with no decimal places. BigDecimal.equals compares scale, so getPrint_num().equals(new
        // BigDecimal("0.00")) is false while compareTo returns 0. Compare amounts with compareTo.
        this.setPrint_num(new BigDecimal("0"));
        this.setExport_num(new BigDecimal(0.0));
        // input_money and advice_money begin at zero here, whereas the other two constructors
        // leave both null.
        this.setInput_money(new BigDecimal(0.0));
        this.setAdvice_money(new BigDecimal(0.0));
        // is_gov is boxed to a non-null 0, so beans from this constructor can be unboxed without a
        // null check, unlike beans from the other constructors.
        this.setIs_gov(new Integer(0));
        // is_convert -1 matches the value set by the full constructor; the six-argument
        // constructor leaves it at 0.
        this.setIs_convert(-1);
        this.setInput_money(new BigDecimal(0.0));
        // origin_model 1 here versus 0 from the other two constructors distinguishes this
        // constructor from the others, until a setter changes the value.
        this.setOrigin_model(1);
        this.setIs_valid(1);//缺省值为1
    }

    /**
     * Sets only the key, the plan amount, the two counters and the two int flags. It does not
     * touch origin_model or is_convert, so both keep Java's int default of 0, not the -1 used for
     * is_convert elsewhere. is_gov, input_money, advice_money, details and every string field
     * other than id stay null.
     */
    public PlanBillInterface(String id,BigDecimal plan_money,BigDecimal print_num,BigDecimal export_num,int is_valid,int is_end) {
        this.id=id;
        this.plan_money=plan_money;
        this.print_num=print_num;
        this.export_num=export_num;
        this.is_valid=is_valid;
        this.is_end=is_end;
    }

    /**
     * Feeds toString. Callers reading it after the no-arg constructor get null until setId runs.
     */
    public String getId() {
        return id;
    }

    /**
     * Replaces the key without any check. equals and hashCode are not overridden, so changing it
     * does not affect how the bean is found in a hash-based collection, but it does change what
     * toString prints.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getVoucher_type() {
        return voucher_type;
    }

    public void setVoucher_type(String voucher_type) {
        this.voucher_type = voucher_type;
    }

    public String getFill_mode_code() {
        return fill_mode_code;
    }

    public void setFill_mode_code(String fill_mode_code) {
        this.fill_mode_code = fill_mode_code;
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

    public String getRg_code() {
        return rg_code;
    }

    public void setRg_code(String rg_code) {
        this.rg_code = rg_code;
    }

    /**
     * May return null; see the field. Callers that add amounts need to test for null first.
     */
    public BigDecimal getPlan_money() {
        return plan_money;
    }

    /**
     * BigDecimal is immutable, so storing the caller's instance without copying cannot let the
     * caller alter the amount afterwards. The scale passed in is kept as given.
     */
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

    /**
     * Returns zero for a no-arg bean, otherwise whatever was last passed in, possibly null.
     */
    public BigDecimal getPrint_num() {
        return print_num;
    }

    /**
     * Does not reject negative values or null.
     */
    public void setPrint_num(BigDecimal print_num) {
        this.print_num = print_num;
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

    public BigDecimal getExport_num() {
        return export_num;
    }

    public void setExport_num(BigDecimal export_num) {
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

    /**
     * Never null, because the field is primitive. No-arg beans report 1; others report the
     * constructor argument until setIs_valid changes it.
     */
    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    /**
     * Reads 0 for no-arg beans, because that constructor leaves the field at Java's int default.
     */
    public int getIs_end() {
        return is_end;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public BigDecimal getAccessory_number() {
        return accessory_number;
    }

    public void setAccessory_number(BigDecimal accessory_number) {
        this.accessory_number = accessory_number;
    }

    public String getRcid() {
        return rcid;
    }

    public void setRcid(String rcid) {
        this.rcid = rcid;
    }

    /**
     * Boxed result that may be null. Of the three constructors, only the full one sets this field.
     */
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

    public BigDecimal getDisp_order() {
        return disp_order;
    }

    public void setDisp_order(BigDecimal disp_order) {
        this.disp_order = disp_order;
    }

    public String getEn_id() {
        return en_id;
    }

    public void setEn_id(String en_id) {
        this.en_id = en_id;
    }

    public String getEn_code() {
        return en_code;
    }

    public void setEn_code(String en_code) {
        this.en_code = en_code;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getBs_id() {
        return bs_id;
    }

    public void setBs_id(String bs_id) {
        this.bs_id = bs_id;
    }

    public String getBs_code() {
        return bs_code;
    }

    public void setBs_code(String bs_code) {
        this.bs_code = bs_code;
    }

    public String getBs_name() {
        return bs_name;
    }

    public void setBs_name(String bs_name) {
        this.bs_name = bs_name;
    }

    public String getMk_id() {
        return mk_id;
    }

    public void setMk_id(String mk_id) {
        this.mk_id = mk_id;
    }

    public String getMk_code() {
        return mk_code;
    }

    public void setMk_code(String mk_code) {
        this.mk_code = mk_code;
    }

    public String getMk_name() {
        return mk_name;
    }

    public void setMk_name(String mk_name) {
        this.mk_name = mk_name;
    }

    public String getBis_id() {
        return bis_id;
    }

    public void setBis_id(String bis_id) {
        this.bis_id = bis_id;
    }

    public String getBis_code() {
        return bis_code;
    }

    public void setBis_code(String bis_code) {
        this.bis_code = bis_code;
    }

    public String getBis_name() {
        return bis_name;
    }

    public void setBis_name(String bis_name) {
        this.bis_name = bis_name;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String getFile_code() {
        return file_code;
    }

    public void setFile_code(String file_code) {
        this.file_code = file_code;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getBp_id() {
        return bp_id;
    }

    public void setBp_id(String bp_id) {
        this.bp_id = bp_id;
    }

    public String getBp_code() {
        return bp_code;
    }

    public void setBp_code(String bp_code) {
        this.bp_code = bp_code;
    }

    public String getBp_name() {
        return bp_name;
    }

    public void setBp_name(String bp_name) {
        this.bp_name = bp_name;
    }

    public String getBl_id() {
        return bl_id;
    }

    public void setBl_id(String bl_id) {
        this.bl_id = bl_id;
    }

    public String getBl_code() {
        return bl_code;
    }

    public void setBl_code(String bl_code) {
        this.bl_code = bl_code;
    }

    public String getBl_name() {
        return bl_name;
    }

    public void setBl_name(String bl_name) {
        this.bl_name = bl_name;
    }

    public String getMb_id() {
        return mb_id;
    }

    public void setMb_id(String mb_id) {
        this.mb_id = mb_id;
    }

    public String getMb_code() {
        return mb_code;
    }

    public void setMb_code(String mb_code) {
        this.mb_code = mb_code;
    }

    public String getMb_name() {
        return mb_name;
    }

    public void setMb_name(String mb_name) {
        this.mb_name = mb_name;
    }

    public String getBi_id() {
        return bi_id;
    }

    public void setBi_id(String bi_id) {
        this.bi_id = bi_id;
    }

    public String getBi_code() {
        return bi_code;
    }

    public void setBi_code(String bi_code) {
        this.bi_code = bi_code;
    }

    public String getBi_name() {
        return bi_name;
    }

    public void setBi_name(String bi_name) {
        this.bi_name = bi_name;
    }

    public String getBo_id() {
        return bo_id;
    }

    public void setBo_id(String bo_id) {
        this.bo_id = bo_id;
    }

    public String getBo_code() {
        return bo_code;
    }

    public void setBo_code(String bo_code) {
        this.bo_code = bo_code;
    }

    public String getBo_name() {
        return bo_name;
    }

    public void setBo_name(String bo_name) {
        this.bo_name = bo_name;
    }

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getPk_code() {
        return pk_code;
    }

    public void setPk_code(String pk_code) {
        this.pk_code = pk_code;
    }

    public String getPk_name() {
        return pk_name;
    }

    public void setPk_name(String pk_name) {
        this.pk_name = pk_name;
    }

    public String getBsi_id() {
        return bsi_id;
    }

    public void setBsi_id(String bsi_id) {
        this.bsi_id = bsi_id;
    }

    public String getBsi_code() {
        return bsi_code;
    }

    public void setBsi_code(String bsi_code) {
        this.bsi_code = bsi_code;
    }

    public String getBsi_name() {
        return bsi_name;
    }

    public void setBsi_name(String bsi_name) {
        this.bsi_name = bsi_name;
    }

    public String getBt_id() {
        return bt_id;
    }

    public void setBt_id(String bt_id) {
        this.bt_id = bt_id;
    }

    public String getBt_code() {
        return bt_code;
    }

    public void setBt_code(String bt_code) {
        this.bt_code = bt_code;
    }

    public String getBt_name() {
        return bt_name;
    }

    public void setBt_name(String bt_name) {
        this.bt_name = bt_name;
    }

    public String getBk_id() {
        return bk_id;
    }

    public void setBk_id(String bk_id) {
        this.bk_id = bk_id;
    }

    public String getBk_code() {
        return bk_code;
    }

    public void setBk_code(String bk_code) {
        this.bk_code = bk_code;
    }

    public String getBk_name() {
        return bk_name;
    }

    public void setBk_name(String bk_name) {
        this.bk_name = bk_name;
    }

    public String getPm_id() {
        return pm_id;
    }

    public void setPm_id(String pm_id) {
        this.pm_id = pm_id;
    }

    public String getPm_code() {
        return pm_code;
    }

    public void setPm_code(String pm_code) {
        this.pm_code = pm_code;
    }

    public String getPm_name() {
        return pm_name;
    }

    public void setPm_name(String pm_name) {
        this.pm_name = pm_name;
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

    public String getCb_id() {
        return cb_id;
    }

    public void setCb_id(String cb_id) {
        this.cb_id = cb_id;
    }

    public String getCb_code() {
        return cb_code;
    }

    public void setCb_code(String cb_code) {
        this.cb_code = cb_code;
    }

    public String getCb_name() {
        return cb_name;
    }

    public void setCb_name(String cb_name) {
        this.cb_name = cb_name;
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

    public String getBac_id() {
        return bac_id;
    }

    public void setBac_id(String bac_id) {
        this.bac_id = bac_id;
    }

    public String getBac_code() {
        return bac_code;
    }

    public void setBac_code(String bac_code) {
        this.bac_code = bac_code;
    }

    public String getBac_name() {
        return bac_name;
    }

    public void setBac_name(String bac_name) {
        this.bac_name = bac_name;
    }

    /**
     * Returns the number exactly as set. Because it is kept as text, leading zeros survive, which
     * a numeric type would drop.
     */
    public String getPay_account_no() {
        return pay_account_no;
    }

    public void setPay_account_no(String pay_account_no) {
        this.pay_account_no = pay_account_no;
    }

    public String getPay_account_name() {
        return pay_account_name;
    }

    public void setPay_account_name(String pay_account_name) {
        this.pay_account_name = pay_account_name;
    }

    public String getPay_account_bank() {
        return pay_account_bank;
    }

    public void setPay_account_bank(String pay_account_bank) {
        this.pay_account_bank = pay_account_bank;
    }

    public String getEn_code1() {
        return en_code1;
    }

    public void setEn_code1(String en_code1) {
        this.en_code1 = en_code1;
    }

    public String getEn_name1() {
        return en_name1;
    }

    public void setEn_name1(String en_name1) {
        this.en_name1 = en_name1;
    }

    public String getClear_account_no() {
        return clear_account_no;
    }

    public void setClear_account_no(String clear_account_no) {
        this.clear_account_no = clear_account_no;
    }

    public String getClear_account_name() {
        return clear_account_name;
    }

    public void setClear_account_name(String clear_account_name) {
        this.clear_account_name = clear_account_name;
    }

    public String getClear_account_bank() {
        return clear_account_bank;
    }

    public void setClear_account_bank(String clear_account_bank) {
        this.clear_account_bank = clear_account_bank;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Returns the stored price without recomputing it from amount or any other field.
     */
    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getConfirm_date() {
        return confirm_date;
    }

    public void setConfirm_date(String confirm_date) {
        this.confirm_date = confirm_date;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(String plan_date) {
        this.plan_date = plan_date;
    }

    public String getGid_id() {
        return gid_id;
    }

    public void setGid_id(String gid_id) {
        this.gid_id = gid_id;
    }

    public String getGid_code() {
        return gid_code;
    }

    public void setGid_code(String gid_code) {
        this.gid_code = gid_code;
    }

    public String getGid_name() {
        return gid_name;
    }

    public void setGid_name(String gid_name) {
        this.gid_name = gid_name;
    }

    public String getGpp_id() {
        return gpp_id;
    }

    public void setGpp_id(String gpp_id) {
        this.gpp_id = gpp_id;
    }

    public String getGpp_code() {
        return gpp_code;
    }

    public void setGpp_code(String gpp_code) {
        this.gpp_code = gpp_code;
    }

    public String getGpp_name() {
        return gpp_name;
    }

    public void setGpp_name(String gpp_name) {
        this.gpp_name = gpp_name;
    }

    public String getData_type() {
        return data_type;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    /**
     * Each hold getter and setter below touches only its own field; there is no bulk copy of all
     * thirty slots.
     */
    public String getHold1_id() {
        return hold1_id;
    }

    public void setHold1_id(String hold1_id) {
        this.hold1_id = hold1_id;
    }

    public String getHold1_code() {
        return hold1_code;
    }

    public void setHold1_code(String hold1_code) {
        this.hold1_code = hold1_code;
    }

    public String getHold1_name() {
        return hold1_name;
    }

    public void setHold1_name(String hold1_name) {
        this.hold1_name = hold1_name;
    }

    public String getHold2_id() {
        return hold2_id;
    }

    public void setHold2_id(String hold2_id) {
        this.hold2_id = hold2_id;
    }

    public String getHold2_code() {
        return hold2_code;
    }

    public void setHold2_code(String hold2_code) {
        this.hold2_code = hold2_code;
    }

    public String getHold2_name() {
        return hold2_name;
    }

    public void setHold2_name(String hold2_name) {
        this.hold2_name = hold2_name;
    }

    public String getHold3_id() {
        return hold3_id;
    }

    public void setHold3_id(String hold3_id) {
        this.hold3_id = hold3_id;
    }

    public String getHold3_code() {
        return hold3_code;
    }

    public void setHold3_code(String hold3_code) {
        this.hold3_code = hold3_code;
    }

    public String getHold3_name() {
        return hold3_name;
    }

    public void setHold3_name(String hold3_name) {
        this.hold3_name = hold3_name;
    }

    public String getHold4_id() {
        return hold4_id;
    }

    public void setHold4_id(String hold4_id) {
        this.hold4_id = hold4_id;
    }

    public String getHold4_code() {
        return hold4_code;
    }

    public void setHold4_code(String hold4_code) {
        this.hold4_code = hold4_code;
    }

    public String getHold4_name() {
        return hold4_name;
    }

    public void setHold4_name(String hold4_name) {
        this.hold4_name = hold4_name;
    }

    public String getHold5_id() {
        return hold5_id;
    }

    public void setHold5_id(String hold5_id) {
        this.hold5_id = hold5_id;
    }

    public String getHold5_code() {
        return hold5_code;
    }

    public void setHold5_code(String hold5_code) {
        this.hold5_code = hold5_code;
    }

    public String getHold5_name() {
        return hold5_name;
    }

    public void setHold5_name(String hold5_name) {
        this.hold5_name = hold5_name;
    }

    public String getHold6_id() {
        return hold6_id;
    }

    public void setHold6_id(String hold6_id) {
        this.hold6_id = hold6_id;
    }

    public String getHold6_code() {
        return hold6_code;
    }

    public void setHold6_code(String hold6_code) {
        this.hold6_code = hold6_code;
    }

    public String getHold6_name() {
        return hold6_name;
    }

    public void setHold6_name(String hold6_name) {
        this.hold6_name = hold6_name;
    }

    public String getHold7_id() {
        return hold7_id;
    }

    public void setHold7_id(String hold7_id) {
        this.hold7_id = hold7_id;
    }

    public String getHold7_code() {
        return hold7_code;
    }

    public void setHold7_code(String hold7_code) {
        this.hold7_code = hold7_code;
    }

    public String getHold7_name() {
        return hold7_name;
    }

    public void setHold7_name(String hold7_name) {
        this.hold7_name = hold7_name;
    }

    public String getHold8_id() {
        return hold8_id;
    }

    public void setHold8_id(String hold8_id) {
        this.hold8_id = hold8_id;
    }

    public String getHold8_code() {
        return hold8_code;
    }

    public void setHold8_code(String hold8_code) {
        this.hold8_code = hold8_code;
    }

    public String getHold8_name() {
        return hold8_name;
    }

    public void setHold8_name(String hold8_name) {
        this.hold8_name = hold8_name;
    }

    public String getHold9_id() {
        return hold9_id;
    }

    public void setHold9_id(String hold9_id) {
        this.hold9_id = hold9_id;
    }

    public String getHold9_code() {
        return hold9_code;
    }

    public void setHold9_code(String hold9_code) {
        this.hold9_code = hold9_code;
    }

    public String getHold9_name() {
        return hold9_name;
    }

    public void setHold9_name(String hold9_name) {
        this.hold9_name = hold9_name;
    }

    public String getHold10_id() {
        return hold10_id;
    }

    public void setHold10_id(String hold10_id) {
        this.hold10_id = hold10_id;
    }

    public String getHold10_code() {
        return hold10_code;
    }

    public void setHold10_code(String hold10_code) {
        this.hold10_code = hold10_code;
    }

    public String getHold10_name() {
        return hold10_name;
    }

    public void setHold10_name(String hold10_name) {
        this.hold10_name = hold10_name;
    }

    public String getHold11_id() {
        return hold11_id;
    }

    public void setHold11_id(String hold11_id) {
        this.hold11_id = hold11_id;
    }

    public String getHold11_code() {
        return hold11_code;
    }

    public void setHold11_code(String hold11_code) {
        this.hold11_code = hold11_code;
    }

    public String getHold11_name() {
        return hold11_name;
    }

    public void setHold11_name(String hold11_name) {
        this.hold11_name = hold11_name;
    }

    public String getHold12_id() {
        return hold12_id;
    }

    public void setHold12_id(String hold12_id) {
        this.hold12_id = hold12_id;
    }

    public String getHold12_code() {
        return hold12_code;
    }

    public void setHold12_code(String hold12_code) {
        this.hold12_code = hold12_code;
    }

    public String getHold12_name() {
        return hold12_name;
    }

    public void setHold12_name(String hold12_name) {
        this.hold12_name = hold12_name;
    }

    public String getHold13_id() {
        return hold13_id;
    }

    public void setHold13_id(String hold13_id) {
        this.hold13_id = hold13_id;
    }

    public String getHold13_code() {
        return hold13_code;
    }

    public void setHold13_code(String hold13_code) {
        this.hold13_code = hold13_code;
    }

    public String getHold13_name() {
        return hold13_name;
    }

    public void setHold13_name(String hold13_name) {
        this.hold13_name = hold13_name;
    }

    public String getHold14_id() {
        return hold14_id;
    }

    public void setHold14_id(String hold14_id) {
        this.hold14_id = hold14_id;
    }

    public String getHold14_code() {
        return hold14_code;
    }

    public void setHold14_code(String hold14_code) {
        this.hold14_code = hold14_code;
    }

    public String getHold14_name() {
        return hold14_name;
    }

    public void setHold14_name(String hold14_name) {
        this.hold14_name = hold14_name;
    }

    public String getHold15_id() {
        return hold15_id;
    }

    public void setHold15_id(String hold15_id) {
        this.hold15_id = hold15_id;
    }

    public String getHold15_code() {
        return hold15_code;
    }

    public void setHold15_code(String hold15_code) {
        this.hold15_code = hold15_code;
    }

    public String getHold15_name() {
        return hold15_name;
    }

    public void setHold15_name(String hold15_name) {
        this.hold15_name = hold15_name;
    }

    public String getHold16_id() {
        return hold16_id;
    }

    public void setHold16_id(String hold16_id) {
        this.hold16_id = hold16_id;
    }

    public String getHold16_code() {
        return hold16_code;
    }

    public void setHold16_code(String hold16_code) {
        this.hold16_code = hold16_code;
    }

    public String getHold16_name() {
        return hold16_name;
    }

    public void setHold16_name(String hold16_name) {
        this.hold16_name = hold16_name;
    }

    public String getHold17_id() {
        return hold17_id;
    }

    public void setHold17_id(String hold17_id) {
        this.hold17_id = hold17_id;
    }

    public String getHold17_code() {
        return hold17_code;
    }

    public void setHold17_code(String hold17_code) {
        this.hold17_code = hold17_code;
    }

    public String getHold17_name() {
        return hold17_name;
    }

    public void setHold17_name(String hold17_name) {
        this.hold17_name = hold17_name;
    }

    public String getHold18_id() {
        return hold18_id;
    }

    public void setHold18_id(String hold18_id) {
        this.hold18_id = hold18_id;
    }

    public String getHold18_code() {
        return hold18_code;
    }

    public void setHold18_code(String hold18_code) {
        this.hold18_code = hold18_code;
    }

    public String getHold18_name() {
        return hold18_name;
    }

    public void setHold18_name(String hold18_name) {
        this.hold18_name = hold18_name;
    }

    public String getHold19_id() {
        return hold19_id;
    }

    public void setHold19_id(String hold19_id) {
        this.hold19_id = hold19_id;
    }

    public String getHold19_code() {
        return hold19_code;
    }

    public void setHold19_code(String hold19_code) {
        this.hold19_code = hold19_code;
    }

    public String getHold19_name() {
        return hold19_name;
    }

    public void setHold19_name(String hold19_name) {
        this.hold19_name = hold19_name;
    }

    public String getHold20_id() {
        return hold20_id;
    }

    public void setHold20_id(String hold20_id) {
        this.hold20_id = hold20_id;
    }

    public String getHold20_code() {
        return hold20_code;
    }

    public void setHold20_code(String hold20_code) {
        this.hold20_code = hold20_code;
    }

    public String getHold20_name() {
        return hold20_name;
    }

    public void setHold20_name(String hold20_name) {
        this.hold20_name = hold20_name;
    }

    public String getHold21_id() {
        return hold21_id;
    }

    public void setHold21_id(String hold21_id) {
        this.hold21_id = hold21_id;
    }

    public String getHold21_code() {
        return hold21_code;
    }

    public void setHold21_code(String hold21_code) {
        this.hold21_code = hold21_code;
    }

    public String getHold21_name() {
        return hold21_name;
    }

    public void setHold21_name(String hold21_name) {
        this.hold21_name = hold21_name;
    }

    public String getHold22_id() {
        return hold22_id;
    }

    public void setHold22_id(String hold22_id) {
        this.hold22_id = hold22_id;
    }

    public String getHold22_code() {
        return hold22_code;
    }

    public void setHold22_code(String hold22_code) {
        this.hold22_code = hold22_code;
    }

    public String getHold22_name() {
        return hold22_name;
    }

    public void setHold22_name(String hold22_name) {
        this.hold22_name = hold22_name;
    }

    public String getHold23_id() {
        return hold23_id;
    }

    public void setHold23_id(String hold23_id) {
        this.hold23_id = hold23_id;
    }

    public String getHold23_code() {
        return hold23_code;
    }

    public void setHold23_code(String hold23_code) {
        this.hold23_code = hold23_code;
    }

    public String getHold23_name() {
        return hold23_name;
    }

    public void setHold23_name(String hold23_name) {
        this.hold23_name = hold23_name;
    }

    /**
     * The slot-24 accessors appear in name, code, id order, matching the field declarations. Each
     * still reads or writes only its own field.
     */
    public String getHold24_name() {
        return hold24_name;
    }

    public void setHold24_name(String hold24_name) {
        this.hold24_name = hold24_name;
    }

    public String getHold24_code() {
        return hold24_code;
    }

    public void setHold24_code(String hold24_code) {
        this.hold24_code = hold24_code;
    }

    public String getHold24_id() {
        return hold24_id;
    }

    public void setHold24_id(String hold24_id) {
        this.hold24_id = hold24_id;
    }

    public String getHold25_id() {
        return hold25_id;
    }

    public void setHold25_id(String hold25_id) {
        this.hold25_id = hold25_id;
    }

    public String getHold25_code() {
        return hold25_code;
    }

    public void setHold25_code(String hold25_code) {
        this.hold25_code = hold25_code;
    }

    public String getHold25_name() {
        return hold25_name;
    }

    public void setHold25_name(String hold25_name) {
        this.hold25_name = hold25_name;
    }

    public String getHold26_id() {
        return hold26_id;
    }

    public void setHold26_id(String hold26_id) {
        this.hold26_id = hold26_id;
    }

    public String getHold26_code() {
        return hold26_code;
    }

    public void setHold26_code(String hold26_code) {
        this.hold26_code = hold26_code;
    }

    public String getHold26_name() {
        return hold26_name;
    }

    public void setHold26_name(String hold26_name) {
        this.hold26_name = hold26_name;
    }

    public String getHold27_id() {
        return hold27_id;
    }

    public void setHold27_id(String hold27_id) {
        this.hold27_id = hold27_id;
    }

    public String getHold27_code() {
        return hold27_code;
    }

    public void setHold27_code(String hold27_code) {
        this.hold27_code = hold27_code;
    }

    public String getHold27_name() {
        return hold27_name;
    }

    public void setHold27_name(String hold27_name) {
        this.hold27_name = hold27_name;
    }

    public String getHold28_id() {
        return hold28_id;
    }

    public void setHold28_id(String hold28_id) {
        this.hold28_id = hold28_id;
    }

    public String getHold28_code() {
        return hold28_code;
    }

    public void setHold28_code(String hold28_code) {
        this.hold28_code = hold28_code;
    }

    public String getHold28_name() {
        return hold28_name;
    }

    public void setHold28_name(String hold28_name) {
        this.hold28_name = hold28_name;
    }

    public String getHold29_id() {
        return hold29_id;
    }

    public void setHold29_id(String hold29_id) {
        this.hold29_id = hold29_id;
    }

    public String getHold29_code() {
        return hold29_code;
    }

    public void setHold29_code(String hold29_code) {
        this.hold29_code = hold29_code;
    }

    public String getHold29_name() {
        return hold29_name;
    }

    public void setHold29_name(String hold29_name) {
        this.hold29_name = hold29_name;
    }

    /**
     * Slot 30 is the last one; there is no hold31 field, so code that loops over slot numbers must
     * stop at 30.
     */
    public String getHold30_id() {
        return hold30_id;
    }

    public void setHold30_id(String hold30_id) {
        this.hold30_id = hold30_id;
    }

    public String getHold30_code() {
        return hold30_code;
    }

    public void setHold30_code(String hold30_code) {
        this.hold30_code = hold30_code;
    }

    public String getHold30_name() {
        return hold30_name;
    }

    public void setHold30_name(String hold30_name) {
        this.hold30_name = hold30_name;
    }

    /**
     * Builds commons-lang ToStringBuilder output in its default style: the full class name, '@',
     * the identity hash code in hex, then [id=value]. A null id prints as <null>. Every other
     * field is left out, so two beans with the same id print alike apart from the hash code, and
     * log lines show no amounts or account numbers.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("id", getId())
                .toString();
    }

    /**
     * Returns -1 after the no-arg or full constructor and 0 after the six-argument one, unless
     * setIs_convert has stored another value.
     */
    public int getIs_convert() {
        return is_convert;
    }

    /**
     * Accepts any int. The constructors use only -1 and 0, and nothing else in this class reads
     * the value.
     */
    public void setIs_convert(int is_convert) {
        this.is_convert = is_convert;
    }

    /**
     * Each payee getter returns null until its matching setter runs, since no constructor fills
     * these fields.
     */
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

    /**
     * Zero after the no-arg constructor, null after the others. The zero has scale 0, so use
     * compareTo rather than equals when testing it against other zero amounts.
     */
    public BigDecimal getAdvice_money() {
        return advice_money;
    }

    /**
     * Accepts null, which replaces the zero default set by the no-arg constructor.
     */
    public void setAdvice_money(BigDecimal advice_money) {
        this.advice_money = advice_money;
    }

    /**
     * Same defaults as advice_money: zero from the no-arg constructor and null from the other two.
     */
    public BigDecimal getInput_money() {
        return input_money;
    }

    /**
     * The no-arg constructor calls this twice with equal zero values, so the field ends at zero.
     * Because it runs from the constructor, a subclass override of this setter also runs at that
     * point.
     */
    public void setInput_money(BigDecimal input_money) {
        this.input_money = input_money;
    }
}
