/*
 * Walks the plan audit screen through its actions in name order, so each later test sees the
 * database state that earlier ones leave. Test a audits {PV-004} and undoes it, and b returns
 * {PV-005} and undoes that. Test c expects the undo to refuse when nothing is selected, and the d
 * tests print and modify in place. Test e adds a licensed action through the sys_action tables, f
 * opens the detail dialog by a double-click, and g lays the screen out in a frame. Private dialog
 * fields are read through reflection to reach the December field and the quota panel.
 */
package com.milatec.plan.audit;

import static com.milatec.plan.PlanTestSupport.*;
import static org.junit.Assert.*;

import static com.milatec.plan.audit.AuditUi.*;

import java.math.BigDecimal;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.InputPanel;
import com.milatec.plan.ui.PLAscendPanel;
import com.milatec.plan.ui.PLCheckPanel;
import com.milatec.plan.ui.PLDetailDialog;
import com.milatec.plan.ui.PLDetailInputDialog;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.ui.action.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
/** G3 plan audit on PLCheckPanel: audit, return and their undo, modify during audit, detail print, the licence refusal. */
public class PlanCheckTest {

	@After
	public void close() throws Exception {
		closeDialogs();
	}

	@Test
	public void a_checkMovesOnAndItsUndoBringsBack() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		FTable t = p.getOperationTable()[0];
		select(t, "{PV-004}");
		// After the audit the voucher sits on the reply node with status 001, and state 002 must
		// list it, which is why the undo is run from that state.
		runPressing(action(p, "001|004", PLCheckAction.class), "确定");
		assertEquals("{NODE-REPLY}/001", node("{PV-004}"));
		assertTrue(messages.toString().contains("计划审核成功"));
		state(p, "002");
		assertTrue(ids(t.getData()).contains("{PV-004}"));
		select(t, "{PV-004}");
		run(action(p, "002", PLCheckCancelAction.class));
		assertEquals("{NODE-CHECK}/001", node("{PV-004}"));
		// The undo must also remove the completed-task row for the check node, not only move the
		// voucher back.
		assertEquals("0", value("select count(*) from sys_wf_complete_tasks where entity_id = ? and node_id = ?", new Object[] { "{PV-004}", "{NODE-CHECK}" }));
	}

	@Test
	public void b_returnGoesBackAndItsUndoBringsBack() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		FTable t = p.getOperationTable()[0];
		select(t, "{PV-005}");
		runPressing(action(p, "001|004", PLBackAction.class), "确定");
		// Return sends the voucher to the input node with status 004 and records a BACK log whose
		// remark is 审核不通过.
		assertEquals("{NODE-INPUT}/004", node("{PV-005}"));
		assertEquals("审核不通过", value("select remark from sys_wf_log where entity_id = ? and action_type = 'BACK'", new Object[] { "{PV-005}" }));
		state(p, "002");
		assertTrue(ids(t.getData()).contains("{PV-005}"));
		select(t, "{PV-005}");
		run(action(p, "002", PLBackCancelAction.class));
		assertEquals("{NODE-CHECK}/001", node("{PV-005}"));
		assertTrue(messages.toString().contains("撤销成功"));
	}

	@Test
	public void c_cancelNeedsASelectedRow() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		state(p, "002");
		// messages is cleared so the assertion sees only what this action reports.
		messages.clear();
		run(action(p, "002", PLCheckCancelAction.class));
		assertTrue(messages.toString().contains("请选择要撤销的审核信息"));
		// With no row selected the undo changes nothing, so {PV-007} stays on the reply node.
		assertEquals("{NODE-REPLY}/001", node("{PV-007}"));
	}

	@Test
	public void d_realPrintRecordsAStepWithoutMoving() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		select(p.getOperationTable()[0], "{PV-006}");
		// Detail print adds a log row named 明细打印 with remark 计划明细打印, but it leaves the voucher on
		// the check node with status 001.
		runPressing(action(p, "001|004", PLRealPrintAction.class), "打印成功");
		assertEquals("{NODE-CHECK}/001", node("{PV-006}"));
		assertEquals("计划明细打印", value("select remark from sys_wf_log where entity_id = ? and operation_name = ?", new Object[] { "{PV-006}", "明细打印" }));
	}

	@Test
	public void d_modifyDuringAuditKeepsTheAmountLockedUnderAuditFlag0() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		select(p.getOperationTable()[0], "{PV-006}");
		start(action(p, "001|004", PLCheckModifyAction.class));
		// directPanel is private, so it is made accessible and read from the open
		// PLDetailInputDialog.
		java.lang.reflect.Field f = PLDetailInputDialog.class.getDeclaredField("directPanel");
		f.setAccessible(true);
		FDecimalField december = ((InputPanel) f.get(window(PLDetailInputDialog.class))).getItemByMonth(12, true);
		// The December field is expected to be read-only and already hold 120000.
		// stripTrailingZeros followed by toPlainString turns a value such as 120000.00 into
		// 120000, so the scale of the value does not matter.
		assertFalse(december.isEditable());
		assertEquals("120000", new BigDecimal(december.getValue().toString()).stripTrailingZeros().toPlainString());
		answering = true;
		press("保存");
		closeDialogs();
		assertTrue(messages.toString().contains("信息修改成功"));
		// compareTo ignores scale, so 120000.00 read back from the database counts as equal.
		// Saving must also keep the voucher on its node and leave its ccid codes unchanged.
		assertEquals(0, new BigDecimal("120000").compareTo(new BigDecimal(value("select plan_money from plan_voucher where id = ?", new Object[] { "{PV-006}" }))));
		assertEquals("{NODE-CHECK}/001", node("{PV-006}"));
		assertEquals("30101/001001001/2026001", value("select c.bsi_code || '/' || c.bi_code || '/' || c.file_code from plan_voucher v, gl_ccids c"
				+ " where c.ccid = v.ccid and v.id = ?", new Object[] { "{PV-006}" }));
	}

	@Test
	public void d_modifyTakesOnePlanOnly() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		// Two rows are selected so the modify action refuses with a message instead of editing.
		select(p.getOperationTable()[0], "{PV-004}", "{PV-006}");
		messages.clear();
		run(action(p, "001|004", PLCheckModifyAction.class));
		assertTrue(messages.toString(), messages.toString().contains("只能选择一条数据进行修改"));
	}

	@Test
	public void e_licensedActionIsRefused() throws Exception {
		// Three rows make the screen carry an extra audit action: a sys_action row whose param is
		// license@true, a button on module 112040002, and a link that shows that button under
		// status 001|004.
		dao().executeBySql("insert into sys_action (action_id, action_code, action_name, enabled, class_name, param, action_type, sys_id)"
				+ " values (?, ?, ?, 1, ?, ?, ?, ?)", new Object[] { "{ACT-LIC}", "900", "审核", PLCheckAction.class.getName(), "license@true", "NEXT", "PLAN" });
		dao().executeBySql("insert into sys_button (button_id, action_id, module_id, display_order, display_title) values (?, ?, ?, ?, ?)",
				new Object[] { "{BTN-LIC}", "{ACT-LIC}", "112040002", 99, "审核" });
		dao().executeBySql("insert into sys_module_status_button (module_id, status_id, button_id) values (?, ?, ?)",
				new Object[] { "112040002", "001|004", "{BTN-LIC}" });
		DisplayPanel p = screen(PLCheckPanel.class, null);
		select(p.getOperationTable()[0], "{PV-006}");
		Action licensed = null;
		// The extra action is picked out as the one whose license parameter equals true. If none
		// matches, licensed stays null.
		for (Iterator it = p.getActions("001|004").iterator(); it.hasNext();) {
			CommonAction a = (CommonAction) it.next();
			if ("true".equals(a.getParameter("license")))
				licensed = a;
		}
		messages.clear();
		// The licensed run must be refused and must leave {PV-006} on the check node.
		run(licensed);
		assertEquals("{NODE-CHECK}/001", node("{PV-006}"));
		assertTrue(messages.toString(), messages.toString().contains("没有检索到合法的license"));
	}

	@Test
	public void f_doubleClickShowsThePlanDetailWithItsQuota() throws Exception {
		DisplayPanel p = screen(PLCheckPanel.class, null);
		FTable t = p.getOperationTable()[0];
		select(t, "{PV-004}");
		final JTable j = (JTable) ((JScrollPane) t.getComponent(0)).getViewport().getView();
		// A MOUSE_CLICKED event with a click count of 2 at (5,5) is posted with invokeLater, which
		// returns without waiting, so the test thread can go on to find the detail dialog.
		SwingUtilities.invokeLater(() -> j.dispatchEvent(new java.awt.event.MouseEvent(j, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
		java.lang.reflect.Field f = PLDetailDialog.class.getDeclaredField("balancePanel");
		f.setAccessible(true);
		PLAscendPanel quota = (PLAscendPanel) f.get(window(PLDetailDialog.class));
		// The quota panel's first component is a scroll pane whose view is the tab pane; exactly
		// one tab, 单位指标, is expected.
		JTabbedPane tabs = (JTabbedPane) ((JScrollPane) quota.getComponent(0)).getViewport().getView();
		assertEquals(1, tabs.getTabCount());
		assertEquals("单位指标", tabs.getTitleAt(0));
	}

	@Test
	public void g_sideTablesEachGetTheirHeightAt1280x900() throws Exception {
		final DisplayPanel p = screen(PLCheckPanel.class, null);
		final javax.swing.JFrame frame = new javax.swing.JFrame();
		// The panel is put in a 1280 by 900 frame on the event thread. The check then needs the
		// first three explain-area components stacked top to bottom without overlap, with the
		// middle one of non-zero height.
		SwingUtilities.invokeAndWait(() -> {
			frame.add(p);
			frame.setSize(1280, 900);
			frame.setVisible(true);
			frame.validate();
		});
		settle();
		java.awt.Component[] c = ((com.milatec.plan.common.ui.SingleListWithExplain) p.getPanel()).getExplainArea().getComponents();
		assertTrue(c[0].getY() + c[0].getHeight() <= c[1].getY() && c[1].getHeight() > 0 && c[1].getY() + c[1].getHeight() <= c[2].getY());
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}
}
