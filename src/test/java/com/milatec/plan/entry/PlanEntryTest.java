/*
 * UI tests drive the plan entry module's toolbar actions: new, central and self-financed entry,
 * modify, delete, void, submit, month change, search, balance sync and department income. Each
 * test then checks the plan_voucher, gl_balance, plan_remain or workflow rows, or the last message
 * shown. newPlan, enter and modify fill the entry dialog on the event dispatch thread and then
 * click save. Eight copies of one seeded plan are made once per class, so each destructive test
 * works on its own copy. Every dialog still showing is disposed after each test.
 */
package com.milatec.plan.entry;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.entry.Ui.*;
import static org.junit.Assert.*;

import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLDetailInputDialog;
import com.milatec.plan.ui.action.*;

/** G1 plan entry (module 112040001): the toolbar actions on the plan list and the entry dialog's checks. */
public class PlanEntryTest {

	/**
	 * The key passed to action(...) for every toolbar action in this file.
	 */
	static final String S = "001|004";

	@BeforeClass
	public static void seed() {
		// Copy use by test: {T-A} modify, {T-B} delete, {T-C} void, {T-D} submit, {T-E} month
		// change, {T-F} self-financing modify, {T-G} fill mode length, {T-H} missing quota record.
		for (String id : new String[] { "{T-A}", "{T-B}", "{T-C}", "{T-D}", "{T-E}", "{T-F}", "{T-G}", "{T-H}" })
			copyPlan("{PV-001}", id, "112040001");
	}

	@org.junit.After
	public void tidy() throws Exception {
		// Dialogs left open by a refused save or a failed assertion would otherwise stay up into
		// the next test.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof java.awt.Dialog && w.isShowing())
					w.dispose();
		});
	}

	static String money(String id) {
		// deleteRemovesThePlan expects null here once no row has the id.
		return value("select plan_money from plan_voucher where id = ?", new Object[] { id });
	}

	/** Opens the new-plan dialog, fills the elements of the quota record's code combination, pay kind and December. */
	static PLDetailInputDialog newPlan(DisplayPanel p, String sumId, boolean withUnit, final String december) throws Exception {
		return enter(action(p, S, PLNewAction.class), sumId, withUnit, december);
	}

	/** Fills the entry dialog the action opens as newPlan does, and saves. */
	static PLDetailInputDialog enter(javax.swing.Action a, String sumId, boolean withUnit, final String december) throws Exception {
		final PLDetailInputDialog d = start(a, PLDetailInputDialog.class);
		// The code combination is found through the balance row of the quota's sum_id, and only
		// the first joined row is used.
		final Map cc = (Map) dao().findBySql("select c.* from gl_ccids c, gl_balance b where b.ccid = c.ccid and b.sum_id = ?", new Object[] { sumId }).get(0);
		SwingUtilities.invokeAndWait(() -> {
			XMLData v = new XMLData();
			// Copies nine element ids from the combination row, each keyed as the prefix plus
			// "_id", so "bs" fills bs_id.
			for (String e : new String[] { "en", "bs", "bsi", "bis", "mk", "mb", "bi", "file", "gb" })
				v.put(e + "_id", cc.get(e + "_id"));
			// Clearing en_id after the copy is how entryWithoutTheBudgetUnitIsRefused leaves the
			// budget unit empty.
			if (!withUnit)
				v.put("en_id", null);
			v.put("pk_id", "{PK-001001}");
			all(d, FInputPanel.class).get(0).setData(v);
			// The quota is shown before the December amount is set, so the amount is entered
			// against the displayed quota.
			button(d, "显示额度").doClick();
			// Only fields whose title starts with 十二 get the amount; the other months stay as the
			// dialog left them.
			for (FDecimalField f : all(d, FDecimalField.class))
				if (f.getTitle().startsWith("十二"))
					f.setValue(december);
		});
		// Save runs outside the block, and the dialog is returned even when the save is refused,
		// so the caller can close it.
		click(button(d, "保存"));
		return d;
	}

	@Test
	public void newPlanIsSavedOnTheInputNodeAndListed() throws Exception {
		DisplayPanel p = module("112040001");
		// The row count before the entry; the check at the end waits for one more row.
		int before = p.getOperationTable()[0].getData().size();
		PLDetailInputDialog d = newPlan(p, "{SUM-635-001}", true, "1000");
		assertTrue(last(), last().contains("信息录入成功"));
		idle();
		assertFalse("the dialog closes after the save", d.isShowing());
		// The new plan is found by amount 1000 and month 12, so no other plan may share that pair.
		String id = value("select id from plan_voucher where plan_money = 1000 and set_month = 12", null);
		assertEquals("{NODE-INPUT}", value("select node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { id }));
		assertEquals(before + 1, rows(p.getOperationTable()[0], before + 1).size());
	}

	@Test
	public void newPlanCarriesTheFillModeOfTheFirstPeriod() throws Exception {
		DisplayPanel p = module("112040001");
		newPlan(p, "{SUM-635-001}", true, "1300");
		assertTrue(last(), last().contains("信息录入成功"));
		// A plan entered for December is expected to carry fill mode 001001.
		assertEquals("001001", value("select fill_mode_code from plan_voucher where plan_money = 1300 and set_month = 12", null));
	}

	@Test
	public void centralPlanEnteredOnAQuotaRowIsBookedOnTheUnitQuota() throws Exception {
		// Usage is read from the unit quota {SUM-635-005}, while the central module selects the
		// row of {SUM-642-012}; only the unit quota must grow by 4321.
		double used = Double.parseDouble(used("{SUM-635-005}"));
		DisplayPanel p = module("112040033");
		rows(p.getOperationTable()[1], 1);
		selectBy(p.getOperationTable()[1], "sum_id", "{SUM-642-012}");
		enter(action(p, S, PLControlInputAction.class), "{SUM-635-005}", true, "4321");
		assertTrue(last(), last().contains("信息录入成功"));
		assertEquals("{NODE-CENTRAL}", value("select node_id from sys_wf_current_tasks t, plan_voucher v where t.entity_id = v.id and v.plan_money = 4321", null));
		assertEquals(used + 4321, Double.parseDouble(used("{SUM-635-005}")), 0);
	}

	static String used(String sumId) {
		return value("select use_money from gl_balance where sum_id = ?", new Object[] { sumId });
	}

	@Test
	public void modifyBooksThePlanOnItsQuotaAndVoidTakesItBack() throws Exception {
		// Worked numbers: saving 21000 raises use_money by 1000, so the plan held 20000; voiding
		// then takes back 21000, leaving the start value minus 20000.
		double used = Double.parseDouble(used("{SUM-635-001}"));
		DisplayPanel p = module("112040001");
		modify(p, "{PV-001}", "21000");
		assertEquals(used + 1000, Double.parseDouble(used("{SUM-635-001}")), 0);
		// The module is opened again, so the void runs on a fresh list after the modify.
		p = module("112040001");
		select(p.getOperationTable()[0], "{PV-001}");
		run(action(p, S, PLDesertAction.class));
		assertEquals(used - 20000, Double.parseDouble(used("{SUM-635-001}")), 0);
	}

	@Test
	public void entryAboveTheQuotaBalanceIsRefused() throws Exception {
		DisplayPanel p = module("112040001");
		// 250000 lies above the balance of {SUM-635-003}; the refusal message must show and no
		// voucher with that amount may exist.
		PLDetailInputDialog d = newPlan(p, "{SUM-635-003}", true, "250000");
		assertTrue(last(), last().contains("录入金额大于可用金额"));
		close(d);
		assertEquals("0", value("select count(*) from plan_voucher where plan_money = 250000", null));
	}

	@Test
	public void entryWithoutTheBudgetUnitIsRefused() throws Exception {
		DisplayPanel p = module("112040001");
		PLDetailInputDialog d = newPlan(p, "{SUM-635-001}", false, "700");
		assertTrue(last(), last().contains("预算单位不能为空"));
		close(d);
		assertEquals("0", value("select count(*) from plan_voucher where plan_money = 700", null));
	}

	/** Modifies the plan's December amount in the entry dialog. */
	static void modify(DisplayPanel p, String id, final String december) throws Exception {
		select(p.getOperationTable()[0], id);
		final PLDetailInputDialog d = start(action(p, S, PLModifyActoin.class), PLDetailInputDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			// The zero-balance account field is found by its title and set before the December
			// amount changes.
			for (FTreeAssistInput a : all(d, FTreeAssistInput.class))
				if ("单位零余额账户：".equals(a.getTitle()))
					a.setValue("{ACC-12101001}");
			for (FDecimalField f : all(d, FDecimalField.class))
				if (f.getTitle().startsWith("十二"))
					f.setValue(december);
		});
		click(button(d, "保存"));
		idle();
	}

	@Test
	public void modifyChangesThePlan() throws Exception {
		modify(module("112040001"), "{T-A}", "21000");
		assertEquals(21000, Double.parseDouble(money("{T-A}")), 0);
	}

	@Test
	public void modifyKeepsTheLengthOfTheFillModeCodeForAnEarlyMonth() throws Exception {
		// Month 5 with an eight-character fill mode code; saving without an amount change must
		// keep the code's length at 8.
		dao().executeBySql("update plan_voucher set set_month = 5, fill_mode_code = '00100105' where id = '{T-G}'", null);
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{T-G}");
		final PLDetailInputDialog d = start(action(p, S, PLModifyActoin.class), PLDetailInputDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			for (FTreeAssistInput a : all(d, FTreeAssistInput.class))
				if ("单位零余额账户：".equals(a.getTitle()))
					a.setValue("{ACC-12101001}");
		});
		click(button(d, "保存"));
		assertTrue(last(), last().contains("信息修改成功"));
		assertEquals(8, value("select fill_mode_code from plan_voucher where id = '{T-G}'", null).length());
	}

	@Test
	public void modifyOfAPlanWithoutItsQuotaRecordOpensWithAMessage() throws Exception {
		// Points the plan at a sum id with no quota record; the lookup failure is searched in all
		// messages, not only the last.
		dao().executeBySql("update plan_voucher set fromctrlid = '{SUM-NONE}' where id = '{T-H}'", null);
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{T-H}");
		start(action(p, S, PLModifyActoin.class), PLDetailInputDialog.class);
		assertTrue(messages.toString(), messages.toString().contains("查找相关指标信息失败"));
	}

	@Test
	public void deleteRemovesThePlan() throws Exception {
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{T-B}");
		run(action(p, S, PLDeleteAction.class));
		assertNull(money("{T-B}"));
	}

	@Test
	public void voidMarksThePlanInvalid() throws Exception {
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{T-C}");
		run(action(p, S, PLDesertAction.class));
		// Voiding keeps the row and sets is_valid to "0", unlike delete, which removes it.
		assertEquals("0", value("select is_valid from plan_voucher where id = '{T-C}'", null));
	}

	@Test
	public void submitMovesThePlanToAudit() throws Exception {
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{T-D}");
		run(action(p, S, PLAuditAction.class));
		assertEquals("{NODE-CHECK}", value("select node_id from sys_wf_current_tasks where entity_id = '{T-D}'", null));
	}

	@Test
	public void changeMonthMovesTheAmountToANewPlan() throws Exception {
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{T-E}");
		confirm(action(p, S, PLChangeMonthAction.class), com.milatec.plan.ui.PLChangeMonthDialog.class);
		assertTrue(last(), last().contains("计划调整成功"));
		// The source plan is ended with is_end "1".
		assertEquals("1", value("select is_end from plan_voucher where id = '{T-E}'", null));
		// The new plan shares the source's ccid and has pl_code '003'; it must hold the copied
		// 20000 and sit on the input node.
		String id = value("select id from plan_voucher where pl_code = '003' and ccid = ? and id <> '{T-E}'", new Object[] { value("select ccid from plan_voucher where id = '{T-E}'", null) });
		assertEquals(20000, Double.parseDouble(money(id)), 0);
		assertEquals("{NODE-INPUT}", value("select node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { id }));
	}

	@Test
	public void batchChangeMonthSetsTheMonth() throws Exception {
		// Both plans are moved to month 11 first, so a count of "2" at month 12 shows the dialog
		// changed both.
		dao().executeBySql("update plan_voucher set set_month = 11 where id in ('{PV-002}', '{PV-003}')", null);
		DisplayPanel p = module("112040001");
		select(p.getOperationTable()[0], "{PV-002}", "{PV-003}");
		confirm(action(p, S, PLBatchChangeMonthAction.class), com.milatec.plan.ui.PLBatchChangeMonthDialog.class);
		assertEquals("2", value("select count(*) from plan_voucher where id in ('{PV-002}', '{PV-003}') and set_month = 12", null));
	}

	@Test
	public void searchBudgetReloadsTheQuotas() throws Exception {
		DisplayPanel p = module("112040001");
		rows(p.getOperationTable()[1], 1);
		// The quota rows are cleared before the search, so rows seen afterwards must come from the
		// reload.
		p.getOperationTable()[1].setData(null);
		run(action(p, S, com.milatec.plan.common.action.PLSearchBudgetAction.class));
		assertTrue(rows(p.getOperationTable()[1], 1).size() > 0);
		assertEquals(1, ((com.milatec.plan.ui.PLInputPanel) p).getIsSearchPressed());
	}

	@Test
	public void queryByPlanNumberStillLoadsTheQuotas() throws Exception {
		final DisplayPanel p = module("112040001");
		rows(p.getOperationTable()[1], 1);
		final String no = value("select voucher_no from plan_voucher where id = '{PV-002}'", null);
		SwingUtilities.invokeAndWait(() -> {
			// The voucher_no field is found among the query panel's sub-controls, and the quota
			// table is cleared in the same event-thread step.
			for (Object f : all(p, com.milatec.pf.gl.viewer.FQueryPanel.class).get(0).getSubControls())
				if ("voucher_no".equals(((com.milatec.pf.control.AbstractDataField) f).getId()))
					((com.milatec.pf.control.AbstractDataField) f).setValue(no);
			p.getOperationTable()[1].setData(null);
		});
		run(action(p, S, com.milatec.plan.common.action.RefreshAction.class));
		java.util.List quotas = rows(p.getOperationTable()[1], 1);
		assertTrue(String.valueOf(quotas), quotas != null && quotas.size() > 0);
	}

	/** The rows the query dialog of the action shows. */
	static String shown(DisplayPanel p, Class act, Class<? extends java.awt.Window> k) throws Exception {
		// answering is switched off while the query dialog is open and is set back in finally, so
		// an exception still leaves it true for later tests.
		answering = false;
		try {
			java.awt.Window d = start(action(p, S, act), k);
			// The table data is turned into text, so callers check it with contains on "key=value"
			// pairs.
			String rows = String.valueOf(all(d, com.milatec.pf.control.table.FTable.class).get(0).getData());
			close(d);
			return rows;
		} finally {
			answering = true;
		}
	}

	@Test
	public void syncBalanceCopiesTheLinkedBalances() throws Exception {
		run(action(module("112040001"), S, SyncPlanRemainAction.class));
		// One query joins both counts with a space: three plan_remain rows with {RM- ids and two
		// plan_remain_sum rows with {RMS- ids give "3 2".
		assertEquals("3 2", value("select (select count(*) from plan_remain where id like '{RM-%') || ' ' || (select count(*) from plan_remain_sum"
				+ " where id like '{RMS-%') from dual", null));
		assertTrue(messages.toString(), last().contains("余额表同步成功"));
	}

	@Test
	public void departmentIncomeIsShown() throws Exception {
		String rows = shown(module("112040001"), PLFindDeptIncomeAction.class, com.milatec.plan.ui.PLFindDeptIncomeDialog.class);
		assertTrue(rows, rows.contains("en_name=市教育局") && rows.contains("left_money=300000"));
	}

	@Test
	public void selfFinancingIsEnteredAndModified() throws Exception {
		DisplayPanel p = module("112040001");
		final java.awt.Window d = start(action(p, S, PLSelfFinanceInputAction.class), com.milatec.plan.ui.PLSelfFinaceInputDialog.class);
		final Map cc = (Map) dao().findBySql("select * from gl_ccids where ccid = '{CCID-001}'", null).get(0);
		SwingUtilities.invokeAndWait(() -> {
			XMLData v = new XMLData();
			for (String e : new String[] { "en", "bs", "bsi", "bis", "mk", "mb", "bi", "file", "gb" })
				v.put(e + "_id", cc.get(e + "_id"));
			// mk_id is overridden after the copy from {CCID-001}.
			v.put("mk_id", "{MK-003}");
			v.put("pk_id", "{PK-001001}");
			all(d, FInputPanel.class).get(0).setData(v);
			// Every decimal field gets 500, and exactly one plan with that amount must result.
			for (FDecimalField f : all(d, FDecimalField.class))
				f.setValue("500");
		});
		click(button(d, "确定"));
		assertTrue(last(), last().contains("信息录入成功"));
		assertEquals("1", value("select count(*) from plan_voucher where plan_money = 500", null));
		idle();
		// The second half modifies the seeded {T-F} and expects its amount to become 23000.
		select(p.getOperationTable()[0], "{T-F}");
		final java.awt.Window m = start(action(p, S, PLSelfModifyAction.class), com.milatec.plan.ui.PLSelfFinaceInputDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			for (FDecimalField f : all(m, FDecimalField.class))
				f.setValue("23000");
		});
		click(button(m, "确定"));
		close(m);
		assertEquals(23000, Double.parseDouble(money("{T-F}")), 0);
	}
}
