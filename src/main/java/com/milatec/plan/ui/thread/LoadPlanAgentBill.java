/*
 * Loads rows with loadPlanAgentBill into the panel's first operation table on a background thread.
 * The page object comes from the constructor, not from the panel's page settings. run empties the
 * table, shows a busy placeholder, queries with the panel's user and current state, restores the
 * table in finally, then sets the rows.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadPlanAgentBill extends Thread {
    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject where;
    private FPaginationDTO page;
	public LoadPlanAgentBill(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where,
			FPaginationDTO page) {
		super();
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
		this.page = page;
	}
	public void run()
    {
		FTable table = this.panel.getOperationTable()[0];
		// The cast gives null the List type, which selects the setData overload that takes a List.
		table.setData((List) null);
		java.util.List list = null;
		Component comp = PlatformTools.replaceTableAsDoing(table);
		try {
			list = planNormalBusiness.loadPlanAgentBill(panel.getUser(),
					where, panel.getCurrentState(), page);
		} finally {
			// The component returned by replaceTableAsDoing must be handed back here before the new
			// data is set, also when the load throws.
			PlatformTools.replaceTableAsDone(comp, table);
		}
		table.setData(list);
    }
}
