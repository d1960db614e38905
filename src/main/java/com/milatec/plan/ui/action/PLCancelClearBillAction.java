/*
 * Converts the rows selected in the panel's first operation table into PlanClearBillDTO objects
 * and hands them, with the panel's user, to deletePlanClearBill. The main frame shows a wait
 * cursor while the call runs. The boolean result picks a success or a failure dialog, and the
 * panel then jumps to its current page. An empty or null selection skips all of this and only
 * shows a failure dialog asking for a selection.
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

public class PLCancelClearBillAction extends CommonAction {

    private static final long serialVersionUID = -8750594773350648915L;
    IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    public PLCancelClearBillAction() {
    }

    public PLCancelClearBillAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {

        // Both fields are refreshed on each action, so a stale table from an earlier call is never
        // used.
        table = this.getPanel().getOperationTable()[0];
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

        List data = this.table.getSelectedData();
        if (data != null && data.size() > 0) {
            List inputs = new ArrayList(data.size());
            XMLData xml;
            PlanClearBillDTO ped;
            for (int i = 0; i < data.size(); i++) {
                xml = (XMLData) data.get(i);
                ped = new PlanClearBillDTO();
                // Each XMLData row is copied into a fresh DTO, so inputs holds one entry per
                // selected row, in the same order.
                ped.copy(xml);

                inputs.add(ped);
            }
            boolean t=false;
            try {
                // 设置鼠标为等待形态
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);

                 // Here the list is the first argument and the user the second, the reverse of the
                 // confirm-return calls.
                 t = this.planNormalBusiness.deletePlanClearBill(inputs,this.getPanel().getUser());

                if(t){
                    PlatformTools.showSuccessDialog("撤销生成成功");
                }else{
                    PlatformTools.showFailDialog("撤销生成失败");
                }
            } catch (PlanException ee) {
                // On a PlanException the cursor is still reset by the finally, but the exception
                // propagates and onJumpCurrentPage is not reached.
                throw ee;
            } finally {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            this.getPanel().onJumpCurrentPage();
        } else {
            PlatformTools.showFailDialog("请选择要撤销生成的信息");
        }


    }
}
