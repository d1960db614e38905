/*
 * Pages summary control records, zero rows included, from loadPlanSumBoundIncludeZero into the
 * panel's second operation table. Each row also gets a thaw_money value worked out from a second
 * query, loadFreezeSumBound, run per row. An FPageRoller drives the paging through run and jump,
 * and jump returns the total row count of the main query.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LoadFreezeSumBound extends Thread implements Rollable {
	private DisplayPanel panel;
	private IPlanNormalBusiness planNormalBusiness;
	private WhereObject where;
	private FPageRoller pageRoller;

	public LoadFreezeSumBound(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where,
			FPageRoller pageRoller) {
		this.panel = panel;
		this.planNormalBusiness = planNormalBusiness;
		this.where = where;
		this.pageRoller = pageRoller;
	}

	public void run() {
		if (pageRoller.getTotalRows() == 0) {
			// Before the first load, the roller's page size is set to the default page count of a
			// new FPaginationDTO.
			pageRoller.setPageRows(new FPaginationDTO().getPagecount());
			pageRoller.setRollable(this);
		} else {
			pageRoller.addRollable(this);
			pageRoller.onJump(pageRoller.getCurrentPageIndex());
		}
	}

	public int jump(int pageIndex, int pageRows) {
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(pageIndex);
		// Only the page count is set here; rows keeps the FPaginationDTO default.
		page.setPagecount(pageRows);
		panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		List list = new ArrayList();
		FTable table = panel.getOperationTable()[1];
		table.setData((List) null);
		Component c = PlatformTools.replaceTableAsDoing(table);
		PageListBean bean = planNormalBusiness.loadPlanSumBoundIncludeZero(
				panel.getUser(), where, page);
		list = bean.getDataList();
		List xmlData = new ArrayList();
		FCtrlRecordDTO dto = null;
		XMLData glData = null;
		List freezeList = null;
		WhereObject freezeWhere = null;
		FCtrlRecordDTO cdto = null;
		BigDecimal thawMon = null;
		if (list != null && list.size() > 0) {
			int n = list.size();
			for (int i = 0; i < n; i++) {
				dto = (FCtrlRecordDTO) list.get(i);
				try {
					glData = dto.toXMLData();
					// 解冻总额
					freezeWhere = new WhereObject();
					// This picks the freeze records whose fromctrlid equals this row's sum_id and
					// whose set_month is above 0.
					freezeWhere
							.setSpecialSql(new StringBuffer()
									.append("and fromctrlid = '")
									.append(dto.getSum_id())
									.append("' and set_month>0").toString());
					freezeList = planNormalBusiness.loadFreezeSumBound(
							panel.getUser(), freezeWhere,
							new FPaginationDTO()).getDataList();
					// A thaw amount is computed only when exactly one freeze record matches: avi
					// minus (use plus minus), for example 1000 - (300 + 200) = 500; with none or
					// several matches the row gets 0.
					if (freezeList != null && freezeList.size() == 1) {
						cdto = (FCtrlRecordDTO) freezeList.get(0);
						thawMon = new BigDecimal(cdto.getAvi_money())
								.subtract(new BigDecimal(cdto.getUse_money())
										.add(new BigDecimal(cdto
												.getMinus_money())));
					}
					if (thawMon == null) {
						thawMon = new BigDecimal(0);
					}

					glData.put("thaw_money", thawMon);
					xmlData.add(glData);
					// Reset after each row so that one row's amount is not carried over to the
					// next.
					thawMon = new BigDecimal(0);
				} catch (Exception e) {
					// If conversion or the freeze lookup throws for a row, the stack trace is
					// printed and only that row is left out of the table.
					e.printStackTrace();
				}
			}
		}
		PlatformTools.replaceTableAsDone(c, table);
		table.setData(xmlData);
		panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// The total comes from the main query, not from the rows that were kept.
		return bean.getTotalrows();
	}
}
