// Stand-in for the platform's decimal field: a titled, right-aligned number field. Its value is a
// Double (null when empty); input outside the min/max range is refused.
package com.milatec.pf.control;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class FDecimalField extends AbstractDataField {

	private JTextField editor = new JTextField();

	private Double value;

	private Number minValue;

	private Number maxValue;

	public FDecimalField() {
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
		editor.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				commit();
			}
		});
		allLayout();
	}

	public FDecimalField(String title) {
		this();
		setTitle(title);
	}

	// takes the typed text as the value, or restores the shown value when it isn't a valid number
	private void commit() {
		String t = editor.getText().replaceAll(",", "").trim();
		Double v = null;
		if (t.length() > 0) {
			try {
				v = Double.valueOf(t);
			} catch (NumberFormatException e) {
				v = value;
			}
			if (v != null && (minValue != null && v.doubleValue() < minValue.doubleValue()
					|| maxValue != null && v.doubleValue() > maxValue.doubleValue()))
				v = value;
		}
		Double old = value;
		setValue(v);
		fireValueChange(old, value);
	}

	public JComponent getEditor() {
		return editor;
	}

	public Object getValue() {
		if (editor.isFocusOwner())
			commit();
		return value;
	}

	public void setValue(Object v) {
		value = v == null || v.toString().trim().length() == 0 ? null : Double.valueOf(v.toString().trim());
		editor.setText(value == null ? "" : new DecimalFormat("#,##0.00########").format(new BigDecimal(v.toString().trim())));
	}

	public void setEditable(boolean editable) {
		editor.setEditable(editable);
	}

	public boolean isEditable() {
		return editor.isEditable();
	}

	public void setAlignment(String alignment) {
		editor.setHorizontalAlignment("left".equalsIgnoreCase(alignment) ? SwingConstants.LEFT
				: "center".equalsIgnoreCase(alignment) ? SwingConstants.CENTER : SwingConstants.RIGHT);
	}

	public void setMinValue(Number min) {
		minValue = min;
	}

	public void setMaxValue(int max) {
		maxValue = Integer.valueOf(max);
	}
}
