// Stand-in for the platform's text field: a titled JTextField whose value is its text.
package com.milatec.pf.control;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FTextField extends AbstractDataField {

	private JTextField editor = new JTextField();

	private String last = "";

	public FTextField() {
		allLayout();
		editor.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				changed();
			}

			public void removeUpdate(DocumentEvent e) {
				changed();
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
	}

	public FTextField(String title) {
		this();
		setTitle(title);
	}

	private void changed() {
		String old = last;
		last = editor.getText();
		fireValueChange(old, last);
	}

	public JComponent getEditor() {
		return editor;
	}

	public String getValue() {
		return editor.getText();
	}

	public void setValue(Object value) {
		editor.setText(value == null ? "" : value.toString());
	}

	public void setEditable(boolean editable) {
		editor.setEditable(editable);
	}

	public boolean isEditable() {
		return editor.isEditable();
	}
}
