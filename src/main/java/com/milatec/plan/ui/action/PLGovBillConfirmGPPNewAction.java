/*
 * Submits the government procurement bills selected in the first operation table, but only when
 * every one has a procurement method set. Each selected row is copied into a PlanGovBillDTO, and
 * if any lacks a gpp_id then nothing is sent. Next the user enters review text in a PLCheckAdvice
 * dialog. The bills, the text and the current user then go to doConfirmGovBillGPP in one call, and
 * a true result shows the count and reloads the current page. The wait cursor is set for the whole
 * run and restored in finally, including on early returns.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLCheckAdvice;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 确认采购方式并提交
 */
public class PLGovBillConfirmGPPNewAction extends CommonAction {

    private IPlanNormalBusiness planNormalBusiness;
    private FTable table;

    public PLGovBillConfirmGPPNewAction() {
        super();
    }

    public PLGovBillConfirmGPPNewAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(java.awt.event.ActionEvent e) {
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // The business service is fetched once and reused on later clicks.
            if (planNormalBusiness == null) {
                planNormalBusiness = BusinessFactory
                        .getPlanNormalBusiness();
            }
            DisplayPanel panel = this.getPanel();
            table = panel.getOperationTable()[0];
            // Ends any open cell edit so an edited value is part of the selected data read next.
            table.stopEditing();
            List list = table.getSelectedData();
            if (list != null && list.size() > 0) {
                XMLData xml = new XMLData();
                List billList = new ArrayList();
                for (int i = 0; i < list.size(); i++) {
                    xml = (XMLData) list.get(i);
                    PlanGovBillDTO bill = new PlanGovBillDTO();
                    bill.copy(xml);
                    // One row without a procurement method cancels the whole batch: with three
                    // rows and the second lacking gpp_id, the dialog shows and no bill is
                    // submitted.
                    if (bill.getGpp_id() == null) {
                        PlatformTools.showFailDialog("所选数据中存在未确定采购方式的数据，请先指定采购方式!");
                        return;
                    }
                    billList.add(bill);
                }
                PLCheckAdvice auditing = new PLCheckAdvice(Global.mainFrame, "审核意见", table.getSelectedData());
                String text = auditing.getText();
                // A null text ends the action without calling the business service.
                if (text == null) {
                    return;
                }
                boolean result = planNormalBusiness.doConfirmGovBillGPP(
                        billList, text, panel.getUser());
                if (result) {
                    PlatformTools.showSuccessDialog("已确定" + billList.size() + "条数据的采购方式并提交!");
                    panel.onJumpCurrentPage();
                } else {
                    PlatformTools.showFailDialog("保存数据库或提交操作失败！");
                }
            } else {
                PlatformTools.showFailDialog("请选择要确定支付方式的数据!");
            }
        } catch (Exception e1) {
            LogClient.error(e1.getMessage());
            e1.printStackTrace();
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
