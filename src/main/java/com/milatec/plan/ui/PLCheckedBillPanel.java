/*
 * Lists checked bills with their plan voucher details. In export mode (isExport=1) it uses the
 * export loader and count and reads all rows at once; otherwise it pages and uses the
 * workflow-state loader.
 */
package com.milatec.plan.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadExportPlanCheckedBill;
import com.milatec.plan.ui.thread.LoadPlanCheckedBill;

/**
 * 计划批复单（对帐单）的导出与上传：批复单及其明细，按流程状态列出；
 * 参数 isExport=1：按导出状态（001 未导出，002 已导出）列出，一次读出全部。
 */
@SuppressWarnings("serial")
public class PLCheckedBillPanel extends PLBillListPanel {

	private boolean isExport() {
		return "1".equals(getArg("isExport"));
	}

	protected boolean showsBills() {
		return true;
	}

	protected String detailKey() {
		// The lower list loads vouchers where checked_bill_id equals the selected bill's id; the
		// base class caches them on that row under "details".
		return "checked_bill_id";
	}

	protected boolean paged() {
		// Export mode reads every row at once, so the page roller is hidden.
		return !isExport();
	}

	protected void load(WhereObject where) {
		if (isExport())
			new LoadExportPlanCheckedBill(this, planNormalBusiness, where).start();
		else
			new LoadPlanCheckedBill(this, planNormalBusiness, where).start();
	}

	protected int count(WhereObject where) {
		if (isExport())
			return planNormalBusiness.loadExportPlanBillCount(getUser(), where, getCurrentState(), 0);
		return planNormalBusiness.loadPlanCheckedBillCount(getUser(), where, getCurrentState());
	}
}
