/*
 * Lists plan vouchers through the shared bill list panel and never shows bills. Loading runs on a
 * LoadPlanVoucher thread, and row counts come from the Suzhou business bean that init looks up.
 */
package com.milatec.plan.suzhou.ui;

import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;
import com.milatec.plan.suzhou.ui.thread.LoadPlanVoucher;
import com.milatec.plan.ui.PLBillListPanel;

import org.springframework.beans.factory.BeanFactory;

/**
 * 苏州无预算计划（G19）：计划明细列表（UI 002/1）；参数 isSumData=1 按多月汇总列出。
 */
@SuppressWarnings("serial")
public class PLNoBudgetPlanPanel extends PLBillListPanel {

	private IPlanSuzhouBusiness planSuzhouBusiness;

	/**
	 * Looks the bean up by name in the plan-local.xml factory on each call; PLSelfFinancingPanel
	 * reuses this lookup.
	 */
	static IPlanSuzhouBusiness suzhouBusiness() {
		BeanFactory factory = (BeanFactory) BeanFactoryUtil.getBeanFactory("plan-local.xml");
		return (IPlanSuzhouBusiness) factory.getBean("plan.planSuzhouBusiness");
	}

	public void init() {
		// Set before super.init, so the bean exists before the base class builds the lists.
		planSuzhouBusiness = suzhouBusiness();
		super.init();
	}

	protected boolean showsBills() {
		return false;
	}

	protected void load(WhereObject where) {
		// isSumData "1" gives mode 1; any other value, or none, gives 0.
		new LoadPlanVoucher(this, planSuzhouBusiness, where, "1".equals(getArg("isSumData")) ? 1 : 0, false).start();
	}

	protected int count(WhereObject where) {
		return planSuzhouBusiness.loadPlanVoucherCount(getUser(), where, getCurrentState());
	}
}
