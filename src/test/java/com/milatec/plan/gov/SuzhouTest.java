/*
 * Tests the Suzhou screens end to end. One test registers self-financed bills as plans through a
 * remark dialog. Another enters a plan with no quota, which must then wait at a workflow node. A
 * third changes a quota's element with its amount fields set. Dialog inputs are filled on the
 * event thread by matching tree inputs by source and decimal fields by title, then saved with
 * press() and idle().
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;

import org.junit.Test;

import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.suzhou.ui.PLNoBudgetPlanInputDialog;
import com.milatec.plan.suzhou.ui.PLNoBudgetPlanPanel;
import com.milatec.plan.suzhou.ui.PLUpdatePlanELEDialog;
import com.milatec.plan.suzhou.ui.PLUpdatePlanELEPanel;
import com.milatec.plan.suzhou.ui.PLSelfAdviceDialog;
import com.milatec.plan.suzhou.ui.PLSelfFinancingPanel;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.control.FDecimalField;
import com.milatec.plan.suzhou.ui.action.*;

/** G19: Suzhou variant. */
public class SuzhouTest {

	@Test
	public void selfFinancingRegistersTheChosenBillsAsPlans() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLSelfFinancingPanel.class);
		messages.clear();
		// Two bills are ticked, and each must become its own plan voucher with the remark typed
		// below.
		pick(p.getOperationTable()[0], "bill_no", "JK20260003", "JK20260005");
		click(action(p, "001", PLSelfFinancingRegisterAction.class));
		Window w = window(PLSelfAdviceDialog.class);
		type(w, 0, "购买教具D");
		press(w, "确定");
		idle();
		assertEquals(messages.toString(), "2", value("select count(*) from plan_voucher where remark = ?", new Object[] { "购买教具D" }));
	}

	@Test
	public void noBudgetPlanIsEnteredWithoutAQuota() throws Exception {
		final DisplayPanel p = (DisplayPanel) open(PLNoBudgetPlanPanel.class);
		messages.clear();
		click(action(p, "001|004", PLNoBudgetPlanInputAction.class));
		final Window w = window(PLNoBudgetPlanInputDialog.class);
		// Element values keyed by the tree input's source name, which is matched
		// case-insensitively below.
		final String[][] values = { { "EN", "{EN-101001}" }, { "BS", "{BS-2050203}" }, { "BSI", "{BSI-30201}" }, { "BIS", "{BIS-001002}" },
				{ "MK", "{MK-001}" }, { "PK", "{PK-001001}" } };
		edt(new Runnable() {
			public void run() {
				for (Object o : all(w, FTreeAssistInput.class))
					for (String[] v : values)
						if (v[0].equalsIgnoreCase(((FTreeAssistInput) o).getSource()))
							((FTreeAssistInput) o).setValue(v[1]);
			}
		});
		// Saving before any amount is set must be refused, with the dialog still showing.
		press(w, "保存");
		assertTrue(messages.toString(), w.isShowing() && messages.toString().contains("金额不能为空"));
		edt(new Runnable() {
			public void run() {
				for (Object o : all(w, FDecimalField.class))
					if ("申请金额：".equals(((FDecimalField) o).getTitle()))
						((FDecimalField) o).setValue("8800");
			}
		});
		press(w, "保存");
		idle();
		// The saved plan of 8800 for the unit must have a current workflow task at node
		// {NODE-NOBUDGET}, found by joining tasks to the plan view on entity_id.
		assertEquals(messages.toString(), "{NODE-NOBUDGET}", value("select t.node_id from sys_wf_current_tasks t, vw_plan_voucher v"
				+ " where v.id = t.entity_id and v.plan_money = 8800 and v.en_id = ?", new Object[] { "{EN-101001}" }));
	}

	@Test
	public void elementChangeBooksBothPlansAsEnded() throws Exception {
		// Counts ended journal rows that belong to plan vouchers; the change must add four.
		String ended = "select count(*) from gl_journal j join plan_voucher v on v.id = j.vou_id where j.is_end = 1";
		int before = Integer.parseInt(value(ended, null));
		final DisplayPanel p = (DisplayPanel) open(PLUpdatePlanELEPanel.class);
		pick(p.getOperationTable()[0], "sum_id", "{SUM-651-014}");
		messages.clear();
		click(action(p, "001", PLUpdatePlanELEAction.class));
		final Window w = window(PLUpdatePlanELEDialog.class);
		edt(new Runnable() {
			public void run() {
				for (Object o : all(w, FTreeAssistInput.class))
					if ("BSI".equalsIgnoreCase(((FTreeAssistInput) o).getSource()))
						((FTreeAssistInput) o).setValue("{BSI-30211}");
				// Every decimal field in the dialog gets 10000.
				for (Object o : all(w, FDecimalField.class))
					((FDecimalField) o).setValue("10000");
			}
		});
		press(w, "保存");
		idle();
		assertTrue(messages.toString(), messages.toString().contains("要素变更成功"));
		// After the change the quota shows 86000 available.
		assertEquals(86000, Double.parseDouble(value("select avi_money from gl_balance where sum_id = '{SUM-651-014}'", null)), 0);
		assertEquals(before + 4, Integer.parseInt(value(ended, null)));
	}
}
