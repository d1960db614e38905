/*
 * Opens the bill input dialog with the one bill selected in the first operation table. Exactly one
 * row must be selected: more than one shows a failure naming the count, and none shows a warning.
 * The row is copied into a PlanGovBillDTO and passed as the third dialog argument.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLGovBillInputDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 功能描述：政府采购单修改动作
 */
public class PLGovBillModifyAction extends CommonAction {

    private IPlanNormalBusiness planNormalBusiness;

    public PLGovBillModifyAction() {
        super();
    }

    public PLGovBillModifyAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent evt) {
        FTable table = getPanel().getOperationTable()[0];
        List list = table.getSelectedData();
        if (list != null && list.size() > 0) {
            if (list.size() > 1) {
                PlatformTools.showFailDialog("您选择了" + list.size()
                        + "条数据，只能选择一条记录数据进行修改。");
                return;
            }
            // Only a single selected row reaches this point, so index 0 is that selection.
            XMLData xml = (XMLData) list.get(0);
            PlanGovBillDTO bill = new PlanGovBillDTO();
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The details entry is taken out of the row's XMLData before copy, so the DTO is
                // built without it; this changes the XMLData object taken from the selection list.
                xml.remove("details");
                bill.copy(xml);
                new PLGovBillInputDialog(
                        Global.mainFrame, this.getPanel(), bill);
            } catch (Exception e) {
                // Errors are logged only, and the cursor is reset in finally either way.
                LogClient.error(e.getMessage());
            } finally {
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        } else {
            PlatformTools.showWarningDialog("请先选择一条要修改的数据。");
        }
    }
}
