/*
 * Drives the bill screens from the test thread. State switches and row selection run on the Swing
 * event thread. An action that opens a file chooser or dialog is answered by a daemon thread that
 * polls the open windows: run starts it before the action and joins it afterwards. export and
 * exchange give each run a new temporary folder, whose files the tests read back through text or
 * only.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;

/** Steps the bill tests share: switch the state, select rows, answer the file chooser or dialog an action opens. */
final class Bills {

	/**
	 * Sets the panel's state combo on the event thread, with settle called both before and after
	 * the change.
	 */
	static void state(final DisplayPanel p, final String state) throws Exception {
		settle();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				p.getCmbState().setValue(state);
			}
		});
		settle();
	}

	/** Waits until a row with the value shows, then selects the rows with the values. */
	static List select(final FTable t, final String key, final String... values) throws Exception {
		settle();
		// Polls up to 100 times at 100 ms, about ten seconds, until the first value appears in the
		// data. If it never does, the selection below still runs on whatever rows exist. values
		// must hold at least one entry, since values[0] is read.
		for (int i = 0; i < 100 && find(t, key, values[0]) < 0; i++)
			Thread.sleep(100);
		final List vs = Arrays.asList(values);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Rows are matched in model order and each index is converted to its view index,
				// so a sorted table still selects the right lines.
				JTable jt = table(t);
				jt.clearSelection();
				List d = t.getData();
				for (int i = 0; i < d.size(); i++)
					if (vs.contains(((Map) d.get(i)).get(key)))
						jt.addRowSelectionInterval(jt.convertRowIndexToView(i), jt.convertRowIndexToView(i));
			}
		});
		// Read after invokeAndWait has returned, so the selection is complete.
		return t.getSelectedData();
	}

	/**
	 * Returns the data index of the first row whose key equals value, or -1 when no row matches or
	 * no data is loaded; value must not be null.
	 */
	static int find(FTable t, String key, String value) throws Exception {
		idle();
		List d = t.getData();
		for (int i = 0; d != null && i < d.size(); i++)
			if (value.equals(((Map) d.get(i)).get(key)))
				return i;
		return -1;
	}

	/** Runs the action, choosing a new directory in its file chooser; returns the files written there. */
	static java.io.File[] export(DisplayPanel p, String state, Class action) throws Exception {
		// A fresh folder per call keeps older files out of the result; it becomes the file
		// chooser's answer.
		java.io.File dir = java.nio.file.Files.createTempDirectory("bills").toFile();
		run(action(p, state, action), dir);
		return dir.listFiles();
	}

	/** A new exchange folder for the exchange stand-in; returns the folder of this year's files. */
	static java.io.File exchange() throws Exception {
		java.io.File dir = java.nio.file.Files.createTempDirectory("exchange").toFile();
		// Points PAY_EXCHANGE_DIR at a new temporary folder, so each test reads only what its own
		// upload wrote.
		dao().executeBySql("update sys_userpara set chr_value = ? where chr_code = 'PAY_EXCHANGE_DIR'", new Object[] { dir.getPath() });
		// The subfolder is named by the current year and is created before the action writes into
		// it.
		java.io.File year = new java.io.File(dir, String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
		year.mkdirs();
		return year;
	}

	/** The text of the only file of the folder. */
	static String only(java.io.File dir) throws Exception {
		// Fails unless exactly one file was written; that file is read as GBK.
		org.junit.Assert.assertEquals(1, dir.listFiles().length);
		return text(dir.listFiles()[0], "GBK");
	}

	static String text(java.io.File f, String charset) throws Exception {
		// Carriage returns are dropped so assertions can match lines with \n, whatever line ends
		// the writer used.
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), charset).replace("\r", "");
	}

	/** Runs the action, picking the file in the file chooser it opens, or pressing the buttons of these titles in its dialog. */
	static void run(javax.swing.Action action, Object fileOrButton) throws Exception {
		Thread th = answer(fileOrButton);
		// answering stays on only for a list of titles; it is set again after the join and by the
		// answerer once it has answered.
		answering = !(fileOrButton instanceof String[]);
		com.milatec.plan.PlanTestSupport.run(action);
		// Waits at most 60 seconds, the same span as the answerer's 600 polls of 100 ms.
		th.join(60000);
		answering = true;
		idle();
	}

	/**
	 * Each pass scans every window on the event thread. A File goes to the first JFileChooser, set
	 * as the selected file and approved; a title clicks the matching button. Any exception,
	 * interrupts included, ends the thread quietly.
	 */
	private static Thread answer(final Object answer) {
		Thread th = new Thread() {
			public void run() {
				for (int i = 0; i < 600; i++)
					try {
						Thread.sleep(100);
						final boolean[] done = new boolean[1];
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (java.awt.Window w : java.awt.Window.getWindows()) {
									Object a = answer instanceof String[] ? ((String[]) answer)[0] : answer;
									Component c = w.isShowing() ? find(w, a) : null;
									// With {"A","B","C"}, A is clicked, then B is looked up and
									// clicked, then C is looked up and clicked below. If B is not
									// shown yet, c is null and the next pass starts again from A.
									for (int j = 1; c != null && answer instanceof String[] && j < ((String[]) answer).length; j++) {
										((javax.swing.AbstractButton) c).doClick();
										c = find(w, ((String[]) answer)[j]);
									}
									// done limits a pass to one answer, even when several windows
									// match.
									if (c instanceof JFileChooser && !done[0]) {
										((JFileChooser) c).setSelectedFile((java.io.File) answer);
										((JFileChooser) c).approveSelection();
										done[0] = true;
									} else if (c != null && !done[0]) {
										((javax.swing.AbstractButton) c).doClick();
										done[0] = true;
									}
								}
							}
						});
						if (done[0]) {
							answering = true;
							return;
						}
					} catch (Exception e) {
						return;
					}
			}
		};
		// Daemon, so a poller left over from a failed test does not keep the JVM alive.
		th.setDaemon(true);
		th.start();
		return th;
	}

	/**
	 * Depth-first search: for a File, the first JFileChooser; otherwise the first button whose
	 * text equals the answer. Returns null when nothing matches.
	 */
	private static Component find(Container c, Object answer) {
		for (Component x : c.getComponents()) {
			if (answer instanceof java.io.File ? x instanceof JFileChooser
					: x instanceof javax.swing.AbstractButton && answer.equals(((javax.swing.AbstractButton) x).getText()))
				return x;
			if (x instanceof Container && find((Container) x, answer) != null)
				return find((Container) x, answer);
		}
		return null;
	}

	private static JTable table(Container c) {
		for (Component x : c.getComponents()) {
			if (x instanceof JTable)
				return (JTable) x;
			if (x instanceof Container && table((Container) x) != null)
				return table((Container) x);
		}
		return null;
	}

	static List rowsOf(String sql, Object... params) {
		return dao().findBySql(sql, params);
	}
}
