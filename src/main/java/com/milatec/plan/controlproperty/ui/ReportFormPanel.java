/*
 * Builds a split view with a BillTypePanel on the left and a ReportFormConfig on the right, and
 * hands that same config object to the bill panel; the other DisplayPanel hooks return null or
 * zero, or do nothing.
 */
package com.milatec.plan.controlproperty.ui;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.awt.BorderLayout;

public class ReportFormPanel extends DisplayPanel {

	private FSplitPane split;

	private ReportFormConfig config;

	private BillTypePanel bill;

	private IControlProperty controlProperty;

	/**
	 * Until this runs, split and bill stay null unless setBill was called. setConfig runs before
	 * the panels are placed, so the left panel already holds the config shown on the right.
	 */
	public void init() {
		split = new FSplitPane();
		config = new ReportFormConfig();
		bill = new BillTypePanel();
		bill.setConfig(config);
		split.setLeftComponent(bill);
		split.setRightComponent(config);

		setLayout(new BorderLayout());
		add(split);

	}

	public void refresh() {

	}

	public FTable[] getOperationTable() {
		return null;
	}

	public FramePanel getSheet() {
		return null;
	}

	public OperationPanel getPanel() {
		return null;
	}

	public int loadRowsCount() {
		return 0;
	}

	public FPageRoller getPageRoller() {
		return null;
	}

	public BillTypePanel getBill() {
		return bill;
	}

	/**
	 * Only replaces the field; the panel already placed in the split stays on screen with its
	 * config.
	 */
	public void setBill(BillTypePanel bill) {
		this.bill = bill;
	}

}
