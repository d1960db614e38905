// Stand-in for the platform's date chooser: a titled text field taking a date as yyyy-MM-dd.
package com.milatec.pf.control;

import java.text.SimpleDateFormat;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class FTimeChooser extends AbstractDataField {

	private JTextField editor = new JTextField();

	public FTimeChooser(String title) {
		editor.setToolTipText("yyyy-MM-dd");
		allLayout();
		setTitle(title);
	}

	public JComponent getEditor() {
		return editor;
	}

	/** The date typed as yyyy-MM-dd; null when empty or not a date. */
	public Object getValue() {
		String t = editor.getText().trim();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setLenient(false);
		try {
			return f.format(f.parse(t));
		} catch (Exception e) {
			return null;
		}
	}

	public void setValue(Object value) {
		editor.setText(value == null ? "" : value.toString());
	}
}
