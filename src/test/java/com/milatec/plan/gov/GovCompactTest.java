package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGovBillCompactInputPanel;
import com.milatec.plan.ui.action.PLGovBillCompactDeleteAction;
import com.milatec.plan.ui.action.PLGovBillCompactModifyAction;

/** G13: procurement contracts: one at a time is modified; deleting removes the selected ones. */
public class GovCompactTest {

	@Test
	public void modifyTakesOneContractAndDeleteRemovesTheSelected() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLGovBillCompactInputPanel.class);
		messages.clear();
		pick(p.getOperationTable()[0], "id", "{COMPACT-001}", "{COMPACT-002}");
		run(action(p, "000", PLGovBillCompactModifyAction.class));
		assertTrue(messages.toString(), messages.toString().contains("一次只能修改一条合同"));
		pick(p.getOperationTable()[0], "id", "{COMPACT-002}");
		run(action(p, "000", PLGovBillCompactDeleteAction.class));
		assertEquals(messages.toString(), "[{id={COMPACT-001}}]", dao().findBySql("select id from plan_gov_bill_compact", null).toString());
	}
}
