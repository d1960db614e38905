/*
 * Covers two screens. One modifies a no-budget plan through its dialog and checks the new
 * plan_money. The other asks for the contract behind a plan on the plan entry screen, which must
 * report that none was found. Each test picks its row by id and clears messages before running the
 * action.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;

import org.junit.Test;

import com.milatec.pf.control.FDecimalField;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.suzhou.ui.PLNoBudgetPlanInputDialog;
import com.milatec.plan.suzhou.ui.PLNoBudgetPlanPanel;
import com.milatec.plan.suzhou.ui.action.PLNoBudgetPlanModifyAction;

/** G19 no-budget plan modified; G12 contracts behind a plan on the entry screen. */
public class EntryMoreTest {

	/**
	 * Every decimal field whose title starts with the given title gets the value; fields with no
	 * title are skipped, and several matches are all set.
	 */
	static void money(final Window w, final String title, final String v) throws Exception {
		edt(new Runnable() {
			public void run() {
				for (Object f : all(w, FDecimalField.class))
					if (((FDecimalField) f).getTitle() != null && ((FDecimalField) f).getTitle().startsWith(title))
						((FDecimalField) f).setValue(v);
			}
		});
	}

	@Test
	public void noBudgetPlanModifySavesTheNewAmount() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLNoBudgetPlanPanel.class);
		pick(p.getOperationTable()[0], "id", "{PV-026}");
		messages.clear();
		click(action(p, "001|004", PLNoBudgetPlanModifyAction.class));
		Window w = window(PLNoBudgetPlanInputDialog.class);
		money(w, "申请金额", "6500");
		press(w, "保存");
		idle();
		// value returns text, so it is parsed to compare the amount numerically.
		assertEquals(messages.toString(), 6500, Double.parseDouble(value("select plan_money from plan_voucher where id = ?", new Object[] { "{PV-026}" })), 0);
	}

	@Test
	public void aPlanOnABudgetQuotaHasNoContract() throws Exception {
		DisplayPanel p = (DisplayPanel) open(com.milatec.plan.ui.PLInputPanel.class);
		pick(p.getOperationTable()[0], "id", "{PV-001}");
		messages.clear();
		run(action(p, "001|004", com.milatec.plan.ui.action.PLGovContractVoucherAction.class));
		// messages.toString() is the failure text, so the recorded messages show up when the
		// assertion fails.
		assertTrue(messages.toString(), messages.toString().contains("没有找到对应的合同"));
	}
}
