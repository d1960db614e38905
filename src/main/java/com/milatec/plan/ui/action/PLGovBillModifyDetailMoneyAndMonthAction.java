/*
 * Sets the plan money of a government procurement bill to the total of the plan details selected
 * in the second operation table. All selected details must share one bill type code, and their
 * money is summed in BigDecimal. The parent bill is loaded by the first detail's gov_bill_id and
 * given that sum. doModifyGovVoucher then saves the details and the bill with a user whose bill
 * type code is set to the details' code. A confirmation box comes before any load or save, and the
 * current page is reloaded after the save whether it succeeds or fails.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PLGovBillModifyDetailMoneyAndMonthAction extends CommonAction {

    private static final long serialVersionUID = 1704428639989552927L;
    private IPlanNormalBusiness planNormalBusiness;
    private List TopDtoList;
    private List BottomDtoList;
    private List topList; // 选中的主单列表
    private List bottomList; // 选中的明细列表
    private DisplayPanel panel;
    private FTable tableHigh;
    private FTable tableLow;
    private double totalMoney;
    private String month;
    private String billNo;
    private WhereObject whereObj;

    public PLGovBillModifyDetailMoneyAndMonthAction() {
        super();
    }

    public PLGovBillModifyDetailMoneyAndMonthAction(DisplayPanel panel) {
        super(panel);
        this.panel = panel;
    }

    public void realActionPerform(java.awt.event.ActionEvent e) {
        // Both lists and the double total are reset at the start of each run, so nothing from an
        // earlier click carries over.
        TopDtoList = new ArrayList();
        BottomDtoList = new ArrayList();
        totalMoney = 0;
        tableHigh = getPanel().getOperationTable()[0];
        topList = tableHigh.getSelectedData();

        tableLow = getPanel().getOperationTable()[1];
        // Ends any open cell edit so edited money values are in the rows read next.
        tableLow.stopEditing();
        bottomList = tableLow.getSelectedData();
        if (null != bottomList && bottomList.size() > 0) {
            XMLData xmlVoucher;
            PlanVoucherDTO voucherDto;
            String billTypeCode = null;
            BigDecimal sumMoney = BigDecimal.ZERO;
            for (int n = 0; n < bottomList.size(); n++) {
                xmlVoucher = (XMLData) bottomList.get(n);
                voucherDto = new PlanVoucherDTO();
                voucherDto.copy(xmlVoucher);

                // The first detail's code becomes the reference, and if that code is null the next
                // detail's code is taken instead. Each later code must equal it, so codes A, A, B
                // stop at the third row with a warning and nothing is saved.
                if (null == billTypeCode) {
                    billTypeCode = voucherDto.getBilltype_code();
                } else {
                    if (!billTypeCode.equals(voucherDto.getBilltype_code())) {
                        PlatformTools.showWarningDialog("按指标录入的政府采购计划明细不能和自筹政府采购计划明细同时修改，"
                                + "请分别选择同类明细进行修改！");
                        // totalMoney is a field that accumulates across calls. It is reset to 0 at
                        // the start of each run and on normal exits so no run starts from a stale sum.
                        totalMoney = 0;
                        return;
                    }
                }

                BottomDtoList.add(voucherDto);
                totalMoney += Double.parseDouble(voucherDto.getPlan_money()
                        .toString());
                // Each plan_money is read through toString into both the double total and the
                // BigDecimal sum, and only the BigDecimal sum is written to the bill.
                sumMoney = sumMoney.add(new BigDecimal(voucherDto.getPlan_money().toString()));
            }
            MessageBox mb = new MessageBox("确定修改所选的" + bottomList.size()
                    + "条明细?", 0, 3);
            mb.setVisible(true);
            int ret = mb.getResult();
            // A result of 2 cancels before anything is loaded or saved; other results continue.
            if (2 == ret) {
                totalMoney = 0;
                return;
            }
            // 从bottomList取出主单id,
            // 用id去取主单数据来修改
            XMLData xmlVoucherSingle = (XMLData) bottomList.get(0);
            PlanVoucherDTO voucherDtoSingle = new PlanVoucherDTO();
            voucherDtoSingle.copy(xmlVoucherSingle);
            // Only the first detail's parent id is used, so all selected details are treated as
            // belonging to that one bill.
            String voucherId = voucherDtoSingle.getGov_bill_id();
            topList = tableHigh.getSelectedData();
            tableLow.stopEditing();
            tableHigh.stopEditing();
            planNormalBusiness = BusinessFactory
                    .getPlanNormalBusiness();
            whereObj = new WhereObject();
            // The id is quoted by quoteLiteral, and the condition's own text is set as its special
            // SQL before loading.
            whereObj.and("id", "=", quoteLiteral(voucherId));
            whereObj.setSpecialSql(whereObj.toString());
            List billList = planNormalBusiness
                    .loadPlanGovBillByDetailCommon(whereObj);
            // The first loaded bill is the one that gets modified.
            XMLData xmlBillData = (XMLData) billList.get(0);
            PlanGovBillDTO planGovBillDto = new PlanGovBillDTO();
            planGovBillDto.copy(xmlBillData);
            // The sum is built in BigDecimal from each value's string, so 0.1 and 0.2 give
            // exactly 0.3 and not a binary approximation.
            BigDecimal bd = sumMoney;
            planGovBillDto.setPlan_money(bd);
            TopDtoList.add(planGovBillDto);

            try {
                // The bill type code is set on the clone, with the code taken from the first
                // detail.
                CurrentUser user = (CurrentUser) getPanel().getUser().clone();
                billTypeCode = ((PlanVoucherDTO)BottomDtoList.get(0)).getBilltype_code();
                user.setBilltype_code(billTypeCode);
                // The same detail list is passed as both of the first two arguments.
                planGovBillDto = planNormalBusiness.doModifyGovVoucher(
                        BottomDtoList, BottomDtoList, planGovBillDto, user);
                PlatformTools.showSuccessDialog("修改成功。");
            } catch (Exception e1) {
                PlatformTools
                        .showFailDialog("修改失败!" + e1.getMessage());
                LogClient.error(e1.getMessage());
            }

            getPanel().onJumpCurrentPage();
            totalMoney = 0;

        } else {
            PlatformTools.showWarningDialog("请选中相应的明细!");
            return;
        }
    }

    /**
     * Wraps a value in single quotes and doubles each quote inside it, so it's becomes 'it''s'; a
     * null value gives the text 'null'.
     */
    private static String quoteLiteral(String value) {
        return "'" + (value == null ? null : value.replace("'", "''")) + "'";
    }
}
