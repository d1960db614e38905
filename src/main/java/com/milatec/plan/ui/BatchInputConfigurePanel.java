/*
 * Builds a Swing editor for batch-input rules, with a tree of saved rules on the left and tabs on
 * the right for the scope elements, the amount calculation and the default values. initize must
 * run first: it loads every COA into coaList, copies the current BatchInputConfigure into panel
 * fields through initData, and then builds the toolbar, the right side and the tree. Selecting a
 * tree node parses the rule code from the node text and calls refresh, which loads that rule into
 * a new configure and rebuilds the right side. The save button gathers the filter text, the
 * default rows and the checked values of every element tab into configure and persists it. The two
 * SelectDialog variants write into the panel's shared fields defaultDataList, innerPanel and
 * ctrlTable.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The overridden framework hooks at the bottom return null, zero or nothing, so the panel's
 * behavior starts in initize and the listeners it wires.
 */
public class BatchInputConfigurePanel extends DisplayPanel {
	private static final long serialVersionUID = 4212354770613903316L;

	private FButton saveBtn;
	private FButton ruleadd;
	private FButton ruleRemove;
	/**
	 * COA service, used both to list every COA and to fetch the element rows of one COA by its id.
	 */
	private ICoa coa;// 过滤用coa

	/**
	 * Rows of every COA, loaded once in initize; combo box indexes map straight into this list
	 * because each refModel is built in list order.
	 */
	private List coaList; // 过滤用coa

	// dataTable数据

	List defaultDataList;

	/**
	 * Elements of the COA chosen on the default-value tab; the first SelectDialog lists these.
	 */
	private List addDataList; // 备选要素数据

	/**
	 * Elements of the COA chosen on the scope tab; the second SelectDialog lists these.
	 */
	private List uniqueList; // 唯一要素数据

	/**
	 * Replaced each time a SelectDialog is built; the dialog listeners read the current row from
	 * whichever table was built last.
	 */
	FTable ctrlTable;

	private JPanel defaultPanel;

	private FTabbedPane rightPanel;

	/**
	 * Holds one tab per scope element, each shaped as a panel with the filter row at index 0 and a
	 * JScrollPane around an FTree at index 1; the save listener depends on that shape.
	 */
	FTabbedPane innerPanel;

	private FTextField nameField; // 存放规则名称

	private FTable defaultTable;

	FTextField planIntroductionField;

	private JTree reTree; // 信息树

	IDictionary dic = ServiceFactory.getDictionary();

	private JPanel treePanel; // 侧边栏Panel

	private JPanel basePanel;

	/**
	 * Created once with the panel and reused on every refresh, while most other editors are
	 * rebuilt in getRightPanel.
	 */
	private FTextArea specialField = new FTextArea(); // 丛书过滤条件

	private String ruleName; // 规则名称

	private String ruleCode; // 规则编码

	private FSplitPane pane;

	private BatchCanculateMethodPanel canculateMethodPanel; // 计算方法panel

	/**
	 * Starts as an empty rule; refresh replaces it with one loaded by ruleCode.
	 */
	private BatchInputConfigure configure = new BatchInputConfigure(); // 规则对象

	// ==================一些不用再分的公用对象==================

	FTable dataTable2;

	FTextField codeField;

	FComboBox payEnableBox; // 付款启用

	FComboBox gainEnableBox; // 收款启用

	/**
	 * Remark text: initData takes it from the first default row that has a remark, the remark
	 * field's listener updates it, and save writes it back as its own row.
	 */
	String planIntroduction = null;

	FComboBox listPayBox; // coa表

	FComboBox listGainBox;

	FCheckBox payDataFill;

	FCheckBox gainDataFill;

	/**
	 * 初始化
	 */
	public void initize() {

		// coaList must be filled before initPanel, because both COA combo boxes are built from it
		// and index into it.
		coa = ServiceFactory.getICoa();
		try {
			XMLData allDat = coa.getCoalist(null);
			this.coaList = (List) allDat.getSubObject("row");
		} catch (Exception e) {
			// Any service failure is rethrown unchecked as BaseException, so the panel is never
			// built with a missing COA list.
			throw new BaseException(e);
		}
		// initData copies the rule name, code and defaults into fields that the UI builders read
		// next.
		initData();
		initPanel();
	}

	/**
	 * 读取某coa下的唯一要素
	 * 
	 * @param ic
	 */
	private void getControlDataMap(int ic) {

		// ic is a combo box index, which equals the position in coaList; the chosen COA id is
		// stored on configure so it is saved with the rule.
		XMLData coaData = (XMLData) this.coaList.get(ic);

		configure.setCoaForControl(coaData.getSubObject("coa_id").toString());

		XMLData allData = null;
		try {

			allData = coa.getCoabyID(coaData.getSubObject("coa_id").toString());

			// With no rows the list is set empty rather than null, so the add button shows its
			// failure dialog instead of an empty chooser.
			if (allData == null || allData.getSubObject("row") == null) {
				this.uniqueList = new ArrayList();
				return;
			}

			// The service returns "row" as either a list or a single record; a single record is
			// wrapped in a one-element list.
			if (allData.getSubObject("row") instanceof List) {
				this.uniqueList = (List) allData.getSubObject("row");
			} else {
				this.uniqueList = new ArrayList();
				this.uniqueList.add(allData.getSubObject("row"));

			}
			if (this.uniqueList == null) {
				this.uniqueList = new ArrayList();
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/**
	 * 读取某coa下的备选要素
	 * 
	 * @param ic
	 */
	private void getDefaultDataMap(int ic) {

		// Same lookup as getControlDataMap, but it records the COA for the default-value tab and
		// fills addDataList.
		XMLData coaData = (XMLData) this.coaList.get(ic);

		configure.setCoaForDefault(coaData.getSubObject("coa_id").toString());

		XMLData allData = null;
		try {

			allData = coa.getCoabyID(coaData.getSubObject("coa_id").toString());

			if (allData == null || allData.getSubObject("row") == null) {
				this.addDataList = new ArrayList();
				return;
			}

			if (allData.getSubObject("row") instanceof List) {
				this.addDataList = (List) allData.getSubObject("row");
			} else {
				this.addDataList = new ArrayList();
				this.addDataList.add(allData.getSubObject("row"));

			}
			if (this.addDataList == null) {
				this.addDataList = new ArrayList();
			}

		} catch (Exception e) {
			throw new BaseException(e);
		}

	}

	/**
	 * buildUI
	 */
	private void initPanel() {

		try {
			// Any toolbar failure is logged and rethrown as PlatformException, which stops the
			// build.
			createToolBar();
		} catch (Exception e) {
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}

		getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));
		// The buttons must exist before they are added to the toolbar, because initButton creates
		// them.
		initButton();
		getToolbarPanel().add(ruleadd);
		getToolbarPanel().add(saveBtn);
		getToolbarPanel().add(ruleRemove);

		this.pane = new FSplitPane();
		// getRightPanel creates rightPanel, so it must run before the preferred size is set below.
		this.pane.setRightComponent(this.getRightPanel());
		this.pane.setLeftComponent(newTree());

		this.setLayout(new BorderLayout());
		this.add(pane, BorderLayout.CENTER);
		this.rightPanel.setPreferredSize(new Dimension(800, 800));
		this.pane.setDividerLocation(200);

	}

	/**
	 * 对规则数据进行更新
	 */
	protected void refresh() {

		// Callers set ruleCode first; the tree selection, for example, sets it to "R01" for node
		// "R01 Rent", and the rule is then loaded by that code.
		configure = null;
		configure = new BatchInputConfigure(ruleCode);
		// initData overwrites ruleName and ruleCode with the values held by the loaded
		// configuration.
		this.initData();
		// Builds a new right side, including a new canculateMethodPanel, so the next call works on
		// the panel just placed.
		this.pane.setRightComponent(this.getRightPanel());
		canculateMethodPanel.setUIByConfigure(configure);

		nameField.setValue(ruleName);
		rightPanel.setPreferredSize(new Dimension(800, 800));
		pane.setDividerLocation(200);

		this.validate();
	}

	/**
	 * 初始化panel数据
	 */
	private void initData() {
		// The list is new, but its row objects are shared with configure's default set. Example:
		// rows [ele_code A, remark "x"] give planIntroduction "x"; only the first remark found is
		// used.
		defaultDataList = new ArrayList();
		planIntroduction = null;
		if (configure.getDefaultSet() != null
				&& configure.getDefaultSet().size() > 0) {
			defaultDataList.addAll(configure.getDefaultSet());
			for (int i = 0; i < defaultDataList.size(); i++) {
				XMLData temp = (XMLData) defaultDataList.get(i);
				if (temp.get("remark") != null) {
					planIntroduction = (String) temp.get("remark");
					break;
				}
			}
		}

		ruleName = configure.getRuleName();
		ruleCode = configure.getRuleCode();
	}

	/**
	 * 获取panel的数据及要素选择panel,存放于一个大panel中
	 */

	private JPanel getRightPanel() {
		// Every call builds new tabs, tables, combo boxes and a new calculation panel. The scope
		// tab is filled first, so getControlDataMap runs before getDefaultDataMap.
		this.rightPanel = new FTabbedPane();
		JPanel ctrlPanel = new JPanel();
		defaultPanel = new JPanel();
		canculateMethodPanel = new BatchCanculateMethodPanel(configure);

		this.setCtrlPanel(ctrlPanel);
		this.setDefaultPanel(defaultPanel);
		this.rightPanel.add("应用范围", ctrlPanel);
		this.rightPanel.add("金额计算", canculateMethodPanel);
		this.rightPanel.add("默认值", defaultPanel);
		// 在最上端添加规则信息
		JPanel upPanel = ruleBaseInforPanel();

		// panelBase keeps JPanel's default FlowLayout, which ignores the "North" and "Center"
		// strings; the two panels are placed in add order at their preferred sizes.
		JPanel panelBase = new JPanel();
		panelBase.add(upPanel, "North");
		panelBase.add(rightPanel, "Center");

		return panelBase;
	}

	/**
	 * 创建规则基本信息panel
	 * 
	 * @return JPanel
	 */
	private JPanel ruleBaseInforPanel() {

		JPanel upPanel = new JPanel();
		upPanel.setLayout(new BoxLayout(upPanel, BoxLayout.X_AXIS));

		// These listeners keep ruleCode and ruleName in step with what is typed; the save listener
		// reads the fields again anyway.
		codeField = new FTextField(); // 存放规则编号信息
		codeField.setTitle("规则编号：");
		if (ruleCode != null) {
			codeField.setValue(ruleCode);
		}
		codeField.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent ev) {
				ruleCode = codeField.getValue().toString();
			}
		});

		nameField = new FTextField(); // 存放规则名称信息
		nameField.setTitle("规则名称：");
		nameField.setProportion(0.3f);
		if (ruleName != null) {
			nameField.setValue(ruleName);
		}
		nameField.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent ev) {
				ruleName = nameField.getValue().toString();
			}
		});
		FCheckBox checkBox = new FCheckBox();
		checkBox.setTitle("启用：");
		checkBox.setValue(new Boolean(true));

		FComboBox comBox = new FComboBox();
		comBox.setTitle("交易凭证类型");
		comBox.setVisible(false);
		upPanel.add(codeField);
		upPanel.add(nameField);
		upPanel.add(checkBox);
		upPanel.add(comBox);
		upPanel.setPreferredSize(new Dimension(800, 25));
		return upPanel;
	}

	/**
	 * 默认值panel
	 * 
	 * @param ctrlPanel
	 */
	private void setDefaultPanel(JPanel ctrlPanel) {

		// Builds "index#name" items joined by "+". For COAs named A and B the loop gives
		// "1#A+2#B+", and the trim gives "1#A+2#B". The list must hold at least one COA; with
		// none, length minus 1 is -1 and substring throws.
		String refModel = "";
		int index = -1;
		for (int i = 0; i < this.coaList.size(); i++) {
			XMLData tpData = (XMLData) this.coaList.get(i);
			if (configure.getCoaForDefault() != null
					&& tpData.getSubObject("coa_id") != null
					&& tpData.getSubObject("coa_id").equals(
							configure.getCoaForDefault())) {
				index = i;
			}
			refModel = refModel + (i + 1) + "#"
					+ tpData.getSubObject("coa_name").toString() + "+";

		}

		refModel = refModel.substring(0, refModel.length() - 1);

		final FComboBox defaultCoaBox = new FComboBox();
		defaultCoaBox.setRefModel(refModel);
		defaultCoaBox.setTitle("默认数COA：");
		// If the configured COA is not found, elements load from the first COA while the combo box
		// keeps its default selection.
		if (-1 != index) {
			defaultCoaBox.setSelectedIndex(index);
			getDefaultDataMap(defaultCoaBox.getSelectedIndex());
		} else {
			getDefaultDataMap(0);
		}
		// Each change of COA reloads addDataList, so the next dialog lists the newly chosen COA's
		// elements.
		defaultCoaBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent eve) {
				getDefaultDataMap(defaultCoaBox.getSelectedIndex());
			}
		});

		ctrlPanel.setLayout(new BorderLayout());

		// 增加表格
		defaultTable = new FTable();
		defaultTable.setIsCheck(true);
		FBaseTableColumn eleNameColumn = new FBaseTableColumn();
		eleNameColumn.setId("ele_name");
		eleNameColumn.setTitle("要素");
		eleNameColumn.setWidth(100);
		defaultTable.addColumn(eleNameColumn);

		FBaseTableColumn eleCodeColumn = new FBaseTableColumn();
		eleCodeColumn.setId("ele_code");
		eleCodeColumn.setTitle("要素编码");
		eleCodeColumn.setWidth(100);
		defaultTable.addColumn(eleCodeColumn);

		FBaseTableColumn chrCodeColumn = new FBaseTableColumn();
		chrCodeColumn.setId("chr_code");
		chrCodeColumn.setTitle("默认值编码");
		chrCodeColumn.setWidth(100);
		defaultTable.addColumn(chrCodeColumn);

		FBaseTableColumn chrNameColumn = new FBaseTableColumn();
		chrNameColumn.setId("chr_name");
		chrNameColumn.setTitle("默认值名称");
		chrNameColumn.setWidth(100);
		defaultTable.addColumn(chrNameColumn);

		// 进行table的数据加载
		if (defaultDataList != null) {
			this.ShowDefaultTableList();
		}

		FButton insertBtn = new FButton();
		FButton deleteBtn = new FButton();
		insertBtn.setTitle("添加数据");
		deleteBtn.setTitle("删除数据");

		// 增加备注字段
		planIntroductionField = new FTextField();
		planIntroductionField.setTitle("备注值默认设置：");
		if (planIntroduction != null) {
			planIntroductionField.setValue(planIntroduction);
		}

		JPanel sel = new JPanel();
		sel.setLayout(new BoxLayout(sel, BoxLayout.X_AXIS));

		sel.add(defaultCoaBox);
		sel.add(Box.createHorizontalStrut(15));
		sel.add(insertBtn);
		sel.add(Box.createHorizontalStrut(15));
		sel.add(deleteBtn);
		sel.add(Box.createHorizontalStrut(15));
		sel.add(planIntroductionField);

		sel.add(Box.createHorizontalStrut(10));
		sel.add(Box.createGlue());
		sel.setPreferredSize(new Dimension(250, 25));

		ctrlPanel.add(sel, BorderLayout.NORTH);

		defaultTable.setPreferredSize(new Dimension(this.getWidth(), 200));
		ctrlPanel.add(defaultTable, BorderLayout.CENTER);

		insertBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// With no elements in the chosen COA, the dialog is not opened and addDataList is
				// reset to an empty list.
				if (addDataList != null && addDataList.size() != 0) {
					new SelectDialog(BatchInputConfigurePanel.this);
				} else {
					addDataList = new ArrayList();
					PlatformTools.showFailDialog("当前所选coa内要素为空！");
				}

			}
		});

		deleteBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes the selected row object from the backing list and rebuilds the table;
				// the table holds only a filtered copy, so deleting from it directly would not
				// reach the save.
				XMLData data = defaultTable.getCurrentRow();
				defaultDataList.remove(data);
				ShowDefaultTableList();

			}
		});

		planIntroductionField.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent ev) {
				// A null value is ignored, so the previous remark text is kept in that case.
				if (planIntroductionField.getValue() != null) {
					planIntroduction = planIntroductionField.getValue()
							.toString();
				}

			}
		});

	}

	/**
	 * 创建树，并初始化
	 */
	JPanel newTree() {

		// Node text is "code name", for example "R01 Rent"; selection and deletion both parse the
		// code back from the text before the first space.
		List list = BatchInputConfigure.getRuleNames();

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		root.setUserObject("批量录入规则");
		for (int i = 0; i < list.size(); i++) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode();

			XMLData data = (XMLData) list.get(i);
			node.setUserObject(data.getSubObject("code") + " "
					+ data.getSubObject("name"));
			root.add(node);
		}
		reTree = new JTree(root);
		reTree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent eve) {

				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				final TreePath path = eve.getPath();
				// A path of length 1 is the root label, which is not a rule, so nothing is loaded.
				if (path.getPathCount() == 1) {
					setCursor(Cursor.getDefaultCursor());
					return;
				}
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();

				ruleName = node.getUserObject().toString();

				// For "R01 Rent" this gives code "R01" and name "Rent"; a name with spaces keeps
				// them, because only the first space splits.
				ruleCode = ruleName.substring(0, ruleName.indexOf(" "));
				ruleName = ruleName.substring(ruleName.indexOf(" ") + 1);

				refresh();

				setCursor(Cursor.getDefaultCursor());
			}
		});
		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(reTree, BorderLayout.CENTER);

		return treePanel;

	}

	/**
	 * 要素添加panel
	 * 
	 * @param ctrlPanel
	 */
	private void setCtrlPanel(JPanel ctrlPanel) {

		// 创建要素按钮panel
		innerPanel = new FTabbedPane();
		FButton btnAdd = new FButton();
		FButton btnRemove = new FButton();
		btnAdd.setTitle("添加");
		btnRemove.setTitle("删除");

		// 添加过滤coa
		String refModel = "";
		int index = -1;
		// Same item format and fallback as in setDefaultPanel, but it uses the COA stored for
		// control data and fills uniqueList.
		for (int i = 0; i < this.coaList.size(); i++) {
			XMLData tpData = (XMLData) this.coaList.get(i);
			if (configure.getCoaForControl() != null
					&& tpData.getSubObject("coa_id") != null
					&& tpData.getSubObject("coa_id").equals(
							configure.getCoaForControl())) {
				index = i;
			}

			refModel = refModel + (i + 1) + "#"
					+ tpData.getSubObject("coa_name").toString() + "+";

		}

		refModel = refModel.substring(0, refModel.length() - 1);

		final FComboBox box = new FComboBox();
		box.setRefModel(refModel);
		box.setTitle("过滤用COA：");
		if (-1 != index) {
			box.setSelectedIndex(index);
			getControlDataMap(box.getSelectedIndex());
		} else {
			getControlDataMap(0);
		}
		box.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent eve) {
				getControlDataMap(box.getSelectedIndex());
			}
		});
		box.setPreferredSize(new Dimension(50, 25));

		JPanel selPanel = new JPanel();
		selPanel.setLayout(new BoxLayout(selPanel, BoxLayout.X_AXIS));
		selPanel.add(box);
		selPanel.add(Box.createHorizontalStrut(10));
		selPanel.add(btnAdd);
		selPanel.add(Box.createHorizontalStrut(10));
		selPanel.add(btnRemove);
		selPanel.add(Box.createGlue());
		selPanel.setPreferredSize(new Dimension(500, 30));

		// Element tabs sit in the center and the free-text filter sits east in an absolutely
		// positioned panel, so its bounds must be set by hand.
		JPanel sqlPanel = new JPanel();
		sqlPanel.setLayout(new BorderLayout());
		JPanel bkPanel = new JPanel();
		bkPanel.setLayout(null);
		FLabel label = new FLabel();
		label.setTitle("过滤条件语句：");
		label.setBounds(5, 5, 300, 20);
		specialField.setValue(configure.getSepcialSql());
		specialField.setProportion(0f);
		specialField.setBounds(5, 30, 300, 465);
		bkPanel.add(label);
		bkPanel.add(specialField);
		bkPanel.setPreferredSize(new Dimension(320, 30));
		sqlPanel.add(innerPanel, BorderLayout.CENTER);
		sqlPanel.add(bkPanel, BorderLayout.EAST);
		sqlPanel.setPreferredSize(new Dimension(this.getWidth(), 510));

		ctrlPanel.setLayout(new BorderLayout());
		ctrlPanel.add(selPanel, BorderLayout.NORTH);
		ctrlPanel.add(sqlPanel, BorderLayout.CENTER);

		// Each saved control entry is a map keyed by element code; layCtrlTree adds one tab per
		// key and marks the saved values.
		for (int i = 0; i < configure.getControl().size(); i++) {

			XMLData controlData = null;

			if (configure.getControl() != null
					&& configure.getControl().size() > 0) {
				controlData = (XMLData) configure.getControl().get(i);
			} else {
				controlData = new XMLData();
			}
			layCtrlTree(controlData);
		}
		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// An empty uniqueList means the chosen COA has no elements, so only the failure
				// dialog is shown.
				if (uniqueList != null && uniqueList.size() != 0) {
					new SelectDialog(BatchInputConfigurePanel.this, innerPanel);
				} else {
					uniqueList = new ArrayList();
					PlatformTools.showFailDialog("当前所选coa没有配置任何要素！");
				}
			}
		});
		btnRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Removes only the last tab, the most recently added element; its checked values
				// are then left out of the next save.
				if (innerPanel.getComponentCount() > 0) {
					Component panel = innerPanel.getComponentAt(innerPanel
							.getComponentCount() - 1);
					JPanel inPanel = (JPanel) panel;
					innerPanel.remove(inPanel);
				}
			}
		});
	}

	/**
	 * 将插入的要素转换成树
	 * 
	 * @param controlData
	 */

	private void layCtrlTree(XMLData controlData) {

		// For each element code, builds a checkable tree of all its values, a filter row whose
		// button reloads the tree with the typed condition, and a tab titled with the element's
		// dictionary name.
		Iterator iter = controlData.keySet().iterator();
		while (iter.hasNext()) {
			final String strKey = iter.next().toString();

			final FTree tree = new FTree();
			tree.setId(strKey);
			List list = dic.findEleValues(strKey, null, null, true, null, null,
					null);
			tree.setData(list);
			tree.setIsCheck(true);
			final FTextField sqlField = new FTextField();
			sqlField.setTitle("过滤条件：");
			FButton btn = new FButton();
			btn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Reloads the tree with every column ("*") and the typed text as the last
					// argument; checks made before the reload are not reapplied here.
					String str = sqlField.getValue().toString();
					String[] strStar = { "*" };
					String code = tree.getId();
					List list = dic.findEleValues(code, (FPaginationDTO) null,
							strStar, true, "", null, str);
					tree.setData(list);
				}
			});

			btn.setTitle("刷新");

			final FLabel explain = new FLabel();

			JPanel operPanel = new JPanel();
			operPanel.setLayout(null);
			operPanel.add(sqlField);
			operPanel.add(btn);
			operPanel.add(explain);
			sqlField.setBounds(5, 3, 200, 20);
			btn.setBounds(210, 3, 60, 20);
			explain.setBounds(280, 3, 400, 20);

			operPanel.setPreferredSize(new Dimension(900, 30));

			// The scroll pane is added second, at index 1, which is where the save listener looks
			// for the tree.
			JScrollPane pane = new JScrollPane(tree);

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(operPanel, BorderLayout.NORTH);
			panel.add(pane, BorderLayout.CENTER);

			XMLData data1 = dic.getElementSetByCode(strKey);
			innerPanel.add(data1.get("ele_name").toString(), panel);

			// Each saved value record of this element is marked in the new tree by its chr_code.
			List ctrlData = controlData.getRecordListByTag(strKey);
			for (int i = 0; i < ctrlData.size(); i++) {
				XMLData nowData = (XMLData) ctrlData.get(i);
				String chrCode = nowData.getSubObject("chr_code").toString();
				DefaultMutableTreeNode root = tree.getRoot();
				findThenMark(root, chrCode);
			}

		}

	}

	/**
	 * 查找并标记所要找到的节点
	 * 
	 * @param root
	 * @param chrCode
	 */
	private boolean findThenMark(DefaultMutableTreeNode root, String chrCode) {
		// Searches depth-first in preorder and stops at the first node whose record has the given
		// chr_code; a node without a user object is not tested, and the search moves on to its
		// children.
		PfTreeNode node = null;
		XMLData nodeData = null;
		if (root.getUserObject() != null) {
			node = (PfTreeNode) root.getUserObject();
			nodeData = (XMLData) node.getCustomerObject();
		}

		if (nodeData != null
				&& nodeData.getSubObject("chr_code").toString().equals(chrCode)) {
			// Wraps the matched node in a new FTree and calls markAll on it.
			FTree subTree = new FTree(root);
			subTree.markAll();
			return true;
		} else if (root.getChildCount() > 0) {
			for (int i = 0; i < root.getChildCount(); i++) {
				if (findThenMark(
						(DefaultMutableTreeNode) root.getChildAt(i), chrCode)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * initButton
	 */
	private void initButton() {
		saveBtn = new FButton();
		saveBtn.setText("保存");
		saveBtn.setIcon("save.gif");
		saveBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		saveBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		saveBtn.setText("保存");
		saveBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// 保存丛书过滤值
				configure.setSepcialSql(specialField.getValue().toString());

				// 保存特殊值
				for (int i = 0; i < defaultDataList.size(); i++) {
					XMLData temp = (XMLData) defaultDataList.get(i);
					if (temp.get("remark") != null) {
						defaultDataList.remove(i);
						break;
					}
				}
				XMLData tempData = new XMLData();
				if (planIntroduction != null
						&& !planIntroduction.equals("")) {
					tempData.put("remark", planIntroduction);
					defaultDataList.add(tempData);
				}
				configure.setDefaultSet(defaultDataList);

				// 保存控制数据
				List control = new ArrayList();

				JPanel panel1;
				// Each tab gives one single-key record, element code to checked values, so control
				// holds one entry per tab; this is the form setCtrlPanel reads back when the rule
				// is loaded again.
				for (int i = 0; i < innerPanel.getComponentCount(); i++) {
					XMLData controlData = new XMLData();
					panel1 = (JPanel) innerPanel.getComponentAt(i);
					// Index 1 is the scroll pane, because both layCtrlTree and the second
					// SelectDialog add the filter row first; the viewport's first child is the
					// tree.
					JScrollPane pane = (JScrollPane) panel1.getComponent(1);
					JViewport viewPort = (JViewport) pane.getComponents()[0];
					FTree tree = (FTree) viewPort.getComponent(0);
					List treeDataList = tree.getAllSelectedDatas();
					controlData.put(tree.getId(), treeDataList);
					control.add(controlData);
				}
				configure.setControl(control);

				// 保存规则名称和规则编码
				if (nameField.getValue().toString() != null
						&& !nameField.getValue().toString().equals("")) {
					ruleName = nameField.getValue().toString();
				} else if (ruleName != null && !ruleName.equals("")) {
				} else {
					PlatformTools.showFailDialog("请先设置好规则名称！");
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}

				// A typed code replaces the held one; an empty result from both sources stops the
				// save.
				if (codeField.getValue().toString() != null
						&& !codeField.getValue().toString().equals("")) {
					ruleCode = codeField.getValue().toString();
				}

				if (ruleCode != null && !ruleCode.equals("")) {
				} else {
					PlatformTools.showFailDialog("请先设置好规则编码！");
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					return;
				}

				// The calculation panel validates its input and writes it into configure; false
				// stops the save, and the panel is expected to report the problem.
				if (!canculateMethodPanel.setConfigure(configure)) {
					setCursor(Cursor.getDefaultCursor());
					return;
				}

				// Persists under the held name and code with the "plan_set" argument, then reloads
				// the rule tree so a new rule appears in it.
				configure.saveConfigure(ruleName, ruleCode, "plan_set");

				PlatformTools.showSuccessDialog("保存成功！");
				refreshTree();

				setCursor(Cursor.getDefaultCursor());
			}
		});

		// 新增
		ruleadd = new FButton();
		ruleadd.setText("新增");
		ruleadd.setIcon("add.gif");
		ruleadd.setVerticalTextPosition(SwingConstants.BOTTOM);
		ruleadd.setHorizontalTextPosition(SwingConstants.CENTER);

		// 删除
		ruleRemove = new FButton();
		ruleRemove.setText("删除");
		ruleRemove.setIcon("delete.gif");
		ruleRemove.setVerticalTextPosition(SwingConstants.BOTTOM);
		ruleRemove.setHorizontalTextPosition(SwingConstants.CENTER);

		ruleadd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Clears the editors and rebuilds the right side for an empty rule code.
				toInitUI();

			}
		});

		ruleRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TreePath path = reTree.getSelectionPath();

				// 根节点不是规则，不能删除
				if (null != path && null != path.getLastPathComponent()
						&& path.getPathCount() > 1) {
					DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) path
							.getLastPathComponent();
					String code = node1.getUserObject().toString();
					// For "R01 Rent" the code passed to deleteRuleByCode is "R01".
					code = code.substring(0, code.indexOf(" "));
					MessageBox box = new MessageBox("确定将选中的规则“"
							+ node1.getUserObject().toString() + "”" + "删除吗？",
							2, 3);
					box.setVisible(true);
					// The rule is deleted and the form cleared only when getResult returns 1; the
					// tree is reloaded in either case.
					if (1 == box.getResult()) {
						configure.deleteRuleByCode(code);
						PlatformTools.showSuccessDialog("删除成功！");
						toInitUI();
					}
					refreshTree();
				} else {
					PlatformTools.showFailDialog("请先选择要删除的规则，然后再做删除操作！");
				}

			}
		});

	}

	/**
	 * 在树中查找并标记编码相同的节点
	 * 
	 * @param chrCode
	 * @param root
	 * @return 是否找到
	 */
	private boolean searchTree(String chrCode, DefaultMutableTreeNode root) {
		// Tests the given node itself, like findThenMark; the search of its children goes through
		// findThenMark, with the same first-match stop.
		PfTreeNode node = null;
		XMLData nodeData = null;
		if (root.getUserObject() != null) {
			node = (PfTreeNode) root.getUserObject();
			nodeData = (XMLData) node.getCustomerObject();
		}

		if (nodeData != null
				&& nodeData.getSubObject("chr_code").toString().equals(chrCode)) {
			FTree subTree = new FTree(root);
			subTree.markAll();
			return true;
		} else if (root.getChildCount() > 0) {
			for (int i = 0; i < root.getChildCount(); i++) {
				if (findThenMark(
						(DefaultMutableTreeNode) root.getChildAt(i), chrCode)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * 刷新树
	 * 
	 */
	public void refreshTree() {

		// Returns quietly if called before newTree has built the tree or if the model has no root.
		if (null == this.reTree) {
			return;
		}
		TreeModel model = reTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		if (null == root) {
			return;
		}

		// Rebuilds the children of the existing root in place, in the same "code name" form as
		// newTree; updateUI makes the tree show the new children. Any earlier selection is not
		// restored.
		root.removeAllChildren();
		List list = BatchInputConfigure.getRuleNames();
		for (int i = 0; i < list.size(); i++) {
			DefaultMutableTreeNode node = new DefaultMutableTreeNode();
			XMLData data = (XMLData) list.get(i);
			node.setUserObject(data.getSubObject("code") + " "
					+ data.getSubObject("name"));
			root.add(node);
		}
		reTree.updateUI();

	}

	/**
	 * 初始化组件
	 */
	public void toInitUI() {
		// Clears the element tabs, the defaults and the held name and code; refresh then loads
		// with the empty code and replaces the right side.
		this.defaultDataList = null;
		this.defaultDataList = new ArrayList();
		while (innerPanel.getComponentCount() > 0) {
			innerPanel.remove(0);
		}
		nameField.setValue("");

		defaultTable.setData(new ArrayList());
		ruleName = "";
		ruleCode = "";
		refresh();
		validate();

	}

	/**
	 * 展现默认设置的列表
	 */
	public void ShowDefaultTableList() {
		// Shows only rows with a non-empty ele_code. Example: [row ele_code "AG", row remark "x"]
		// shows one row, while the remark row stays in defaultDataList for the save.
		List dataList = new ArrayList();
		if (defaultDataList != null && defaultDataList.size() > 0) {
			for (int i = 0; i < defaultDataList.size(); i++) {
				XMLData data = (XMLData) defaultDataList.get(i);
				if (data.getSubObject("ele_code") != null
						&& !"".equalsIgnoreCase(data.getSubObject("ele_code")
								.toString())) {
					dataList.add(data);
				}
			}
		}
		defaultTable.setData(dataList);

	}

	/**
	 * 添加对话框类
	 *
	 */
	static class SelectDialog extends FDialog {

		private static final long serialVersionUID = 5577500093665643932L;

		private FButton btnAdd;
		private FButton btnRemove;

		final BatchInputConfigurePanel owner;

		/*
		 * 备选要素弹出
		 */
		SelectDialog(BatchInputConfigurePanel owner) {
			super(Global.mainFrame);
			this.owner = owner;

			this.setTitle("要素选择");
			// Replaces owner.ctrlTable; the left side lists addDataList, and the right tree shows
			// the values of the element picked there.
			owner.ctrlTable = new FTable();
			FBaseTableColumn column = new FBaseTableColumn();
			column.setId("ele_name");
			column.setTitle("名称");
			column.setWidth(100);
			owner.ctrlTable.addColumn(column);
			final FTree tree = new FTree();
			tree.setData((List)null);
			owner.ctrlTable.setData(owner.addDataList);

			JSplitPane pane = new JSplitPane();
			JScrollPane pan = new JScrollPane(tree);
			pane.setRightComponent(pan);
			pane.setLeftComponent(owner.ctrlTable);
			this.setSize(420, 370);
			JPanel mainPanel = new JPanel();
			btnAdd = new FButton();
			btnRemove = new FButton();
			btnAdd.setTitle("  确定  ");
			btnRemove.setTitle("  取消  ");

			JPanel btnPanel = new JPanel();

			btnPanel.add(btnAdd);
			btnPanel.add(btnRemove);

			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(pane, BorderLayout.CENTER);
			mainPanel.add(btnPanel, BorderLayout.SOUTH);
			getContentPane().add(mainPanel);
			// Centers the dialog: on a 1920x1080 screen the 420x370 dialog goes to (750, 355).
			Dimension dim = this.getToolkit().getScreenSize();
			this.setLocation((dim.width - this.getWidth()) / 2,
					(dim.height - this.getHeight()) / 2);

			owner.ctrlTable.addListSelectionListener(new ListSelectionListener() {

				public void valueChanged(ListSelectionEvent e) {
					// Loads the values of the picked element with the "全部" argument and shows them
					// in the right tree.
					XMLData data = (XMLData) owner.ctrlTable.getCurrentRow();
					List list = owner.dic.findEleValues(
							(String) data.getSubObject("ele_code"),
							(FPaginationDTO) null, (String[]) null, true,
							"全部", null, null);
					tree.setData(list);
					tree.updateUI();
				}
			});

			btnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					FTree ejTree = tree;
					List dataList = new ArrayList();

					// The root's record is used to tell whether the root itself is among the
					// selected records.
					PfTreeNode node = (PfTreeNode) ((DefaultMutableTreeNode) ejTree
							.getRoot()).getUserObject();
					// 如果根节点有
					XMLData tempData = (XMLData) node.getCustomerObject();
					// In check mode: if the root is not selected, every checked path's record is
					// taken; otherwise, or when nothing is selected, only checked records with a
					// non-empty chr_code are taken.
					if (tree.getIsCheck()) {
						if (ejTree.getSelectedDatas() != null
								&& ejTree.getSelectedDatas().size() > 0) {
							if (!ejTree.getSelectedDatas().contains(tempData)) {

								TreePath[] path = ejTree.getCheckedPaths();
								if (path != null) {
									for (int i = 0; i < path.length; i++) {
										XMLData subData = (XMLData) ((PfTreeNode) ((DefaultMutableTreeNode) path[i]
												.getLastPathComponent())
												.getUserObject())
												.getCustomerObject();
										dataList.add(subData);
									}
								}

							} else {
								TreePath[] path = ejTree.getCheckedPaths();
								if (path != null) {
									for (int i = 0; i < path.length; i++) {
										PfTreeNode subNode = (PfTreeNode) ((DefaultMutableTreeNode) path[i]
												.getLastPathComponent())
												.getUserObject();
										XMLData subData = (XMLData) subNode
												.getCustomerObject();
										if (!"".equalsIgnoreCase(subData
												.getSubObject("chr_code")
												.toString())) {
											dataList.add(subData);
										}
									}
								}
							}
						} else {
							TreePath[] path = ejTree.getCheckedPaths();
							if (path != null) {
								for (int i = 0; i < path.length; i++) {
									PfTreeNode subNode = (PfTreeNode) ((DefaultMutableTreeNode) path[i]
											.getLastPathComponent())
											.getUserObject();
									XMLData subData = (XMLData) subNode
											.getCustomerObject();
									if (!"".equalsIgnoreCase(subData
											.getSubObject("chr_code")
											.toString())) {
										dataList.add(subData);
									}

								}
							}
						}
					} else {
						// Without checkboxes: the selected records are taken directly unless the
						// root is among them; otherwise the selection paths are used, and records
						// with an empty chr_code are skipped.
						if (ejTree.getSelectedDatas() != null
								&& ejTree.getSelectedDatas().size() > 0) {
							if (!ejTree.getSelectedDatas().contains(tempData)) {
								dataList.addAll(ejTree.getSelectedDatas());
							} else {
								TreePath[] path = ejTree.getSelectionPaths();
								if (path != null) {
									for (int i = 0; i < path.length; i++) {
										PfTreeNode subNode = (PfTreeNode) ((DefaultMutableTreeNode) path[i]
												.getLastPathComponent())
												.getUserObject();
										XMLData subData = (XMLData) subNode
												.getCustomerObject();
										if (!"".equalsIgnoreCase(subData
												.getSubObject("chr_code")
												.toString())) {
											dataList.add(subData);
										}
									}
								}
							}
						} else {
							TreePath[] path = ejTree.getSelectionPaths();
							if (path != null) {
								for (int i = 0; i < path.length; i++) {
									PfTreeNode subNode = (PfTreeNode) ((DefaultMutableTreeNode) path[i]
											.getLastPathComponent())
											.getUserObject();
									XMLData subData = (XMLData) subNode
											.getCustomerObject();
									if (!"".equalsIgnoreCase(subData
											.getSubObject("chr_code")
											.toString())) {
										dataList.add(subData);
									}

								}
							}
						}
					}
					// If any chosen record's ele_code already appears in the table, the whole
					// addition is dropped. Example: the table holds ele_code "AG", and picking
					// values of AG adds nothing.
					for (int i = 0; i < dataList.size(); i++) {
						XMLData data1 = (XMLData) dataList.get(i);
						List listTemp = owner.defaultTable.getData();
						if (listTemp == null) {
							listTemp = new ArrayList();
						}
						for (int m = 0; m < listTemp.size(); m++) {
							XMLData tempData1 = (XMLData) listTemp.get(m);
							if (tempData1
									.getSubObject("ele_code").toString()
									.equalsIgnoreCase(
											data1.getSubObject("ele_code").toString())) {
								return;
							}

						}

					}
					if (dataList != null) {
						// Added records go to the backing list; the dialog stays open, so more
						// elements can be added.
						owner.defaultDataList.addAll(dataList);
					}
					owner.ShowDefaultTableList();
				}
			});

			btnRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
			// The proportional divider location is set after the dialog is shown, because
			// JSplitPane applies a fractional location only once the pane has a size.
			this.setVisible(true);
			pane.setVisible(true);
			pane.setDividerLocation(0.38);

		}

		/*
		 * 唯一要素专用
		 */
		SelectDialog(BatchInputConfigurePanel owner, FTabbedPane pan) {

			super(Global.mainFrame);
			this.owner = owner;
			// initDia builds the layout and the new owner.ctrlTable; this constructor then fills
			// it with uniqueList and wires the buttons.
			this.initDia();
			this.setModal(true);
			try {
				owner.ctrlTable.setData(owner.uniqueList);
			} catch (Exception e) {
				throw new BaseException(e);
			}

			btnAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					// Builds the same tab shape as layCtrlTree, with the filter row first and the
					// scrolled tree second, so the save listener can read the new tab.
					XMLData data = (XMLData) owner.ctrlTable.getCurrentRow();

					JPanel panelAdd = getPanelForm();
					FTree tree1 = new FTree();
					// The tree id carries the element code, which becomes the key of this tab's
					// record on save.
					tree1.setId((String) data.getSubObject("ele_code"));
					tree1.setData(owner.dic.findEleValues(
							(String) data.getSubObject("ele_code"),
							(FPaginationDTO) null, (String[]) null, true,
							"全部", null, null));
					tree1.setIsCheck(true);

					FTextField sqlField = new FTextField();
					sqlField.setTitle("过滤语句：");
					FButton btn = new FButton();
					btn.setTitle("刷新");
					FLabel explain = new FLabel();
					JPanel operPanel = new JPanel();
					operPanel.setLayout(null);
					operPanel.add(sqlField);
					operPanel.add(btn);
					operPanel.add(explain);
					sqlField.setBounds(5, 3, 200, 20);
					btn.setBounds(210, 3, 50, 20);
					explain.setBounds(280, 3, 400, 20);
					operPanel.setPreferredSize(new Dimension(900, 30));

					JScrollPane pan = new JScrollPane(tree1);

					JPanel panelTree = new JPanel();
					panelTree.setLayout(new BorderLayout());
					panelTree.add(operPanel, BorderLayout.NORTH);
					panelTree.add(pan, BorderLayout.CENTER);
					pan.setPreferredSize(new Dimension(800, 500));
					XMLData data1 = owner.dic.getElementSetByCode((String) data
							.getSubObject("ele_code"));
					owner.innerPanel.add(data1.get("ele_name").toString(),
							panelTree);
					if (panelAdd != null) {
						Dimension dim = panelAdd.getToolkit().getScreenSize();
						panelAdd.setLocation((dim.width - panelAdd.getWidth()) / 2,
								(dim.height - panelAdd.getHeight()) / 2);
					}
					// The dialog is hidden after one element is added, so each click on the add
					// button adds one tab.
					setVisible(false);

				}
			});

			btnRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});

		}

		public JPanel getPanelForm() {
			// Returns the owner's basePanel; the caller in btnAdd only positions it when it is not
			// null.
			return owner.basePanel;
		}

		private void initDia() {

			// Fixed size 250x370, centered; on a 1920x1080 screen this is (835, 355).
			this.setSize(250, 370);
			JPanel mainPanel = new JPanel();
			this.setTitle("添加要素");
			this.setResizable(false);
			// Closing with the window control disposes the dialog, while the cancel button only
			// hides it.
			this.setDefaultCloseOperation(FDialog.DISPOSE_ON_CLOSE);
			owner.ctrlTable = new FTable();
			btnAdd = new FButton();
			btnRemove = new FButton();

			btnAdd.setTitle("确定");
			btnRemove.setTitle("取消");

			FBaseTableColumn column = new FBaseTableColumn();
			column.setId("ele_name");
			column.setTitle("名称");
			column.setWidth(100);
			owner.ctrlTable.addColumn(column);

			JPanel btnPanel = new JPanel();

			btnPanel.add(btnAdd);
			btnPanel.add(btnRemove);

			mainPanel.setLayout(new BorderLayout());
			mainPanel.add(owner.ctrlTable, BorderLayout.CENTER);
			mainPanel.add(btnPanel, BorderLayout.SOUTH);
			getContentPane().add(mainPanel);
			Dimension dim = this.getToolkit().getScreenSize();
			this.setLocation((dim.width - this.getWidth()) / 2,
					(dim.height - this.getHeight()) / 2);

			this.setVisible(true);

		}
	}

	/**
	 * Empty hooks required by DisplayPanel: init does nothing, and the getters below return null
	 * or 0.
	 */
	public void init() {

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
}
