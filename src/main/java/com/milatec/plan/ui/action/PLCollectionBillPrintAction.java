/*
 * Prints plan entry bills for the rows selected in the panel's first operation table. The rows are
 * copied into PlanEnBillDTOs, and a CommonPrintDialog is opened on the raw rows. Only when that
 * dialog returns 1 is doPrintPlanEnBill called with the DTOs and the user. The outcome is shown
 * and the page reloaded.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanEnBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PLCollectionBillPrintAction extends CommonAction
{
    private static final long serialVersionUID = -8750594773350648915L;

    private FTable table;

    IPlanNormalBusiness planNormalBusiness;

    HashMap map = new HashMap();

    DisplayPanel panel = null;

    public PLCollectionBillPrintAction()
    {
    }

    public PLCollectionBillPrintAction(DisplayPanel panel)
    {
        super(panel);
    }

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {
         String fp = "";
        table = this.getPanel().getOperationTable()[0];
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List cus_oids = table.getSelectedData();
        if (cus_oids != null && cus_oids.size() > 0)
        {
            // The DTOs are built before the dialog opens, so they are ready for the service call
            // if printing is confirmed.
            List palnEnBillDTOs = new ArrayList(cus_oids.size());

            for (int i = 0; i < cus_oids.size(); i++)
            {
                XMLData data = (XMLData) cus_oids.get(i);
                PlanEnBillDTO dto = new PlanEnBillDTO();
                dto.copy(data);
                palnEnBillDTOs.add(dto);
            }
            // The dialog receives the original XMLData rows rather than the DTOs.
            CommonPrintDialog prindlg = new CommonPrintDialog(Global.mainFrame, getPanel(), cus_oids, true);
            boolean result = false;
            // A dialog result of 1 triggers the service call. Any other result leaves result
            // false.
            if (prindlg.getResult() == 1)
            {
                result = planNormalBusiness.doPrintPlanEnBill(palnEnBillDTOs, this.getPanel().getUser());

            }
            // A dismissed dialog also reaches this check with result false, so it shows the
            // failure message.
            if (result)
            {
                PlatformTools.showSuccessDialog("打印成功");
            }

            else
                PlatformTools.showFailDialog("打印失败");
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            // The page is reloaded whatever the outcome, but only when something was selected.
            this.getPanel().onJumpCurrentPage();

        }
        else
        {
            PlatformTools.showFailDialog("请选择要打印的信息");
        }

    }
}
