// Stand-in for the platform's combo box field: a titled JComboBox filled from a reference model
// "v1#name1+v2#name2"; its value is the value of the chosen item.
package com.milatec.pf.control;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class FComboBox extends AbstractDataField {

	private JComboBox editor = new JComboBox();

	private RefModel refModel = new RefModel();

	private Object last;

	private boolean filling;

	public FComboBox() {
		editor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED && !filling) {
					Object old = last;
					last = getValue();
					fireValueChange(old, last);
				}
			}
		});
		allLayout();
	}

	public FComboBox(String title) {
		this();
		setTitle(title);
	}

	public JComponent getEditor() {
		return editor;
	}

	public void setRefModel(String model) {
		refModel = new RefModel(model);
		filling = true;
		editor.removeAllItems();
		for (int i = 0; i < refModel.names.size(); i++)
			editor.addItem(refModel.names.get(i));
		filling = false;
		last = getValue();
	}

	public RefModel getRefModel() {
		return refModel;
	}

	public void insertItemAt(String value, String name, int index) {
		refModel.values.add(index, value);
		refModel.names.add(index, name);
		editor.insertItemAt(name, index);
	}

	public int getItemsCount() {
		return editor.getItemCount();
	}

	public int getSelectedIndex() {
		return editor.getSelectedIndex();
	}

	public void setSelectedIndex(int index) {
		editor.setSelectedIndex(index);
	}

	public Object getValue() {
		int i = editor.getSelectedIndex();
		return i < 0 ? null : refModel.values.get(i);
	}

	public void setValue(Object value) {
		editor.setSelectedIndex(value == null ? -1 : refModel.values.indexOf(value.toString()));
	}
}
