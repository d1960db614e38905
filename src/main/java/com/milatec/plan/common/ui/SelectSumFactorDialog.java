/*
 * Shows a dialog where the user chooses between generating without merging and merging by
 * conditions, with one JCheckedCombobox per XMLData factor laid out in a titled grid panel. The
 * constructor builds the layout, packs and shows the dialog, so callers read getExitFlag and
 * getSetFactorList afterwards. The combos start disabled and the two radio listeners switch them
 * on and off together. getSetFactorList pairs factorList and factorObjectList by index, so both
 * lists must keep the same order.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.control.FDialog;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * 设置合单生成规则参数
 */
@SuppressWarnings("all")
public class SelectSumFactorDialog extends FDialog {

	private static final long serialVersionUID = -1149578612278412911L;
	/**
	 * A caption length of 20 or more makes that combo start a new grid row.
	 */
	private static final int newlineCondition = 20;// 设置换行条件，参照设置长度后转行
	private List factorList = null;

	/**
	 * Holds the combos in factorList order; getSetFactorList looks up entry i of both lists
	 * together.
	 */
	private List factorObjectList = new ArrayList();
	private JCheckedCombobox factorCombo = null;
	private GridBagConstraints gridConstraints;
	private GridBagLayout gridLayout = new GridBagLayout();
	/**
	 * Layout cursor and constraint values shared by creatFactorObject and setGridBagCon; gridx and
	 * gridy move forward once per combo.
	 */
	private int gridx, gridy, gridwidth, gridheight, anchor, fill, ipadx, ipady;
	private Insets inset;
	private double weightx, weighty;
	private Container contentPane = getContentPane();
	private JRadioButton nonSumRadio = new JRadioButton("不合单生成");
	private JRadioButton hasSumRadio = new JRadioButton("按条件合单");
	private JPanel factorsPanel;
	private JButton sureButton = new JButton();
	private JButton cancelButton = new JButton();
	/**
	 * Set to true only by the confirm button; cancel and a plain dispose leave it false.
	 */
	private boolean exitflag = false;

	public SelectSumFactorDialog(JFrame parent, List facortList) {
		super(Global.mainFrame, true);
		factorList = facortList;
		initDialog();
		pack();
		validate();
		setVisible(true);
	}

	private void initDialog() {
		Dimension dim = getToolkit().getScreenSize();
		// initDialog runs before pack, so the width and height here are the dialog's size before
		// packing.
		setLocation((dim.width - getWidth()) / 4,
				(dim.height - getHeight()) / 4);
		this.setTitle("合单生成规则设定");
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints frameCon = new GridBagConstraints();
		frameCon.fill = GridBagConstraints.BOTH;
		frameCon.gridx = 0;
		frameCon.gridy = 0;
		frameCon.weightx = 100.0;
		frameCon.weighty = 0;

		getContentPane().add(nonSumRadio, frameCon);
		nonSumRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setComboBoxEditable(false);
			}
		});
		frameCon.gridy++;

		getContentPane().add(hasSumRadio, frameCon);
		hasSumRadio.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				setComboBoxEditable(true);
			}
		});

		ButtonGroup radiogroup = new ButtonGroup();
		radiogroup.add(nonSumRadio);
		radiogroup.add(hasSumRadio);
		// No-merge is the default, which matches every combo being created disabled.
		nonSumRadio.setSelected(true);

		factorsPanel = new JPanel();
		// With no factors the panel gets a fixed size, so the titled border still shows.
		if (factorList == null || factorList.size() == 0) {
			factorsPanel.setPreferredSize(new Dimension(200, 50));
		}
		factorsPanel.setBorder(new TitledBorder(null, "合单条件：",
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		frameCon.gridy++;
		getContentPane().add(factorsPanel, frameCon);
		sureButton.setText("确定");
		sureButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Confirm records a true exit flag before disposing, so the caller can tell it
				// apart from cancel.
				if (nonSumRadio.isSelected() || hasSumRadio.isSelected()) {
					exitflag = true;
					dispose();
				} else {
					PlatformTools.showFailDialog("未设定合单生成规则!");
				}
			}
		});
		cancelButton.setText("取消");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				exitflag = false;
				dispose();
			}
		});
		JPanel btnPanel = new JPanel();
		btnPanel.add(sureButton);
		btnPanel.add(cancelButton);
		frameCon.gridy++;
		getContentPane().add(btnPanel, frameCon);

		gridwidth = 1;
		gridheight = 1;
		weightx = 0;
		weighty = 0;
		anchor = GridBagConstraints.NORTHWEST;
		fill = 11;
		ipadx = 0;
		ipady = 0;
		gridx = 0;
		gridy = 0;
		factorsPanel.setLayout(gridLayout);
		gridwidth = 1;

		creatFactorObject(contentPane);
	}

	/**
	 * 生成合单查询参数设置对象
	 * 
	 */
	private void creatFactorObject(Object parent) {
		// A null factor list adds no combos, and the panel stays empty.
		if (factorList == null) {
			return;
		}
		for (int i = 0; i < factorList.size(); i++) {
			XMLData tmdata = (XMLData) factorList.get(i);
			factorCombo = new JCheckedCombobox(tmdata);
			factorCombo.setVisible(true);
			factorCombo.setEnabled(false);
			factorObjectList.add(factorCombo);
			// 转行处理
			if (newLine(factorCombo.getFactorCaption())) {
				// Trace: with short captions the combos go to (0,0), (1,0), then gridx reaches 2
				// and the third goes to (0,1). A long caption always moves down one row first,
				// even when gridx is already 0.
				gridy++;
				gridx = 0;
			} else if (gridx == 2) {
				gridx = 0;
				gridy++;
			}
			setObjectStation(factorCombo);
			gridx++;
		}
	}

	/**
	 * 设定合单参数的可编辑状态
	 * 
	 * @param operate
	 *            可编辑标志
	 */
	private void setComboBoxEditable(boolean operate) {
		// Enables or disables every created combo together, following the selected radio button.
		for (int i = 0; i < factorObjectList.size(); i++) {
			JCheckedCombobox combo = (JCheckedCombobox) factorObjectList.get(i);
			combo.setEnabled(operate);
		}
	}

	/**
	 * 将组建定位
	 * 
	 */
	private void setObjectStation(JCheckedCombobox iobject) {
		setGridBagCon(iobject);
		factorsPanel.add(iobject);
	}

	/**
	 * 定义组件布局
	 * 
	 */
	private void setGridBagCon(JComponent iobject) {
		inset = new Insets(0, 0, 0, 0);
		// Built from the current cursor fields, so creatFactorObject must set gridx and gridy
		// before calling setObjectStation.
		gridConstraints = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
				weightx, weighty, anchor, fill, inset, ipadx, ipady);
		gridLayout.setConstraints(iobject, gridConstraints);
	}

	/**
	 * 判断是否转行处理
	 * 
	 */
	private boolean newLine(int captionlength) {
		if (captionlength >= newlineCondition)
			return true;
		else
			return false;
	}

	public boolean getExitFlag() {
		return exitflag;
	}

	/**
	 * 返回设置后的合单条件List
	 * 
	 * @return List list 合单条件List
	 */
	public List getSetFactorList() {
		// Returns null for no-merge but an empty list when merging is chosen and no combo is
		// checked.
		if (nonSumRadio.isSelected())
			return null;
		List reList = new ArrayList();
		for (int i = 0; factorList != null && i < factorList.size(); i++) {
			XMLData data = (XMLData) factorList.get(i);
			JCheckedCombobox iobject = (JCheckedCombobox) factorObjectList
					.get(i);
			if (iobject.getChecked()) {
				// Writes the combo's selected state into the caller's XMLData as a string, for
				// example 2 becomes "2", and adds that same object to the result.
				data.put("level_num", new Integer(iobject.getSelectState())
						.toString());
				reList.add(data);
			}
		}
		return reList;
	}
}
