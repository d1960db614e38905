/*
 * Runs the checked-bill export and upload actions on seeded bills, then checks the XML they write
 * and the bill's export counters. The export test also switches to state 002 to confirm the bill
 * moved to the exported list.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.bills.Bills.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLCheckedBillPanel;
import com.milatec.plan.ui.action.PLExportPlanCheckedBillAction;
import com.milatec.plan.ui.action.PLUploadPlanCheckedBillAction;

/** Checked bills: the XML export (the bill moves to the exported list) and the upload to the exchange. */
public class CheckedBillExportTest {

	@Test
	public void exportsTheBillWithItsDetailsAndMarksItExported() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLCheckedBillPanel.class);
		select(p.getOperationTable()[0], "id", "{CHECKED-001}");
		File[] files = export(p, "001", PLExportPlanCheckedBillAction.class);
		assertEquals(1, files.length);
		String xml = text(files[0], "GBK");
		// The file must hold the data type code, the bill number and the voucher's number.
		assertTrue(xml, xml.contains("<dataType>000000801501</dataType>") && xml.contains(">2212026000001</attribute>")
				&& xml.contains("<object name=\"plan_voucher\"") && xml.contains(">2632026000008</attribute>"));
		// The query finds no row unless export_date was set, and export_num must be 1.
		assertEquals("1", value("select export_num from plan_checked_bill where id = '{CHECKED-001}' and export_date is not null", null));
		state(p, "002");
		// Waiting for {CHECKED-009} ensures the state-002 list has loaded before the two lookups
		// below.
		select(p.getOperationTable()[0], "id", "{CHECKED-009}");
		assertTrue(find(p.getOperationTable()[0], "id", "{CHECKED-001}") >= 0);
		assertTrue(find(p.getOperationTable()[0], "id", "{CHECKED-002}") < 0);
	}

	@Test
	public void uploadPutsTheBillOnTheExchange() throws Exception {
		File dir = exchange();
		DisplayPanel p = (DisplayPanel) open(PLCheckedBillPanel.class);
		select(p.getOperationTable()[0], "id", "{CHECKED-003}");
		// The one-argument run is the shared support run; no file chooser is answered, and the
		// upload writes into the exchange year folder.
		run(action(p, "001", PLUploadPlanCheckedBillAction.class));
		assertTrue(only(dir).contains(">2212026000003</attribute>"));
		assertEquals("1", value("select export_num from plan_checked_bill where id = '{CHECKED-003}'", null));
	}

	@Test
	public void uploadKeepsTheChineseTextOfTheBill() throws Exception {
		// Maps the voucher remark to an export field named REMARK so the Chinese text is written
		// out; the finally block removes the mapping again.
		dao().executeBySql("insert into pl_export_field (set_code, node_type, field_name, export_field_name, data_type, disp_order) values (?, ?, ?, ?, ?, ?)",
				new Object[] { "000000801501", "voucher", "remark", "REMARK", "STRING", Integer.valueOf(8) });
		try {
			File dir = exchange();
			DisplayPanel p = (DisplayPanel) open(PLCheckedBillPanel.class);
			select(p.getOperationTable()[0], "id", "{CHECKED-004}");
			run(action(p, "001", PLUploadPlanCheckedBillAction.class));
			String xml = only(dir);
			// only decodes the file as GBK, so text written in another encoding would not match
			// here.
			assertTrue(xml, xml.contains(">12月差旅费用款</attribute>"));
		} finally {
			dao().executeBySql("delete from pl_export_field where set_code = ? and field_name = ?", new Object[] { "000000801501", "remark" });
		}
	}
}
