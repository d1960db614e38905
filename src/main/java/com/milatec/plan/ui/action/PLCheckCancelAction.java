/*
 * Withdraws the audit of the plan vouchers selected in the panel's first operation table. Each row
 * is copied into a PlanVoucherDTO and passed to doCancelCheckPlanVoucher with a fixed opinion text
 * and the current user. A success or failure dialog follows, then the current page is reloaded.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 撤消审核
 */
public class PLCheckCancelAction extends CommonAction
{
    private FTable topTable;

    IPlanNormalBusiness planNormalBusiness;

    private static final long serialVersionUID = -6040671458510513153L;

    public PLCheckCancelAction()
    {
    }

    public PLCheckCancelAction(DisplayPanel panel)
    {
        super(panel);
    }

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {
        Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
        // On the first run the table and the business service are bound together, and later calls
        // reuse both.
        if (this.topTable == null)
        {
            this.topTable = this.getPanel().getOperationTable()[0];
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        }
        if (this.topTable.getSelectedData().size() <= 0)
        {
            // This branch has no finally block, so the wait cursor set above has to be cleared
            // here by hand.
            Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            PlatformTools.showFailDialog("请选择要撤销的审核信息");
        }
        else
        {
            List list = this.topTable.getSelectedData();
            List planVoucherDTOs = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++)
            {
                XMLData data = (XMLData) list.get(i);
                PlanVoucherDTO vo = new PlanVoucherDTO();
                vo.copy(data);
                planVoucherDTOs.add(vo);
            }

            // Fixed opinion text sent with every cancellation; no dialog asks the user for one.
            String advice = "审核不通过";
            boolean result = false;
            try
            {
                result = planNormalBusiness.doCancelCheckPlanVoucher(planVoucherDTOs, advice, this.getPanel()
                        .getUser());
                if (result)
                {
                    PlatformTools.showSuccessDialog("审核撤销成功");
                }
                else
                {
                    PlatformTools.showFailDialog("审核撤销失败");
                }
            }
            catch (PlanException ee)
            {
                // A PlanException passes on to the caller after the finally block restores the
                // cursor. The page reload below is then skipped.
                throw ee;
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            // Reached after either the success or the failure dialog, so the table always shows
            // the current state.
            this.getPanel().onJumpCurrentPage();

        }
    }
}
