/*
 * Opens the quota change dialog for the control record in the current row of the panel's first
 * operation table. The row is copied into an FCtrlRecordDTO and handed, together with the panel,
 * to PLUpdatePlanELEDialog. If no row is current, a failure message is shown and nothing opens.
 */
package com.milatec.plan.suzhou.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.suzhou.ui.PLUpdatePlanELEDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * <p />
 * Title: 投资规划Action
 */
public class PLUpdatePlanELEAction extends CommonAction
{

    private static final long serialVersionUID = -2367593925714656609L;

    /**
     * 单据表
     */
    private FTable table;

    public PLUpdatePlanELEAction()
    {
        super();
    }

    /**
     * @param displayPanel
     *            主Panel
     */
    public PLUpdatePlanELEAction(DisplayPanel displayPanel)
    {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e)
    {
        // The table is read from the panel on every call rather than kept from an earlier one.
        this.table = this.getPanel().getOperationTable()[0];
        XMLData xmlData = this.table.getCurrentRow();
        if (xmlData == null)
        {
            PlatformTools.showFailDialog("请先选择好额度数据再进行变更操作。");
            return;
        }

        FCtrlRecordDTO ctrlRecordDTO = new FCtrlRecordDTO();
        try
        {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // A copy or dialog failure is rethrown as BaseException after its trace is printed,
            // and the finally block resets the main frame's cursor either way.
            ctrlRecordDTO.copy(xmlData);
            new PLUpdatePlanELEDialog(Global.mainFrame, this.getPanel(), ctrlRecordDTO);
        }
        catch (Exception er)
        {
            er.printStackTrace();
            throw new BaseException(er);
        }
        finally
        {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

}
