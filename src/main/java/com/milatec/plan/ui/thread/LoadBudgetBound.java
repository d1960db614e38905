/*
 * Loads one page of budget control records into the panel's second operation table. run attaches
 * the loader to an FPageRoller, and the roller calls jump with a page index and size. jump queries
 * loadBudgetBound with the panel's user and the where filter, converts each FCtrlRecordDTO to XML
 * data for the table, and returns the total row count that the roller pages by. While loading, the
 * table is swapped for a busy component and the panel shows a wait cursor.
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

public class LoadBudgetBound extends Thread implements Rollable {
	private DisplayPanel panel;
	private IPlanNormalBusiness planNormalBusiness;
	private WhereObject where;
	private FPageRoller pageRoller;

	public LoadBudgetBound(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where,
			FPageRoller pageRoller) {
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
		this.pageRoller = pageRoller;
	}

	public void run() {
		// With zero total rows the roller has no data yet, so the loader is handed over through
		// setRollable; otherwise it is added and the current page is reloaded at once through
		// onJump.
		if (pageRoller.getTotalRows() == 0) {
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
		// Page count and rows both take pageRows, so jump(3, 20) asks the service for page 3 with
		// 20 rows.
		page.setPagecount(pageRows);
		page.setRows(pageRows);

		FTable table = panel.getOperationTable()[1];

		// The table is emptied before the busy component replaces it, so rows from the previous
		// page do not remain.
		table.setData((List) null);
		// The component returned here has to be passed back to replaceTableAsDone to put the table
		// back.
		Component c = PlatformTools.replaceTableAsDoing(table);
		PageListBean bean;
		List xmlData = new ArrayList();
		try {
			bean = planNormalBusiness.loadBudgetBound(
					panel.getUser(), where, page);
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
					throw new BaseException(e);
				}
			}
		} finally {
			PlatformTools.replaceTableAsDone(c, table);
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Data is set only after the table is back in place and only when nothing was thrown.
		table.setData(xmlData);
		return bean.getTotalrows();
	}

	public DisplayPanel getPanel() {
		return panel;
	}

	public void setPanel(DisplayPanel panel) {
		this.panel = panel;
	}

	public IPlanNormalBusiness getPlanNormalBusiness() {
		return planNormalBusiness;
	}

	public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness) {
		this.planNormalBusiness = planNormalBusiness;
	}

	public WhereObject getWhere() {
		return where;
	}

	public void setWhere(WhereObject where) {
		this.where = where;
	}

	public FPageRoller getPageRoller() {
		return pageRoller;
	}

	public void setPageRoller(FPageRoller pageRoller) {
		this.pageRoller = pageRoller;
	}
}
