package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import java.util.*;
import org.junit.Test;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.pf.control.table.FTable;

public class ScratchGovTest {
	@Test
	public void explore() throws Exception {
		String[] cls = { "com.milatec.plan.ui.PLGovBillPanel", "com.milatec.plan.ui.PLGovBillCompactInputPanel",
				"com.milatec.plan.ui.PLGovSZTransSetBudgetPanel", "com.milatec.plan.ui.PLSpareInputPanel",
				"com.milatec.plan.ui.PLSpareModifyPanel", "com.milatec.plan.ui.PLImportPlanDataPanel",
				"com.milatec.plan.interfaces.comparison.ui.ComparisonCodePanel", "com.milatec.plan.suzhou.ui.PLNoBudgetPlanPanel",
				"com.milatec.plan.suzhou.ui.PLSelfFinancingPanel", "com.milatec.plan.suzhou.ui.PLUpdatePlanELEPanel" };
		for (int i = 0; i < cls.length; i++) {
			try {
				FModulePanel p = open(Class.forName(cls[i]));
				Thread.sleep(1500);
				idle();
				System.out.println("### " + cls[i]);
				if (p instanceof DisplayPanel) {
					FTable[] t = ((DisplayPanel) p).getOperationTable();
					for (int j = 0; t != null && j < t.length; j++) {
						List d = t[j] == null ? null : t[j].getData();
						System.out.println("  T" + j + " rows=" + (d == null ? null : d.size()) + " " + (d == null || d.isEmpty() ? "" : d.get(0)));
					}
				}
			} catch (Throwable e) {
				System.out.println("### " + cls[i] + " FAILED " + e);
				e.printStackTrace(System.out);
			}
		}
		System.out.println("MSG " + messages);
	}
}
