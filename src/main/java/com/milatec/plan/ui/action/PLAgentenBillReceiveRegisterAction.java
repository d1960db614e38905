/*
 * Registers the selected rows of the panel's first operation table by passing them, with the
 * panel's user, to doRegisterAgentenBill. Unlike the sibling actions, it builds no DTOs and sends
 * the XMLData rows themselves. The boolean result picks a success or failure dialog. A
 * PlanException is rethrown after the cursor is reset, and onLast then does not run. A null or
 * empty selection only shows a prompt.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
    * 功能描述：按钮-接收登记
    * 
    */
public class PLAgentenBillReceiveRegisterAction extends CommonAction {

    private static final long serialVersionUID = -8750594773350648915L;

    IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    public PLAgentenBillReceiveRegisterAction() {
    }

    public PLAgentenBillReceiveRegisterAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {
        table = this.getPanel().getOperationTable()[0];
        // Looked up from BusinessFactory on each run and kept in the field.
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List list = table.getSelectedData();
        // Both a null list and an empty list go to the prompt in the else branch.
        if (list != null && list.size() > 0) {
            List list1 = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                XMLData xml = (XMLData) list.get(i);

                // The rows are added as they are, with no copy into a DTO, so the service receives
                // the same XMLData objects that getSelectedData returned.
                list1.add(xml);
            }
            boolean b = false;
            try {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
                b = planNormalBusiness.doRegisterAgentenBill(this.getPanel().getUser(), list1);
                if (b) {
                    PlatformTools.showSuccessDialog("登记成功");
                } else {
                    PlatformTools.showFailDialog("登记失败");
                }
            } catch (PlanException ee) {
                // The exception propagates once the finally block has restored the default cursor.
                throw ee;
            } finally {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            // Runs only after the service call returns normally.
            this.getPanel().onLast();
        } else {
            PlatformTools.showFailDialog("请选择要登记的信息");
        }
    }
}
