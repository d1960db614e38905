/*
 * Registers the reply bills selected in the panel's first operation table. The raw rows arrive in
 * billList1 and are copied into PlanCheckedBillDTO objects in billList. The DTO list is then
 * passed to doConfirmCheckedBill, with the panel's user as the first argument. The result dialog
 * is shown while the wait cursor is still set. The handler ends with onLast instead of a reload of
 * the current page.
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
 * 计划批复单登记动作
 */
public class PLReplyRegisterAction extends CommonAction {
    private static final long serialVersionUID = -8750594773350648915L;

    public PLReplyRegisterAction() {
        super();
    }

    public PLReplyRegisterAction(DisplayPanel pan) {
        super(pan);
    }

    IPlanNormalBusiness planNormalBusiness;

    private FTable table; /**
     * 需要操作的table控件。如果是多表关联维护，这里是主FTable对象
     * 要注意一定要在各业务控制事件入口加这个table对象赋值
     */

    public void realActionPerform(ActionEvent e) {

        table = getPanel().getOperationTable()[0];
        // The business object is fetched again on each event.
        planNormalBusiness =
                BusinessFactory.getPlanNormalBusiness();
        List billList1 = table.getSelectedData();

        // Here billList1 holds the raw selected rows, which is the reverse of how the two list
        // names are used in the print actions.
        if (billList1 == null || billList1.size() <= 0) {
            PlatformTools.showFailDialog("请选择要登记的信息");
            return;
        }

        List billList = new ArrayList(billList1.size());

        for (int i = 0; i < billList1.size(); i++) {
            XMLData xml = (XMLData) billList1.get(i);
            PlanCheckedBillDTO av = new PlanCheckedBillDTO();
            av.copy(xml);
            billList.add(av);
        }

        boolean flag = false;
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // This call takes the user first and the bill list second, the reverse of the argument
            // order used by the print and cancel calls in these actions.
            flag = planNormalBusiness.
                    doConfirmCheckedBill((getPanel().getUser()), (billList));
            if (flag) PlatformTools.showSuccessDialog("登记成功");
            else PlatformTools.showFailDialog("登记失败");
        } catch (PlanException ee) {
            throw ee;
        } finally {
            // The default cursor is restored here on both a normal return and a rethrown
            // PlanException.
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // The handler calls onLast on either outcome, but an exception skips this step.
        getPanel().onLast();
    }
}
