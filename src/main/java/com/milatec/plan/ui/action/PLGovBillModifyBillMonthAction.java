/*
 * Sends each bill selected in the first operation table to insertOrUpdatePlanGovBill after a
 * confirmation box. Selected rows are copied into PlanGovBillDTOs held in TopDtoList and saved one
 * at a time with the current user and false. A single dialog reports success or failure, and the
 * current page is reloaded after any save attempt. The whole run is under a wait cursor restored
 * in finally, and exceptions are only logged.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改申报月份
 */
public class PLGovBillModifyBillMonthAction extends CommonAction {

    private static final long serialVersionUID = 1704428639989552927L;
    private IPlanNormalBusiness planNormalBusiness;
    private List TopDtoList;
    private List BottomDtoList;
    private List topList; // 选中的主单列表
    private List bottomList;
    private DisplayPanel panel;
    private FTable tableHigh;
    private FTable tableLow;
    private double totalMoney;
    private String month;
    private String billNo;
    private WhereObject whereObj;

    public PLGovBillModifyBillMonthAction() {
        super();
    }

    public PLGovBillModifyBillMonthAction(DisplayPanel panel) {
        super(panel);
        this.panel = panel;
    }

    /**
     * Every selected row is converted, counted in the prompt and sent to
     * insertOrUpdatePlanGovBill.
     */
    public void realActionPerform(java.awt.event.ActionEvent e) {
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            tableHigh = getPanel().getOperationTable()[0];
            // Ends any open cell edit so a value edited in the table is in the selected rows read
            // next.
            tableHigh.stopEditing();
            topList = tableHigh.getSelectedData();
            if (topList == null || topList.size() <= 0) {
                PlatformTools.showFailDialog("请选择要设置的主单信息!");
                return;
            } else {
                // Rebuilt on every run, so bills from an earlier click are not sent again.
                TopDtoList = new ArrayList();
                for (int i = 0; i < topList.size(); i++) {
                    XMLData xml = (XMLData) topList.get(i);
                    PlanGovBillDTO dto = new PlanGovBillDTO();
                    dto.copy(xml);
                    // month and billNo are overwritten on each pass and end up holding the last
                    // row's values.
                    month = dto.getSet_month() + "";
                    billNo = dto.getBill_no();
                    TopDtoList.add(dto);
                }
            }
            MessageBox mb = new MessageBox("共" + topList.size() + "条主单,确认修改?",
                    0, 3);
            mb.setVisible(true);
            int ret = mb.getResult();
            // A result of 2 cancels; any other result goes on to save.
            if (2 == ret) {
                return;
            }
            tableHigh.stopEditing();
            planNormalBusiness = BusinessFactory
                    .getPlanNormalBusiness();
            PlanGovBillDTO bill = new PlanGovBillDTO();
            if (TopDtoList != null && TopDtoList.size() > 0) {
                for (int i = 0; i < TopDtoList.size(); i++) {
                    bill = (PlanGovBillDTO) TopDtoList.get(i);
                    // The returned bill replaces the loop variable, and a null return stops the
                    // loop: with three bills and the second failing, the first is already saved
                    // and the third is never sent.
                    bill = planNormalBusiness.insertOrUpdatePlanGovBill(bill,
                            getPanel().getUser(), false);
                    if (bill == null) {
                        break;
                    }
                }
                // The outcome depends only on the last call made, where null means the loop
                // stopped early.
                if (bill != null) {
                    PlatformTools.showSuccessDialog("修改成功!");
                } else {
                    PlatformTools.showFailDialog("修改失败!");
                }
            }
            // Reached after the success or failure dialog, but not after a cancel, an empty
            // selection or an exception.
            getPanel().onJumpCurrentPage();
        } catch (Exception e1) {
            LogClient.error(e1.getMessage());
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
