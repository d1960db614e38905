/*
 * Shows government procurement bills above their details and loads everything at once. byDetail
 * switches both load and count to the detail-state query, so the count comes from the same query
 * as the rows.
 */
package com.milatec.plan.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadPlanGovBill;

import java.util.List;

/**
 * 政府采购单（G12）：上表采购单（UI 002/1），下表其明细（UI 002/2，与录入对话框的明细列表相同）；
 * 一次读出全部。参数 byDetail=1 按明细的流程状态查询。
 */
@SuppressWarnings("serial")
public class PLGovBillPanel extends PLBillListPanel {

	private boolean byDetail() {
		return "1".equals(getArg("byDetail"));
	}

	protected boolean showsBills() {
		return true;
	}

	protected int[] lists() {
		return new int[] { 1, 2 };
	}

	protected String detailKey() {
		// Detail rows are linked to their bill by gov_bill_id.
		return "gov_bill_id";
	}

	protected boolean paged() {
		return false;
	}

	protected void load(WhereObject where) {
		new LoadPlanGovBill(this, topTable, planNormalBusiness, where, byDetail()).start();
	}

	protected int count(WhereObject where) {
		// The count loads the full, unpaged list and takes its size; a null list counts as 0.
		List list = byDetail() ? planNormalBusiness.loadPlanGovBillByDetail(getUser(), where, getCurrentState(), null)
				: planNormalBusiness.loadPlanGovBill(getUser(), where, getCurrentState(), null);
		return list == null ? 0 : list.size();
	}
}
