package com.milatec.plan.webservice;

/**
 * 代理银行webservice接口，当前各方法均为空实现
 */
public class AgentBankAllService {

    /**
     * 取得付款委托
     *
     * @param user_code   用户
     * @param pwd         密码
     * @param set_year    帐套年度
     * @param pay_bill_no 委托号
     * @param check_no    支票号
     * @param pay_money   付款金额
     * @param check_type  票据类型
     * @param state       状态
     * @return String
     */
    public String getPayBill(String user_code, String pwd, int set_year, String pay_bill_no, String check_no,
                             String pay_money, String check_type, String state) {
        // Returns an empty string whatever the arguments; credentials are not checked and no bill
        // is looked up.
        return "";
    }

    /**
     * 取得计划委托
     *
     * @param user_code    用户
     * @param pwd          密码
     * @param set_year     帐套年度
     * @param plan_bill_no 计划委托号
     * @return String
     */
    public String getPlanBill(String user_code, String pwd, int set_year, String plan_bill_no) {
        // Returns an empty string for any argument, including a null plan_bill_no.
        return "";
    }

    /**
     * 创建委托
     *
     * @param user_code   用户
     * @param pwd         密码
     * @param set_year    帐套年度
     * @param pay_bill_no 委托号
     * @return String
     */
    public String createAgentBill(String user_code, String pwd, int set_year, String pay_bill_no) {
        // Creates nothing and returns an empty string.
        return "";
    }

    /**
     * 创建计划委托
     *
     * @param user_code       用户
     * @param pwd             密码
     * @param set_year        帐套年度
     * @param plan_voucher_id 计划凭证ID
     * @return String
     */
    public String createPlanAgentBill(String user_code, String pwd, int set_year, String plan_voucher_id) {
        // Returns an empty string; plan_voucher_id is not read.
        return "";
    }

    /**
     * Like the other create methods, ignores its arguments and returns an empty string.
     */
    public String createAgentenBill(String user_code, String pwd, int set_year, String pay_id) {
        return "";
    }

    /**
     * pay_id is ignored; the result is always an empty string.
     */
    public String createPayDayBill(String user_code, String pwd, int set_year, String pay_id) {
        return "";
    }

    /**
     * 查询委托
     *
     * @param user_code     用户
     * @param pwd           密码
     * @param set_year      帐套年度
     * @param clear_bill_no 委托号
     * @return String
     */
    public String getClearBill(String user_code, String pwd, int set_year, String clear_bill_no) {
        // Returns an empty string for any clear_bill_no.
        return "";
    }

    /**
     * 付款委托确认，付款成功
     *
     * @param user_code   用户
     * @param pwd         密码
     * @param set_year    帐套年度
     * @param pay_bill_no 委托号
     * @param check_no    付款票号
     * @param pay_money   付款金额
     * @param check_type  票据类型
     * @param pay_date    付款日期
     * @return String
     */
    public String payBillConfirm(String user_code, String pwd, int set_year, String pay_bill_no, String check_no,
                                 String pay_money, String check_type, String pay_date) {
        // No confirmation is recorded; the result is always an empty string.
        return "";
    }

    /**
     * 付款委托作废确认
     *
     * @param user_code   用户
     * @param pwd         密码
     * @param set_year    帐套年度
     * @param pay_bill_no 委托号
     * @param check_no    付款票号
     * @param pay_money   付款金额
     * @param check_type  票据类型
     * @param cancel_date 作废日期
     * @return String
     */
    public String payBillCancelConfirm(String user_code, String pwd, int set_year, String pay_bill_no,
                                       String check_no, String pay_money, String check_type, String cancel_date) {
        // No cancellation is recorded; the result is always an empty string.
        return "";
    }

    /**
     * 退票确认
     *
     * @param user_code   用户
     * @param pwd         密码
     * @param set_year    帐套年度
     * @param pay_bill_no 委托号
     * @param check_no    支票号
     * @param pay_money   金额
     * @param check_type  票据类型
     * @param send_date   退票日期
     * @return String
     */
    public String sendBackPayBill(String user_code, String pwd, int set_year, String pay_bill_no, String check_no,
                                  String pay_money, String check_type, String send_date) {
        // No return of the bill is recorded; the result is always an empty string.
        return "";
    }

    /**
     * 插入合并后的付款委托
     *
     * @param user_code    用户
     * @param pwd          密码
     * @param set_year     账套年度
     * @param payBill_data 合并后的委托信息
     * @return String
     */
    public String inputPayBill(String user_code, String pwd, int set_year,
                               String payBill_data) {
        // payBill_data is not parsed; returns an empty string.
        return "";
    }

    /**
     * 插入收入数据
     *
     * @param user_code   用户
     * @param pwd         密码
     * @param set_year    帐套年度
     * @param income_data 收入数据
     * @return String
     */
    public String inputIncomeBill(String user_code, String pwd, int set_year, String income_data) {
        // income_data is not parsed; returns an empty string.
        return "";
    }

    /**
     * Always returns false, so a caller that checks the result sees every password change as not
     * applied.
     */
    public boolean changePassword(String user_code, int set_year,
                                  String old_pwd, String new_pwd) {
        return false;
    }

}
