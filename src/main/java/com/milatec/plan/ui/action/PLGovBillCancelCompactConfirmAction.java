/*
 * Cancels the contract confirmation of the selected procurement bills. Selected rows are copied
 * into PlanGovBillDTO objects and passed with the panel user to doCancelCheckGovBillVoucher. Its
 * boolean result chooses the message shown. The steps match the cancel-audit action and differ
 * only in their messages. A wait cursor covers the service call and is reset in finally, and the
 * page reloads unless a PlanException escapes.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 政府采购撤销合同确认'Action'
 **/
public class PLGovBillCancelCompactConfirmAction extends CommonAction {
    /**
     * Assigned from BusinessFactory each time the action runs, and only once a selection exists.
     */
    private IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    public void realActionPerform(ActionEvent e) {
        // 获取选择的数据
        table = getPanel().getOperationTable()[0];
        List xmlList = table.getSelectedData();
        // With nothing selected, the action prompts and returns without contacting the service.
        if (xmlList == null || xmlList.size() <= 0) {
            PlatformTools.showFailDialog("请选择要撤销合同确认的信息!");
            return;
        }
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List dtoList = new ArrayList(xmlList.size());
        XMLData xmlData = null;
        PlanGovBillDTO govBillDTO;
        for (int i = 0; i < xmlList.size(); i++) {
            xmlData = (XMLData) xmlList.get(i);
            govBillDTO = new PlanGovBillDTO();
            govBillDTO.copy(xmlData);
            dtoList.add(govBillDTO);
        }
        try {
            Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
            boolean result = planNormalBusiness.doCancelCheckGovBillVoucher(dtoList, getPanel().getUser());
            if (result) {
                PlatformTools.showSuccessDialog("撤销合同确认成功!");
            } else {
                PlatformTools.showFailDialog("撤销合同确认失败!");
            }
        } catch (PlanException ex) {
            // Propagates after the cursor reset, so the reload below does not run.
            throw ex;
        } finally {
            Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
        }
        // Refreshes the current page after either outcome of the service call.
        getPanel().onJumpCurrentPage();

    }


}
