// Stand-in helper of the platform's viewers: makes the input control a SYS_UIDETAIL row describes.
// DISP_MODE picks the control: decimal/money, combo (REF_MODEL "v#name+..."), tree (element
// SOURCE), date, check, area, else text. FIELD_NAME is its id, TITLE its title, VALUE its first
// value; VISIBLE/EDITABLE/IS_MUST_INPUT are 1/0.
package com.milatec.pf.gl.viewer;

import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import com.milatec.pf.control.AbstractDataField;
import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTimeChooser;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;

class Fields {

	static AbstractDataField make(XMLData d) {
		String mode = d.get("disp_mode") == null ? "" : d.get("disp_mode").toString().toLowerCase();
		String title = d.get("title") == null ? "" : d.get("title").toString();
		AbstractDataField f;
		if (mode.indexOf("decimal") >= 0 || mode.indexOf("money") >= 0)
			f = new FDecimalField(title);
		else if (mode.indexOf("combo") >= 0) {
			FComboBox c = new FComboBox(title);
			c.setRefModel((String) d.get("ref_model"));
			f = c;
		} else if (mode.indexOf("tree") >= 0)
			f = new FTreeAssistInput(title, (String) d.get("source"));
		else if (mode.indexOf("date") >= 0 || mode.indexOf("time") >= 0)
			f = new FTimeChooser(title);
		else if (mode.indexOf("check") >= 0) {
			f = new FCheckBox();
			f.setTitle(title);
		} else if (mode.indexOf("area") >= 0)
			f = new FTextArea(title);
		else
			f = new FTextField(title);
		f.setId(d.get("field_name") == null ? null : d.get("field_name").toString().toLowerCase());
		f.setPreferredSize(new Dimension(240, 24));
		if (d.get("value") != null && d.get("value").toString().length() > 0)
			f.setValue(d.get("value"));
		if (d.get("editable") != null && !FTable.isTrue(d.get("editable")))
			f.setEditable(false);
		if (d.get("visible") != null && !FTable.isTrue(d.get("visible")))
			f.setVisible(false);
		f.putClientProperty("mustInput", Boolean.valueOf(FTable.isTrue(d.get("is_must_input"))));
		return f;
	}

	/** Value of a field as it goes into a row: text of numbers and dates, null when empty. */
	static Object value(AbstractDataField f) {
		Object v = f.getValue();
		if (v instanceof Double)
			return new java.math.BigDecimal(v.toString()).toPlainString();
		return v == null || v.toString().length() == 0 ? null : v;
	}

	/** Puts the field values of the controls into the row; an element field x_id also gives x_code/x_name. */
	static void read(List fields, Map row) {
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField f = (AbstractDataField) fields.get(i);
			row.put(f.getId(), value(f));
			if (f instanceof FTreeAssistInput && f.getId() != null && f.getId().endsWith("_id")) {
				String p = f.getId().substring(0, f.getId().length() - 3);
				XMLData s = ((FTreeAssistInput) f).getSelectedData();
				row.put(p + "_code", s == null ? null : s.get("chr_code"));
				row.put(p + "_name", s == null ? null : s.get("chr_name"));
			}
		}
	}

	/** Sets each control whose id is a key of the row. */
	static void write(List fields, Map row) {
		for (int i = 0; i < fields.size(); i++) {
			AbstractDataField f = (AbstractDataField) fields.get(i);
			if (row == null)
				f.setValue(null);
			else if (row.containsKey(f.getId()))
				f.setValue(row.get(f.getId()));
		}
	}
}
