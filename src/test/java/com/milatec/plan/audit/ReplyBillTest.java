/*
 * Runs the reply screen in name order. Test a generates checked bills, b prints and registers one
 * of them and undoes each step, c undoes generation of the other bill, and d issues a bill for a
 * further voucher in one action. bill() follows a voucher's checked_bill_id and billValue reads
 * one column of that bill, so both return null once the link is cleared.
 */
package com.milatec.plan.audit;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.audit.AuditUi.*;
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLReplyPanel;
import com.milatec.plan.ui.action.*;

/** G4 reply (checked) bills on PLReplyPanel: generation grouped by the bill type's elements, print, register, their undo. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ReplyBillTest {

	static String bill(String pv) {
		return value("select checked_bill_id from plan_voucher where id = ?", new Object[] { pv });
	}

	/**
	 * The column name is joined straight into the SQL text, so only column names written in this
	 * class are passed.
	 */
	static String billValue(String column, String pv) {
		return value("select " + column + " from plan_checked_bill where id = ?", new Object[] { bill(pv) });
	}

	@After
	public void close() throws Exception {
		closeDialogs();
	}

	@Test
	public void a_generationGroupsVouchersByTheBillElements() throws Exception {
		// {PV-907} is copied from {PV-007} onto the reply node, so the two share the bill elements
		// and fall into one bill of 50000. {PV-009} gets its own bill of 12000; the two bills are
		// numbered 12 and 13.
		copyVoucher("{PV-007}", "{PV-907}", "{NODE-REPLY}");
		DisplayPanel p = screen(PLReplyPanel.class, null);
		FTable t = p.getOperationTable()[0];
		select(t, "{PV-007}", "{PV-907}", "{PV-009}");
		run(action(p, "001|004", PLCreateReplyBillAction.class));
		assertTrue(messages.toString().contains("下达成功"));
		assertEquals(bill("{PV-007}"), bill("{PV-907}"));
		assertEquals("50000", billValue("plan_money", "{PV-007}"));
		assertEquals("12000", billValue("plan_money", "{PV-009}"));
		assertEquals("2212026000012", billValue("bill_no", "{PV-007}"));
		assertEquals("2212026000013", billValue("bill_no", "{PV-009}"));
		assertEquals("财政授权支付/中国人民银行苏州市中心支行/市实验小学零余额账户/市财政局零余额清算户",
				value("select pk_name || '/' || cb_name || '/' || bap_name || '/' || bac_name from vw_plan_checked_bill where id = ?", new Object[] { bill("{PV-007}") }));
		// Vouchers put on a bill move to the agent node, while {PV-008}, which was not selected,
		// stays on the reply node.
		assertEquals("{NODE-AGENT}/001", node("{PV-907}"));
		assertEquals("{NODE-REPLY}/001", node("{PV-008}"));
	}

	@Test
	public void b_printAndRegisterWithTheirUndo() throws Exception {
		DisplayPanel p = screen(PLReplyPanel.class, "002");
		FTable t = p.getOperationTable()[0];
		String id = bill("{PV-009}");
		select(t, id);
		runPressing(action(p, "002", PLReplyPrintAction.class), "打印成功");
		assertNotNull(value("select print_date from plan_checked_bill where id = ?", new Object[] { id }));
		// The three actions run in this order on the same bill, which is selected again before
		// each: undo print, register, undo register. The log must show all four steps including
		// the earlier print. The message list still holds a's message as its first entry, so it is
		// not cleared between these tests.
		Class[] undoThenRegister = { PLReplyPrintCancelAction.class, PLReplyRegisterAction.class, PLReplyRegisterCancelAction.class };
		for (int i = 0; i < undoThenRegister.length; i++) {
			select(t, id);
			run(action(p, "002", undoThenRegister[i]));
		}
		assertEquals("打印,撤销打印,登记,撤销登记", value("select listagg(operation_name, ',') within group (order by log_no) from sys_wf_log"
				+ " where entity_id = ? and action_type is null", new Object[] { "{PV-009}" }));
		assertEquals("[<html>下达成功!</html> , <html>打印成功</html> , <html>撤销打印成功</html> , <html>登记成功</html> , <html>撤销成功</html> ]",
				messages.toString());
	}

	@Test
	public void c_undoGenerationBringsTheVouchersBack() throws Exception {
		// The id is read before the undo, which clears the link from both vouchers of that bill.
		String id = bill("{PV-007}");
		DisplayPanel p = screen(PLReplyPanel.class, "002");
		FTable t = p.getOperationTable()[0];
		select(t, id);
		run(action(p, "002", PLCancelReplyBillAction.class));
		assertTrue(messages.toString().contains("撤销生成成功"));
		assertNull(bill("{PV-007}"));
		assertNull(bill("{PV-907}"));
		assertEquals("0", value("select count(*) from plan_checked_bill where id = ?", new Object[] { id }));
		assertEquals("{NODE-REPLY}/001", node("{PV-007}"));
	}

	@Test
	public void d_issueMakesTheBillsAtOnce() throws Exception {
		DisplayPanel p = screen(PLReplyPanel.class, null);
		select(p.getOperationTable()[0], "{PV-008}");
		run(action(p, "001|004", PLCreatePlanAllBillAction.class));
		// A single action both creates the bill of 180000 for {PV-008} and moves the voucher to
		// the agent node.
		assertEquals("180000", billValue("plan_money", "{PV-008}"));
		assertEquals("{NODE-AGENT}/001", node("{PV-008}"));
	}
}
