/*
 * Registers the return of clearing bills for the rows selected in the panel's first operation
 * table. Each row is copied into a PlanClearBillDTO and passed with the current user to
 * doConfirmClearBillReturn. The action reports the outcome and then moves the panel with onLast.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLClearRegisterAction extends CommonAction
{
    private static final long serialVersionUID = -8750594773350648915L;

    private FTable table;

    IPlanNormalBusiness planNormalBusiness;

    public PLClearRegisterAction()
    {
    }

    public PLClearRegisterAction(DisplayPanel panel)
    {
        super(panel);
    }

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {

        // The table and the service are looked up again on every call, so no state carries over
        // between runs.
        table = this.getPanel().getOperationTable()[0];
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        // A null or empty selection skips the service call and only shows the prompt in the else
        // branch.
        List cus_oids = table.getSelectedData();
        if (cus_oids != null && cus_oids.size() > 0)
        {
            // The DTOs follow the selection order, with one DTO per row.
            List planClearBillDTOs = new ArrayList(cus_oids.size());

            for (int i = 0; i < cus_oids.size(); i++)
            {
                XMLData data = (XMLData) cus_oids.get(i);
                PlanClearBillDTO dto = new PlanClearBillDTO();
                dto.copy(data);

                planClearBillDTOs.add(dto);
            }

            boolean result = false;
            try
            {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
                // The user comes first here, before the DTO list.
                result = planNormalBusiness.doConfirmClearBillReturn(this.getPanel().getUser(),planClearBillDTOs);

                if (result)
                {
                    PlatformTools.showSuccessDialog("登记成功");
                }

                else
                    PlatformTools.showFailDialog("登记失败");

            }
            catch (PlanException ee)
            {
                // A PlanException passes on to the caller after the cursor is reset, and onLast
                // below is then skipped.
                throw ee;
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            // Runs after both the success and the failure dialog.
            this.getPanel().onLast();
        }
        else
        {
            PlatformTools.showFailDialog("请选择要登记的信息");
        }
    }
}
