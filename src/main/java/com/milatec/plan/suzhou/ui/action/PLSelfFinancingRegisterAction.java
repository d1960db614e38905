/*
 * Registers the rows selected in the panel's first operation table as self-financing records.
 * After checking that something is selected, it asks the user for a purpose text through a
 * confirmation dialog, and cancelling that dialog ends the action. Each selected row is copied
 * into a new PlanVoucherDTO carrying that text as its remark. The whole list is sent with the
 * panel's user in one service call, whose boolean result picks the message shown.
 */
package com.milatec.plan.suzhou.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;
import com.milatec.plan.suzhou.ui.PLSelfAdviceDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class PLSelfFinancingRegisterAction extends CommonAction
{

    private static final long serialVersionUID = -672528705112331274L;

    /**
     * Resolved from the plan-local.xml bean factory on the first call and reused afterwards.
     */
    private IPlanSuzhouBusiness planSuzhouBusiness;

    private FTable table;

    public PLSelfFinancingRegisterAction()
    {
        super();
    }

    public PLSelfFinancingRegisterAction(DisplayPanel pan)
    {
        super(pan);
    }

    public void realActionPerform(ActionEvent e)
    {
        // The wait cursor is set on the panel before anything else, and the finally block resets
        // it on every exit, including the early returns.
        this.getPanel().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try
        {
            // 加载接口
            if (this.planSuzhouBusiness == null)
            {
                BeanFactory factory = BeanFactoryUtil.getBeanFactory("plan-local.xml");
                this.planSuzhouBusiness = (IPlanSuzhouBusiness) factory
                        .getBean("plan.planSuzhouBusiness");
            }
            this.table = this.getPanel().getOperationTable()[0];
            // 获取所有选择的数据
            List list = this.table.getSelectedData();
            // 判断是否有选择数据
            if (list == null || list.size() < 1)
            {
                PlatformTools.showFailDialog("请选择需要登记的数据");
                return;
            }
            List newPlanVoucher = new ArrayList(list.size());
            PLSelfAdviceDialog PSCheck = null;
            PSCheck = new PLSelfAdviceDialog(Global.mainFrame, "用途确认");
            // A false isFlag is treated as a cancelled dialog, so nothing is registered and the
            // page is not reloaded.
            if (!PSCheck.isFlag())
            {
                return;
            }
            String summary = PSCheck.getText();
            XMLData xml = null;
            int n = list.size();
            for (int i = 0; i < n; i++)
            {
                xml = (XMLData) list.get(i);
                PlanVoucherDTO dto = new PlanVoucherDTO();
                dto.copy(xml);
                // Every DTO gets the same remark, so one purpose text applies to the whole batch.
                dto.setRemark(summary);
                newPlanVoucher.add(dto);
            }
            boolean flag = this.planSuzhouBusiness.CreatePLSelfFinancing(newPlanVoucher, this
                    .getPanel().getUser());
            if (flag)
            {
                PlatformTools.showSuccessDialog("登记成功！");
            }
            else
            {
                PlatformTools.showFailDialog("登记失败！");
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            PlatformTools.showFailDialog("登记失败！");
        }
        finally
        {
            // 设置鼠标为默认状态
            this.getPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        this.getPanel().onJumpCurrentPage();
    }
}
