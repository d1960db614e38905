/*
 * Prints notices for the rows selected in the panel's first operation table. Each row becomes a
 * PlanAgentBillDTO, and CommonPrintDialog is shown over the raw selected rows. Only when the
 * dialog returns 1 are the DTOs sent to doPrintPlanAgentBill. After the result dialog, the cursor
 * is set to default and the current page is reloaded, whether printing succeeded or not.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({ "unchecked", "unused" })
public class PLGrantAmtNotePrintAction extends CommonAction {
	
    private FTable table;
    IPlanNormalBusiness planNormalBusiness; 
    HashMap map=new HashMap();
    
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel=this.getPanel();
		String str="";
		if(planNormalBusiness==null){
			planNormalBusiness=BusinessFactory.getPlanNormalBusiness();
		}
		
		table = panel.getOperationTable()[0];
		List list = table.getSelectedData();
		// An empty or null selection shows a failure dialog and returns before the print dialog
		// opens.
		if (list == null || list.size() == 0) {
			PlatformTools.showFailDialog("请选择要打印的通知单信息");
			return;
		}
		List list1 = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			XMLData xml=(XMLData) list.get(i);
			PlanAgentBillDTO dto = new PlanAgentBillDTO();
			dto.setPrint_date(DateHandler.getToday());
			dto.copy(xml);
			list1.add(dto);
		}
		
		// The dialog receives the original XMLData list, not the converted DTOs.
		CommonPrintDialog dialog = new CommonPrintDialog(Global.mainFrame,this.getPanel(),list,true);
		boolean success=false;
		// 如果点击了选择框
		if (dialog.getResult() == 1) {
			success=planNormalBusiness.doPrintPlanAgentBill(list1,this.getPanel().getUser());
		}
		if (success) {
			PlatformTools.showSuccessDialog("打印成功");
		} else {
			PlatformTools.showFailDialog("打印失败");
		}
		// There is no try/finally here, so an exception from the service skips both this cursor
		// reset and the page reload.
		Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.getPanel().onJumpCurrentPage();
	}

}
