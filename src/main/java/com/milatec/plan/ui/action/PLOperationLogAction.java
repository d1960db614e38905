/*
 * Opens the operation log view for the current row of the panel's first operation table. The row
 * is populated into a PlanVoucherDTO, and that DTO's id is handed to a UIVisualDataFlowDialog
 * together with the fixed key PLAN_VOUCHER.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.ui.query.UIVisualDataFlowDialog;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**  @功能描述：操作日志 */
public class PLOperationLogAction extends CommonAction {
    private static final long serialVersionUID = -4622305136149993812L;

    public PLOperationLogAction() {
        super();
    }

    public PLOperationLogAction(DisplayPanel pan) {
        super(pan);
    }

    public void realActionPerform(ActionEvent e) {
        // The wait cursor is set before the try block, so the finally block resets it on every
        // exit, including the early return for a missing row.
        Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
        try {
            XMLData xml = getPanel().getOperationTable()[0].getCurrentRow();

            // A null row, or a row with no entries, ends the handler after the prompt.
            if (xml == null || xml.size() <= 0) {
                PlatformTools.showFailDialog("请先选择要察看操作日志的业务数据");
                return;
            }

            PlanVoucherDTO bill = new PlanVoucherDTO();
            PlatformTools.populate(bill, xml);
            // The only part of the populated DTO that is used is its id.
            UIVisualDataFlowDialog dlg = new UIVisualDataFlowDialog(bill.
                    getId(),
                    "PLAN_VOUCHER");
        } catch (PlanException ee) {
            throw ee;
        } finally {
            Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
        }
    }
}
