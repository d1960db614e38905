/*
 * Audits the selected procurement bills. Each selected row is copied into a PlanGovBillDTO, the
 * user is asked for audit remarks through PLCheckAdvice, and the DTOs, remarks and panel user go
 * to doCheckGovBillVoucherWithMark. A wait cursor covers the dialog and the service call and is
 * restored in finally on every exit path. The current page reloads only when the call returns
 * normally; cancelling the remarks dialog or an IOException returns before the reload, and a
 * PlanException propagates to the caller.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLCheckAdvice;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:PLGovBillAuditAction </p>
 * <p>Description:采购单据审核Action</p>
 */

public class PLGovBillAuditAction extends CommonAction {
    /**
     * Fetched on the first run and reused on later clicks.
     */
    private IPlanNormalBusiness planNormalBusiness;
    private FTable table;


    public PLGovBillAuditAction() {
    }

    public PLGovBillAuditAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = this.getPanel();
        if(planNormalBusiness == null){
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        }
        // 获取选择的数据
        table = panel.getOperationTable()[0];

        List xmlList = table.getSelectedData();
        if (xmlList == null || xmlList.size() <= 0) {
            PlatformTools.showFailDialog("请先选择要审核的计划!");
            return;
        }
        // 将选择的 dto 放入List中
        List dtoList = new ArrayList(xmlList.size());
        XMLData xmlData = null;
        PlanGovBillDTO dto;
        // DTOs are built before the remarks dialog opens, one per row in selection order, from the
        // same selection that is passed to PLCheckAdvice.
        for (int i = 0; i < xmlList.size(); i++) {
            xmlData = (XMLData) xmlList.get(i);
            dto = new PlanGovBillDTO();
            dto.copy(xmlData);
            dtoList.add(dto);
        }
        try {
            Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
            PLCheckAdvice checkAdvice = new PLCheckAdvice(Global.mainFrame, "审核意见", table.getSelectedData());
            String auditing = checkAdvice.getText();
            // A null text means the user dismissed the remarks dialog; the return still runs the
            // finally block but skips the page reload.
            if (auditing == null) {
                return;
            }
            boolean b = planNormalBusiness.doCheckGovBillVoucherWithMark(dtoList, auditing, getPanel().getUser());
            if (b) {
                PlatformTools.showSuccessDialog("审核成功！");
            } else {
                PlatformTools.showFailDialog("审核失败!");
            }
        } catch (PlanException ex) {
            // Rethrown unchanged after the finally block resets the cursor.
            throw ex;
        } catch (IOException e1) {
            // Logged and reported; the page reload below is skipped.
            e1.printStackTrace();
            PlatformTools.showFailDialog("审核失败!");
            return;
        } finally {
            Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
        }
        // Reached after either a true or a false result, so the table is refreshed in both cases.
        getPanel().onJumpCurrentPage();
    }


}
