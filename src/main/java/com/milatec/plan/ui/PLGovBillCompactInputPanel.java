/*
 * Lists government procurement contracts in the top table in one unpaged load. count runs the same
 * contract query itself and returns its size, or 0 when the query gives null.
 */
package com.milatec.plan.ui;

import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadPlanBillCompact;

import java.util.List;

/**
 * 政府采购合同（G13）：合同列表（UI 002/1），读出前 20 条。
 */
@SuppressWarnings("serial")
public class PLGovBillCompactInputPanel extends PLBillListPanel {

	/** 合同列表，由 LoadPlanBillCompact 填充 */
	public FListPanel listPanel;

	public void init() {
		super.init();
		// listPanel is an alias of topTable, taken once super.init() has run; before init it is
		// null.
		listPanel = topTable;
	}

	protected boolean showsBills() {
		return false;
	}

	protected boolean paged() {
		return false;
	}

	protected void load(WhereObject where) {
		new LoadPlanBillCompact(this, planNormalBusiness, where).start();
	}

	protected int count(WhereObject where) {
		List list = planNormalBusiness.loadPLGovBillCompact(where, null);
		return list == null ? 0 : list.size();
	}
}
