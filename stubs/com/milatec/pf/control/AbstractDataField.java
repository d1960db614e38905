// Stand-in for the platform's titled data field: a title label beside an editor component, with
// value change listeners.
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractDataField extends JPanel {

	protected JLabel titleLabel = new JLabel();

	private float proportion = 0.3f;

	private boolean titleAdapting;

	private List listeners = new ArrayList();

	private String id;

	public AbstractDataField() {
		setLayout(new FieldLayout());
	}

	public abstract JComponent getEditor();

	public abstract Object getValue();

	public abstract void setValue(Object value);

	/** Puts the title and the editor on the panel. */
	protected void allLayout() {
		removeAll();
		add(titleLabel);
		add(getEditor());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return titleLabel.getText();
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	public void setTitleFont(Font font) {
		titleLabel.setFont(font);
	}

	/** Share of the width given to the title (a value above 1 is read as a percentage). */
	public void setProportion(float proportion) {
		this.proportion = proportion > 1 ? proportion / 100 : proportion;
		revalidate();
	}

	public void setTitleAdapting(boolean titleAdapting) {
		this.titleAdapting = titleAdapting;
		revalidate();
	}

	public void setEditable(boolean editable) {
		getEditor().setEnabled(editable);
	}

	public boolean isEditable() {
		return getEditor().isEnabled();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		getEditor().setEnabled(enabled);
	}

	public void setFocus() {
		setFocusNow();
	}

	protected void setFocusNow() {
		getEditor().requestFocus();
	}

	public void addValueChangeListener(ValueChangeListener l) {
		listeners.add(l);
	}

	protected void fireValueChange(Object oldValue, Object newValue) {
		if (oldValue == null ? newValue == null : oldValue.equals(newValue))
			return;
		ValueChangeEvent e = new ValueChangeEvent(this, oldValue, newValue);
		for (int i = 0; i < listeners.size(); i++)
			((ValueChangeListener) listeners.get(i)).valueChanged(e);
	}

	// title on the left (its own width when adapting, else the proportion), editor on the rest
	private class FieldLayout implements LayoutManager {

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}

		private int titleWidth(int width) {
			String t = titleLabel.getText();
			if (t == null || t.length() == 0)
				return 0;
			return titleAdapting ? titleLabel.getPreferredSize().width + 4 : (int) (width * proportion);
		}

		public Dimension preferredLayoutSize(Container parent) {
			Dimension t = titleLabel.getPreferredSize();
			Dimension e = getEditor().getPreferredSize();
			return new Dimension(Math.max(t.width + 4, 60) + Math.max(e.width, 100), Math.max(Math.max(t.height, e.height), 22));
		}

		public Dimension minimumLayoutSize(Container parent) {
			return new Dimension(40, 20);
		}

		public void layoutContainer(Container parent) {
			Insets in = parent.getInsets();
			int w = parent.getWidth() - in.left - in.right;
			int h = parent.getHeight() - in.top - in.bottom;
			int tw = titleWidth(w);
			titleLabel.setBounds(in.left, in.top, tw, h);
			getEditor().setBounds(in.left + tw, in.top, Math.max(w - tw, 0), h);
		}
	}
}
