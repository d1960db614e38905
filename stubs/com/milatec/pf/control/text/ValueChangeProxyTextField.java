// Stand-in for the platform's text field that reports each committed change of its text (on
// Enter or leaving the field) and refuses text its ReasonableModel rejects.
package com.milatec.pf.control.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

public class ValueChangeProxyTextField extends JTextField {

	private final ReasonableModel model;

	private final List listeners = new ArrayList();

	private String last = "";

	public ValueChangeProxyTextField(ReasonableModel model) {
		this.model = model;
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				commit();
			}
		});
	}

	public void setText(String t) {
		super.setText(t);
		last = getText();
	}

	private void commit() {
		String now = getText();
		if (model != null && !model.isReasonable(now)) {
			super.setText(last);
			return;
		}
		if (now.equals(last))
			return;
		TextFieldChangeEvent e = new TextFieldChangeEvent(last, now);
		last = now;
		for (int i = 0; i < listeners.size(); i++)
			((TextFieldChangeListener) listeners.get(i)).textFieldChanged(e);
	}

	public void addTextFieldChangeListener(TextFieldChangeListener l) {
		listeners.add(l);
	}
}
