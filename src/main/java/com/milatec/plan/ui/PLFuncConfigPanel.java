/*
 * A two-pane editor for per-module function configuration. The left tree lists modules from
 * PLFuncConfig.getModuleNames(). Picking a module rebuilds the right side from a fresh
 * PLFuncConfig. The right side has a header with the module code, name and bill-type combos, plus
 * two tabs ("来源额度" and "数据范围"). Each tab has a COA selector, add and remove element buttons, one
 * sub-tab per element holding a checkable value tree, and a free-text filter statement. initize
 * must run first: it loads the COA list that both tab builders index into. Saving reads every
 * element sub-tab back by component position and writes the result to the configuration through
 * saveConfigure.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDialog;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FTabbedPane;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RowPreferedLayout;
import com.milatec.pf.control.TableConstraints;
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
import com.milatec.plan.common.conf.PLFuncConfig;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class PLFuncConfigPanel extends DisplayPanel
{
	private static final long serialVersionUID = 8465651790731722994L;

	private FButton saveBtn;

	/**
	 * Chart-of-accounts service used to list COAs and to fetch the elements configured for one
	 * COA.
	 */
	private ICoa coa;

	/**
	 * COA rows from coa.getCoalist. Positions here match the selected index of both COA combo
	 * boxes, so the list order must not change while the panel is open.
	 */
	private List coaList;

	/**
	 * Working copy of the configuration's default set. initData rebuilds it, and the save button
	 * writes it back with setDefaultSet.
	 */
	List defaultDataList;

	/**
	 * Elements of the COA chosen on the data-range tab. The add button there offers this list in
	 * SelectDialog.
	 */
	private List addDataList;

	/**
	 * Elements of the COA chosen on the source-quota tab. The add button there offers this list in
	 * SelectDialog.
	 */
	private List uniqueList;

	/**
	 * Element table of the most recently opened SelectDialog. Each dialog replaces it, and the
	 * dialog's listeners read the selection from it.
	 */
	FTable ctrlTable;

	private JPanel defaultPanel;

	/**
	 * Outer tabbed pane with the two configuration tabs. getRightPanel recreates it on every
	 * refresh.
	 */
	private FTabbedPane rightPanel;

	/**
	 * Element sub-tabs of the data-range tab. They are filled by layCtrlTree and SelectDialog and
	 * read back by getDataELEFiltContent.
	 */
	private FTabbedPane innerPanel;

	/**
	 * Element sub-tabs of the source-quota tab. They are filled by layCtrlTree1 and SelectDialog
	 * and read back by getBalanceELEFiltContent.
	 */
	private FTabbedPane innerPanel1;

	FTable defaultTable;

	/**
	 * Optional tree rebuilt by refreshTree. When it is null, refreshTree does nothing.
	 */
	private JTree reTree;

	IDictionary dic = ServiceFactory.getDictionary();

	private JPanel treePanel;

	/**
	 * Filter statement of the data-range tab. It is saved with setSpecialSql.
	 */
	private FTextArea specialField = new FTextArea();

	/**
	 * Filter statement of the source-quota tab. It is saved with setSpecialSql1.
	 */
	private FTextArea specialField1 = new FTextArea();

	private FSplitPane pane;

	/**
	 * Configuration being edited. refresh replaces it with one built for the selected module code,
	 * and every builder reads from the current instance.
	 */
	private PLFuncConfig configure = new PLFuncConfig();

	/**
	 * The module code is shown with a trailing space. The save button trims it before use.
	 */
	JLabel codeLab = new JLabel();

	JLabel nameLab = new JLabel();

	/**
	 * Set from the selected tree node, and used by refresh and the header labels.
	 */
	private String moduleName = "";

	private String moduleCode = "";

	private FTree tree;
	
	/**
	 * Bill-type combo. Changing it repopulates sumTypeCombo through setSumTypeBox.
	 */
	FComboBox billTypeCodeCombo;
	FComboBox billCodeCombo;
	FComboBox sumTypeCombo;
	
	/**
	 * Holds the last bill-code row that setSumTypeBox handled.
	 */
	XMLData billtypeData;

	/**
	 * Logs the concrete class name when the panel is constructed. No UI is built until initize.
	 */
	public PLFuncConfigPanel()
	{
		LogClient
				.error("当前调用panel："
						+ PLFuncConfigPanel.this.getClass().toString());

	}

	/**
	 * Left empty. Setup happens in initize.
	 */
	public void init()
	{

	}

	/**
	 * 初始化数据
	 */
	public void initize()
	{
		// Fetches all COAs. A failure is rethrown as BaseException, so the panel is never built
		// without coaList.
		coa = ServiceFactory.getICoa();
		try
		{
			XMLData allDat = coa.getCoalist(null);
			// The rows are cast directly to a List.
			coaList = (List) allDat.getSubObject("row");
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
		// initData must run before initPanel because the panel builders read defaultDataList and
		// the configuration.
		initData();
		initPanel();
	}

	/**
	 * Records the COA at the given position as the control COA and loads its elements into
	 * uniqueList. A null result or a missing "row" gives an empty list. A single XMLData row is
	 * wrapped in a one-element list, so callers always get a List. For example, getCoabyID
	 * returning one row for COA "C1" yields uniqueList of size 1.
	 */
	private void getControlDataMap(int index)
	{
		XMLData coaData = (XMLData) coaList.get(index);
		configure.setCoaForControl(coaData.getSubObject("coa_id")
				.toString());
		XMLData allData = null;
		try
		{
			allData = coa.getCoabyID(coaData.getSubObject("coa_id")
					.toString());
			// An empty uniqueList makes the add button show a failure dialog instead of opening
			// SelectDialog.
			if (allData == null || allData.getSubObject("row") == null)
				uniqueList = new ArrayList();
			else
			{

				if (allData.getSubObject("row") instanceof List)
				{
					uniqueList = (List) allData.getSubObject("row");
				}
				else
				{
					uniqueList = new ArrayList();
					uniqueList.add(allData.getSubObject("row"));
				}
				if (uniqueList == null)
					uniqueList = new ArrayList();
			}
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
	}

	/**
	 * Same lookup as getControlDataMap, but it records the default COA and fills addDataList for
	 * the data-range tab.
	 */
	private void getDefaultDataMap(int index)
	{

		XMLData coaData = (XMLData) coaList.get(index);
		configure.setCoaForDefault(coaData.getSubObject("coa_id")
				.toString());
		XMLData allData = null;
		try
		{
			allData = coa.getCoabyID(coaData.getSubObject("coa_id")
					.toString());
			if (allData == null || allData.getSubObject("row") == null)
				addDataList = new ArrayList();
			else
			{
				if (allData.getSubObject("row") instanceof List)
				{
					addDataList = (List) allData.getSubObject("row");
				}
				else
				{
					addDataList = new ArrayList();
					addDataList.add(allData.getSubObject("row"));
				}
				if (addDataList == null)
					addDataList = new ArrayList();
			}
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
	}

	/**
	 * panel初始化
	 */
	private void initPanel()
	{
		// Toolbar creation errors are logged and then rethrown as PlatformException.
		try
		{
			createToolBar();
		}
		catch (Exception e)
		{
			LogClient.error(e.getMessage());
			throw new PlatformException(e);
		}
		getToolbarPanel().setBorder(new EtchedBorder(EtchedBorder.RAISED));// 设置边框
		initButton();
		// saveBtn is created by initButton, so that call must come before this add.
		getToolbarPanel().add(saveBtn);
		// The right component is built before the left tree. getRightPanel needs coaList and
		// configure; newTrees does not.
		pane = new FSplitPane();
		pane.setRightComponent(getRightPanel());
		pane.setLeftComponent(newTrees());
		this.setLayout(new BorderLayout());
		add(pane, BorderLayout.CENTER);
		// A preferred size plus a fixed divider at 280 pixels keeps the tree pane narrow.
		rightPanel.setPreferredSize(new Dimension(800, 800));
		pane.setDividerLocation(280);
	}

	/**
	 * 刷新
	 */
	protected void refresh()
	{
		// The configuration is reloaded for the selected module code. Edits not yet saved are
		// discarded.
		configure = new PLFuncConfig(moduleCode);
		nameLab.setText(moduleName);
		// initData recopies the default set from the new configuration before the right side is
		// rebuilt from it.
		initData();
		pane.setRightComponent(getRightPanel());
		rightPanel.setPreferredSize(new Dimension(800, 800));
		pane.setDividerLocation(280);
	}

	/**
	 * 初始化配置数据
	 */
	private void initData()
	{
		// A new list is created each time, so a null or empty default set leaves an empty list
		// rather than null.
		defaultDataList = new ArrayList();

		if (configure.getDefaultSet() != null
				&& configure.getDefaultSet().size() > 0)
			defaultDataList.addAll(configure.getDefaultSet());

	}

	/**
	 * 获取右边面板
	 */
	private JPanel getRightPanel()
	{
		// All right-side components are recreated here. Fields such as innerPanel, innerPanel1 and
		// the combos point to the new instances afterwards.
		rightPanel = new FTabbedPane();
		JPanel ctrlPanel = new JPanel();
		defaultPanel = new JPanel();
		// Order matters. setCtrlPanel creates sumTypeCombo, which ruleBaseInforPanel later fills
		// through setSumTypeBox. ruleBaseInforPanel also runs after both tab builders, so its
		// specialField and specialField1 values are the ones left showing.
		setCtrlPanel(ctrlPanel);
		setDefaultPanel(defaultPanel);

		rightPanel.add("来源额度", ctrlPanel);
		rightPanel.add("数据范围", defaultPanel);

		// The header with code, name and bill combos sits above the tabs.
		JPanel upPanel = ruleBaseInforPanel();
		upPanel.setBorder(new TitledBorder(null, "", TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_JUSTIFICATION, null, null));

		JPanel panelBase = new JPanel();
		panelBase.setLayout(new BorderLayout());
		panelBase.add(upPanel, BorderLayout.NORTH);
		panelBase.add(rightPanel, BorderLayout.CENTER);
		return panelBase;
	}
	
	/**
	 * Rebuilds the source-quota type choices from the bill codes of the selected bill type. Each
	 * row adds "code#code name+". For example, rows (S1, Alpha) and (S2, Beta) give "S1#S1
	 * Alpha+S2#S2 Beta+".
	 */
	private void setSumTypeBox(){
		String sumTypeStr = "";
		List sumTypeList = PLFuncConfig.getBillCodes((String)billTypeCodeCombo
				.getValue());
		for (int i = 0; i < sumTypeList.size(); i++)
		{

			billtypeData = (XMLData) sumTypeList.get(i);
			if (sumTypeList != null
					&& billtypeData.getSubObject("sum_type_code") != null)
			;
			sumTypeStr += billtypeData.getSubObject("sum_type_code") + "#"
					+ billtypeData.getSubObject("sum_type_code") + " "
					+ billtypeData.getSubObject("sum_type_name") + "+";
		}
		// When no rows come back, the combo gets a single placeholder entry "1# ".
		if (sumTypeStr.equals(""))
		{
			sumTypeCombo.setRefModel("1# ");
		}
		else
			sumTypeCombo.setRefModel(sumTypeStr);
	}

	/**
	 * Builds the header: the code and name labels, the transaction bill-type combo and the
	 * bill-code combo. It also restores their saved values from configure and loads the filter
	 * statements into both text areas.
	 */
	private JPanel ruleBaseInforPanel()
	{
		JPanel upPanel = new JPanel();
		upPanel.setLayout(new RowPreferedLayout(60));

		JLabel text1 = new JLabel();
		JLabel text2 = new JLabel();
		text1.setText("功能编码：");
		text2.setText("功能名称：");
		codeLab.setText(moduleCode + " ");
		nameLab.setText(moduleName + " ");
		specialField.setValue(configure.getSpecialSql());
		specialField1.setValue(configure.getSpecialSql1());

		String billtypeStr = "";

		List billtypeList = new ArrayList();
		try
		{
			// Bill types are fetched with argument "1" for this combo and "0" for billCodeCombo
			// below. A fetch error is only printed, which leaves the string built so far.
			billtypeList = PLFuncConfig.getBilltypes("1");
			for (int i = 0; i < billtypeList.size(); i++)
			{
				XMLData billtypeData = (XMLData) billtypeList.get(i);
				if (billtypeList != null
						&& billtypeData.getSubObject("billtype_code") != null)
				;
				// Each row adds "code#code name+". For example, code B1 named Cash gives "B1#B1
				// Cash+".
				billtypeStr += billtypeData.getSubObject("billtype_code")
						.toString()
						+ "#"
						+ billtypeData.getSubObject("billtype_code")
								.toString()
						+ " "
						+ billtypeData.getSubObject("billtype_name")
								.toString() + "+";

			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A leading "0#0" entry is added and the final "+" is dropped. Two rows B1 and B2 become
		// "0#0+B1#B1 ..+B2#B2 ..".
		billtypeStr = "0#0+" + billtypeStr.substring(0, billtypeStr.length() - 1);

		billTypeCodeCombo = new FComboBox();
		billTypeCodeCombo.setRefModel(billtypeStr);
		billTypeCodeCombo.setTitle("交易凭证：");
		// The saved bill-type code is applied before the change listener is attached.
		billTypeCodeCombo.setValue(configure.getBilltypeCode());
		
		String billtypeStr1 = "";
		List billtypeList1 = new ArrayList();
		try
		{
			billtypeList1 = PLFuncConfig.getBilltypes("0");
			for (int i = 0; i < billtypeList1.size(); i++)
			{
				XMLData billtypeData = (XMLData) billtypeList1.get(i);
				if (billtypeList1 != null
						&& billtypeData.getSubObject("billtype_code") != null)
				;
				billtypeStr1 += billtypeData.getSubObject("billtype_code") + "#"
						+ billtypeData.getSubObject("billtype_code") + " "
						+ billtypeData.getSubObject("billtype_name") + "+";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Each later change of bill type rebuilds the sum-type choices.
		billTypeCodeCombo.addValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(ValueChangeEvent e)
			{
				setSumTypeBox();

			}
		});

		billCodeCombo = new FComboBox();
		billCodeCombo.setTitle("单据类型：");
		
		
		
		// The bill-code combo also starts with a "0#0" entry.
		billCodeCombo.setRefModel("0#0+" + billtypeStr1);
		// Saved values are applied only when non-empty, so an unconfigured module keeps the combo
		// defaults.
		if(!configure.getBilltypeCode().equals(""))
			billTypeCodeCombo.setValue(configure.getBilltypeCode());
		if(!configure.getBillCode().equals(""))
			billCodeCombo.setValue(configure.getBillCode());
		
		
		// Sum-type choices must exist before the saved sum type id can be selected.
		setSumTypeBox();
		if(!configure.getSumTypeId().equals(""))
			sumTypeCombo.setValue(configure.getSumTypeId());
		
		// Each TableConstraints gives a row count and a column span on the 60-column
		// RowPreferedLayout.
		upPanel.add(text1, new TableConstraints(1, 6));
		upPanel.add(codeLab, new TableConstraints(1, 10));
		upPanel.add(new JLabel(), new TableConstraints(1, 4));
		upPanel.add(text2, new TableConstraints(1, 6));
		upPanel.add(nameLab, new TableConstraints(1, 19));
		upPanel.add(new JLabel(), new TableConstraints(1, 15));
		upPanel.add(billTypeCodeCombo, new TableConstraints(1, 20));
		upPanel.add(billCodeCombo, new TableConstraints(1, 20));
		upPanel.setPreferredSize(new Dimension(600, 65));
		return upPanel;
	}

	/**
	 * Builds the data-range tab into the given panel. It contains the COA selector, add and remove
	 * buttons, the innerPanel element sub-tabs restored from getControl1, and the filter statement
	 * area on the right.
	 */
	private void setDefaultPanel(JPanel ctrlPanel)
	{
		innerPanel = new FTabbedPane();

		FButton btnAdd = new FButton();
		FButton btnRemove = new FButton();
		btnAdd.setTitle("添加要素");
		btnRemove.setTitle("删除要素");

		String refModel = "";

		// Position of the saved default COA in coaList. It stays -1 when none matches.
		int index = -1;
		for (int i = 0; i < coaList.size(); i++)
		{
			XMLData tpData = (XMLData) coaList.get(i);
			if (configure.getCoaForDefault() != null
					&& tpData.getSubObject("coa_id") != null
					&& tpData.getSubObject("coa_id").equals(
							configure.getCoaForDefault()))
				index = i;

			// Combo values are 1-based (for example "1#First+2#Second"), but selection uses the
			// 0-based index, which lines up with coaList.
			refModel += (i + 1) + "#"
					+ tpData.getSubObject("coa_name").toString() + "+";
		}
		// Drops the trailing "+".
		refModel = refModel.substring(0, refModel.length() - 1);
		final FComboBox box = new FComboBox();
		box.setRefModel(refModel);
		box.setTitle("  过滤用COA：");
		// With no match, the first COA's elements are loaded, but the combo selection is not
		// changed.
		if (-1 != index)
		{
			box.setSelectedIndex(index);
			getDefaultDataMap(box.getSelectedIndex());

		}
		else
		{
			getDefaultDataMap(0);

		}
		// Switching COA reloads addDataList and resets defaultDataList from configure. Existing
		// element sub-tabs are kept.
		box.addValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(
					com.milatec.pf.control.ValueChangeEvent paramValueChangeEvent)
			{
				PLFuncConfigPanel.this.getDefaultDataMap(box.getSelectedIndex());
				initData();
			}
		});

		box.setPreferredSize(new Dimension(50, 25));
		JPanel selPanel1 = new JPanel();
		selPanel1.setLayout(new BorderLayout());
		JPanel selPanel = new JPanel();
		selPanel.setLayout(new BoxLayout(selPanel, BoxLayout.X_AXIS));

		selPanel.add(box);
		selPanel.add(Box.createHorizontalStrut(10));
		selPanel.add(btnAdd);
		selPanel.add(Box.createHorizontalStrut(10));
		selPanel.add(btnRemove);
		selPanel.add(Box.createGlue());
		selPanel.setPreferredSize(new Dimension(500, 30));

		JPanel selPanel2 = new JPanel();
		selPanel2.setLayout(new GridLayout());

		selPanel2.add(new JLabel("              "));
		selPanel1.add(selPanel2, BorderLayout.NORTH);
		selPanel1.add(selPanel, BorderLayout.SOUTH);

		JPanel sqlPanel = new JPanel();

		sqlPanel.setLayout(new BorderLayout());

		JPanel bkPanel = new JPanel();
		bkPanel.setLayout(null);

		FLabel label = new FLabel();
		label.setTitle("过滤条件语句：");
		label.setBounds(5, 5, 300, 20);

		specialField.setValue(configure.getSpecialSql());
		specialField.setProportion(0);
		specialField.setBounds(5, 30, 300, 465);
		bkPanel.add(label);
		bkPanel.add(specialField);
		bkPanel.setPreferredSize(new Dimension(320, 30));

		sqlPanel.add(innerPanel, BorderLayout.CENTER);
		sqlPanel.add(bkPanel, BorderLayout.EAST);
		sqlPanel.setPreferredSize(new Dimension(this.getWidth(), 510));
		ctrlPanel.setLayout(new BorderLayout());
		ctrlPanel.add(selPanel1, BorderLayout.NORTH);
		ctrlPanel.add(sqlPanel, BorderLayout.CENTER);

		XMLData controlData = null;

		// Each saved entry maps element codes to chosen values. layCtrlTree turns every key into
		// one sub-tab.
		for (int i = 0; i < configure.getControl1().size(); i++)
		{
			if (configure.getControl1() != null
					&& configure.getControl1().size() > 0)
				controlData = (XMLData) configure.getControl1().get(i);
			else
				controlData = new XMLData();

			layCtrlTree(controlData);
		}

		// Opens the modal element picker for the current COA's elements. It refuses when the COA
		// has none.
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (addDataList == null || addDataList.size() == 0)
				{
					addDataList = new ArrayList();
					PlatformTools.showFailDialog("当前所选coa没有配置任何要素。");
					return;
				}
				SelectDialog selDig = new SelectDialog(PLFuncConfigPanel.this,
						innerPanel, addDataList);
			}
		});

		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{

				// Only the last sub-tab is removed, whichever tab is selected. With no tabs the
				// click does nothing.
				if(innerPanel.getComponentCount()>0){
					JPanel inPanel = (JPanel) innerPanel
							.getComponentAt(innerPanel.getComponentCount() - 1);
					innerPanel.remove(inPanel);
					
					
				}
				return;
			}
		});
	}

	/**
	 * Builds the module tree under the root label "功能管理", keyed by module_code and shown by
	 * module_name, inside a scroll pane.
	 */
	JPanel newTrees()
	{
		List list = PLFuncConfig.getModuleNames();
		tree = new FTree();
		tree.setDataBySpecCode(list, "module_code", "module_name", "功能管理");
		tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				TreePath path = e.getPath();
				// A path of length 1 is the root alone, which is not a module, so nothing is
				// reloaded.
				if (path.getPathCount() == 1)
				{
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

					return;
				}
				// The module's code and name are copied into the current configuration and fields.
				// refresh then replaces configure with one loaded for that code.
				XMLData node = tree.getSelectedData();

				if (node != null)
				{
					moduleCode = (String) node.get("module_code");
					moduleName = (String) node.get("module_name");
					configure.setModuleCode(moduleCode);
					configure.setModuleName(moduleName);
					PLFuncConfigPanel.this.refresh();
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

			}
		});

		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		JScrollPane jScrollPane = new JScrollPane();
		jScrollPane.getViewport().add(tree, null);
		treePanel.add(jScrollPane, BorderLayout.CENTER);
		treePanel.setPreferredSize(new Dimension(300, 50));
		return treePanel;
	}

	/**
	 * Builds the source-quota tab. It mirrors setDefaultPanel but uses innerPanel1, uniqueList,
	 * the control COA and saved getControl data, and adds the sum-type combo above the selector.
	 */
	private void setCtrlPanel(JPanel ctrlPanel)
	{
		innerPanel1 = new FTabbedPane();

		FButton btnAdd = new FButton();
		FButton btnRemove = new FButton();
		btnAdd.setTitle("添加要素");
		btnRemove.setTitle("删除要素");

		String refModel = "";

		int index = -1;
		for (int i = 0; i < coaList.size(); i++)
		{
			XMLData tpData = (XMLData) coaList.get(i);
			if (configure.getCoaForControl() != null
					&& tpData.getSubObject("coa_id") != null
					&& tpData.getSubObject("coa_id").equals(
							configure.getCoaForControl()))
				index = i;

			refModel += (i + 1) + "#"
					+ tpData.getSubObject("coa_name").toString() + "+";
		}
		refModel = refModel.substring(0, refModel.length() - 1);
		final FComboBox box = new FComboBox();
		box.setRefModel(refModel);
		box.setTitle("  过滤用COA：");
		box.setPreferredSize(new Dimension(50, 25));

		// The saved control COA is restored when found. Otherwise the first COA's elements are
		// loaded.
		if (-1 != index)
		{
			box.setSelectedIndex(index);
			getControlDataMap(box.getSelectedIndex());

		}
		else
		{
			getControlDataMap(0);
		}

		// Switching COA reloads uniqueList and resets defaultDataList. Existing element sub-tabs
		// stay.
		box.addValueChangeListener(new ValueChangeListener()
		{
			public void valueChanged(
					com.milatec.pf.control.ValueChangeEvent paramValueChangeEvent)
			{
				PLFuncConfigPanel.this.getControlDataMap(box.getSelectedIndex());
				initData();
				
			}
		});
		
		
		// Created here because setSumTypeBox and the save button use it later. Its choices are
		// filled by ruleBaseInforPanel.
		sumTypeCombo = new FComboBox();
		
		sumTypeCombo.setTitle("  来源额度类型：");
		sumTypeCombo.setPreferredSize(new Dimension(150, 25));
		
		JPanel selPanel1 = new JPanel();
		selPanel1.setLayout(new BorderLayout());
		JPanel selPanel = new JPanel();
		selPanel.setLayout(new BoxLayout(selPanel, BoxLayout.X_AXIS));

		selPanel.add(box);
		selPanel.add(Box.createHorizontalStrut(10));
		selPanel.add(btnAdd);
		selPanel.add(Box.createHorizontalStrut(10));
		selPanel.add(btnRemove);
		selPanel.add(Box.createGlue());
		selPanel.setPreferredSize(new Dimension(500, 30));

		JPanel selPanel2 = new JPanel();
		selPanel2.setLayout(new GridLayout());
		
		selPanel2.add(sumTypeCombo);
		selPanel2.add(new JLabel("              "));
		selPanel1.add(selPanel2, BorderLayout.NORTH);
		JLabel fill = new JLabel();
		fill.setText("  筛选条件：");
		fill.setForeground(Color.BLUE);
		selPanel1.add(fill, BorderLayout.CENTER);
		selPanel1.add(selPanel, BorderLayout.SOUTH);

		JPanel sqlPanel = new JPanel();

		sqlPanel.setLayout(new BorderLayout());

		JPanel bkPanel = new JPanel();
		bkPanel.setLayout(null);

		FLabel label = new FLabel();
		label.setTitle("过滤条件语句：");
		label.setBounds(5, 5, 300, 20);

		// The value set here is replaced by ruleBaseInforPanel, which runs after this method in
		// getRightPanel.
		specialField1.setValue(configure.getSpecialSql());
		specialField1.setProportion(0);
		specialField1.setBounds(5, 30, 300, 465);
		bkPanel.add(label);
		bkPanel.add(specialField1);
		bkPanel.setPreferredSize(new Dimension(320, 30));

		sqlPanel.add(innerPanel1, BorderLayout.CENTER);
		sqlPanel.add(bkPanel, BorderLayout.EAST);
		sqlPanel.setPreferredSize(new Dimension(this.getWidth(), 510));
		ctrlPanel.setLayout(new BorderLayout());
		ctrlPanel.add(selPanel1, BorderLayout.NORTH);
		ctrlPanel.add(sqlPanel, BorderLayout.CENTER);
		
		XMLData controlData = null;

		// Saved source-quota entries are rebuilt as sub-tabs by layCtrlTree1.
		for (int i = 0; i < configure.getControl().size(); i++)
		{
			if (configure.getControl() != null
					&& configure.getControl().size() > 0)
				controlData = (XMLData) configure.getControl().get(i);
			else
				controlData = new XMLData();

			layCtrlTree1(controlData);

		}

		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (uniqueList == null || uniqueList.size() == 0)
				{
					uniqueList = new ArrayList();
					PlatformTools.showFailDialog("当前所选coa没有配置任何要素。");
					return;
				}
				SelectDialog selDig = new SelectDialog(PLFuncConfigPanel.this,
						innerPanel1, uniqueList);

			
			}
		});

		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(innerPanel1.getComponentCount()>0){
					JPanel inPanel = (JPanel) innerPanel1
							.getComponentAt(innerPanel1.getComponentCount() - 1);
					
					innerPanel1.remove(inPanel);
					
					
				}

			
				return;
				
			}
		});
	}

	/**
	 * Adds one innerPanel sub-tab for each element code key in controlData. Each tab has an
	 * operator combo, a checkable tree of all that element's values, and an operation bar. Saved
	 * values are marked, and the saved operator and sequence number are restored.
	 */
	private void layCtrlTree(XMLData controlData)
	{
		Iterator iter = controlData.keySet().iterator();

		while (iter.hasNext())
		{
			String strKey = iter.next().toString();

			// The tree id is the element code. The save helpers use it as the key of the saved map
			// and in the duplicate check.
			final FTree tree = new FTree();
			tree.setId(strKey);
			List list = dic.findEleValues(strKey, null, null, true, null, null, null);
			tree.setData(list);
			tree.setIsCheck(true);
			final FTextField sqlField = new FTextField();
			sqlField.setTitle("过滤条件：");
			FButton btn = new FButton();
			// The refresh button re-queries the element's values with the typed filter text and
			// all columns ("*"), then replaces the tree data.
			btn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String filterText = sqlField.getValue().toString();
					String[] strStar = new String[1];
					strStar[0] = "*";
					String code = tree.getId();
					List list = dic.findEleValues(code, (FPaginationDTO) null,
							strStar, true, "", null, filterText);
					tree.setData(list);
				}
			});
			btn.setTitle("刷新");
			FLabel explain = new FLabel();
			FTextField eleNum = new FTextField();
			eleNum.setTitle("序号：");
			JPanel operPanel = new JPanel();
			operPanel.setLayout(null);
			operPanel.add(sqlField);
			operPanel.add(btn);
			operPanel.add(explain);
			operPanel.add(eleNum);
			// Absolute bounds. The bar's child order (filter field, button, label, sequence field)
			// matters because the save helpers read the sequence field as child 3.
			sqlField.setBounds(5, 3, 200, 20);
			btn.setBounds(210, 3, 60, 20);
			explain.setBounds(280, 3, 40, 20);
			eleNum.setBounds(350, 3, 120, 20);
			operPanel.setPreferredSize(new Dimension(900, 30));

			JScrollPane pane = new JScrollPane(tree);
			XMLData nowData = null;
			String operFlag = "0";
			String eleNumValue = "";
			// A saved value is either a list of rows or a single row. Each row's chr_code is
			// marked, and the operFlag and eleNum of the last row that has them win.
			if (controlData.get(strKey) instanceof List)
			{
				List ctrlData = (List) controlData.get(strKey);
				for (int i = 0; i < ctrlData.size(); i++)
				{
					nowData = (XMLData) ctrlData.get(i);
					String chrCode = nowData.getSubObject("chr_code").toString();
					if (nowData.getSubObject("operFlag") != null)
					{
						operFlag = nowData.getSubObject("operFlag").toString();
					}

					if (nowData.getSubObject("eleNum") != null)
					{
						eleNumValue = nowData.getSubObject("eleNum").toString();
					}
					tree.markSelectionBySpecFieldValue("chr_code", chrCode);
				}
			}
			else
			{
				if (controlData.get(strKey) instanceof XMLData)
				{
					nowData = (XMLData) controlData.get(strKey);
					String chrCode = nowData.getSubObject("chr_code").toString();
					if (nowData.getSubObject("operFlag") != null)
					{
						operFlag = nowData.getSubObject("operFlag").toString();
					}

					if (nowData.getSubObject("eleNum") != null)
					{
						eleNumValue = nowData.getSubObject("eleNum").toString();
					}

					tree.markSelectionBySpecFieldValue("chr_code", chrCode);
				}
			}
			// An empty value here is saved as "1".
			eleNum.setValue(eleNumValue);
			FComboBox comboBox = new FComboBox(" 关系运算符：     ");
			comboBox.setRefModel("0#  +1#in(=)+2#not in(<>)+3#like+4#not like+5#or");
			// operFlag is the operator's index. For example, "2" selects "not in(<>)" and "0" the
			// blank choice.
			comboBox.setSelectedIndex(Integer.parseInt(operFlag));
			comboBox.setTitleAdapting(true);
			comboBox.setMaximumSize(new Dimension(3, 3));

			// Children are added in the order combo, scroll pane, operation bar, so they sit at
			// indexes 0, 1 and 2 as the save helpers expect.
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(comboBox, BorderLayout.NORTH);
			panel.add(pane, BorderLayout.CENTER);
			panel.add(operPanel, BorderLayout.SOUTH);
			// The tab title is the element name from the dictionary's element set.
			XMLData data = (XMLData) dic.getElementSetByCode(strKey);
			innerPanel.add(data.get("ele_name").toString(), panel);
		}
	}

	/**
	 * Same construction as layCtrlTree, but the tabs go into innerPanel1 for the source-quota tab.
	 */
	private void layCtrlTree1(XMLData controlData)
	{
		Iterator iter = controlData.keySet().iterator();

		while (iter.hasNext())
		{
			String strKey = iter.next().toString();
			final FTree tree = new FTree();
			tree.setId(strKey);
			List list = dic.findEleValues(strKey, null, null, true, null, null, null);
			tree.setData(list);
			tree.setIsCheck(true);
			final FTextField sqlField = new FTextField();
			sqlField.setTitle("过滤条件：");
			FButton btn = new FButton();
			btn.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String filterText = sqlField.getValue().toString();
					String[] strStar = new String[1];
					strStar[0] = "*";
					String code = tree.getId();
					List list = dic.findEleValues(code, (FPaginationDTO) null,
							strStar, true, "", null, filterText);
					tree.setData(list);
				}
			});
			
			
			btn.setTitle("刷新");
			FLabel explain = new FLabel();
			FTextField eleNum = new FTextField();
			eleNum.setTitle("序号：");
			JPanel operPanel = new JPanel();
			operPanel.setLayout(null);
			operPanel.add(sqlField);
			operPanel.add(btn);
			operPanel.add(explain);
			operPanel.add(eleNum);
			sqlField.setBounds(5, 3, 200, 20);
			btn.setBounds(210, 3, 60, 20);
			explain.setBounds(280, 3, 400, 20);
			eleNum.setBounds(350, 3, 120, 20);
			operPanel.setPreferredSize(new Dimension(900, 30));

			JScrollPane pane = new JScrollPane(tree);
			XMLData nowData = null;
			String operFlag = "0";
			String eleNumValue = "";
			if (controlData.get(strKey) instanceof List)
			{
				List ctrlData = (List) controlData.get(strKey);
				for (int i = 0; i < ctrlData.size(); i++)
				{
					nowData = (XMLData) ctrlData.get(i);
					String chrCode = nowData.getSubObject("chr_code").toString();
					if (nowData.getSubObject("operFlag") != null)
					{
						operFlag = nowData.getSubObject("operFlag").toString();
					}

					if (nowData.getSubObject("eleNum") != null)
					{
						eleNumValue = nowData.getSubObject("eleNum").toString();
					}

					tree.markSelectionBySpecFieldValue("chr_code", chrCode);
				}
			}
			else
			{
				if (controlData.get(strKey) instanceof XMLData)
				{
					nowData = (XMLData) controlData.get(strKey);
					String chrCode = nowData.getSubObject("chr_code").toString();
					if (nowData.getSubObject("operFlag") != null)
					{
						operFlag = nowData.getSubObject("operFlag").toString();
					}
					if (nowData.getSubObject("eleNum") != null)
					{
						eleNumValue = nowData.getSubObject("eleNum").toString();
					}
					tree.markSelectionBySpecFieldValue("chr_code", chrCode);
				}
			}
			eleNum.setValue(eleNumValue);
			FComboBox comboBox = new FComboBox(" 关系运算符：     ");
			comboBox.setRefModel("0#  +1#in(=)+2#not in(<>)+3#like+4#not like+5#or");
			comboBox.setSelectedIndex(Integer.parseInt(operFlag));
			comboBox.setTitleAdapting(true);
			comboBox.setMaximumSize(new Dimension(3, 3));

			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.add(comboBox, BorderLayout.NORTH);
			panel.add(pane, BorderLayout.CENTER);
			panel.add(operPanel, BorderLayout.SOUTH);
			XMLData data = (XMLData) dic.getElementSetByCode(strKey);
			innerPanel1.add(data.get("ele_name").toString(), panel);
		}
	}

	/**
	 * 递归查找并标记节点。
	 * 
	 * @param root
	 * @param chrCode
	 */
	private boolean findThenMark(DefaultMutableTreeNode root, String chrCode)
	{
		// Depth-first search. The first node whose row has a matching chr_code gets itself and its
		// subtree marked through a wrapping FTree, and the search returns true.
		PfTreeNode node = null;
		XMLData nodeData = null;
		if (root.getUserObject() != null)
		{
			node = (PfTreeNode) root.getUserObject();
			nodeData = (XMLData) node.getCustomerObject();
		}
		// A node with no user object has no data, so only its children are searched.
		if (nodeData != null
				&& nodeData.getSubObject("chr_code").toString().equals(chrCode))
		{
			FTree subTree = new FTree(root);
			subTree.markAll();
			return true;
		}
		else
		{
			// Each child is searched in turn, and the search stops at the first success. A leaf
			// with no match returns false.
			if (root.getChildCount() > 0)
			{
				for (int i = 0; i < root.getChildCount(); i++)
				{
					if (findThenMark((DefaultMutableTreeNode) root.getChildAt(i),
							chrCode))
						return true;
				}
			}
			else
			{
				return false;
			}

		}

		return false;
	}

	/**
	 * Builds the save button. Its handler copies the UI state into configure, validates both
	 * element tab sets, and then saves.
	 */
	private void initButton()
	{
		saveBtn = new FButton();
		saveBtn.setText("保存");
		saveBtn.setIcon("save.gif");
		saveBtn.setVerticalTextPosition(SwingConstants.BOTTOM);// 设置文本竖向的位置
		saveBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		saveBtn.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// These values are written to configure before validation. If validation fails,
				// configure still holds them in memory, unsaved.
				configure.setSpecialSql(specialField.getValue().toString());
				configure.setSpecialSql1(specialField1.getValue().toString());
				configure.setDefaultSet(defaultDataList);

				// Source-quota tabs are validated first. On a null result the helper has already
				// shown the message and reset the cursor, so the handler just stops.
				List control = getBalanceELEFiltContent();
				if (control == null)
				{
					return;
				}
				configure.setControl(control);
				
				// The data-range tabs are checked the same way. Nothing is saved if either check
				// fails.
				List control1 = getDataELEFiltContent();
				if (control1 == null)
				{
					return;
				}
				configure.setControl1(control1);
				
				// The label text ends in a space, so trim yields the bare code. For example, "M01
				// " becomes "M01".
				if (codeLab.getText() != null && !codeLab.getText().equals(""))
				{
					configure.setModuleCode(codeLab.getText().trim());
				}
				if (nameLab.getText() != null && !nameLab.getText().equals(""))
				{
					configure.setModuleName(nameLab.getText().trim());
				}
				// Combo values are stored only when non-empty, which keeps earlier configured
				// values otherwise.
				if (billTypeCodeCombo.getValue() != null
						&& billTypeCodeCombo.getValue().toString().length() != 0)
					configure.setBilltypeCode((String) billTypeCodeCombo
							.getValue());
				
			
				if (billCodeCombo.getValue() != null
						&& billCodeCombo.getValue().toString().length() != 0)
					configure.setBillCode((String) billCodeCombo.getValue());
				
				if(sumTypeCombo.getValue()!=null&&
						sumTypeCombo.getValue().toString().length()!=0)
					configure.setSumTypeId((String) sumTypeCombo.getValue());

				
				// After the save, the success dialog shows and refreshTree runs before the cursor
				// is restored.
				configure.saveConfigure();
				PlatformTools.showSuccessDialog("已经保存");
				refreshTree();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}
	
	/**
	 * Turns each innerPanel sub-tab into one map from element code to its checked rows. It returns
	 * null after a failure dialog if a tab has no selection, or if two tabs share an element code
	 * and sequence number.
	 */
	private List getDataELEFiltContent(){
		List control1 = new ArrayList();
		
		List eleList1 = new ArrayList();
		for (int i = 0; i < innerPanel.getComponentCount(); i++)
		{
			XMLData controlData = new XMLData();
			JPanel panel1 = (JPanel) innerPanel.getComponentAt(i);
			// Relies on the layout built by layCtrlTree and SelectDialog: index 1 is the scroll
			// pane, whose first child is the viewport holding the tree.
			JScrollPane pane = (JScrollPane) panel1.getComponent(1);
			JViewport viewPort = (JViewport) pane.getComponents()[0];
			FTree tree = (FTree) viewPort.getComponent(0);
			List treeDataList = tree.getAllSelectedDatas();
			// A null selection stops the whole collection, so nothing partial is returned.
			if (treeDataList == null)
			{
				PlatformTools.showFailDialog("要素" + tree.getId().toString()
						+ "没有选择过滤数据，请选择。");
				refreshTree();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return null;
			}
			// Sequence field is child 3 of the operation bar. It defaults to "1" when blank.
			String eleNum = "1";
			JPanel panel2 = (JPanel) panel1.getComponent(2);
			if (panel2.getComponent(3) != null)
			{
				FTextField eleNumText = (FTextField) panel2.getComponent(3);
				if (eleNumText.getValue() != null
						&& !"".equals(eleNumText.getValue()))
				{
					eleNum = eleNumText.getValue().toString();
				}
			}

			// Duplicate key is "elementCode|sequence". For example, two tabs for element X with
			// blank sequence both give "X|1" and are rejected. Setting one to "2" lets both
			// through.
			if (eleList1.size() < 1)
			{
				eleList1.add(tree.getId() + "|" + eleNum);
			}
			else
			{
				String eleTemp = "";
				for (int j = 0; j < eleList1.size(); j++)
				{
					eleTemp = (String) eleList1.get(j);
					if (eleTemp.equals(tree.getId() + "|" + eleNum))
					{
						PlatformTools.showFailDialog("要素" + tree.getId().toString()
								+ "重复，请更改序号或重新选择。");
						refreshTree();
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return null;
					}
				}
				eleList1.add(tree.getId() + "|" + eleNum);
			}

			// The operator combo is child 0. Its selected index becomes operFlag, and 0 is used if
			// child 0 is not a combo.
			int relation = 0;
			if (panel1.getComponent(0) != null
					&& panel1.getComponent(0) instanceof FComboBox)
			{
				FComboBox box = (FComboBox) panel1.getComponent(0);
				relation = box.getSelectedIndex();
			}
			XMLData temp = null;
			// The chosen rows are modified in place to carry operFlag and eleNum, which
			// layCtrlTree reads back on reload.
			for (int k = 0; k < treeDataList.size(); k++)
			{
				temp = (XMLData) treeDataList.get(k);
				temp.put("operFlag", String.valueOf(relation));
				temp.put("eleNum", eleNum);
			}

			// One single-key map per tab, in tab order.
			controlData.put(tree.getId(), treeDataList);
			control1.add(controlData);
		}
		return control1;
	}
	
	/**
	 * Same collection as getDataELEFiltContent, applied to innerPanel1. The result is saved
	 * through setControl.
	 */
	private List getBalanceELEFiltContent(){
		List control = new ArrayList();
		
		List eleList = new ArrayList();
		for (int i = 0; i < innerPanel1.getComponentCount(); i++)
		{
			XMLData controlData = new XMLData();
			JPanel panel1 = (JPanel) innerPanel1.getComponentAt(i);
			JScrollPane pane = (JScrollPane) panel1.getComponent(1);
			JViewport viewPort = (JViewport) pane.getComponents()[0];
			FTree tree = (FTree) viewPort.getComponent(0);
			List treeDataList = tree.getAllSelectedDatas();
			if (treeDataList == null)
			{
				PlatformTools.showFailDialog("要素" + tree.getId().toString()
						+ "没有选择过滤数据，请选择。");
				refreshTree();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				return null;
			}
			String eleNum = "1";
			JPanel panel2 = (JPanel) panel1.getComponent(2);
			if (panel2.getComponent(3) != null)
			{
				FTextField eleNumText = (FTextField) panel2.getComponent(3);
				if (eleNumText.getValue() != null
						&& !"".equals(eleNumText.getValue()))
				{
					eleNum = eleNumText.getValue().toString();
				}
			}

			if (eleList.size() < 1)
			{
				eleList.add(tree.getId() + "|" + eleNum);
			}
			else
			{
				String eleTemp = "";
				for (int j = 0; j < eleList.size(); j++)
				{
					eleTemp = (String) eleList.get(j);
					if (eleTemp.equals(tree.getId() + "|" + eleNum))
					{
						PlatformTools.showFailDialog("要素" + tree.getId().toString()
								+ "重复，请更改序号或重新选择。");
						refreshTree();
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
						return null;
					}
				}
				eleList.add(tree.getId() + "|" + eleNum);
			}

			int relation = 0;
			if (panel1.getComponent(0) != null
					&& panel1.getComponent(0) instanceof FComboBox)
			{
				FComboBox box = (FComboBox) panel1.getComponent(0);
				relation = box.getSelectedIndex();
			}
			XMLData temp = null;
			for (int k = 0; k < treeDataList.size(); k++)
			{
				temp = (XMLData) treeDataList.get(k);
				temp.put("operFlag", String.valueOf(relation));
				temp.put("eleNum", eleNum);
			}

			controlData.put(tree.getId(), treeDataList);
			control.add(controlData);
		}
		return control;
		
	
		
	}

	/**
	 * 递归查找入口。
	 * 
	 * @param chrCode
	 * @param root
	 */
	final boolean searchTree(String chrCode, DefaultMutableTreeNode root)
	{

		// Same match-and-mark test as findThenMark, applied first to the root. The root's children
		// are then searched with findThenMark.
		PfTreeNode node = null;
		XMLData nodeData = null;
		if (root.getUserObject() != null)
		{
			node = (PfTreeNode) root.getUserObject();
			nodeData = (XMLData) node.getCustomerObject();
		}

		if (nodeData != null
				&& nodeData.getSubObject("chr_code").toString().equals(chrCode))
		{
			FTree subTree = new FTree(root);
			subTree.markAll();
			return true;
		}
		else
		{
			if (root.getChildCount() > 0)
			{
				for (int i = 0; i < root.getChildCount(); i++)
				{
					if (findThenMark((DefaultMutableTreeNode) root.getChildAt(i),
							chrCode))
						return true;
				}
			}
			else
			{
				return false;
			}

		}

		return false;
	}

	/**
	 * 刷新树
	 */
	public void refreshTree()
	{
		// Returns early when there is no tree or no root. Otherwise it rebuilds the root's
		// children from the module list.
		if (reTree == null)
			return;
		TreeModel model = reTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		if (root == null)
			return;
		root.removeAllChildren();
		List list = PLFuncConfig.getModuleNames();
		for (int i = 0; i < list.size(); i++)
		{
			DefaultMutableTreeNode node = new DefaultMutableTreeNode();
			XMLData data = (XMLData) list.get(i);
			// Node labels are "code name", read from the "code" and "name" fields of each row.
			node.setUserObject(data.getSubObject("code") + " "
					+ data.getSubObject("name"));
			root.add(node);
		}
		// updateUI forces the tree to redraw after the structural change.
		reTree.updateUI();
	}

	/**
	 * These DisplayPanel accessors return null or zero in this panel.
	 */
	public FTable[] getOperationTable()
	{
		return null;
	}

	public FramePanel getSheet()
	{
		return null;
	}

	public OperationPanel getPanel()
	{
		return null;
	}

	public int loadRowsCount()
	{
		return 0;
	}

	public FPageRoller getPageRoller()
	{
		return null;
	}

	/**
	 * 要素选择对话框。
	 */
	static class SelectDialog extends FDialog
	{
		private static final long serialVersionUID = -9144086415083214899L;

		private FButton btnAdd;

		private FButton btnRemove;

		/**
		 * Parent panel. The dialog puts its element table into owner.ctrlTable and edits the
		 * owner's tabs and lists.
		 */
		final PLFuncConfigPanel owner;

		/**
		 * Dialog showing owner.addDataList in a table beside a value tree. For each default-set
		 * entry, it loads that element's values and marks the saved chr_code through searchTree,
		 * so the tree finally shows the last entry's element.
		 */
		SelectDialog(PLFuncConfigPanel owner)
		{
			super(Global.mainFrame);
			this.owner = owner;
			// Replaces the owner's shared table field. The listeners below read the selection from
			// it.
			owner.ctrlTable = new FTable();
			FBaseTableColumn c = new FBaseTableColumn();
			c.setId("ele_name");
			c.setTitle("名称");
			c.setWidth(100);
			owner.ctrlTable.addColumn(c);

			final FTree tree = new FTree();

			owner.ctrlTable.setData(owner.addDataList);
			JSplitPane pane = new JSplitPane();
			JScrollPane pan = new JScrollPane(tree);
			pane.setRightComponent(pan);
			pane.setLeftComponent(owner.ctrlTable);
			this.setSize(370, 370);
			JPanel mainPanel = new JPanel();
			btnAdd = new FButton();
			btnRemove = new FButton();
			btnAdd.setTitle("确定");
			btnRemove.setTitle("取消");

			JPanel btnPanel = new JPanel();
			btnPanel.add(btnAdd);
			btnPanel.add(btnRemove);

			mainPanel.setLayout(new java.awt.BorderLayout());
			mainPanel.add(pane, BorderLayout.CENTER);
			mainPanel.add(btnPanel, BorderLayout.SOUTH);

			getContentPane().add(mainPanel);

			// 居中显示
			Dimension dim = getToolkit().getScreenSize();
			// Centers the dialog. For example, a 1920x1080 screen and a 370x370 dialog give
			// location (775, 355).
			this.setLocation((dim.width - this.getWidth()) / 2,
					(dim.height - this.getHeight()) / 2);

			for (int i = 0; i < owner.defaultDataList.size(); i++)
			{

				final XMLData data = (XMLData) owner.defaultDataList.get(i);
				final String strKey = data.getSubObject("ele_code").toString();
				List list = owner.dic.findEleValues(strKey, null, null, true, null,
						null, null);
				tree.setData(list);
				tree.setId(strKey);
				owner.searchTree(data.getSubObject("chr_code").toString(), tree
						.getRoot());

			}

			// Selecting an element row loads that element's values into the tree.
			owner.ctrlTable.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent evt)
				{
					String eleId = (String) SelectDialog.this.owner.ctrlTable.getValue("ele_code",
							SelectDialog.this.owner.ctrlTable.getSelectedIndex());
					if (eleId != null)
					{
						List list = SelectDialog.this.owner.dic.findEleValues(eleId, null, null, true,
								null, null, null);
						tree.setData(list);
						tree.setId(eleId);
					}
				}
			});

			btnAdd.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					tree.setId((String) SelectDialog.this.owner.ctrlTable.getValue("ele_code",
							SelectDialog.this.owner.ctrlTable.getSelectedIndex()));
					SelectDialog.this.dispose();

				}
			});

			// If the selected row is in the default set, this removes the innerPanel tab whose
			// "Data" property is that same row object, by identity, and drops the row from the
			// default set.
			btnRemove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					PLFuncConfigPanel panel = SelectDialog.this.owner;
					if (panel.defaultDataList.contains(panel.ctrlTable
							.getSelectedData()))
					{
						Component[] innerComps = panel.innerPanel.getComponents();
						for (int i = 0; i < innerComps.length; i++)
						{
							if (panel.ctrlTable.getSelectedData() == ((JPanel) innerComps[i])
									.getClientProperty("Data"))
							{
								panel.innerPanel.removeTabAt(i);
								panel.defaultDataList.remove(panel.ctrlTable
										.getSelectedData());

								break;
							}
						}

					}
					SelectDialog.this.dispose();

				}
			});

			// The divider ratio is set after the dialog is shown.
			this.setVisible(true);
			pane.setVisible(true);
			pane.setDividerLocation(0.43);
		}

		/**
		 * Modal element picker. currentList fills the table. Confirming adds a new sub-tab for the
		 * chosen element to pan, using the combo, tree and operation-bar layout that the save
		 * helpers read by index.
		 */
		SelectDialog(final PLFuncConfigPanel owner, final FTabbedPane pan,
				List currentList)
		{
			super(Global.mainFrame);
			this.owner = owner;
			// initDia creates btnAdd and btnRemove and the owner's table, so it must run before
			// setData and before the listeners are attached.
			initDia();
			this.setModal(true);
			try
			{
				// A failure while filling the table is rethrown as BaseException.
				owner.ctrlTable.setData(currentList);

			}
			catch (Exception e)
			{
				throw new BaseException(e);
			}
			btnAdd.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

					owner.refreshTree();

					// Element code and name come from the selected row of the table this dialog
					// created.
					String eleID = (String) owner.ctrlTable.getValue("ele_code",
							owner.ctrlTable.getSelectedIndex());
					String eleName = (String) owner.ctrlTable.getValue("ele_name",
							owner.ctrlTable.getSelectedIndex());
					JPanel simplePanel = new JPanel();
					simplePanel.setLayout(new BorderLayout());
					final FTree selectionTree = new FTree();
					// The tree id becomes the element code the save helpers key on.
					selectionTree.setId(eleID);
					selectionTree.setIsCheck(true);
					// 面板结构与保存时的读取顺序一致：运算符、树、操作栏
					FComboBox comboBox = new FComboBox(" 关系运算符：     ");
					comboBox.setRefModel("0#  +1#in(=)+2#not in(<>)+3#like+4#not like+5#or");
					comboBox.setTitleAdapting(true);
					comboBox.setMaximumSize(new Dimension(3, 3));
					simplePanel.add(comboBox, BorderLayout.NORTH);
					JScrollPane treePane = new JScrollPane(selectionTree);
					simplePanel.add(treePane, BorderLayout.CENTER);

					// 插入tab页
					pan.add(eleName, simplePanel);
					// The tab count is read after insertion, so tabCount - 1 is the new tab's
					// index.
					final int tabCount = pan.getTabCount();
					// 记录要素数据和ID
					XMLData data = owner.ctrlTable.getCurrentRow();
					// The row object is stored so the first SelectDialog constructor can find this
					// tab again by identity.
					simplePanel.putClientProperty("Data", data);
					simplePanel.putClientProperty("El_Id", eleID);
					// 树相关
					selectionTree.setData(owner.dic.findEleValues(eleID, null, null, true,
							null, null, null));

					JPanel treeOperPanel = new JPanel();
					final FTextField sqlField = new FTextField();
					sqlField.setTitle("过滤条件：");
					FButton btn = new FButton();
					btn.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							String filterText = sqlField.getValue().toString();
							String[] strStar = new String[1];
							strStar[0] = "*";
							String code = selectionTree.getId();
							List list = owner.dic.findEleValues(code, (FPaginationDTO) null,
									strStar, true, "", null, filterText);
							// Clearing the tree before loading the filtered list drops the
							// previous data first.
							selectionTree.setData(null);
							selectionTree.setData(list);

						}
					});

					btn.setTitle("刷新");
					FLabel explain = new FLabel();
					FTextField eleNum1 = new FTextField();
					eleNum1.setTitle("序号：");

					treeOperPanel.setLayout(null);
					treeOperPanel.add(sqlField);
					treeOperPanel.add(btn);
					treeOperPanel.add(explain);
					treeOperPanel.add(eleNum1);
					sqlField.setBounds(5, 3, 200, 20);
					btn.setBounds(210, 3, 60, 20);
					explain.setBounds(280, 3, 40, 20);
					eleNum1.setBounds(350, 3, 120, 20);
					treeOperPanel.setPreferredSize(new Dimension(900, 30));

					simplePanel.add(treeOperPanel, BorderLayout.SOUTH);

					// Selects the newly added tab, which is the last one.
					pan.setSelectedIndex(tabCount - 1);

					PLFuncConfigPanel.SelectDialog.this.dispose();
					owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

				}
			});

			// Cancel just closes the dialog without touching the tabs.
			btnRemove.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					PLFuncConfigPanel.SelectDialog.this.dispose();
				}
			});
		}

		/**
		 * Builds the fixed-size, non-resizable dialog: a one-column "ele_name" table and confirm
		 * and cancel buttons. It stores the table in owner.ctrlTable and shows the dialog
		 * centered.
		 */
		private void initDia()
		{
			this.setSize(250, 370);
			JPanel mainPanel = new JPanel();
			this.setTitle("添加要素");
			this.setResizable(false);
			this.setDefaultCloseOperation(FDialog.DISPOSE_ON_CLOSE);
			// A new table per dialog, so listeners from earlier dialogs keep their own reference
			// only through owner.ctrlTable.
			owner.ctrlTable = new FTable();
			btnAdd = new FButton();
			btnRemove = new FButton();
			btnAdd.setTitle("确定");
			btnRemove.setTitle("取消");

			FBaseTableColumn c = new FBaseTableColumn();
			c.setId("ele_name");
			c.setTitle("名称");
			c.setWidth(100);
			owner.ctrlTable.addColumn(c);

			JPanel btnPanel = new JPanel();
			btnPanel.add(btnAdd);
			btnPanel.add(btnRemove);

			mainPanel.setLayout(new java.awt.BorderLayout());
			mainPanel.add(owner.ctrlTable, BorderLayout.CENTER);
			mainPanel.add(btnPanel, BorderLayout.SOUTH);

			getContentPane().add(mainPanel);

			// 居中显示
			Dimension dim = getToolkit().getScreenSize();
			// For example, a 250x370 dialog on a 1920x1080 screen lands at (835, 355).
			this.setLocation((dim.width - this.getWidth()) / 2,
					(dim.height - this.getHeight()) / 2);

			this.setVisible(true);
		}
	}
}
