/*
 * Pages FCtrlRecordDTO records from loadPlanSumBound into the panel's second operation table
 * through an FPageRoller. run registers this object with the roller. jump, the Rollable callback,
 * builds a page object from its index and row count and fetches a PageListBean. It converts each
 * record to XML data for the table and returns the bean's total row count.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

public class LoadPlanSumBound extends Thread implements Rollable
{
    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject where;
    private FPageRoller pageRoller;
	public LoadPlanSumBound(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where,
			FPageRoller pageRoller) {
		super();
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
		this.pageRoller = pageRoller;
	}
	public void run(){
		int totalRows = this.pageRoller.getTotalRows();
		// Zero total rows counts as a first load. The page size comes from a new FPaginationDTO's
		// default page count, and this becomes the roller's rollable without a jump. Otherwise
		// this is added and the current page is reloaded through onJump.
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
		// pageRows is stored as the page count; pageIndex becomes the current page.
		pageDto.setPagecount(pageRows);
		this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		List list = new ArrayList();
		FTable table = this.panel.getOperationTable()[1];

		// The table is emptied and the second operation table, not the first, gets the
		// placeholder.
		table.setData((List) null);
		Component comp = PlatformTools.replaceTableAsDoing(table);
		List<FCtrlRecordDTO> dataList;
		PageListBean pageListBean = this.planNormalBusiness.loadPlanSumBound(panel.getUser(), 
				where, pageDto);
		
		dataList = pageListBean.getDataList();
		list = new ArrayList();
		if ((dataList != null) && (dataList.size() > 0)) {
			int dataCount = dataList.size();
			for (int i = 0; i < dataCount; ++i) {
				FCtrlRecordDTO dto = (FCtrlRecordDTO) dataList.get(i);
				// A record whose toXMLData throws is printed and skipped. For example, 10 records
				// with one failure leave 9 rows in the table.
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
		// The total comes from the bean, not from the size of this page's list.
		return pageListBean.getTotalrows();
	}
}
