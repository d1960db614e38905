/*
 * Picks one of three loaders and the matching count by mode and state. Receipt mode shows
 * interface receipts in state 001 and notice bills otherwise. Normal mode shows pending vouchers
 * in states starting with 001 and notice bills otherwise. Only normal-mode bills get a lower
 * detail list.
 */
package com.milatec.plan.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadPlanAgentenBill;
import com.milatec.plan.ui.thread.LoadPlanVoucher;
import com.milatec.plan.ui.thread.LoadPlanVoucherReceipt;

/**
 * 通知单（G11）。状态 001 或 001|004：待生成的计划明细；其余状态：通知单及其明细。
 * 参数 isReceipt=1 为回单签收：状态 001 为接口中的回单（参数 dataType），其余状态为通知单。
 */
@SuppressWarnings("serial")
public class PLAgentenBillPanel extends PLBillListPanel {

	private boolean isReceipt() {
		return "1".equals(getArg("isReceipt"));
	}

	protected boolean showsBills() {
		// String.valueOf makes a null state "null", so startsWith is safe and such a state counts
		// as bills.
		String state = String.valueOf(getCurrentState());
		// Receipt mode tests for exactly "001"; normal mode tests the prefix, so "001" and
		// "001|004" both show vouchers.
		return isReceipt() ? !"001".equals(state) : !state.startsWith("001");
	}

	protected String detailKey() {
		// Only normal-mode bills link details, on agenten_bill_id; receipt mode has no lower list.
		return showsBills() && !isReceipt() ? "agenten_bill_id" : null;
	}

	protected void load(WhereObject where) {
		// Same branch order as count, so the loader and the count read the same source.
		if (isReceipt())
			new LoadPlanVoucherReceipt(this, planNormalBusiness, getUser(), where, getCurrentState(),
					getArg("dataType")).start();
		else if (showsBills())
			new LoadPlanAgentenBill(this, planNormalBusiness, where).start();
		else
			new LoadPlanVoucher(this, planNormalBusiness, where, 0, false).start();
	}

	protected int count(WhereObject where) {
		if (isReceipt())
			return showsBills() ? planNormalBusiness.loadPlanAgentenBillCount2(getUser(), where)
					: planNormalBusiness.loadPlanBillInterfaceCount2(getUser(), where, getArg("dataType"));
		if (showsBills())
			return planNormalBusiness.loadPlanAgentenBillCount(getUser(), where, getCurrentState());
		return planNormalBusiness.loadPlanVoucherCount(getUser(), where, getCurrentState());
	}
}
