/*
 * Exercises the procurement bill screen: entry of a new bill and its field checks, modification,
 * details added by quota and self-financed, the procurement method choice, printing, the workflow
 * log and returning a bill. @Before opens the panel, keeps its first operation table as bills and
 * clears messages. Each test works the dialogs through window, press and form, then checks
 * plan_gov_bill, plan_voucher or the sys_wf tables. NAME_ASCENDING fixes the order, so later tests
 * see rows as earlier ones left them.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.plan.common.action.PLWFLogAction;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.*;
import com.milatec.plan.ui.action.*;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
/** G12: gov bill entry and edit, procurement method, print, workflow log. */
public class GovBillMoreTest {
	/**
	 * S is the state key every action here is looked up under.
	 */
	static final String S = "001|004";
	DisplayPanel p;
	FTable bills;

	@Before
	public void open() throws Exception {
		p = (DisplayPanel) com.milatec.plan.PlanTestSupport.open(PLGovBillPanel.class);
		bills = p.getOperationTable()[0];
		rows(bills, 1);
		messages.clear();
	}

	static String bill(String col, String id) {
		// col is pasted into the SQL, so only column names may be passed; a missing row gives
		// null, which the first test uses to see the bill was dropped.
		return value("select " + col + " from plan_gov_bill where id = ?", new Object[] { id });
	}

	@Test
	public void a_newBillChecksItsFieldsIsSavedAndDroppedOnQuitWithoutDetails() throws Exception {
		click(action(p, S, PLGovBillInputAction.class));
		Window w = window(PLGovBillInputDialog.class);
		form(w, "en_id", "{EN-101001}", "pk_id", "{PK-001001}", "gid_id", "{GID-A0201}", "unit", "台", "price", "1000", "amount", "3",
				"plan_date", "2026-12-20", "remark", "张三 5551234", "content", "");
		press(w, "保存主单");
		// The first save, with an empty content, must be refused with this message before content
		// is filled in.
		assertTrue(messages.toString(), messages.toString().contains("采购内容不能为空"));
		form(w, "content", "投影仪");
		press(w, "保存主单");
		idle();
		assertTrue(messages.toString(), messages.toString().contains("主单保存成功"));
		String id = value("select id from plan_gov_bill where content = ?", new Object[] { "投影仪" });
		assertNotNull(id);
		// The generated bill number must start with 271.
		assertTrue(bill("bill_no", id).startsWith("271"));
		press(w, "退出");
		idle();
		// After 退出 with no details added, the bill saved above must be gone from plan_gov_bill.
		assertNull(bill("id", id));
	}

	/** Changes the content and remark of {GOVBILL-002} in its modify dialog and saves the main bill. */
	void modifyBill() throws Exception {
		pick(bills, "id", "{GOVBILL-002}");
		click(action(p, S, PLGovBillModifyAction.class));
		Window w = window(PLGovBillInputDialog.class);
		form(w, "content", "激光打印机", "remark", "李四 5550000");
		press(w, "修改主单");
		idle();
		assertTrue(messages.toString(), messages.toString().contains("主单修改成功"));
		press(w, "退出");
		idle();
	}

	@Test
	public void b_modifySavesTheEditedBill() throws Exception {
		modifyBill();
		assertEquals("激光打印机", bill("content", "{GOVBILL-002}"));
	}

	@Test
	public void ba_modifyKeepsTheMonthOfTheBill() throws Exception {
		// current % 12 + 1 gives the next month and wraps 12 to 1 (e.g. 5 gives 6, 12 gives 1), so
		// the stored month always differs from the current plan month.
		int month = com.milatec.plan.conf.BusinessFactory.getPlanNormalBusiness().getCurrentPlanMonth() % 12 + 1;
		dao().executeBySql("update plan_gov_bill set set_month = ? where id = ?", new Object[] { Integer.valueOf(month), "{GOVBILL-002}" });
		// Reopening the panel makes it load the bill with the month just written.
		open();
		modifyBill();
		assertEquals(String.valueOf(month), bill("set_month", "{GOVBILL-002}"));
		// Puts the month back to 12 for later tests; this line is skipped if an assertion above
		// fails.
		dao().executeBySql("update plan_gov_bill set set_month = 12 where id = ?", new Object[] { "{GOVBILL-002}" });
	}

	@Test
	public void bb_detailsByQuotaAndSelfFinancedAreAddedToTheNewBill() throws Exception {
		click(action(p, S, PLGovBillInputAction.class));
		Window w = window(PLGovBillInputDialog.class);
		form(w, "en_id", "{EN-101001}", "pk_id", "{PK-001002}", "gid_id", "{GID-A0201}", "content", "扫描仪", "unit", "台", "price", "1000",
				"amount", "2", "plan_date", "2026-12-20", "remark", "王五 5552222");
		press(w, "保存主单");
		// The second FTable in the dialog holds the quotas; it fills only after the main bill is
		// saved, hence the wait.
		final FTable quotas = (FTable) all(w, FTable.class).get(1);
		until(() -> !quotas.getData().isEmpty());
		edt(() -> quotas.setRowSelectionInterval(0, 0));
		press(w, "按指标新增");
		Window q = window(PLGovInputByBudgetDialog.class);
		form(q, "pk_id", "{PK-001002}");
		edt(() -> ((FDecimalField) find(q, FDecimalField.class)).setValue("1500"));
		press(q, "保存");
		until(() -> !q.isShowing());
		press(w, "新增自筹");
		Window f = window(PLGovBillSelfDialog.class);
		edt(() -> ((FDecimalField) find(f, FDecimalField.class)).setValue("500"));
		press(f, "保存");
		until(() -> !f.isShowing());
		String id = value("select id from plan_gov_bill where content = ?", new Object[] { "扫描仪" });
		// Ordered by billtype_code: the self-financed 500 is expected under 268 and the quota
		// amount 1500 under 271, giving "268:500, 271:1500".
		assertEquals(messages.toString(), "268:500, 271:1500", value("select listagg(billtype_code || ':' || cast(plan_money as int), ', ') within group (order by billtype_code)"
				+ " from plan_voucher where gov_bill_id = ?", new Object[] { id }));
		press(w, "退出");
		idle();
	}

	static void until(java.util.function.BooleanSupplier done) throws Exception {
		// Up to 100 polls of 100 ms; on timeout it returns quietly and the caller's next step or
		// assertion fails instead.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(100);
	}

	@Test
	public void c_procurementMethodChosenIsSaved() throws Exception {
		pick(bills, "id", "{GOVBILL-002}");
		choose(action(p, S, PLGovBillConfirmGPPAction.class), PLGovBillConfirmGPPDialog.class, "{GPP-03}");
		assertEquals(messages.toString(), "03", bill("gpp_code", "{GOVBILL-002}"));
	}

	@Test
	public void d_printRecordsACheckedBill() throws Exception {
		pick(bills, "id", "{GOVBILL-001}");
		click(action(p, S, PLGovReplyPrintAction.class));
		// The print dialog's button labelled 打印成功 is pressed, and the loop then waits up to ten
		// seconds for any message.
		press(window(CommonPrintDialog.class), "打印成功");
		for (int i = 0; i < 100 && messages.isEmpty(); i++)
			Thread.sleep(100);
		assertTrue(messages.toString(), messages.toString().contains("打印成功"));
		assertNotNull(bill("print_date", "{GOVBILL-001}"));
		// Printing must also set checked_bill_id on the detail voucher {PV-031}.
		assertNotNull(value("select checked_bill_id from plan_voucher where id = ?", new Object[] { "{PV-031}" }));
	}

	@Test
	public void e_workflowLogShowsTheFirstDetailsLog() throws Exception {
		// The log row is written for the detail {PV-032}, but the log is opened on {GOVBILL-002},
		// so the bill's log must include its details' entries.
		dao().executeBySql("insert into sys_wf_log (log_id, entity_id, module_id, remark) values (?, ?, ?, ?)", new Object[] { "{T-LOG}", "{PV-032}", "112040015", "送审测试" });
		pick(bills, "id", "{GOVBILL-002}");
		click(action(p, S, PLWFLogAction.class));
		Window w = window(com.milatec.pf.workflow.systemmanager.ui.query.UIVisualDataFlowDialog.class);
		javax.swing.JTable t = (javax.swing.JTable) find(w, javax.swing.JTable.class);
		String shown = "";
		for (int i = 0; i < t.getRowCount(); i++)
			shown += t.getValueAt(i, 5);
		press(w, "关闭");
		assertTrue(shown, shown.contains("送审测试"));
	}

	@Test
	public void f_backReturnsTheBillWithItsAdvice() throws Exception {
		pick(bills, "id", "{GOVBILL-001}");
		click(action(p, S, PLGovBillBackAction.class));
		Window w = window(PLCheckAdvice.class);
		type(w, 0, "金额过高退回");
		press(w, "确定");
		idle();
		assertTrue(messages.toString(), messages.toString().contains("退回成功"));
		// After the return, the bill's current task must sit at {NODE-GOVAPPLY} with status 004.
		assertEquals("{NODE-GOVAPPLY} 004", value("select node_id || ' ' || status from sys_wf_current_tasks where entity_id = ?", new Object[] { "{GOVBILL-001}" }));
	}

	/** Opens the action's dialog, picks the value in its tree input and presses 确定. */
	static void choose(javax.swing.Action a, Class dialog, final String v) throws Exception {
		// answering is cleared so this method answers the dialogs itself. Each round checks every
		// other showing Dialog, records all its labels and schedules a click on its 确定 or OK. It
		// stops after the first such button, so at most one dialog is answered per round. The loop
		// ends when the chosen dialog closes or after 50 rounds of 200 ms.
		answering = false;
		try {
			click(a);
			final Window w = window(dialog);
			edt(new Runnable() {
				public void run() {
					((FTreeAssistInput) find(w, FTreeAssistInput.class)).setValue(v);
				}
			});
			pressLast(w, "确定");
			for (int i = 0; i < 50 && w.isShowing(); i++) {
				edt(new Runnable() {
					public void run() {
						for (Window o : Window.getWindows())
							if (o != w && o instanceof java.awt.Dialog && o.isShowing()) {
								for (Object l : all(o, javax.swing.JLabel.class))
									messages.add(((javax.swing.JLabel) l).getText());
								for (Object b : all(o, javax.swing.AbstractButton.class))
									if ("确定".equals(((javax.swing.AbstractButton) b).getText()) || "OK".equals(((javax.swing.AbstractButton) b).getText())) {
										SwingUtilities.invokeLater(((javax.swing.AbstractButton) b)::doClick);
										return;
									}
							}
					}
				});
				Thread.sleep(200);
			}
		} finally {
			answering = true;
		}
		idle();
	}
}
