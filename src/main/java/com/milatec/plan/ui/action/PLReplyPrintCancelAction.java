/*
 * Cancels the printed state of the reply bills selected in the panel's first operation table. Each
 * row is copied into a PlanCheckedBillDTO, and the list is sent to doCancelPrintPlanCheckedBill
 * with the panel's user while a wait cursor is shown. The success or failure message is shown
 * inside the try block. After that the default cursor is restored and the current page is
 * reloaded.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划批复单撤销打印动作
 */
public class PLReplyPrintCancelAction extends CommonAction {
    private static final long serialVersionUID = -8750594773350648915L;

    public PLReplyPrintCancelAction() {
        super();
    }

    public PLReplyPrintCancelAction(DisplayPanel pan) {
        super(pan);
    }

    IPlanNormalBusiness planNormalBusiness;

    private FTable table; /**
     * 需要操作的table控件。如果是多表关联维护，这里是主FTable对象
     * 要注意一定要在各业务控制事件入口加这个table对象赋值
     */


    public void realActionPerform(ActionEvent e) {

        table = getPanel().getOperationTable()[0];
        // A new business object is fetched from BusinessFactory on every event.
        planNormalBusiness =
                BusinessFactory.getPlanNormalBusiness();
        List billList = table.getSelectedData();

        // The handler returns with a prompt when the selection is null or empty, before any
        // business call.
        if (billList == null || billList.size() <= 0) {
            PlatformTools.showFailDialog("请选择要撤销打印的信息");
            return;
        }

        List billList1 = new ArrayList(billList.size());
        for (int i = 0; i < billList.size(); i++) {
            XMLData xml = (XMLData) billList.get(i);
            PlanCheckedBillDTO av = new PlanCheckedBillDTO();
            av.copy(xml);
            billList1.add(av);
        }

        boolean flag = false;
        // The result dialogs open before the finally block runs, so the wait cursor stays set
        // while they are visible.
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            flag = planNormalBusiness.
                    doCancelPrintPlanCheckedBill((billList1),
                                                 (getPanel().getUser()));
            if (flag) PlatformTools.showSuccessDialog("撤销打印成功");
            else PlatformTools.showFailDialog("撤销打印失败");
        } catch (PlanException ee) {
            // A PlanException is rethrown after the finally block restores the cursor, which skips
            // the page reload below.
            throw ee;
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // The reload runs after both the success message and the failure message.
        getPanel().onJumpCurrentPage();
    }
}
