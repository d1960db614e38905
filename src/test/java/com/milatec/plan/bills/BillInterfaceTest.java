/*
 * Exercises the bill interface screen and the agenten interface module 112040023 in name order:
 * admitting, deleting, importing and downloading bills. Test a opens the static panel p that b, c
 * and e reuse. enBill builds a GBK XML document holding one en bill with one voucher. agentenBill
 * rewrites that text into an agenten bill with explicit ids, and g adds bank codes to it as well.
 * Import tests hand a temporary file to the action, while download tests write a file into
 * exchange() and run the action without one.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.bills.Bills.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLBillInterfacePanel;
import com.milatec.plan.ui.action.*;

/** G7: en bills and agenten bills received from the interface, deleted from it, imported from an XML file. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BillInterfaceTest {

	static DisplayPanel p;

	@Test
	public void a_admitsAnEnBillWithItsVoucher() throws Exception {
		p = (DisplayPanel) open(PLBillInterfacePanel.class);
		select(p.getOperationTable()[0], "id", "{IFACE-001}");
		run(action(p, "001", PLAdmitPlanEnBillAction.class));
		// Admitting keeps the interface id as the bill id and links the voucher, found by its
		// voucher number, to that bill.
		assertEquals("[{bill_no=JK20260001, plan_money=12000}]", rowsOf("select bill_no, plan_money from plan_en_bill where id = '{IFACE-001}'").toString());
		assertEquals("{IFACE-001}", value("select en_bill_id from plan_voucher where voucher_no = 'JKMX20260001'", null));
	}

	@Test
	public void b_deletesAnInterfaceBillAndItsDetails() throws Exception {
		select(p.getOperationTable()[0], "id", "{IFACE-002}");
		run(action(p, "001", PLDeleteImportPlanBillAction.class));
		// Deleting must remove the interface bill together with its detail row {IFACEV-002}.
		assertNull(value("select id from plan_bill_interface where id = '{IFACE-002}'", null));
		assertNull(value("select id from plan_voucher_interface where id = '{IFACEV-002}'", null));
	}

	@Test
	public void c_importsAnEnBillFile() throws Exception {
		File f = File.createTempFile("enbill", ".xml");
		Files.write(f.toPath(), enBill("JK9", "JKMX9"));
		// The imported bill is expected under number 2412026000005 rather than the JK9 written in
		// the file, with amount 500. messages is passed as the assertion message so that a failure
		// shows what the screen reported.
		run(action(p, "001", PLImportPlanEnBillAction.class), f);
		String id = value("select id from plan_bill_interface where bill_no = '2412026000005' and plan_money = 500", null);
		assertNotNull(messages.toString(), id);
		assertEquals(id, value("select en_bill_id from plan_voucher_interface where voucher_no = 'JKMX9' and en_code = '101001'", null));
		// The new bill must also appear in p's list.
		assertEquals("the bill is listed", 1, select(p.getOperationTable()[0], "id", id).size());
	}

	@Test
	public void d_admitsAnAgentenBillOverTheVouchersOfItsAgentBill() throws Exception {
		// {PV-007} is first linked to agent bill {IFACE-003}, so the agenten bill admitted below
		// reaches that voucher through its agent bill.
		dao().executeBySql("update plan_voucher set agent_bill_id = ? where id = ?", new Object[] { "{IFACE-003}", "{PV-007}" });
		DisplayPanel r = (DisplayPanel) PlatformMain.openModule("112040023");
		select(r.getOperationTable()[0], "id", "{IFACE-003}");
		run(action(r, "001", PLAdmitPlanAgentenBillAction.class));
		assertEquals("[{bill_no=JK20260003, plan_money=8000}]", rowsOf("select bill_no, plan_money from plan_agenten_bill where id = '{IFACE-003}'").toString());
		assertEquals("{IFACE-003}", value("select agenten_bill_id from plan_voucher where id = '{PV-007}'", null));
	}

	@Test
	public void e_downloadsEnBillsFromTheExchange() throws Exception {
		// Download runs with no file argument, so the voucher is looked up by its number JKMX8
		// afterwards to find the new bill id.
		Files.write(new File(exchange(), "en1.xml").toPath(), enBill("JK8", "JKMX8"));
		run(action(p, "001", PLDownLoadPlanEnBillAction.class));
		String id = value("select en_bill_id from plan_voucher_interface where voucher_no = 'JKMX8'", null);
		assertNotNull(messages.toString(), id);
		assertEquals("500", value("select plan_money from plan_bill_interface where id = ?", new Object[] { id }));
	}

	@Test
	public void f_importsAnAgentenBillFile() throws Exception {
		DisplayPanel r = (DisplayPanel) PlatformMain.openModule("112040023");
		File f = File.createTempFile("agbill", ".xml");
		Files.write(f.toPath(), agentenBill("{AGB-1}", "{AGI-1}"));
		run(action(r, "001", PLImportPlanAgentenBillAction.class), f);
		assertEquals(messages.toString(), "[{bill_no=JK7, plan_money=500, is_convert=1}]",
				rowsOf("select bill_no, plan_money, is_convert from plan_bill_interface where id = '{AGB-1}' and data_type = '000000801201'").toString());
		assertEquals("{AGB-1}", value("select agenten_bill_id from plan_voucher_interface where id = '{AGI-1}'", null));
	}

	@Test
	public void g_downloadsAgentenBillsFromTheExchange() throws Exception {
		// The text is decoded from GBK so that voucher JKMX7 can be renamed JKMX6. The PB, PK, CB,
		// BAP and BAC codes are then spliced in before every closing record-and-object pair. The
		// base text has two such pairs, so both the voucher record and the bill record receive the
		// codes.
		String bill = new String(agentenBill("{AGB-2}", "{AGI-2}"), "GBK").replace("JKMX7", "JKMX6");
		Files.write(new File(exchange(), "ag1.xml").toPath(), bill.replace("</record></object>", "<attribute name=\"PB_CODE\">01</attribute><attribute name=\"PK_CODE\">001002</attribute>"
				+ "<attribute name=\"CB_CODE\">01</attribute><attribute name=\"BAP_CODE\">12101001</attribute><attribute name=\"BAC_CODE\">21001</attribute></record></object>").getBytes("GBK"));
		DisplayPanel r = (DisplayPanel) PlatformMain.openModule("112040023");
		run(action(r, "001", PLDownLoadPlanAgentenBillAction.class));
		String id = value("select agenten_bill_id from plan_voucher_interface where voucher_no = 'JKMX6'", null);
		assertNotNull(messages.toString(), id);
		assertEquals("500", value("select plan_money from plan_bill_interface where id = ?", new Object[] { id }));
		r.onFirst();
		select(r.getOperationTable()[0], "id", id);
		run(action(r, "001", PLAdmitPlanAgentenBillAction.class));
		// Admitting the downloaded bill must carry its 500 through into plan_agenten_bill.
		assertEquals(messages.toString(), "500", value("select plan_money from plan_agenten_bill where id = ?", new Object[] { id }));
	}

	@Test
	public void h_deletingEnBillsIsNotOfferedForAgentenBills() throws Exception {
		DisplayPanel r = (DisplayPanel) PlatformMain.openModule("112040023");
		// Every action offered in state 001 of the agenten module must be of a class other than
		// the en-bill delete action.
		for (Object a : r.getActions("001"))
			assertNotEquals(PLDeleteImportPlanBillAction.class, a.getClass());
	}

	/**
	 * Turns enBill's text into the agenten form by string replacement on the GBK-decoded text. It
	 * swaps the data type and the object name, puts an ID attribute first in the first record (the
	 * bill), and puts another before the voucher's VOUCHER_NO attribute for the detail. The bill
	 * number and voucher number are fixed at JK7 and JKMX7.
	 */
	private static byte[] agentenBill(String id, String detailId) throws Exception {
		return new String(enBill("JK7", "JKMX7"), "GBK").replace("000000801101", "000000801201").replace("plan_en_bill", "plan_agenten_bill")
				.replaceFirst("<record>", "<record><attribute name=\"ID\">" + id + "</attribute>")
				.replace("<record><attribute name=\"VOUCHER", "<record><attribute name=\"ID\">" + detailId + "</attribute><attribute name=\"VOUCHER")
				.getBytes("GBK");
	}

	/**
	 * One en bill of 500 with a single voucher of 500 under agency 101001, encoded as GBK to match
	 * the encoding the XML header declares. Only billNo and voucherNo vary between calls.
	 */
	private static byte[] enBill(String billNo, String voucherNo) throws Exception {
		return ("<?xml version=\"1.0\" encoding=\"GBK\"?><root><header><year>2026</year><dataType>000000801101</dataType>"
				+ "<agencyCode>101001</agencyCode><admDivCode>320500</admDivCode><businessId>{X-1}</businessId></header><body>"
				+ "<object name=\"plan_en_bill\"><record><attribute name=\"BILL_NO\">" + billNo + "</attribute><attribute name=\"PLAN_MONEY\">500</attribute>"
				+ "<attribute name=\"CREATE_DATE\">20261201</attribute><object name=\"plan_voucher\"><record><attribute name=\"VOUCHER_NO\">" + voucherNo
				+ "</attribute><attribute name=\"EN_CODE\">101001</attribute><attribute name=\"BS_CODE\">2050203</attribute><attribute name=\"PLAN_MONEY\">500</attribute>"
				+ "<attribute name=\"FILL_MODE_CODE\">001</attribute></record></object></record></object></body></root>").getBytes("GBK");
	}
}
