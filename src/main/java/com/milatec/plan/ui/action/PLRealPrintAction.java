/*
 * Prints plan detail vouchers for the rows selected in the panel's first operation table. Each row
 * is copied into a PlanVoucherDTO. A CommonPrintDialog is opened over the original rows. When the
 * dialog returns 1, the DTO list goes to doCheckPlanVoucher3 with a fixed label and the panel's
 * user. The result picks the success or failure dialog, and then the cursor is reset and the
 * current page reloaded.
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
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 计划明细单打印动作
 */
public class PLRealPrintAction extends CommonAction {
    private static final long serialVersionUID = -8750594773350648915L;

    public PLRealPrintAction() {
        super();
    }

    public PLRealPrintAction(DisplayPanel pan) {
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
        // The business object is fetched again on every event rather than cached on first use.
        planNormalBusiness =
                BusinessFactory.getPlanNormalBusiness();
        List billList = table.getSelectedData();

        // A missing or empty selection returns with a prompt before the print dialog is opened.
        if (billList == null || billList.size() <= 0) {
            PlatformTools.showFailDialog("请选择要打印的信息");
            return;
        }

        List billList1 = new ArrayList(billList.size());
        for (int i = 0; i < billList.size(); i++) {
            XMLData xml = (XMLData) billList.get(i);
            PlanVoucherDTO av = new PlanVoucherDTO();
            av.copy(xml);
            billList1.add(av);
        }
        // The dialog is built from the XMLData rows, while the business call below uses the
        // converted DTO list.
        CommonPrintDialog result1 = new CommonPrintDialog(Global.mainFrame, this.getPanel(), billList, true);

        boolean flag = false;

        // Only a result of 1 leads to the business call. Any other value keeps flag false, so the
        // failure dialog appears.
        if (result1.getResult() == 1) {
            flag = planNormalBusiness.doCheckPlanVoucher3(billList1, "计划明细打印", getPanel().getUser());

        }

        if (flag) {
            PlatformTools.showSuccessDialog("打印成功");

        } else {
            PlatformTools.showFailDialog("打印失败");
        }

        // The cursor reset and page reload run after either dialog, whatever the print outcome.
        Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getPanel().onJumpCurrentPage();

    }
}
