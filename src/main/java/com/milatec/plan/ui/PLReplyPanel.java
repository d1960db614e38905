/*
 * Shows plan reply bills in an upper table, with an optional detail table below, inside a tree
 * frame with a query area. A state combo box picks the mode. StateIndex maps "002" to 1 and every
 * other state to 0. Mode 1 builds both tables and fills the lower one from the selected upper row,
 * while mode 0 uses the upper table alone. Changing the combo rebuilds the table columns, refresh
 * reloads data on a loader thread chosen by the mode, and the work-flow log reports the count of
 * confirmed checked bills under status "002".
 */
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
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadPlanCheckedBillByConfirmed;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PLReplyPanel extends DisplayPanel {

	private static final long serialVersionUID = 9104182270270794023L;

	// 上下双表面板
	private DoubleListWithExplain panel;

	// 包含树
	private FramePanelWithTree sheet;

	// 查询面板
	private FQueryPanel queryPanel;

	// 表体对象
	private FListPanel topTable;

	private FListPanel lowTable;

	private IPlanNormalBusiness planNormalBusiness;

	/**
	 * Replaced on each uncached detail load in TopTableSelected; it holds only the checked_bill_id
	 * filter.
	 */
	private WhereObject where;

	private FTree tree;

	// 初始化方法
	@SuppressWarnings("unchecked")
	public void init() {
		// 创建界面
		panel = new DoubleListWithExplain();
		// The lower table has no pager; its rows come whole from the selected upper row.
		panel.setLowPageRollerVisible(false);
		panel.hideExplainArea(true);
		topTable = panel.getHighTable();
		lowTable = panel.getLowTable();
		
		sheet = new FramePanelWithTree(panel, this);
		tree = sheet.getTreePanel().getNavigateTree();
		queryPanel = new FQueryPanel();

		setLayout(new BorderLayout());
		add(sheet, BorderLayout.CENTER);
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		try {
			// A failure here is logged and rethrown as ViewException, so init stops.
			queryPanel.create(getCurrentUiID("003", 1));
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			throw new ViewException(e);
		}
		sheet.hideQueryArea(false);
		sheet.addMainQueryArea(queryPanel);
		// 52 pixels for the main query area and none for the static area.
		sheet.setMainQueryAreaHeight(52);
		sheet.setStaticQueryAreaHeight(0);
		
		panel.getSingleListHigh().setTitle("计划批复单");
		panel.getSingleListLow().setTitle("计划明细");
		// 在上表查询区加入状态下拉框，用于切换状态
		panel.addQueryComponentToHigh(getCmbState());

		// A combo change only rebuilds columns; data is reloaded separately through refresh.
		cmbState.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				PLReplyPanel.this
						.ChangeFrameShowModal(StateIndex(getCurrentState()));
			}
		});

		// Builds the columns once for the state in effect when init runs.
		IniTableProperty(StateIndex(getCurrentState()));

		// Each selection change on the upper table reruns the detail load for the current mode.
		topTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				PLReplyPanel.this
						.TopTableSelected(StateIndex(getCurrentState()));
			}
		});

		hideDisplayTree(sheet);
		hideDisplayDetail(panel);
		sheet.hideQueryArea(false);
	}
	
	/** 刷新当前界面内容 */
	public void refresh(){
		ReLoadData(StateIndex(getCurrentState()));
	}

	public OperationPanel getPanel() {
		return panel;
	}

	public void setPanel(DoubleListWithExplain panel) {
		this.panel = panel;
	}

	public FramePanel getSheet() {
		return sheet;
	}

	public void setSheet(FramePanelWithTree sheet) {
		this.sheet = sheet;
	}

	public FTable[] getOperationTable() {
		FTable[] table = new FTable[2];
		table[0] = topTable;
		table[1] = lowTable;
		return table;
	}

	@Override
	public int loadRowsCount() {
		// The pager's row count uses the same query panel and tree filters as the loaders, plus
		// the current state code.
		return planNormalBusiness.loadPlanVoucherCount(this.getUser(),
				getWhere(queryPanel, tree), this.getCurrentState());
	}

	@Override
	public FPageRoller getPageRoller() {
		return panel.getPageRollerHigh();
	}

	/**
	 * Only the exact text "002" returns 1. Any other value, including null, falls through to 0.
	 */
	private int StateIndex(String indexid) {
		String tCode0 = "001|004";
		String tCode1 = "002";

		if (tCode0.equals(indexid)) {
			return 0;
		}
		if (tCode1.equals(indexid)) {
			return 1;
		}
		/** 默认值 */
		return 0;
	}

	// 切换状态重设上下表
	private void ChangeFrameShowModal(int itemindex) {
		IniTableProperty(itemindex);
	}

	// 初始化上下表
	private void IniTableProperty(int itemindex) {
		try {
			if (itemindex != 1) {
				topTable.create(getCurrentUiID("002", 1));
				panel.hideLowList();
			} else {
				topTable.create(getCurrentUiID("002", 2));
				lowTable.create(getCurrentUiID("002", 1));
				panel.hideLowList();
			}
		} catch (ControlException e) {
			LogClient.error(e.getMessage());
			throw new ViewException(e);
		}
	}

	// 切换状态重新加载数据
	private void ReLoadData(int itemindex) {
		// Any nonzero mode loads confirmed checked bills; mode 0 uses LoadPlanVoucher with
		// arguments 0 and true.
		if (itemindex != 0) {
			new LoadPlanCheckedBillByConfirmed(this, planNormalBusiness,
					getWhere(queryPanel, tree)).start();
		} else {
			new LoadPlanVoucher(this, planNormalBusiness,
					getWhere(queryPanel, tree), 0, true).start();
		}
	}

	// 上表选择时联动触发事件
	@SuppressWarnings("unchecked")
	private void TopTableSelected(int itemindex) {
		// Mode 0 has no detail table, so selection does nothing.
		if (itemindex == 0) {
			return;
		}

		List list = new ArrayList();
		XMLData xmlData = topTable.getCurrentRow();
		if (xmlData == null) {
			return;
		}
		// Details are fetched once per upper row and stored in its "details" entry, so reselecting
		// the row reuses the stored list without another server call.
		if (xmlData.get("details") == null) {
			String id = (String) xmlData.get("id");
			where = new WhereObject();
			where.and("checked_bill_id", "=", quoteLiteral(id));
			list = planNormalBusiness.loadPlanVoucherNoWf(this.getUser(),
					where, null);
			xmlData.put("details", list);
		} else {
			list = (List) xmlData.get("details");
		}
		lowTable.setData(list);
	}

	/** 将值转为SQL字符串常量，单引号按SQL规则转义 */
	private static String quoteLiteral(Object value) {
		// Wraps the value in single quotes and doubles embedded ones, so ab'c becomes 'ab''c'. A
		// null value becomes 'null'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	@SuppressWarnings("unchecked")
	public List getModuleLog(String userid, String roleid, String moduleid) {
		// The parameters are not used: the parent is queried with the current user's user id, role
		// id and module id.
		List reList = super.getModuleLog(this.getUser().getUserId(), this
				.getUser().getRoleId(), this.getModuleID());
		// Counted once, then written into every log entry whose status code is "002".
		int hasconfirmcount = planNormalBusiness.loadPlanCheckedBillCount(
				this.getUser(), this.getWhere(queryPanel), "002");
		for (int i = 0; i < reList.size(); i++) {
			FWFLogDTO dto = (FWFLogDTO) reList.get(i);
			if ("002".equals(dto.getStatus_code())) {
				dto.setNum(new Integer(hasconfirmcount).toString());
			}
		}
		return reList;
	}
}
