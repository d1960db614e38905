/*
 * Passes the rows ticked in the panel's first operation table, as raw XMLData, with the panel's
 * user to doCancelCheckAdjustImprestData. A success dialog appears only when the call returns
 * true, and a false result shows nothing.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

public class PLCancelCheckAdjustImprestAction extends CommonAction {

    private DisplayPanel panel;
    private IPlanNormalBusiness business = BusinessFactory.getPlanNormalBusiness();

    @Override
    public void realActionPerform(ActionEvent e) {
        panel = getPanel();
        panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
            FTable table = panel.getOperationTable()[0];
            // The rows come from the check boxes, not from the plain selection the sibling actions
            // read, and no DTO conversion is done.
            List<XMLData> xmlList = table.getSelectedDataByCheckBox();
            if (xmlList == null || xmlList.size() == 0) {
                PlatformTools.showFailDialog("请选择要撤销审核的数据!");
                return;
            }


            boolean b = business.doCancelCheckAdjustImprestData(xmlList, panel.getUser());
            if (b) {
                PlatformTools.showSuccessDialog("撤销成功!");
            }
        } finally {
            panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            panel.onJumpCurrentPage();
        }
    }
}
