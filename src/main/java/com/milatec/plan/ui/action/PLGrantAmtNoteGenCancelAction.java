/*
 * Reverses notice generation for the rows selected in the panel's first operation table. Each
 * selected XMLData row is copied into a PlanAgentBillDTO, not the PlanVoucherDTO used for
 * generation. The list goes to deletePlanAgentBill with the current user, and the page is
 * refreshed on success.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PLGrantAmtNoteGenCancelAction extends CommonAction{
	
    private FTable table;
    IPlanNormalBusiness planNormalBusiness; 
    
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel=this.getPanel();
		// The service is looked up lazily and reused by later clicks on the same instance.
		if(planNormalBusiness==null){
			planNormalBusiness=BusinessFactory.getPlanNormalBusiness();
		}
		
		table = panel.getOperationTable()[0];
		List list = table.getSelectedData();
		// With no selection, a failure dialog is shown and nothing is deleted.
		if (list == null || list.size() == 0) {
			PlatformTools.showFailDialog("请选择要撤销生成的通知单信息");
			return;
		}
		List list1 = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			XMLData xml=(XMLData) list.get(i);
			PlanAgentBillDTO dto = new PlanAgentBillDTO();
			dto.copy(xml);
			list1.add(dto);
		}
		boolean success=false;
		// The wait cursor is reset in finally, so a PlanException from the delete still restores
		// it before propagating.
		try {
			Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			success=planNormalBusiness.deletePlanAgentBill(list1,this.getPanel().getUser());
		} catch (PlanException ee) {
			throw ee;
		}finally{
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}
		// On failure the page is not reloaded, so the table keeps the rows as they were displayed.
		if (success) {
			this.getPanel().onJumpCurrentPage();
			PlatformTools.showSuccessDialog("通知单撤销生成成功");
		} else {
			PlatformTools.showFailDialog("通知单撤销生成失败");
		}
	}


}
