/*
 * Audits budget adjustment rows that were ticked by checkbox in the panel's first operation table.
 * They are passed to doCheckAdjustImprestData with the current user. A wait cursor is shown during
 * the work, and the page is always reloaded afterwards.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 预算调整审核
 */
public class PLCheckAdjustImprestAction extends CommonAction
{
    public PLCheckAdjustImprestAction()
    {
    }

    public PLCheckAdjustImprestAction(DisplayPanel panel)
    {
        super(panel);
    }

    private DisplayPanel panel;
    /**
     * Fetched once when the action is constructed and reused on every call.
     */
    private IPlanNormalBusiness business = BusinessFactory.getPlanNormalBusiness();// 审核预算调整

    public void realActionPerform(ActionEvent e)
    {
        panel = this.getPanel();
        panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            // Only checkbox-ticked rows count here, not highlighted rows.
            List xmlList = panel.getOperationTable()[0].getSelectedDataByCheckBox();
            if (xmlList == null || xmlList.size() == 0)
            {
                PlatformTools.showFailDialog("请选择要送审的数据!");
                // This early return still runs the finally block, so the cursor is restored and
                // the page reloaded.
                return;
            }
            boolean success = business.doCheckAdjustImprestData(xmlList, this.getPanel().getUser());
            // A false reply shows no dialog at all, and only the page reload follows.
            if (success)
            {
                PlatformTools.showSuccessDialog("审核成功!");
            }
        } finally
        {
            panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            panel.onJumpCurrentPage();
        }
    }
}
