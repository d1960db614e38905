/*
 * Two UI tests cover the batch entry screen and its rule screen. The first test selects the first
 * quota row of the module's second operation table and confirms the batch-input action through its
 * setup dialog. It then checks that the generated plan voucher carries the row's canuse_money,
 * bill type 261 and the batch workflow node. The second test opens the rule configuration panel,
 * selects the tree's second row and checks that the seed rule shows with the whole-balance radio
 * button selected.
 */
package com.milatec.plan.entry;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.entry.Ui.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.action.RefreshAction;
import com.milatec.plan.common.ui.BatchInputSetupDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.BatchInputConfigurePanel;
import com.milatec.plan.ui.action.PLBatchInputAction;

/** G2 batch entry (112040010): plans generated from the selected quota by the screen's rule. */
public class BatchEntryTest {

	@Test
	public void batchEntryMakesAPlanFromTheQuota() throws Exception {
		DisplayPanel p = module("112040010");
		final FTable t = p.getOperationTable()[1];
		// An empty quota table is refreshed first, so row 0 exists for the read and the selection
		// below.
		if (rows(t, 1).isEmpty())
			run(action(p, "001|004", RefreshAction.class));
		String canuse = (String) ((java.util.Map) rows(t, 1).get(0)).get("canuse_money");
		// The selection is made on the event dispatch thread and waited for, so the action sees
		// row 0 selected.
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
		confirm(action(p, "001|004", PLBatchInputAction.class), BatchInputSetupDialog.class);
		assertTrue(last(), last().contains("批量录入操作成功"));
		java.util.Map v = (java.util.Map) dao().findBySql("select * from plan_voucher where create_date > '2026-12-10'", null).get(0);
		// Both amounts are strings parsed to double and compared with zero tolerance, so the plan
		// must take the quota's whole usable amount.
		assertEquals(Double.parseDouble(canuse), Double.parseDouble((String) v.get("plan_money")), 0);
		assertEquals("261", v.get("billtype_code"));
		assertEquals("{NODE-BATCH}", value("select node_id from sys_wf_current_tasks where entity_id = ?", new Object[] { v.get("id") }));
	}

	@Test
	public void rulesScreenOpensTheSeedRule() throws Exception {
		BatchInputConfigurePanel p = (BatchInputConfigurePanel) open(BatchInputConfigurePanel.class);
		final JTree tree = all(p, JTree.class).get(0);
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
		idle();
		assertEquals("001 全额直接支付", tree.getSelectionPath().getLastPathComponent().toString());
		boolean whole = false;
		for (JRadioButton b : all(p, JRadioButton.class))
			whole |= b.getText().startsWith("余额全部一次生成") && b.isSelected();
		assertTrue(whole);
	}
}
