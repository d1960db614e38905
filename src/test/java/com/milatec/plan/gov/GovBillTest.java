/*
 * Tests the bill actions on the procurement bill screen and how the workflow task of each bill's
 * detail voucher follows the bill. It covers send and cancel, audit, delete, month and money
 * edits, search by office and method confirmation. Each test reopens the panel and clears
 * messages. NAME_ASCENDING runs the methods in name order (a0 before a_, Every before The), so a
 * later test sees bills as earlier ones left them. task counts a detail voucher's current tasks: 1
 * while it waits, 0 once it has moved on.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLCheckAdvice;
import com.milatec.plan.ui.PLGovBillModifyMoneyDialog;
import com.milatec.plan.ui.PLGovBillPanel;
import com.milatec.plan.ui.PLSearchByMBDialog;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.plan.ui.action.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
/** G12: procurement bills on their screen; the details' workflow task moves with the bill. */
public class GovBillTest {
	DisplayPanel p;
	FTable bills;

	@Before
	public void open() throws Exception {
		p = (DisplayPanel) com.milatec.plan.PlanTestSupport.open(PLGovBillPanel.class);
		bills = p.getOperationTable()[0];
		messages.clear();
	}

	static String task(String pv) {
		// The count comes back as text, so it is compared with "0" or "1".
		return value("select count(*) from sys_wf_current_tasks where entity_id = ?", new Object[] { pv });
	}

	@Test
	public void d_sendForAuditEndsTheDetailTaskAndCancelBringsItBack() throws Exception {
		pick(bills, "id", "{GOVBILL-002}");
		run(action(p, "001|004", PLGovBillSendAuditAction.class));
		// Sending must end the detail's current task and add exactly one completed task for it.
		assertEquals(messages.toString(), "0", task("{PV-032}"));
		assertEquals("1", value("select count(*) from sys_wf_complete_tasks where entity_id = ?", new Object[] { "{PV-032}" }));
		// After switching the panel to state 002 the bill is picked again, and the cancel action
		// is looked up under that state.
		state(p, "002");
		pick(bills, "id", "{GOVBILL-002}");
		run(action(p, "002", PLGovBillCancelSendAuditAction.class));
		assertEquals(messages.toString(), "1", task("{PV-032}"));
	}

	@Test
	public void a_sendWithMethodRefusesABillWithoutProcurementMethod() throws Exception {
		pick(bills, "id", "{GOVBILL-001}", "{GOVBILL-002}");
		run(action(p, "001|004", PLGovBillSendAuditWithGppAction.class));
		// The refusal must contain the bill number asserted, and {PV-031} keeps its current task.
		assertTrue(messages.toString(), messages.toString().contains("2712026000002"));
		assertEquals("1", task("{PV-031}"));
	}

	@Test
	public void f_deleteRemovesTheBillAndItsDetails() throws Exception {
		// A current task is inserted for {PV-033} and the list refreshed, so the delete has a task
		// to remove along with the voucher.
		dao().executeBySql("insert into sys_wf_current_tasks (entity_id, node_id, module_id, status, ccid, rcid) values (?, ?, ?, ?, ?, ?)",
				new Object[] { "{PV-033}", "{NODE-GOV}", "112040015", "001", "{CCID-012}", "{RCID-ALL}" });
		run(action(p, "001|004", com.milatec.plan.common.action.RefreshAction.class));
		pick(bills, "id", "{GOVBILL-003}");
		run(action(p, "001|004", PLGovBillDeleteAction.class));
		assertNull(value("select id from plan_gov_bill where id = ?", new Object[] { "{GOVBILL-003}" }));
		assertNull(value("select id from plan_voucher where id = ?", new Object[] { "{PV-033}" }));
		assertEquals("0", task("{PV-033}"));
	}

	@Test
	public void e_auditTakesTheAdviceTyped() throws Exception {
		pick(bills, "id", "{GOVBILL-001}");
		click(action(p, "001|004", PLGovBillAuditAction.class));
		Window w = window(PLCheckAdvice.class);
		type(w, 0, "同意采购");
		press(w, "确定");
		idle();
		assertEquals(messages.toString(), "0", task("{PV-031}"));
		assertEquals("1", value("select count(*) from sys_wf_log where entity_id = ? and remark like ?", new Object[] { "{PV-031}", "%同意采购%" }));
	}

	@Test
	public void b_modifyMonthSavesTheEditedMonth() throws Exception {
		pick(bills, "id", "{GOVBILL-001}");
		edt(() -> {
			javax.swing.JTable j = (javax.swing.JTable) find(bills, javax.swing.JTable.class);
			// The set_month column is located by id in the FTable's column model, and that index
			// is used on the inner JTable. Stopping the cell editor commits the typed 11 before
			// the action runs.
			for (int c = 0; c < j.getColumnCount(); c++)
				if ("set_month".equals(bills.getColumnModel().getColumn(c).getId()) && j.editCellAt(j.getSelectedRow(), c)) {
					((javax.swing.JTextField) j.getEditorComponent()).setText("11");
					j.getCellEditor().stopCellEditing();
				}
		});
		run(action(p, "001|004", PLGovBillModifyBillMonthAction.class));
		assertEquals(messages.toString(), "11", value("select set_month from plan_gov_bill where id = ?", new Object[] { "{GOVBILL-001}" }));
	}

	@Test
	public void b_modifyMonthSavesEverySelectedBill() throws Exception {
		// The returned row maps are changed in place, without the cell editor, so the action must
		// read the month from the rows themselves.
		for (Object row : pick(bills, "id", "{GOVBILL-001}", "{GOVBILL-002}"))
			((java.util.Map) row).put("set_month", "10");
		run(action(p, "001|004", PLGovBillModifyBillMonthAction.class));
		assertEquals(messages.toString(), "10", value("select set_month from plan_gov_bill where id = ?", new Object[] { "{GOVBILL-001}" }));
		assertEquals(messages.toString(), "10", value("select set_month from plan_gov_bill where id = ?", new Object[] { "{GOVBILL-002}" }));
	}

	@Test
	public void c_detailMoneySetsTheBillTotalToTheSelectedDetails() throws Exception {
		pick(bills, "id", "{GOVBILL-001}");
		((java.util.Map) pick(p.getOperationTable()[1], "id", "{PV-031}").get(0)).put("plan_money", "250000");
		run(action(p, "001|004", PLGovBillModifyDetailMoneyAndMonthAction.class));
		assertEquals(messages.toString(), 250000, money("plan_gov_bill", "{GOVBILL-001}"), 0.001);
	}

	@Test
	public void cm_lowerDetailMoneyLowersTheBillAndRefusesARaise() throws Exception {
		pick(bills, "id", "{GOVBILL-002}");
		pick(p.getOperationTable()[1], "id", "{PV-032}");
		click(action(p, "001|004", PLGovBillModifyMoneyAction.class));
		Window w = window(PLGovBillModifyMoneyDialog.class);
		type(w, 0, "60000");
		press(w, "确定");
		// 60000 is a raise: the dialog must stay open with this message. The 40000 that follows
		// must lower both the voucher and the bill.
		assertTrue(messages.toString(), w.isShowing() && messages.toString().contains("只能小于原金额"));
		type(w, 0, "40000");
		press(w, "确定");
		idle();
		assertEquals(40000, money("plan_voucher", "{PV-032}"), 0.001);
		assertEquals(40000, money("plan_gov_bill", "{GOVBILL-002}"), 0.001);
	}

	@Test
	public void a0_searchByOfficeListsTheBillsOfItsUnits() throws Exception {
		// Three bills are expected before the search; the loop below waits up to ten seconds for
		// the filtered list to hold one.
		rows(bills, 3);
		click(action(p, "001|004", PLSearchByMBAction.class));
		Window w = window(PLSearchByMBDialog.class);
		edt(() -> ((FTreeAssistInput) find(w, FTreeAssistInput.class)).setValue("{MB-02}"));
		press(w, "确定");
		for (int i = 0; i < 100 && bills.getData().size() != 1; i++)
			Thread.sleep(100);
		// Only {GOVBILL-001} may remain after filtering by {MB-02}.
		assertEquals("[{GOVBILL-001}]", bills.getData().stream().map(r -> ((java.util.Map) r).get("id")).collect(java.util.stream.Collectors.toList()).toString());
	}

	static double money(String table, String id) {
		// table is pasted into the SQL; callers pass plan_gov_bill or plan_voucher. A missing row
		// makes parseDouble fail on null.
		return Double.parseDouble(value("select plan_money from " + table + " where id = ?", new Object[] { id }));
	}

	@Test
	public void e_confirmMethodSavesItAndPassesTheBill() throws Exception {
		// The method's id, code and name are put into the selected row's map before the action, so
		// the action has to take the method from the row.
		java.util.Map row = (java.util.Map) pick(bills, "id", "{GOVBILL-002}").get(0);
		row.put("gpp_id", "{GPP-03}");
		row.put("gpp_code", "03");
		row.put("gpp_name", "询价");
		click(action(p, "001|004", PLGovBillConfirmGPPNewAction.class));
		Window w = window(PLCheckAdvice.class);
		type(w, 0, "方式确认");
		press(w, "确定");
		idle();
		assertEquals(messages.toString(), "03", value("select gpp_code from plan_gov_bill where id = ?", new Object[] { "{GOVBILL-002}" }));
		// Confirming the method must also pass the bill on, ending the detail's current task.
		assertEquals("0", task("{PV-032}"));
	}
}
