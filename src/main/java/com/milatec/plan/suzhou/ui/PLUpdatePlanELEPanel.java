/*
 * Shows a paged list of plan amounts with a navigation tree and a query area, and opens an edit
 * dialog when a row is double-clicked. init builds the list panel and frame and reads the isEn
 * argument into enFlag, then initView creates the query panel and table from their UI definitions
 * and wires the double click. refresh and loadRowsCount build the same query condition: the tree
 * and query panel filter, restricted to rows with set_month above zero and to the detail table.
 * refresh loads rows on a background thread, while loadRowsCount asks the business bean for the
 * count directly and also feeds getModuleLog.
 */
package com.milatec.plan.suzhou.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.ui.SingleListWithExplain;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;
import com.milatec.plan.suzhou.ui.thread.LoadUpdateELEPlanSumBound;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.BeanFactory;

public class PLUpdatePlanELEPanel extends DisplayPanel {

	private static final long serialVersionUID = 6050101368790240450L;

	private SingleListWithExplain panel;

	private FramePanelWithTree sheet;

	FListPanel table; // 列表面板

	private FQueryPanel queryPanel; // 查询面板

	private FTree tree;

	private IPlanSuzhouBusiness planSuzhouBusiness;
	
	private IPayConfigure configure = BusinessFactory.getPayConfigure();
	private int enFlag = 1;

	public void init() {
		// The business bean is looked up only when none was set before init.
		if (planSuzhouBusiness == null)
			this.planSuzhouBusiness = getPlanSuzhouBusiness();

		this.panel = new SingleListWithExplain();

		// Gives the list area 59% of any extra space when the split pane is resized.
		this.panel.getSplitPane().setResizeWeight(0.59);

		this.panel.setTitle("计划额度列表：");

		this.panel.addQueryComponent(this.getCmbState());

		this.panel.hideExplainArea(true);

		// The state combo is still added to the query area, then hidden.
		this.cmbState.setVisible(false);

		sheet = new FramePanelWithTree(panel, this);
		this.tree = sheet.getTreePanel().getNavigateTree();

		setLayout(new BorderLayout());

		add(sheet, BorderLayout.CENTER);

		sheet.hideQueryArea(false);
		
		// A non-numeric isEn value makes Integer.parseInt throw NumberFormatException and stops
		// init before initView runs.
		enFlag = Integer.parseInt(getArg("isEn"));

		initView();
	}

	private void initView() {
		table = this.panel.getTable();

		queryPanel = new FQueryPanel();

		try {
			// Query panel and table are built from UI ids with suffixes 003 and 002; a
			// ControlException is logged and rethrown as ViewException, ending initialization.
			queryPanel.create(getCurrentUiID("003", 1));
			table.create(getCurrentUiID("002", 1));
		} catch (ControlException e2) {
			LogClient.error(e2.getMessage());
			throw new ViewException(e2);
		}

		((FramePanelWithTree) this.sheet).addMainQueryArea(queryPanel);

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a double click on a current row opens the edit dialog, which gets this
				// panel and a DTO copied from the row.
				if (e.getClickCount() == 2) {
					XMLData data = table.getCurrentRow();
					if (data != null) {
	
						FCtrlRecordDTO dto = new FCtrlRecordDTO();
						
						try {
							Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
							dto.copy(data);
							new PLUpdatePlanELEDialog(Global.mainFrame, PLUpdatePlanELEPanel.this,dto);
						} catch (Exception er) {
							er.printStackTrace();
							throw new BaseException(er);
						} finally{
							// The wait cursor is restored in finally, even when the copy or the
							// dialog fails.
							Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						}
					}
				}
			}
		});

	}

	public void refresh() {
		// Keep this condition the same as in loadRowsCount so the row count matches the rows
		// loaded.
		WhereObject where = getBlanceWhere(queryPanel, tree, getUser()
				.getBilltype_code());
		where.setSpecialSql(where.getSpecialSql() + " and set_month > 0");
		// 设置balance查询明细表
		ConditionObj obj = ((ConditionObj) where.getObject());
		// A missing ConditionObj is replaced by a new one so the detail-table flag can always be
		// set.
		if (obj == null) {
			obj = new ConditionObj();
		}
		obj.setBalaceQueryByDetailtable(true);
		where.setObject(obj);
		// The load runs on its own thread, so refresh returns before the rows arrive.
		new LoadUpdateELEPlanSumBound(this, planSuzhouBusiness, where).start();
		
	}

	public int loadRowsCount() {
		WhereObject where = getBlanceWhere(queryPanel, tree, getUser()
				.getBilltype_code());
		where.setSpecialSql(where.getSpecialSql() + " and set_month > 0");
		// 设置balance查询明细表
		ConditionObj obj = ((ConditionObj) where.getObject());
		if (obj == null) {
			obj = new ConditionObj();
		}
		obj.setBalaceQueryByDetailtable(true);
		where.setObject(obj);
		int count = planSuzhouBusiness.loadUpdateELEPlanSumBoundCount(getUser(),
				where, getPageSet());
		return count;
	}

	public List getModuleLog(String userid, String roleid, String moduleid) {

		// Reports a single entry with status 001 whose number is the current row count.
		List list = new ArrayList(2);

		int status1 = loadRowsCount();
		FWFLogDTO dto1 = new FWFLogDTO();
		dto1.setStatus_code("001");
		dto1.setNum(String.valueOf(status1));
		list.add(dto1);

		return list;
	}

	public IPlanSuzhouBusiness getPlanSuzhouBusiness() {
		BeanFactory factory = (BeanFactory) BeanFactoryUtil
				.getBeanFactory("plan-local.xml");
		// Fetches the bean from the plan-local.xml factory on each call; init calls this only when
		// the field is null.
		return (IPlanSuzhouBusiness) factory.getBean("plan.planSuzhouBusiness");
	}

	public OperationPanel getPanel() {
		return panel;
	}

	public void setPanel(SingleListWithExplain panel) {
		this.panel = panel;
	}

	public FramePanel getSheet() {
		return sheet;
	}

	public void setSheet(FramePanelWithTree sheet) {
		this.sheet = sheet;
	}

	public FTable[] getOperationTable() {
		// Wraps the one list table in a one-element array.
		FTable[] table = new FTable[1];
		table[0] = this.table;
		return table;
	}

	public FPageRoller getPageRoller() {
		return panel.getPageRoller();
	}

	/**
	 * @return Returns the enFlag.
	 */
	public int getEnFlag() {
		return enFlag;
	}
	/**
	 * @param enFlag The enFlag to set.
	 */
	public void setEnFlag(int enFlag) {
		this.enFlag = enFlag;
	}
}
