/*
 * Sends the selected plan vouchers of the panel's first operation table back, with an advice text
 * the user enters. The first run caches the table and the plan business service. Each run copies
 * the selected rows into PlanVoucherDTOs and opens a PLCheckAdvice dialog for the reason. Unless
 * the dialog returns null, it passes the DTOs, the advice and the user to doSendBackPlanVoucher.
 * Success calls onJumpCurrentPage and shows a message. A false result or an IOException shows a
 * failure dialog, and a PlanException is rethrown.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLCheckAdvice;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
    * 功能描述：退回
    * 
    */
public class PLBackAction extends CommonAction {

    private static final long serialVersionUID = -6040671458510513153L;

    private FTable topTable;

    IPlanNormalBusiness planNormalBusiness;

    public PLBackAction() {
    }

    public PLBackAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {
        // topTable serves as the first-run flag. The table and the service are looked up together
        // once and kept for later runs.
        if (this.topTable == null) {
            this.topTable = this.getPanel().getOperationTable()[0];
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        }
        if (this.topTable.getSelectedData().size() <= 0) {
            PlatformTools.showFailDialog("请选择要退回的信息");
        } else {
            List list = this.topTable.getSelectedData();
            List list1 = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                XMLData xml = (XMLData) list.get(i);
                PlanVoucherDTO dto = new PlanVoucherDTO();
                dto.copy(xml);
                list1.add(dto);
            }
            boolean b = false;
            try {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
                String advice;
                // The dialog receives the table's selection read again, not the DTO list built
                // above.
                PLCheckAdvice checkAdvice = new PLCheckAdvice(Global.mainFrame, "退回意见", this.topTable.getSelectedData());
                advice = checkAdvice.getText();
                // A null text ends the action without a service call. The finally block still
                // restores the default cursor on this early return.
                if (advice == null) {
                    return;
                }
                // One advice string goes with the whole DTO list in a single call.
                b = planNormalBusiness.doSendBackPlanVoucher(list1, advice, this.getPanel().getUser());
                if (b) {
                    this.getPanel().onJumpCurrentPage();
                    PlatformTools.showSuccessDialog("退回成功");
                }

                else {
                    PlatformTools.showFailDialog("退回操作失败");
                }
            } catch (PlanException ee) {
                // Rethrown after the cursor reset, with no dialog shown for it here.
                throw ee;
            } catch (IOException e1) {
                // An IOException is printed and a failure dialog is shown. The method then ends
                // after the cursor is restored.
                e1.printStackTrace();
                PlatformTools.showFailDialog("退回操作失败");
            } finally {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }

        }
    }
}
