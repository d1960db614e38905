/*
 * Lists authorized-payment clearing bills, or in a pre-generation state the plan details still
 * waiting for one. load and count pick their source by the same checks in the same order, export
 * mode first, so the row count matches the rows loaded. isExport reads a screen argument, and
 * showsBills combines it with the current state.
 */
package com.milatec.plan.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadExportPlanClearBill;
import com.milatec.plan.ui.thread.LoadPlanClearBill;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

/**
 * 授权支付清算单（G10）。状态 001 或 001|004：待生成的计划明细；其余状态：清算单及其明细。
 * 参数 isExport=1：按导出状态（001 未导出，002 已导出）列出清算单。
 */
@SuppressWarnings("serial")
public class PLClearBillPanel extends PLBillListPanel {

	private boolean isExport() {
		return "1".equals(getArg("isExport"));
	}

	protected boolean showsBills() {
		// Export mode always shows bills. Otherwise a state starting with "001" (such as "001" or
		// "001|004") shows plan details, and any other state, such as "002", shows bills.
		// String.valueOf turns a null state into "null", which shows bills.
		return isExport() || !String.valueOf(getCurrentState()).startsWith("001");
	}

	protected String detailKey() {
		// Bills are linked to their details by clear_bill_id, while plan details get no key.
		return showsBills() ? "clear_bill_id" : null;
	}

	protected void load(WhereObject where) {
		if (isExport())
			new LoadExportPlanClearBill(this, planNormalBusiness, where).start();
		else if (showsBills())
			new LoadPlanClearBill(this, planNormalBusiness, where).start();
		else
			new LoadPlanVoucher(this, planNormalBusiness, where, 0, false).start();
	}

	protected int count(WhereObject where) {
		if (isExport())
			return planNormalBusiness.loadExportPlanBillCount(getUser(), where, getCurrentState(), 1);
		if (showsBills())
			return planNormalBusiness.loadPlanClearBillCount(getUser(), where, getCurrentState());
		return planNormalBusiness.loadPlanVoucherCount(getUser(), where, getCurrentState());
	}
}
