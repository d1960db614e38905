/*
 * Builds a PlanAgentenBillDTO from each row selected in the panel's first operation table and
 * passes the list, with the panel's user, to doCancelConfirmAgentenBillReturn. The main frame
 * shows a wait cursor during the call. A true result brings a success dialog and false a failure
 * dialog, after which the panel jumps to its current page. With nothing selected, only a failure
 * dialog asking for a selection appears.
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
import java.util.List;

public class PLCancelAgentenAction extends CommonAction {

    private static final long serialVersionUID = -8750594773350648915L;
    IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    public PLCancelAgentenAction() {
    }

    public PLCancelAgentenAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {

        // The table and the service are fetched again on every action, so these fields only hold
        // the values from the latest call.
        table = this.getPanel().getOperationTable()[0];
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

        List data = this.table.getSelectedData();
        if (data != null && data.size() > 0) {
            List inputs = new ArrayList(data.size());
            XMLData xml;
            PlanAgentenBillDTO ped;
            for (int i = 0; i < data.size(); i++) {
                xml = (XMLData) data.get(i);
                ped = new PlanAgentenBillDTO();
                // Each row gets its own DTO in selection order, so inputs ends up the same size as
                // data.
                ped.copy(xml);

                inputs.add(ped);
            }
           boolean t = false;
            try {
                // 设置鼠标为等待形态
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);

                // The user comes first here, whereas the delete and print calls in the sibling
                // actions take the list first.
                t = this.planNormalBusiness.doCancelConfirmAgentenBillReturn(this.getPanel().getUser(), inputs);

				if(t){
                    PlatformTools.showSuccessDialog("撤销成功");
                }else{
                    PlatformTools.showFailDialog("撤销失败");
                }
            } catch (PlanException ee) {
                // A PlanException still reaches the caller, and the finally resets the cursor, but
                // the page jump below is skipped in that case.
                throw ee;
            } finally {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
            this.getPanel().onJumpCurrentPage();
        } else {
            PlatformTools.showFailDialog("请选择要撤销登记的信息");
        }


    }
}
