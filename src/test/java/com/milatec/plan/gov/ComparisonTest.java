/*
 * Tests the code-comparison scheme screen through its actions. Each test opens a fresh panel,
 * clears messages and runs input, update, save or delete actions under state "000". It then checks
 * pay_code_comparison and pay_comparison_detail. save fills the top panel's first two fields with
 * the code and name before saving.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.milatec.plan.interfaces.comparison.action.*;
import com.milatec.plan.interfaces.comparison.ui.ComparisonCodePanel;

/** G18: code-comparison schemes: a new one needs a code and name of its own; deleting takes its details along. */
public class ComparisonTest {
	ComparisonCodePanel p;

	@Before
	public void open() throws Exception {
		p = (ComparisonCodePanel) com.milatec.plan.PlanTestSupport.open(ComparisonCodePanel.class);
		// Cleared so the assertions only see messages from this test's own actions.
		messages.clear();
	}

	private void save(String code, String name) throws Exception {
		run(action(p, "000", ComparisonInputAction.class));
		// Field 0 of the top panel takes the code and field 1 the name.
		type(p.getTopPanel(), 0, code);
		type(p.getTopPanel(), 1, name);
		run(action(p, "000", ComparisonSaveAction.class));
	}

	@Test
	public void saveRefusesAnEmptyNameAndATakenCode() throws Exception {
		save("002", "");
		assertTrue(messages.toString(), messages.toString().contains("编码、名称不可为空"));
		save("001", "另一方案");
		assertTrue(messages.toString(), messages.toString().contains("编码重复"));
		// Both refused saves must leave exactly one scheme, the one whose code 001 the second save
		// collides with.
		assertEquals("1", value("select count(*) from pay_code_comparison", null));
	}

	@Test
	public void modifyAndSaveKeepsBothSystemCodes() throws Exception {
		// The second pass modifies the scheme as saved by the first pass, so both system codes
		// must survive a repeated modify and save.
		for (int i = 0; i < 2; i++) {
			pick(p.getSysPanel().getTable(), "cp_code", "001");
			// A one-click MOUSE_CLICKED event at (1, 1) is sent straight to each mouse listener of
			// the table after the row is picked.
			edt(() -> {
				for (java.awt.event.MouseListener l : p.getSysPanel().getTable().getMouseListeners())
					l.mouseClicked(new java.awt.event.MouseEvent(p.getSysPanel().getTable(), java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			});
			run(action(p, "000", ComparisonUpdateAction.class));
			run(action(p, "000", ComparisonSaveAction.class));
			assertEquals(messages.toString(), "PLAN>EXCEL", value("select in_sys_code || '>' || out_sys_code from pay_code_comparison where cp_code = '001'", null));
		}
	}

	@Test
	public void deleteRemovesTheSchemeAndItsDetails() throws Exception {
		pick(p.getSysPanel().getTable(), "cp_code", "001");
		run(action(p, "000", ComparisonDeleteAction.class));
		assertEquals(messages.toString(), "0", value("select count(*) from pay_code_comparison", null));
		// The details table must be empty as well, so the scheme's details go with it.
		assertEquals("0", value("select count(*) from pay_comparison_detail", null));
	}
}
