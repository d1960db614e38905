/*
 * Handles the plan audit command on a display panel. The selected rows of the first operation
 * table become PlanVoucherDTOs. The panel args auditFlag and isSumData are read, and an opinion
 * text is taken from a PLCheckAdvice dialog. All of these go to doCheckPlanVoucher, whose string
 * reply carries both a warning and the success flag. On success the page is reloaded and the
 * warning, if any, is shown.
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
import com.milatec.plan.ui.PLCheckAdvice;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划审核
 */
public class PLCheckAction extends CommonAction
{
    /**
     * First operation table of the panel, bound on the first run together with planNormalBusiness.
     */
    private FTable topTable;
    /**
     * Raw reply of doCheckPlanVoucher in the form "warningText&flag", for example "&true" or "some
     * warning&false".
     */
    String warn;
    IPlanNormalBusiness planNormalBusiness;

    private static final long serialVersionUID = -6040671458510513153L;

    public PLCheckAction()
    {
    }

    public PLCheckAction(DisplayPanel panel)
    {
        super(panel);
    }

    String advice = null;

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {
        
        DisplayPanel panel = null;
        panel = getPanel();
        
        // Both fields are filled together, so a non-null business means topTable is already bound
        // to the panel's first table.
        if (planNormalBusiness == null)
        {
            this.topTable = panel.getOperationTable()[0];
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        }
        // With nothing selected only a failure dialog is shown, and no service call is made.
        if (this.topTable.getSelectedData().size() <= 0)
        {
            PlatformTools.showFailDialog("请选择要审核的信息");
        }
        else
        {
            // Each selected row is an XMLData copied into its own PlanVoucherDTO, in table order.
            List list = this.topTable.getSelectedData();
            List planVoucherDTOs = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++)
            {
                XMLData data = (XMLData) list.get(i);
                PlanVoucherDTO vo = new PlanVoucherDTO();
                vo.copy(data);
                planVoucherDTOs.add(vo);
            }

            boolean result = false;
            int auditFlag = 0;
            int isSumData = 0;
            // An absent or empty arg leaves the flag at 0. A non-numeric value makes parseInt
            // throw before any dialog opens.
            if (panel.getArg("auditFlag") != null && panel.getArg("auditFlag").length() > 0)
            {
                auditFlag = Integer.parseInt(panel.getArg("auditFlag"));
            }
            if (panel.getArg("isSumData") != null && panel.getArg("isSumData").length() > 0)
            {
                isSumData = Integer.parseInt(panel.getArg("isSumData"));
            }
            try
            {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
                PLCheckAdvice checkAdvice = new PLCheckAdvice(Global.mainFrame, "审核意见", this.topTable
                        .getSelectedData());
                // A null text means the opinion dialog was dismissed. The return still runs the
                // finally block, so the cursor is reset and nothing is audited.
                String advice = checkAdvice.getText();
                if (advice == null)
                    return;
                warn = planNormalBusiness.doCheckPlanVoucher(planVoucherDTOs, advice, this.getPanel().getUser(),
                        isSumData, auditFlag, panel.getCurrentState());
                // The text after the first "&" is the flag. For "&true" or "note&TRUE" the result
                // is true, and any text other than a case-insensitive "true" gives false.
                result = Boolean.valueOf(warn.substring(warn.indexOf("&") + 1, warn.length()));
            }
            catch (PlanException ee)
            {
                throw ee;
            }
            catch (IOException e1)
            {
                // After an IOException, result stays false, so the failure dialog below is shown.
                e1.printStackTrace();
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }

            if (result)
            {
                // The page is reloaded before the dialog so the table shows the new audit state.
                this.getPanel().onJumpCurrentPage();
                // The text before the first "&" is the warning. For "&true" it is empty and the
                // plain success message is shown.
                if (warn.substring(0, warn.indexOf("&")).equals(""))
                    PlatformTools.showSuccessDialog("计划审核成功!");
                else
                    PlatformTools.showSuccessDialog("计划审核成功, " + "警告: " + warn.substring(0, warn.indexOf("&")));
            }
            else
            {
                PlatformTools.showFailDialog("计划审核失败");
            }
        }
    }
}
