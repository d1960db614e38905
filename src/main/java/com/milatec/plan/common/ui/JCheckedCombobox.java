/*
 * Builds one merge condition from a rule record: a checkbox labelled with disp_name, selected at
 * the start, beside a combo box of levels. Callers read back whether the box is checked and which
 * level was chosen.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.util.XMLData;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * 合单条件：勾选框（要素名称）加级次下拉框，由一条合单规则（ele_code, disp_name, level_num, level_limit）生成
 */
@SuppressWarnings("all")
public class JCheckedCombobox extends JPanel {

	private JCheckBox checkBox = new JCheckBox();

	private JComboBox levelBox = new JComboBox();

	public JCheckedCombobox(XMLData rule) {
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		checkBox.setText(rule.get("disp_name") == null ? "" : rule.get("disp_name").toString());
		checkBox.setSelected(true);
		int limit = toInt(rule.get("level_limit"));
		int level = toInt(rule.get("level_num"));
		// Example: level_limit 3 and level_num 2 give the items 1级, 2级 and 3级, and index 1 (2级) is
		// selected. When both values are 0 or blank, the combo box is left empty.
		for (int i = 1; i <= Math.max(limit, level); i++)
			levelBox.addItem(i + "级");
		// Skipped when level_num is 0 or blank, which leaves the combo box's default selection in
		// place.
		if (level > 0)
			levelBox.setSelectedIndex(level - 1);
		add(checkBox);
		add(levelBox);
	}

	private static int toInt(Object value) {
		// Null or blank text gives 0, and any other text that is not an integer makes parseInt
		// throw NumberFormatException.
		return value == null || value.toString().trim().length() == 0 ? 0 : Integer.parseInt(value.toString().trim());
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		checkBox.setEnabled(enabled);
		levelBox.setEnabled(enabled);
	}

	public boolean getChecked() {
		return checkBox.isSelected();
	}

	/** 所选级次（从1起） */
	public int getSelectState() {
		// When nothing is selected, the index is -1, so this returns 0.
		return levelBox.getSelectedIndex() + 1;
	}

	/** 要素名称的长度，用于换行 */
	public int getFactorCaption() {
		return checkBox.getText().length();
	}
}
