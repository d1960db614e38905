/*
 * Swing panel that edits a BatchInputConfigure for batch amount generation. It covers the choice
 * among five monthly calculation methods (two of which take a weighting coefficient), splitting by
 * month, amount precision, and an optional split of amounts into percentages by payment method
 * with a zero-balance account type. The constructor copies the configure into fields, builds three
 * stacked sub-panels, then pushes the saved values into the controls. setConfigure later copies
 * the controls back into a configure, or shows a message and returns false when input is
 * incomplete. Listeners keep canculateMethodString, pencentList, payAccInt and the configure in
 * step with the controls, and the nested AccountSetupDialog writes the chosen account type back
 * through its parent.
 */
package com.milatec.plan.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BatchCanculateMethodPanel extends JPanel {

	/**
	 * Rows of the payment-method split, each an XMLData with name, code, id and pencent keys; the
	 * add and delete buttons read this field at click time, so replacing it (as unchecking the
	 * split box does) sends later edits to the new list.
	 */
	private List pencentList;

	private FTable dataTable;

	private FLabel label;

	BatchInputConfigure configure;

	/**
	 * Percentage entered for the add button, limited to 0..100.
	 */
	private FDecimalField no;

	/**
	 * Starts as the configure's stored method string and is overwritten with the bare methodArray
	 * code whenever a radio button becomes selected; setConfigure refuses to save while it is
	 * null.
	 */
	private String canculateMethodString;

	/**
	 * Coefficient inputs indexed like methodArray; only slots 1 and 3, the weighted methods, are
	 * ever created.
	 */
	private FDecimalField field[] = new FDecimalField[5];

	private FCheckBox monthChebox;

	/**
	 * Same order as the radio buttons and their labels, so index i ties together button, label,
	 * code and coefficient field.
	 */
	String methodArray[] = { "1001", "1101", "0010", "0110", "0000" };

	FCheckBox checkBox;

	JPanel pencentPanel;

	// 金额精度
	private FComboBox pointSet;

	private List methodComlist = new ArrayList();

	/**
	 * Controls of the split panel, including the table, that the split check box enables or
	 * disables together.
	 */
	private List penPanelList = new ArrayList();

	/**
	 * Dictionary rows in combo order, so a combo index selects the matching row here.
	 */
	private List loadedPkList;

	/**
	 * Account type code, 11 or 12 when set from the configure or the dialog, 0 when none is saved;
	 * refleshAccount turns it into the account column text.
	 */
	private int payAccInt = 0;

	private IDictionary dic = (IDictionary) ServiceFactory.getDictionary();

	private IPayConfigure payConfigure = BusinessFactory.getPayConfigure();

	/**
	 * 指标金额计算方法
	 * 
	 * @param configurePara
	 *            BatchInputConfigure
	 */
	BatchCanculateMethodPanel(BatchInputConfigure configurePara) {
		this.configure = configurePara;
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.initData();
		JPanel methodPanel = getCanculateMethodpanel();
		// Must run before getCanculatePanel2, which reads the pencentPanel, dataTable,
		// penPanelList entries and non-null pencentList created here.
		pencentPanel = setPencentPanel();
		JPanel fetPanel = getCanculatePanel2();
		this.add(methodPanel);
		this.add(fetPanel);
		this.add(pencentPanel);
		// Runs last because it needs monthChebox and the radio buttons built above; selecting a
		// button here fires its change listener, which resets canculateMethodString to the bare
		// code.
		setUIByConfigure(this.configure);
	}

	private void initData() {
		pencentList = configure.getPencentage();
		canculateMethodString = configure.getCanculateMethod();
	}

	/**
	 * Expects the stored method as "code,value": for "1101,120" the button at index 1 is selected
	 * and field[1] gets 120, while for unweighted codes the value part is ignored; a null method
	 * leaves every button unchanged.
	 */
	public void setUIByConfigure(BatchInputConfigure configurePara) {
		this.configure = configurePara;
		this.monthChebox.setValue(new Boolean(configure.isInsertByMonth()));
		for(int i = 0; i < methodComlist.size(); i++){
			String method = "";
			String value = "";
			if(this.configure.getCanculateMethod() == null){
				break;
			}
			String[] tem = this.configure.getCanculateMethod().split(",");
			method = tem[0];
			value = tem[1];
			if(!method.equals(this.methodArray[i])){
				continue;
			}
			JRadioButton btn = (JRadioButton)this.methodComlist.get(i);
			btn.setSelected(true);
			if(i == 1 || i == 3){
				this.field[i].setValue(value);
			}
			break;
		}
	}
	
	/**
	 * Builds the row holding the split check box, the month check box and the precision combo, and
	 * applies the initial split state, checked only when pencentList already has rows.
	 */
	private JPanel getCanculatePanel2() {
		java.awt.FlowLayout f = new java.awt.FlowLayout();

		JPanel canculatePanel = new JPanel();
		canculatePanel.setLayout(f);

		canculatePanel.setBorder(new TitledBorder(null, "更多计算细节设置：",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLUE));

		checkBox = new FCheckBox();
		checkBox.setTitle("按支付方式划分");
		if (pencentList.size() > 0) {
			checkBox.setValue(new Boolean(true));
		}
		// This pass also overrides the disabled state setPencentPanel gave the add button, since
		// that button is in penPanelList.
		if ((Boolean) checkBox.getValue()) {
			pencentPanel.setEnabled(true);
			for (int count = 0; count < penPanelList.size(); count++) {
				JComponent com = (JComponent) penPanelList.get(count);
				com.setEnabled(true);
				if (com instanceof FDecimalField)
					((FDecimalField) com).setEditable(true);
			}
		} else {
			// With the split off, the rows are discarded both here and in the configure and the
			// table is emptied; the listener below repeats these steps on each uncheck, and
			// re-checking does not bring the rows back.
			pencentPanel.setEnabled(false);
			this.pencentList = new ArrayList();
			this.configure.setPencentage(new ArrayList());

			for (int count = 0; count < penPanelList.size(); count++) {
				JComponent com = (JComponent) penPanelList.get(count);
				com.setEnabled(false);
				if (com instanceof FDecimalField)
					((FDecimalField) com).setEditable(false);
			}
			dataTable.setData(new ArrayList());
		}
		checkBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent e) {
				if (((Boolean) checkBox.getValue())) {
					pencentPanel.setEnabled(true);
					for (int count = 0; count < penPanelList.size(); count++) {
						JComponent com = (JComponent) penPanelList.get(count);
						com.setEnabled(true);
						if (com instanceof FDecimalField)
							((FDecimalField) com).setEditable(true);
					}

				} else {
					pencentPanel.setEnabled(false);
					pencentList = new ArrayList();
					configure.setPencentage(new ArrayList());

					for (int count = 0; count < penPanelList.size(); count++) {
						JComponent com = (JComponent) penPanelList.get(count);
						com.setEnabled(false);
						if (com instanceof FDecimalField)
							((FDecimalField) com).setEditable(false);
					}

					dataTable.setData(new ArrayList());
				}
			}
		});

		monthChebox = new FCheckBox();
		monthChebox.setTitle("按月分款：");
		monthChebox.setProportion((float) 0.4);
		monthChebox.setMaximumSize(new Dimension(100, 20));
		monthChebox.setValue(new Boolean(configure.isInsertByMonth()));
		// Writes straight into the configure, so the month flag takes effect even before
		// setConfigure.
		monthChebox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent w) {
				configure.setIsInsertByMonth(((Boolean) monthChebox.getValue())
						.booleanValue());
			}
		});

		pointSet = new FComboBox();
		pointSet.setTitle("金额精度：");
		pointSet.setRefModel("0#分+1#元+2#十元+3#百元+4#千元+5#万元");
		pointSet.setProportion((float) 0.4);
		pointSet.setMaximumSize(new Dimension(100, 20));
		// The configure's point is the combo index minus one: point -1 shows the first entry, and
		// picking the sixth entry (index 5) stores 4; setConfigure uses the same offset.
		pointSet.setSelectedIndex(configure.getPoint() + 1);
		pointSet.addValueChangeListener(new com.milatec.pf.control.ValueChangeListener() {
			public void valueChanged(com.milatec.pf.control.ValueChangeEvent w) {
				configure.setPoint(pointSet.getSelectedIndex() - 1);
			}

		});

		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;

		canculatePanel.add(checkBox);
		con.gridx = 1;
		canculatePanel.add(monthChebox);
		con.gridx = 2;
		con.ipadx = 40;
		canculatePanel.add(pointSet);
		canculatePanel.setPreferredSize(new Dimension(400, 80));
		return canculatePanel;
	}

	/**
	 * Builds the five mutually exclusive method radio buttons, one per grid row, with a
	 * coefficient field and a percent label beside the two weighted methods.
	 */
	private JPanel getCanculateMethodpanel() {
		GridBagLayout f = new GridBagLayout();
		JPanel canculatePanel = new JPanel();
		canculatePanel.setLayout(f);
		GridBagConstraints con = new GridBagConstraints();

		String[] comboName = { "简单按月均衡(总指标金额/12)", "加权按月均衡(总指标金额X系数/12)",
				"余额按月均衡(总指标剩余金额/剩余月数)", "余额加权按月按月均衡(总指标剩余金额X系数/剩余月数)", "余额全部一次生成：将指标余额全部生成为本月计划" };
		con.anchor = GridBagConstraints.WEST;
		con.gridx = 0;
		con.gridy = 1;
		con.insets = new Insets(0, 10, 5, 20);
		ButtonGroup group = new ButtonGroup();

		for (int i = 0; i < 5; i++) {
			JRadioButton methodBox = new JRadioButton(comboName[i]);
			// Preselects here only when the stored string equals the bare code; the "code,value"
			// form is matched later by setUIByConfigure.
			if (configure.getCanculateMethod() != null) {
				if (configure.getCanculateMethod().equals(methodArray[i])) {
					methodBox.setSelected(true);
				}
			}
			// Stored before any listener can fire, so each listener can find every button by
			// index.
			methodComlist.add(methodBox);
			canculatePanel.add(methodBox, con);
			group.add(methodBox);

			// 加权方式需要填写系数
			if (i == 1 || i == 3) {
				// Weighted coefficients are percentages from 0 to 1000; the insets are zeroed for
				// the label and then restored so later rows keep their left margin.
				con.gridx = 1;
				field[i] = new FDecimalField();
				field[i].setTitle("系数： ");
				field[i].setMaxValue(1000);
				field[i].setMinValue(0);
				canculatePanel.add(field[i], con);

				FLabel label = new FLabel();
				label.setTitle("%");
				con.gridx = 2;
				con.insets = new Insets(0, 0, 0, 0);
				canculatePanel.add(label, con);

				con.insets = new Insets(0, 10, 5, 20);
				con.gridx = 0;
			}
			// Maps the event source back to its index and records that method's code; events for a
			// button being deselected do nothing because isSelected is false.
			methodBox.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					for (int i = 0; i < 5; i++) {
						JRadioButton methodButton = (JRadioButton) methodComlist
								.get(i);
						if ((e.getSource() == methodButton) && methodButton.isSelected()) {
							canculateMethodString = methodArray[i];
							return;
						}
					}
				}
			});
			con.gridy++;
		}

		String valueString = "";

		for (int i = 0; i < 5; i++) {
			valueString = valueString + i + "#" + comboName[i] + "+";
		}
		valueString = valueString.substring(0, valueString.length() - 1);

		canculatePanel.setPreferredSize(new Dimension(400, 70));
		canculatePanel.setBorder(new TitledBorder(null, "批量金额计算方法：",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLUE));
		return canculatePanel;
	}

	/**
	 * 界面信息转化为文字信息，方便批量处理类调用.
	 * 
	 * @param bConfigure
	 *            BatchInputConfigure
	 * @return boolean
	 */

	public boolean setConfigure(BatchInputConfigure bConfigure) {
		if (canculateMethodString == null) {
			PlatformTools.showFailDialog("请选择批量数据计算方式，然后再保存规则。");
			return false;
		}
		// The bare code is stored first and replaced below by "code,coefficient", so a false
		// return after this point leaves the configure holding only the bare code.
		bConfigure.setCanculateMethod(canculateMethodString);
		// Methods without a coefficient are saved with this placeholder, e.g. "1001,00000";
		// weighted ones carry their field value, e.g. "0110,75" when field[3] holds 75.
		String str = "00000";
		if (canculateMethodString.equals("1101")) {
			if (field[1].getValue() == null) {
				PlatformTools.showFailDialog("请填写所选计算方式所需要的系数。");
				return false;
			}
			str = field[1].getValue().toString();
		} else if (canculateMethodString.equals("0110")) {
			if (field[3].getValue() == null) {
				PlatformTools.showFailDialog("请填写所选计算方式所需要的系数。");
				return false;
			}
			str = field[3].getValue().toString();
		}
		if (str == null && str.length() <= 0) {
			PlatformTools.showFailDialog("您选择的计算方法中需要系数，请在对应的输入框中填入系数。");
			return false;
		}
		bConfigure.setCanculateMethod(canculateMethodString + "," + str);
		bConfigure.setPoint(pointSet.getSelectedIndex() - 1);
		bConfigure.setIsInsertByMonth(((Boolean) monthChebox.getValue())
				.booleanValue());
		// With the split off, null is stored rather than an empty list.
		if ((Boolean) checkBox.getValue()) {
			bConfigure.setPencentage(this.pencentList);
		} else {
			bConfigure.setPencentage(null);
		}
		return true;
	}

	/**
	 * Builds the payment-method split panel: a combo of dictionary payment methods, a percentage
	 * field, add, delete and account buttons, a running total label and a four-column table bound
	 * to pencentList.
	 */
	private JPanel setPencentPanel() {
		JPanel directPayPanel = new JPanel();
		directPayPanel.setLayout(new BorderLayout());
		if (pencentList == null)
			pencentList = new ArrayList();

		loadedPkList = new ArrayList();
		List list = dic.findEleValues("PK", null, null, true, null, null, null);
		String str = "";
		int count = 1;
		for (int i = 0; i < list.size(); i++) {
			XMLData data = (XMLData) list.get(i);
			String tmpStr = data.getSubObject("chr_code").toString();
			if (tmpStr != null) {
				// Entries are written as key#code+name joined by "+", with keys counting from 1,
				// and loadedPkList gets rows in the same order, so combo index i corresponds to
				// loadedPkList index i.
				str = str + "+" + count + "#" + tmpStr
						+ data.getSubObject("chr_name").toString();
				count++;
				loadedPkList.add(data);
			}
		}
		// Drops the leading "+"; this needs at least one dictionary row, since substring(1) on an
		// empty string throws.
		str = str.substring(1, str.length());

		final FComboBox cmbBox = new FComboBox();
		cmbBox.setTitle("支付方式：");
		cmbBox.setRefModel(str);
		cmbBox.setProportion((float) 0.25);
		cmbBox.setMinimumSize(new Dimension(100, 30));
		this.penPanelList.add(cmbBox);
		cmbBox.addValueChangeListener(new ValueChangeListener() {
			public void valueChanged(ValueChangeEvent ee) {
			}
		});

		FButton btn = new FButton();
		btn.setTitle("添加");
		btn.setMaximumSize(new Dimension(20, 25));
		// Starts disabled, but getCanculatePanel2 enables it with the rest of penPanelList when
		// the split box is checked.
		btn.setEnabled(false);

		this.penPanelList.add(btn);

		FButton btn1 = new FButton();
		btn1.setTitle("删除");
		btn1.setMaximumSize(new Dimension(50, 25));
		this.penPanelList.add(btn1);

		no = new FDecimalField();
		no.setTitle("百分比:");
		no.setProportion((float) 0.4);
		no.setMaxValue(100);
		no.setMinValue(0);
		no.setPreferredSize(new Dimension(100, 20));
		this.penPanelList.add(no);

		dataTable = new FTable();
		dataTable.setData(this.pencentList);

		// Reads the saved account type in the same paySetType/payAccType form AccountSetupDialog
		// writes; payAccType "12" under "kindValue" gives payAccInt 12.
		XMLData data = configure.getPlanAccreditAcc();
		if (data.getSubObject("paySetType") != null) {
			String payAccStr = data.getSubObject("paySetType").toString();
			if (payAccStr.equals("kindValue")) {
				if (data.getSubObject("payAccType") != null) {
					this.payAccInt = Integer.parseInt(data.getSubObject(
							"payAccType").toString());
				}
			}
		}

		this.penPanelList.add(dataTable);

		// Column order matters: refleshAccount reads the code at index 1 and writes the account
		// text at index 3.
		FBaseTableColumn nameColumn = new FBaseTableColumn();
		nameColumn.setId("name");
		nameColumn.setTitle("支付方式");
		nameColumn.setWidth(100);
		dataTable.addColumn(nameColumn);

		FBaseTableColumn codeColumn = new FBaseTableColumn();
		codeColumn.setId("code");
		codeColumn.setTitle("编码");
		codeColumn.setWidth(100);
		dataTable.addColumn(codeColumn);

		FBaseTableColumn pencentColumn = new FBaseTableColumn();
		pencentColumn.setId("pencent");
		pencentColumn.setTitle("百分比");
		pencentColumn.setWidth(100);
		dataTable.addColumn(pencentColumn);

		FBaseTableColumn accountColumn = new FBaseTableColumn();
		accountColumn.setId("account");
		accountColumn.setTitle("账户类型");
		accountColumn.setWidth(100);
		dataTable.addColumn(accountColumn);

		refleshAccount(payAccInt);

		// 选中行时同步支付方式下拉框
		dataTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				XMLData data = (XMLData) dataTable.getCurrentRow();
				if (data == null)
					return;
				// Selects the combo entry whose dictionary code matches the row, relying on
				// loadedPkList sharing the combo's order.
				for (int ip = 0; ip < loadedPkList.size(); ip++) {
					XMLData dataPk = (XMLData) loadedPkList.get(ip);
					if (data.getSubObject("code").equals(
							dataPk.getSubObject("chr_code"))) {
						cmbBox.setSelectedIndex(ip);
						break;
					}
				}
			}
		});
		// 添加比例
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				if (no.getValue() == null) {
					return;
				}
				XMLData data = (XMLData) loadedPkList.get(cmbBox
						.getSelectedIndex());
				// macro starts as the sum of every existing row's percentage and ends as the total
				// shown in the label.
				BigDecimal macro = new BigDecimal("0");

				List temList = pencentList;
                // 遍历列表中所有已经设置的百分比，如果存在，则计算求和
				for (int i = 0; i < temList.size(); i++) {
					XMLData dataThis = (XMLData) temList.get(i);
					if (dataThis.getSubObject("pencent").toString() != null) {
						macro = macro.add(new BigDecimal(dataThis
								.getSubObject("pencent").toString()));
					}
				}
                
				// One pass decides the outcome: a row with a different code must share its first
				// getRealPKCode().length() characters with the new code, or the add is refused; a
				// row with the same code has its percentage replaced; reaching the last row
				// without a match appends. With rows A=30 and B=50, adding C=25 gives 105 and is
				// refused, while C=20 gives exactly 100 and is appended.
				for (int i = 0; i < temList.size(); i++) {
					XMLData dataThis = (XMLData) temList.get(i);
					// 当前支付方式与待插入的支付方式不同时，类型不一致则不可以操作
					if (!dataThis.getSubObject("code").toString().equals(
							data.getSubObject("chr_code").toString())) {
						String realStr = payConfigure.getRealPKCode();
						
						int codeLength = realStr.length();
						
						if (!dataThis
								.getSubObject("code")
								.toString()
								.substring(
										0,
										codeLength)
								.equals(
										data
												.getSubObject(
														"chr_code")
												.toString()
												.substring(
														0,
														codeLength))) {
							MessageBox msg = new MessageBox(
									"无法跨支付方式选择", 1, 1);
							msg.show();
							return;
						}
						// 如果遍历到头，则做以下工作：
 						else if (i == temList.size() - 1) {
 							// 判断是否超过100
							if (macro.add(
									new BigDecimal(no
											.getValue()
											.toString()))
									.doubleValue() > 100) {
								// The cap for an append is checked only on the last row, once
								// every row has passed the prefix test.
								PlatformTools
										.showFailDialog("设置的百分比总额不得超过100%");
								return;
							}
						}

					}
					// 如果遍历到的支付方式相同则进入下面工作
					if (dataThis.getSubObject("code").toString().equals(
							data.getSubObject("chr_code").toString())) {
						// 减原来已有的百分比
						macro = macro
								.subtract(new BigDecimal(dataThis.getSubObject(
										"pencent").toString()));
						// 替换为最新百分比，不能超过100%
						if (macro.add(
								new BigDecimal(no.getValue().toString()))
								.doubleValue() > 100) {
							PlatformTools.showFailDialog("设置的百分比总额不得超过100%");
							// 如果超过不可接受
							macro = macro.add(new BigDecimal(dataThis
									.getSubObject("pencent").toString()));
							return;
						}
						else {
							// 如果不超过可以接受，将原区域的百分比替换
							macro = macro.add(new BigDecimal(no.getValue()
									.toString()));
							// For A going from 30 to 40 with B=50: macro goes 80, then 50 after
							// removing A's 30, then 90, which is under the cap, so A's pencent
							// becomes 40.
							dataThis.put("pencent", no.getValue().toString());
							dataTable.setData(temList);
							refleshAccount(payAccInt);
							break;
						}
					}

					// 上面没有进入替换环节，则此时进入插入环节
					if (i == temList.size() - 1) {
						// Reached only when no row had the same code, since a replacement breaks
						// out earlier.
						XMLData newData = new XMLData();
						newData.put("name", data.getSubObject("chr_name"));
						newData.put("code", data.getSubObject("chr_code"));
						newData.put("id", data.getSubObject("chr_id"));
						newData.put("pencent", no.getValue().toString());
						temList.add(newData);
						dataTable.setData(temList);
						refleshAccount(payAccInt);
						macro = macro.add(new BigDecimal(no.getValue().toString()));
						break;
					}
				}
				// With no rows the loop never runs, so the first row is appended without the cap
				// check; the percentage field itself limits it to 100.
				if (temList.size() == 0) {
					XMLData newData = new XMLData();
					newData.put("name", data.getSubObject("chr_name"));
					newData.put("code", data.getSubObject("chr_code"));
					newData.put("id", data.getSubObject("chr_id"));
					newData.put("pencent", no.getValue().toString());
					temList.add(newData);
					dataTable.setData(temList);
					refleshAccount(payAccInt);
					macro = macro.add(new BigDecimal(no.getValue().toString()));
				}
				// Uses the label field, which is assigned further down before any click can
				// happen.
				label.setText("总百分比：" + macro.toString() + "%");
			}
		});

		// 删除比例
		btn1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Deletes the table's current row when its code appears in pencentList, then
				// recomputes the total from pencentList.
				XMLData data = (XMLData) dataTable.getCurrentRow();
				if (data == null)
					return;
				List temList = pencentList;
				for (int i = 0; i < temList.size(); i++) {
					XMLData data2 = (XMLData) temList.get(i);
					if (data.getSubObject("code").toString().equals(
							data2.getSubObject("code"))) {
						dataTable.deleteRow(dataTable.getCurrentRowIndex());
						break;
					}

				}
				BigDecimal macro = new BigDecimal("0");
				for (int i = 0; i < temList.size(); i++) {
					XMLData dataThis = (XMLData) temList.get(i);
					if (dataThis.getSubObject("pencent").toString() != null) {
						macro = macro.add(new BigDecimal(dataThis
								.getSubObject("pencent").toString()));
					}
				}
				label.setText("总百分比：" + macro.toString() + "%");
			}
		});

		// Initial total from rows loaded from the configure, e.g. rows of 60 and 40 show 100%.
		List temList = pencentList;
		label = new FLabel();
		BigDecimal macro = new BigDecimal("0");
		for (int i = 0; i < temList.size(); i++) {
			XMLData dataThis = (XMLData) temList.get(i);
			if (dataThis.getSubObject("pencent").toString() != null) {
				macro = macro
						.add(new BigDecimal(dataThis.getSubObject("pencent")
								.toString()));
			}
		}
		label.setText("总百分比：" + macro.toString() + "%");

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.X_AXIS));

		FButton accountBtn = new FButton();
		accountBtn.setTitle("账户设置");
		accountBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List dataAlllist = dataTable.getData();
				// Only the first row is tested against the real PK code prefix; rows added through
				// the add button all share that prefix, so one row speaks for them.
				if (dataAlllist != null && !dataAlllist.isEmpty()) {
					XMLData data = (XMLData) dataAlllist.get(0);
					String realStr = payConfigure.getRealPKCode();
					if (data.getSubObject("code").toString().startsWith(
							realStr)) {
						MessageBox msg = new MessageBox("实拨类型无法设置账户",
								1, 1);
						msg.show();
						return;
					} else {
						// The dialog is modal and shown from its constructor, so this call returns
						// only after it closes.
						new BatchCanculateMethodPanel.AccountSetupDialog(BatchCanculateMethodPanel.this);
					}
				} else {
					MessageBox msg = new MessageBox("请添加明细再设置账户", 1, 1);
					msg.show();
					return;
				}
			}
		});

		topPanel.add(Box.createGlue());
		topPanel.add(cmbBox);
		topPanel.add(Box.createGlue());
		topPanel.add(no);
		topPanel.add(Box.createGlue());
		topPanel.add(btn);
		topPanel.add(Box.createGlue());
		topPanel.add(btn1);
		topPanel.add(Box.createGlue());
		topPanel.add(label);
		topPanel.add(Box.createGlue());
		topPanel.add(accountBtn);
		topPanel.add(Box.createGlue());
		topPanel.setPreferredSize(new Dimension(900, 25));

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.add(dataTable, BorderLayout.NORTH);
		dataTable.setPreferredSize(new Dimension(500, 290));
		directPayPanel.add(topPanel, BorderLayout.NORTH);
		directPayPanel.add(panel, BorderLayout.CENTER);
		directPayPanel.setBorder(new TitledBorder(null, "支付方式比例划分：",
				TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLUE));

		return directPayPanel;

	}

	/**
	 * Modal chooser for the zero-balance account type; OK writes paySetType "kindValue" with
	 * payAccType 11 or 12 into the parent's configure, updates parent.payAccInt and refreshes the
	 * account column, and cancel changes nothing.
	 */
	static class AccountSetupDialog extends JDialog {

		FComboBox listPayBox;

		XMLData value;

		final BatchCanculateMethodPanel parent;

		AccountSetupDialog(BatchCanculateMethodPanel parent) {
			super(Global.mainFrame);
			this.parent = parent;
			value = null;

			listPayBox = new FComboBox();
			listPayBox.setTitle("账户类型：");
			listPayBox
					.setRefModel("1#财政零余额账户+2#单位零余额账户");
			listPayBox.setPreferredSize(new Dimension(300, 20));

			FButton btnOk = new FButton();
			FButton btnCancel = new FButton();

			btnOk.setTitle("确定");
			btnCancel.setTitle("取消");

			// Preselects the saved type before the dialog becomes visible.
			this.showAccData();

			btnOk.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					XMLData data = new XMLData();
					data.put("paySetType", "kindValue");
					if (listPayBox.getSelectedIndex() == 0) {
						data.put("payAccType", "11");
					} else {
						data.put("payAccType", "12");
					}
					AccountSetupDialog.this.parent.payAccInt = Integer.parseInt(data.getSubObject(
							"payAccType").toString());

					// Takes effect in the table and configure at once, without waiting for
					// setConfigure.
					AccountSetupDialog.this.parent.refleshAccount(AccountSetupDialog.this.parent.payAccInt);
					AccountSetupDialog.this.parent.configure.setPlanAccreditAcc(data);
					dispose();
				}
			});
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});

			JPanel btnPanel = new JPanel();
			btnPanel.add(btnOk);
			btnPanel.add(btnCancel);

			JPanel centerpanel = new JPanel();
			centerpanel.add(listPayBox);

			centerpanel.setBorder(new TitledBorder(null, "账户类型选择：",
					TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, Color.BLUE));
			getContentPane().setLayout(new java.awt.BorderLayout());
			getContentPane().add(centerpanel, BorderLayout.CENTER);
			getContentPane().add(btnPanel, BorderLayout.SOUTH);

			// Because the dialog is modal, the setVisible call below blocks the constructor until
			// dispose.
			setModal(true);

			setSize(400, 140);
			setTitle("零余额账户设置");
			setResizable(false);
			Dimension dim = this.getToolkit().getScreenSize();
			setLocation((dim.width - this.getWidth()) / 2,
					(dim.height - this.getHeight()) / 2);
			setVisible(true);
		}

		/**
		 * Leaves the combo at its default when no account data is saved; any saved payAccType
		 * other than 11 selects the second entry.
		 */
		private void showAccData() {
			XMLData data = parent.configure.getPlanAccreditAcc();
			if (data == null || data.isEmpty())
				return;
			if (data.getSubObject("paySetType") != null) {
				String payAccStr = data.getSubObject("paySetType").toString();
				if (payAccStr.equals("kindValue")) {
					if (data.getSubObject("payAccType") != null) {
						if (data.getSubObject("payAccType").toString().equals(
								"11")) {
							listPayBox.setSelectedIndex(0);
						} else {
							listPayBox.setSelectedIndex(1);
						}
					}
				}
			}
		}
	}

	/**
	 * Rewrites the account column of every row: rows whose code starts with the direct-payment PK
	 * code get an empty cell, others get the name for accountType, where only 11 and 12 have names
	 * and any other value, such as the initial 0, gives an empty string.
	 */
	final void refleshAccount(int accountType) {
		String accountString = "";
		if (accountType == 11) {
			accountString = "财政零余额账户";
		}
		if (accountType == 12) {
			accountString = "单位零余额账户";
		}

		String directStr = payConfigure.getDirectPKCode();
		payConfigure.getAccreditPKCode();
		// 直接支付的行不显示账户类型
		for (int i = 0; i < dataTable.getRowCount(); i++) {
			if (dataTable.getModel().getValueAt(i, 1).toString()
					.startsWith(directStr)) {
				dataTable.getModel().setValueAt("", i, 3);
			} else {
				dataTable.getModel().setValueAt(accountString, i, 3);
			}
		}

	}
}
