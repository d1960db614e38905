/*
 * Panel that edits the report configuration rows of one bill type. showConfigList stores the
 * bill-type code and loads its rows. Save then sends the whole table back under that code, and
 * refuses while no code has been set. Add, delete, up and down change the rows and keep
 * display_order numbered from 1 in the order shown. Double-clicking a row opens ParaConfigDailog
 * for it.
 */
package com.milatec.plan.controlproperty.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.bean.ReportFormBean;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ReportFormConfig extends JPanel {

	/**
	 * Package-private, unlike the other fields, so code in the same package can reach the rows
	 * directly.
	 */
	FTable table;

	private FButton add;

	private FButton delete;

	private FButton up;

	private FButton down;

	private FButton sure;

	private JPanel centerPanel;

	private JPanel bottomPanel;

	/**
	 * Stays null until showConfigList is called, and Save warns and stops while it is null.
	 */
	private String billTypeCode = null;

	private IControlProperty controlProperty;

	public ReportFormConfig() {
		init();
	}

	/**
	 * The service is fetched before the panels are built. setControlProperty can replace it later,
	 * and both save and load use whichever instance is current.
	 */
	public void init() {
		controlProperty = (IControlProperty) BusinessFactory
				.getControlProperty();
		initCenterPanel();
		initBottomPanel();

		setLayout(new BorderLayout());
		add("Center", centerPanel);
		add("South", bottomPanel);

		setBorder(BorderFactory.createTitledBorder("报表配置"));
	}

	public void initCenterPanel() {
		centerPanel = new JPanel();
		table = new FTable();
		table.setSortable(false);
		table.setPreferredSize(new Dimension(600, 400));
		table.setShowRowNumber(true);

		// The first three columns can be edited. display_order cannot, because the add, delete and
		// move handlers keep it up to date.
		FBaseTableColumn pfFileName = new FBaseTableColumn();
		pfFileName.setId("report_file");
		pfFileName.setTitle("报表文件名");
		pfFileName.setWidth(150);
		pfFileName.setEditable(true);
		table.addColumn(pfFileName);

		FBaseTableColumn showname = new FBaseTableColumn();
		showname.setId("report_title");
		showname.setTitle("显示名称");
		showname.setWidth(150);
		showname.setEditable(true);
		table.addColumn(showname);

		FBaseTableColumn pfpara = new FBaseTableColumn();
		pfpara.setId("arg_list");
		pfpara.setTitle("报表参数");
		pfpara.setWidth(150);
		pfpara.setEditable(true);
		table.addColumn(pfpara);

		FBaseTableColumn order = new FBaseTableColumn();
		order.setId("display_order");
		order.setTitle("显示顺序");
		order.setWidth(150);
		table.addColumn(order);

		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int count = e.getClickCount();
				// Only double clicks open the parameter dialog. It is built from the current row's
				// data and shown without waiting for its result.
				if (count == 2) {
					XMLData data = (XMLData) table.getCurrentRow();
					ParaConfigDailog dialog = new ParaConfigDailog(data);
					dialog.show();
				}
			}
		});

		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(table);
	}

	/**
	 * 初始化界面底部
	 * 
	 */
	private void initBottomPanel() {
		// initButton runs first, so all five buttons exist when their constraints are set. They go
		// in columns 1 to 5 of row 0.
		bottomPanel = new JPanel();
		initButton();
		GridBagLayout gridbag = new GridBagLayout();
		bottomPanel.setLayout(gridbag);
		int gridwidth = 1;
		int gridheight = 1;
		double weightx = 0;
		double weighty = 0;
		int anchor = GridBagConstraints.NORTH;
		int fill = GridBagConstraints.BOTH;
		Insets inset = new Insets(5, 5, 5, 5);
		int ipadx = 0;
		int ipady = 0;
		int gridx = 1;
		int gridy = 0;

		GridBagConstraints con = new GridBagConstraints(gridx, gridy,
				gridwidth, gridheight, weightx, weighty, anchor, fill, inset,
				ipadx, ipady);
		gridbag.setConstraints(add, con);

		gridx = 2;
		gridy = 0;
		con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, inset, ipadx, ipady);
		gridbag.setConstraints(delete, con);

		gridx = 3;
		gridy = 0;
		con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, inset, ipadx, ipady);
		gridbag.setConstraints(up, con);

		gridx = 4;
		gridy = 0;
		con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, inset, ipadx, ipady);
		gridbag.setConstraints(down, con);

		gridx = 5;
		gridy = 0;
		con = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, inset, ipadx, ipady);
		gridbag.setConstraints(sure, con);
	}

	private void initButton() {
		add = new FButton();
		add.setTitle("添加");
		add.setPreferredSize(new Dimension(80, 25));

		delete = new FButton();
		delete.setTitle("删除");
		delete.setPreferredSize(new Dimension(80, 25));

		up = new FButton();
		up.setTitle("上移");
		up.setPreferredSize(new Dimension(80, 25));

		down = new FButton();
		down.setTitle("下移");
		down.setPreferredSize(new Dimension(80, 25));

		sure = new FButton();
		sure.setTitle("保存");
		sure.setPreferredSize(new Dimension(80, 25));

		bottomPanel.add(add);
		bottomPanel.add(delete);
		bottomPanel.add(up);
		bottomPanel.add(down);
		bottomPanel.add(sure);
		addListeners();
	}

	private void addListeners() {
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The blank row is appended last, so its display order is the new row count. With
				// three rows, the new fourth row is given "4".
				table.addBlankRow();

				List dataList = table.getData();
				XMLData data = (XMLData) dataList.get(dataList.size() - 1);
				(new ReportFormBean(data)).setDiplay_order(Integer
						.toString(dataList.size()));
			}
		});

		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int rowIndex = table.getCurrentRowIndex();
				// -1 means no row is selected, and the warning is shown before any confirmation.
				if (rowIndex == -1) {
					PlatformTools.showWarningDialog("请选中删除的数据");
					return;
				}

				// confirmation box; a result of 1 means the user confirmed
				MessageBox box = new MessageBox("是否删除", 2, 3);
				box.show();
				int result = box.getResult();
				if (result != 1) {
					return;
				}
				// The selected index is a view index and deleteRow takes a model index. The
				// remaining rows are renumbered afterwards, as after up and down.
				int row = table.convertViewRowIndexToModel(rowIndex);
				table.deleteRow(row);
				updateDisplayOrder();
			}
		});

		up.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.moveUpCurrentRow();
				updateDisplayOrder();
			}
		});

		down.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				table.moveDownCurrentRow();
				updateDisplayOrder();
			}
		});

		// Both a false result and an exception from the service show the same failure message.
		sure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (billTypeCode == null) {
					PlatformTools.showWarningDialog("请选择一个单据类型");
					return;
				}

				try {
					boolean success = controlProperty.savePFConfig(
							billTypeCode, table.getData());
					if (success) {
						PlatformTools.showSuccessDialog("保存成功");
					} else {
						PlatformTools.showFailDialog("保存失败");
					}
				} catch (Exception ex) {
					PlatformTools.showFailDialog("保存失败");
				}
			}
		});
	}
	
	/**
	 * The code is stored before loading, so a later Save writes to the bill type whose rows are on
	 * screen.
	 */
	public void showConfigList(String code){
		billTypeCode = code;
		List list = controlProperty.loadRFConfigByBillTypeId(code);
		table.setData(list);
	}

	/**
	 * A single bean is pointed at each row in turn, and each row's order is its view position plus
	 * one. For example, model row 0 shown third gets "3", which keeps the order correct after
	 * moving rows.
	 */
	private void updateDisplayOrder() {
		List list = table.getData();
		ReportFormBean bean = new ReportFormBean();
		for (int i = 0; i < list.size(); i++) {
			int viewIndex = table.convertModelRowIndexToView(i);
			XMLData data = (XMLData) list.get(i);
			bean.setData(data);
			bean.setDiplay_order(Integer.toString(viewIndex + 1));
		}
	}

	public IControlProperty getControlProperty() {
		return controlProperty;
	}

	public void setControlProperty(IControlProperty controlProperty) {
		this.controlProperty = controlProperty;
	}
}
