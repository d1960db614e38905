package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.XMLData;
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

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 单据列表界面的公共部分：查询区(UI 003/1)、状态框、上表、下表(所选单据的计划明细)。
 * By default the upper list is UI 002/1 (plan vouchers or the state's only list) or 002/2 (bills);
 * the lower list, shown only when the state has details, is 002/1.
 */
@SuppressWarnings("serial")
public abstract class PLBillListPanel extends DisplayPanel {

	protected DoubleListWithExplain panel;

	protected FramePanelWithTree sheet;

	protected FQueryPanel queryPanel;

	protected FTree tree;

	protected FListPanel topTable;

	protected FListPanel lowTable;

	protected IPlanNormalBusiness planNormalBusiness;

	/** Starts the loader thread of the current state. */
	protected abstract void load(WhereObject where);

	/** Row count of the current state. */
	protected abstract int count(WhereObject where);

	/** true: the upper list shows bills (UI 002/2). */
	protected abstract boolean showsBills();

	/** UI 002/n of the upper and the lower list in the current state. */
	protected int[] lists() {
		return new int[] { showsBills() ? 2 : 1, 1 };
	}

	/** plan_voucher column that links a bill's details, null when the state has no details. */
	protected String detailKey() {
		return null;
	}

	/** false when the loader reads all rows at once (no page roller). */
	protected boolean paged() {
		return true;
	}

	public void init() {
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		panel = new DoubleListWithExplain();
		panel.hideExplainArea(true);
		panel.setLowPageRollerVisible(false);
		panel.setHighPageRollerVisible(paged());
		topTable = panel.getHighTable();
		lowTable = panel.getLowTable();
		sheet = new FramePanelWithTree(panel, this);
		tree = sheet.getTreePanel().getNavigateTree();
		queryPanel = new FQueryPanel();
		try {
			queryPanel.create(getCurrentUiID("003", 1));
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			throw new ViewException(e);
		}
		sheet.addMainQueryArea(queryPanel);
		sheet.hideQueryArea(false);
		panel.addQueryComponentToHigh(getCmbState());
		setLayout(new BorderLayout());
		add(sheet, BorderLayout.CENTER);
		cmbState.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				createTables();
			}
		});
		createTables();
		topTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				showDetails();
			}
		});
		hideDisplayTree(sheet);
	}

	// 按状态重建上下表
	private void createTables() {
		String key = detailKey();
		int[] lists = lists();
		try {
			topTable.create(getCurrentUiID("002", lists[0]));
			if (key != null)
				lowTable.create(getCurrentUiID("002", lists[1]));
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			throw new ViewException(e);
		}
		panel.getSingleListLow().setVisible(key != null);
		panel.getSplitPane().resetToPreferredSizes();
		panel.revalidate();
	}

	// 所选单据的明细，按行缓存在 "details"
	private void showDetails() {
		XMLData row = topTable.getCurrentRow();
		String key = detailKey();
		if (key == null || row == null)
			return;
		List list = (List) row.get("details");
		if (list == null) {
			WhereObject where = new WhereObject();
			where.and(key, "=", quote(row.get("id")));
			list = planNormalBusiness.loadPlanVoucherNoWf(getUser(), where, null);
			row.put("details", list);
		}
		lowTable.setData(list);
	}

	/** SQL string literal, quotes doubled. */
	protected static String quote(Object value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public void refresh() {
		lowTable.setData((List) null);
		load(getWhere(queryPanel, tree));
	}

	public int loadRowsCount() {
		return count(getWhere(queryPanel, tree));
	}

	public FTable[] getOperationTable() {
		return new FTable[] { topTable, lowTable };
	}

	public FramePanel getSheet() {
		return sheet;
	}

	public OperationPanel getPanel() {
		return panel;
	}

	public FPageRoller getPageRoller() {
		return paged() ? panel.getPageRollerHigh() : null;
	}
}
