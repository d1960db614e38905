/*
 * Generates notices directly from the rows selected in the panel's first operation table.
 * realActionPerform converts each selected XMLData row into a PlanVoucherDTO and passes the list,
 * with the current user, to doCreatePlanAgentBill. It then refreshes the current page and shows a
 * success dialog, or shows a failure dialog without refreshing.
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

@SuppressWarnings("unchecked")
public class PLGrantAmtNoteGenAction extends CommonAction{
	
    private FTable table;
    IPlanNormalBusiness planNormalBusiness;
    
    public PLGrantAmtNoteGenAction() {
		
	}

	public PLGrantAmtNoteGenAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel=this.getPanel();
		// The service is looked up once and cached on this action instance.
		if(planNormalBusiness==null){
			planNormalBusiness=BusinessFactory.getPlanNormalBusiness();
		}
		
		table = panel.getOperationTable()[0];
		List list = table.getSelectedData();
		// A null or empty selection stops here with a failure dialog and makes no service call.
		if (list == null || list.size() == 0) {
			PlatformTools.showFailDialog("请选择要生成通知单的信息");
			return;
		}
		List list1 = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			XMLData xml=(XMLData) list.get(i);
			PlanVoucherDTO dto = new PlanVoucherDTO();
			dto.copy(xml);
			list1.add(dto);
		}
		
		boolean success;
		// finally restores the cursor even when a PlanException propagates. The result dialogs
		// open only after the cursor is back to default.
		try {
			Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			success=planNormalBusiness.doCreatePlanAgentBill(list1,this.getPanel().getUser());
		} catch (PlanException ee) {
			throw ee;
		}finally{
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}
		if(success){
			this.getPanel().onJumpCurrentPage();
			PlatformTools.showSuccessDialog("生成通知单成功");
		}else
			PlatformTools.showFailDialog("生成通知单失败");
		
	}
}
