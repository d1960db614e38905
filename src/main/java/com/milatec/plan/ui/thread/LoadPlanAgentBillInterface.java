/*
 * Loads bill rows into the panel's first operation table on a background thread. The query is
 * chosen by a state code fixed at construction. run empties the table and shows a busy
 * placeholder. State "001" calls loadPlanVoucherReceiptBill with the data type, and any other
 * state calls loadPlanAgentBill. Both use the constructor's user and the panel's page settings.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadPlanAgentBillInterface extends Thread
{
    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject whereObj;
    private String currentState;
    private String dataType;
    private CurrentUser currentUser;
    
	public LoadPlanAgentBillInterface(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, CurrentUser user,
			WhereObject whereObj, String currentState, String dataType) {
		super();
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.whereObj = whereObj;
		// A null where object becomes an empty one, so both queries get a non-null filter.
		if(this.whereObj == null)
			this.whereObj = new WhereObject();
		this.currentState = currentState;
		this.dataType = dataType;
		this.currentUser = user;
	}
	public void run()
    {
		FTable table = this.panel.getOperationTable()[0];
		table.setData((List) null);
		java.util.List list = null;
		Component comp = PlatformTools.replaceTableAsDoing(table);
		try {
		// currentState must be non-null because equals is called on it; any value other than "001"
		// takes the else branch.
		if(currentState.equals("001"))
		{
			list = planNormalBusiness.loadPlanVoucherReceiptBill(currentUser, whereObj, panel.getPageSet(), dataType);
		}
		else
		{
			list = planNormalBusiness.loadPlanAgentBill(
					currentUser,
					whereObj, currentState, panel.getPageSet());
		}
		} finally {
		// The table is restored after whichever branch ran has returned or thrown.
		PlatformTools.replaceTableAsDone(comp, table);
		}
		table.setData(list);
    }
}
