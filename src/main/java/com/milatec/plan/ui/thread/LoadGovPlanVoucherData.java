/*
 * Loads plan vouchers on a background thread into a table the caller supplies. run empties the
 * table and swaps it for a busy placeholder through PlatformTools. It fetches rows with
 * loadPlanVoucher2, using the where object and the panel's page settings, then restores the table
 * and fills it.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

public class LoadGovPlanVoucherData extends Thread
{
	private DisplayPanel panel;
	private IPlanNormalBusiness planNormalBusiness;
	private WhereObject whereObj;
	private FTable table;
	public LoadGovPlanVoucherData(DisplayPanel panel,FTable table,IPlanNormalBusiness planNormalBusiness,WhereObject whereObj)
	{
		this.panel = panel;
		this.table = table;
		this.whereObj = whereObj;
		this.planNormalBusiness = planNormalBusiness;
	}
	public void run()
	{
		List list = null;
		table.setData(list);
		java.awt.Component comp = PlatformTools.replaceTableAsDoing(table);
		list = planNormalBusiness.loadPlanVoucher2(whereObj,panel.getPageSet());
		// The component returned by replaceTableAsDoing is handed back before setData, so the
		// table is back in place when the rows arrive.
		PlatformTools.replaceTableAsDone(comp, table);
		table.setData(list);
	}
}
