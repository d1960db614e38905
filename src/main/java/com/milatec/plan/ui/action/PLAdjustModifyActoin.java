/*
 * Opens the same PLAdjustInputDialog for editing, with the current row of the panel's first
 * operation table copied into a PlanVoucherDTO. When no row is current, a failure message asks the
 * user to select data first. No cursor change or exception handling surrounds the copy or the
 * dialog, so any exception from them reaches the caller unchanged.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLAdjustInputDialog;

import java.awt.event.ActionEvent;

/**
    * 功能描述：调整修改按钮
    * 
    */
public class PLAdjustModifyActoin extends CommonAction {

    private FTable table;

    public PLAdjustModifyActoin() {
    }

    public PLAdjustModifyActoin(DisplayPanel pan) {
        super(pan);
    }

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = null;
        panel = this.getPanel();

        // Index 0 is the first operation table. The input action reads index 1.
        this.table = this.getPanel().getOperationTable()[0];
        XMLData data = table.getCurrentRow();
        // 设置明细与汇总标志，default 明细
        int isSumData = 1;
        if (panel.getArg("isSumData") != null) {
            // When present, the argument must be an integer, or parseInt throws
            // NumberFormatException.
            isSumData = Integer.parseInt(panel.getArg("isSumData"));
        }
        if (data == null) {
            PlatformTools.showFailDialog("请先选择好要修改的数据再进行修改操作。");
        } else {
            PlanVoucherDTO dto = new PlanVoucherDTO();
            dto.copy(data);
            new PLAdjustInputDialog(Global.mainFrame, this.getPanel(), dto);
        }
    }
}
