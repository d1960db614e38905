/*
 * Opens PLDetailInputDialog for a new plan entry based on the indicator row that is current in the
 * panel's second operation table.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ui.PLDetailInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 集中上报计划录入
 */
public class PLControlInputAction extends CommonAction
{

    private static final long serialVersionUID = -8750594773350648915L;

    public PLControlInputAction(){}
    public PLControlInputAction(DisplayPanel panel){
        super(panel);
    }

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {
        Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
        try
        {
            // Index 1 is used here, the second operation table, where the reference indicator rows
            // are listed.
            FTable table = this.getPanel().getOperationTable()[1];
            XMLData selected = table.getCurrentRow();

            if (selected == null)
            {
                PlatformTools.showFailDialog("请先选择好要参照的指标数据再进行操作。");
            }
            else
            {
                // The row is copied into an FCtrlRecordDTO, and the three-argument dialog
                // constructor is used, with no audit flag.
                FCtrlRecordDTO dto = new FCtrlRecordDTO();
                dto.copy(selected);
                new PLDetailInputDialog(Global.mainFrame, dto, this.getPanel());
            }
        }
        catch(Exception ee)
        {
            // Errors are wrapped and shown in an error dialog instead of being rethrown. The
            // finally block then restores the cursor.
            ExceptionHandler.showErrorDialog(new BaseException(ee));
        }
        finally
        {
            Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
        }
    }

}
