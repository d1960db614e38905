/*
 * Opens the budget plan input dialog for a new entry, owned by the main frame and tied to this
 * action's panel, with the main frame showing a wait cursor while the dialog is built.
 */
package com.milatec.plan.suzhou.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.suzhou.ui.PLNoBudgetPlanInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * <p>
 * Title: 处理预算录入功能的Action类
 * </p>
 * 
 */
public class PLNoBudgetPlanInputAction extends CommonAction
{

    private static final long serialVersionUID = 8651570546146977640L;

    public PLNoBudgetPlanInputAction()
    {
        super();
    }

    /**
     * @param displayPanel
     *            根Panel
     */
    public PLNoBudgetPlanInputAction(DisplayPanel displayPanel)
    {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e)
    {
        // The cursor is reset only after the constructor call returns, so it stays busy for as
        // long as building the dialog takes.
        Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
        new PLNoBudgetPlanInputDialog(Global.mainFrame, this.getPanel());
        Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
    }

}
