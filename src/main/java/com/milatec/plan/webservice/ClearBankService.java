package com.milatec.plan.webservice;

/**
 * 清算银行webservice接口，当前为空实现
 */
public class ClearBankService {

    /**
     * 取得直接支付计划
     *
     * @param user     用户
     * @param pwd      密码
     * @param set_year 帐套年度
     * @param bill_no  委托号
     * @param sum_date 汇总日期
     * @return String
     */
    public String getDirectPlan(String user, String pwd, int set_year, String bill_no, String sum_date) {
        // Returns an empty string for any arguments, including a null bill_no or sum_date.
        return "";
    }


}
