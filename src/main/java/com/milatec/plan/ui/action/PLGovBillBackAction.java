/*
 * Returns the selected procurement bills. Rows are copied into PlanGovBillDTO objects and return
 * remarks are collected through PLCheckAdvice. The DTOs, remarks and panel user are then passed to
 * doCheckGovBillVoucherWithMark, whose boolean result picks the success or failure message. The
 * wait cursor set before the dialog is reset in finally whatever happens. The page reloads only
 * after the service call returns; a cancelled dialog or an IOException returns early, and a
 * PlanException propagates.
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
 *政府采购单退回
 **/
public class PLGovBillBackAction extends CommonAction {

    /**
     * Created on first use and kept for later clicks.
     */
    IPlanNormalBusiness planNormalBusiness;

    private FTable table;

    public PLGovBillBackAction() {
    }

    public PLGovBillBackAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = getPanel();
        if (planNormalBusiness == null) {
            planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        }
        table = panel.getOperationTable()[0];
        // An empty selection stops before any DTO is built or any dialog is shown.
        if (table.getSelectedData().size() <= 0) {
            PlatformTools.showFailDialog("请先选择要退回的计划!");
            return;
        }
        List xmlList = table.getSelectedData();
        // One DTO per selected row, in selection order, sized up front to the selection.
        List dtoList = new ArrayList(xmlList.size());
        XMLData xmlData = null;
        PlanGovBillDTO dto;
        for (int i = 0; i < xmlList.size(); i++) {
            xmlData = (XMLData) xmlList.get(i);
            dto = new PlanGovBillDTO();
            dto.copy(xmlData);
            dtoList.add(dto);
        }
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            PLCheckAdvice checkAdvice = new PLCheckAdvice(Global.mainFrame, "退回意见", table.getSelectedData());
            String auditing = checkAdvice.getText();
            // Null means the remarks dialog was dismissed; nothing is sent to the service and the
            // page is not reloaded.
            if (auditing == null) {
                return;
            }
            boolean b = planNormalBusiness.doCheckGovBillVoucherWithMark(dtoList, auditing, getPanel().getUser());
            if (b == true) {
                PlatformTools.showSuccessDialog("退回成功！");
            } else {
                PlatformTools.showFailDialog("退回失败!");
            }
        } catch (PlanException ex) {
            throw ex;
        } catch (IOException e1) {
            // Logged and reported to the user; the page is not reloaded.
            e1.printStackTrace();
            PlatformTools.showFailDialog("退回失败!");
            return;
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // Runs after a true or a false result alike, refreshing the current page.
        getPanel().onJumpCurrentPage();
    }


}
