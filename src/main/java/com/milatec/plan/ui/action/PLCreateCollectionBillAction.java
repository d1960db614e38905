/*
 * Creates plan entry bills from the plan vouchers selected in the panel's first operation table.
 * Each row is copied into a PlanVoucherDTO and passed with the current user to doCreatePlanEnBill.
 * The action reports the outcome and then reloads the current page.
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

public class PLCreateCollectionBillAction extends CommonAction
{
    private static final long serialVersionUID = -8750594773350648915L;

    private FTable table;

    IPlanNormalBusiness planNormalBusiness;

    public PLCreateCollectionBillAction()
    {
    }

    public PLCreateCollectionBillAction(DisplayPanel panel)
    {
        super(panel);
    }

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {

        // The table and service are fetched anew on each call.
        table = this.getPanel().getOperationTable()[0];
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List cus_oids = table.getSelectedData();
        // A null or empty selection goes straight to the prompt, with no service call.
        if (cus_oids != null && cus_oids.size() > 0)
        {
            // One DTO is built per selected row, in selection order.
            List planVoucherDTOs = new ArrayList(cus_oids.size());

            for (int i = 0; i < cus_oids.size(); i++)
            {
                XMLData data = (XMLData) cus_oids.get(i);
                PlanVoucherDTO dto = new PlanVoucherDTO();
                dto.copy(data);
                planVoucherDTOs.add(dto);
            }

            boolean result = false;
            try
            {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
                // The DTO list comes before the user here, the reverse of the clearing-bill
                // registration call.
                result = planNormalBusiness.doCreatePlanEnBill(planVoucherDTOs, this.getPanel().getUser());
                if (result)
                    PlatformTools.showSuccessDialog("生成成功");

                else
                    PlatformTools.showFailDialog("生成失败");
            }
            catch (PlanException ee)
            {
                // A PlanException passes on to the caller after the cursor is reset, and the page
                // reload below is skipped.
                throw ee;
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            // Runs after both the success and the failure dialog.
            this.getPanel().onJumpCurrentPage();

        }
        else
        {
            PlatformTools.showFailDialog("请选择要生成的信息");
        }
    }
}
