/*
 * Drives the reduction, freeze and thaw entry screens end to end. Each test calls enter, which
 * opens a module and selects either the first row of the second operation table or a given plan
 * row by id. It then starts an action, types an amount into the dialog and presses 保存, returning
 * the newest message shown. The test checks that message, then reads the stored amount back
 * through money, so the message and the plan_voucher row are both asserted.
 */
package com.milatec.plan.entry;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.entry.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.action.RefreshAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.*;
import com.milatec.plan.ui.action.*;

/** G1 reductions (112040008), freezes (112040012) and thaws (112040009): entry against a quota row, and modification. */
public class ReduceFreezeThawTest {

	@BeforeClass
	public static void context() {
		dao(); // a screen opened before the context is up lists nothing
	}

	/** Runs the action on the quota row (or the plan row given), puts the amount in the last month open for entry and saves. */
	static String enter(String module, String plan, Class act, Class<? extends Window> dlg, final String amount) throws Exception {
		DisplayPanel p = module(module);
		// Without a plan id the second operation table is used and its first row is taken; with
		// one, the first operation table is used and the row with that id is selected.
		final FTable t = p.getOperationTable()[plan == null ? 1 : 0];
		if (plan == null) {
			// When the lookup comes back empty the refresh action runs, and rows is asked again
			// before row 0 is selected, so the selection follows the refresh.
			if (rows(t, 1).isEmpty())
				run(action(p, "001|004", RefreshAction.class));
			rows(t, 1);
			// The selection is made on the EDT with invokeAndWait, so it is in place before the
			// action starts.
			SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
		} else
			select(t, plan);
		final Window d = start(action(p, "001|004", act), dlg);
		SwingUtilities.invokeAndWait(() -> {
			List<FDecimalField> fs = all(d, FDecimalField.class);
			// Walking backwards fills only the first editable field found, which is the last
			// editable one in component order; when none is editable nothing is typed and the save
			// runs with the dialog's own values.
			for (int i = fs.size() - 1; i >= 0; i--)
				if (fs.get(i).isEditable()) {
					fs.get(i).setValue(amount);
					break;
				}
		});
		click(button(d, "保存"));
		String m = last();
		// A refused save can leave the dialog open; it is disposed so later tests do not find it
		// through a window search.
		if (d.isShowing())
			close(d);
		idle();
		return m;
	}

	static double money(String where) {
		// The clause is pasted into the SQL as given; a null sum (no matching row) becomes 0, so a
		// test can assert that nothing was written.
		String v = value("select sum(plan_money) from plan_voucher where " + where, null);
		return v == null ? 0 : Double.parseDouble(v);
	}

	@Test
	public void reductionIsEnteredAsANegativePlan() throws Exception {
		assertTrue(enter("112040008", null, PLAdjustInputAction.class, PLAdjustInputDialog.class, "100").contains("信息录入成功"));
		// A reduction of 100 must be stored as a plan_money of -100.
		assertEquals(-100, money("pl_code = '002' and billtype_code = '263' and create_date > '2026-12-10'"), 0);
	}

	@Test
	public void reductionAboveTheReducibleAmountIsRefused() throws Exception {
		assertTrue(enter("112040008", null, PLAdjustInputAction.class, PLAdjustInputDialog.class, "99999999").contains("超过可调减金额"));
		// A sum of 0 means no row holds the refused amount as a negative plan.
		assertEquals(0, money("plan_money = -99999999"), 0);
	}

	@Test
	public void reductionModifyChangesTheAmount() throws Exception {
		assertTrue(enter("112040008", "{PV-023}", PLAdjustModifyActoin.class, PLAdjustInputDialog.class, "15000").contains("信息修改成功"));
		assertEquals(-15000, money("id = '{PV-023}'"), 0);
	}

	@Test
	public void freezeIsEnteredAsAFreezePlan() throws Exception {
		assertTrue(enter("112040012", null, PLFreezeAction.class, PLFreezeInputDialog.class, "200").contains("信息录入成功"));
		assertEquals(200, money("pl_code = '003' and billtype_code = '299' and create_date > '2026-12-10'"), 0);
	}

	@Test
	public void freezeModifyChangesTheAmount() throws Exception {
		assertTrue(enter("112040012", "{PV-022}", PLFreezeModifyActoin.class, PLFreezeInputDialog.class, "25000").contains("信息修改成功"));
		assertEquals(25000, money("id = '{PV-022}'"), 0);
	}

	@Test
	public void thawIsEnteredAgainstTheFrozenMoney() throws Exception {
		assertTrue(enter("112040009", null, PLThawAction.class, PLThawInputDialog.class, "300").contains("信息录入成功"));
		// The thaw is stored as a negative amount under billtype 299, the billtype the freeze test
		// stores positive amounts under.
		assertEquals(-300, money("plan_money < 0 and billtype_code = '299' and create_date > '2026-12-10'"), 0);
	}

	@Test
	public void thawModifyChangesTheAmount() throws Exception {
		assertTrue(enter("112040009", "{PV-024}", PLThawModifyAction.class, PLThawInputDialog.class, "4000").contains("信息修改成功"));
		assertEquals(-4000, money("id = '{PV-024}'"), 0);
	}
}
