/*
 * Shows the plan audit list with a side area of three tables that describe the selected row: its
 * visible fields, its budget index figures and its monthly plan amounts. init builds the query
 * panel and list from UI ids, reads the auditFlag and isSumData args, builds the side tables and
 * wires the list's selection, double-click and multi-month checkbox handlers. refresh turns the
 * query panel, tree and bill-number combo into a WhereObject and hands it to LoadPlanVoucher
 * together with the current isSumData mode. The selection handler keeps server results in two
 * places: on each row under "details", and per budget source in budgetCache, which refresh clears.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.ui.SingleListWithExplain;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 *                        计划审核列表
 */

public class PLCheckPanel extends DisplayPanel {

	private static final long serialVersionUID = 6313936479134314291L;

	/**
	 * Layout whose table is the main list and whose explain area holds the three side tables built
	 * in init.
	 */
	private SingleListWithExplain panel;

	private FramePanelWithTree sheet;

	private FQueryPanel queryPanel;

	/**
	 * Main plan list; its selection drives every side table.
	 */
	FListPanel table;

	private FTable tableDetail;

	/**
	 * Shows remaining amount, total amount and usage rate for the selected row's fromctrlid; it is
	 * filled only when a budget record is found.
	 */
	public FTable tableBudget;

	/**
	 * One row per month; its columns depend on auditFlag, so it must be set up after that flag is
	 * read.
	 */
	public FTable tableMoney;

	private IPlanNormalBusiness planNormalBusiness;

	/**
	 * 0 shows month and amount only; 1 adds an advice_money column; any other value adds
	 * advice_money and an editable approval column. Read from the auditFlag arg in init.
	 */
	private int auditFlag = 0;

	/**
	 * Also changed by the checkbox, passed to LoadPlanVoucher on each refresh, and read by the
	 * selection handler at selection time to decide whether to load group details.
	 */
	private int isSumData = 0; // 1:多月审核 0：正常审核

	private FTree tree;

	/**
	 * Maps a fromctrlid to its list of FCtrlRecordDTO budget records; only non-empty results are
	 * stored, and refresh clears it.
	 */
	private Map budgetCache = new HashMap();

	/**
	 * The query panel's "hold3" combo of bill numbers; it stays null if no such combo exists, and
	 * refresh then adds no bill filter.
	 */
	private FComboBox box;

	/**
	 * 初始化
	 */
	public void init() {
		panel = new SingleListWithExplain();
		panel.getExplainArea().setLayout(new java.awt.BorderLayout());
		sheet = new FramePanelWithTree(panel, this);
		tree = sheet.getTreePanel().getNavigateTree();
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		this.setLayout(new java.awt.BorderLayout());
		this.add(sheet, BorderLayout.CENTER);
		queryPanel = new FQueryPanel();
		table = panel.getTable();
		try {
			// The query panel and tree must exist before the loop below, because getBillNo builds
			// its condition from both.
			queryPanel.create(getCurrentUiID("003", 1));
			table.create(getCurrentUiID("002", 1));
			// 查询条件增加文号
			int n = queryPanel.getComponentCount();
			for (int i = 0; i < n; i++) {
				// Only the first FComboBox with id "hold3" is used; its model is filled once here,
				// so refresh does not reload the bill numbers.
				if (queryPanel.getComponent(i) instanceof FComboBox) {
					FComboBox combo = (FComboBox) queryPanel.getComponent(i);
					String flag = combo.getId();
					if (flag.equals("hold3")) {
						box = combo;
						box.setRefModel(this.getBillNo());
						box.setAutoscrolls(true);
						this.getPanel().getName();
						break;
					}
				}
			}
		} catch (ControlException e) {
			// A failure while creating controls is logged, then rethrown as PlatformException,
			// which ends init.
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}

		// Both args must be parsed before initTableMoney runs below, since it reads auditFlag. An
		// absent or empty arg keeps the default of 0, and a non-numeric one makes parseInt throw.
		if (getArg("auditFlag") != null && getArg("auditFlag").length() > 0) {
			auditFlag = Integer.parseInt(getArg("auditFlag"));
		}

		if (getArg("isSumData") != null && getArg("isSumData").length() > 0) {
			isSumData = Integer.parseInt(getArg("isSumData"));
		}

		panel.setTitle("计划审核列表：");

		sheet.addMainQueryArea(queryPanel);

		panel.addQueryComponent(this.getCmbState());

		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new BorderLayout());
		detailPanel.setPreferredSize(new Dimension(150, 150 + 114));
		detailPanel.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED), "对应计划信息", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		// The explain area stacks plan info (NORTH), budget info (CENTER) and monthly detail
		// (SOUTH).
		panel.getExplainArea().add(detailPanel, BorderLayout.NORTH);
		FTable detailTable = new FTable();
		detailTable.setShowRowNumber(false);
		detailPanel.add(detailTable, BorderLayout.CENTER);

		JPanel budgetPanel = new JPanel();
		budgetPanel.setLayout(new BorderLayout());
		budgetPanel.setPreferredSize(new java.awt.Dimension(150, 3 + 40));
		budgetPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED), "对应指标信息", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.getExplainArea().add(budgetPanel, BorderLayout.CENTER);
		FTable budgetTable = new FTable();
		budgetTable.setShowRowNumber(false);
		budgetPanel.add(budgetTable, BorderLayout.CENTER);

		JPanel moneyPanel = new JPanel();
		moneyPanel.setLayout(new BorderLayout());
		moneyPanel.setPreferredSize(new java.awt.Dimension(150, 150));
		moneyPanel.setBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED), "计划明细信息", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.getExplainArea().add(moneyPanel, BorderLayout.SOUTH);
		FTable moneyTable = new FTable();
		moneyTable.setShowRowNumber(false);
		moneyPanel.add(moneyTable, BorderLayout.CENTER);

		tableDetail = detailTable;
		tableBudget = budgetTable;
		tableMoney = moneyTable;

		// Columns are added once here; the listener below only swaps in data whose map keys match
		// these column ids.
		initTableDetail();
		initTableMoney();
		initTableBudget();

		table.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The handler works only once the selection settles, so dragging across rows does
				// not trigger a server load for each row passed.
				if (!e.getValueIsAdjusting()) {
					List detailList = null;
					XMLData xmlData = table.getCurrentRow();
					if (xmlData == null)
						return; // 如果没有选中行，则不进行动作

					detailList = new ArrayList();

					FBaseTableColumn column = null;
					Map fieldMap;
					// Column 0 and hidden columns are skipped, so the plan info table gets one
					// name/value row for each other column the list shows.
					for (int i = 1; i < table.getColumnCount(); i++) {
						fieldMap = new HashMap();
						column = table.getColumnModel().getColumn(i);
						if (column == null || !column.isVisible())
							continue;
						fieldMap.put("name", column.getTitle());

						String columnId = column.getId();
						// Money columns are recognised by their id suffix and formatted with
						// FormatMoneyShow; a missing value stays null instead of being formatted.
						if (columnId.endsWith("_money")
								|| columnId.endsWith("_MONEY")) {
							Object rawValue = xmlData.get(columnId);
							String value = rawValue == null ? null : PlatformTools
									.FormatMoneyShow(rawValue
											.toString());
							fieldMap.put("value", value);
						} else {
							fieldMap.put("value", xmlData.get(columnId));
						}

						detailList.add(fieldMap);
					}
					tableDetail.setData(detailList);

					// 对应计划明细信息
					List list = new ArrayList();
					// In multi-month mode the row stands for a group. Its vouchers are loaded by
					// group_no on first selection and stored on the row under "details", so
					// selecting the row again needs no server call. In normal mode the row itself
					// is the only detail.
					if (isSumData == 1) { // 多月
						if (xmlData.get("details") == null) {
							String id = (String) xmlData.get("group_no");
							WhereObject whereMap = new WhereObject();
							whereMap.and("group_no", "=", quoteLiteral(id));
							list = planNormalBusiness.loadPlanVoucher3(getUser(), whereMap, getCurrentState(), null);
							xmlData.put("details", list);
						} else {
							list = (List) xmlData.get("details");
						}
					} else {
						list.add(xmlData);
					}
					// 明细表格使用数据副本
					List newList = new ArrayList();
					for (int i = 0; i < list.size(); i++) {
						XMLData data = (XMLData) list.get(i);
						newList.add(data.clone());
					}
					tableMoney.setData(newList);
					list = null;

					// 处理对应指标信息
					WhereObject where = new WhereObject();
                    String fromid=(String)xmlData.get("fromctrlid");
					
					// On a miss, records are queried with sum_id equal to fromctrlid and stored
					// under the first record's sum_id. That is the same value, so a later row with
					// the same fromctrlid hits the cache.
					if(budgetCache.containsKey(fromid)){
                        list=(List)budgetCache.get(fromid);
					}else{
						ConditionObj obj = new ConditionObj();
						obj.add("and", "sum_id", "=", (String) xmlData.get("fromctrlid"));
						where.setObject(obj);

						// Rows with gb_code "0", or a blank ctrltype arg, load all bound records.
						// Otherwise the ctrltype arg selects loadBudgetBoundByCtrlTypeWithZero,
						// and its data list is used.
						if ("0".equals(xmlData.get("gb_code"))) {
							list = planNormalBusiness.loadAllBudgetBound(getUser(), where, new FPaginationDTO());
						} else {
							String ctrlType = getArg("ctrltype");
							if (ctrlType == null
									|| ctrlType.trim().equals("")) {
								list = planNormalBusiness.loadAllBudgetBound(getUser(), where, new FPaginationDTO());
							} else {
								PageListBean bean = planNormalBusiness.loadBudgetBoundByCtrlTypeWithZero(getUser(),
										where, null, ctrlType);
								list = bean.getDataList();
							}
						}
						if (list != null && list.size() > 0) {
							FCtrlRecordDTO mm = (FCtrlRecordDTO) list.get(0);
							budgetCache.put(mm.getSum_id(), list);
						}
					}

					// Only the first record is shown; when none is found, the budget table is not
					// updated here.
					if (list != null && list.size() > 0) {
						detailList = new ArrayList();
						FCtrlRecordDTO mm = (FCtrlRecordDTO) list.get(0);
						Map map = new HashMap();
						String canuse_money = mm.getCanuse_money();
						map.put("name", "剩余指标金额：");
						map.put("value", PlatformTools
								.FormatMoneyShow(canuse_money));
						detailList.add(map);

						map = new HashMap();
						String avi_money = mm.getAvi_money();
						map.put("name", "总指标金额：");
						map.put("value", PlatformTools
								.FormatMoneyShow(avi_money));
						detailList.add(map);

						map = new HashMap();
						// Usage rate is canuse_money / avi_money as a float, shown as a percentage
						// cut (not rounded) to at most two decimals. For example, 250 of 1000
						// gives 25.0 and "25.0%", and 2 of 3 gives about 66.6667 and "66.66%".
						float use_percent = Float.valueOf(canuse_money)
								/ Float.valueOf(avi_money);
						map.put("name", "可使用率：");
						String perc = String.valueOf(use_percent * 100);
						if (perc.indexOf(".") == -1){
							map.put("value", new StringBuffer().append(perc).append("%").toString());
						}else if ((perc.substring(perc.indexOf("."))).length() == 2) {
							map.put("value", new StringBuffer().append(perc.substring(0, perc.indexOf(".") + 2))
									.append("%").toString());
						} else if ((perc.substring(perc.indexOf(".")))
								.length() >= 3) {
							map.put("value",new StringBuffer().append(perc.substring(0, perc
									.indexOf(".") + 3)).append("%").toString());
						} else {
							map.put("value",  new StringBuffer().append(perc).append("%").toString());
						}
						detailList.add(map);
						tableBudget.setData(detailList);
					}
					
				}
			}
		});

		// A double-click on a selected row opens PLDetailDialog for the list, with a wait cursor
		// on the table while the dialog is constructed.
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					if (table.getCurrentRow() == null) {
						return; // 如果没有选中行，则不进行动作
					}
					table.setCursor(new Cursor(
							Cursor.WAIT_CURSOR));
					new PLDetailDialog(
							Global.mainFrame,
							table); // 计划明细
					table.setCursor(new Cursor(
							Cursor.DEFAULT_CURSOR));
				}
			}
		});

		// Toggling the box changes isSumData and the isSumData arg together, then calls onFirst;
		// rows loaded afterwards follow the new mode, because refresh passes isSumData to
		// LoadPlanVoucher.
		JCheckBox checkBox = new JCheckBox();
		checkBox.setText("多月审核");
		checkBox.setSelected(false);
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (checkBox.isSelected()) {
					isSumData = 1;
					setArg("isSumData", 1 + "");
				} else {
					isSumData = 0;
					setArg("isSumData", 0 + "");
				}
				onFirst();
			}
		});
		panel.addQueryComponent(checkBox);

		this.hideDisplayTree(sheet);
		this.hideDisplayDetail(panel);
		this.sheet.hideQueryArea(false);
	}
	
	public void refreshMoney(){
		
	}

	

	private void initTableBudget() {
		this.tableBudget.setRowHeight(16);
		FBaseTableColumn nameColumn = new FBaseTableColumn();
		FBaseTableColumn valueColumn = new FBaseTableColumn();
		nameColumn.setId("name");
		nameColumn.setTitle("名称");
		nameColumn.setWidth(90);
		valueColumn.setId("value");
		valueColumn.setTitle("数据");
		valueColumn.setWidth(90);
		this.tableBudget.addColumn(nameColumn);
		this.tableBudget.addColumn(valueColumn);
	}

	private void initTableDetail() {
		this.tableDetail.setRowHeight(16);
		FBaseTableColumn nameColumn = new FBaseTableColumn();
		nameColumn.setId("name");
		nameColumn.setTitle("名称");
		nameColumn.setWidth(90);
		FBaseTableColumn valueColumn = new FBaseTableColumn();
		valueColumn.setId("value");
		valueColumn.setTitle("数据");
		valueColumn.setWidth(90);
		this.tableDetail.addColumn(nameColumn);
		this.tableDetail.addColumn(valueColumn);
	}

	/**
	 * Month and amount columns are always present. The approval column added for auditFlag values
	 * other than 0 and 1 reuses the id plan_money, so it is bound to the same field as the amount
	 * column.
	 */
	private void initTableMoney() {
		this.tableMoney.setRowHeight(16);
		FBaseTableColumn monthColumn = new FBaseTableColumn();
		monthColumn.setId("set_month");
		monthColumn.setTitle("月");
		monthColumn.setWidth(20);
		FBaseTableColumn moneyColumn = new FBaseTableColumn();
		moneyColumn.setId("plan_money");
		moneyColumn.setTitle("金额");
		moneyColumn.addControl(new FDecimalField());
		this.tableMoney.addColumn(monthColumn);
		this.tableMoney.addColumn(moneyColumn);
		if (auditFlag != 0) {
			FBaseTableColumn adviceColumn = new FBaseTableColumn();
			FDecimalField adviceMoneyField = new FDecimalField();
			// The advice and approval editors both have a minimum value of 0.
			adviceMoneyField.setMinValue(new Long(0));
			adviceColumn.setId("advice_money");
			adviceColumn.setTitle("建议金额");
			if (auditFlag == 1) {
			}
			adviceColumn.addControl(adviceMoneyField);
			this.tableMoney.addColumn(adviceColumn);
		}
		if (auditFlag != 0 && auditFlag != 1) {
			FBaseTableColumn approveColumn = new FBaseTableColumn();
			FDecimalField chMoney = new FDecimalField();
			chMoney.setMinValue(new Long(0));
			approveColumn.setId("plan_money");
			approveColumn.setTitle("核批金额");
			approveColumn.setEditable(true);
			approveColumn.addControl(chMoney);
			this.tableMoney.addColumn(approveColumn);
		}
	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Conditions come from the query panel and tree, and only rows with is_end 0 and is_valid
		// 1 are kept.
		WhereObject where = getWhere(queryPanel, tree);
		where.and("is_end", "=", "0");
		where.and("is_valid", "=", "1");

		if (box != null) {
			// The combo value is turned into its display name. A blank name or "全部" means no
			// bill-number filter; otherwise hold3 must equal the quoted name.
			String bill_no = box.getRefModel().getNameByValue(box
					.getValue());
			if (bill_no.trim().length() == 0 || bill_no.equals("全部")) {
				bill_no = null;
			} else {
				where.and("hold3", "=", quoteLiteral(bill_no));
			}
		}
		// LoadPlanVoucher is started with the current mode. Then the cache and the three side
		// tables are emptied, so no figures from the previous result stay visible and budget data
		// is fetched again.
		new LoadPlanVoucher(this, planNormalBusiness, where, isSumData, false)
				.start();
		budgetCache.clear();
		if (tableDetail != null)
			tableDetail.setData((List) null);
		if (tableBudget != null)
			tableBudget.setData((List) null);
		if (tableMoney != null)
			tableMoney.setData((List) null);
	}

	public FListPanel getTable() {
		return this.table;
	}

	public void setTable(FListPanel table) {
		this.table = table;
	}

	public OperationPanel getPanel() {
		return this.panel;
	}

	public void setPanel(SingleListWithExplain panel) {
		this.panel = panel;
	}

	public FramePanel getSheet() {
		return this.sheet;
	}

	public void setSheet(FramePanelWithTree sheet) {
		this.sheet = sheet;
	}

	/**
	 * Only the main list is offered as an operation table; the side tables are not.
	 */
	public com.milatec.pf.control.table.FTable[] getOperationTable() {
		com.milatec.pf.control.table.FTable[] ftable = new com.milatec.pf.control.table.FTable[1];
		ftable[0] = table;
		return ftable;
	}

	/**
	 * Counts vouchers for the query panel and tree conditions in the current state.
	 */
	public int loadRowsCount() {
		return this.planNormalBusiness.loadPlanVoucherCount(this.getUser(),
				this.getWhere(this.queryPanel, tree), this.getCurrentState());
	}

	public FPageRoller getPageRoller() {
		return this.panel.getPageRoller();
	}
	
	/**
	 * Fills the hold3 combo during init, so the bill numbers reflect the state and query
	 * conditions at that moment.
	 */
	private String getBillNo(){
		return this.planNormalBusiness.loadImportBillNo(this.getUser(),this.getCurrentState(),this.getWhere(this.queryPanel, tree),true);
	}

	/**
	 * Wraps a value in single quotes and doubles any embedded quote for use in a WhereObject
	 * condition: a'b becomes 'a''b', and null becomes 'null'.
	 */
	private static String quoteLiteral(String value) {
		return new StringBuffer().append("'").append(String.valueOf(value).replace("'", "''")).append("'").toString();
	}
}
