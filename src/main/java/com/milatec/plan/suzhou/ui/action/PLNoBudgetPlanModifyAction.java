/*
 * Opens the same input dialog used for new entries, but pre-filled from the row currently selected
 * in the panel's first operation table so that row can be changed. The row is copied into a
 * PlanVoucherDTO before the dialog is built. With no current row, the user gets a failure message
 * and nothing opens.
 */
package com.milatec.plan.suzhou.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.suzhou.ui.PLNoBudgetPlanInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * <p>
 * Title: 计划本单录入的变更ACTION类
 * </p>
 * 
 */
public class PLNoBudgetPlanModifyAction extends CommonAction
{

    private static final long serialVersionUID = 5688683922532637854L;

    /**
     * Refreshed from the panel at the start of every call rather than kept from an earlier one.
     */
    private FTable table;

    /**
     * 默认的构造函数
     */
    public PLNoBudgetPlanModifyAction()
    {
        super();
    }

    /**
     * @param displayPanel
     *            根Panel
     */
    public PLNoBudgetPlanModifyAction(DisplayPanel displayPanel)
    {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e)
    {
        this.table = this.getPanel().getOperationTable()[0];
        XMLData xmlData = this.table.getCurrentRow();
        if (xmlData == null)
        {
            PlatformTools.showFailDialog("请选择要修改的数据再进行修改操作。");
            return;
        }

        PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
        try
        {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Any failure while copying the row or building the dialog is printed, wrapped in
            // BaseException and rethrown; the finally block still restores the cursor on the way
            // out.
            planVoucherDTO.copy(xmlData);
            new PLNoBudgetPlanInputDialog(Global.mainFrame, planVoucherDTO,
                    this.getPanel());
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
