package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;

/** Screen chores the gov tests share: pick rows and states, fill the dialog a test answers. */
class Ui {
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Selects and ticks the rows whose column has the values; returns the rows. */
	static List pick(final FTable t, final String col, final String... values) throws Exception {
		settle();
		for (int i = 0; i < 100 && !has(t, col, values[0]); i++)
			Thread.sleep(100);
		edt(new Runnable() {
			public void run() {
				List d = t.getData();
				boolean first = true;
				for (int i = 0; i < d.size(); i++)
					for (String v : values)
						if (v.equals(String.valueOf(((java.util.Map) d.get(i)).get(col)))) {
							t.setCheckBoxSelectedAtRow(i, true);
							int r = t.convertModelRowIndexToView(i);
							if (first)
								t.setRowSelectionInterval(r, r);
							else
								((javax.swing.JTable) find(t, javax.swing.JTable.class)).addRowSelectionInterval(r, r);
							first = false;
						}
			}
		});
		idle();
		return t.getIsCheck() ? t.getSelectedDataByCheckBox() : t.getSelectedData();
	}

	/** Clicks the action without waiting, for an action whose dialog the test fills. */
	static void click(final javax.swing.Action a) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				a.actionPerformed(new java.awt.event.ActionEvent(a, 1001, ""));
			}
		});
	}

	private static boolean has(FTable t, String col, String v) throws Exception {
		idle();
		List d = t.getData();
		for (int i = 0; d != null && i < d.size(); i++)
			if (v.equals(String.valueOf(((java.util.Map) d.get(i)).get(col))))
				return true;
		return false;
	}

	static void state(final DisplayPanel p, final String s) throws Exception {
		settle();
		edt(new Runnable() {
			public void run() {
				p.getCmbState().setValue(s);
			}
		});
		settle();
	}

	/** The open window of the class, waiting for it. */
	static Window window(Class c) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (c.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError(c + " did not open " + messages);
	}

	static List all(Container c, Class type) {
		List l = new java.util.ArrayList();
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				l.add(x);
			if (x instanceof Container)
				l.addAll(all((Container) x, type));
		}
		return l;
	}

	static Component find(Container c, Class type) {
		for (Component x : c.getComponents()) {
			if (type.isInstance(x))
				return x;
			if (x instanceof Container) {
				Component f = find((Container) x, type);
				if (f != null)
					return f;
			}
		}
		return null;
	}

	/** Types into the n-th editable text field of the window. */
	static void type(final Container w, final int n, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				fields(w, new int[] { n }, text);
			}
		});
	}

	private static boolean fields(Container c, int[] n, String text) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTextComponent && ((JTextComponent) x).isEditable() && n[0]-- == 0) {
				((JTextComponent) x).setText(text);
				if (x instanceof javax.swing.JTextField)
					((javax.swing.JTextField) x).postActionEvent();
				return true;
			}
			if (x instanceof Container && fields((Container) x, n, text))
				return true;
		}
		return false;
	}

	/** Clicks the window's button with the text, later, so a modal it opens doesn't block the test; idle() waits for the end. */
	static void press(final Container w, final String text) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button(w, text).doClick();
			}
		});
		Thread.sleep(500);
	}

	private static AbstractButton button(Container c, String text) {
		for (Component x : c.getComponents()) {
			if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
				return (AbstractButton) x;
			if (x instanceof Container) {
				AbstractButton b = button((Container) x, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** Sets fields of the window's first input form (key, value, key, value...). */
	static void form(final Container w, final Object... kv) throws Exception {
		edt(new Runnable() {
			public void run() {
				com.milatec.pf.gl.viewer.FInputPanel f = (com.milatec.pf.gl.viewer.FInputPanel) find(w, com.milatec.pf.gl.viewer.FInputPanel.class);
				com.milatec.pf.util.XMLData d = f.getData();
				for (int i = 0; i < kv.length; i += 2)
					d.put(kv[i], kv[i + 1]);
				f.setData(d);
			}
		});
	}

	/** Clicks the last button with the text (the dialog's own, after those inside its tree inputs). */
	static void pressLast(final Container w, final String text) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				AbstractButton last = null;
				for (Object b : all(w, AbstractButton.class))
					if (text.equals(((AbstractButton) b).getText()))
						last = (AbstractButton) b;
				last.doClick();
			}
		});
		Thread.sleep(500);
	}
}
