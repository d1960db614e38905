/*
 * Cancels the send-back of the plan vouchers selected in the panel's first operation table. On the
 * first run it caches that table and the plan business service. Each run copies every selected row
 * into a PlanVoucherDTO and passes the list, the operation name and the panel user to
 * doCancelSendBackPlanVoucher. A true result refreshes the current page and shows a success
 * dialog, and false shows a failure dialog. The main frame's wait cursor is reset in the finally
 * block on every path.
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

public class PLBackCancelAction extends CommonAction {
    private static final long serialVersionUID = -6040671458510513153L;

    private FTable topTable;

    IPlanNormalBusiness planNormalBusiness;

    public PLBackCancelAction() {
    }

    public PLBackCancelAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {
        // Both cached fields are set together on the first run, so checking topTable alone is
        // enough; later runs keep using the same table.
        if (topTable == null) {
            topTable = getPanel().getOperationTable()[0];

            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        }
        if (topTable.getSelectedData().size() <= 0) {
            PlatformTools.showFailDialog("请选择要撤销退回的数据！");
        } else {
            List list = topTable.getSelectedData();
            List voucherList = new ArrayList(list.size());
            for (int i = 0; i < list.size(); i++) {
                PlanVoucherDTO dto = new PlanVoucherDTO();
                dto.copy((XMLData) list.get(i));
                voucherList.add(dto);
            }
            String operateName = "撤销退回";
            boolean b = false;
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                b = planNormalBusiness.doCancelSendBackPlanVoucher(voucherList,
                        operateName, this.getPanel().getUser());
                if (b) {
                    getPanel().onJumpCurrentPage();
					PlatformTools.showSuccessDialog("     撤销成功！");
                }
                else
					PlatformTools.showFailDialog("     撤销失败！");

            } catch (PlanException ee) {
                // PlanException is passed on to the caller unchanged; the finally block still
                // restores the cursor first.
                throw ee;
            } finally {
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
}
