/*
 * Loads records with loadPLGovBillCompact on a background thread and hands them to the listPanel
 * field of a PLGovBillCompactInputPanel. The page object is new on each run, with its page count
 * set to 20. Unlike the table loaders, this loader uses no busy placeholder and no cursor change.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLGovBillCompactInputPanel;

import java.util.ArrayList;
import java.util.List;

public class LoadPlanBillCompact extends Thread
{
	private WhereObject whereObj;
	private PLGovBillCompactInputPanel panel;
	private IPlanNormalBusiness planNormalBusiness;
	private List xmlDataList;
	public LoadPlanBillCompact(PLGovBillCompactInputPanel panel,IPlanNormalBusiness planNormalBusiness, WhereObject whereObj)
	{
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.whereObj = whereObj;
	}
	
	public void run(){
			xmlDataList = new ArrayList();

			FPaginationDTO pageDto = new FPaginationDTO();
			pageDto.setPagecount(20);

			xmlDataList = this.planNormalBusiness.loadPLGovBillCompact(this.whereObj,pageDto);
			panel.listPanel.setData(xmlDataList);
	}

}
