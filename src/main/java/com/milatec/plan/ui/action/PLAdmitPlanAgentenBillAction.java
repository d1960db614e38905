/*
 * Receives the selected rows of the panel's first operation table. Each selected XMLData row is
 * copied into a new PlanAgentenBillDTO, and the whole list goes to doImportPlanAgentenBill in one
 * call with the panel's user. A true or false result picks a success or failure dialog. A
 * PlanException is shown as a warning with its message and is not rethrown. When nothing is
 * selected, only a prompt is shown.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanAgentenBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
    * 功能描述： 用款计划代理退款单 按钮 接收
    * 
    */
public class PLAdmitPlanAgentenBillAction extends CommonAction {

    /**
     * Fetched again from BusinessFactory on every run of the action and kept in this field.
     */
    IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    HashMap map = new HashMap();

    DisplayPanel panel = null;

    public PLAdmitPlanAgentenBillAction() {
    }

    public PLAdmitPlanAgentenBillAction(DisplayPanel displayPanel) {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e) {

        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

        table = this.getPanel().getOperationTable()[0];
        List selectDatalist = table.getSelectedData();
        // Both a null list and an empty selection fall through to the prompt at the end.
        if (selectDatalist != null && selectDatalist.size() > 0) {
            // Sized to the selection, so the DTO list matches the selected rows one to one and in
            // the same order.
            List dataList = new ArrayList(selectDatalist.size());
            for (int i = 0; i < selectDatalist.size(); i++) {
                XMLData xml = (XMLData) selectDatalist.get(i);
                PlanAgentenBillDTO dto = new PlanAgentenBillDTO();
                dto.copy(xml);
                dataList.add(dto);
            }
            selectDatalist = null;
            boolean b = false;
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                b = planNormalBusiness.doImportPlanAgentenBill(this.getPanel().getUser(), dataList);
                if (b) {
                    PlatformTools.showSuccessDialog("接收成功");
                } else {
                    PlatformTools.showFailDialog("接收失败");
                }

            } catch (PlanException ee) {
                // Here the exception is reported rather than rethrown, so the finally block resets
                // the cursor and onLast below still runs.
                PlatformTools.showWarningDialog(ee.getMessage());
            } finally {
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            // Reached after a true result, a false result or a reported PlanException. Any other
            // runtime exception propagates past this call.
            this.getPanel().onLast();
        } else {
            PlatformTools.showFailDialog("请选择要接收的信息");
        }
    }
}
