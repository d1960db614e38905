// Stand-in for the platform's check box field: a titled JCheckBox whose value is a Boolean.
package com.milatec.pf.control;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class FCheckBox extends AbstractDataField {

	private JCheckBox editor = new JCheckBox();

	public FCheckBox() {
		editor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean now = e.getStateChange() == ItemEvent.SELECTED;
				fireValueChange(Boolean.valueOf(!now), Boolean.valueOf(now));
			}
		});
		allLayout();
	}

	public JComponent getEditor() {
		return editor;
	}

	public Object getValue() {
		return Boolean.valueOf(editor.isSelected());
	}

	public void setValue(Object value) {
		editor.setSelected(Boolean.TRUE.equals(value) || "true".equals(value) || "1".equals(value));
	}
}
