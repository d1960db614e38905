/*
 * Generates, lists, registers and undoes notices on the notice screen, then receives a returned
 * notice on another module and prints a preloaded notice. Tests run in name order and share static
 * state: p is set in a and used through e, and id, the first generated notice, is used by ab, b
 * and c.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.bills.Bills.*;
import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLAgentenBillPanel;
import com.milatec.plan.ui.action.*;

/** G11: notices by EN/PB/PK/CB/BAP/BAC at the last node, their registration, the undo; the receipt of returned notices. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgentenBillTest {

	static DisplayPanel p;
	static String id;

	@Test
	public void a_vouchersOfTwoUnitsMakeTwoNumberedNoticesAndEndTheFlow() throws Exception {
		p = (DisplayPanel) open(PLAgentenBillPanel.class);
		select(p.getOperationTable()[0], "id", "{PV-016}", "{PV-017}");
		run(action(p, "001|004", PLNoteGenAction.class));
		// Two vouchers of different units give two notices numbered 3 and 4, of 14000 and 7000.
		// The filter leaves out rows whose ids start with a brace, so only the notices made here
		// are listed.
		assertEquals("[{bill_no=2512026000003, plan_money=14000}, {bill_no=2512026000004, plan_money=7000}]",
				rowsOf("select bill_no, plan_money from plan_agenten_bill where id not like '{%' order by bill_no").toString());
		id = value("select id from plan_agenten_bill where bill_no = '2512026000003'", null);
		assertEquals(id, value("select agenten_bill_id from plan_voucher where id = '{PV-016}'", null));
		assertEquals("财政授权支付/中国人民银行苏州市中心支行/市实验小学零余额账户/市财政局零余额清算户",
				value("select pk_name || '/' || cb_name || '/' || bap_name || '/' || bac_name from vw_plan_agenten_bill where id = ?", new Object[] { id }));
		// Both vouchers end their workflow, each with its own end-task row.
		assertEquals("2", value("select count(*) from sys_wf_end_tasks where entity_id in ('{PV-016}','{PV-017}')", null));
	}

	@Test
	public void ab_theNoticeCountIsTheNumberOfListedNotices() throws Exception {
		state(p, "002");
		select(p.getOperationTable()[0], "id", id);
		final int[] count = new int[1];
		// loadRowsCount is called on the event thread and its result comes back through a
		// one-element array. It must equal the number of rows listed in state 002.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				count[0] = ((PLAgentenBillPanel) p).loadRowsCount();
			}
		});
		assertEquals(p.getOperationTable()[0].getData().size(), count[0]);
	}

	@Test
	public void b_registersTheNotice() throws Exception {
		state(p, "002");
		select(p.getOperationTable()[0], "id", id);
		run(action(p, "002", PLAgentenBillAction.class));
		assertEquals("{PL-USER-001}", value("select confirm_user from plan_agenten_bill where id = ? and confirm_date is not null", new Object[] { id }));
	}

	@Test
	public void c_undoesTheGeneration() throws Exception {
		select(p.getOperationTable()[0], "id", id);
		// The undo deletes the notice and clears {PV-016}'s link, sending that voucher back to the
		// notice node. {PV-017}, which belongs to the other notice, keeps its link.
		run(action(p, "002", PLNoteGenCancelAction.class));
		assertNull(value("select id from plan_agenten_bill where id = ?", new Object[] { id }));
		assertNull(value("select agenten_bill_id from plan_voucher where id = '{PV-016}'", null));
		assertEquals("{NODE-NOTE}", GrantAmtNoteTest.node("{PV-016}"));
		assertNotNull(value("select agenten_bill_id from plan_voucher where id = '{PV-017}'", null));
	}

	@Test
	public void d_receiptRegisterMakesTheReturnedNoticeAndLinksItsVoucher() throws Exception {
		DisplayPanel r = (DisplayPanel) PlatformMain.openModule("112040065");
		select(r.getOperationTable()[0], "id", "{IFACE-005}");
		run(action(r, "001", PLAgentenBillReceiveRegisterAction.class));
		// The received notice is found by its number and amount. Voucher {PV-013} must then point
		// to it, and the interface row must be gone.
		String bill = value("select id from plan_agenten_bill where bill_no = 'JK20260005' and plan_money = 9000", null);
		assertNotNull(bill);
		assertEquals(bill, value("select agenten_bill_id from plan_voucher where id = '{PV-013}'", null));
		assertNull(value("select id from plan_bill_interface where id = '{IFACE-005}'", null));
	}

	@Test
	public void e_printRecordsThePrintDate() throws Exception {
		select(p.getOperationTable()[0], "id", "{AGENTEN-001}");
		run(action(p, "002", PLNotePrintAction.class), "打印成功");
		// The print date must equal the day that GrantAmtNoteTest.today() gives.
		assertEquals(GrantAmtNoteTest.today(), value("select print_date from plan_agenten_bill where id = '{AGENTEN-001}'", null));
	}
}
