/*
 * Fills the panel's first operation table with checked bills for export in a single call. The
 * table is swapped for a busy component while loadExportPlanCheckedBill runs with the user, the
 * where filter and the panel's current state, and then it is restored and given the returned list.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadExportPlanCheckedBill extends Thread {
	private DisplayPanel panel;
	private IPlanNormalBusiness planNormalBusiness;
	private WhereObject where;

	public LoadExportPlanCheckedBill(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where) {
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
	}

	public void run() {
		FTable table = panel.getOperationTable()[0];
		Component c = PlatformTools.replaceTableAsDoing(table);
		// The fourth argument is passed as null here.
		List list = planNormalBusiness.loadExportPlanCheckedBill(
				panel.getUser(), where, panel.getCurrentState(),
				null);
		PlatformTools.replaceTableAsDone(c, table);
		table.setData(list);
	}
}
