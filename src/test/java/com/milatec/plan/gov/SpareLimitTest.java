/*
 * Tests the reserve limit screen. save() edits reserve_amt in a picked row's map and runs the save
 * action, and the batch dialog sets one amount for a whole department. limit() reads the stored
 * value back by unit code. Each test opens a new panel first.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLSpareModifyDialog;
import com.milatec.plan.ui.PLSpareModifyPanel;
import com.milatec.plan.ui.action.PLSpareBatchModifyAction;
import com.milatec.plan.ui.action.PLSpareModifyAction;

/** G16: reserve limits of units, saved from the list (never below the started amount) or set per department. */
public class SpareLimitTest {
	DisplayPanel p;

	@Before
	public void open() throws Exception {
		p = (DisplayPanel) com.milatec.plan.PlanTestSupport.open(PLSpareModifyPanel.class);
		// Cleared after opening so messages from loading the panel do not reach the assertions.
		messages.clear();
	}

	static String limit(String code) {
		return value("select reserve_amt from ele_enterprise where chr_code = ?", new Object[] { code });
	}

	/**
	 * pick() returns the ticked rows; the first row's map is edited in place, so the save action
	 * reads the new reserve_amt from the table data.
	 */
	private void save(String amt) throws Exception {
		((Map) pick(p.getOperationTable()[0], "chr_code", "101001").get(0)).put("reserve_amt", amt);
		run(action(p, "000", PLSpareModifyAction.class));
	}

	@Test
	public void saveRefusesALimitBelowTheStartedAmountAndStoresAnother() throws Exception {
		// 10000 is refused and the stored 80000 remains; 90000 is then accepted and stored.
		save("10000");
		assertTrue(messages.toString(), messages.toString().contains("不能低于启用额度"));
		assertEquals(80000, Double.parseDouble(limit("101001")), 0.001);
		save("90000");
		assertEquals(messages.toString(), 90000, Double.parseDouble(limit("101001")), 0.001);
	}

	@Test
	public void departmentLimitSetsItsUnitsWhoseStartedAmountFits() throws Exception {
		click(action(p, "000", PLSpareBatchModifyAction.class));
		final Window w = window(PLSpareModifyDialog.class);
		edt(new Runnable() {
			public void run() {
				((FTreeAssistInput) find(w, FTreeAssistInput.class)).setValue("{EN-101}");
			}
		});
		// Department {EN-101} with 15000: unit 101002 takes it, 101001 keeps 80000 since its
		// started amount does not fit, and 102001, outside the department, keeps 150000.
		type(w, 0, "15000");
		press(w, "确定");
		assertEquals(messages.toString(), 15000, Double.parseDouble(limit("101002")), 0.001);
		assertEquals(80000, Double.parseDouble(limit("101001")), 0.001);
		assertEquals(150000, Double.parseDouble(limit("102001")), 0.001);
	}
}
