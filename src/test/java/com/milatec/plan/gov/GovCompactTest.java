/*
 * Tests the procurement contract screen. Modify opens each seeded contract's dialog, checks the
 * values shown and saves a change to lxfs. Modify must refuse two selected contracts, delete must
 * remove the selected one, and a new contract must store code-and-name values for its picks. Each
 * test opens the panel itself and reads results back from plan_gov_bill_compact.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGovBillCompactInputDialog;
import com.milatec.plan.ui.PLGovBillCompactInputPanel;
import com.milatec.plan.ui.PLGovBillCompactModifyDialog;
import com.milatec.plan.ui.action.PLGovBillCompactDeleteAction;
import com.milatec.plan.ui.action.PLGovBillCompactInputAction;
import com.milatec.plan.ui.action.PLGovBillCompactModifyAction;

/** G13: procurement contracts: one at a time is modified; deleting removes the selected ones. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GovCompactTest {

	@Test
	public void modifyOpensEachSeededContractAndSavesAChange() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLGovBillCompactInputPanel.class);
		for (String id : new String[] { "{COMPACT-001}", "{COMPACT-002}" }) {
			// The four fields are joined with '/'; the stored values carry a code, a space and a
			// name, as the new-contract test expects.
			String before = value("select en_name || '/' || gpp || '/' || project_name || '/' || mb from plan_gov_bill_compact where id = ?", new Object[] { id });
			pick(p.getOperationTable()[0], "id", id);
			click(action(p, "000", PLGovBillCompactModifyAction.class));
			final Window d = window(PLGovBillCompactModifyDialog.class);
			final XMLData shown = new XMLData();
			edt(() -> {
				for (Object f : all(d, FInputPanel.class))
					shown.putAll(((FInputPanel) f).getData());
			});
			// The dialog shows only the name part, so before must contain " name/" for en_name and
			// end with " " plus the mb shown.
			assertTrue(shown.toString(), before.contains(" " + shown.get("en_name") + "/") && before.endsWith(" " + shown.get("mb")));
			edt(() -> {
				// Only the input panel holding lxfs is changed: its data are read, lxfs is set to
				// a value built from the id, and the data are written back.
				for (Object f : all(d, FInputPanel.class)) {
					XMLData v = ((FInputPanel) f).getData();
					if (v.containsKey("lxfs")) {
						v.put("lxfs", "李" + id);
						((FInputPanel) f).setData(v);
					}
				}
			});
			press(d, "修改");
			idle();
			// The saved row must keep the four fields as they were and add the new lxfs after
			// them.
			assertEquals(messages.toString(), before + "/李" + id,
					value("select en_name || '/' || gpp || '/' || project_name || '/' || mb || '/' || lxfs from plan_gov_bill_compact where id = ?", new Object[] { id }));
		}
	}

	@Test
	public void modifyTakesOneContractAndDeleteRemovesTheSelected() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLGovBillCompactInputPanel.class);
		messages.clear();
		pick(p.getOperationTable()[0], "id", "{COMPACT-001}", "{COMPACT-002}");
		run(action(p, "000", PLGovBillCompactModifyAction.class));
		// With two contracts selected, modify must refuse with this message.
		assertTrue(messages.toString(), messages.toString().contains("一次只能修改一条合同"));
		pick(p.getOperationTable()[0], "id", "{COMPACT-002}");
		run(action(p, "000", PLGovBillCompactDeleteAction.class));
		// After deleting {COMPACT-002} only {COMPACT-001} may remain, which also shows the refused
		// modify removed nothing.
		assertEquals(messages.toString(), "[{id={COMPACT-001}}]", dao().findBySql("select id from plan_gov_bill_compact", null).toString());
	}

	@Test
	public void newContractKeepsTheCodeAndNameOfItsPicks() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLGovBillCompactInputPanel.class);
		click(action(p, "000", PLGovBillCompactInputAction.class));
		final Window d = window(PLGovBillCompactInputDialog.class);
		final XMLData v = new XMLData();
		// The array holds key, value pairs; the pick fields are given as ids, the rest as plain
		// text.
		String[] kv = { "en_name", "{EN-101002}", "mb", "{MB-01}", "project_name", "{GPPLAN-001}", "gpp", "{GPP-02}", "bis", "教学设备",
				"bill_no", "HT2026099", "compact_name", "投影仪采购", "vendor", "苏州医疗器械有限公司", "khh", "中国工商银行苏州分行", "zh", "1", "lxfs", "王", "dianhua", "1" };
		for (int i = 0; i < kv.length; i += 2)
			v.put(kv[i], kv[i + 1]);
		edt(() -> {
			// The whole map is set on every input panel in the dialog.
			for (Object f : all(d, FInputPanel.class))
				((FInputPanel) f).setData(v);
		});
		press(d, "保存");
		idle();
		// The picks typed as ids must be stored as code, space and name, for both en_name and gpp.
		assertEquals(messages.toString(), "101002 市实验小学/02 竞争性谈判",
				value("select en_name || '/' || gpp from plan_gov_bill_compact where bill_no = ?", new Object[] { "HT2026099" }));
	}
}
