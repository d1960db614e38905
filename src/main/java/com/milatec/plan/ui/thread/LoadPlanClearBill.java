/*
 * Loads rows with loadPlanClearBill into the panel's first operation table on a background thread.
 * run swaps the table for a busy placeholder and queries with the where object plus the panel's
 * user, current state and page settings. It then restores the table and sets the returned rows.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadPlanClearBill extends Thread
{
    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject where;

	public LoadPlanClearBill(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where) {
		super();
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
	}

	public void run()
    {
		FTable table = this.panel.getOperationTable()[0];
		Component comp = PlatformTools.replaceTableAsDoing(table);
		List list = planNormalBusiness.loadPlanClearBill(panel.getUser(),where, panel.getCurrentState(), panel.getPageSet());
		PlatformTools.replaceTableAsDone(comp, table);
		table.setData(list);
    }
}
