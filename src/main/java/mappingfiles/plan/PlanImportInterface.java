/*
 * Holds one plan import record as a serializable bean whose state is a long run of private fields,
 * mostly String id, code and name triples, plus BigDecimal amounts and int or Integer flags, each
 * exposed through a getter and setter that store or return the reference with no checks or
 * conversion. Three constructors set different defaults: the no-argument one seeds zero amounts
 * and flag values through the setters, the long positional one copies its arguments and fixes
 * origin_model to 0 and is_convert to -1, and the six-argument one sets only id, money, counters
 * and two flags. No method reads another field except toString, which reports only the id. Nothing
 * is synchronized, so an instance shared across threads needs outside locking.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * With no serialVersionUID declared, the runtime derives one from the class shape, so adding,
 * removing or retyping a field or member changes it and makes previously serialized instances fail
 * to read back with InvalidClassException.
 */
@SuppressWarnings("serial")
public class PlanImportInterface implements Serializable{

	/**
	 * Every constructor assigns id, and it is the only field that toString prints.
	 */
	private String id;
	private String bill_no;
	private String voucher_type;
	private String fill_mode_code;
	private String ccid;
	private String billtype_code;
	private String rg_code;
	/**
	 * Left null by the no-argument constructor, unlike print_num and export_num, so callers doing
	 * arithmetic on it after that constructor must set it first.
	 */
	private BigDecimal plan_money;
	/**
	 * Dates are kept as plain Strings; nothing here parses or checks their format, so sorting or
	 * comparing them is lexicographic and only matches date order if every writer uses the same
	 * fixed-width layout.
	 */
	private String create_date;
	private String create_user;
	private String print_date;
	/**
	 * Counters are BigDecimal rather than int, so they can be null; only the no-argument
	 * constructor guarantees a zero start.
	 */
	private BigDecimal print_num;
	private String print_user;
	private String import_date;
	private String import_user;
	private String export_date;
	private String export_user;
	private BigDecimal export_num;
	private String remark;
	private String latest_op_date;
	private String latest_op_user;
	private String latest_var;
	/**
	 * Primitive int, so it reads 0 when no constructor or setter assigns it; the no-argument
	 * constructor sets 1, while the two argument-taking constructors copy whatever the caller
	 * passes.
	 */
	private int is_valid;
	/**
	 * No default is written by the no-argument constructor, so it stays 0 there.
	 */
	private int is_end;
	private BigDecimal accessory_number;
	private String rcid;
	/**
	 * Boxed Integer, so set_month and set_year may be null; unboxing either into an int throws
	 * NullPointerException.
	 */
	private Integer set_month;
	private Integer set_year;
	private BigDecimal disp_order;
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
	private String pay_account_no;
	private String pay_account_name;
	private String pay_account_bank;
	/**
	 * A second en code and name pair with no matching id field, stored independently of en_id,
	 * en_code and en_name.
	 */
	private String en_code1;
	private String en_name1;
	private String clear_account_no;
	private String clear_account_name;
	private String clear_account_bank;
	private String content;
	private String unit;
	private BigDecimal price;
	private BigDecimal amount;
	private String confirm_date;
	private String send_date;
	private String plan_date;
	
	
	/**
	 * gpp_id sits among the gid fields while gpp_code and gpp_name are declared further down; the
	 * long constructor takes them as gidId, gidCode, gidName, gppId, gppCode, gppName, which is
	 * the order positional callers must follow.
	 */
	private String gid_id;
	private String gid_code;
	private String gpp_id;
	private String gid_name;
	
	/**
	 * The gb, gpplan, saltag and sm triples appear in no constructor, so they are null until their
	 * setters run.
	 */
	private String gb_id;
	private String gb_code;
	private String gb_name;
	
	private String gpplan_id;
	private String gpplan_code;
	private String gpplan_name;
	
	
	private String saltag_id;
	private String saltag_code;
	private String saltag_name;
	
	
	private String sm_name;
	private String sm_code;
	private String sm_id;
	
	private String	gpp_code;
	private String	gpp_name;
	
	/**
	 * gpp_code and gpp_name are filled by the long constructor or by these setters; the
	 * no-argument and six-argument constructors leave them null.
	 */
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

	/**
	 * Returns the boxed value, which is 0 after the no-argument constructor but null after either
	 * other constructor, so unboxing it without a null check can throw; the field it reads is
	 * declared further down, which Java allows inside method bodies.
	 */
	public Integer getIs_gov() {
		return is_gov;
	}

	public void setIs_gov(Integer is_gov) {
		this.is_gov = is_gov;
	}

	/**
	 * Thirty hold triples follow, each id, code and name, with one exception: hold24 is declared
	 * name, code, id, and its constructor parameters come in that same order.
	 */
	private String data_type;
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

	/**
	 * The payee, budget_vou and inpm triples are set only through setters; no constructor writes
	 * them.
	 */
	private String payee_account_no;
	private String payee_account_name;
	private String payee_account_bank;

	private String budget_vou_id;
	private String budget_vou_name;
	private String budget_vou_code;

	/**
	 * Set to 1 by the no-argument constructor and 0 by the long one; the six-argument constructor
	 * does not touch it, so it also reads 0 there.
	 */
	private int origin_model;
	/**
	 * Both the no-argument and long constructors set this to -1, but the six-argument constructor
	 * leaves the int default, so is_convert reads 0 on that path.
	 */
	private int is_convert;
	private String inpm_id;
	private String inpm_code;
	private String inpm_name;
	/**
	 * Raw List stored by reference; serializing this object also serializes the list, so every
	 * element must itself be Serializable or writing fails with NotSerializableException.
	 */
	private List details;
	
	//录入金额
	private BigDecimal input_money;
	//转入金额
	private BigDecimal advice_money;
	/**
	 * Boxed, unlike is_flag and is_valid, which lets it be null on the constructor paths that do
	 * not call setIs_gov.
	 */
	private Integer    is_gov;
	/**
	 * No constructor assigns is_flag, so it starts at 0 on every path.
	 */
	private int is_flag;
	
	/**
	 * Set only by setFromctrlid; null otherwise.
	 */
	private String fromctrlid;
	
	//可用金额
	private BigDecimal canuse_money;
	/**
	 * The inpm getters and setters do not interact with pm_id, pm_code or pm_name; the two groups
	 * are stored separately.
	 */
	public String getInpm_code() {
		return inpm_code;
	}

	/**
	 * Hands back the stored list itself rather than a copy, so adding or removing elements through
	 * the returned reference changes this object's details; null until setDetails is called.
	 */
	public List getDetails() {
		return details;
	}

	/**
	 * Keeps the caller's list instance, so later changes the caller makes to that list show
	 * through getDetails.
	 */
	public void setDetails(List details) {
		this.details = details;
	}

	/**
	 * The parameter name differs from the field, which is why the plain assignment reaches the
	 * field; renaming the parameter to inpm_code would need this. to avoid assigning the parameter
	 * to itself.
	 */
	public void setInpm_code(String inpmCode) {
		inpm_code = inpmCode;
	}

	public String getInpm_id() {
		return inpm_id;
	}

	public void setInpm_id(String inpmId) {
		inpm_id = inpmId;
	}

	public String getInpm_name() {
		return inpm_name;
	}

	public void setInpm_name(String inpmName) {
		inpm_name = inpmName;
	}

	public int getOrigin_model() {
		return origin_model;
	}

	/**
	 * Accepts any int; nothing here restricts origin_model to the 0 and 1 the constructors write.
	 */
	public void setOrigin_model(int originModel) {
		origin_model = originModel;
	}

	/**
	 * Positional constructor whose parameters are mostly Strings, so swapping two arguments still
	 * compiles and silently stores values in the wrong fields; the order must match exactly,
	 * including hold24 taking name, code, id. It does not set input_money, advice_money, is_gov,
	 * canuse_money, details, is_flag, fromctrlid, or the payee, budget_vou, inpm, gb, gpplan,
	 * saltag and sm fields.
	 */
	public PlanImportInterface(String id, String billNo, String voucherType,
			String fillModeCode, String ccid, String billtypeCode,
			String rgCode, BigDecimal planMoney, String createDate,
			String createUser, String printDate, BigDecimal printNum,
			String printUser, String importDate, String importUser,
			String exportDate, String exportUser, BigDecimal exportNum,
			String remark, String latestOpDate, String latestOpUser,
			String latestVar, int isValid, int isEnd,
			BigDecimal accessoryNumber, String rcid, Integer setMonth,
			Integer setYear, BigDecimal dispOrder, String enId, String enCode,
			String enName, String bsId, String bsCode, String bsName,
			String mkId, String mkCode, String mkName, String bisId,
			String bisCode, String bisName, String fileId, String fileCode,
			String fileName, String bpId, String bpCode, String bpName,
			String blId, String blCode, String blName, String mbId,
			String mbCode, String mbName, String biId, String biCode,
			String biName, String boId, String boCode, String boName,
			String pkId, String pkCode, String pkName, String bsiId,
			String bsiCode, String bsiName, String btId, String btCode,
			String btName, String bkId, String bkCode, String bkName,
			String pmId, String pmCode, String pmName, String pbId,
			String pbCode, String pbName, String cbId, String cbCode,
			String cbName, String bapId, String bapCode, String bapName,
			String bacId, String bacCode, String bacName, String payAccountNo,
			String payAccountName, String payAccountBank, String enCode1,
			String enName1, String clearAccountNo, String clearAccountName,
			String clearAccountBank, String content, String unit,
			BigDecimal price, BigDecimal amount, String confirmDate,
			String sendDate, String planDate, String gidId, String gidCode,
			String gidName, String gppId, String gppCode, String gppName,
			String dataType, String hold1Id, String hold1Code, String hold1Name,
			String hold2Id, String hold2Code, String hold2Name, String hold3Id,
			String hold3Code, String hold3Name, String hold4Id,
			String hold4Code, String hold4Name, String hold5Id,
			String hold5Code, String hold5Name, String hold6Id,
			String hold6Code, String hold6Name, String hold7Id,
			String hold7Code, String hold7Name, String hold8Id,
			String hold8Code, String hold8Name, String hold9Id,
			String hold9Code, String hold9Name, String hold10Id,
			String hold10Code, String hold10Name, String hold11Id,
			String hold11Code, String hold11Name, String hold12Id,
			String hold12Code, String hold12Name, String hold13Id,
			String hold13Code, String hold13Name, String hold14Id,
			String hold14Code, String hold14Name, String hold15Id,
			String hold15Code, String hold15Name, String hold16Id,
			String hold16Code, String hold16Name, String hold17Id,
			String hold17Code, String hold17Name, String hold18Id,
			String hold18Code, String hold18Name, String hold19Id,
			String hold19Code, String hold19Name, String hold20Id,
			String hold20Code, String hold20Name, String hold21Id,
			String hold21Code, String hold21Name, String hold22Id,
			String hold22Code, String hold22Name, String hold23Id,
			String hold23Code, String hold23Name, String hold24Name,
			String hold24Code, String hold24Id, String hold25Id,
			String hold25Code, String hold25Name, String hold26Id,
			String hold26Code, String hold26Name, String hold27Id,
			String hold27Code, String hold27Name, String hold28Id,
			String hold28Code, String hold28Name, String hold29Id,
			String hold29Code, String hold29Name, String hold30Id,
			String hold30Code, String hold30Name) {
		// Calls Object's constructor, the same thing the compiler would insert without this line.
		super();
		this.id = id;
		this.bill_no = billNo;
		this.voucher_type = voucherType;
		this.fill_mode_code = fillModeCode;
		this.ccid = ccid;
		this.billtype_code = billtypeCode;
		this.rg_code = rgCode;
		// Stored as passed with no scale change, and null is accepted.
		this.plan_money = planMoney;
		this.create_date = createDate;
		this.create_user = createUser;
		this.print_date = printDate;
		// Unlike the no-argument path, no zero default is applied, so print_num and export_num are
		// null if the caller passes null.
		this.print_num = printNum;
		this.print_user = printUser;
		this.import_date = importDate;
		this.import_user = importUser;
		this.export_date = exportDate;
		this.export_user = exportUser;
		this.export_num = exportNum;
		this.remark = remark;
		this.latest_op_date = latestOpDate;
		this.latest_op_user = latestOpUser;
		this.latest_var = latestVar;
		// Both flags are primitive int, so callers must supply a value; there is no null here.
		this.is_valid = isValid;
		this.is_end = isEnd;
		this.accessory_number = accessoryNumber;
		this.rcid = rcid;
		this.set_month = setMonth;
		this.set_year = setYear;
		this.disp_order = dispOrder;
		this.en_id = enId;
		this.en_code = enCode;
		this.en_name = enName;
		this.bs_id = bsId;
		this.bs_code = bsCode;
		this.bs_name = bsName;
		this.mk_id = mkId;
		this.mk_code = mkCode;
		this.mk_name = mkName;
		this.bis_id = bisId;
		this.bis_code = bisCode;
		this.bis_name = bisName;
		this.file_id = fileId;
		this.file_code = fileCode;
		this.file_name = fileName;
		this.bp_id = bpId;
		this.bp_code = bpCode;
		this.bp_name = bpName;
		this.bl_id = blId;
		this.bl_code = blCode;
		this.bl_name = blName;
		this.mb_id = mbId;
		this.mb_code = mbCode;
		this.mb_name = mbName;
		this.bi_id = biId;
		this.bi_code = biCode;
		this.bi_name = biName;
		this.bo_id = boId;
		this.bo_code = boCode;
		this.bo_name = boName;
		this.pk_id = pkId;
		this.pk_code = pkCode;
		this.pk_name = pkName;
		this.bsi_id = bsiId;
		this.bsi_code = bsiCode;
		this.bsi_name = bsiName;
		this.bt_id = btId;
		this.bt_code = btCode;
		this.bt_name = btName;
		this.bk_id = bkId;
		this.bk_code = bkCode;
		this.bk_name = bkName;
		this.pm_id = pmId;
		this.pm_code = pmCode;
		this.pm_name = pmName;
		this.pb_id = pbId;
		this.pb_code = pbCode;
		this.pb_name = pbName;
		this.cb_id = cbId;
		this.cb_code = cbCode;
		this.cb_name = cbName;
		this.bap_id = bapId;
		this.bap_code = bapCode;
		this.bap_name = bapName;
		this.bac_id = bacId;
		this.bac_code = bacCode;
		this.bac_name = bacName;
		this.pay_account_no = payAccountNo;
		this.pay_account_name = payAccountName;
		this.pay_account_bank = payAccountBank;
		// Copied into the second en pair, not into en_code or en_name.
		this.en_code1 = enCode1;
		this.en_name1 = enName1;
		this.clear_account_no = clearAccountNo;
		this.clear_account_name = clearAccountName;
		this.clear_account_bank = clearAccountBank;
		this.content = content;
		this.unit = unit;
		this.price = price;
		this.amount = amount;
		this.confirm_date = confirmDate;
		this.send_date = sendDate;
		this.plan_date = planDate;
		// gid and gpp values are assigned here in parameter order, including gpp_id even though
		// the field is declared among the gid fields.
		this.gid_id = gidId;
		this.gid_code = gidCode;
		this.gid_name = gidName;
		this.gpp_id = gppId;
		this.gpp_code = gppCode;
		this.gpp_name = gppName;
		this.data_type = dataType;
		this.hold1_id = hold1Id;
		this.hold1_code = hold1Code;
		this.hold1_name = hold1Name;
		this.hold2_id = hold2Id;
		this.hold2_code = hold2Code;
		this.hold2_name = hold2Name;
		this.hold3_id = hold3Id;
		this.hold3_code = hold3Code;
		this.hold3_name = hold3Name;
		this.hold4_id = hold4Id;
		this.hold4_code = hold4Code;
		this.hold4_name = hold4Name;
		this.hold5_id = hold5Id;
		this.hold5_code = hold5Code;
		this.hold5_name = hold5Name;
		this.hold6_id = hold6Id;
		this.hold6_code = hold6Code;
		this.hold6_name = hold6Name;
		this.hold7_id = hold7Id;
		this.hold7_code = hold7Code;
		this.hold7_name = hold7Name;
		this.hold8_id = hold8Id;
		this.hold8_code = hold8Code;
		this.hold8_name = hold8Name;
		this.hold9_id = hold9Id;
		this.hold9_code = hold9Code;
		this.hold9_name = hold9Name;
		this.hold10_id = hold10Id;
		this.hold10_code = hold10Code;
		this.hold10_name = hold10Name;
		this.hold11_id = hold11Id;
		this.hold11_code = hold11Code;
		this.hold11_name = hold11Name;
		this.hold12_id = hold12Id;
		this.hold12_code = hold12Code;
		this.hold12_name = hold12Name;
		this.hold13_id = hold13Id;
		this.hold13_code = hold13Code;
		this.hold13_name = hold13Name;
		this.hold14_id = hold14Id;
		this.hold14_code = hold14Code;
		this.hold14_name = hold14Name;
		this.hold15_id = hold15Id;
		this.hold15_code = hold15Code;
		this.hold15_name = hold15Name;
		this.hold16_id = hold16Id;
		this.hold16_code = hold16Code;
		this.hold16_name = hold16Name;
		this.hold17_id = hold17Id;
		this.hold17_code = hold17Code;
		this.hold17_name = hold17Name;
		this.hold18_id = hold18Id;
		this.hold18_code = hold18Code;
		this.hold18_name = hold18Name;
		this.hold19_id = hold19Id;
		this.hold19_code = hold19Code;
		this.hold19_name = hold19Name;
		this.hold20_id = hold20Id;
		this.hold20_code = hold20Code;
		this.hold20_name = hold20Name;
		this.hold21_id = hold21Id;
		this.hold21_code = hold21Code;
		this.hold21_name = hold21Name;
		this.hold22_id = hold22Id;
		this.hold22_code = hold22Code;
		this.hold22_name = hold22Name;
		this.hold23_id = hold23Id;
		this.hold23_code = hold23Code;
		this.hold23_name = hold23Name;
		// hold24 is copied name first, then code, then id, matching its parameter order; each
		// field still receives the argument of the same name.
		this.hold24_name = hold24Name;
		this.hold24_code = hold24Code;
		this.hold24_id = hold24Id;
		this.hold25_id = hold25Id;
		this.hold25_code = hold25Code;
		this.hold25_name = hold25Name;
		this.hold26_id = hold26Id;
		this.hold26_code = hold26Code;
		this.hold26_name = hold26Name;
		this.hold27_id = hold27Id;
		this.hold27_code = hold27Code;
		this.hold27_name = hold27Name;
		this.hold28_id = hold28Id;
		this.hold28_code = hold28Code;
		this.hold28_name = hold28Name;
		this.hold29_id = hold29Id;
		this.hold29_code = hold29Code;
		this.hold29_name = hold29Name;
		this.hold30_id = hold30Id;
		this.hold30_code = hold30Code;
		this.hold30_name = hold30Name;
	
		// Only the long constructor combines origin_model 0 with is_convert -1; for example an
		// object built here returns 0 from getOrigin_model while one from the no-argument
		// constructor returns 1, and both return -1 from getIs_convert.
		this.origin_model=0;
		this.is_convert=-1;
	}

	

	/**
	 * Fills defaults through the setters rather than direct field writes, so a subclass overriding
	 * one of these setters would have its override run during construction, before the subclass's
	 * own fields are initialised. Fields not mentioned here, such as plan_money and canuse_money,
	 * stay null.
	 */
	public PlanImportInterface() {
		// Starts print_num at zero so counting code can add to it without a null check.
		this.setPrint_num(new BigDecimal("0"));
		// new BigDecimal(0.0) yields zero, so export_num and print_num both compare equal to
		// BigDecimal.ZERO under compareTo.
		this.setExport_num(new BigDecimal(0.0));
		// input_money and advice_money start at zero on this path only; the other constructors
		// leave them null.
		this.setInput_money(new BigDecimal(0.0));
		this.setAdvice_money(new BigDecimal(0.0));
		// Gives is_gov a non-null 0 so getIs_gov can be unboxed safely after this constructor.
		this.setIs_gov(new Integer(0));
		// -1 here rather than the int default of 0, matching the long constructor.
		this.setIs_convert(-1);
		this.setInput_money(new BigDecimal(0.0));
		// Marks objects built this way with origin_model 1, distinguishing them from the long
		// constructor's 0.
		this.setOrigin_model(1);
		// is_valid starts at 1 while is_end and is_flag stay 0.
		this.setIs_valid(1);
	}
	/**
	 * Sets only six fields and applies none of the other constructors' defaults. For example new
	 * PlanImportInterface("a", BigDecimal.TEN, null, null, 1, 0) gives getIs_convert() 0,
	 * getOrigin_model() 0, getIs_gov() null and getPrint_num() null.
	 */
	public PlanImportInterface(String id, BigDecimal planMoney ,BigDecimal printNum,BigDecimal exportNum ,int isValid,int isEnd) {
		this.id = id;
		this.plan_money=planMoney;
		this.print_num=printNum;
		this.export_num=exportNum;
		this.is_valid=isValid;
		this.is_end=isEnd;
	}
	/**
	 * Read by toString, so the id is what appears when this object is logged.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBill_no() {
		return bill_no;
	}

	/**
	 * Like most setters here, assigns without this. because the camelCase parameter cannot shadow
	 * the underscored field.
	 */
	public void setBill_no(String billNo) {
		bill_no = billNo;
	}

	public String getVoucher_type() {
		return voucher_type;
	}

	public void setVoucher_type(String voucherType) {
		voucher_type = voucherType;
	}

	public String getFill_mode_code() {
		return fill_mode_code;
	}

	public void setFill_mode_code(String fillModeCode) {
		fill_mode_code = fillModeCode;
	}

	public String getCcid() {
		return ccid;
	}

	/**
	 * Here the parameter has the field's own name, so this. is what directs the value to the
	 * field.
	 */
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getBilltype_code() {
		return billtype_code;
	}

	public void setBilltype_code(String billtypeCode) {
		billtype_code = billtypeCode;
	}

	public String getRg_code() {
		return rg_code;
	}

	public void setRg_code(String rgCode) {
		rg_code = rgCode;
	}

	public BigDecimal getPlan_money() {
		return plan_money;
	}

	/**
	 * Stores the value unchanged, so scale is preserved: 10 and 10.00 are unequal under equals but
	 * compareTo returns 0, which matters when callers test amounts.
	 */
	public void setPlan_money(BigDecimal planMoney) {
		plan_money = planMoney;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String createDate) {
		create_date = createDate;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String createUser) {
		create_user = createUser;
	}

	public String getPrint_date() {
		return print_date;
	}

	public void setPrint_date(String printDate) {
		print_date = printDate;
	}

	public BigDecimal getPrint_num() {
		return print_num;
	}

	/**
	 * Accepts null, which replaces the zero set by the no-argument constructor.
	 */
	public void setPrint_num(BigDecimal printNum) {
		print_num = printNum;
	}

	public String getPrint_user() {
		return print_user;
	}

	public void setPrint_user(String printUser) {
		print_user = printUser;
	}

	public String getImport_date() {
		return import_date;
	}

	public void setImport_date(String importDate) {
		import_date = importDate;
	}

	public String getImport_user() {
		return import_user;
	}

	public void setImport_user(String importUser) {
		import_user = importUser;
	}

	public String getExport_date() {
		return export_date;
	}

	public void setExport_date(String exportDate) {
		export_date = exportDate;
	}

	public String getExport_user() {
		return export_user;
	}

	public void setExport_user(String exportUser) {
		export_user = exportUser;
	}

	public BigDecimal getExport_num() {
		return export_num;
	}

	/**
	 * Same as setPrint_num: any value, including null, overwrites the default.
	 */
	public void setExport_num(BigDecimal exportNum) {
		export_num = exportNum;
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

	public void setLatest_op_date(String latestOpDate) {
		latest_op_date = latestOpDate;
	}

	public String getLatest_op_user() {
		return latest_op_user;
	}

	public void setLatest_op_user(String latestOpUser) {
		latest_op_user = latestOpUser;
	}

	public String getLatest_var() {
		return latest_var;
	}

	public void setLatest_var(String latestVar) {
		latest_var = latestVar;
	}

	public int getIs_valid() {
		return is_valid;
	}

	/**
	 * Any int is stored; no range or value check is made.
	 */
	public void setIs_valid(int isValid) {
		is_valid = isValid;
	}

	public int getIs_end() {
		return is_end;
	}

	/**
	 * is_end has no default other than the int 0, and this setter accepts any value.
	 */
	public void setIs_end(int isEnd) {
		is_end = isEnd;
	}

	public BigDecimal getAccessory_number() {
		return accessory_number;
	}

	public void setAccessory_number(BigDecimal accessoryNumber) {
		accessory_number = accessoryNumber;
	}

	public String getRcid() {
		return rcid;
	}

	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public Integer getSet_month() {
		return set_month;
	}

	/**
	 * No range check: 13, 0 or null are all stored as given.
	 */
	public void setSet_month(Integer setMonth) {
		set_month = setMonth;
	}

	public Integer getSet_year() {
		return set_year;
	}

	/**
	 * Stored as given; no check ties set_year to the date strings.
	 */
	public void setSet_year(Integer setYear) {
		set_year = setYear;
	}

	public BigDecimal getDisp_order() {
		return disp_order;
	}

	/**
	 * disp_order has no default on any constructor path and may be null.
	 */
	public void setDisp_order(BigDecimal dispOrder) {
		disp_order = dispOrder;
	}

	
	public String getEn_id() {
		return en_id;
	}

	public void setEn_id(String enId) {
		en_id = enId;
	}

	public String getEn_code() {
		return en_code;
	}

	public void setEn_code(String enCode) {
		en_code = enCode;
	}

	public String getEn_name() {
		return en_name;
	}

	public void setEn_name(String enName) {
		en_name = enName;
	}

	public String getBs_id() {
		return bs_id;
	}

	public void setBs_id(String bsId) {
		bs_id = bsId;
	}

	public String getBs_code() {
		return bs_code;
	}

	public void setBs_code(String bsCode) {
		bs_code = bsCode;
	}

	public String getBs_name() {
		return bs_name;
	}

	public void setBs_name(String bsName) {
		bs_name = bsName;
	}

	public String getMk_id() {
		return mk_id;
	}

	public void setMk_id(String mkId) {
		mk_id = mkId;
	}

	public String getMk_code() {
		return mk_code;
	}

	public void setMk_code(String mkCode) {
		mk_code = mkCode;
	}

	public String getMk_name() {
		return mk_name;
	}

	public void setMk_name(String mkName) {
		mk_name = mkName;
	}

	public String getBis_id() {
		return bis_id;
	}

	public void setBis_id(String bisId) {
		bis_id = bisId;
	}

	public String getBis_code() {
		return bis_code;
	}

	public void setBis_code(String bisCode) {
		bis_code = bisCode;
	}

	public String getBis_name() {
		return bis_name;
	}

	public void setBis_name(String bisName) {
		bis_name = bisName;
	}

	public String getFile_id() {
		return file_id;
	}

	public void setFile_id(String fileId) {
		file_id = fileId;
	}

	public String getFile_code() {
		return file_code;
	}

	public void setFile_code(String fileCode) {
		file_code = fileCode;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String fileName) {
		file_name = fileName;
	}

	public String getBp_id() {
		return bp_id;
	}

	public void setBp_id(String bpId) {
		bp_id = bpId;
	}

	public String getBp_code() {
		return bp_code;
	}

	public void setBp_code(String bpCode) {
		bp_code = bpCode;
	}

	public String getBp_name() {
		return bp_name;
	}

	public void setBp_name(String bpName) {
		bp_name = bpName;
	}

	public String getBl_id() {
		return bl_id;
	}

	public void setBl_id(String blId) {
		bl_id = blId;
	}

	public String getBl_code() {
		return bl_code;
	}

	public void setBl_code(String blCode) {
		bl_code = blCode;
	}

	public String getBl_name() {
		return bl_name;
	}

	public void setBl_name(String blName) {
		bl_name = blName;
	}

	public String getMb_id() {
		return mb_id;
	}

	public void setMb_id(String mbId) {
		mb_id = mbId;
	}

	public String getMb_code() {
		return mb_code;
	}

	public void setMb_code(String mbCode) {
		mb_code = mbCode;
	}

	public String getMb_name() {
		return mb_name;
	}

	public void setMb_name(String mbName) {
		mb_name = mbName;
	}

	public String getBi_id() {
		return bi_id;
	}

	public void setBi_id(String biId) {
		bi_id = biId;
	}

	public String getBi_code() {
		return bi_code;
	}

	public void setBi_code(String biCode) {
		bi_code = biCode;
	}

	public String getBi_name() {
		return bi_name;
	}

	public void setBi_name(String biName) {
		bi_name = biName;
	}

	public String getBo_id() {
		return bo_id;
	}

	public void setBo_id(String boId) {
		bo_id = boId;
	}

	public String getBo_code() {
		return bo_code;
	}

	public void setBo_code(String boCode) {
		bo_code = boCode;
	}

	public String getBo_name() {
		return bo_name;
	}

	public void setBo_name(String boName) {
		bo_name = boName;
	}

	public String getPk_id() {
		return pk_id;
	}

	public void setPk_id(String pkId) {
		pk_id = pkId;
	}

	public String getPk_code() {
		return pk_code;
	}

	public void setPk_code(String pkCode) {
		pk_code = pkCode;
	}

	public String getPk_name() {
		return pk_name;
	}

	public void setPk_name(String pkName) {
		pk_name = pkName;
	}

	public String getBsi_id() {
		return bsi_id;
	}

	public void setBsi_id(String bsiId) {
		bsi_id = bsiId;
	}

	public String getBsi_code() {
		return bsi_code;
	}

	public void setBsi_code(String bsiCode) {
		bsi_code = bsiCode;
	}

	public String getBsi_name() {
		return bsi_name;
	}

	public void setBsi_name(String bsiName) {
		bsi_name = bsiName;
	}

	public String getBt_id() {
		return bt_id;
	}

	public void setBt_id(String btId) {
		bt_id = btId;
	}

	public String getBt_code() {
		return bt_code;
	}

	public void setBt_code(String btCode) {
		bt_code = btCode;
	}

	public String getBt_name() {
		return bt_name;
	}

	public void setBt_name(String btName) {
		bt_name = btName;
	}

	public String getBk_id() {
		return bk_id;
	}

	public void setBk_id(String bkId) {
		bk_id = bkId;
	}

	public String getBk_code() {
		return bk_code;
	}

	public void setBk_code(String bkCode) {
		bk_code = bkCode;
	}

	public String getBk_name() {
		return bk_name;
	}

	public void setBk_name(String bkName) {
		bk_name = bkName;
	}

	public String getPm_id() {
		return pm_id;
	}

	public void setPm_id(String pmId) {
		pm_id = pmId;
	}

	public String getPm_code() {
		return pm_code;
	}

	public void setPm_code(String pmCode) {
		pm_code = pmCode;
	}

	public String getPm_name() {
		return pm_name;
	}

	public void setPm_name(String pmName) {
		pm_name = pmName;
	}

	public String getPb_id() {
		return pb_id;
	}

	public void setPb_id(String pbId) {
		pb_id = pbId;
	}

	public String getPb_code() {
		return pb_code;
	}

	public void setPb_code(String pbCode) {
		pb_code = pbCode;
	}

	public String getPb_name() {
		return pb_name;
	}

	public void setPb_name(String pbName) {
		pb_name = pbName;
	}

	public String getCb_id() {
		return cb_id;
	}

	public void setCb_id(String cbId) {
		cb_id = cbId;
	}

	public String getCb_code() {
		return cb_code;
	}

	public void setCb_code(String cbCode) {
		cb_code = cbCode;
	}

	public String getCb_name() {
		return cb_name;
	}

	public void setCb_name(String cbName) {
		cb_name = cbName;
	}

	public String getBap_id() {
		return bap_id;
	}

	public void setBap_id(String bapId) {
		bap_id = bapId;
	}

	public String getBap_code() {
		return bap_code;
	}

	public void setBap_code(String bapCode) {
		bap_code = bapCode;
	}

	public String getBap_name() {
		return bap_name;
	}

	public void setBap_name(String bapName) {
		bap_name = bapName;
	}

	public String getBac_id() {
		return bac_id;
	}

	public void setBac_id(String bacId) {
		bac_id = bacId;
	}

	public String getBac_code() {
		return bac_code;
	}

	public void setBac_code(String bacCode) {
		bac_code = bacCode;
	}

	public String getBac_name() {
		return bac_name;
	}

	public void setBac_name(String bacName) {
		bac_name = bacName;
	}

	/**
	 * The pay account fields are independent Strings; nothing links them to the payee or clear
	 * account fields.
	 */
	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String payAccountNo) {
		pay_account_no = payAccountNo;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String payAccountName) {
		pay_account_name = payAccountName;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String payAccountBank) {
		pay_account_bank = payAccountBank;
	}

	public String getEn_code1() {
		return en_code1;
	}

	public void setEn_code1(String enCode1) {
		en_code1 = enCode1;
	}

	public String getEn_name1() {
		return en_name1;
	}

	public void setEn_name1(String enName1) {
		en_name1 = enName1;
	}

	public String getClear_account_no() {
		return clear_account_no;
	}

	/**
	 * Stored verbatim, with no trimming or format check on the account number.
	 */
	public void setClear_account_no(String clearAccountNo) {
		clear_account_no = clearAccountNo;
	}

	public String getClear_account_name() {
		return clear_account_name;
	}

	public void setClear_account_name(String clearAccountName) {
		clear_account_name = clearAccountName;
	}

	public String getClear_account_bank() {
		return clear_account_bank;
	}

	public void setClear_account_bank(String clearAccountBank) {
		clear_account_bank = clearAccountBank;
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

	public BigDecimal getPrice() {
		return price;
	}

	/**
	 * price and amount are stored independently; nothing here computes one from the other or from
	 * plan_money.
	 */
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

	public void setConfirm_date(String confirmDate) {
		confirm_date = confirmDate;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String sendDate) {
		send_date = sendDate;
	}

	public String getPlan_date() {
		return plan_date;
	}

	public void setPlan_date(String planDate) {
		plan_date = planDate;
	}

	public String getGid_id() {
		return gid_id;
	}

	public void setGid_id(String gidId) {
		gid_id = gidId;
	}

	public String getGid_code() {
		return gid_code;
	}

	public void setGid_code(String gidCode) {
		gid_code = gidCode;
	}

	public String getGid_name() {
		return gid_name;
	}

	public void setGid_name(String gidName) {
		gid_name = gidName;
	}

	/**
	 * gpp_id is written only by the long constructor and this getter's paired setter.
	 */
	public String getGpp_id() {
		return gpp_id;
	}

	public void setGpp_id(String gppId) {
		gpp_id = gppId;
	}

	public String getData_type() {
		return data_type;
	}

	/**
	 * data_type is a free String; no value set is enforced here.
	 */
	public void setData_type(String dataType) {
		data_type = dataType;
	}

	/**
	 * The hold getters and setters all follow the same store-and-return pattern with no checks.
	 */
	public String getHold1_id() {
		return hold1_id;
	}

	public void setHold1_id(String hold1Id) {
		hold1_id = hold1Id;
	}

	public String getHold1_code() {
		return hold1_code;
	}

	public void setHold1_code(String hold1Code) {
		hold1_code = hold1Code;
	}

	public String getHold1_name() {
		return hold1_name;
	}

	public void setHold1_name(String hold1Name) {
		hold1_name = hold1Name;
	}

	public String getHold2_id() {
		return hold2_id;
	}

	public void setHold2_id(String hold2Id) {
		hold2_id = hold2Id;
	}

	public String getHold2_code() {
		return hold2_code;
	}

	public void setHold2_code(String hold2Code) {
		hold2_code = hold2Code;
	}

	public String getHold2_name() {
		return hold2_name;
	}

	public void setHold2_name(String hold2Name) {
		hold2_name = hold2Name;
	}

	public String getHold3_id() {
		return hold3_id;
	}

	public void setHold3_id(String hold3Id) {
		hold3_id = hold3Id;
	}

	public String getHold3_code() {
		return hold3_code;
	}

	public void setHold3_code(String hold3Code) {
		hold3_code = hold3Code;
	}

	public String getHold3_name() {
		return hold3_name;
	}

	public void setHold3_name(String hold3Name) {
		hold3_name = hold3Name;
	}

	public String getHold4_id() {
		return hold4_id;
	}

	public void setHold4_id(String hold4Id) {
		hold4_id = hold4Id;
	}

	public String getHold4_code() {
		return hold4_code;
	}

	public void setHold4_code(String hold4Code) {
		hold4_code = hold4Code;
	}

	public String getHold4_name() {
		return hold4_name;
	}

	public void setHold4_name(String hold4Name) {
		hold4_name = hold4Name;
	}

	public String getHold5_id() {
		return hold5_id;
	}

	public void setHold5_id(String hold5Id) {
		hold5_id = hold5Id;
	}

	public String getHold5_code() {
		return hold5_code;
	}

	public void setHold5_code(String hold5Code) {
		hold5_code = hold5Code;
	}

	public String getHold5_name() {
		return hold5_name;
	}

	public void setHold5_name(String hold5Name) {
		hold5_name = hold5Name;
	}

	public String getHold6_id() {
		return hold6_id;
	}

	public void setHold6_id(String hold6Id) {
		hold6_id = hold6Id;
	}

	public String getHold6_code() {
		return hold6_code;
	}

	public void setHold6_code(String hold6Code) {
		hold6_code = hold6Code;
	}

	public String getHold6_name() {
		return hold6_name;
	}

	public void setHold6_name(String hold6Name) {
		hold6_name = hold6Name;
	}

	public String getHold7_id() {
		return hold7_id;
	}

	public void setHold7_id(String hold7Id) {
		hold7_id = hold7Id;
	}

	public String getHold7_code() {
		return hold7_code;
	}

	public void setHold7_code(String hold7Code) {
		hold7_code = hold7Code;
	}

	public String getHold7_name() {
		return hold7_name;
	}

	public void setHold7_name(String hold7Name) {
		hold7_name = hold7Name;
	}

	public String getHold8_id() {
		return hold8_id;
	}

	public void setHold8_id(String hold8Id) {
		hold8_id = hold8Id;
	}

	public String getHold8_code() {
		return hold8_code;
	}

	public void setHold8_code(String hold8Code) {
		hold8_code = hold8Code;
	}

	public String getHold8_name() {
		return hold8_name;
	}

	public void setHold8_name(String hold8Name) {
		hold8_name = hold8Name;
	}

	public String getHold9_id() {
		return hold9_id;
	}

	public void setHold9_id(String hold9Id) {
		hold9_id = hold9Id;
	}

	public String getHold9_code() {
		return hold9_code;
	}

	public void setHold9_code(String hold9Code) {
		hold9_code = hold9Code;
	}

	public String getHold9_name() {
		return hold9_name;
	}

	public void setHold9_name(String hold9Name) {
		hold9_name = hold9Name;
	}

	/**
	 * From hold10 upward the pattern is unchanged; only the number in the name differs.
	 */
	public String getHold10_id() {
		return hold10_id;
	}

	public void setHold10_id(String hold10Id) {
		hold10_id = hold10Id;
	}

	public String getHold10_code() {
		return hold10_code;
	}

	public void setHold10_code(String hold10Code) {
		hold10_code = hold10Code;
	}

	public String getHold10_name() {
		return hold10_name;
	}

	public void setHold10_name(String hold10Name) {
		hold10_name = hold10Name;
	}

	public String getHold11_id() {
		return hold11_id;
	}

	public void setHold11_id(String hold11Id) {
		hold11_id = hold11Id;
	}

	public String getHold11_code() {
		return hold11_code;
	}

	public void setHold11_code(String hold11Code) {
		hold11_code = hold11Code;
	}

	public String getHold11_name() {
		return hold11_name;
	}

	public void setHold11_name(String hold11Name) {
		hold11_name = hold11Name;
	}

	public String getHold12_id() {
		return hold12_id;
	}

	public void setHold12_id(String hold12Id) {
		hold12_id = hold12Id;
	}

	public String getHold12_code() {
		return hold12_code;
	}

	public void setHold12_code(String hold12Code) {
		hold12_code = hold12Code;
	}

	public String getHold12_name() {
		return hold12_name;
	}

	public void setHold12_name(String hold12Name) {
		hold12_name = hold12Name;
	}

	public String getHold13_id() {
		return hold13_id;
	}

	public void setHold13_id(String hold13Id) {
		hold13_id = hold13Id;
	}

	public String getHold13_code() {
		return hold13_code;
	}

	public void setHold13_code(String hold13Code) {
		hold13_code = hold13Code;
	}

	public String getHold13_name() {
		return hold13_name;
	}

	public void setHold13_name(String hold13Name) {
		hold13_name = hold13Name;
	}

	public String getHold14_id() {
		return hold14_id;
	}

	public void setHold14_id(String hold14Id) {
		hold14_id = hold14Id;
	}

	public String getHold14_code() {
		return hold14_code;
	}

	public void setHold14_code(String hold14Code) {
		hold14_code = hold14Code;
	}

	public String getHold14_name() {
		return hold14_name;
	}

	public void setHold14_name(String hold14Name) {
		hold14_name = hold14Name;
	}

	public String getHold15_id() {
		return hold15_id;
	}

	public void setHold15_id(String hold15Id) {
		hold15_id = hold15Id;
	}

	public String getHold15_code() {
		return hold15_code;
	}

	public void setHold15_code(String hold15Code) {
		hold15_code = hold15Code;
	}

	public String getHold15_name() {
		return hold15_name;
	}

	public void setHold15_name(String hold15Name) {
		hold15_name = hold15Name;
	}

	public String getHold16_id() {
		return hold16_id;
	}

	public void setHold16_id(String hold16Id) {
		hold16_id = hold16Id;
	}

	public String getHold16_code() {
		return hold16_code;
	}

	public void setHold16_code(String hold16Code) {
		hold16_code = hold16Code;
	}

	public String getHold16_name() {
		return hold16_name;
	}

	public void setHold16_name(String hold16Name) {
		hold16_name = hold16Name;
	}

	public String getHold17_id() {
		return hold17_id;
	}

	public void setHold17_id(String hold17Id) {
		hold17_id = hold17Id;
	}

	public String getHold17_code() {
		return hold17_code;
	}

	public void setHold17_code(String hold17Code) {
		hold17_code = hold17Code;
	}

	public String getHold17_name() {
		return hold17_name;
	}

	public void setHold17_name(String hold17Name) {
		hold17_name = hold17Name;
	}

	public String getHold18_id() {
		return hold18_id;
	}

	public void setHold18_id(String hold18Id) {
		hold18_id = hold18Id;
	}

	public String getHold18_code() {
		return hold18_code;
	}

	public void setHold18_code(String hold18Code) {
		hold18_code = hold18Code;
	}

	public String getHold18_name() {
		return hold18_name;
	}

	public void setHold18_name(String hold18Name) {
		hold18_name = hold18Name;
	}

	public String getHold19_id() {
		return hold19_id;
	}

	public void setHold19_id(String hold19Id) {
		hold19_id = hold19Id;
	}

	public String getHold19_code() {
		return hold19_code;
	}

	public void setHold19_code(String hold19Code) {
		hold19_code = hold19Code;
	}

	public String getHold19_name() {
		return hold19_name;
	}

	public void setHold19_name(String hold19Name) {
		hold19_name = hold19Name;
	}

	public String getHold20_id() {
		return hold20_id;
	}

	public void setHold20_id(String hold20Id) {
		hold20_id = hold20Id;
	}

	public String getHold20_code() {
		return hold20_code;
	}

	public void setHold20_code(String hold20Code) {
		hold20_code = hold20Code;
	}

	public String getHold20_name() {
		return hold20_name;
	}

	public void setHold20_name(String hold20Name) {
		hold20_name = hold20Name;
	}

	public String getHold21_id() {
		return hold21_id;
	}

	public void setHold21_id(String hold21Id) {
		hold21_id = hold21Id;
	}

	public String getHold21_code() {
		return hold21_code;
	}

	public void setHold21_code(String hold21Code) {
		hold21_code = hold21Code;
	}

	public String getHold21_name() {
		return hold21_name;
	}

	public void setHold21_name(String hold21Name) {
		hold21_name = hold21Name;
	}

	public String getHold22_id() {
		return hold22_id;
	}

	public void setHold22_id(String hold22Id) {
		hold22_id = hold22Id;
	}

	public String getHold22_code() {
		return hold22_code;
	}

	public void setHold22_code(String hold22Code) {
		hold22_code = hold22Code;
	}

	public String getHold22_name() {
		return hold22_name;
	}

	public void setHold22_name(String hold22Name) {
		hold22_name = hold22Name;
	}

	public String getHold23_id() {
		return hold23_id;
	}

	public void setHold23_id(String hold23Id) {
		hold23_id = hold23Id;
	}

	public String getHold23_code() {
		return hold23_code;
	}

	public void setHold23_code(String hold23Code) {
		hold23_code = hold23Code;
	}

	public String getHold23_name() {
		return hold23_name;
	}

	public void setHold23_name(String hold23Name) {
		hold23_name = hold23Name;
	}

	/**
	 * hold24 accessors are declared name, code, id, the reverse of the other triples, but each one
	 * still reads or writes the field of its own name.
	 */
	public String getHold24_name() {
		return hold24_name;
	}

	public void setHold24_name(String hold24Name) {
		hold24_name = hold24Name;
	}

	public String getHold24_code() {
		return hold24_code;
	}

	public void setHold24_code(String hold24Code) {
		hold24_code = hold24Code;
	}

	public String getHold24_id() {
		return hold24_id;
	}

	public void setHold24_id(String hold24Id) {
		hold24_id = hold24Id;
	}

	/**
	 * hold25 resumes the usual id, code, name order.
	 */
	public String getHold25_id() {
		return hold25_id;
	}

	public void setHold25_id(String hold25Id) {
		hold25_id = hold25Id;
	}

	public String getHold25_code() {
		return hold25_code;
	}

	public void setHold25_code(String hold25Code) {
		hold25_code = hold25Code;
	}

	public String getHold25_name() {
		return hold25_name;
	}

	public void setHold25_name(String hold25Name) {
		hold25_name = hold25Name;
	}

	public String getHold26_id() {
		return hold26_id;
	}

	public void setHold26_id(String hold26Id) {
		hold26_id = hold26Id;
	}

	public String getHold26_code() {
		return hold26_code;
	}

	public void setHold26_code(String hold26Code) {
		hold26_code = hold26Code;
	}

	public String getHold26_name() {
		return hold26_name;
	}

	public void setHold26_name(String hold26Name) {
		hold26_name = hold26Name;
	}

	public String getHold27_id() {
		return hold27_id;
	}

	public void setHold27_id(String hold27Id) {
		hold27_id = hold27Id;
	}

	public String getHold27_code() {
		return hold27_code;
	}

	public void setHold27_code(String hold27Code) {
		hold27_code = hold27Code;
	}

	public String getHold27_name() {
		return hold27_name;
	}

	public void setHold27_name(String hold27Name) {
		hold27_name = hold27Name;
	}

	public String getHold28_id() {
		return hold28_id;
	}

	public void setHold28_id(String hold28Id) {
		hold28_id = hold28Id;
	}

	public String getHold28_code() {
		return hold28_code;
	}

	public void setHold28_code(String hold28Code) {
		hold28_code = hold28Code;
	}

	public String getHold28_name() {
		return hold28_name;
	}

	public void setHold28_name(String hold28Name) {
		hold28_name = hold28Name;
	}

	public String getHold29_id() {
		return hold29_id;
	}

	public void setHold29_id(String hold29Id) {
		hold29_id = hold29Id;
	}

	public String getHold29_code() {
		return hold29_code;
	}

	public void setHold29_code(String hold29Code) {
		hold29_code = hold29Code;
	}

	public String getHold29_name() {
		return hold29_name;
	}

	public void setHold29_name(String hold29Name) {
		hold29_name = hold29Name;
	}

	public String getHold30_id() {
		return hold30_id;
	}

	public void setHold30_id(String hold30Id) {
		hold30_id = hold30Id;
	}

	public String getHold30_code() {
		return hold30_code;
	}

	public void setHold30_code(String hold30Code) {
		hold30_code = hold30Code;
	}

	public String getHold30_name() {
		return hold30_name;
	}

	public void setHold30_name(String hold30Name) {
		hold30_name = hold30Name;
	}

	/**
	 * Overrides Object.toString and builds the text with ToStringBuilder's default style, giving
	 * the class name and identity hash followed by the id in brackets; a null id prints as <null>.
	 * Other fields appear only if more append calls are added.
	 */
	public String toString() {
        return new ToStringBuilder(this)
            .append("id", getId())
            .toString();
    }

	/**
	 * Returns -1 after the no-argument or long constructor and 0 after the six-argument one,
	 * unless setIs_convert changed it.
	 */
	public int getIs_convert() {
		return is_convert;
	}

	/**
	 * Any int is accepted; nothing restricts it to the -1 and 0 the constructors leave.
	 */
	public void setIs_convert(int isConvert) {
		is_convert = isConvert;
	}



	public String getPayee_account_bank() {
		return payee_account_bank;
	}



	/**
	 * The parameter shares the field's name, so this. is required for the assignment to reach the
	 * field.
	 */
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
	 * Zero after the no-argument constructor but null after the other two, so arithmetic on the
	 * result needs a null check on those paths.
	 */
	public BigDecimal getAdvice_money() {
		return advice_money;
	}



	public void setAdvice_money(BigDecimal advice_money) {
		this.advice_money = advice_money;
	}



	/**
	 * Same defaults as advice_money: zero only when built with the no-argument constructor.
	 */
	public BigDecimal getInput_money() {
		return input_money;
	}



	/**
	 * Overwrites the zero default; passing null makes later reads return null.
	 */
	public void setInput_money(BigDecimal input_money) {
		this.input_money = input_money;
	}

	/**
	 * Always 0 until setIs_flag runs, since no constructor assigns it.
	 */
	public int getIs_flag(){
		return is_flag;
	}

	public void setIs_flag(int is_flag) {
		this.is_flag = is_flag;
	}
	/**
	 * @return the gb_code
	 */
	public String getGb_code() {
		// Only setGb_code writes this field, so it is null until that call.
		return gb_code;
	}

	/**
	 * @param gb_code the gb_code to set
	 */
	public void setGb_code(String gb_code) {
		this.gb_code = gb_code;
	}
	/**
	 * @return the gb_id
	 */
	public String getGb_id() {
		return gb_id;
	}
	/**
	 * @param gb_id the gb_id to set
	 */
	public void setGb_id(String gb_id) {
		this.gb_id = gb_id;
	}
	/**
	 * @return the gb_name
	 */
	public String getGb_name() {
		return gb_name;
	}
	/**
	 * @param gb_name the gb_name to set
	 */
	public void setGb_name(String gb_name) {
		this.gb_name = gb_name;
	}
	/**
	 * @return the gpplan_code
	 */
	public String getGpplan_code() {
		return gpplan_code;
	}
	/**
	 * @param gpplan_code the gpplan_code to set
	 */
	public void setGpplan_code(String gpplan_code) {
		// No constructor touches the gpplan fields; they come solely from these setters.
		this.gpplan_code = gpplan_code;
	}
	/**
	 * @return the gpplan_id
	 */
	public String getGpplan_id() {
		return gpplan_id;
	}
	/**
	 * @param gpplan_id the gpplan_id to set
	 */
	public void setGpplan_id(String gpplan_id) {
		this.gpplan_id = gpplan_id;
	}
	/**
	 * @return the gpplan_name
	 */
	public String getGpplan_name() {
		return gpplan_name;
	}
	/**
	 * @param gpplan_name the gpplan_name to set
	 */
	public void setGpplan_name(String gpplan_name) {
		this.gpplan_name = gpplan_name;
	}
	/**
	 * @return the saltag_code
	 */
	public String getSaltag_code() {
		return saltag_code;
	}
	/**
	 * @param saltag_code the saltag_code to set
	 */
	public void setSaltag_code(String saltag_code) {
		// The saltag values are stored as given, with no link checked between id, code and name.
		this.saltag_code = saltag_code;
	}
	/**
	 * @return the saltag_id
	 */
	public String getSaltag_id() {
		return saltag_id;
	}
	/**
	 * @param saltag_id the saltag_id to set
	 */
	public void setSaltag_id(String saltag_id) {
		this.saltag_id = saltag_id;
	}
	/**
	 * @return the saltag_name
	 */
	public String getSaltag_name() {
		return saltag_name;
	}
	/**
	 * @param saltag_name the saltag_name to set
	 */
	public void setSaltag_name(String saltag_name) {
		this.saltag_name = saltag_name;
	}
	/**
	 * @return the sm_code
	 */
	public String getSm_code() {
		return sm_code;
	}
	/**
	 * @param sm_code the sm_code to set
	 */
	public void setSm_code(String sm_code) {
		// sm_code is independent of sm_id and sm_name; setting one leaves the others as they were.
		this.sm_code = sm_code;
	}
	/**
	 * @return the sm_id
	 */
	public String getSm_id() {
		return sm_id;
	}
	/**
	 * @param sm_id the sm_id to set
	 */
	public void setSm_id(String sm_id) {
		this.sm_id = sm_id;
	}
	/**
	 * @return the sm_name
	 */
	public String getSm_name() {
		return sm_name;
	}
	/**
	 * @param sm_name the sm_name to set
	 */
	public void setSm_name(String sm_name) {
		this.sm_name = sm_name;
	}

	/**
	 * The budget_vou triple is filled only through these setters and is null otherwise.
	 */
	public String getBudget_vou_code() {
		return budget_vou_code;
	}

	public void setBudget_vou_code(String budgetVouCode) {
		budget_vou_code = budgetVouCode;
	}

	public String getBudget_vou_id() {
		return budget_vou_id;
	}

	public void setBudget_vou_id(String budgetVouId) {
		budget_vou_id = budgetVouId;
	}

	public String getBudget_vou_name() {
		return budget_vou_name;
	}

	public void setBudget_vou_name(String budgetVouName) {
		budget_vou_name = budgetVouName;
	}

	/**
	 * canuse_money has no default on any constructor path, so it is null until set.
	 */
	public BigDecimal getCanuse_money() {
		return canuse_money;
	}

	/**
	 * Stored as given; nothing compares it against plan_money or input_money.
	 */
	public void setCanuse_money(BigDecimal canuse_money) {
		this.canuse_money = canuse_money;
	}

	public String getFromctrlid() {
		return fromctrlid;
	}

	/**
	 * Stores the String reference as passed; null clears it.
	 */
	public void setFromctrlid(String fromctrlid) {
		this.fromctrlid = fromctrlid;
	}

	
}
