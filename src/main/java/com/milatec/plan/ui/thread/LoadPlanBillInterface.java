/*
 * Loads rows with loadPlanBillInterfaceXML into the panel's first operation table on a background
 * thread. run swaps the table for a busy placeholder and queries with the where object, the
 * panel's user, a null third argument and the current state. It then restores the table and sets
 * the rows; no page settings are passed.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadPlanBillInterface extends Thread
{
    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject where;

	public LoadPlanBillInterface(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where) {
		super();
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
	}

	public void run()
    {
		FTable table = this.panel.getOperationTable()[0];
		java.util.List list = null;
		Component comp = PlatformTools.replaceTableAsDoing(table);
		panel.getCurrentState();
		list = planNormalBusiness.loadPlanBillInterfaceXML(where,panel.getUser(),null,panel.getCurrentState());
		PlatformTools.replaceTableAsDone(comp, table);
		table.setData(list);
    }
}
