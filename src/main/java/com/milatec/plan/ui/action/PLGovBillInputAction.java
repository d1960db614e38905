/*
 * Opens PLGovBillInputDialog over the main frame with the panel passed in, under a wait cursor.
 * Any exception is logged by its message only, and the cursor is restored in finally.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGovBillInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 功能描述：政府采购单录入动作
 */
public class PLGovBillInputAction extends CommonAction {

    private static final long serialVersionUID = -8936291242876253074L;

    public PLGovBillInputAction() {
        super();
    }

    public PLGovBillInputAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent evt) {
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Called without a bill, unlike PLGovBillModifyAction, which passes the selected one
            // as a third argument.
            new PLGovBillInputDialog(
                    Global.mainFrame, this.getPanel());
        } catch (Exception e) {
            LogClient.error(e.getMessage());
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
