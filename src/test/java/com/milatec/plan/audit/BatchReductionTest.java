/*
 * End-to-end tests of the batch reduction screen against the seed data. The input action opens a
 * dialog left to the test, and once auto-answering resumes, the query fills its quota table, which
 * is reached by reflection. An amount above a quota's usable money must produce a refusal message,
 * while a smaller amount saves a negative plan voucher waiting at the batch-adjust node. Dialogs
 * are closed after each test.
 */
package com.milatec.plan.audit;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.audit.AuditUi.*;
import static org.junit.Assert.*;

import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLBatchAdjustPlanDialog;
import com.milatec.plan.ui.PLBatchAdjustPlanPanel;
import com.milatec.plan.ui.PLQueryAndTablePanel;
import com.milatec.plan.ui.action.PLBatchAdjustPlanInputAction;

/** G5 batch reduction: entering reductions against the plan quotas, and the check against what can be reduced. */
public class BatchReductionTest {

	@After
	public void close() throws Exception {
		// A dialog left open by a failed test would block later tests; closeDialogs also turns
		// answering back on.
		closeDialogs();
	}

	@Test
	public void reductionIsEnteredAgainstTheQuotaAndAboveItsBalanceRefused() throws Exception {
		DisplayPanel p = screen(PLBatchAdjustPlanPanel.class, null);
		start(action(p, "001|004", PLBatchAdjustPlanInputAction.class));
		// The dialog is found while answering is still off, so the auto-answerer cannot act on it
		// first.
		final FTable quotas = quotas();
		answering = true;
		press("查询");
		// Waits up to about 10 seconds for quota rows; if the table is still empty, get(0) fails
		// the test.
		for (int i = 0; i < 100 && quotas.getData().isEmpty(); i++)
			Thread.sleep(100);
		final Map quota = (Map) quotas.getData().get(0);
		assertEquals("{SUM-651-014} 96000", quota.get("sum_id") + " " + quota.get("canuse_money"));
		SwingUtilities.invokeAndWait(() -> quotas.setRowSelectionInterval(0, 0));
		// 96000.01 is one cent above the usable 96000, so the save must be refused. The
		// auto-answerer records that dialog's text in messages.
		type(quotas, "96000.01");
		press("保存");
		// press returns right after the click, so the sleep gives the save and its message dialog
		// time to happen.
		Thread.sleep(300);
		assertTrue(messages.toString().contains("录入的调减金额超过可调减金额"));
		type(quotas, "5000");
		press("保存");
		Thread.sleep(300);
		// A reduction is stored as a negative plan_money against the quota id in toctrlid, so an
		// entry of 5000 is found as -5000.
		String id = value("select id from plan_voucher where toctrlid = ? and plan_money = -5000", new Object[] { "{SUM-651-014}" });
		assertNotNull(id);
		assertEquals("002 12 263", value("select pl_code || ' ' || set_month || ' ' || billtype_code from plan_voucher where id = ?", new Object[] { id }));
		// The voucher number is checked only for its prefix, which begins with the bill type code
		// 263 asserted just above.
		assertTrue(value("select voucher_no from plan_voucher where id = ?", new Object[] { id }).startsWith("2632026"));
		assertEquals("{NODE-BATCHADJ}/001", node(id));
	}

	@Test
	public void quotaRowsCanBeSeen() throws Exception {
		start(action(screen(PLBatchAdjustPlanPanel.class, null), "001|004", PLBatchAdjustPlanInputAction.class));
		final FTable quotas = quotas();
		answering = true;
		press("查询");
		for (int i = 0; i < 100 && quotas.getData().isEmpty(); i++)
			Thread.sleep(100);
		final JTable j = (JTable) ((JScrollPane) quotas.getComponent(0)).getViewport().getView();
		final int[] shown = new int[1];
		// The empty call lets pending layout events run before the visible area is measured.
		SwingUtilities.invokeAndWait(() -> {});
		// Rows shown = visible height / row height with integer division; for example 60 px with
		// 20 px rows gives 3. A viewport shorter than one row gives 0 and fails the check.
		SwingUtilities.invokeAndWait(() -> shown[0] = j.getVisibleRect().height / j.getRowHeight());
		assertTrue("rows shown: " + shown[0], shown[0] >= 1);
	}

	@Test
	public void plansShowPlanColumnsAndBillsBillColumns() throws Exception {
		DisplayPanel p = screen(PLBatchAdjustPlanPanel.class, null);
		// Column 1 shows voucher_no for plans in the default state and bill_no for bills in state
		// 002.
		assertEquals("voucher_no", p.getOperationTable()[0].getColumnModel().getColumn(1).getId());
		state(p, "002");
		assertEquals("bill_no", p.getOperationTable()[0].getColumnModel().getColumn(1).getId());
	}

	/** Types the reduction into the first quota's 调减金额 cell. */
	static void type(final FTable t, final String money) throws Exception {
		final boolean[] edited = new boolean[1];
		SwingUtilities.invokeAndWait(() -> {
			JTable j = (JTable) ((JScrollPane) t.getComponent(0)).getViewport().getView();
			for (int c = 0; c < j.getColumnCount(); c++)
				if ("minus_money".equals(t.getColumnModel().getColumn(c).getId()) && j.editCellAt(0, c)) {
					((JTextField) j.getEditorComponent()).setText(money);
					edited[0] = j.getCellEditor().stopCellEditing();
				}
		});
		assertTrue("no editable 调减金额 column", edited[0]);
	}

	static FTable quotas() throws Exception {
		// qtPanelTop is private, so it is read by reflection from the dialog once window finds it
		// showing.
		java.lang.reflect.Field f = PLBatchAdjustPlanDialog.class.getDeclaredField("qtPanelTop");
		f.setAccessible(true);
		return ((PLQueryAndTablePanel) f.get(window(PLBatchAdjustPlanDialog.class))).getSingleListPanel().getTable();
	}
}
