/*
 * Opens PLChangeMonthDialog on the panel, but only when exactly one row is selected in the panel's
 * first operation table. That row is first copied into a PlanVoucherDTO so that its fill mode code
 * can be checked. The DTO serves only this check and is not handed to the dialog.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLChangeMonthDialog;

import java.awt.event.ActionEvent;
import java.util.List;

public class PLChangeMonthAction extends CommonAction {

    public PLChangeMonthAction() {}

    public PLChangeMonthAction(DisplayPanel panel) {
        super(panel);
    }
    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = null;
        panel = this.getPanel();
        FTable table = panel.getOperationTable()[0];
        List dataList = table.getSelectedData();        
        PlanVoucherDTO fdto = new PlanVoucherDTO();
        // Zero selected rows and several selected rows both lead to the same warning and an early
        // return.
        if (dataList.size() != 1) {
            PlatformTools.showWarningDialog("请选择一条要查看的数据");
            return;
        } else {
            PlatformTools.copyProperties(fdto, dataList.get(0));
            // Only a fill mode code beginning with "001" reaches the dialog. For example, "001..."
            // opens it, while "002..." shows a warning and returns.
            if (!fdto.getFill_mode_code().startsWith("001")) {
                PlatformTools.showWarningDialog("请选择单月计划");
                return;
            } else {
                new PLChangeMonthDialog(this.getPanel());
            }
        }
    }
}
