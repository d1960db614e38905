/*
 * Merges the selected plan vouchers of the panel's first operation table into bills. The
 * doUnitType action parameter chooses the path. When it is missing the service's agent-bill merge
 * is used. When it is 1, merge factors are loaded for the user's bill type and edited in
 * SelectSumFactorDialog before doCreateUniteBill runs. factorList is kept between runs and is
 * filled by iniFactorList, then replaced by the dialog's choice.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SelectSumFactorDialog;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.ibs.IControlProperty;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义上下级单位合并生成功能
 * 
 */
public class PLCreateCustomGrantSumBillAction extends CommonAction
{
    private static final long serialVersionUID = -8750594773350648915L;

    private FTable table;

    IPlanNormalBusiness planNormalBusiness;

    /**
     * Loaded on first use by iniFactorList.
     */
    private IControlProperty controlproperty;

    /**
     * Stays on the instance, so a later run with a type other than -1 or 1 reuses whatever list
     * the last type 1 run left.
     */
    private List factorList = null;

    public PLCreateCustomGrantSumBillAction()
    {
    }

    public PLCreateCustomGrantSumBillAction(DisplayPanel panel)
    {
        super(panel);
    }

    @SuppressWarnings("unchecked")
    public void realActionPerform(ActionEvent e)
    {

        table = this.getPanel().getOperationTable()[0];
        boolean result = false;
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        List cus_oids = table.getSelectedData();
        if (cus_oids != null && cus_oids.size() > 0)
        {
            List customGrantSumBillDTOs = new ArrayList(cus_oids.size());

            for (int i = 0; i < cus_oids.size(); i++)
            {
                XMLData data = (XMLData) cus_oids.get(i);
                PlanVoucherDTO dto = new PlanVoucherDTO();
                dto.copy(data);
                customGrantSumBillDTOs.add(dto);
            }

            // Target name passed only on the doCreateUniteBill path.
            String createTable = "PlanClearBill";
            String doUnitType = null;
            try
            {
                // Any failure here, such as a missing parameter, is caught below and turned into
                // null, which selects the agent-bill path.
                doUnitType = this.getParameter("doUnitType").toString();
            }
            catch (Exception ee)
            {
                doUnitType = null;
            }

            try
            {
                Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
                // 合并单位类型：
                // -1:调用预算单位合并生成单据接口
                // 1:自定义规则
                int idoType = -1;
                if (doUnitType == null)
                {
                    idoType = -1;
                }
                else
                {
                    // A non-numeric value throws NumberFormatException. That is not a
                    // PlanException, so it passes up after the finally block resets the cursor.
                    idoType = Integer.parseInt(doUnitType);
                    if (idoType == 1)
                    {
                        this.iniFactorList();
                    }
                }
                // Both a missing parameter and the explicit value "-1" take this path. For
                // example, "2" goes to doCreateUniteBill with the current factorList.
                if (idoType == -1)
                {
                    result = planNormalBusiness.doCreatePlanAgentBill(customGrantSumBillDTOs, this.getPanel()
                            .getUser());
                }
                else
                {
                    if (idoType == 1)
                    {
                        SelectSumFactorDialog ssfDialog = new SelectSumFactorDialog(Global.mainFrame, factorList);
                        // Dismissing the factor dialog ends the action with no bill created. The
                        // finally block still restores the cursor.
                        if (!ssfDialog.getExitFlag())
                            return;
                        factorList = ssfDialog.getSetFactorList();
                    }
                    result = planNormalBusiness.doCreateUniteBill(customGrantSumBillDTOs, idoType, factorList,
                            this.getPanel().getUser(), createTable);
                }

                if (result)
                {
                    // The page is reloaded before the success dialog; a failure reloads nothing.
                    this.getPanel().onJumpCurrentPage();
                    PlatformTools.showSuccessDialog("生成成功");
                }
                else
                    PlatformTools.showFailDialog("生成失败");
            }
            catch (PlanException ee)
            {
                throw ee;
            }
            finally
            {
                Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
            }
        }
        else
        {
            PlatformTools.showFailDialog("请选择要生成的信息");
        }
    }

    /**
     * Reads the merge rules for the current user's bill type into factorList.
     */
    private void iniFactorList()
    {

        String bill_type_code = this.getPanel().getUser().getBusbilltype_code();
        // A null type code shows a message and leaves factorList unchanged. The caller still goes
        // on to open the factor dialog.
        if (bill_type_code == null)
        {
            PlatformTools.showFailDialog("未有设置正确的单类型");
            return;
        }
        if (controlproperty == null)
        {
            controlproperty = BusinessFactory.getControlProperty();
        }
        // Replaces any list kept from an earlier run.
        factorList = controlproperty.loadUniteBillRuleList(bill_type_code);
    }

}
