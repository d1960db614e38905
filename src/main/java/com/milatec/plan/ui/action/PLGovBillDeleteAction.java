/*
 * Deletes the government procurement bills selected in the first operation table after a
 * confirmation box. Each selected row is copied into a PlanGovBillDTO, and the list is passed with
 * the current user to deletePlanGovBill. The wait cursor covers only that call. The current page
 * is reloaded after the attempt unless a PlanException escapes.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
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

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：删除选中的政府采购单
 */
public class PLGovBillDeleteAction extends CommonAction {

    private FTable table;
    IPlanNormalBusiness planNormalBusiness;

    public PLGovBillDeleteAction() {
        super();
    }

    public PLGovBillDeleteAction(DisplayPanel panel) {
        super(panel);
    }

    public void realActionPerform(ActionEvent evt) {
        table = getPanel().getOperationTable()[0];
        // Fetched anew on every click rather than kept from an earlier one.
        planNormalBusiness = BusinessFactory
                .getPlanNormalBusiness();
        if (table.getSelectedData().size() <= 0) {
            PlatformTools.showFailDialog("请先选择要删除的数据!");
            return;
        }
        List list = table.getSelectedData();
        // The prompt and the success message count this list, not what the service reports as
        // deleted.
        List dataList = new ArrayList(list.size());
        XMLData xmlData = null;
        for (int i = 0; i < list.size(); i++) {
            xmlData = (XMLData) list.get(i);
            PlanGovBillDTO dto = new PlanGovBillDTO();
            dto.copy(xmlData);
            dataList.add(dto);
        }
        MessageBox mb = new MessageBox("确定将选中的" + dataList.size() + "条数据删除？",
                2, 3);
        mb.setVisible(true);
        int result = mb.getResult();
        // Only a result of 1 goes on to delete; any other answer ends the action with nothing
        // changed.
        if (1 == result) {
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                boolean flag = planNormalBusiness.deletePlanGovBill(dataList,
                        getPanel().getUser());
                if (flag) {
                    PlatformTools.showSuccessDialog("成功删除" + dataList.size()
                            + "条记录！");
                } else {
                    PlatformTools.showFailDialog("删除失败!");
                }
            } catch (PlanException e) {
                PlatformTools.showFailDialog("删除失败!");
                // After the failure dialog the exception is rethrown, so finally still restores
                // the cursor but the page reload below is skipped.
                throw e;
            } finally {
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            // 刷新当前页
            getPanel().onJumpCurrentPage();
            getPanel().onJumpCurrentPage();
        }
    }

}
