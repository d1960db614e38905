/*
 * Downloads plan bills for the data type set as the panel argument dataType. It passes the panel's
 * user and the key agenten_bill_id to downLoadPlanAgentenBill. The returned text, or the message
 * of any exception, is shown in a warning dialog. Without dataType only a warning appears and no
 * call is made.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;

/**
 * @desc    两级下达：下载计划代收单
 */
public class PLDownLoadPlanAgentenBillAction extends CommonAction {
    
    public void realActionPerform(ActionEvent e){

        DisplayPanel panel = this.getPanel();
        String dataType = panel.getArg("dataType");
        if(dataType == null){
           PlatformTools.showWarningDialog("功能中缺少dataType参数，请找管理员协商");
           return ;
        }
        
        IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        try {
            // The returned string is shown unchanged, so the text of both success and failure
            // messages comes from the service.
            String result = planNormalBusiness.downLoadPlanAgentenBill(dataType, this.getPanel().getUser(),"agenten_bill_id");
            PlatformTools.showWarningDialog(result);
        } catch (Exception e1) {
            PlatformTools.showWarningDialog(e1.getMessage());
        }
    }
}
