/*
 * Opens the adjustment input dialog for the row currently chosen in the panel's second operation
 * table. The row's XML data is copied into an FCtrlRecordDTO and passed, with the panel, to
 * PLAdjustInputDialog. When no row is current, a failure message is shown instead. A wait cursor
 * covers the copy and the dialog construction, and a finally block resets it.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ui.PLAdjustInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
    * 功能描述：调整录入按钮
    * 
    */
public class PLAdjustInputAction extends CommonAction {

    private static final long serialVersionUID = -8750594773350648915L;

    private FTable table;

    public PLAdjustInputAction() {
    }

    public PLAdjustInputAction(DisplayPanel displayPanel) {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = null;
        panel = this.getPanel();

        // Index 1 is the panel's second operation table. PLAdjustModifyActoin reads index 0
        // instead.
        this.table = this.getPanel().getOperationTable()[1];
        XMLData data = table.getCurrentRow();
        // 设置明细与汇总标志，default 明细
        int isSumData = 1;
        if (panel.getArg("isSumData") != null) {
            // An absent argument leaves the default of 1. A present value must parse as an
            // integer, or parseInt throws NumberFormatException before any row check.
            isSumData = Integer.parseInt(panel.getArg("isSumData"));
        }
        if (data == null) {
            PlatformTools.showFailDialog("请先选择好数据再进行录入操作。");
        } else {
            FCtrlRecordDTO dto = new FCtrlRecordDTO();
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                dto.copy(data);
                new PLAdjustInputDialog(Global.mainFrame, this.getPanel(), dto);
            } catch (Exception er) {
                er.printStackTrace();
                // Any failure is printed and then rethrown as a BaseException that carries the
                // caught exception as its cause.
                throw new BaseException(er);
            } finally {
                // Runs after a normal return and after the rethrow, so the main frame is not left
                // on the wait cursor.
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

        }
    }
}
