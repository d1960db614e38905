/*
 * State 001 lists unregistered interface vouchers and other states list bills. Every state loads
 * through LoadSelfBlance and counts with the Suzhou bean.
 */
package com.milatec.plan.suzhou.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;
import com.milatec.plan.suzhou.ui.thread.LoadSelfBlance;
import com.milatec.plan.ui.PLBillListPanel;

/**
 * 苏州自筹资金登记（G19）。状态 001：未登记的接口单据（UI 002/1）；其余状态：已登记的自筹资金余额（UI 002/2）。
 */
@SuppressWarnings("serial")
public class PLSelfFinancingPanel extends PLBillListPanel {

	private IPlanSuzhouBusiness planSuzhouBusiness;

	public void init() {
		// Uses the same bean lookup as PLNoBudgetPlanPanel.
		planSuzhouBusiness = PLNoBudgetPlanPanel.suzhouBusiness();
		super.init();
	}

	protected boolean showsBills() {
		// Only exactly "001" shows vouchers; any other state, null included, shows bills.
		return !"001".equals(getCurrentState());
	}

	protected void load(WhereObject where) {
		// The state is not passed, so the loader gets the same arguments in every state.
		new LoadSelfBlance(this, planSuzhouBusiness, where).start();
	}

	protected int count(WhereObject where) {
		return planSuzhouBusiness.loadSelfBlanceBillCount(getUser(), where, getCurrentState());
	}
}
