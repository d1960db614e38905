/*
 * Prints reply bills for the rows selected in the panel's first operation table. Each row is
 * copied into a PlanCheckedBillDTO stamped with today's print date. A CommonPrintDialog is shown
 * over the original rows. If it returns 1, doPrintPlanCheckedBill records the print for the
 * panel's user. The boolean result selects the success or failure dialog, followed by a cursor
 * reset and a reload of the current page.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计划批复单打印动作
 */
public class PLReplyPrintAction extends CommonAction {
    private static final long serialVersionUID = -8750594773350648915L;

    public PLReplyPrintAction() {
        super();
    }

    public PLReplyPrintAction(DisplayPanel pan) {
        super(pan);
    }

    IPlanNormalBusiness planNormalBusiness;

    private FTable table; /**
     * 需要操作的table控件。如果是多表关联维护，这里是主FTable对象
     * 要注意一定要在各业务控制事件入口加这个table对象赋值
     */

    private DisplayPanel panel;

    HashMap map = new HashMap();


    public void realActionPerform(ActionEvent e) {

        String message = "";
        table = getPanel().getOperationTable()[0];
        // BusinessFactory is asked for the business object on every event, which replaces whatever
        // the field held before.
        planNormalBusiness =
                BusinessFactory.getPlanNormalBusiness();
        List billList = table.getSelectedData();

        // An empty or missing selection stops the handler before the dialog or any DTO is created.
        if (billList == null || billList.size() <= 0) {
            PlatformTools.showFailDialog("请选择要打印的信息");
            return;
        }

        List billList1 = new ArrayList(billList.size());
        for (int i = 0; i < billList.size(); i++) {
            XMLData xml = (XMLData) billList.get(i);
            PlanCheckedBillDTO av = new PlanCheckedBillDTO();
            av.copy(xml);
            // The print date is set after copy so that the copied row data cannot overwrite it,
            // and all selected bills share today's date.
            av.setPrint_date(DateHandler.getToday());
            billList1.add(av);
        }
        CommonPrintDialog result1 = new CommonPrintDialog(Global.mainFrame, this.getPanel(), billList, true);

        boolean flag = false;

        // A dialog result other than 1 skips the business call and falls through to the failure
        // dialog.
        if (result1.getResult() == 1) {
            flag = planNormalBusiness.doPrintPlanCheckedBill(billList1, getPanel().getUser());

        }

        if (flag) {
            PlatformTools.showSuccessDialog("打印成功");

        } else {
            PlatformTools.showFailDialog("打印失败");
        }

        // These two steps run on both outcomes, after the message dialog.
        Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getPanel().onJumpCurrentPage();

    }
}
