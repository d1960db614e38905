/*
 * Cancels the self-financing registration of the rows selected in the panel's first operation
 * table. The rows are checked first: if any is marked as paid, the whole batch is refused.
 * Otherwise their voucher numbers are joined into one quoted, comma-separated list and passed in a
 * single call to the business service, whose boolean result picks the success or failure message.
 * The panel reloads its current page afterwards unless the action returned early.
 */
package com.milatec.plan.suzhou.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class PLSelfFinancingCancelAction extends CommonAction
{

    private static final long serialVersionUID = -672528705112331274L;

    /**
     * Looked up lazily from the plan-local.xml bean factory on the first call and kept for later
     * calls.
     */
    private IPlanSuzhouBusiness planSuzhouBusiness;

    private FTable table;

    public PLSelfFinancingCancelAction()
    {
        super();
    }

    public PLSelfFinancingCancelAction(DisplayPanel pan)
    {
        super(pan);
    }

    public void realActionPerform(ActionEvent e)
    {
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
                PlatformTools.showFailDialog("请选择需要撤销登记的数据");
                return;
            }
            // 定义凭证号
            String voucher_nos = " ";
            // 设置鼠标为等待（忙）
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // 判断选择的行是否存在已走支付流程的行
            int n = list.size();
            for (int i = 0; i < n; i++)
            {
                XMLData xml = (XMLData) list.get(i);
                // A row without a payflag value makes toString throw; the catch below turns that
                // into the generic failure message.
                String payflag = xml.get("payflag").toString();
                // 验证是否已走支付流程
                if ("已支付".equals(payflag))
                {
                    PlatformTools
                            .showFailDialog("单号 :" + xml.get("bill_no") + " 已支付的数据不可进行撤销操作！");
                    return;
                }
                // 获取凭证号（单引号转义后拼入条件）
                String voucher_no = xml.get("voucher_no").toString();
                // Single quotes are doubled so each number stays one SQL literal. For voucher
                // numbers A1 and O'B the loop builds " 'A1','O''B',", and the next step drops the
                // trailing comma but keeps the leading space from the initial value.
                voucher_nos += "'" + voucher_no.replace("'", "''") + "',";
            }
            // 去除最后一个,号
            voucher_nos = voucher_nos.substring(0, voucher_nos.length() - 1);
            boolean flag = this.planSuzhouBusiness.CancelPLSelfFinancing(voucher_nos);
            if (flag)
            {
                PlatformTools.showSuccessDialog("撤销登记成功！");
            }
            else
            {
                PlatformTools.showFailDialog("撤销登记失败！");
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
            PlatformTools.showFailDialog("撤销登记失败！");
        }
        finally
        {
            // 设置鼠标为默认状态
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        // Reached after a completed call or a caught exception, but not after the early returns
        // for an empty selection or a paid row.
        this.getPanel().onJumpCurrentPage();
    }
}
