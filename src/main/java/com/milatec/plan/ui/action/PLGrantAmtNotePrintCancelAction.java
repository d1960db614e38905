/*
 * Undoes the printed state of the notices selected in the panel's first operation table. Selected
 * XMLData rows are copied into PlanAgentBillDTO objects and handed to doCancelPrintPlanAgentBill
 * with the current user. A wait cursor covers the call, and the page is reloaded only when the
 * service reports success.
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
public class PLGrantAmtNotePrintCancelAction extends CommonAction {
	
    private FTable table;
    IPlanNormalBusiness planNormalBusiness; 
    
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel=this.getPanel();
		// The service is looked up lazily and cached on this instance.
		if(planNormalBusiness==null){
			planNormalBusiness=BusinessFactory.getPlanNormalBusiness();
		}
		
		table = panel.getOperationTable()[0];
		List list = table.getSelectedData();
		// A null or empty selection shows a failure dialog and skips the service.
		if (list == null || list.size() == 0) {
			PlatformTools.showFailDialog("请选择要撤销打印的通知单信息");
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
		// The cursor is restored in finally, so a rethrown PlanException cannot leave the wait
		// cursor showing.
		try {
			Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			success=planNormalBusiness.doCancelPrintPlanAgentBill(list1,this.getPanel().getUser());
		} catch (PlanException ee) {
			throw ee;
		}finally{
			Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// The refresh comes before the success dialog, so the updated state is visible behind it;
		// on failure nothing is reloaded.
		if (success) {
			this.getPanel().onJumpCurrentPage();
			PlatformTools.showSuccessDialog("打印状态撤销成功");
		} else {
			PlatformTools.showFailDialog("撤销打印失败");
		}
		
	}

}
