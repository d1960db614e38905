/*
 * Extends LoadBudgetBound and keeps its run and fields, but its jump chooses between two queries.
 * While the panel, which must be a PLInputPanel, reports no search press, it calls
 * loadBudgetBound; after a search press it calls loadIncludeZeroBudgetBound. Before either query
 * it copies the panel's billtype_code argument onto the user object.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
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
import com.milatec.plan.ui.PLInputPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

public class LoadBudgetIncludeZeroBound extends LoadBudgetBound {

	public LoadBudgetIncludeZeroBound(DisplayPanel panel,
			IPlanNormalBusiness planNormalBusiness, WhereObject where,
			FPageRoller pageRoller) {
		super(panel, planNormalBusiness, where, pageRoller);
	}

	public int jump(int pageIndex, int pageRows) {
		super.getPanel().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		FPaginationDTO page = new FPaginationDTO();
		page.setCurrpage(pageIndex);
		page.setPagecount(pageRows);
		page.setRows(pageRows);

		FTable table = super.getPanel().getOperationTable()[1];

		table.setData((List) null);
		Component c = PlatformTools.replaceTableAsDoing(table);
		// The bill type code is set on the user object, so the service receives it together with
		// the user.
		super.getPanel().getUser()
				.setBilltype_code(super.getPanel().getArg("billtype_code"));
		PageListBean bean = null;
		List xmlData = new ArrayList();
		try {
			// The cast needs the panel to be a PLInputPanel; a value of 0 selects the default
			// query, and any other value selects the include-zero query.
			if (((PLInputPanel) super.getPanel()).getIsSearchPressed() == 0) {
				bean = super.getPlanNormalBusiness().loadBudgetBound(
						super.getPanel().getUser(),
						super.getWhere(), page);
			} else {
				bean = super.getPlanNormalBusiness().loadIncludeZeroBudgetBound(
						super.getPanel().getUser(),
						super.getWhere(), page);
			}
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
			super.getPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		// Reached only without an exception, after the table is back in place.
		table.setData(xmlData);
		return bean.getTotalrows();
	}
}
