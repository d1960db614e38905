/*
 * Receives an arrival notice from the interface table and registers a bank return, in name order.
 * Test a opens the panel into the static field p, which ab and b reuse, so ab and b fail if a has
 * not run first.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.bills.Bills.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLAgentBillReceivePanel;
import com.milatec.plan.ui.action.*;

/** G9: an arrival notice received from the interface; the bank's return registered and undone. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AgentBillReceiveTest {

	static DisplayPanel p;

	@Test
	public void a_receivesTheNoticeWithItsDetailsAndEndsItsFlow() throws Exception {
		p = (DisplayPanel) open(PLAgentBillReceivePanel.class);
		// Receiving copies the notice into plan_agent_bill, keeping the interface id as the bill
		// id, and links the voucher to it. It then deletes the interface row and ends the notice's
		// workflow at the registration node.
		select(p.getOperationTable()[0], "id", "{IFACE-004}");
		run(action(p, "001", PLAgentBillAction.class));
		assertEquals("[{bill_no=JK20260004, plan_money=6000}]", rowsOf("select bill_no, plan_money from plan_agent_bill where id = '{IFACE-004}'").toString());
		assertEquals("{IFACE-004}", value("select agent_bill_id from plan_voucher where voucher_no = 'JKMX20260004'", null));
		assertNull(value("select id from plan_bill_interface where id = '{IFACE-004}'", null));
		assertEquals("{NODE-AGENTREG}", value("select node_id from sys_wf_end_tasks where entity_id = '{IFACE-004}'", null));
	}

	@Test
	public void ab_theReceivedNoticeIsListedAsReceived() throws Exception {
		state(p, "002");
		assertEquals(1, select(p.getOperationTable()[0], "id", "{IFACE-004}").size());
	}

	@Test
	public void b_registersTheReturnAndUndoesIt() throws Exception {
		state(p, "002");
		select(p.getOperationTable()[0], "id", "{AGENT-001}");
		run(action(p, "002", PLGrantBillRegisterAction.class));
		// Registration stamps confirm_user and confirm_date. The row is selected again before the
		// undo, which must clear confirm_date.
		assertEquals("{PL-USER-001}", value("select confirm_user from plan_agent_bill where id = '{AGENT-001}' and confirm_date is not null", null));
		select(p.getOperationTable()[0], "id", "{AGENT-001}");
		run(action(p, "002", PLCancelGrantBillRegisterAction.class));
		assertNull(value("select confirm_date from plan_agent_bill where id = '{AGENT-001}'", null));
	}
}
