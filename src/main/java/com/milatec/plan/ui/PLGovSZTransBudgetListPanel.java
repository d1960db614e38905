/*
 * Panel stacking a query form above a paged list, both built from UI definitions looked up through
 * the DisplayPanel by code. The table is created from "002" and the query form from "003". It only
 * lays these out; PLGovSZTransSetBudgetDialog reaches them through the getters to run queries and
 * fill the table.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SingleListOprPanel;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class PLGovSZTransBudgetListPanel extends JPanel {
	private static final long serialVersionUID = 4372350387484545470L;
	// 显示面板
	private DisplayPanel panel;
	// 查询面版
	private FQueryPanel queryPanel = new FQueryPanel();
	// 列表面板
	private SingleListOprPanel singleListPanel = new SingleListOprPanel();

	private IPlanNormalBusiness planNormalBusiness = null;

	/**
	 * Leaves panel unset and skips init, so neither component is created or added.
	 */
	public PLGovSZTransBudgetListPanel() {

	}

	public PLGovSZTransBudgetListPanel(DisplayPanel panel) {
		this.panel = panel;
		init();
	}

	private void init() {

		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		// If either create call fails, the exception is printed and layout goes on with the
		// component in its uncreated state.
		try {
			getSingleListPanel().getTable().create(
					getPanel().getCurrentUiID("002", 2));
			getQueryPanel().create(
					getPanel().getCurrentUiID("003", 1));
		} catch (ControlException e) {
			e.printStackTrace();
		}
		getSingleListPanel().hidePageRoller(false);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, getSingleListPanel());
		add(BorderLayout.NORTH, getQueryPanel());
		setPreferredSize(new Dimension(400, 200));
	}

	public SingleListOprPanel getSingleListPanel() {
		return singleListPanel;
	}

	public void setSingleListPanel(SingleListOprPanel singleListPanel) {
		this.singleListPanel = singleListPanel;
	}

	public DisplayPanel getPanel() {
		return panel;
	}

	public void setPanel(DisplayPanel panel) {
		this.panel = panel;
	}

	public FQueryPanel getQueryPanel() {
		return queryPanel;
	}

	public void setQueryPanel(FQueryPanel queryPanel) {
		this.queryPanel = queryPanel;
	}

}
