/*
 * Tests entering, deleting and batch-adjusting reserve plans against a unit's reserve_start, which
 * started() reads by unit id. Each test gets a freshly opened panel, with the plan table first and
 * the quota table second. Most checks compare reserve_start before and after an action, often
 * after the test has set it to a known figure.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.conf.PLFuncConfig;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLSpareInputPanel;
import com.milatec.plan.ui.action.*;

/** G15: reserve plans draw on the unit's reserve limit (ele_enterprise.reserve_amt / reserve_start). */
public class SparePlanTest {
	DisplayPanel p;
	FTable plans, quotas;

	@Before
	public void open() throws Exception {
		p = (DisplayPanel) com.milatec.plan.PlanTestSupport.open(PLSpareInputPanel.class);
		plans = p.getOperationTable()[0];
		// The quota table is the panel's second operation table; plans come first.
		quotas = p.getOperationTable()[1];
		messages.clear();
	}

	static double started(String en) {
		return Double.parseDouble(value("select reserve_start from ele_enterprise where chr_id = ?", new Object[] { en }));
	}

	@Test
	public void thePageRollerCountsTheReservePlansTheModuleShows() throws Exception {
		PLFuncConfig config = new PLFuncConfig("112040011");
		// Restricts module 112040011 to unit 101001 through the saved configuration.
		config.setSpecialSql("en_code = '101001'");
		config.saveConfigure();
		try {
			// The panel is opened again so it loads the configuration just saved.
			open();
			settle();
			java.util.List shown = plans.getData();
			// A null table counts as zero rows, and the page roller's total must equal the rows
			// listed.
			assertEquals(shown == null ? 0 : shown.size(), p.getPageRoller().getTotalRows());
		} finally {
			// The configuration row is removed even if the check fails, so later tests see the
			// module unfiltered.
			dao().executeBySql("delete from pl_func_config where module_code = '112040011'", null);
		}
	}

	@Test
	public void enteringRefusesAUnitWithoutReserveLeft() throws Exception {
		// Setting reserve_start equal to reserve_amt leaves the unit no reserve, so entering must
		// be refused with the shortage message.
		dao().executeBySql("update ele_enterprise set reserve_start = reserve_amt where chr_id = ?", new Object[] { "{EN-101001}" });
		pick(quotas, "sum_id", "{SUM-635-001}");
		run(action(p, "001|004", PLSpareInputAction.class));
		assertTrue(messages.toString(), messages.toString().contains("启用金额不足"));
	}

	@Test
	public void enteringWritesAReservePlanWithTheFixedValues() throws Exception {
		pick(quotas, "sum_id", "{SUM-635-001}");
		click(action(p, "001|004", PLSpareInputAction.class));
		java.awt.Window w = window(com.milatec.plan.ui.PLSpareInputDialog.class);
		type(w, 0, "15000");
		press(w, "确定");
		idle();
		assertTrue(messages.toString(), messages.toString().contains("录入成功"));
		assertEquals("001002", value("select pk_code from vw_plan_voucher where pl_code = ? and plan_money = 15000", new Object[] { "001" }));
		// The expected started amount of 35000 includes the 15000 just entered.
		assertEquals(35000, started("{EN-101001}"), 0.001);
	}

	@Test
	public void deleteGivesTheAmountBackButNotMoreThanWasStarted() throws Exception {
		pick(plans, "id", "{PV-021}");
		run(action(p, "001|004", PLSpareDeleteAction.class));
		// With the seeded started amount the first delete is refused and the voucher stays.
		assertNotNull(messages.toString(), value("select id from plan_voucher where id = ?", new Object[] { "{PV-021}" }));
		// After reserve_start is set to 60000 the delete succeeds; the fall to 10000 means 50000
		// was given back.
		dao().executeBySql("update ele_enterprise set reserve_start = 60000 where chr_id = ?", new Object[] { "{EN-101002}" });
		run(action(p, "001|004", PLSpareDeleteAction.class));
		assertNull(messages.toString(), value("select id from plan_voucher where id = ?", new Object[] { "{PV-021}" }));
		assertEquals(10000, started("{EN-101002}"), 0.001);
	}

	@Test
	public void batchReductionAuditLowersTheStartedAmountAndCancelRestoresIt() throws Exception {
		pick(quotas, "sum_id", "{SUM-635-001}");
		run(action(p, "001|004", PLBatchImprestAdjustAction.class));
		// The batch adjustment writes a plan with code "002"; an id not starting with "{" is taken
		// as that new plan rather than a seeded one.
		String id = value("select id from plan_voucher where pl_code = ? and id not like ?", new Object[] { "002", "{%" });
		assertNotNull(messages.toString(), id);
		// A known started amount of 400000 makes the audit's effect exact: 400000 - 311000 leaves
		// 89000, and cancelling must restore 400000.
		dao().executeBySql("update ele_enterprise set reserve_start = 400000 where chr_id = ?", new Object[] { "{EN-101001}" });
		// Refresh so the plan table lists the plan just created before it is picked.
		run(action(p, "001|004", com.milatec.plan.common.action.RefreshAction.class));
		pick(plans, "id", id);
		run(action(p, "001|004", PLCheckAdjustImprestAction.class));
		assertEquals(messages.toString(), 400000 - 311000, started("{EN-101001}"), 0.001);
		// The audited plan is listed under state "002", where the cancel action is.
		state(p, "002");
		pick(plans, "id", id);
		run(action(p, "002", PLCancelCheckAdjustImprestAction.class));
		assertEquals(messages.toString(), 400000, started("{EN-101001}"), 0.001);
	}
}
