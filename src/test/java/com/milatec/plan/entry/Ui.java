/*
 * Helpers that let the entry tests drive Swing screens from the test thread. module opens a screen
 * on the EDT and rethrows any failure there. select and selectBy mark table rows, and start and
 * window launch an action and poll for its dialog. click and confirm press buttons and wait on the
 * shared messages list. copyPlan works directly on the database, cloning a plan voucher together
 * with its workflow task.
 */
package com.milatec.plan.entry;

import static com.milatec.plan.PlanTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.ui.DisplayPanel;

/** Screen handling shared by the entry tests. */
class Ui {
	/**
	 * ID must stay first: copyPlan takes substring(2), which drops "ID" but keeps the comma, so
	 * "select ?" + that gives "select ?, VOUCHER_NO, ..." with the new id in place of the old one.
	 */
	static final String COLS = "ID, VOUCHER_NO, FILL_MODE_CODE, SET_MONTH, SET_YEAR, EDITER_CODE, RG_CODE, CCID, BILLTYPE_CODE, INPUT_MONEY, ADVICE_MONEY, PLAN_MONEY, REMARK, IS_VALID, IS_END, ACCESSORY_NUMBER, CREATE_DATE, CREATE_USER, RCID, PL_CODE, IS_GOV, GROUP_NO, FROMCTRLID, TOCTRLID, FROMCTRLTYPE, TOCTRLTYPE, ORIGIN_MODEL";

	/** A copy of a seed plan, waiting on the input node of the module. */
	static void copyPlan(String from, String id, String module) {
		dao().executeBySql("insert into plan_voucher (" + COLS + ") select ?" + COLS.substring(2) + " from plan_voucher where id = ?", new Object[] { id, from });
		// group_no and voucher_no are set to the new id so the copy does not share them with its
		// source.
		dao().executeBySql("update plan_voucher set group_no = ?, voucher_no = ? where id = ?", new Object[] { id, id, id });
		// Only the source's task in the given module is copied, with status forced to '001'; if
		// the source has no task there, no task row is inserted.
		dao().executeBySql("insert into sys_wf_current_tasks (entity_id, node_id, module_id, status, ccid, rcid, create_user, create_date)"
				+ " select ?, node_id, module_id, '001', ccid, rcid, create_user, create_date from sys_wf_current_tasks where entity_id = ? and module_id = ?",
				new Object[] { id, from, module });
	}

	static DisplayPanel module(final String id) throws Exception {
		// One-element arrays carry the panel and any exception out of the lambda, since captured
		// locals must be effectively final; the exception is then rethrown on the test thread.
		final DisplayPanel[] p = new DisplayPanel[1];
		final Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				p[0] = (DisplayPanel) PlatformMain.openModule(id);
			} catch (Exception e) {
				err[0] = e;
			}
		});
		if (err[0] != null)
			throw err[0];
		rows(p[0].getOperationTable()[0], 1);
		settle();
		return p[0];
	}

	/** Selects the rows whose id is given (on the EDT). */
	static void select(final FTable t, final String... ids) throws Exception {
		selectBy(t, "id", ids);
	}

	/** Selects the rows whose value of the key is one of those given (on the EDT). */
	static void selectBy(final FTable t, final String key, final String... ids) throws Exception {
		settle();
		SwingUtilities.invokeAndWait(() -> {
			List data = t.getData();
			boolean first = true;
			// Each matching model row is converted to its view index, so a sorted table still
			// selects the right rows. The first hit replaces the selection and later hits are
			// added; if no id matches, the previous selection stays.
			for (int i = 0; i < data.size(); i++)
				for (String id : ids)
					if (id.equals(((Map) data.get(i)).get(key))) {
						int v = t.convertModelRowIndexToView(i);
						if (first)
							t.setRowSelectionInterval(v, v);
						else
							addSelection(t, v);
						first = false;
					}
		});
	}

	private static void addSelection(FTable t, int v) {
		// The interval is added on every JTable nested inside the FTable, not on the FTable
		// itself.
		for (javax.swing.JTable jt : all(t, javax.swing.JTable.class))
			jt.addRowSelectionInterval(v, v);
	}

	/**
	 * Depth-first: a matching container is listed before its own descendants, and c itself is
	 * never checked.
	 */
	static <T> List<T> all(Container c, Class<T> k) {
		List<T> out = new ArrayList<>();
		for (Component x : c.getComponents()) {
			if (k.isInstance(x))
				out.add(k.cast(x));
			if (x instanceof Container)
				out.addAll(all((Container) x, k));
		}
		return out;
	}

	static AbstractButton button(Container c, String text) {
		// Returns the first match in depth-first order; buttons without text are skipped, and no
		// match throws.
		for (AbstractButton b : all(c, AbstractButton.class))
			if (b.getText() != null && text.equals(b.getText().trim()))
				return b;
		throw new IllegalStateException("no button " + text);
	}

	/** Starts the action and waits for its dialog of the class given. */
	static <T extends Window> T start(final Action a, Class<T> dialog) throws Exception {
		// invokeLater keeps a modal dialog opened by the action from blocking the test thread,
		// which then polls for it.
		SwingUtilities.invokeLater(() -> a.actionPerformed(null));
		return window(dialog);
	}

	static <T extends Window> T window(Class<T> k) throws Exception {
		// Polls 100 times at 100 ms, about ten seconds; if several windows of the class are
		// showing, the last one in getWindows order is returned.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			final Object[] w = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				for (Window x : Window.getWindows())
					if (k.isInstance(x) && x.isShowing())
						w[0] = x;
			});
			if (w[0] != null)
				return k.cast(w[0]);
		}
		throw new IllegalStateException("no " + k.getSimpleName());
	}

	/** Clicks on the EDT and waits until the messages it shows are answered. */
	static void click(final AbstractButton b) throws Exception {
		// The list size before the click is the baseline; the loop waits up to 50 × 100 ms for one
		// more message, so a click that shows no message costs the full five seconds.
		int n = messages.size();
		SwingUtilities.invokeLater(() -> b.doClick());
		for (int i = 0; i < 50 && messages.size() == n; i++)
			Thread.sleep(100);
		settle();
	}

	/** Presses the OK of the action's dialog and answers the messages it shows (the support would press it twice). */
	static void confirm(Action a, Class<? extends Window> k) throws Exception {
		// answering is cleared so only this loop presses 确定 on the message boxes, and it is
		// restored in finally even when start throws.
		answering = false;
		try {
			Window d = start(a, k);
			SwingUtilities.invokeLater(() -> button(d, "确定").doClick());
			for (int i = 0; i < 50 && d.isShowing(); i++) {
				Thread.sleep(100);
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows())
						if (w instanceof com.milatec.pf.control.MessageBox && w.isShowing()) {
							// The first label's text of each showing MessageBox is recorded before
							// its 确定 is pressed; the loop stops once the dialog closes or after 50
							// rounds.
							messages.add(all(w, javax.swing.JLabel.class).get(0).getText());
							button(w, "确定").doClick();
						}
				});
			}
		} finally {
			answering = true;
		}
		idle();
	}

	static void close(final Window w) throws Exception {
		SwingUtilities.invokeAndWait(() -> w.dispose());
		idle();
	}

	static String last() {
		// The cast assumes every recorded message is a String.
		return messages.isEmpty() ? "" : (String) messages.get(messages.size() - 1);
	}
}
