/*
 * Takes one clear bill through its life in name order: a creates it from two vouchers, b exports
 * the bank text file, c registers the return in another module and undoes it, and d undoes the
 * generation. e to h use seeded bills for XML export, export only, print and upload. The panel and
 * the generated id are static fields that a sets and later methods use, so the methods cannot run
 * alone or in another order.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.bills.Bills.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLClearBillPanel;
import com.milatec.plan.ui.action.*;

/** G10: clear bills grouped by PB/CB/BAC/PK, the bank text file, the return registration, the undo. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClearBillTest {

	/**
	 * Opened in a and reused by every later method.
	 */
	static DisplayPanel p;
	/**
	 * Id of the bill generated in a; d deletes it again.
	 */
	static String id;

	@Test
	public void a_vouchersOfTwoUnitsSharingBankAndAccountMakeOneBill() throws Exception {
		p = (DisplayPanel) open(PLClearBillPanel.class);
		select(p.getOperationTable()[0], "id", "{PV-012}", "{PV-013}");
		// The two units' vouchers share bank and account, so they make one bill of 25000, number
		// 2322026000007.
		run(action(p, "001|004", PLCreateGrantSumBillAction.class));
		assertEquals("[{bill_no=2322026000007, plan_money=25000}]",
				rowsOf("select bill_no, plan_money from plan_clear_bill where id not like '{%'").toString());
		id = value("select id from plan_clear_bill where bill_no = '2322026000007'", null);
		assertEquals("2", value("select count(*) from plan_voucher where clear_bill_id = ?", new Object[] { id }));
		assertEquals("财政授权支付/中国人民银行苏州市中心支行/市财政局零余额清算户",
				value("select pk_name || '/' || cb_name || '/' || bac_name from vw_plan_clear_bill where id = ?", new Object[] { id }));
		// Creating the bill moves {PV-013}'s workflow task to {NODE-EN}.
		assertEquals("{NODE-EN}", GrantAmtNoteTest.node("{PV-013}"));
	}

	@Test
	public void b_exportsTheBankFileAndStampsTheBill() throws Exception {
		state(p, "002");
		select(p.getOperationTable()[0], "id", id);
		File[] files = export(p, "002", PLExportGrantSumTxtAction.class);
		// The file is named 001_ followed by the bill number.
		assertEquals("001_2322026000007.txt", files[0].getName());
		String text = text(files[0], "UTF-8");
		assertTrue(text, text.startsWith("BILL_NO,PLAN_MONEY,CREATE_DATE\n2322026000007,25000,"));
		// The voucher lines carry 16000 and 9000, which add up to the bill's 25000.
		assertTrue(text, text.contains("2632026000010,101002,2050202,16000") && text.contains("2632026000011,102002,2100401,9000"));
		assertEquals("1", value("select export_num from plan_clear_bill where id = ? and export_date is not null", new Object[] { id }));
	}

	@Test
	public void c_registersTheReturnAndUndoesIt() throws Exception {
		// Registration is done in module 112040020, opened by its code and switched to state 002.
		DisplayPanel r = (DisplayPanel) PlatformMain.openModule("112040020");
		state(r, "002");
		FTable t = r.getOperationTable()[0];
		select(t, "id", id);
		run(action(r, "002", PLClearRegisterAction.class));
		assertNotNull(value("select confirm_date from plan_clear_bill where id = ?", new Object[] { id }));
		// Selected again before the undo runs.
		select(t, "id", id);
		run(action(r, "002", PLCancelClearRegisterAction.class));
		assertNull(value("select confirm_date from plan_clear_bill where id = ?", new Object[] { id }));
	}

	@Test
	public void d_undoesTheGeneration() throws Exception {
		p.onFirst();
		select(p.getOperationTable()[0], "id", id);
		run(action(p, "002", PLCancelClearBillAction.class));
		assertNull(value("select id from plan_clear_bill where id = ?", new Object[] { id }));
		// The undo clears clear_bill_id on both vouchers and moves {PV-012}'s task back to
		// {NODE-CLEAR}.
		assertEquals("0", value("select count(*) from plan_voucher where clear_bill_id is not null and id in ('{PV-012}','{PV-013}')", null));
		assertEquals("{NODE-CLEAR}", GrantAmtNoteTest.node("{PV-012}"));
	}

	@Test
	public void e_exportsClearBillsAsExchangeXml() throws Exception {
		select(p.getOperationTable()[0], "id", "{CLEAR-001}");
		File[] files = export(p, "002", PLExportGrantSumAction.class);
		assertTrue(text(files[0], "GBK").contains("<dataType>000000801601</dataType>"));
		assertTrue(text(files[0], "GBK").contains(">2322026000001</attribute>"));
		assertEquals("1", value("select export_num from plan_clear_bill where id = '{CLEAR-001}'", null));
	}

	@Test
	public void f_exportAndCheckWritesTheBankFileOnly() throws Exception {
		select(p.getOperationTable()[0], "id", "{CLEAR-002}");
		// This action writes the same kind of bank file as b but leaves export_num at 0.
		File[] files = export(p, "002", PLGrantSumExportAction.class);
		assertEquals("001_2322026000002.txt", files[0].getName());
		assertTrue(text(files[0], "UTF-8").contains("\n2322026000002,80000,"));
		assertEquals("0", value("select export_num from plan_clear_bill where id = '{CLEAR-002}'", null));
	}

	@Test
	public void g_printRecordsThePrintDate() throws Exception {
		select(p.getOperationTable()[0], "id", "{CLEAR-003}");
		// The answerer presses the dialog's 打印成功 button; print_date must then equal today in
		// yyyy-MM-dd.
		run(action(p, "002", PLGrantSumBillPrintAction.class), "打印成功");
		assertEquals(GrantAmtNoteTest.today(), value("select print_date from plan_clear_bill where id = '{CLEAR-003}'", null));
	}

	@Test
	public void h_uploadPutsTheBillOnTheExchange() throws Exception {
		File dir = exchange();
		select(p.getOperationTable()[0], "id", "{CLEAR-004}");
		run(action(p, "002", PLUploadClearBillAction.class));
		assertTrue(only(dir).contains(">2322026000004</attribute>"));
		assertEquals("1", value("select export_num from plan_clear_bill where id = '{CLEAR-004}'", null));
	}
}
