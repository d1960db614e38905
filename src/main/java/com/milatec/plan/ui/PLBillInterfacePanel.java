/*
 * Lists interface rows awaiting receipt, filtered by dataType when it is given. It never shows
 * bills, has no details, and loads every row at once without paging.
 */
package com.milatec.plan.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadPlanBillInterface;

/**
 * 入账单、代收单接口（G7）：下载、导入后待接收的接口单据，按参数 dataType 过滤，一次读出全部。
 */
@SuppressWarnings("serial")
public class PLBillInterfacePanel extends PLBillListPanel {

	protected boolean showsBills() {
		return false;
	}

	/**
	 * Without paging, getPageRoller returns null and no page roller is shown.
	 */
	protected boolean paged() {
		return false;
	}

	/**
	 * Adds the filter to the given object itself and returns it; with no dataType nothing is
	 * added. quote doubles single quotes, so a value like O'K becomes 'O''K'.
	 */
	private WhereObject byType(WhereObject where) {
		if (getArg("dataType") != null)
			where.and("data_type", "=", quote(getArg("dataType")));
		return where;
	}

	protected void load(WhereObject where) {
		new LoadPlanBillInterface(this, planNormalBusiness, byType(where)).start();
	}

	// the list shows converted rows only (is_convert = 1)
	protected int count(WhereObject where) {
		byType(where).and("is_convert", "=", "1");
		return planNormalBusiness.loadPlanBillInterfaceCount(getUser(), where, getCurrentState());
	}
}
