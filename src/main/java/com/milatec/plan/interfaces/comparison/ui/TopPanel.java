/*
 * Edits a comparison scheme's header in four titled text fields on a 2 by 2 grid. The fields are
 * read back as a map keyed by column name and are filled either from a table row or from a
 * ComparisonObj.
 */
package com.milatec.plan.interfaces.comparison.ui;

import com.milatec.pf.control.FTextField;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 对照方案表头：方案编码、名称、内部系统、外部系统
 */
public class TopPanel extends JPanel {

	/**
	 * Column names in field order; getText keys its map with these.
	 */
	private static final String[] FIELDS = { "cp_code", "cp_name", "in_sys_code", "out_sys_code" };

	/**
	 * Index-aligned with FIELDS: the same four values under the keys a ComparisonObj uses.
	 */
	private static final String[] OBJ_KEYS = { "cp_code", "cp_name", "inSysCode", "outSysCode" };

	private static final String[] TITLES = { "方案编码", "方案名称", "内部系统", "外部系统" };

	/**
	 * texts[i] edits the value of FIELDS[i].
	 */
	private FTextField[] texts = new FTextField[FIELDS.length];

	public TopPanel() {
		setLayout(new GridLayout(2, 2, 8, 4));
		setBorder(BorderFactory.createTitledBorder("对照方案"));
		for (int i = 0; i < FIELDS.length; i++) {
			texts[i] = new FTextField();
			texts[i].setTitle(TITLES[i]);
			add(texts[i]);
		}
	}

	/** 录入的表头，字段名到值（未录入为空串） */
	public Map getText() {
		Map map = new HashMap();
		for (int i = 0; i < FIELDS.length; i++)
			map.put(FIELDS[i], texts[i].getValue() == null ? "" : texts[i].getValue().trim());
		return map;
	}

	/** A row of the scheme list: the table's row, or (after a save) a ComparisonObj, which keeps the codes under its own keys. */
	public void setText(XMLData data) {
		// For example, the third field reads "inSysCode" from a ComparisonObj and "in_sys_code"
		// from any other row; a missing key shows as an empty field.
		String[] keys = data instanceof ComparisonObj ? OBJ_KEYS : FIELDS;
		for (int i = 0; i < FIELDS.length; i++)
			texts[i].setValue(data.get(keys[i]) == null ? "" : data.get(keys[i]));
	}

	public void resetText() {
		for (int i = 0; i < FIELDS.length; i++)
			texts[i].setValue("");
	}

	public void setTextEditable(boolean editable) {
		for (int i = 0; i < FIELDS.length; i++)
			texts[i].setEditable(editable);
	}
}
