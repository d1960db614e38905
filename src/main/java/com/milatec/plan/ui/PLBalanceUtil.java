/*
 * Maps a summary row's type code to a PLBalanceDTO that tells the balance view which display name,
 * balance panel id, detail panel id and detail SQL to use. getBalanceDTO reads sum_id,
 * sum_type_code and sum_type_id from the XMLData. It compares the type code case-insensitively,
 * first against a system parameter and then against fixed codes, and fills the DTO from the first
 * branch that matches. The sum_id goes through escapeLiteral before it is placed inside a quoted
 * SQL literal, and an unrecognised type code yields null rather than an empty DTO.
 */
package com.milatec.plan.ui;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PLBalanceDTO;

public class PLBalanceUtil {
    /**
     * 根据指标类型构造余额查询信息，类型无法识别时返回 null
     *@param sumData
     *@return
     */
    public static PLBalanceDTO getBalanceDTO(XMLData sumData) {
        // The unit-budget type code comes from a system parameter, not a fixed value, and it is
        // tested before the fixed codes. If it were set to, say, 641, the budget branch would
        // match first and the 641 branch would never be reached.
        String budget_sumtypecode = BusinessFactory.getPlanNormalBusiness().
            loadSysPara("PAY_BUDGET_SUMTYPECODE");
        PLBalanceDTO balanceDTO = new PLBalanceDTO();
        String sum_id, sum_type_code, sum_type_id, sql;
        // Only sum_id is escaped because it is the only value concatenated into SQL; the type code
        // and type id are copied into the DTO unchanged.
        sum_id = escapeLiteral((String) sumData.get("sum_id"));
        sum_type_code = (String) sumData.get("sum_type_code");
        sum_type_id = (String) sumData.get("sum_type_id");
        // The comparison ignores letter case, so a type code that differs from the parameter only
        // in case still selects this branch.
        if (sum_type_code.equalsIgnoreCase(budget_sumtypecode)) {
            //单位指标
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code(sum_type_code);
            balanceDTO.setSum_type_disname("单位指标");
            balanceDTO.
                setBalance_panel_id("{668488A0-E415-11DC-A88A-8DE866ABA6EC}");
            balanceDTO.setDetail_panel_id("{5C371A40-EB48-11DC-8125-E3B0298A6D77}");
            // The detail SQL selects valid rows whose toctrlid equals the escaped sum_id; for
            // example, a sum_id of a'b produces toctrlid='a''b'.
            sql = new StringBuffer().append("select * from vw_budget_useable_voucher where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else if (sum_type_code.equalsIgnoreCase("871")) {
            //单位收入
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code("871");
            balanceDTO.setSum_type_disname("单位收入");
            balanceDTO.setBalance_panel_id("{0AC2BC12-BDB4-11DD-A178-E33EACFEE718}");
            balanceDTO.setDetail_panel_id("{8887476C-BDB5-11DD-A178-E33EACFEE718}");
            // Codes 871 and 872 share the income voucher view and differ only in display name and
            // panel ids.
            sql = new StringBuffer().append("select * from vw_income_voucher_detail where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else if (sum_type_code.equalsIgnoreCase("872")) {
            //项目收入
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code("872");
            balanceDTO.setSum_type_disname("项目收入");
            balanceDTO.setBalance_panel_id("{DDE41CBF-BDB4-11DD-A178-E33EACFEE718}");
            balanceDTO.setDetail_panel_id("{DD1DC824-BD07-11DD-9B3E-C5CEA74ED01D}");
            sql = new StringBuffer().append("select * from vw_income_voucher_detail where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else if (sum_type_code.equalsIgnoreCase("641")) {
            //政府采购计划
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code(sum_type_code);
            balanceDTO.setSum_type_disname("政府采购计划");
            balanceDTO.
                setBalance_panel_id("{668488A0-E415-11DC-A88A-8DE866ABA6EC}");
            balanceDTO.setDetail_panel_id("{63343AB7-E500-11DC-A1B1-AC953C303D97}");
            // Codes 641 and 651 both read vw_plan_voucher with the same detail panel id, and codes
            // 642 and 643 below both read vw_gp_barn.
            sql = new StringBuffer().append("select * from vw_plan_voucher where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else if (sum_type_code.equalsIgnoreCase("642")) {
            //政府采购合同
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code(sum_type_code);
            balanceDTO.setSum_type_disname("政府采购合同");
            balanceDTO.
                setBalance_panel_id("{668488A0-E415-11DC-A88A-8DE866ABA6EC}");
            balanceDTO.setDetail_panel_id("{96FB75F6-EB52-11DC-8125-E3B0298A6D77}");
            sql = new StringBuffer().append("select * from vw_gp_barn where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else if (sum_type_code.equalsIgnoreCase("643")) {
            //政府采购合同明细
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code(sum_type_code);
            balanceDTO.setSum_type_disname("政府采购合同明细");
            balanceDTO.
                setBalance_panel_id("{668488A0-E415-11DC-A88A-8DE866ABA6EC}");
            balanceDTO.setDetail_panel_id("{96FB75F6-EB52-11DC-8125-E3B0298A6D77}");
            sql = new StringBuffer().append("select * from vw_gp_barn where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else if (sum_type_code.equalsIgnoreCase("651")) {
            //可执行计划
            balanceDTO.setSum_type_id(sum_type_id);
            balanceDTO.setSum_type_code(sum_type_code);
            balanceDTO.setSum_type_disname("可执行计划");
            balanceDTO.
                setBalance_panel_id("{668488A0-E415-11DC-A88A-8DE866ABA6EC}");
            balanceDTO.setDetail_panel_id("{63343AB7-E500-11DC-A1B1-AC953C303D97}");
            sql = new StringBuffer().append("select * from vw_plan_voucher where is_valid=1 and toctrlid='").
                append(sum_id).append("'").toString();
            balanceDTO.setSum_detail_sql(sql);
        } else {
            // Any other type code returns null, so callers must check the result before using it.
            balanceDTO = null;
        }
        return balanceDTO;
    }

    /**
     * Doubles each single quote so the value stays within one SQL string literal; for example,
     * it's becomes it''s. Other characters are copied unchanged, and null returns null.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\'') {
                sb.append("''");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
