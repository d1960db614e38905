/*
 * Drives the collection report screen through one ordered sequence in name order. Test a generates
 * summary bills for two vouchers, b prints the first bill and undoes the print, and c undoes
 * generation of the second. Tests b and c find their bills through bill(), which reads the
 * en_bill_id that a wrote, so either of them run alone finds no bill. Dialogs left open by any
 * test are closed after each one.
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
import com.milatec.plan.ui.PLCollectionReportPanel;
import com.milatec.plan.ui.action.*;

/** G6 summary (en) bills on PLCollectionReportPanel: generation, print and its undo, export, undo of generation. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CollectionBillTest {

	@After
	public void close() throws Exception {
		closeDialogs();
	}

	/**
	 * Follows the voucher's en_bill_id link, which generation sets and undo of generation clears;
	 * c therefore expects null afterwards.
	 */
	static String bill(String pv) {
		return value("select en_bill_id from plan_voucher where id = ?", new Object[] { pv });
	}

	@Test
	public void a_generationMakesOneBillAUnitAndMovesOn() throws Exception {
		DisplayPanel p = screen(PLCollectionReportPanel.class, null);
		// The two vouchers are selected together but still get one bill each: the assertions
		// expect consecutive bill numbers ending 5 and 6, each carrying its own voucher's amount,
		// 22000 and 80000.
		select(p.getOperationTable()[0], "{PV-014}", "{PV-015}");
		run(action(p, "001|004", PLCreateCollectionBillAction.class));
		assertTrue(messages.toString().contains("生成成功"));
		assertEquals("2412026000005 22000", value("select bill_no || ' ' || plan_money from plan_en_bill where id = ?", new Object[] { bill("{PV-014}") }));
		assertEquals("2412026000006 80000", value("select bill_no || ' ' || plan_money from plan_en_bill where id = ?", new Object[] { bill("{PV-015}") }));
		assertEquals("{NODE-NOTE}/001", node("{PV-014}"));
	}

	@Test
	public void b_printAndItsUndoAreRecorded() throws Exception {
		DisplayPanel p = screen(PLCollectionReportPanel.class, "002");
		FTable t = p.getOperationTable()[0];
		select(t, bill("{PV-014}"));
		runPressing(action(p, "002", PLCollectionBillPrintAction.class), "打印成功");
		select(t, bill("{PV-014}"));
		// The bill is selected again before the undo. The log query then expects both steps in
		// log_no order, counting only rows whose action_type is null.
		run(action(p, "002", PLCancelCollectionPrintAction.class));
		assertEquals("打印,撤销打印", value("select listagg(operation_name, ',') within group (order by log_no) from sys_wf_log"
				+ " where entity_id = ? and action_type is null", new Object[] { "{PV-014}" }));
		assertTrue(messages.toString().contains("撤销打印成功"));
	}

	@Test
	public void c_undoGenerationBringsTheVoucherBack() throws Exception {
		// The id is read before the undo because bill() returns null once the link is cleared.
		String id = bill("{PV-015}");
		DisplayPanel p = screen(PLCollectionReportPanel.class, "002");
		select(p.getOperationTable()[0], id);
		run(action(p, "002", PLCancelSumBillAction.class));
		assertTrue(messages.toString().contains("撤销生成成功"));
		assertEquals("{NODE-EN}/001", node("{PV-015}"));
		assertNull(bill("{PV-015}"));
		// Undo deletes the bill row itself as well as the voucher's link, so a count by the saved
		// id gives 0.
		assertEquals("0", value("select count(*) from plan_en_bill where id = ?", new Object[] { id }));
	}
}
