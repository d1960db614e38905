/*
 * Creates notices from the rows selected in the panel's first operation table. Each selected
 * XMLData row is copied into a new PlanVoucherDTO, and the list goes to doCreatePlanAgentenBill
 * together with the panel's user. The returned boolean decides the outcome: true reloads the
 * current page and shows a success dialog, and false shows a failure dialog.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLNoteGenAction extends CommonAction {

    public PLNoteGenAction() {
        super();
    }

    public PLNoteGenAction(DisplayPanel pan) {
        super(pan);
    }

    private FTable table; /**
     * 需要操作的table控件。如果是多表关联维护，这里是主FTable对象
     * 要注意一定要在各业务控制事件入口加这个table对象赋值
     */
    IPlanNormalBusiness planNormalBusiness; /**
     * 业务类(在ibs中提供)
     */

    public void realActionPerform(ActionEvent e) {
        DisplayPanel panel = null; /**
         * 本件的具体业务处理。特殊业务需要送入参数。
         * 需要自行定义接受数据的集合类list
         */
        panel = getPanel();

        // The business object is fetched only while the field is null, so the same instance serves
        // every later click on this action.
        if (planNormalBusiness == null)
            planNormalBusiness =
                    BusinessFactory.getPlanNormalBusiness();

        table = panel.getOperationTable()[0];
        List billList = table.getSelectedData();

        // A missing or empty selection ends the handler here with a prompt, before any conversion,
        // cursor change or business call.
        if (billList == null || billList.size() == 0) {
            PlatformTools.showFailDialog("请选择要生成通知单的信息");
            return;
        }

        // The DTO list is sized to the selection and keeps the table's row order, one DTO per
        // selected row.
        List billList1 = new ArrayList(billList.size());
        for (int i = 0, size = billList.size(); i < size; i++) {
            XMLData xml = (XMLData) billList.get(i);
            PlanVoucherDTO av = new PlanVoucherDTO(); /**
             * 表的VO必须存在,并且继承于DTO对象
             */
            av.copy(xml);
            billList1.add(av);
        }

        boolean flag = false;

        // The wait cursor is set inside the try so that the finally block restores the default
        // cursor whether the call returns or throws. A PlanException passes to the caller
        // unchanged.
        try {
            Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
            flag = planNormalBusiness.doCreatePlanAgentenBill(billList1,
                    getPanel().getUser());
        } catch (PlanException ee) {
            throw ee;
        } finally {
            Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
        }

        // The page reload is requested before the success dialog, and the failure path leaves the
        // page as it is.
        if (flag) {
            getPanel().onJumpCurrentPage(); /**
             * 执行成功后，刷新
             */
            PlatformTools.showSuccessDialog("生成通知单成功");
        } else {
            PlatformTools.showFailDialog("生成通知单失败");
        }
    }

}
