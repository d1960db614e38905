// Stand-in for the platform's text area: a titled, scrolled JTextArea whose value is its text.
package com.milatec.pf.control;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class FTextArea extends AbstractDataField {

	private JTextArea area = new JTextArea();

	private JScrollPane editor = new JScrollPane(area);

	public FTextArea() {
		area.setLineWrap(true);
		allLayout();
	}

	public FTextArea(String title) {
		this();
		setTitle(title);
	}

	public JComponent getEditor() {
		return editor;
	}

	public Object getValue() {
		return area.getText();
	}

	public void setValue(Object value) {
		area.setText(value == null ? "" : value.toString());
	}

	public void setEditable(boolean editable) {
		area.setEditable(editable);
	}

	public boolean isEditable() {
		return area.isEditable();
	}
}
