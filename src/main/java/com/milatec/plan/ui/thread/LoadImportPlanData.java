/*
 * Loads import data or plan vouchers into the panel's first operation table on a background
 * thread. run gets the business object from BusinessFactory when it has none, shows a wait cursor
 * and swaps the table for a busy placeholder. It then loads rows with the panel's user, current
 * state and page settings, restores the table and fills it.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.util.List;

public class LoadImportPlanData extends Thread
{
	private DisplayPanel panel;
	private WhereObject object;
	private IPlanNormalBusiness business;
	private FTable table;
	public LoadImportPlanData(DisplayPanel panel,WhereObject object)
	{
		this.panel = panel;
		this.object = object;
	}
	public void run()
	{
		// No constructor sets business, so the first run of each instance takes it from the
		// factory.
		if(null == business)
		{
			business  = BusinessFactory.getPlanNormalBusiness();
		}
		table = panel.getOperationTable()[0];
		
		java.util.List list = null;
		
		try
		{
			panel.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			table.setData(list);
			java.awt.Component comp = PlatformTools.replaceTableAsDoing(table);
			list = business.loadImportDataOrPlanVoucher(panel.getUser(),object,panel.getCurrentState(),panel.getPageSet());
			PlatformTools.replaceTableAsDone(comp, table);
			table.setData(list);
		}
		finally
		{
			// In finally, so the default cursor returns even when the load throws.
			panel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		}
		
	}
	
}
