/*
 * Calls downLoadPlanVoucher with a fixed code, the panel's user and the key en_bill_id, then shows
 * the returned string in a warning dialog. Any exception is caught and its message shown the same
 * way, so nothing propagates to the caller.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;

/**
 * @desc    下载计划入账单
 */
public class PLDownLoadPlanEnBillAction extends CommonAction {
    
	private IPlanNormalBusiness planNormalBusiness;
	
    public void realActionPerform(ActionEvent e){
 
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        
        try {
			// The code argument is hard-wired, so panel arguments never change which data is
			// requested.
			String result = planNormalBusiness.downLoadPlanVoucher("000000801101",this.getPanel().getUser(),"en_bill_id");
            PlatformTools.showWarningDialog(result);
		} catch (Exception e1) {
            PlatformTools.showWarningDialog(e1.getMessage());
		}
    }
    
}
