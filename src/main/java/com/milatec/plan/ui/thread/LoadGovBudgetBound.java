/*
 * Pages budget control records from loadBudgetBound into a table that can be passed in, through an
 * FPageRoller that calls run and then jump. If no table was given, the panel's second operation
 * table is used. Each FCtrlRecordDTO is converted to XML data, and jump returns the total row
 * count for paging.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

public class LoadGovBudgetBound extends Thread implements Rollable {
	private DisplayPanel panel;
	private FTable table;
	private IPlanNormalBusiness planNormalBusiness;
	private WhereObject whereObj;
	private FPageRoller pageRoller;

	public LoadGovBudgetBound(DisplayPanel panel, FTable table,
			IPlanNormalBusiness planNormalBusiness, WhereObject whereObj,
			FPageRoller pageRoller) {
		this.panel = panel;
		this.table = table;
		this.planNormalBusiness = planNormalBusiness;
		this.whereObj = whereObj;
		this.pageRoller = pageRoller;
	}

	public void run() {
		if (pageRoller.getTotalRows() == 0) {
			// With no rows yet, the roller's page size is set to the default page count of a new
			// FPaginationDTO before the loader is handed over.
			pageRoller.setPageRows(new FPaginationDTO().getPagecount());
			pageRoller.setRollable(this);
		} else {
			pageRoller.addRollable(this);
			pageRoller.onJump(pageRoller.getCurrentPageIndex());
		}
	}

	public int jump(int pageIndex, int pageRows) {
		panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(pageIndex);
		// Only rows is set; pagecount keeps the FPaginationDTO default.
		page.setRows(pageRows);
		// The fallback table is stored in the field, so later jumps reuse it without looking it up
		// again.
		if (table == null) {
			table = panel.getOperationTable()[1];
		}

		table.setData((List) null);
		Component c = PlatformTools.replaceTableAsDoing(table);
		PageListBean bean;
		List xmlData = new ArrayList();
		try {
			bean = planNormalBusiness.loadBudgetBound(
					panel.getUser(), whereObj, page);
			List ctlDto = bean.getDataList();
			if (ctlDto != null && ctlDto.size() > 0) {
				try {
					int n = ctlDto.size();
					for (int i = 0; i < n; i++) {
						FCtrlRecordDTO dto = (FCtrlRecordDTO) ctlDto.get(i);
						xmlData.add(dto.toXMLData());
					}
				} catch (Exception e) {
					LogClient.error(e.getMessage());
					// A conversion failure is logged and rethrown as BaseException, so no partial
					// page is shown.
					throw new BaseException(e);
				}
			}
		} finally {
			PlatformTools.replaceTableAsDone(c, table);
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		table.setData(xmlData);
		return bean.getTotalrows();
	}
}
