/*
 * Loads rows on a background thread into a table the caller supplies. The isByDetail flag picks
 * loadPlanGovBillByDetail or loadPlanGovBill. run empties the table and shows a busy placeholder.
 * It queries with the panel's user and current state and a null last argument, then restores the
 * table and sets the rows.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadPlanGovBill extends Thread
{
    private DisplayPanel panel;
    private FTable table;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject whereObj;
    private boolean isByDetail;
    
	public LoadPlanGovBill(DisplayPanel panel, FTable table, IPlanNormalBusiness planNormalBusiness,
			WhereObject whereObj, boolean isByDetail) {
		super();
		this.panel = panel;
		this.table = table;
		this.planNormalBusiness = planNormalBusiness;
		this.whereObj = whereObj;
		// A null where object becomes an empty one, so either query gets a non-null filter.
		if(this.whereObj == null)
			this.whereObj = new WhereObject();
		this.isByDetail = isByDetail;
	}

	public void run()
    {
		List list = null;
		table.setData(list);
		java.awt.Component comp = PlatformTools.replaceTableAsDoing(table);
		// true calls the by-detail query; false calls the plain one with the same arguments.
		if(isByDetail)
		{
			list = planNormalBusiness.loadPlanGovBillByDetail(panel.getUser(),
					whereObj, panel.getCurrentState(), null);
		}
		else
		{
			list = planNormalBusiness.loadPlanGovBill(panel.getUser(),
					whereObj, panel.getCurrentState(), null);
		}
		PlatformTools.replaceTableAsDone(comp, table);
		table.setData(list);
    }
}
