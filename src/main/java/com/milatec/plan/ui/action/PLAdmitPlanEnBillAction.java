/*
 * Receives the selected rows of the panel's first operation table. Each row is copied into a
 * PlanEnBillDTO, and the list goes with the panel's user to doImportPlanEnBill. A true result
 * shows a success dialog and a false result shows a failure dialog. A PlanException is rethrown
 * after the finally block resets the cursor, so onLast is skipped on that path. When nothing is
 * selected, only a prompt appears.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanEnBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
    * 功能描述：按钮-接收
    * 
    */
public class PLAdmitPlanEnBillAction extends CommonAction {

    IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    HashMap map = new HashMap();

    DisplayPanel panel = null;

    public PLAdmitPlanEnBillAction() {
    }

    public PLAdmitPlanEnBillAction(DisplayPanel displayPanel) {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e) {

        // The service is looked up from BusinessFactory on each invocation, not cached across
        // runs.
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

        table = this.getPanel().getOperationTable()[0];
        List selectDatalist = table.getSelectedData();
        // A null list and an empty selection both lead to the prompt in the else branch.
        if (selectDatalist != null && selectDatalist.size() > 0) {
            List dataList = new ArrayList(selectDatalist.size());
            for (int i = 0; i < selectDatalist.size(); i++) {
                XMLData xml = (XMLData) selectDatalist.get(i);

                PlanEnBillDTO dto = new PlanEnBillDTO();
                dto.copy(xml);
                dataList.add(dto);
            }
            selectDatalist = null;
            boolean b = false;
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                b = planNormalBusiness.doImportPlanEnBill(this.getPanel().getUser(), dataList);
                if (b) {
                    PlatformTools.showSuccessDialog("接收成功");
                } else {
                    PlatformTools.showFailDialog("接收失败");
                }

            } catch (PlanException ee) {
                // The exception goes to the caller. The cursor is still reset by the finally
                // block, but the onLast call below does not run.
                throw ee;
            } finally {
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            // Runs only when doImportPlanEnBill returned normally, whatever its boolean result.
            this.getPanel().onLast();
        } else {
            PlatformTools.showFailDialog("请选择要接收的信息");
        }
    }
}
