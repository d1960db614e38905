/*
 * Prints notices for the rows selected in the panel's first operation table and records the print.
 * Each row is copied into a PlanAgentBillDTO and stamped with today's date as its print date. A
 * CommonPrintDialog is opened over the selected rows. Only when its result is 1 is the DTO list
 * sent to doPrintPlanAgentenBill. Afterwards the default cursor is restored and the current page
 * is reloaded.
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
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PLNotePrintAction extends CommonAction {

    private FTable table; /**
     * 需要操作的table控件。如果是多表关联维护，这里是主FTable对象
     * 要注意一定要在各业务控制事件入口加这个table对象赋值
     */
    IPlanNormalBusiness planNormalBusiness; /**
     * 业务类(在ibs中提供)
     */

    HashMap map = new HashMap();

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = null; /**
         * 本件的具体业务处理。特殊业务需要送入参数。
         * 需要自行定义接受数据的集合类list
         */
        panel = getPanel();
        String message = "";

        // The business object is looked up once, while the field is still null.
        if (planNormalBusiness == null)
            planNormalBusiness =
                    BusinessFactory.getPlanNormalBusiness();

        table = panel.getOperationTable()[0];
        List billList = table.getSelectedData();

        if (billList == null || billList.size() == 0) {
            PlatformTools.showFailDialog("请选择要打印的通知单信息");
            return;
        }

        // Every DTO gets the same print date, today's date from DateHandler, which is set after
        // copy so that copy cannot overwrite it.
        List billList1 = new ArrayList(billList.size());
        for (int i = 0, size = billList.size(); i < size; i++) {
            XMLData xml = (XMLData) billList.get(i);
            PlanAgentBillDTO av = new PlanAgentBillDTO();
            av.copy(xml);
            /**再加个打印时间 */
            av.setPrint_date(DateHandler.getToday());
            billList1.add(av);
        }
        // The dialog receives the original XMLData rows, not the dated DTOs built above.
        CommonPrintDialog result = new CommonPrintDialog(Global.mainFrame, this.getPanel(), billList, true);

        boolean flag = false;

        // Any result other than 1 leaves flag false. For example, a result of 0 skips the business
        // call and still shows the failure dialog below.
        if (result.getResult() == 1) {
            flag = planNormalBusiness.doPrintPlanAgentenBill((billList1),
                    getPanel().getUser());
        }

        if (flag) {
            PlatformTools.showSuccessDialog("打印成功");
        } else {
            PlatformTools.showFailDialog("打印失败");
        }

        // This line runs on both the success path and the failure path.
        Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        getPanel().onJumpCurrentPage();
    }

}
