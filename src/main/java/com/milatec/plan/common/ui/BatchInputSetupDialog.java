/*
 * Modal dialog that collects the settings for batch entry. It shows the configured rule name, two
 * combo boxes that PresentFormManager fills and to which a cumulative "up to month" option is
 * added, and one 0–100 percentage field for each configured payment entry. The confirm button
 * records the chosen fill mode and months, then sums the entered percentages and rejects any total
 * above 100. After the dialog hides, the caller reads flag, getFillModeCode, getInputMonths and
 * getActualPencentList.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FLabel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ui.PresentFormManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * <p>Description:  批量录入时的配置对话框</p>
 */
public class BatchInputSetupDialog extends JDialog {
    private FComboBox periodBox;
	
	private FComboBox presentFormBox;

	private JTextField textField;

	/**
	 * Set on each confirm click from the indices selected in the two combo boxes.
	 */
	public String fillTypeCode;

	private List monthList;
	
	// Pencentage dose setting in here
	private int addHeight;
	
	/**
	 * Holds one FDecimalField for each pencentList entry at the same index; the confirm handler
	 * pairs them by index.
	 */
	private List pencentComList = new ArrayList();
	
	/**
	 * After a confirm, holds the entries whose entered percentage is not zero.
	 */
	private List preferList = new ArrayList(); // 录入百分比
	
	List pencentList;

	BatchInputConfigure batchconfi;
	private PresentFormManager manager = new PresentFormManager();

	/**
	 * False until a button is pressed; true only after a confirm whose total is 100 or less; false
	 * after close or a rejected total.
	 */
	public boolean flag; // 配置面板是否不是点击的关闭

	public BatchInputSetupDialog(JFrame parent, BatchInputConfigure configure) {
		super(parent);
		setSize(540, 174);
		getContentPane().setLayout(null);
		setTitle("批量录入设置");
		setModal(true);

		batchconfi = configure;

		Dimension dim = getToolkit().getScreenSize();
		// Centers the dialog horizontally and places it one third of the way down the screen.
		setLocation((dim.width - getWidth()) / 2,
				(dim.height - getHeight()) / 3);
		final JLabel label_1 = new JLabel();
		label_1.setFont(new Font("宋体", Font.PLAIN, 12));
		label_1.setText("使用的规则：");
		label_1.setBounds(15, 6, 99, 20);
		getContentPane().add(label_1);

		textField = new JTextField();
		textField.setEditable(false);
		textField.setFont(new Font("宋体", Font.PLAIN, 12));
		textField.setText(batchconfi.getRuleName());
		textField.setBounds(92, 9, 109, 20);
		getContentPane().add(textField);

		presentFormBox = new FComboBox();
		presentFormBox.setTitleFont(new Font("宋体", Font.PLAIN, 12));
		presentFormBox.setFont(new Font("宋体", Font.PLAIN, 12));
		presentFormBox.setTitle("编制方式：");
		presentFormBox.setProportion(0.5f);
		presentFormBox.setBounds(210, 9, 150, 20);
		getContentPane().add(presentFormBox);

		periodBox = new FComboBox();
		periodBox.setTitleFont(new Font("宋体", Font.PLAIN, 12));
		periodBox.setTitle("编制期间：");
		periodBox.setProportion(0.5f);
		periodBox.setFont(new Font("宋体", Font.PLAIN, 12));
		periodBox.setBounds(370, 9, 150, 20);
		getContentPane().add(periodBox);

		// The manager fills both combo boxes and exposes its show and string lists, which the loop
		// below extends in step with the extra combo option.
		manager.presentFormCtrlCreate(presentFormBox, periodBox);
		int monthNow = BusinessFactory.getBaseBusiness().getCurrentPlanMonth();
		String newStr = "";
		List showList = manager.getShowList();
		int i = 0;
		// For each month from the current plan month to 12 this adds a cumulative list of months
		// and a "index#month月+" segment; month 10 gives [10], [10,11], [10,11,12] and three
		// segments. If the current month is past 12, nothing is added.
		for (int month = monthNow; month <= 12; month++) {
			newStr += i + "#" + month + "月+";
			List tem = new ArrayList();
			for (int count = monthNow; count <= month; count++) {
				XMLData data = new XMLData();
				data.put("chr_code", String.valueOf(count));
				tem.add(data);
			}
			showList.add(tem);
			i++;
		}
		// Drops the trailing "+" of the last segment; it is skipped when no segment was built.
		if (newStr.length() > 0)
			newStr = newStr.substring(0, newStr.length() - 1);
		List strList = manager.getStringList();
		strList.add(newStr);
		// Appends the cumulative option at the last index, with code one past the current item
		// count.
		presentFormBox.insertItemAt(String.valueOf(presentFormBox
				.getItemsCount() + 1), "截止到月份", presentFormBox.getItemsCount());
		
		// 添加配置的百分比数据对象列表
		javax.swing.JPanel pencentPanel = new javax.swing.JPanel();
		pencentPanel
				.setBorder(new javax.swing.border.TitledBorder(null, "录入百分比：",
								javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
								javax.swing.border.TitledBorder.DEFAULT_POSITION,
								null, null));

		pencentPanel.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		pencentList = configure.getPencentage();
		
		// With no configured percentages, each default-set entry whose ele_code equals "pk" (case
		// ignored) becomes a 100% row.
		if(pencentList.size() == 0){
			// 没有设置百分比则默认
			// "还应该进行程序能接受的数据处理的"
			List delist = configure
					.getDefaultSet();
			for(int i1 = 0; i1 < delist.size(); i1++){
				XMLData dat = (XMLData)delist.get(i1);
				String str = dat.getSubObject("ele_code").toString();
				if(str.equalsIgnoreCase("pk")){
					XMLData default_ele = new XMLData();
					default_ele.put("code", dat.getSubObject("chr_code"));
					default_ele.put("name", dat.getSubObject("chr_name"));
					default_ele.put("pencent", "100");
					pencentList.add(default_ele);
				}
			}
		}
		
		// Each row puts the code label, name label, a field limited to 0–100 and a "%" label in
		// columns 0–3 of grid row i1; ipadx and anchor stay the same for later rows because the
		// constraints object is reused.
		for (int i1 = 0; i1 < pencentList.size(); i1++) {
			FLabel label = new FLabel();
			FLabel label1 = new FLabel();
			XMLData data = (XMLData) pencentList.get(i1);
			label.setTitle(data.getSubObject("code").toString());
			label1.setTitle(data.getSubObject("name").toString());

			FDecimalField preferField = new FDecimalField();
			preferField.setValue(new BigDecimal(data.getSubObject("pencent")
					.toString()));
			preferField.setMinValue(0);
			preferField.setMaxValue(100);
			preferField.setProportion(0f);
			preferField.setPreferredSize(new Dimension(100, 20));
			
			pencentComList.add(preferField);

			con.gridx = 0;
			con.gridy = i1;
			con.ipadx = 10;
			con.anchor = GridBagConstraints.WEST;

			pencentPanel.add(label, con);

			con.gridx = 1;

			pencentPanel.add(label1, con);
			
			con.gridx = 2;

			pencentPanel.add(preferField, con);
			
			con.gridx = 3;
			
			pencentPanel.add(new javax.swing.JLabel("%"), con);
		}

		// Three rows give 30 + 3 × 20 = 90 pixels.
		addHeight = 30 + pencentList.size() * 20;

		if (pencentList.size() == 0) {
			FLabel label = new FLabel();
			label.setTitle("当前应用规则没有设定任何支付方式的录入百分比数据，请到配置页面添加数据。");
			pencentPanel.add(label);
			addHeight += 20;

		}

		getContentPane().add(pencentPanel);
		pencentPanel.setBounds(20, 40, 480, addHeight);

		// The dialog grows by addHeight − 50, so three rows turn the initial 174 into 214.
		this.setSize(this.getWidth(), this.getHeight() + addHeight - 50);

		JButton alterButton = new JButton();
		alterButton.setFont(new Font("宋体", Font.PLAIN, 12));
		alterButton.setText("指定月份");
		alterButton.setBounds(306, addHeight + 50, 77, 25);
		alterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});

		final JButton button = new JButton();
		button.setFont(new Font("宋体", Font.PLAIN, 12));
		button.setText("确定");
		button.setBounds(306, addHeight + 50, 77, 25);
		getContentPane().add(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Fill mode and months are stored before validation, so they keep the new
				// selection even when the percentage check fails.
				fillTypeCode = manager.getFillModeCode(presentFormBox
						.getSelectedIndex(), periodBox.getSelectedIndex());
				monthList = manager.getSelectedMonths(presentFormBox
						.getSelectedIndex(), periodBox.getSelectedIndex());

				// Set before validation; a rejected total resets flag to false, with the fill mode
				// and months already updated, while the dialog stays open.
				flag = true;
                
				// 检查是否输入的多于100%.
				boolean isEdited = false;
				
				BigDecimal checkPoint  = new BigDecimal("0");
					preferList.clear();
					// Blank fields are skipped. Each non-empty value is written into a clone of
					// its entry before it is summed.
					for(int i = 0; i < pencentList.size(); i++){
						XMLData data = (XMLData)pencentList.get(i);
						data = (XMLData)data.clone();
						
						FDecimalField field = (FDecimalField)pencentComList.get(i);
						if(field.getValue() == null || field.getValue().toString().equals("")){
							continue;
						}else{
							data.put("pencent", field.getValue().toString());
							// Zero values add nothing to the total and are left out of preferList.
							if(new BigDecimal(data.getSubObject("pencent").toString()).doubleValue() - 0 != 0){
								checkPoint = checkPoint.add(new BigDecimal(data.getSubObject("pencent").toString()));
								// 只有超过0的才接受
								preferList.add(data);
							}
							// Checked after each addition, and the entry is added to preferList
							// before the check: 60 then 50 gives 110, which fails with both
							// entries already in preferList. Exactly 100 passes.
							if(checkPoint.doubleValue() - 100 > 0){
								PlatformTools.showFailDialog("设置的百分比数据超过了100%，请重新设置.");
								flag = false;
								return;
							}
						}
					}
				
				// Hiding the modal dialog returns control to the code that opened it, which then
				// reads the results.
				BatchInputSetupDialog.this.show(false);
			}
		});

		final JButton button_1 = new JButton();
		button_1.setFont(new Font("宋体", Font.PLAIN, 12));
		button_1.setText("关闭");
		button_1.setBounds(403, addHeight + 50, 77, 25);
		getContentPane().add(button_1);
		button_1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				flag = false;
				BatchInputSetupDialog.this.show(false);
			}
		});

	}

	/**
	 * Builds no components; fillTypeCode and monthList stay null and flag stays false.
	 */
	public BatchInputSetupDialog(Frame parent) {
		super(parent);
	}

	public void freeDialog() {
		dispose();
	}

	/**
	 * Returns an empty string when no confirm has happened yet.
	 */
	public String getFillModeCode() {
		if (fillTypeCode != null)
			return fillTypeCode;
		return "";
	}

	/**
	 * Returns null until a confirm click has run.
	 */
	public List getInputMonths() {
		return monthList;
	}
	
	public List getActualPencentList(){
		if(preferList != null)
			return preferList;
		else
			return new ArrayList();
	}
}
