package com.milatec.plan;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

/**
 * What the tests share: the program joined as its start joins it (the Spring context of plan-local.xml on the
 * in-memory database the build names, the seed's user signed in, screens opened through the host), and a
 * person at the keyboard: modal dialogs are answered with their yes/OK button and their texts kept.
 * Each test class runs in a JVM of its own (surefire reuseForks=false), so it starts from the seed.
 */
public class PlanTestSupport {

	/** Texts of the dialogs answered so far. */
	public static final List messages = new ArrayList();

	/** Dialogs a test wants to handle itself are left alone while this is set. */
	public static volatile boolean answering = true;

	static {
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					PlatformMain.signIn();
					Global.mainFrame = new JFrame();
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Thread t = new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
						if (answering)
							SwingUtilities.invokeAndWait(new Runnable() {
								public void run() {
									answerDialogs();
								}
							});
					} catch (Exception e) {
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	public static GeneralDAO dao() {
		return (GeneralDAO) SessionUtil.getServerBean("generalDAO");
	}

	public static Object bean(String name) {
		return SessionUtil.getServerBean(name);
	}

	/** One value of the first row of a query. */
	public static String value(String sql, Object[] params) {
		List rows = dao().findBySql(sql, params);
		return rows.isEmpty() ? null : (String) ((Map) rows.get(0)).values().iterator().next();
	}

	/** Opens the first module configured with the screen class, as the host does. */
	public static FModulePanel open(final Class screen) throws Exception {
		final FModulePanel[] panel = new FModulePanel[1];
		final Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					String id = value("select min(module_id) from sys_module where class_name = ?", new Object[] { screen.getName() });
					panel[0] = PlatformMain.openModule(id);
				} catch (Exception e) {
					error[0] = e;
				}
			}
		});
		if (error[0] != null)
			throw error[0];
		return panel[0];
	}

	/** Waits until the table shows at least the rows, and returns its rows. */
	public static List rows(FTable table, int atLeast) throws Exception {
		List data = null;
		for (int i = 0; i < 150; i++) {
			idle();
			data = table.getData();
			if (data != null && data.size() >= atLeast)
				break;
			Thread.sleep(100);
		}
		return data;
	}

	/** The toolbar action of the state whose class is the one given. */
	public static Action action(FModulePanel panel, String state, Class actionClass) {
		for (Iterator it = panel.getActions(state).iterator(); it.hasNext();) {
			Action a = (Action) it.next();
			if (a.getClass() == actionClass)
				return a;
		}
		throw new IllegalStateException(actionClass.getName() + " is not on state " + state + " of " + panel.getModuleID());
	}

	/** Clicks the action as its toolbar button does, and waits until it and the dialogs it opened are done. */
	public static void run(final Action action) throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				action.actionPerformed(new ActionEvent(action, ActionEvent.ACTION_PERFORMED, ""));
			}
		});
		idle();
	}

	/**
	 * Waits until the screens' loader threads are done and what they loaded is shown. A state switch waits for it before
	 * and after: a loader of the old state that ends after the new state's would put the old list back.
	 */
	public static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			for (int k = 0; k < 300 && loading(); k++)
				Thread.sleep(100);
		}
		idle();
	}

	/** A thread of the program's own classes (a screen's loader) is still running. */
	static boolean loading() {
		for (Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
			Class c = it.next().getClass();
			if (c.getName().startsWith("com.milatec.plan.") && !c.getProtectionDomain().getCodeSource().getLocation().getPath().contains("test-classes"))
				return true;
		}
		return false;
	}

	/** Waits until the event queue has nothing left and no dialog is open. */
	public static void idle() throws Exception {
		for (int i = 0; i < 300; i++) {
			final boolean[] open = new boolean[1];
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Window[] ws = Window.getWindows();
					for (int j = 0; j < ws.length; j++)
						open[0] |= ws[j] instanceof Dialog && ws[j].isShowing();
				}
			});
			if (!open[0])
				return;
		}
	}

	static void answerDialogs() {
		Window[] ws = Window.getWindows();
		for (int i = 0; i < ws.length; i++) {
			if (!(ws[i] instanceof Dialog) || !ws[i].isShowing() || !((Dialog) ws[i]).isModal())
				continue;
			StringBuffer text = new StringBuffer();
			AbstractButton yes = hasInput(ws[i]) ? null : find(ws[i], text);
			if (yes == null)
				continue;
			messages.add(text.toString());
			yes.doClick();
		}
	}

	/** A dialog with a field to fill in is left to the test. */
	private static boolean hasInput(Container c) {
		Component[] cs = c.getComponents();
		boolean input = false;
		for (int i = 0; i < cs.length && !input; i++)
			input = cs[i] instanceof JTextComponent ? ((JTextComponent) cs[i]).isEditable() && cs[i].isShowing()
					: cs[i] instanceof Container && hasInput((Container) cs[i]);
		return input;
	}

	/** Collects the dialog's texts; returns its yes/OK button. */
	private static AbstractButton find(Container c, StringBuffer text) {
		AbstractButton yes = null;
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			if (cs[i] instanceof JLabel)
				text.append(((JLabel) cs[i]).getText()).append(' ');
			if (cs[i] instanceof AbstractButton && yes == null) {
				String t = ((AbstractButton) cs[i]).getText();
				if ("是".equals(t) || "确定".equals(t) || "OK".equals(t) || "Yes".equals(t))
					yes = (AbstractButton) cs[i];
			}
			if (cs[i] instanceof Container) {
				AbstractButton b = find((Container) cs[i], text);
				if (b != null && yes == null)
					yes = b;
			}
		}
		return yes;
	}
}
