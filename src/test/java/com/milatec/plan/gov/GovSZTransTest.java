/*
 * Drives the Shenzhen procurement screens through the shared UI helpers and checks each outcome in
 * the database. entry() and tickOff() open a panel, pick() ticks a row, and action(...) finds an
 * action by the panel's state code. The test then runs that action directly with run(), or uses
 * click() when it must fill the dialog the action opens. The tests share database rows, and the
 * messages gathered during a step serve as the failure text of most assertions.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGovSZTransSetBudgetPanel;
import com.milatec.plan.ui.PLGovSZTransSetBudgetDialog;
import com.milatec.plan.ui.PLGovSZInputDialog;
import com.milatec.pf.control.table.FTable;
import java.awt.Window;
import com.milatec.plan.ui.action.*;

/**
 * Name order matters: b renames the gp_barn row holding the project number that a checks, c
 * deletes {SZ-001} after a and b have left its flag at 0, and d undoes a tick-off before e makes a
 * new one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
/** G14: Shenzhen procurement records, confirmed (project registered in gp_barn), undone, deleted; tick-off undone. */
public class GovSZTransTest {

	/**
	 * Reads the record's flag column; the tests take null to mean the record no longer exists, as
	 * after a delete.
	 */
	static String flag(String id) {
		return value("select flag from plan_gov_sz_trans where id = ?", new Object[] { id });
	}

	static DisplayPanel entry() throws Exception {
		// Cleared before opening so the assertions see only what this test's own steps report.
		messages.clear();
		return (DisplayPanel) open(PLGovSZTransSetBudgetPanel.class);
	}

	@Test
	public void a_confirmRegistersTheProjectAndCancelTakesItBack() throws Exception {
		DisplayPanel p = entry();
		pick(p.getOperationTable()[0], "id", "{SZ-001}");
		run(action(p, "001", PLGovSZAuditAction.class));
		// Confirming moves the flag from 0 to 1 and registers project number SZ2026001 in gp_barn
		// under the record's project name.
		assertEquals(messages.toString(), "1", flag("{SZ-001}"));
		assertEquals("1", value("select count(*) from gp_barn where barn_no = ? and barn_name = ?", new Object[] { "SZ2026001", "教学设备" }));
		// The confirmed record is listed under state "002", so the panel is switched there before
		// the record is picked again for the cancel action.
		state(p, "002");
		pick(p.getOperationTable()[0], "id", "{SZ-001}");
		run(action(p, "002", PLGovSZCancelAuditAction.class));
		assertEquals(messages.toString(), "0", flag("{SZ-001}"));
	}

	@Test
	public void b_confirmRefusesAProjectNumberTakenByAnotherProject() throws Exception {
		// Gives the existing project number SZ2026001 another project's name, so confirming
		// {SZ-001} now clashes with it; the refusal must leave the flag at 0.
		dao().executeBySql("update gp_barn set barn_name = ? where barn_no = ?", new Object[] { "其他项目", "SZ2026001" });
		DisplayPanel p = entry();
		pick(p.getOperationTable()[0], "id", "{SZ-001}");
		run(action(p, "001", PLGovSZAuditAction.class));
		assertTrue(messages.toString(), messages.toString().contains("已存在"));
		assertEquals("0", flag("{SZ-001}"));
	}

	@Test
	public void c_deleteRemovesTheRecord() throws Exception {
		DisplayPanel p = entry();
		pick(p.getOperationTable()[0], "id", "{SZ-001}");
		run(action(p, "001", PLGovSZDeleteAction.class));
		assertNull(messages.toString(), flag("{SZ-001}"));
	}

	@Test
	public void d_undoTickOffDeletesTheGeneratedPlan() throws Exception {
		// tickOff() does not clear messages, so this test does it.
		messages.clear();
		DisplayPanel p = tickOff();
		// The ticked-off record {SZ-004} is listed under state "002"; undoing it returns its flag
		// to 1 and deletes its plan voucher {PV-001}.
		state(p, "002");
		pick(p.getOperationTable()[0], "id", "{SZ-004}");
		run(action(p, "002", PLGovSZTransDeleteAction.class));
		assertEquals(messages.toString(), "1", flag("{SZ-004}"));
		assertNull(value("select id from plan_voucher where id = ?", new Object[] { "{PV-001}" }));
	}

	@Test
	public void e_tickOffMakesAPlanOnTheChosenQuota() throws Exception {
		messages.clear();
		DisplayPanel p = tickOff();
		pick(p.getOperationTable()[0], "id", "{SZ-002}");
		// click() rather than run(): the action opens the quota dialog, and the test fills that
		// dialog on the event thread while it is open.
		click(action(p, "001", PLGovSZTransInputAction.class));
		Window w = window(PLGovSZTransSetBudgetDialog.class);
		FTable quotas = (FTable) find(w, FTable.class);
		// Chooses quota {SUM-SZ}; the tick-off then sets the record's flag to 2 and writes a plan
		// of 30000 whose fromctrlid is that quota.
		pick(quotas, "sum_id", "{SUM-SZ}");
		press(w, "勾对");
		// press() clicks later and returns after a short pause, so idle() waits for the tick-off
		// to finish before the database is read.
		idle();
		assertEquals(messages.toString(), "2", flag("{SZ-002}"));
		String pv = value("select plan_voucher_id from plan_gov_sz_trans where id = ?", new Object[] { "{SZ-002}" });
		assertEquals("30000", value("select plan_money from plan_voucher where id = ? and fromctrlid = ?", new Object[] { pv, "{SUM-SZ}" }));
	}

	@Test
	public void f_newSavesARecordAndModifyChangesIt() throws Exception {
		DisplayPanel p = entry();
		click(action(p, "001", PLGovSZInputAction.class));
		Window w = window(PLGovSZInputDialog.class);
		form(w, "voucher_no", "SZ9", "project_name", "投影仪", "en_id", "{EN-101001}");
		money(w, "5000");
		pressLast(w, "确定");
		// final_money is parsed as a number with zero tolerance, so 5000 matches however the
		// column is formatted, e.g. "5000.00".
		assertEquals(messages.toString(), 5000, Double.parseDouble(value("select final_money from plan_gov_sz_trans where voucher_no = 'SZ9'", null)), 0);
		// The new-record dialog is disposed first; modify opens the same dialog class, and
		// window() could otherwise return the old one.
		edt(w::dispose);
		pick(p.getOperationTable()[0], "voucher_no", "SZ9");
		click(action(p, "001", PLGovSZModifyAction.class));
		money(window(PLGovSZInputDialog.class), "90000");
		pressLast(window(PLGovSZInputDialog.class), "确定");
		idle();
		assertEquals(90000, Double.parseDouble(value("select final_money from plan_gov_sz_trans where voucher_no = 'SZ9'", null)), 0);
	}

	/** Sets the dialog's own amounts (declared, budget, final). */
	static void money(final Window w, final String v) throws Exception {
		// Runs on the event thread and gives every decimal field whose title ends with the amount
		// suffix the same value.
		edt(() -> {
			for (Object f : all(w, com.milatec.pf.control.FDecimalField.class))
				if (((com.milatec.pf.control.FDecimalField) f).getTitle().endsWith("金额："))
					((com.milatec.pf.control.FDecimalField) f).setValue(v);
		});
	}

	static DisplayPanel tickOff() throws Exception {
		// Looks up the module registered for the tick-off panel; max() picks the highest id if
		// several sys_module rows name that class.
		final String id = value("select max(module_id) from sys_module where class_name = ?", new Object[] { PLGovSZTransSetBudgetPanel.class.getName() });
		// A one-element array carries the opened panel out of the anonymous Runnable, which cannot
		// assign a local variable.
		final Object[] p = new Object[1];
		edt(new Runnable() {
			public void run() {
				try {
					p[0] = PlatformMain.openModule(id);
				} catch (Exception e) {
					// Wrapped so the checked exception can leave run(); invokeAndWait rethrows it
					// inside an InvocationTargetException, which edt() passes on to the test.
					throw new RuntimeException(e);
				}
			}
		});
		return (DisplayPanel) p[0];
	}
}
