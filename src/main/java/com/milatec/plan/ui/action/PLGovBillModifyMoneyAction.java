/*
 * Opens PLGovBillModifyMoneyDialog for one plan detail selected in the second operation table.
 * With no selection it shows one failure, and with more than one selected detail it shows another.
 * Otherwise the table's current row is copied into a PlanVoucherDTO and passed to the dialog. The
 * wait cursor covers the run and is restored in finally, and exceptions are only logged.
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
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLGovBillModifyMoneyDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 功能描述：修改政府采购计划明细金额
 */
public class PLGovBillModifyMoneyAction extends CommonAction {

    private IPlanNormalBusiness planNormalBusiness;
    private FTable table;

    public PLGovBillModifyMoneyAction() {
        super();
    }

    public PLGovBillModifyMoneyAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(java.awt.event.ActionEvent e) {
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (planNormalBusiness == null) {
                planNormalBusiness = BusinessFactory
                        .getPlanNormalBusiness();
            }
            DisplayPanel panel = this.getPanel();
            // Index 1 is the plan detail table, unlike the bill actions that read index 0.
            table = panel.getOperationTable()[1];
            List list = table.getSelectedData();
            if (list == null || list.size() <= 0) {
                PlatformTools.showFailDialog("请先选择要修改金额的计划明细!");
                return;
            }
            if (list.size() != 1) {
                PlatformTools.showFailDialog("只能选择一条计划明细!");
                return;
            }
            // The DTO comes from getCurrentRow(), not from the selected list read above.
            XMLData xmlData = table.getCurrentRow();
            PlanVoucherDTO voucherDTO = new PlanVoucherDTO();
            voucherDTO.copy(xmlData);

            new PLGovBillModifyMoneyDialog(
                    Global.mainFrame, panel, voucherDTO);

        } catch (Exception e1) {
            LogClient.error(e1.getMessage());
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
