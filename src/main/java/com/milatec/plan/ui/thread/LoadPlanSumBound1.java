/*
 * Pages FCtrlRecordDTO records from getResourceBalance into the panel's second operation table
 * through an FPageRoller. When the roller reports no rows, run sets the default page size and
 * makes this the rollable; otherwise it adds this and reloads the current page. jump, the Rollable
 * callback, fetches a PageListBean, converts each record to XML data for the table and returns the
 * total row count.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

public class LoadPlanSumBound1 extends Thread implements Rollable {
	private DisplayPanel panel;

	private IPLFuncConfigBusiness funcBusiness;
	private WhereObject where;
	private FPageRoller pageRoller;

	public LoadPlanSumBound1(DisplayPanel panel,
			IPLFuncConfigBusiness funcBusiness, WhereObject where,
			FPageRoller pageRoller) {
		super();
		this.panel = panel;
		this.funcBusiness = funcBusiness;
		this.where = where;
		this.pageRoller = pageRoller;
	}

	public void run() {
		int totalRows = this.pageRoller.getTotalRows();
		// Zero counts as a first load: the page size is the default page count of a new
		// FPaginationDTO, and no jump is requested here.
		if (totalRows == 0) {
			this.pageRoller.setPageRows(new FPaginationDTO().getPagecount());
			this.pageRoller.setRollable(this);
		} else {
			this.pageRoller.addRollable(this);
			this.pageRoller.onJump(this.pageRoller.getCurrentPageIndex());
		}
	}

	public int jump(int pageIndex, int pageRows) {
		FPaginationDTO pageDto = new FPaginationDTO();
		pageDto.setCurrpage(pageIndex);
		// pageRows is stored with setRows, so the page count stays as a new FPaginationDTO has it.
		pageDto.setRows(pageRows);
		this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		List list = new ArrayList();
		FTable table = this.panel.getOperationTable()[1];

		table.setData((List) null);
		Component comp = PlatformTools.replaceTableAsDoing(table);
		List<FCtrlRecordDTO> dataList;
		PageListBean pageListBean = this.funcBusiness.getResourceBalance(panel.getUser(),
				where, pageDto);
		// A null bean ends the load early. The table is restored and given the empty list, the
		// cursor is reset, and 1 is returned as the total row count.
		if (pageListBean== null)
		{
			PlatformTools.replaceTableAsDone(comp, table);
			table.setData(list);
			this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return 1;
		}
		dataList = pageListBean.getDataList();

		list = new ArrayList();
		if ((dataList != null) && (dataList.size() > 0)) {
			int dataCount = dataList.size();
			for (int i = 0; i < dataCount; ++i) {
				FCtrlRecordDTO dto = (FCtrlRecordDTO) dataList.get(i);
				// A record whose toXMLData throws is printed and skipped. For example, 5 records
				// with 2 failures put 3 rows in the table.
				try {
					list.add(dto.toXMLData());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		PlatformTools.replaceTableAsDone(comp, table);
		table.setData(list);

		this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The bean's total row count is returned to the roller; it can exceed the rows shown on
		// this page.
		return pageListBean.getTotalrows();
	}

}
