/*
 * Plan-entry screen. init builds a two-table layout with a query area and a navigation tree,
 * creating each control from the current module's UI definitions. refresh loads plan details in a
 * background thread from the query area and tree, then starts the quota load. The quota condition
 * keeps only element fields of the query area, and the boundType argument picks which loader fills
 * the quotas. loadRowsCount uses the same condition and the same sum-or-detail choice as refresh,
 * both keyed by isSumData.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadBudgetBound;
import com.milatec.plan.ui.thread.LoadBudgetBound1;
import com.milatec.plan.ui.thread.LoadBudgetIncludeZeroBound;
import com.milatec.plan.ui.thread.LoadContractBound;
import com.milatec.plan.ui.thread.LoadFreezeSumBound;
import com.milatec.plan.ui.thread.LoadPlanSumBound;
import com.milatec.plan.ui.thread.LoadPlanSumBound1;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

import java.awt.BorderLayout;

/**
 * 计划录入（G1）：上表计划明细（UI 002/1），下表额度（UI 002/2），查询区（UI 003/1）过滤两表。
 * 参数 boundType 选择额度：budget（默认）、zero、plansum、contract、freeze、budget1、plansum1。
 */
@SuppressWarnings("serial")
public class PLInputPanel extends DisplayPanel {

	protected DoubleListWithExplain panel;

	protected FramePanelWithTree sheet;

	protected FQueryPanel queryPanel;

	protected FTree tree;

	protected FListPanel topTable;

	protected FListPanel lowTable;

	protected IPlanNormalBusiness planNormalBusiness;

	// 1 after 预算查询 (PLSearchBudgetAction)
	private int isSearchPressed = 0;

	public void init() {
		// This is set first because every loader and count below goes through planNormalBusiness.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		panel = new DoubleListWithExplain();
		panel.hideExplainArea(true);
		topTable = panel.getHighTable();
		lowTable = panel.getLowTable();
		sheet = new FramePanelWithTree(panel, this);
		// The tree comes from the frame just built, so sheet must exist before getWhere or
		// boundWhere read tree.
		tree = sheet.getTreePanel().getNavigateTree();
		queryPanel = new FQueryPanel();
		// The three controls are built from their definitions before they are added. A
		// ControlException is logged and rethrown as ViewException, so init fails rather than
		// showing unbuilt tables.
		try {
			queryPanel.create(getCurrentUiID("003", 1));
			topTable.create(getCurrentUiID("002", 1));
			lowTable.create(getCurrentUiID("002", 2));
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			throw new ViewException(e);
		}
		sheet.addMainQueryArea(queryPanel);
		sheet.hideQueryArea(false);
		panel.getSingleListHigh().setTitle("计划明细");
		panel.getSingleListLow().setTitle("可用额度");
		panel.addQueryComponentToHigh(getCmbState());
		setLayout(new BorderLayout());
		add(sheet, BorderLayout.CENTER);
		hideDisplayTree(sheet);
	}

	protected int isSumData() {
		// This is 1 only when the argument is exactly "1"; a missing or any other value gives 0.
		return "1".equals(getArg("isSumData")) ? 1 : 0;
	}

	/** Reloads the plans and the quotas (a new plan changes the balances). */
	public void refresh() {
		// The plan list loads in its own thread while loadBound starts another, so the two tables
		// fill independently and in either order.
		new LoadPlanVoucher(this, planNormalBusiness, getWhere(queryPanel, tree), isSumData(), false).start();
		loadBound();
	}

	/** 预算查询：重新载入额度 */
	public void refreshLowTable() {
		// The flag is set before loading and is never reset in this class, so after the first
		// budget query getIsSearchPressed stays 1.
		isSearchPressed = 1;
		loadBound();
	}

	public int getIsSearchPressed() {
		return isSearchPressed;
	}

	/** The quota condition: the element fields of the query area only (the plan fields are not on the quotas). */
	protected WhereObject boundWhere() {
		// The condition starts from the tree and the user's bill type, with null for the query
		// panel so that none of its fields enter. Only tree-assist inputs holding a value are then
		// added, each as "field id = value"; other kinds of field, and empty inputs, are skipped.
		WhereObject where = getBlanceWhere(null, tree, getUser().getBilltype_code());
		ConditionObj obj = new ConditionObj();
		for (int i = 0; i < queryPanel.getSubControls().size(); i++) {
			AbstractDataField f = (AbstractDataField) queryPanel.getSubControls().get(i);
			if (f instanceof FTreeAssistInput && f.getValue() != null)
				obj.add(f.getId(), "=", f.getValue());
		}
		where.setObject(obj);
		return where;
	}

	protected void loadBound() {
		WhereObject where = boundWhere();
		// Every quota loader pages through the lower table's roller.
		FPageRoller roller = panel.getPageRollerLow();
		String type = getArg("boundType");
		// A missing or unknown boundType falls through to the budget loader in the final else.
		// budget1 and plansum1 use the function-config business instead of planNormalBusiness.
		if ("zero".equals(type))
			new LoadBudgetIncludeZeroBound(this, planNormalBusiness, where, roller).start();
		else if ("plansum".equals(type))
			new LoadPlanSumBound(this, planNormalBusiness, where, roller).start();
		else if ("contract".equals(type))
			new LoadContractBound(this, planNormalBusiness, where, roller).start();
		else if ("freeze".equals(type))
			new LoadFreezeSumBound(this, planNormalBusiness, where, roller).start();
		else if ("budget1".equals(type))
			new LoadBudgetBound1(this, BusinessFactory.getPLFuncConfigBusiness(), where, roller).start();
		else if ("plansum1".equals(type))
			new LoadPlanSumBound1(this, BusinessFactory.getPLFuncConfigBusiness(), where, roller).start();
		else
			new LoadBudgetBound(this, planNormalBusiness, where, roller).start();
	}

	public int loadRowsCount() {
		// This is the same condition refresh uses, so the count and the loaded plans agree.
		WhereObject where = getWhere(queryPanel, tree);
		if (isSumData() == 1)
			return planNormalBusiness.loadSumPlanVoucherCount(getUser(), where, getCurrentState());
		return planNormalBusiness.loadPlanVoucherCount(getUser(), where, getCurrentState());
	}

	public FTable[] getOperationTable() {
		// The order is fixed: the plan table first, the quota table second.
		return new FTable[] { topTable, lowTable };
	}

	public FramePanel getSheet() {
		return sheet;
	}

	public OperationPanel getPanel() {
		return panel;
	}

	public FPageRoller getPageRoller() {
		// The roller returned is the upper plan table's; the quota table pages with its own low
		// roller.
		return panel.getPageRollerHigh();
	}
}
