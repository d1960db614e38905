/*
 * Holds one plan voucher record as a mutable, serializable bean with no logic of its own. Values
 * come in through one of three constructors or the setters and go out through the matching
 * getters. The fields are header values (numbers, period, amounts, flags), thirty reserved hold
 * slots each split into id, code and name, tracking ids, and lookup groups that keep an id beside
 * its code and display name. Each constructor leaves a different starting state, most visibly in
 * origin_model, is_convert, the counters and the amounts. toString reports only the id.
 */
package mappingfiles.plan;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Every field is a String, Integer, BigDecimal or int, and all of these are serializable, so Java
 * object serialization can write and read a whole instance without extra hooks. The class does not
 * override equals or hashCode. Two instances holding the same values therefore compare by
 * identity, and a set or map keyed on them goes by object rather than by content.
 */
public class PlanVoucherInterface implements Serializable {

	// 计划凭证字段
	private String id;// 主键
	private String voucher_no;// 编号
	private String group_no;// 计划组号
	private String fill_mode_code;// 填报方式
	private String fromctrlid;// 数据源
	private String toctrlid;// 执行数据距
	private String bill_id;// 部门id
	/**
	 * A boxed Integer, so it is null until assigned. The no-argument and short constructors never
	 * set it, and caller code that unboxes it into an int before it is set throws
	 * NullPointerException.
	 */
	private Integer set_month;// 填报月份*
	/**
	 * Also boxed and left null by the no-argument and short constructors. Only the long
	 * constructor or setSet_year gives it a value.
	 */
	private Integer set_year;// 填报年份*
	private String editer_code;// 填报人
	private String rg_code;// 区域
	private String ccid;// 预算中心
	private String billtype_code;// 单据类别
	/**
	 * The no-argument constructor starts this at BigDecimal zero, built from the double 0.0. That
	 * value is exact, so it is 0 with scale 0. The other two constructors store whatever reference
	 * they are handed, null included.
	 */
	private BigDecimal input_money;// 录入合计(填报金额)
	/**
	 * The no-argument constructor sets this to zero from the string "0", which also has scale 0.
	 * Right after that constructor, equals between this and input_money is true.
	 */
	private BigDecimal advice_money;// 提议合计(调整额）
	/**
	 * The no-argument constructor leaves this null even though it zeroes input_money and
	 * advice_money. Code that adds the three amounts must check this one for null first.
	 */
	private BigDecimal plan_money;// 计划最终数
	private String remark;// 摘要
	/**
	 * A primitive int, so it is never null and reads 0 until set. Nothing in the class limits it
	 * to particular values.
	 */
	private int is_valid;// 有效数据
	/**
	 * Same rules as is_valid: 0 by default, any int accepted, no check applied.
	 */
	private int is_end;// 填报结束*
	private String approve_date;// 约束日期
	private String create_date;// 创建时间
	private String create_user;// 创建人
	private String latest_op_date;// 最近操作时间
	private String latest_op_user;// 最近操作人
	private String last_ver;// 上个操作(再利用)
	private String rcid;// 上传主表id(再利用)
	private String pl_code;// 计划类型(再利用)
	/**
	 * The no-argument constructor sets this to 0, the same as the int default. The long and short
	 * constructors take it as an argument.
	 */
	private int is_gov;// 是否为政府采购要判断(再利用)
	private String gov_no;// 政府采购编号(再利用)
	private String hold1;// 备注字段(再利用;存放物资类别)
	private String hold2;// 备注字段(再利用;折扣依据)
	private String hold3;// 备注字段2(再利用;折扣依据编号)
	/**
	 * Stored as BigDecimal rather than an integer type, so fractional or negative values are
	 * accepted without any check here.
	 */
	private BigDecimal accessory_number;// 附件数(再利用)
	/**
	 * Each hold slot from 1 to 30 is a triple of id, code and name Strings with its own getter and
	 * setter. Only some slots carry a usage note, and the class never reads or interprets any of
	 * them.
	 */
	private String hold1_id;// 限额预留,现用于单据打印时,当明细为空时,标记是否下作废标记或转换完成标记
	private String hold1_code;
	private String hold1_name;
	private String hold2_id;// 限额预留,现用于存放政府采购(供应商string,价格decimal)
	private String hold2_code;
	private String hold2_name;
	private String hold3_id;//用于存放开发票金额
	private String hold3_code;
	private String hold3_name;
	private String hold4_id; // 弹性指标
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
	private String hold10_id;// 用于存放接收数据时的平台单据编号
	private String hold10_code;
	private String hold10_name;
	private String hold11_id;// 存放是否可在网上超标(网上预算)
	private String hold11_code;
	private String hold11_name;
	private String hold12_id;// 存放是否达到定义的计量单位
	private String hold12_code;
	private String hold12_name;
	private String hold13_id;// 存放是否在合同或定义的基准价格上下浮动
	private String hold13_code;
	private String hold13_name;
	private String hold14_id;// 存放是否是规定的维修项目
	private String hold14_code;
	private String hold14_name;
	private String hold15_id;// 存放填报临时标识
	private String hold15_code;
	private String hold15_name;
	private String hold16_id;// 存放办公用品品牌
	private String hold16_code;
	private String hold16_name;
	private String hold17_id;// 存放办公用品型号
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
	private String hold24_id;
	private String hold24_code;
	private String hold24_name;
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
	 * The three payee account Strings are the only String fields the long constructor does not
	 * take. After any constructor they stay null until their setters, placed at the end of the
	 * class, are called.
	 */
	private String payee_account_no;
	private String payee_account_name;
	private String payee_account_bank;
	private String en_bill_id;// 执行过程跟踪(主表)1
	private String checked_bill_id;// 执行过程跟踪(主表)2
	private String agent_bill_id;// 执行过程跟踪(主表)3
	private String clear_bill_id;
	private String agenten_bill_id;// 执行过程跟踪(主表)14
	private String gov_bill_id;// 执行过程跟踪(主表)21
	private String gov_remark;// 政府采购意见(回退理由)
	/**
	 * A BigDecimal sort key. equals on BigDecimal also compares scale, so 1 and 1.0 are unequal
	 * while compareTo returns 0 for them; ordering by this field needs compareTo.
	 */
	private BigDecimal disp_order;// 排序号码
	/**
	 * Kept separate from fromctrlid although both carry the same note. No code here copies one
	 * into the other or checks that they agree.
	 */
	private String fromctrltype;// 数据源
	private String toctrltype;// 执行过程

	// 从表信息

	// 执行过程(Fromctrltype修改为Fromctrlid)
	private String en_id;
	/**
	 * From here on, each lookup group stores an id, a code and a display name as independent
	 * Strings. None is derived from another, so a caller that changes one of them must set the
	 * other two as well, or the group will hold mismatched values.
	 */
	private String en_code;
	private String en_name;

	// 编制部门(Fromctrltype修改为bill_id)
	private String bs_id;
	/**
	 * The three numbered codes sit beside bs_code with no link to it. The class never joins,
	 * splits or checks them against each other.
	 */
	private String bs_code1;
	private String bs_code2;
	private String bs_code3;
	private String bs_code;
	private String bs_name;

	// 预核部门Checked_bill_id
	private String mk_id;
	private String mk_code;
	private String mk_name;

	// 经办人 Agent_bill_id)
	private String bis_id;
	private String bis_code;
	private String bis_name;

	// 送文
	private String file_id;
	private String file_code;
	private String file_name;

	// 收文
	private String bp_id;
	private String bp_code;
	private String bp_name;

	// 核准-国拨
	private String bl_id;
	private String bl_code;
	private String bl_name;

	// 执行过程(修改为:ENbillid)
	private String mb_id;
	private String mb_code;
	private String mb_name;

	// 地方经办人
	private String bi_id;
	private String bi_code;
	private String bi_name;

	// 政府采购
	private String bo_id;
	private String bo_code;
	private String bo_name;

	// 填报状态
	private String pk_id;
	private String pk_code;
	private String pk_name;

	// 结算状态
	private String bsi_id;
	/**
	 * As in the bs group, two numbered codes are kept next to bsi_code and are set independently
	 * of it.
	 */
	private String bsi_code1;
	private String bsi_code2;
	private String bsi_code;
	private String bsi_name;

	// 汇率
	private String bt_id;
	private String bt_code;
	private String bt_name;

	// 出口商
	private String bk_id;
	private String bk_code;
	private String bk_name;

	// 付款方式
	private String pm_id;
	private String pm_code;
	private String pm_name;

	// 进口商
	private String inpm_id;
	private String inpm_code;
	private String inpm_name;

	// 运输方式
	private String sm_id;
	private String sm_code;
	private String sm_name;

	// 柜型
	private String pb_id;
	private String pb_code;
	private String pb_name;

	// 柜数
	private String cb_id;
	private String cb_code;
	private String cb_name;

	// 数据添加途径
	private String bap_id;
	private String bap_code;
	private String bap_name;

	// 数据来源
	private String bac_id;
	private String bac_code;
	private String bac_name;

	// 填报方式名称
	private String fill_mode_disp_code;
	/**
	 * These two pair with fill_mode_code but are not filled from it. Only the long constructor or
	 * their own setters assign them.
	 */
	private String fill_mode_name;

	// 付款单位账号
	private String pay_account_no;
	/**
	 * The paying account's number, name and bank are three separate Strings. Nothing here checks
	 * that they describe the same account.
	 */
	private String pay_account_name;
	private String pay_account_bank;

	// 清算账户
	private String clear_account_no;
	private String clear_account_name;
	private String clear_account_bank;

	// 对应计划类型
	private String pl_disp_code;
	/**
	 * Paired with pl_code and pl_disp_code in the same way; no lookup is done here.
	 */
	private String pl_name;

	/**
	 * A free-form String with no set of allowed values checked in this class. It is the last
	 * argument of the long constructor.
	 */
	private String data_type;

	/**
	 * 表示数据是否已经被转入到采购构件
	 */
	private int origin_model;
	/**
	 * 表示数据是否被转换过
	 */
	private int is_convert;
    //打印次数
	private Integer print_num;
	//导出次数
	private Integer export_num;
	
	/**
	 * Returns null for instances built by the long or short constructor, because neither assigns
	 * export_num. Only the no-argument constructor starts it at 0.
	 */
	public Integer getExport_num() {
		return export_num;
	}

	/**
	 * Stores the reference as given. The class has no increment method, so a caller counting
	 * exports reads the value, adds one and sets it back. On instances not made by the no-argument
	 * constructor, that read can be null.
	 */
	public void setExport_num(Integer export_num) {
		this.export_num = export_num;
	}

	/**
	 * Same null rule as getExport_num: 0 after the no-argument constructor, null after the other
	 * two until set.
	 */
	public Integer getPrint_num() {
		return print_num;
	}

	/**
	 * Accepts null, which undoes the zero default of the no-argument constructor.
	 */
	public void setPrint_num(Integer print_num) {
		this.print_num = print_num;
	}

	/**
	 * Reads 1 after the no-argument constructor, 0 after the long one (assigned explicitly) and 0
	 * after the short one (the int default). Unless a setter has changed it, this separates
	 * no-argument-built instances from the rest.
	 */
	public int getOrigin_model() {
		return origin_model;
	}

	/**
	 * The parameter is spelled in camel case, but it writes the underscore-named field the getter
	 * reads.
	 */
	public void setOrigin_model(int originModel) {
		this.origin_model = originModel;
	}

	// 构造函数
	public PlanVoucherInterface(String id, String voucher_no, String group_no,
			String fill_mode_code, String fromctrlid, String toctrlid,
			String bill_id, Integer set_month,
			Integer set_year, String editer_code, String rg_code, String ccid,
			String billtype_code, BigDecimal input_money,
			BigDecimal advice_money, BigDecimal plan_money, String remark,
			int is_valid, int is_end, String approve_date, String create_date,
			String create_user, String latest_op_date, String latest_op_user,
			String last_ver, String rcid, String pl_code, int is_gov,
			String gov_no, String hold1, String hold2, String hold3,
			BigDecimal accessory_number, String hold1_id, String hold1_code,
			String hold1_name, String hold2_id, String hold2_code,
			String hold2_name, String hold3_id, String hold3_code,
			String hold3_name, String hold4_id, String hold4_code,
			String hold4_name, String hold5_id, String hold5_code,
			String hold5_name, String hold6_id, String hold6_code,
			String hold6_name, String hold7_id, String hold7_code,
			String hold7_name, String hold8_id, String hold8_code,
			String hold8_name, String hold9_id, String hold9_code,
			String hold9_name, String hold10_id, String hold10_code,
			String hold10_name, String hold11_id, String hold11_code,
			String hold11_name, String hold12_id, String hold12_code,
			String hold12_name, String hold13_id, String hold13_code,
			String hold13_name, String hold14_id, String hold14_code,
			String hold14_name, String hold15_id, String hold15_code,
			String hold15_name, String hold16_id, String hold16_code,
			String hold16_name, String hold17_id, String hold17_code,
			String hold17_name, String hold18_id, String hold18_code,
			String hold18_name, String hold19_id, String hold19_code,
			String hold19_name, String hold20_id, String hold20_code,
			String hold20_name, String hold21_id, String hold21_code,
			String hold21_name, String hold22_id, String hold22_code,
			String hold22_name, String hold23_id, String hold23_code,
			String hold23_name, String hold24_id, String hold24_code,
			String hold24_name, String hold25_id, String hold25_code,
			String hold25_name, String hold26_id, String hold26_code,
			String hold26_name, String hold27_id, String hold27_code,
			String hold27_name, String hold28_id, String hold28_code,
			String hold28_name, String hold29_id, String hold29_code,
			String hold29_name, String hold30_id, String hold30_code,
			String hold30_name, String en_bill_id, String checked_bill_id,
			String agent_bill_id, String clear_bill_id,
			String agenten_bill_id, String gov_bill_id, String gov_remark,
			BigDecimal disp_order, String fromctrltype, String toctrltype,
			String en_id, String en_code, String en_name, String bs_id,
			String bs_code1, String bs_code2, String bs_code3, String bs_code,
			String bs_name, String mk_id, String mk_code, String mk_name,
			String bis_id, String bis_code, String bis_name, String file_id,
			String file_code, String file_name, String bp_id, String bp_code,
			String bp_name, String bl_id, String bl_code, String bl_name,
			String mb_id, String mb_code, String mb_name, String bi_id,
			String bi_code, String bi_name, String bo_id, String bo_code,
			String bo_name, String pk_id, String pk_code, String pk_name,
			String bsi_id, String bsi_code1, String bsi_code2,
			String bsi_code, String bsi_name, String bt_id, String bt_code,
			String bt_name, String bk_id, String bk_code, String bk_name,
			String pm_id, String pm_code, String pm_name, String inpm_id,
			String inpm_code, String inpm_name, String sm_id, String sm_code,
			String sm_name, String pb_id, String pb_code, String pb_name,
			String cb_id, String cb_code, String cb_name, String bap_id,
			String bap_code, String bap_name, String bac_id, String bac_code,
			String bac_name, String fill_mode_disp_code,
			String fill_mode_name, 
			String pay_account_no, String pay_account_name,
			String pay_account_bank, String clear_account_no,
			String clear_account_name, String clear_account_bank,
			String pl_disp_code, String pl_name, String data_type) {
		// Explicit call to Object's constructor, the same as the implicit one. The assignments
		// below follow the parameter order, which puts dozens of String parameters side by side.
		// Arguments passed in the wrong order still compile and land in the wrong fields. Adding a
		// field here means changing the parameter list, this body and every call site together.
		super();
		this.id = id;
		this.voucher_no = voucher_no;
		this.group_no = group_no;
		this.fill_mode_code = fill_mode_code;
		this.fromctrlid = fromctrlid;
		this.toctrlid = toctrlid;
		this.bill_id = bill_id;
		// Integer arguments are stored as given, so passing null leaves the fill period empty.
		this.set_month = set_month;
		this.set_year = set_year;
		this.editer_code = editer_code;
		this.rg_code = rg_code;
		this.ccid = ccid;
		this.billtype_code = billtype_code;
		this.input_money = input_money;
		this.advice_money = advice_money;
		this.plan_money = plan_money;
		this.remark = remark;
		// These int parameters cannot be null. A caller holding boxed values unboxes them at the
		// call, and gets NullPointerException there if any of them is null.
		this.is_valid = is_valid;
		this.is_end = is_end;
		this.approve_date = approve_date;
		this.create_date = create_date;
		this.create_user = create_user;
		this.latest_op_date = latest_op_date;
		this.latest_op_user = latest_op_user;
		this.last_ver = last_ver;
		this.rcid = rcid;
		this.pl_code = pl_code;
		this.is_gov = is_gov;
		this.gov_no = gov_no;
		// hold1 to hold3 are single Strings, distinct from the hold1_id/code/name triples assigned
		// right after. The constructor takes and stores both sets.
		this.hold1 = hold1;
		this.hold2 = hold2;
		this.hold3 = hold3;
		this.accessory_number = accessory_number;
		// The thirty hold triples are assigned in slot order, id then code then name, matching
		// their order in the parameter list.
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
		this.hold24_id = hold24_id;
		this.hold24_code = hold24_code;
		this.hold24_name = hold24_name;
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
		// The tracking ids are copied as given; nothing checks that they point at an existing
		// record.
		this.en_bill_id = en_bill_id;
		this.checked_bill_id = checked_bill_id;
		this.agent_bill_id = agent_bill_id;
		this.clear_bill_id = clear_bill_id;
		this.agenten_bill_id = agenten_bill_id;
		this.gov_bill_id = gov_bill_id;
		this.gov_remark = gov_remark;
		this.disp_order = disp_order;
		this.fromctrltype = fromctrltype;
		this.toctrltype = toctrltype;
		// The lookup groups follow, each id, code and name copied as a unit in declaration order.
		this.en_id = en_id;
		this.en_code = en_code;
		this.en_name = en_name;
		this.bs_id = bs_id;
		this.bs_code1 = bs_code1;
		this.bs_code2 = bs_code2;
		this.bs_code3 = bs_code3;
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
		this.bsi_code1 = bsi_code1;
		this.bsi_code2 = bsi_code2;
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
		this.inpm_id = inpm_id;
		this.inpm_code = inpm_code;
		this.inpm_name = inpm_name;
		this.sm_id = sm_id;
		this.sm_code = sm_code;
		this.sm_name = sm_name;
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
		this.fill_mode_disp_code = fill_mode_disp_code;
		this.fill_mode_name = fill_mode_name;
		// The paying and clearing account triples are copied here; the payee account triple has no
		// parameter and stays null.
		this.pay_account_no = pay_account_no;
		this.pay_account_name = pay_account_name;
		this.pay_account_bank = pay_account_bank;
		this.clear_account_no = clear_account_no;
		this.clear_account_name = clear_account_name;
		this.clear_account_bank = clear_account_bank;
		this.pl_disp_code = pl_disp_code;
		this.pl_name = pl_name;
		// The last assigned argument. print_num, export_num and the payee account fields have no
		// parameters and stay null after this constructor.
		this.data_type = data_type;
		// Fixed at 0 here, while the no-argument constructor uses 1. No argument can override it;
		// only setOrigin_model after construction changes it.
		this.origin_model = 0;
		// Matches the no-argument constructor's -1, but the short constructor leaves the int
		// default 0. A test such as is_convert == -1 is therefore true after the first two paths
		// and false after the third.
		this.is_convert = -1;
	}

	/**
	 * For instances filled field by field. It sets its defaults through the setters, which here
	 * only assign. Anything it does not touch keeps the Java default: plan_money and every String
	 * null, set_month and set_year null, is_valid and is_end 0.
	 */
	public PlanVoucherInterface() {
		// Zero from the string "0", giving value 0 and scale 0.
		this.setAdvice_money(new BigDecimal("0"));
		// A boxed zero, so getPrint_num returns 0 rather than null for instances made this way.
		this.setPrint_num(new Integer(0));
		this.setExport_num(new Integer(0));
		// Same as the int default, set here explicitly.
		this.setIs_gov(0);
		// -1, the same as the long constructor assigns.
		this.setIs_convert(-1);
		// 1 here, against 0 in the long and short constructors.
		this.setOrigin_model(1);
		// A BigDecimal made from the double 0.0 is exactly zero with scale 0, equal to the
		// advice_money set above. A nonzero double such as 0.1 would carry its full binary
		// expansion into the value instead.
		this.setInput_money(new BigDecimal(0.0));
	}

	/**
	 * Sets only the id, the three amounts and three flags. Everything else keeps Java defaults:
	 * is_convert and origin_model are 0, print_num and export_num are null, and every String other
	 * than id is null.
	 */
	public PlanVoucherInterface(String id, BigDecimal input_money,
			BigDecimal advice_money, BigDecimal plan_money, int is_valid,
			int is_end, int is_gov) {
		this.id = id;
		// BigDecimal is immutable, so holding the caller's instance means later caller code cannot
		// change this stored amount.
		this.input_money = input_money;
		this.advice_money = advice_money;
		this.plan_money = plan_money;
		this.is_valid = is_valid;
		this.is_end = is_end;
		this.is_gov = is_gov;
	}

	// Property accessors

	public String getId() {
		// toString prints this value. With the default style, a null id appears as <null>.
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoucher_no() {
		return this.voucher_no;
	}

	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}

	public String getGroup_no() {
		return this.group_no;
	}

	public void setGroup_no(String group_no) {
		this.group_no = group_no;
	}

	public String getFill_mode_code() {
		return this.fill_mode_code;
	}

	public void setFill_mode_code(String fill_mode_code) {
		this.fill_mode_code = fill_mode_code;
	}

	public String getFromctrlid() {
		return this.fromctrlid;
	}

	public void setFromctrlid(String fromctrlid) {
		this.fromctrlid = fromctrlid;
	}

	public String getToctrlid() {
		return this.toctrlid;
	}

	public void setToctrlid(String toctrlid) {
		this.toctrlid = toctrlid;
	}

	public String getBill_id() {
		return this.bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	/**
	 * May return null (see the field). Compare it with equals, or unbox it only after a null
	 * check.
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

	public String getEditer_code() {
		return this.editer_code;
	}

	public void setEditer_code(String editer_code) {
		this.editer_code = editer_code;
	}

	public String getRg_code() {
		return this.rg_code;
	}

	public void setRg_code(String rg_code) {
		this.rg_code = rg_code;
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

	/**
	 * Returns the stored reference. equals compares scale as well as value, so 0 and 0.00 are
	 * unequal while compareTo gives 0; compare amounts with compareTo.
	 */
	public BigDecimal getInput_money() {
		return this.input_money;
	}

	/**
	 * Accepts null, which replaces the zero default of the no-argument constructor.
	 */
	public void setInput_money(BigDecimal input_money) {
		this.input_money = input_money;
	}

	public BigDecimal getAdvice_money() {
		return this.advice_money;
	}

	/**
	 * Stores the reference as given; no rounding or scale change is applied.
	 */
	public void setAdvice_money(BigDecimal advice_money) {
		this.advice_money = advice_money;
	}

	/**
	 * Null after the no-argument constructor, unlike the other two amounts, until this value is
	 * set.
	 */
	public BigDecimal getPlan_money() {
		return this.plan_money;
	}

	public void setPlan_money(BigDecimal plan_money) {
		this.plan_money = plan_money;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Never null. Reads 0 after the no-argument constructor, which does not set it, and otherwise
	 * whatever the constructor or setter supplied.
	 */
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

	public String getApprove_date() {
		return this.approve_date;
	}

	public void setApprove_date(String approve_date) {
		this.approve_date = approve_date;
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

	public String getLast_ver() {
		return this.last_ver;
	}

	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}

	public String getRcid() {
		return this.rcid;
	}

	public void setRcid(String rcid) {
		this.rcid = rcid;
	}

	public String getPl_code() {
		return this.pl_code;
	}

	public void setPl_code(String pl_code) {
		this.pl_code = pl_code;
	}

	/**
	 * 0 after the no-argument constructor. Otherwise it returns the constructor argument or the
	 * last value set.
	 */
	public int getIs_gov() {
		return this.is_gov;
	}

	public void setIs_gov(int is_gov) {
		this.is_gov = is_gov;
	}

	public String getGov_no() {
		return this.gov_no;
	}

	public void setGov_no(String gov_no) {
		this.gov_no = gov_no;
	}

	/**
	 * hold1 through hold3 are single Strings, unlike the hold triples whose accessors follow.
	 */
	public String getHold1() {
		return this.hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public String getHold2() {
		return this.hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	public String getHold3() {
		return this.hold3;
	}

	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}

	/**
	 * May be null after any constructor, since none sets a default for it.
	 */
	public BigDecimal getAccessory_number() {
		return this.accessory_number;
	}

	public void setAccessory_number(BigDecimal accessory_number) {
		this.accessory_number = accessory_number;
	}

	/**
	 * The hold triples' accessors come in slot order from 1 to 30, each with a getter and setter
	 * for id, code and name.
	 */
	public String getHold1_id() {
		return this.hold1_id;
	}

	public void setHold1_id(String hold1_id) {
		this.hold1_id = hold1_id;
	}

	public String getHold1_code() {
		return this.hold1_code;
	}

	public void setHold1_code(String hold1_code) {
		this.hold1_code = hold1_code;
	}

	public String getHold1_name() {
		return this.hold1_name;
	}

	public void setHold1_name(String hold1_name) {
		this.hold1_name = hold1_name;
	}

	public String getHold2_id() {
		return this.hold2_id;
	}

	public void setHold2_id(String hold2_id) {
		this.hold2_id = hold2_id;
	}

	public String getHold2_code() {
		return this.hold2_code;
	}

	public void setHold2_code(String hold2_code) {
		this.hold2_code = hold2_code;
	}

	public String getHold2_name() {
		return this.hold2_name;
	}

	public void setHold2_name(String hold2_name) {
		this.hold2_name = hold2_name;
	}

	public String getHold3_id() {
		return this.hold3_id;
	}

	public void setHold3_id(String hold3_id) {
		this.hold3_id = hold3_id;
	}

	public String getHold3_code() {
		return this.hold3_code;
	}

	public void setHold3_code(String hold3_code) {
		this.hold3_code = hold3_code;
	}

	public String getHold3_name() {
		return this.hold3_name;
	}

	public void setHold3_name(String hold3_name) {
		this.hold3_name = hold3_name;
	}

	public String getHold4_id() {
		return this.hold4_id;
	}

	public void setHold4_id(String hold4_id) {
		this.hold4_id = hold4_id;
	}

	public String getHold4_code() {
		return this.hold4_code;
	}

	public void setHold4_code(String hold4_code) {
		this.hold4_code = hold4_code;
	}

	public String getHold4_name() {
		return this.hold4_name;
	}

	public void setHold4_name(String hold4_name) {
		this.hold4_name = hold4_name;
	}

	public String getHold5_id() {
		return this.hold5_id;
	}

	public void setHold5_id(String hold5_id) {
		this.hold5_id = hold5_id;
	}

	public String getHold5_code() {
		return this.hold5_code;
	}

	public void setHold5_code(String hold5_code) {
		this.hold5_code = hold5_code;
	}

	public String getHold5_name() {
		return this.hold5_name;
	}

	public void setHold5_name(String hold5_name) {
		this.hold5_name = hold5_name;
	}

	public String getHold6_id() {
		return this.hold6_id;
	}

	public void setHold6_id(String hold6_id) {
		this.hold6_id = hold6_id;
	}

	public String getHold6_code() {
		return this.hold6_code;
	}

	public void setHold6_code(String hold6_code) {
		this.hold6_code = hold6_code;
	}

	public String getHold6_name() {
		return this.hold6_name;
	}

	public void setHold6_name(String hold6_name) {
		this.hold6_name = hold6_name;
	}

	public String getHold7_id() {
		return this.hold7_id;
	}

	public void setHold7_id(String hold7_id) {
		this.hold7_id = hold7_id;
	}

	public String getHold7_code() {
		return this.hold7_code;
	}

	public void setHold7_code(String hold7_code) {
		this.hold7_code = hold7_code;
	}

	public String getHold7_name() {
		return this.hold7_name;
	}

	public void setHold7_name(String hold7_name) {
		this.hold7_name = hold7_name;
	}

	public String getHold8_id() {
		return this.hold8_id;
	}

	public void setHold8_id(String hold8_id) {
		this.hold8_id = hold8_id;
	}

	public String getHold8_code() {
		return this.hold8_code;
	}

	public void setHold8_code(String hold8_code) {
		this.hold8_code = hold8_code;
	}

	public String getHold8_name() {
		return this.hold8_name;
	}

	public void setHold8_name(String hold8_name) {
		this.hold8_name = hold8_name;
	}

	public String getHold9_id() {
		return this.hold9_id;
	}

	public void setHold9_id(String hold9_id) {
		this.hold9_id = hold9_id;
	}

	public String getHold9_code() {
		return this.hold9_code;
	}

	public void setHold9_code(String hold9_code) {
		this.hold9_code = hold9_code;
	}

	public String getHold9_name() {
		return this.hold9_name;
	}

	public void setHold9_name(String hold9_name) {
		this.hold9_name = hold9_name;
	}

	public String getHold10_id() {
		return this.hold10_id;
	}

	public void setHold10_id(String hold10_id) {
		this.hold10_id = hold10_id;
	}

	public String getHold10_code() {
		return this.hold10_code;
	}

	public void setHold10_code(String hold10_code) {
		this.hold10_code = hold10_code;
	}

	public String getHold10_name() {
		return this.hold10_name;
	}

	public void setHold10_name(String hold10_name) {
		this.hold10_name = hold10_name;
	}

	public String getHold11_id() {
		return this.hold11_id;
	}

	public void setHold11_id(String hold11_id) {
		this.hold11_id = hold11_id;
	}

	public String getHold11_code() {
		return this.hold11_code;
	}

	public void setHold11_code(String hold11_code) {
		this.hold11_code = hold11_code;
	}

	public String getHold11_name() {
		return this.hold11_name;
	}

	public void setHold11_name(String hold11_name) {
		this.hold11_name = hold11_name;
	}

	public String getHold12_id() {
		return this.hold12_id;
	}

	public void setHold12_id(String hold12_id) {
		this.hold12_id = hold12_id;
	}

	public String getHold12_code() {
		return this.hold12_code;
	}

	public void setHold12_code(String hold12_code) {
		this.hold12_code = hold12_code;
	}

	public String getHold12_name() {
		return this.hold12_name;
	}

	public void setHold12_name(String hold12_name) {
		this.hold12_name = hold12_name;
	}

	public String getHold13_id() {
		return this.hold13_id;
	}

	public void setHold13_id(String hold13_id) {
		this.hold13_id = hold13_id;
	}

	public String getHold13_code() {
		return this.hold13_code;
	}

	public void setHold13_code(String hold13_code) {
		this.hold13_code = hold13_code;
	}

	public String getHold13_name() {
		return this.hold13_name;
	}

	public void setHold13_name(String hold13_name) {
		this.hold13_name = hold13_name;
	}

	public String getHold14_id() {
		return this.hold14_id;
	}

	public void setHold14_id(String hold14_id) {
		this.hold14_id = hold14_id;
	}

	public String getHold14_code() {
		return this.hold14_code;
	}

	public void setHold14_code(String hold14_code) {
		this.hold14_code = hold14_code;
	}

	public String getHold14_name() {
		return this.hold14_name;
	}

	public void setHold14_name(String hold14_name) {
		this.hold14_name = hold14_name;
	}

	public String getHold15_id() {
		return this.hold15_id;
	}

	public void setHold15_id(String hold15_id) {
		this.hold15_id = hold15_id;
	}

	public String getHold15_code() {
		return this.hold15_code;
	}

	public void setHold15_code(String hold15_code) {
		this.hold15_code = hold15_code;
	}

	public String getHold15_name() {
		return this.hold15_name;
	}

	public void setHold15_name(String hold15_name) {
		this.hold15_name = hold15_name;
	}

	public String getHold16_id() {
		return this.hold16_id;
	}

	public void setHold16_id(String hold16_id) {
		this.hold16_id = hold16_id;
	}

	public String getHold16_code() {
		return this.hold16_code;
	}

	public void setHold16_code(String hold16_code) {
		this.hold16_code = hold16_code;
	}

	public String getHold16_name() {
		return this.hold16_name;
	}

	public void setHold16_name(String hold16_name) {
		this.hold16_name = hold16_name;
	}

	public String getHold17_id() {
		return this.hold17_id;
	}

	public void setHold17_id(String hold17_id) {
		this.hold17_id = hold17_id;
	}

	public String getHold17_code() {
		return this.hold17_code;
	}

	public void setHold17_code(String hold17_code) {
		this.hold17_code = hold17_code;
	}

	public String getHold17_name() {
		return this.hold17_name;
	}

	public void setHold17_name(String hold17_name) {
		this.hold17_name = hold17_name;
	}

	public String getHold18_id() {
		return this.hold18_id;
	}

	public void setHold18_id(String hold18_id) {
		this.hold18_id = hold18_id;
	}

	public String getHold18_code() {
		return this.hold18_code;
	}

	public void setHold18_code(String hold18_code) {
		this.hold18_code = hold18_code;
	}

	public String getHold18_name() {
		return this.hold18_name;
	}

	public void setHold18_name(String hold18_name) {
		this.hold18_name = hold18_name;
	}

	public String getHold19_id() {
		return this.hold19_id;
	}

	public void setHold19_id(String hold19_id) {
		this.hold19_id = hold19_id;
	}

	public String getHold19_code() {
		return this.hold19_code;
	}

	public void setHold19_code(String hold19_code) {
		this.hold19_code = hold19_code;
	}

	public String getHold19_name() {
		return this.hold19_name;
	}

	public void setHold19_name(String hold19_name) {
		this.hold19_name = hold19_name;
	}

	public String getHold20_id() {
		return this.hold20_id;
	}

	public void setHold20_id(String hold20_id) {
		this.hold20_id = hold20_id;
	}

	public String getHold20_code() {
		return this.hold20_code;
	}

	public void setHold20_code(String hold20_code) {
		this.hold20_code = hold20_code;
	}

	public String getHold20_name() {
		return this.hold20_name;
	}

	public void setHold20_name(String hold20_name) {
		this.hold20_name = hold20_name;
	}

	public String getHold21_id() {
		return this.hold21_id;
	}

	public void setHold21_id(String hold21_id) {
		this.hold21_id = hold21_id;
	}

	public String getHold21_code() {
		return this.hold21_code;
	}

	public void setHold21_code(String hold21_code) {
		this.hold21_code = hold21_code;
	}

	public String getHold21_name() {
		return this.hold21_name;
	}

	public void setHold21_name(String hold21_name) {
		this.hold21_name = hold21_name;
	}

	public String getHold22_id() {
		return this.hold22_id;
	}

	public void setHold22_id(String hold22_id) {
		this.hold22_id = hold22_id;
	}

	public String getHold22_code() {
		return this.hold22_code;
	}

	public void setHold22_code(String hold22_code) {
		this.hold22_code = hold22_code;
	}

	public String getHold22_name() {
		return this.hold22_name;
	}

	public void setHold22_name(String hold22_name) {
		this.hold22_name = hold22_name;
	}

	public String getHold23_id() {
		return this.hold23_id;
	}

	public void setHold23_id(String hold23_id) {
		this.hold23_id = hold23_id;
	}

	public String getHold23_code() {
		return this.hold23_code;
	}

	public void setHold23_code(String hold23_code) {
		this.hold23_code = hold23_code;
	}

	public String getHold23_name() {
		return this.hold23_name;
	}

	public void setHold23_name(String hold23_name) {
		this.hold23_name = hold23_name;
	}

	public String getHold24_id() {
		return this.hold24_id;
	}

	public void setHold24_id(String hold24_id) {
		this.hold24_id = hold24_id;
	}

	public String getHold24_code() {
		return this.hold24_code;
	}

	public void setHold24_code(String hold24_code) {
		this.hold24_code = hold24_code;
	}

	public String getHold24_name() {
		return this.hold24_name;
	}

	public void setHold24_name(String hold24_name) {
		this.hold24_name = hold24_name;
	}

	public String getHold25_id() {
		return this.hold25_id;
	}

	public void setHold25_id(String hold25_id) {
		this.hold25_id = hold25_id;
	}

	public String getHold25_code() {
		return this.hold25_code;
	}

	public void setHold25_code(String hold25_code) {
		this.hold25_code = hold25_code;
	}

	public String getHold25_name() {
		return this.hold25_name;
	}

	public void setHold25_name(String hold25_name) {
		this.hold25_name = hold25_name;
	}

	public String getHold26_id() {
		return this.hold26_id;
	}

	public void setHold26_id(String hold26_id) {
		this.hold26_id = hold26_id;
	}

	public String getHold26_code() {
		return this.hold26_code;
	}

	public void setHold26_code(String hold26_code) {
		this.hold26_code = hold26_code;
	}

	public String getHold26_name() {
		return this.hold26_name;
	}

	public void setHold26_name(String hold26_name) {
		this.hold26_name = hold26_name;
	}

	public String getHold27_id() {
		return this.hold27_id;
	}

	public void setHold27_id(String hold27_id) {
		this.hold27_id = hold27_id;
	}

	public String getHold27_code() {
		return this.hold27_code;
	}

	public void setHold27_code(String hold27_code) {
		this.hold27_code = hold27_code;
	}

	public String getHold27_name() {
		return this.hold27_name;
	}

	public void setHold27_name(String hold27_name) {
		this.hold27_name = hold27_name;
	}

	public String getHold28_id() {
		return this.hold28_id;
	}

	public void setHold28_id(String hold28_id) {
		this.hold28_id = hold28_id;
	}

	public String getHold28_code() {
		return this.hold28_code;
	}

	public void setHold28_code(String hold28_code) {
		this.hold28_code = hold28_code;
	}

	public String getHold28_name() {
		return this.hold28_name;
	}

	public void setHold28_name(String hold28_name) {
		this.hold28_name = hold28_name;
	}

	public String getHold29_id() {
		return this.hold29_id;
	}

	public void setHold29_id(String hold29_id) {
		this.hold29_id = hold29_id;
	}

	public String getHold29_code() {
		return this.hold29_code;
	}

	public void setHold29_code(String hold29_code) {
		this.hold29_code = hold29_code;
	}

	public String getHold29_name() {
		return this.hold29_name;
	}

	public void setHold29_name(String hold29_name) {
		this.hold29_name = hold29_name;
	}

	/**
	 * The last of the thirty reserved triples. No slot from hold18 to hold30 carries a usage note
	 * in this class.
	 */
	public String getHold30_id() {
		return this.hold30_id;
	}

	public void setHold30_id(String hold30_id) {
		this.hold30_id = hold30_id;
	}

	public String getHold30_code() {
		return this.hold30_code;
	}

	public void setHold30_code(String hold30_code) {
		this.hold30_code = hold30_code;
	}

	public String getHold30_name() {
		return this.hold30_name;
	}

	public void setHold30_name(String hold30_name) {
		this.hold30_name = hold30_name;
	}

	/**
	 * The bill id fields are plain Strings with no link to the lookup groups; nothing copies one
	 * into the other.
	 */
	public String getEn_bill_id() {
		return this.en_bill_id;
	}

	public void setEn_bill_id(String en_bill_id) {
		this.en_bill_id = en_bill_id;
	}

	public String getChecked_bill_id() {
		return this.checked_bill_id;
	}

	public void setChecked_bill_id(String checked_bill_id) {
		this.checked_bill_id = checked_bill_id;
	}

	public String getAgent_bill_id() {
		return this.agent_bill_id;
	}

	public void setAgent_bill_id(String agent_bill_id) {
		this.agent_bill_id = agent_bill_id;
	}

	public String getClear_bill_id() {
		return this.clear_bill_id;
	}

	public void setClear_bill_id(String clear_bill_id) {
		this.clear_bill_id = clear_bill_id;
	}

	public String getAgenten_bill_id() {
		return this.agenten_bill_id;
	}

	public void setAgenten_bill_id(String agenten_bill_id) {
		this.agenten_bill_id = agenten_bill_id;
	}

	public String getGov_bill_id() {
		return this.gov_bill_id;
	}

	public void setGov_bill_id(String gov_bill_id) {
		this.gov_bill_id = gov_bill_id;
	}

	public String getGov_remark() {
		return this.gov_remark;
	}

	public void setGov_remark(String gov_remark) {
		this.gov_remark = gov_remark;
	}

	/**
	 * Null unless a constructor argument or this setter provided it; callers sorting on it must
	 * place nulls themselves.
	 */
	public BigDecimal getDisp_order() {
		return this.disp_order;
	}

	public void setDisp_order(BigDecimal disp_order) {
		this.disp_order = disp_order;
	}

	/**
	 * Independent of getFromctrlid; the two may hold different values.
	 */
	public String getFromctrltype() {
		return this.fromctrltype;
	}

	public void setFromctrltype(String fromctrltype) {
		this.fromctrltype = fromctrltype;
	}

	public String getToctrltype() {
		return this.toctrltype;
	}

	public void setToctrltype(String toctrltype) {
		this.toctrltype = toctrltype;
	}

	/**
	 * Start of the lookup group accessors. Each group's getters return the stored Strings with no
	 * lookup or derivation.
	 */
	public String getEn_id() {
		return this.en_id;
	}

	public void setEn_id(String en_id) {
		this.en_id = en_id;
	}

	public String getEn_code() {
		return this.en_code;
	}

	public void setEn_code(String en_code) {
		this.en_code = en_code;
	}

	public String getEn_name() {
		return this.en_name;
	}

	public void setEn_name(String en_name) {
		this.en_name = en_name;
	}

	public String getBs_id() {
		return this.bs_id;
	}

	public void setBs_id(String bs_id) {
		this.bs_id = bs_id;
	}

	/**
	 * The numbered codes are returned exactly as stored; none is computed from bs_code.
	 */
	public String getBs_code1() {
		return this.bs_code1;
	}

	public void setBs_code1(String bs_code1) {
		this.bs_code1 = bs_code1;
	}

	public String getBs_code2() {
		return this.bs_code2;
	}

	public void setBs_code2(String bs_code2) {
		this.bs_code2 = bs_code2;
	}

	public String getBs_code3() {
		return this.bs_code3;
	}

	public void setBs_code3(String bs_code3) {
		this.bs_code3 = bs_code3;
	}

	public String getBs_code() {
		return this.bs_code;
	}

	public void setBs_code(String bs_code) {
		this.bs_code = bs_code;
	}

	public String getBs_name() {
		return this.bs_name;
	}

	public void setBs_name(String bs_name) {
		this.bs_name = bs_name;
	}

	public String getMk_id() {
		return this.mk_id;
	}

	public void setMk_id(String mk_id) {
		this.mk_id = mk_id;
	}

	public String getMk_code() {
		return this.mk_code;
	}

	public void setMk_code(String mk_code) {
		this.mk_code = mk_code;
	}

	public String getMk_name() {
		return this.mk_name;
	}

	public void setMk_name(String mk_name) {
		this.mk_name = mk_name;
	}

	public String getBis_id() {
		return this.bis_id;
	}

	public void setBis_id(String bis_id) {
		this.bis_id = bis_id;
	}

	public String getBis_code() {
		return this.bis_code;
	}

	public void setBis_code(String bis_code) {
		this.bis_code = bis_code;
	}

	public String getBis_name() {
		return this.bis_name;
	}

	public void setBis_name(String bis_name) {
		this.bis_name = bis_name;
	}

	public String getFile_id() {
		return this.file_id;
	}

	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}

	public String getFile_code() {
		return this.file_code;
	}

	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}

	public String getFile_name() {
		return this.file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getBp_id() {
		return this.bp_id;
	}

	public void setBp_id(String bp_id) {
		this.bp_id = bp_id;
	}

	public String getBp_code() {
		return this.bp_code;
	}

	public void setBp_code(String bp_code) {
		this.bp_code = bp_code;
	}

	public String getBp_name() {
		return this.bp_name;
	}

	public void setBp_name(String bp_name) {
		this.bp_name = bp_name;
	}

	public String getBl_id() {
		return this.bl_id;
	}

	public void setBl_id(String bl_id) {
		this.bl_id = bl_id;
	}

	public String getBl_code() {
		return this.bl_code;
	}

	public void setBl_code(String bl_code) {
		this.bl_code = bl_code;
	}

	public String getBl_name() {
		return this.bl_name;
	}

	public void setBl_name(String bl_name) {
		this.bl_name = bl_name;
	}

	public String getMb_id() {
		return this.mb_id;
	}

	public void setMb_id(String mb_id) {
		this.mb_id = mb_id;
	}

	public String getMb_code() {
		return this.mb_code;
	}

	public void setMb_code(String mb_code) {
		this.mb_code = mb_code;
	}

	public String getMb_name() {
		return this.mb_name;
	}

	public void setMb_name(String mb_name) {
		this.mb_name = mb_name;
	}

	public String getBi_id() {
		return this.bi_id;
	}

	public void setBi_id(String bi_id) {
		this.bi_id = bi_id;
	}

	public String getBi_code() {
		return this.bi_code;
	}

	public void setBi_code(String bi_code) {
		this.bi_code = bi_code;
	}

	public String getBi_name() {
		return this.bi_name;
	}

	public void setBi_name(String bi_name) {
		this.bi_name = bi_name;
	}

	public String getBo_id() {
		return this.bo_id;
	}

	public void setBo_id(String bo_id) {
		this.bo_id = bo_id;
	}

	public String getBo_code() {
		return this.bo_code;
	}

	public void setBo_code(String bo_code) {
		this.bo_code = bo_code;
	}

	public String getBo_name() {
		return this.bo_name;
	}

	public void setBo_name(String bo_name) {
		this.bo_name = bo_name;
	}

	public String getPk_id() {
		return this.pk_id;
	}

	public void setPk_id(String pk_id) {
		this.pk_id = pk_id;
	}

	public String getPk_code() {
		return this.pk_code;
	}

	public void setPk_code(String pk_code) {
		this.pk_code = pk_code;
	}

	public String getPk_name() {
		return this.pk_name;
	}

	public void setPk_name(String pk_name) {
		this.pk_name = pk_name;
	}

	/**
	 * The bsi group follows the same pattern as bs, with two numbered codes instead of three.
	 */
	public String getBsi_id() {
		return this.bsi_id;
	}

	public void setBsi_id(String bsi_id) {
		this.bsi_id = bsi_id;
	}

	public String getBsi_code1() {
		return this.bsi_code1;
	}

	public void setBsi_code1(String bsi_code1) {
		this.bsi_code1 = bsi_code1;
	}

	public String getBsi_code2() {
		return this.bsi_code2;
	}

	public void setBsi_code2(String bsi_code2) {
		this.bsi_code2 = bsi_code2;
	}

	public String getBsi_code() {
		return this.bsi_code;
	}

	public void setBsi_code(String bsi_code) {
		this.bsi_code = bsi_code;
	}

	public String getBsi_name() {
		return this.bsi_name;
	}

	public void setBsi_name(String bsi_name) {
		this.bsi_name = bsi_name;
	}

	public String getBt_id() {
		return this.bt_id;
	}

	public void setBt_id(String bt_id) {
		this.bt_id = bt_id;
	}

	public String getBt_code() {
		return this.bt_code;
	}

	public void setBt_code(String bt_code) {
		this.bt_code = bt_code;
	}

	public String getBt_name() {
		return this.bt_name;
	}

	public void setBt_name(String bt_name) {
		this.bt_name = bt_name;
	}

	public String getBk_id() {
		return this.bk_id;
	}

	public void setBk_id(String bk_id) {
		this.bk_id = bk_id;
	}

	public String getBk_code() {
		return this.bk_code;
	}

	public void setBk_code(String bk_code) {
		this.bk_code = bk_code;
	}

	public String getBk_name() {
		return this.bk_name;
	}

	public void setBk_name(String bk_name) {
		this.bk_name = bk_name;
	}

	public String getPm_id() {
		return this.pm_id;
	}

	public void setPm_id(String pm_id) {
		this.pm_id = pm_id;
	}

	public String getPm_code() {
		return this.pm_code;
	}

	public void setPm_code(String pm_code) {
		this.pm_code = pm_code;
	}

	public String getPm_name() {
		return this.pm_name;
	}

	public void setPm_name(String pm_name) {
		this.pm_name = pm_name;
	}

	public String getInpm_id() {
		return this.inpm_id;
	}

	public void setInpm_id(String inpm_id) {
		this.inpm_id = inpm_id;
	}

	public String getInpm_code() {
		return this.inpm_code;
	}

	public void setInpm_code(String inpm_code) {
		this.inpm_code = inpm_code;
	}

	public String getInpm_name() {
		return this.inpm_name;
	}

	public void setInpm_name(String inpm_name) {
		this.inpm_name = inpm_name;
	}

	public String getSm_id() {
		return this.sm_id;
	}

	public void setSm_id(String sm_id) {
		this.sm_id = sm_id;
	}

	public String getSm_code() {
		return this.sm_code;
	}

	public void setSm_code(String sm_code) {
		this.sm_code = sm_code;
	}

	public String getSm_name() {
		return this.sm_name;
	}

	public void setSm_name(String sm_name) {
		this.sm_name = sm_name;
	}

	public String getPb_id() {
		return this.pb_id;
	}

	public void setPb_id(String pb_id) {
		this.pb_id = pb_id;
	}

	public String getPb_code() {
		return this.pb_code;
	}

	public void setPb_code(String pb_code) {
		this.pb_code = pb_code;
	}

	public String getPb_name() {
		return this.pb_name;
	}

	public void setPb_name(String pb_name) {
		this.pb_name = pb_name;
	}

	public String getCb_id() {
		return this.cb_id;
	}

	public void setCb_id(String cb_id) {
		this.cb_id = cb_id;
	}

	public String getCb_code() {
		return this.cb_code;
	}

	public void setCb_code(String cb_code) {
		this.cb_code = cb_code;
	}

	public String getCb_name() {
		return this.cb_name;
	}

	public void setCb_name(String cb_name) {
		this.cb_name = cb_name;
	}

	public String getBap_id() {
		return this.bap_id;
	}

	public void setBap_id(String bap_id) {
		this.bap_id = bap_id;
	}

	public String getBap_code() {
		return this.bap_code;
	}

	public void setBap_code(String bap_code) {
		this.bap_code = bap_code;
	}

	public String getBap_name() {
		return this.bap_name;
	}

	public void setBap_name(String bap_name) {
		this.bap_name = bap_name;
	}

	/**
	 * The bac getters are split: getBac_code and setBac_code sit near the end of the class, not
	 * next to these.
	 */
	public String getBac_id() {
		return this.bac_id;
	}

	public void setBac_id(String bac_id) {
		this.bac_id = bac_id;
	}

	public String getBac_name() {
		return this.bac_name;
	}

	public void setBac_name(String bac_name) {
		this.bac_name = bac_name;
	}

	/**
	 * Returns the value given to the long constructor or the setter; it is not taken from
	 * fill_mode_code.
	 */
	public String getFill_mode_disp_code() {
		return this.fill_mode_disp_code;
	}

	public void setFill_mode_disp_code(String fill_mode_disp_code) {
		this.fill_mode_disp_code = fill_mode_disp_code;
	}

	public String getFill_mode_name() {
		return this.fill_mode_name;
	}

	public void setFill_mode_name(String fill_mode_name) {
		this.fill_mode_name = fill_mode_name;
	}

	/**
	 * The three paying account accessors each work on their own field; setting one does not clear
	 * or update the others.
	 */
	public String getPay_account_no() {
		return this.pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPay_account_name() {
		return this.pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPay_account_bank() {
		return this.pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	/**
	 * Clearing account fields follow the same pattern as the paying account.
	 */
	public String getClear_account_no() {
		return this.clear_account_no;
	}

	public void setClear_account_no(String clear_account_no) {
		this.clear_account_no = clear_account_no;
	}

	public String getClear_account_name() {
		return this.clear_account_name;
	}

	public void setClear_account_name(String clear_account_name) {
		this.clear_account_name = clear_account_name;
	}

	public String getClear_account_bank() {
		return this.clear_account_bank;
	}

	public void setClear_account_bank(String clear_account_bank) {
		this.clear_account_bank = clear_account_bank;
	}

	/**
	 * Returns the stored display code; no lookup from pl_code is done.
	 */
	public String getPl_disp_code() {
		return this.pl_disp_code;
	}

	public void setPl_disp_code(String pl_disp_code) {
		this.pl_disp_code = pl_disp_code;
	}

	public String getPl_name() {
		return this.pl_name;
	}

	public void setPl_name(String pl_name) {
		this.pl_name = pl_name;
	}

	/**
	 * With the default style of the commons-lang ToStringBuilder, the result looks like
	 * mappingfiles.plan.PlanVoucherInterface@1b6d3586[id=V001]: class name, identity hash in hex,
	 * then the id. A null id prints as <null>. Every other field is left out, so two instances
	 * with the same id can print alike except for the hash.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("id", getId()).toString();
	}

	/**
	 * Null after the no-argument and short constructors, since neither assigns it.
	 */
	public String getData_type() {
		return data_type;
	}

	public void setData_type(String data_type) {
		this.data_type = data_type;
	}

	/**
	 * -1 after the long or no-argument constructor and 0 after the short one, until setIs_convert
	 * changes it.
	 */
	public int getIs_convert() {
		return is_convert;
	}

	/**
	 * Writes the field without the this prefix; the parameter is named differently, so there is no
	 * shadowing.
	 */
	public void setIs_convert(int isConvert) {
		is_convert = isConvert;
	}

	/**
	 * Kept apart from the other bac accessors but reads the same group's code field.
	 */
	public String getBac_code() {
		return bac_code;
	}

	public void setBac_code(String bac_code) {
		this.bac_code = bac_code;
	}

	/**
	 * The payee account fields are only reachable through these setters. All three are null after
	 * any constructor.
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

	/**
	 * Returns the stored payee account number as given, with no format check.
	 */
	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

}
