/*
 * Checks actions that screens share: refresh, retrieve, the query-area toggle, print, the two
 * workflow-log actions and a test action. Each test opens its own screen, runs one action through
 * the helpers and then checks either the screen's state or the database. The helpers row and
 * logTable read results back out of a table's data list and out of the log dialog's table.
 */
package com.milatec.plan.audit;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.audit.AuditUi.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.action.*;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanelWithQuery;
import com.milatec.plan.ui.PLBatchAdjustPlanPanel;
import com.milatec.plan.ui.PLCheckPanel;
import com.milatec.plan.ui.action.PLOperationLogAction;
import com.milatec.plan.ui.action.PLRetrieveAction;

/** G20 actions any screen carries: refresh, retrieve, query area, print, the workflow logs, the test action. */
public class GenericActionsTest {

	@After
	public void close() throws Exception {
		closeDialogs();
	}

	@Test
	public void refreshReloadsTheCurrentPage() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		// The remark is changed straight in the database, so only a reload from the database can
		// bring the new value into the row map.
		dao().executeBySql("update plan_voucher set remark = ? where id = ?", new Object[] { "改过", "{PV-004}" });
		run(action(p, "001|004", RefreshAction.class));
		settle();
		assertEquals("改过", row(p.getOperationTable()[0], "{PV-004}").get("remark"));
	}

	@Test
	public void retrieveGoesBackToTheFirstPage() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		// With one row per page, the jump to page 3 only lands there if the list has at least
		// three rows. The jump runs on the event thread because it changes Swing components.
		p.getPageRoller().setPageRows(1);
		SwingUtilities.invokeAndWait(() -> p.getPageRoller().onJump(Integer.valueOf(3)));
		settle();
		assertEquals(3, p.getPageRoller().getCurrentPageIndex());
		run(action(p, "001|004", PLRetrieveAction.class));
		settle();
		assertEquals(1, p.getPageRoller().getCurrentPageIndex());
		// Retrieve resets to page 1 but keeps the page size of 1, so the table holds exactly one
		// row.
		assertEquals(1, p.getOperationTable()[0].getData().size());
	}

	@Test
	public void queryAreaIsHiddenAndShownAgain() throws Exception {
		DisplayPanel p = screen(PLBatchAdjustPlanPanel.class, null);
		Action a = action(p, "001|004", HideQueryAreaAction.class);
		FramePanelWithQuery sheet = (FramePanelWithQuery) p.getSheet();
		// The starting visibility is read rather than assumed, so the test holds whichever way the
		// screen opens. Two runs must toggle the area and then restore it. The action name then
		// reads 隐藏查询 if the area ended visible, and 显示查询 otherwise.
		boolean shown = sheet.getMainQueryArea().isVisible();
		run(a);
		assertEquals(!shown, sheet.getMainQueryArea().isVisible());
		run(a);
		assertEquals(shown, sheet.getMainQueryArea().isVisible());
		assertEquals(shown ? "隐藏查询" : "显示查询", a.getValue(Action.NAME));
	}

	@Test
	public void printShowsTheReportsAndRecordsNothing() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		select(p.getOperationTable()[0], "{PV-004}");
		runPressing(action(p, "001|004", CommonPrintAction.class), "打印成功");
		// This print writes no sys_wf_log row at all for the voucher and leaves it on its check
		// node.
		assertEquals("0", value("select count(*) from sys_wf_log where entity_id = ?", new Object[] { "{PV-004}" }));
		assertEquals("{NODE-CHECK}/001", node("{PV-004}"));
	}

	@Test
	public void bothLogActionsShowTheVoucherWorkflowLog() throws Exception {
		// One NEXT log row is inserted so that each log dialog shows a single known row. Columns 2
		// and 5 are expected to show its operation_name and remark.
		dao().executeBySql("insert into sys_wf_log (log_id, entity_id, log_no, module_id, node_id, status_code, action_type, operation_name,"
				+ " operation_user, operation_date, remark) values (?, ?, 1, ?, ?, '002', 'NEXT', ?, ?, ?, ?)", new Object[] { "{LOG-1}",
				"{PV-004}", "112040001", "{NODE-INPUT}", "送审", "{PL-USER-001}", "2026-12-01 09:00:00", "请审核" });
		DisplayPanel p = screen(PLCheckPanel.class, null);
		select(p.getOperationTable()[0], "{PV-004}");
		Class[] logs = { WFLogAction.class, PLOperationLogAction.class };
		for (int i = 0; i < logs.length; i++) {
			// Each log class opens a dialog that logTable waits for. The dialog is closed before
			// the next class is tried, so the second pass finds only its own dialog.
			start(action(p, "001|004", logs[i]));
			JTable log = logTable();
			assertEquals(1, log.getRowCount());
			assertEquals("送审", log.getValueAt(0, 2));
			assertEquals("请审核", log.getValueAt(0, 5));
			press("关闭");
			answering = true;
			idle();
		}
	}

	@Test
	public void testActionSaysSo() throws Exception {
		final DisplayPanel[] p = new DisplayPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				// openModule runs on the event thread, and any exception it throws is rethrown
				// unchecked so that it fails the test. The panel comes back through a one-element
				// array because a lambda can only write into the contents of an effectively final
				// variable.
				p[0] = (DisplayPanel) PlatformMain.openModule("112040099");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		run(action(p[0], "000", TestAction.class));
		assertTrue(messages.toString().contains("新新增"));
	}

	/**
	 * Searches the table's data list in order for the row map whose id equals the given id. It
	 * returns null when no row matches, so a caller that reads from the result then fails with a
	 * NullPointerException.
	 */
	static Map row(FTable t, String id) {
		for (int i = 0; i < t.getData().size(); i++)
			if (id.equals(((Map) t.getData().get(i)).get("id")))
				return (Map) t.getData().get(i);
		return null;
	}

	/**
	 * Polls all windows up to 100 times, 100 ms apart (about ten seconds), for a showing JDialog
	 * titled 工作流日志. The table is taken as the view of the scroll pane that is the dialog's first
	 * content component; if no such dialog appears in time, an AssertionError is thrown.
	 */
	static JTable logTable() throws Exception {
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			for (int j = 0; j < ws.length; j++)
				if (ws[j].isShowing() && ws[j] instanceof JDialog && "工作流日志".equals(((JDialog) ws[j]).getTitle()))
					return (JTable) ((JScrollPane) ((JDialog) ws[j]).getContentPane().getComponent(0)).getViewport().getView();
			Thread.sleep(100);
		}
		throw new AssertionError("no log");
	}
}
