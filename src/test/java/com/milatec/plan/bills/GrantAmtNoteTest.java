/*
 * Generates agent bills from vouchers on the agent workflow node, then undoes them, and prints,
 * exports and uploads seeded bills, checking the rows each step leaves. Methods run in name order,
 * so c (print) runs before d (export). a and b first move vouchers' tasks to the agent node so the
 * panel lists them. ClearBillTest also uses today and node.
 */
package com.milatec.plan.bills;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.bills.Bills.*;
import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGrantAmtNoteGenPanel;
import com.milatec.plan.ui.action.PLExportAgentBillAction;
import com.milatec.plan.ui.action.PLGrantAmtNoteCustomGenAction;
import com.milatec.plan.ui.action.PLGrantAmtNoteGenAction;
import com.milatec.plan.ui.action.PLGrantAmtNotePrintAction;
import com.milatec.plan.ui.action.PLUploadAgentBillAction;
import com.milatec.plan.ui.action.PLGrantAmtNoteGenCancelAction;

/** G8: agent bills grouped by EN/PB/BAP/PK/CB/BAC and month (or by a merge rule), numbered by rule 231, passed on to clearing; undo, print, export, upload. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GrantAmtNoteTest {

	@Test
	public void a_generatesGroupedNumberedBillsAndUndoes() throws Exception {
		// Puts both vouchers' tasks on {NODE-AGENT} in module 112040004, so the generation panel
		// lists them.
		dao().executeBySql("update sys_wf_current_tasks set node_id = '{NODE-AGENT}', module_id = '112040004' where entity_id in (?, ?)",
				new Object[] { "{PV-004}", "{PV-020}" });
		DisplayPanel p = (DisplayPanel) open(PLGrantAmtNoteGenPanel.class);
		FTable t = p.getOperationTable()[0];
		// Run with nothing selected, the action must only prompt for a selection.
		run(action(p, "001|004", PLGrantAmtNoteGenAction.class));
		assertTrue(messages.toString(), messages.toString().contains("请选择要生成通知单的信息"));

		assertEquals(3, select(t, "id", "{PV-004}", "{PV-020}", "{PV-011}").size());
		run(action(p, "001|004", PLGrantAmtNoteGenAction.class));
		// Lists each generated bill with its money and voucher count, ordered by money so the
		// 56000 bill comes first.
		List bills = rowsOf("select b.id, b.bill_no, b.plan_money, count(v.id) n from plan_agent_bill b join plan_voucher v"
				+ " on v.agent_bill_id = b.id where b.id not like '{%' group by b.id, b.bill_no, b.plan_money order by b.plan_money");
		// Three vouchers make two bills: 56000 from two vouchers and 90000 from one.
		assertEquals("[56000/2, 90000/1]", "[" + bill(bills, 0) + ", " + bill(bills, 1) + "]");
		assertEquals("[{bill_no=2312026000009}, {bill_no=2312026000010}]",
				rowsOf("select bill_no from plan_agent_bill where id not like '{%' order by bill_no").toString());
		// Numbers 9 and 10 were issued, so rule 231's counter stands at 10.
		assertEquals("10", value("select max_no from sys_billno where billnorule_code = '231'", null));
		// The 56000 bill, which is undone below.
		String id = (String) ((Map) bills.get(0)).get("id");
		assertEquals("财政授权支付/中国人民银行苏州市中心支行/市第一中学零余额账户/市财政局国库集中支付清算户",
				value("select pk_name || '/' || cb_name || '/' || bap_name || '/' || bac_name from vw_plan_agent_bill where id = ?", new Object[] { id }));
		// Generation moves the vouchers' tasks on to {NODE-CLEAR}.
		assertEquals("{NODE-CLEAR}", node("{PV-004}"));

		state(p, "002");
		select(t, "id", id);
		run(action(p, "002", PLGrantAmtNoteGenCancelAction.class));
		assertNull(value("select id from plan_agent_bill where id = ?", new Object[] { id }));
		assertEquals("0", value("select count(*) from plan_voucher where agent_bill_id = ?", new Object[] { id }));
		// After the undo, one of the three vouchers still has a bill. {PV-004} goes back to
		// {NODE-AGENT} while {PV-011} stays on {NODE-CLEAR}.
		assertEquals("1", value("select count(*) from plan_voucher where agent_bill_id is not null and id in ('{PV-004}','{PV-020}','{PV-011}')", null));
		assertEquals("{NODE-AGENT}", node("{PV-004}"));
		assertEquals("{NODE-CLEAR}", node("{PV-011}"));
	}

	@Test
	public void b_mergeRuleOnTheBankAloneMakesOneBillAcrossUnits() throws Exception {
		dao().executeBySql("update sys_wf_current_tasks set node_id = '{NODE-AGENT}', module_id = '112040004' where entity_id in (?, ?)",
				new Object[] { "{PV-001}", "{PV-006}" });
		DisplayPanel p = (DisplayPanel) open(PLGrantAmtNoteGenPanel.class);
		select(p.getOperationTable()[0], "id", "{PV-001}", "{PV-006}");
		// The answerer clicks these titles in order in one window: the merge-by-condition button,
		// two grouping options, then confirm.
		run(action(p, "001|004", PLGrantAmtNoteCustomGenAction.class), new String[] { "按条件合单", "预算单位", "付款账户", "确定" });
		String id = value("select agent_bill_id from plan_voucher where id = '{PV-001}'", null);
		assertEquals(id, value("select agent_bill_id from plan_voucher where id = '{PV-006}'", null));
		// Both vouchers now point to the same bill, whose plan_money is 140000.
		assertEquals("140000", value("select plan_money from plan_agent_bill where id = ?", new Object[] { id }));
	}

	@Test
	public void d_exportsAgentBillsAsExchangeXml() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLGrantAmtNoteGenPanel.class);
		state(p, "002");
		select(p.getOperationTable()[0], "id", "{AGENT-001}");
		java.io.File[] files = export(p, "002", PLExportAgentBillAction.class);
		String xml = text(files[0], "GBK");
		assertTrue(xml, xml.contains("<dataType>000000801301</dataType>") && xml.contains(">2312026000001</attribute>"));
		assertEquals("1", value("select export_num from plan_agent_bill where id = '{AGENT-001}' and export_date is not null", null));
	}

	@Test
	public void c_printRecordsThePrintDate() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLGrantAmtNoteGenPanel.class);
		state(p, "002");
		select(p.getOperationTable()[0], "id", "{AGENT-002}");
		run(action(p, "002", PLGrantAmtNotePrintAction.class), "打印成功");
		assertEquals(today(), value("select print_date from plan_agent_bill where id = '{AGENT-002}'", null));
	}

	@Test
	public void e_uploadPutsTheBillOnTheExchange() throws Exception {
		java.io.File dir = exchange();
		DisplayPanel p = (DisplayPanel) open(PLGrantAmtNoteGenPanel.class);
		state(p, "002");
		select(p.getOperationTable()[0], "id", "{AGENT-003}");
		run(action(p, "002", PLUploadAgentBillAction.class));
		assertTrue(only(dir).contains(">2312026000003</attribute>"));
		assertEquals("1", value("select export_num from plan_agent_bill where id = '{AGENT-003}'", null));
	}

	/**
	 * Today's date in yyyy-MM-dd, in the default time zone, as compared with print_date.
	 */
	static String today() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
	}

	/**
	 * Current workflow node of the entity.
	 */
	static String node(String id) {
		return value("select node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { id });
	}

	/**
	 * Formats row i as plan_money/n; for example, a bill of 56000 with two vouchers gives 56000/2.
	 */
	private static String bill(List bills, int i) {
		Map b = (Map) bills.get(i);
		return b.get("plan_money") + "/" + b.get("n");
	}
}
