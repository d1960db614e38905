/*
 * Test helpers that drive screens from outside the event thread. Each step that reads or changes
 * Swing state runs through invokeAndWait or invokeLater, and waits use the shared settle and idle.
 * start turns off automatic dialog answering so that a test can press buttons itself; runPressing
 * and closeDialogs turn it back on. copyVoucher writes test data straight to the database.
 */
package com.milatec.plan.audit;

import static com.milatec.plan.PlanTestSupport.*;
import static org.junit.Assert.fail;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;

/** Selecting rows, switching states, answering dialogs with fields, as a person does. */
class AuditUi {

	static String node(String id) {
		// Returns "node/status" of the entity's current workflow task from the first row, or null
		// when it has no task.
		return value("select node_id || '/' || status from sys_wf_current_tasks where entity_id = ?", new Object[] { id });
	}

	/** Clicks the action and returns at once, leaving its dialog to the test. */
	static void start(final Action a) {
		answering = false;
		// invokeLater returns before the action runs, so a modal dialog it opens does not block
		// the test thread.
		SwingUtilities.invokeLater(() -> a.actionPerformed(new java.awt.event.ActionEvent(a, 0, "")));
	}

	/** Presses the button of the dialog the action opened, then lets the rest be answered. */
	static void runPressing(Action a, String button) throws Exception {
		start(a);
		press(button);
		// Answering resumes only after the named button is clicked, so the auto-answerer cannot
		// press OK in that dialog first. If press fails, answering stays off until closeDialogs
		// runs.
		answering = true;
		idle();
	}

	static List ids(List rows) {
		List l = new ArrayList();
		// A null list gives an empty result; each row contributes its "id".
		for (int i = 0; rows != null && i < rows.size(); i++)
			l.add(((Map) rows.get(i)).get("id"));
		return l;
	}

	/** Opens the screen (pages of 100 rows) in the state, and waits for its rows. */
	static DisplayPanel screen(Class c, String state) throws Exception {
		DisplayPanel p = (DisplayPanel) open(c);
		settle();
		// The page size is raised before any state switch so the switched list loads 100 rows;
		// screens without a roller skip this.
		if (p.getPageRoller() != null)
			p.getPageRoller().setPageRows(100);
		if (state != null)
			state(p, state);
		return p;
	}

	/** Closes what a failed test left open. */
	static void closeDialogs() throws Exception {
		answering = true;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Window[] ws = Window.getWindows();
				for (int i = 0; i < ws.length; i++)
					if (ws[i] instanceof java.awt.Dialog)
						ws[i].dispose();
			}
		});
	}

	static void state(final DisplayPanel p, final String s) throws Exception {
		settle();
		// The combo is changed on the event thread, with settle on both sides.
		SwingUtilities.invokeAndWait(() -> p.getCmbState().setValue(s));
		settle();
	}

	static void select(final FTable t, final String... ids) throws Exception {
		settle();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				List d = t.getData();
				// The JTable is reached through the first child, a JScrollPane, and its viewport.
				// Selection is cleared first, then rows whose model "id" is listed are added after
				// conversion to view indexes, so a sorted table still selects the right rows.
				// Listed ids that are not present are ignored.
				JTable j = (JTable) ((JScrollPane) t.getComponent(0)).getViewport().getView();
				j.clearSelection();
				for (int i = 0; i < d.size(); i++)
					if (Arrays.asList(ids).contains(((Map) d.get(i)).get("id")))
						j.addRowSelectionInterval(t.convertModelRowIndexToView(i), t.convertModelRowIndexToView(i));
			}
		});
	}

	static Window window(Class c) throws Exception {
		for (int i = 0; i < 100; i++) {
			// Polls up to 100 times at 100 ms, about 10 seconds, before failing with
			// AssertionError.
			for (Window w : Window.getWindows())
				if (w.isShowing() && c.isInstance(w))
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + c.getName());
	}

	static void press(final String text) throws Exception {
		// Polls up to 100 times, 100 ms apart. Each pass clicks, on the event thread, the first
		// button with exactly that text in the first showing window that has one.
		for (int i = 0; i < 100; i++) {
			final boolean[] done = new boolean[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Window[] ws = Window.getWindows();
					for (int j = 0; j < ws.length && !done[0]; j++)
						if (ws[j].isShowing()) {
							AbstractButton b = find(ws[j], text);
							if (b != null) {
								b.doClick();
								done[0] = true;
							}
						}
				}
			});
			if (done[0])
				return;
			Thread.sleep(100);
		}
		fail("no button " + text);
	}

	static AbstractButton find(Container c, String text) {
		// Depth-first search in component order; the first button whose text matches exactly wins.
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof AbstractButton && text.equals(((AbstractButton) c.getComponent(i)).getText()))
				return (AbstractButton) c.getComponent(i);
			if (c.getComponent(i) instanceof Container) {
				AbstractButton b = find((Container) c.getComponent(i), text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	/** A voucher like the given one, waiting at the node. */
	static void copyVoucher(String from, String to, String node) {
		// pv_copy is created once, empty with plan_voucher's columns, and cleared on every call,
		// so it holds only the row being copied.
		dao().executeBySql("create table if not exists pv_copy as select * from plan_voucher where 1 = 0", new Object[0]);
		dao().executeBySql("delete from pv_copy", new Object[0]);
		dao().executeBySql("insert into pv_copy select * from plan_voucher where id = ?", new Object[] { from });
		// The copy gets the new id as both id and group_no, and '9' is appended to voucher_no to
		// keep it distinct; for example "V001" becomes "V0019".
		dao().executeBySql("update pv_copy set id = ?, group_no = ?, voucher_no = voucher_no || '9'", new Object[] { to, to });
		dao().executeBySql("insert into plan_voucher select * from pv_copy", new Object[0]);
		// Adds a waiting task with status '001' for the copy at the node, taking module_id from
		// the node row and ccid and rcid from the copied voucher. No row is added if the node id
		// is unknown.
		dao().executeBySql("insert into sys_wf_current_tasks (entity_id, node_id, module_id, status, ccid, rcid, create_user, create_date)"
				+ " select ?, n.node_id, n.module_id, '001', v.ccid, v.rcid, '001', '2026-12-01 09:00:00' from sys_wf_node n, plan_voucher v"
				+ " where n.node_id = ? and v.id = ?", new Object[] { to, node, to });
	}
}
