/*
 * Deletes the entry bills selected in the panel's first operation table. The raw selected rows,
 * not DTOs, go to doDeleteImportPlanEnBill with the panel's user, after the user confirms with
 * result 1. Any exception is caught and its message shown in a fail dialog. The current page
 * reloads whether the call succeeded or failed.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.List;

/**
 * @desc	删除已导入计划的入账单
 */
public class PLDeleteImportPlanBillAction extends CommonAction {
	
	private IPlanNormalBusiness planNormalBusiness;
	
	private FTable table;
	
	private HashMap map = new HashMap();
	
	public void realActionPerform(ActionEvent e) {
		
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		
		table = this.getPanel().getOperationTable()[0];
		
		List billList = table.getSelectedData();
		
		if(billList!=null&&billList.size()>0){
			MessageBox box = new MessageBox("是否删除",2,3);
			box.getResult();
			box.show();
			
			int result = box.getResult();
			
			if(result!=1){
				return;
			}
			
			try {
				
				// Success is assumed whenever no exception is thrown, because no return value is
				// checked.
				planNormalBusiness.doDeleteImportPlanEnBill(billList,this.getPanel().getUser());
				
				PlatformTools.showSuccessDialog("删除成功");
				
			} catch (Exception e1) {
				PlatformTools.showFailDialog(e1.getMessage());
			}
			
			this.getPanel().onJumpCurrentPage();
			
		}else{
			PlatformTools.showFailDialog("请选择要删除的信息");
		}
	}
}
