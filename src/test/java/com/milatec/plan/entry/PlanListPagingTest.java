/*
 * Pages through the plan entry list with the page roller's next and last buttons. The test checks
 * that 45 plans split into pages of 20, 20 and 5 rows with no id repeated.
 */
package com.milatec.plan.entry;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.entry.Ui.*;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;

/** The plan list of plan entry pages its rows: 45 plans give pages of 20, 20 and 5 rows, each plan on one page. */
public class PlanListPagingTest {

	/**
	 * Clicks a page roller button by label on the event dispatch thread, then polls up to 100
	 * times at 100 ms until the table's data is a different list object from before.
	 */
	static List page(DisplayPanel p, String button) throws Exception {
		FTable t = p.getOperationTable()[0];
		List before = t.getData();
		SwingUtilities.invokeAndWait(() -> button(p.getPageRoller(), button).doClick());
		for (int i = 0; i < 100 && t.getData() == before; i++)
			Thread.sleep(100);
		return rows(t, 1);
	}

	@Test
	public void nextAndLastPagesShowTheRemainingPlans() throws Exception {
		// The 42 copies and the three plans already listed make the 45 counted below.
		for (int i = 0; i < 42; i++)
			copyPlan("{PV-001}", "{P-" + i + "}", "112040001");
		DisplayPanel p = module("112040001");
		Set ids = new HashSet();
		List first = rows(p.getOperationTable()[0], 20), next = page(p, "下页"), last = page(p, "末页");
		for (List l : new List[] { first, next, last })
			for (Object r : l)
				ids.add(((Map) r).get("id"));
		assertEquals(20, first.size());
		assertEquals(20, next.size());
		assertEquals(5, last.size());
		// The 45 distinct ids across 45 rows show that no plan appears on two pages.
		assertEquals(45, ids.size());
	}
}
