package com.milatec.plan.domain;

import com.milatec.pf.rule.FVoucherDTO;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The setters for id, voucher_no and plan_money also write the matching FVoucherDTO fields
 * (vou_id, vou_no, vou_money, is_busincrease), so set these through the setters to keep both views
 * of the voucher in step.
 */
public class PlanVoucherDTO extends FVoucherDTO implements Serializable {
	
	/**
	 * Keep this value fixed while the serialized form stays compatible, or instances serialized
	 * before a change will fail to deserialize.
	 */
	private static final long serialVersionUID = -2703593772835651662L;
	/**
     * 单据ID
     */
    private String id;
    
    /**
     * 单据编号
     */
    private String voucher_no;
       
    /**
     * 单据组号
     */
    private String group_no;
    
    /**
     * 收付方式代码
     */
    private String fill_mode_code;
    
    /**
     * 预算Id
     */    
    private String budget_id;
       
    /**
     * 计划Id
     */    
    private String plan_id;
    
    /**
     * 采购申请单Id
     */    
    private String en_bill_id;
    
    /**
     * 验收单Id
     */    
    private String checked_bill_id;
    
    /**
     * 指令单Id
     */    
    private String agent_bill_id;
    
    /**
     * 清算单据ID
     */    
    private String clear_bill_id;
    
    /**
     * 直接指令单ID
     */
    private String agenten_bill_id;
       
    /**
     * 填单码
     */
    private String editer_code;
       
    /**
     * 业务人员
     */
    private String rg_code;
   
    /**
     * 录入金额
     */
    private BigDecimal input_money = new BigDecimal(0.0);

    /**
     * 审批金额
     */
    private BigDecimal advice_money = new BigDecimal(0.0);

    /**
     * 计划金额
     */
    private BigDecimal plan_money = new BigDecimal(0.0);

    /**
     * 审批日期
     */    
    private String approve_date;

    /**
     * 计划项目代码
     */   
    private String pl_code;
       
    /**
     * 供款账号 预制格式化字段
     */   
    private String gov_no; 
   
    /**
     * 单据号 预制格式化字段
     */
    private String hold1;
    
    /**
     * 户名 预制格式化字段
     */
    private String hold2;
    
    /**
     * 单位户名 预制格式化字段
     */
    private String hold3;
       
    /**
     * 付款账号ID
     */
    private String pay_account_id;
    
    /**
     * 清算账号ID
     */
    private String clear_account_id;
    
    /**
     * 是否总预算
     */
    private int is_gov;
    
    /**
     * 附件张数
     */
    private int accessory_number;
    
    /**
     * These display codes, names and account details are set independently of the code and ID
     * fields they describe; nothing in this class keeps them consistent.
     */
    private String fill_mode_disp_code;
    
    private String fill_mode_name;
    
    private String pay_account_name;
    
    private String pay_account_no;
    
    private String pay_account_bank;
    
    private String clear_account_name;
    
    private String clear_account_no;
    
    private String clear_account_bank;
    
    private String pl_disp_code;
    
    private String pl_name;
    
    /**
     * 总预算单ID
     */
    private String gov_bill_id;
    
    /**
     * 总预算单备注
     */
    private String gov_remark;    
    
    /**
     * 制单途径
     */
    private int origin_model;
    
    /**
     * 收款账号ID
     */
    private String payee_account_id;
    
    /**
     * 收款账号
     */
    private String payee_account_no;
    
    /**
     * 收款账号户名
     */
    private String payee_account_name;
    
    /**
     * 收款账号行名
     */
    private String payee_account_bank;
    
    /**
     * 联系电话
     */
    private String telephone;
    
    /**
     * 联系人
     */
    private String linkman;
    
    /**
     * 所属月份
     */
    private String input_month;
    
    /**
     * 是否超指令
     */
    private int is_excess;

    /**
     * 构造一个默认的PlanVoucherDTO对象
     */
    public PlanVoucherDTO(){
        // The base constructor runs first, so these two flags override whatever defaults
        // FVoucherDTO sets: a new voucher starts valid (1) and not ended (0).
        super();
        setIs_valid(1);
        setIs_end(0);
    }

    /**
     * 返回审批日期
     * @return String
     */
    public String getApprove_date() {
        return approve_date;
    }

    /**
     * 设置审批日期
     * @param approve_date 审批日期
     */
    public void setApprove_date(String approve_date) {
        this.approve_date = approve_date;
    }

    /**
     * 返回预算ID
     * @return String
     */
    public String getBudget_id() {
        return budget_id;
    }

    /**
     * 设置预算ID
     * @param budget_id 预算ID
     */
    public void setBudget_id(String budget_id) {
        this.budget_id = budget_id;
    }
    
    /**
     * 获得清算账号ID
     * @return 清算账号ID
     */
    public String getClear_account_id() {
		return clear_account_id;
	}

    /**
     * 设置清算账号ID
     * @param clear_account_id 清算账号ID
     */
	public void setClear_account_id(String clear_account_id) {
		this.clear_account_id = clear_account_id;
	}
    
	/**
     * 获得清算账号行名
     * @return 清算账号行名
     */	
	public String getClear_account_bank() {
		return clear_account_bank;
	}
	
	/**
     * 设置清算账号行名
     * @param clear_account_bank 清算账号行名
     */
	public void setClear_account_bank(String clear_account_bank) {
		this.clear_account_bank = clear_account_bank;
	}
	
	/**
     * 获得清算账号户名
     * @return 清算账号户名
     */	
	public String getClear_account_name() {
		return clear_account_name;
	}
	
	/**
     * 设置清算账号户名
     * @param clear_account_name 清算账号户名
     */
	public void setClear_account_name(String clear_account_name) {
		this.clear_account_name = clear_account_name;
	}
	
	/**
     * 获得清算账号
     * @return 清算账号
     */
	public String getClear_account_no() {
		return clear_account_no;
	}

	/**
     * 设置清算账号
     * @param clear_account_no 清算账号
     */
	public void setClear_account_no(String clear_account_no) {
		this.clear_account_no = clear_account_no;
	}

	/**
     *  返回填单码 
     * @return String
     */
    public String getEditer_code() {
        return editer_code;
    }

    /**
     * 设置填单码 
     * @param editer_code 填单码
     */
    public void setEditer_code(String editer_code) {
        this.editer_code = editer_code;
    }

    /**
     * 获得供款号码
     * @return 供款号码
     */
    public String getGov_no() {
        return gov_no;
    }

    /**
     * 设置供款号码
     * @param gov_no 供款号码
     */
    public void setGov_no(String gov_no) {
        this.gov_no = gov_no;
    }

    /**
     * 返回单据号
     * @return 单据号
     */
    public String getHold1() {
        return hold1;
    }

    /**
     * 设置(单据号)预制格式化字段
     * @param hold1 (单据号)预制格式化字段
     */
    public void setHold1(String hold1) {
        this.hold1 = hold1;
    }

    /**
     * 返回户名
     * @return String
     */
    public String getHold2() {
        return hold2;
    }

    /**
     * 设置(户名)预制格式化字段
     * @param hold2 (户名)预制格式化字段
     */
    public void setHold2(String hold2) {
        this.hold2 = hold2;
    }

    /**
     * 返回单位户名
     * @return String
     */
    public String getHold3() {
        return hold3;
    }

    /**
     * 设置(单位户名)预制格式化字段
     * @param hold3 (单位户名)预制格式化字段
     */
    public void setHold3(String hold3) {
        this.hold3 = hold3;
    }

    /**
     * 返回单据ID
     * @return String
     */
    public String getId() {
        return id;
    }

    /**
     * 设置单据ID
     * @param id 单据ID
     */
    public void setId(String id) {
        this.id = id;
        // The base vou_id must match id; assigning the field directly would leave FVoucherDTO with
        // a stale ID.
        this.setVou_id(id);
    }
    
    /**
     * 获得是否总预算
     * @return 是否总预算
     */
    public int getIs_gov() {
		return is_gov;
	}

	/**
     * 设置是否总预算
     * @param is_gov 是否总预算
     */
	public void setIs_gov(int is_gov) {
		this.is_gov = is_gov;
	}
	
	/**
     * 获得付款账号ID
     * @return 付款账号ID
     */
    public String getPay_account_id() {
		return pay_account_id;
	}

	/**
     * 设置付款账号ID
     * @param pay_account_id 付款账号ID
     */
	public void setPay_account_id(String pay_account_id) {
		this.pay_account_id = pay_account_id;
	}
	
	/**
     * 获得付款账号行名
     * @return 付款账号行名
     */
	public String getPay_account_bank() {
		return pay_account_bank;
	}

	/**
     * 设置付款账号行名
     * @param pay_account_bank 付款账号行名
     */
	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	/**
     * 获得付款账号户名
     * @return 付款账号户名
     */
	public String getPay_account_name() {
		return pay_account_name;
	}
	
	/**
     * 设置付款账号户名
     * @param pay_account_name 付款账号户名
     */
	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	/**
     * 获得付款账号
     * @return 付款账号
     */
	public String getPay_account_no() {
		return pay_account_no;
	}

	/**
     * 设置付款账号
     * @param pay_account_no 付款账号
     */
	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	/**
     * 返回计划指标项目代码
     * @return String
     */
    public String getPl_code() {
        return pl_code;
    }

    /**
     * 设置计划指标项目代码
     * @param pl_code 计划指标项目代码
     */
    public void setPl_code(String pl_code) {
        this.pl_code = pl_code;
    }
    
    /**
     * 返回计划指标项目显示代码
     * @return String
     */
    public String getPl_disp_code() {
        return pl_disp_code;
    }

    /**
     * 设置计划指标项目显示代码
     * @param pl_disp_code 计划指标项目显示代码
     */
    public void setPl_disp_code(String pl_disp_code) {
        this.pl_disp_code = pl_disp_code;
    }

    /**
     * 返回计划指标项目显示名称
     * @return String
     */
    public String getPl_name() {
        return pl_name;
    }

    /**
     * 设置计划指标项目显示名称
     * @param pl_name 计划指标项目显示名称
     */
    public void setPl_name(String pl_name) {
        this.pl_name = pl_name;
    }
      
    /**
     * 获得 计划ID
     * @return String
     */
    public String getPlan_id() {
        return plan_id;
    }

    /**
     * 设置计划ID
     * @param plan_id 计划ID
     */
    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
      
    /**
     * 获得 计划金额
     * @return BigDecimal 
     */
    public BigDecimal getPlan_money() {
        return this.plan_money;
    }
    
    /**
     * 获取计划金额的字符串拼装
     * @return 计划金额的字符串
     */
    public String getPlan_money_str(){
    	// A null amount gives "0", but the default zero amount gives "0.0". Other values are
    	// written in plain notation with at least one decimal place, for example 100 gives "100.0",
    	// 12.50 gives "12.5" and 1E10 gives "10000000000.0".
    	if (this.plan_money == null){
    		return "0";    		
    	}
    	return toMoneyStr(this.plan_money);    	
    }

    private static String toMoneyStr(BigDecimal money) {
        BigDecimal m = money.signum() == 0 ? BigDecimal.ZERO : money.stripTrailingZeros();
        if (m.scale() < 1) {
            m = m.setScale(1);
        }
        return m.toPlainString();
    }
    
    /**
     * 获取审批金额的字符串拼装
     * @return 审批金额的字符串
     */
    public String getAdvice_money_str(){
    	// Same conversion as getPlan_money_str: null gives "0", otherwise the plain form, such as
    	// 3 giving "3.0".
    	if (this.advice_money == null){
    		return "0";    		
    	}
    	return toMoneyStr(this.advice_money);    	
    }
    
    /**
     * 获取录入金额的字符串拼装
     * @return 录入金额的字符串
     */
    public String getInput_money_str(){
    	// Same conversion as getPlan_money_str: null gives "0", otherwise the plain form, such as
    	// 3 giving "3.0".
    	if (this.input_money == null){
    		return "0";    		
    	}
    	return toMoneyStr(this.input_money);    	
    }

    /**
     * 设置计划金额
     * @param plan_money 计划金额
     */
    public void setPlan_money(BigDecimal plan_money) {
        // The field is assigned before toMoneyStr is called, so passing null stores null and then
        // throws NullPointerException before vou_money and is_busincrease are updated.
        this.plan_money = plan_money;
        //更新金额
        this.setVou_money(toMoneyStr(plan_money));
        // Only a negative amount marks the voucher as a decrease (0). Zero and positive amounts
        // both count as an increase (1), so 0 gives 1 and -5 gives 0.
        if (plan_money.signum() == -1){
            this.setIs_busincrease(0);
        }else {
            this.setIs_busincrease(1);
        }
    }

    /**
     * 获得业务人员
     * @return String
     */
    public String getRg_code() {
        return rg_code;
    }

    /**
     * 设置业务人员
     * @param rg_code 业务人员
     */
    public void setRg_code(String rg_code) {
        this.rg_code = rg_code;
    }

    /**
     * 获得 单据编号
     * @return String
     */
    public String getVoucher_no() {
        return voucher_no;
    }

    /**
     * 设置单据编号
     * @param voucher_no 单据编号
     */
    public void setVoucher_no(String voucher_no) {
        this.voucher_no = voucher_no;
        // The base vou_no must track voucher_no, in the same way setId keeps vou_id in step with
        // id.
        this.setVou_no(voucher_no);
    }

    /**
     * 获得 指令单Id
     * @return String
     */
    public String getAgent_bill_id() {
        return agent_bill_id;
    }

    /**
     * 设置指令单据ID
     * @param agent_bill_id 指令单据ID
     */
    public void setAgent_bill_id(String agent_bill_id) {
        this.agent_bill_id = agent_bill_id;
    }

    public String getAgenten_bill_id() {
        return agenten_bill_id;
    }

    public void setAgenten_bill_id(String agenten_bill_id) {
        this.agenten_bill_id = agenten_bill_id;
    }

    /**
     * 获得清算单据ID
     * @return String
     */
    public String getClear_bill_id() {
        return clear_bill_id;
    }

    /**
     * 设置清算单据ID
     * @param clear_bill_id 清算单据ID
     */
    public void setClear_bill_id(String clear_bill_id) {
        this.clear_bill_id = clear_bill_id;
    }

    /**
     * 获得采购申请单ID
     * @return String
     */
    public String getEn_bill_id() {
        return en_bill_id;
    }

    /**
     * 设置采购申请单ID
     * @param en_bill_id 采购申请单ID
     */
    public void setEn_bill_id(String en_bill_id) {
        this.en_bill_id = en_bill_id;
    }

    /**
     * 获得 审批金额
     * @return BigDecimal
     */
    public BigDecimal getAdvice_money() {
        return advice_money;
    }

    /**
     * 设置审批金额
     * @param advice_money 审批金额
     */
    public void setAdvice_money(BigDecimal advice_money) {
        // Unlike setPlan_money, this does not touch vou_money or is_busincrease; only the plan
        // amount drives those base fields.
        this.advice_money = advice_money;
    }

    /**
     * 获得 录入金额
     * @return BigDecimal
     */
    public BigDecimal getInput_money() {
        return input_money;
    }

    /**
     * 设置录入金额
     * @param input_money 录入金额
     */
    public void setInput_money(BigDecimal input_money) {
        // Unlike setPlan_money, this does not touch vou_money or is_busincrease; only the plan
        // amount drives those base fields.
        this.input_money = input_money;
    }
    
    /**
     * 单据格式化处理
     * @return FVoucherDTO
     */
    public FVoucherDTO format(){
        //处理金额
        if (this.getPlan_money().signum() == -1){
            // This applies the same sign rule as setPlan_money, which covers a voucher whose
            // plan_money was never set through the setter. For example, a fresh object holding the
            // default zero comes out with is_busincrease 1 and vou_money "0.0". A null plan_money
            // throws on the signum check above before the "0" fallback in getPlan_money_str can
            // apply.
            this.setIs_busincrease(0);
        }else {
            this.setIs_busincrease(1);
        }
        // For a non-null amount this is the same string setPlan_money writes, so calling format
        // after setPlan_money changes nothing.
        this.setVou_money(getPlan_money_str());
        // Returns this object itself, so later changes to the result also change this voucher.
        return this;
    }

	public String getFill_mode_code() {
		return fill_mode_code;
	}

	public void setFill_mode_code(String fill_mode_code) {
		this.fill_mode_code = fill_mode_code;
	}

	public String getChecked_bill_id() {
		return checked_bill_id;
	}

	public void setChecked_bill_id(String checked_bill_id) {
		this.checked_bill_id = checked_bill_id;
	}

	public String getGroup_no() {
		return group_no;
	}

	public void setGroup_no(String group_no) {
		this.group_no = group_no;
	}

	public String getFill_mode_disp_code() {
		return fill_mode_disp_code;
	}

	public void setFill_mode_disp_code(String fill_mode_disp_code) {
		this.fill_mode_disp_code = fill_mode_disp_code;
	}

	public String getFill_mode_name() {
		return fill_mode_name;
	}

	public void setFill_mode_name(String fill_mode_name) {
		this.fill_mode_name = fill_mode_name;
	}

	public String getGov_bill_id() {
		return gov_bill_id;
	}

	public void setGov_bill_id(String gov_bill_id) {
		this.gov_bill_id = gov_bill_id;
	}

	public String getGov_remark() {
		return gov_remark;
	}

	public void setGov_remark(String gov_remark) {
		this.gov_remark = gov_remark;
	}

	public int getAccessory_number() {
		return accessory_number;
	}

	public void setAccessory_number(int accessory_number) {
		this.accessory_number = accessory_number;
	}

	public int getOrigin_model() {
		return origin_model;
	}

	public void setOrigin_model(int origin_model) {
		this.origin_model = origin_model;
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

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public int getIs_excess() {
		return is_excess;
	}

	public void setIs_excess(int is_excess) {
		this.is_excess = is_excess;
	}

	public String getPayee_account_id() {
		return payee_account_id;
	}

	public void setPayee_account_id(String payee_account_id) {
		this.payee_account_id = payee_account_id;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getInput_month() {
		return input_month;
	}

	public void setInput_month(String input_month) {
		this.input_month = input_month;
	}
	
}
