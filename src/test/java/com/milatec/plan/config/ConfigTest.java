/*
 * Opens each configuration screen, drives its buttons, fields and dialogs on the Swing event
 * thread, and checks the rows left in the database and what other screens or loaders then show.
 * get reads private fields by reflection. click, press and window coordinate the test thread with
 * modal and modeless windows, and answering is turned off around dialogs the test closes itself.
 * Tests that change seeded tables put them back in finally blocks.
 */
package com.milatec.plan.config;

import static com.milatec.plan.PlanTestSupport.*;
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import com.milatec.pf.control.FCheckBox;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FDecimalField;
import com.milatec.pf.control.FTextArea;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SalaryBankAccManagePanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.ui.FlowNodeReleationAccountDialog;
import com.milatec.plan.controlproperty.ui.FlowNodeReleationAccountPanel;
import com.milatec.plan.controlproperty.ui.ParaConfigDailog;
import com.milatec.plan.controlproperty.ui.ReportFormPanel;
import com.milatec.plan.ui.BatchInputConfigurePanel;
import com.milatec.plan.ui.PLCheckPanel;
import com.milatec.plan.ui.PLFuncConfigPanel;
import com.milatec.plan.ui.PLPayVoucherOnTheWayDialog;
import com.milatec.plan.ui.PLPresentFormManagePanel;
import com.milatec.plan.ui.PLUpdateBapPanel;

/** The configuration screens: their own buttons and dialogs, and what they leave in the tables. */
public class ConfigTest {

	/**
	 * Looks for the field in the object's class and then each superclass, making it accessible.
	 * Throws NoSuchFieldException when no class in the chain declares it.
	 */
	static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	/**
	 * A block that may throw checked exceptions, so lambdas can run on the event thread.
	 */
	interface Body {
		void run() throws Exception;
	}

	/**
	 * Any Exception is rethrown inside a RuntimeException, which invokeAndWait reports to the
	 * caller as an InvocationTargetException.
	 */
	static Runnable unchecked(Body b) {
		return () -> {
			try {
				b.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		};
	}

	static void edt(Body b) throws Exception {
		SwingUtilities.invokeAndWait(unchecked(b));
	}

	/**
	 * The click is queued, not waited for, so a modal dialog it opens does not block the test
	 * thread; idle is called afterwards.
	 */
	static void click(final AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick());
		idle();
	}

	/** Clicks while a modeless window stays open: waits for the message boxes only. */
	static void press(final AbstractButton b) throws Exception {
		SwingUtilities.invokeLater(() -> b.doClick());
		// Returns once the queued click has run, since the event queue is first in, first out.
		edt(() -> {
		});
		// Then checks every 150 ms, up to 200 times (30 seconds), and returns at the first check
		// that finds no MessageBox showing.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(150);
			final boolean[] box = new boolean[1];
			edt(() -> {
				for (Window w : Window.getWindows())
					box[0] |= w instanceof MessageBox && w.isShowing();
			});
			if (!box[0])
				return;
		}
	}

	/** The first component of the class (with the text, if given) inside the container. */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			// When text is given, only buttons can match. Returns null when nothing matches.
			if (type.isInstance(k) && (text == null || k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Collects every button with exactly this text, depth-first, in component order; tests pick
	 * one by index.
	 */
	static List<AbstractButton> buttons(Container c, String text, List<AbstractButton> out) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				out.add((AbstractButton) k);
			if (k instanceof Container)
				buttons((Container) k, text, out);
		}
		return out;
	}

	/**
	 * Polls the open windows every 50 ms, up to 100 times (about five seconds), and fails with an
	 * AssertionError if no showing window of the type appears.
	 */
	static Window window(Class type) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	static String last() {
		// Returns an empty string when there are no messages, so contains checks fail on their
		// assertion instead of throwing.
		return messages.isEmpty() ? "" : (String) messages.get(messages.size() - 1);
	}

	@Test
	public void salaryAccountSetsAreAddedModifiedAndDeleted() throws Exception {
		final SalaryBankAccManagePanel p = (SalaryBankAccManagePanel) open(SalaryBankAccManagePanel.class);
		// The seeded first row holds the existing set's account, account number and bank.
		FTable t = (FTable) get(p, "defaultTable");
		XMLData seed = (XMLData) t.getData().get(0);
		assertEquals("11101001市第一中学基本户 32021010011101 中国工商银行苏州分行", seed.get("bap") + " " + seed.get("bap_account_no") + " " + seed.get("bap_bank"));

		// press is used because the manage dialog stays open while its prompts show.
		press(find(p, AbstractButton.class, "增加"));
		Window d = window(SalaryBankAccManagePanel.ManageDialog.class);
		press(find(d, AbstractButton.class, "保存"));
		// Saving with the fields empty must be refused with a message.
		assertTrue(last(), last().contains("请选择完整信息"));
		edt(() -> {
			((FTreeAssistInput) get(d, "bap")).setValue("{ACC-11101002}");
			((FTreeAssistInput) get(d, "bac")).setValue("{ACC-21002}");
			((FTreeAssistInput) get(d, "payee")).setValue("{ACC-61002}");
		});
		click(find(d, AbstractButton.class, "保存"));
		assertEquals("2", value("select count(*) from pl_salary_account", null));
		// After the save the table is read through the field again instead of reusing the earlier
		// reference.
		t = (FTable) get(p, "defaultTable");
		assertEquals("002", ((XMLData) t.getData().get(1)).get("code"));
		assertEquals("61002苏州医疗器械有限公司", ((XMLData) t.getData().get(1)).get("payee"));

		// t is reassigned above, so lambdas need this effectively final copy.
		final FTable table = t;
		edt(() -> table.setRowSelectionInterval(1, 1));
		press(find(p, AbstractButton.class, "修改"));
		Window m = window(SalaryBankAccManagePanel.ManageDialog.class);
		// The modify dialog opens with the stored payee and its picker button enabled.
		assertEquals("61002苏州医疗器械有限公司", ((FTreeAssistInput) get(m, "payee")).getText());
		assertTrue(find(m, AbstractButton.class, "...").isEnabled());
		edt(() -> ((FTreeAssistInput) get(m, "bac")).setValue("{ACC-21001}"));
		click(find(m, AbstractButton.class, "保存"));
		String content = value("select content from pl_salary_account where code = '002'", null);
		// 21001 replaces 21002 in the stored content, while the payee 61002 is kept.
		assertTrue(content, content.contains("21001") && !content.contains("21002") && content.contains("61002"));

		edt(() -> table.setRowSelectionInterval(0, 0));
		// Deleting the first set leaves only 002, both in the table and in the database.
		click(find(p, AbstractButton.class, "删除"));
		assertEquals("002", value("select code from pl_salary_account", null));
		assertEquals(1, ((FTable) get(p, "defaultTable")).getData().size());
	}

	@Test
	public void nodeAccountScreenIsBuiltOnceItsToolbarAboveTheTree() throws Exception {
		final FlowNodeReleationAccountPanel p = (FlowNodeReleationAccountPanel) open(FlowNodeReleationAccountPanel.class);
		edt(() -> {
			// The size is set and laid out on the event thread; assertion failures inside reach
			// the test through edt.
			p.setSize(1280, 800);
			p.doLayout();
			// Exactly one add button, so the toolbar is built only once.
			assertEquals(1, buttons(p, "增加", new ArrayList<AbstractButton>()).size());
			Component split = find(p, FSplitPane.class, null);
			// Both values go into one string: the split pane must start right under the toolbar
			// and span the full 1280 pixels.
			assertEquals(find(p, FToolBar.class, null).getHeight() + " 1280", split.getY() + " " + split.getWidth());
		});
	}

	@Test
	public void nodeAccountRelationsAreInsertedListedAndDeleted() throws Exception {
		final FlowNodeReleationAccountPanel p = (FlowNodeReleationAccountPanel) open(FlowNodeReleationAccountPanel.class);
		final FTree tree = (FTree) get(p, "flowNodeTree");
		edt(() -> {
			// Each expansion raises getRowCount, so the loop also reaches and expands nested rows.
			for (int i = 0; i < tree.getRowCount(); i++)
				tree.expandRow(i);
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.setSelectionRow(i);
				XMLData d = tree.getSelectedData();
				// Returning leaves the module's row selected; fail is reached only if it is
				// absent.
				if (d != null && "112040003".equals(d.get("chr_id")))
					return;
			}
			fail("module 112040003 not in the tree");
		});
		// Queued so that, if the dialog is modal, it does not block the test thread.
		SwingUtilities.invokeLater(unchecked(() -> ((AbstractButton) get(p, "btnAdd")).doClick()));
		final Window d = window(FlowNodeReleationAccountDialog.class);
		press(find(d, AbstractButton.class, "确定"));
		// Confirming without an operation mode must produce a prompt.
		assertTrue(last(), last().contains("未指定操作方式"));
		// Verification, the second account and the first bill type are chosen.
		edt(() -> {
			((JCheckBox) get(d, "check_verify")).setSelected(true);
			((JComboBox) get(d, "combo_account_name")).setSelectedIndex(1);
			((JComboBox) get(d, "combo_billtype_name")).setSelectedItem(((JComboBox) get(d, "combo_billtype_name")).getItemAt(0));
		});
		press(find(d, AbstractButton.class, "确定"));
		edt(() -> d.dispose());
		idle();
		List rows = dao().findBySql("select * from pl_wf_node_account where module_id = '112040003'", null);
		assertEquals(1, rows.size());
		// One relation row is stored, with id {AT-12} and verify_set_mode 10, and the panel shows
		// it as 校验.
		assertEquals("{AT-12}", ((XMLData) rows.get(0)).get("chr_id"));
		assertEquals("10", ((XMLData) rows.get(0)).get("verify_set_mode"));
		FTable t = (FTable) get(p, "tableData");
		assertEquals(1, t.getData().size());
		assertEquals("校验", ((XMLData) t.getData().get(0)).get("set_mode"));

		edt(() -> t.setRowSelectionInterval(0, 0));
		click((AbstractButton) get(p, "btnDelete"));
		// Deleting the selected row removes it from the database and from the panel's table.
		assertEquals("0", value("select count(*) from pl_wf_node_account where module_id = '112040003'", null));
		assertEquals(0, t.getData().size());
	}

	@Test
	public void reportRowsOfABillTypeAreSavedAndOfferedByThePrintDialog() throws Exception {
		final ReportFormPanel p = (ReportFormPanel) open(ReportFormPanel.class);
		click(find(p, AbstractButton.class, "保存"));
		// Saving before any bill type is chosen must produce a prompt.
		assertTrue(last(), last().contains("请选择一个单据类型"));
		final JList list = find(p, JList.class, null);
		edt(() -> {
			// Selects the entry whose text starts with "221 "; its first report row is
			// plan_221.rpt.
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (list.getModel().getElementAt(i).toString().startsWith("221 "))
					list.setSelectedIndex(i);
		});
		final FTable t = find(p, FTable.class, null);
		assertEquals("plan_221.rpt", ((XMLData) t.getData().get(0)).get("report_file"));
		click(find(p, AbstractButton.class, "添加"));
		// The new second row is filled through its data map: report file, title and argument list.
		edt(() -> {
			XMLData row = (XMLData) t.getData().get(1);
			row.put("report_file", "plan_221b.rpt");
			row.put("report_title", "批复单明细");
			// Arguments are separated by |, each a name then @ and a flag; the parameter dialog
			// shows flag 1 as 集合 and 0 as 非集合.
			row.put("arg_list", "bill_no@1|en_name@0");
		});
		click(find(p, AbstractButton.class, "保存"));
		edt(() -> {
			t.setRowSelectionInterval(1, 1);
			JTable jt = find(t, JTable.class, null);
			// A double click (click count 2) at (5,5) on the inner JTable, with row 1 selected,
			// opens the parameter dialog for that row.
			jt.dispatchEvent(new MouseEvent(jt, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		Window para = window(ParaConfigDailog.class);
		List args = find((Container) para, FTable.class, null).getData();
		assertEquals("bill_no 集合,en_name 非集合", ((java.util.Map) args.get(0)).get("paraname") + " " + ((java.util.Map) args.get(0)).get("paratype")
				+ "," + ((java.util.Map) args.get(1)).get("paraname") + " " + ((java.util.Map) args.get(1)).get("paratype"));
		edt(() -> para.dispose());
		// The added row is stored with display_order 2.
		assertEquals("2", value("select display_order from pl_report_form where report_file = 'plan_221b.rpt' and billtype_id = '221'", null));

		final DisplayPanel check = (DisplayPanel) open(PLCheckPanel.class);
		// answering is off while the print dialog opens, since the test reads and disposes it;
		// finally turns it back on.
		answering = false;
		try {
			SwingUtilities.invokeLater(unchecked(() -> {
				// Bill type 221 on the check panel's user makes the print dialog list that type's
				// reports.
				check.getUser().setBusbilltype_code("221");
				XMLData row = new XMLData();
				row.put("bill_no", "1");
				new CommonPrintDialog(null, check, java.util.Collections.singletonList(row), false);
			}));
			Window w = window(CommonPrintDialog.class);
			String titles = "";
			for (Component c : ((Container) get(w, "outerPanel")).getComponents())
				titles += ((TitledBorder) ((JComponent) c).getBorder()).getTitle() + ";";
			assertEquals("计划批复单;批复单明细;", titles);
			edt(() -> w.dispose());
		} finally {
			answering = true;
		}
	}

	@Test
	public void fillModePeriodsAndMonthsAreAddedAndDeletedOnSave() throws Exception {
		final PLPresentFormManagePanel p = (PLPresentFormManagePanel) open(PLPresentFormManagePanel.class);
		final JList modes = (JList) get(p, "presentFormList"), periods = (JList) get(p, "periodList");
		// In component order, button 1 adds a period and button 2 adds months;
		// aFirstModeIsAddedWhenThereIsNone uses button 0 to add a mode.
		List<AbstractButton> add = buttons(p, "新增", new ArrayList<AbstractButton>());
		edt(() -> modes.setSelectedIndex(1));
		// The second mode starts with two periods.
		assertEquals(2, periods.getModel().getSize());

		SwingUtilities.invokeLater(() -> add.get(1).doClick());
		Window d = window(Class.forName(PLPresentFormManagePanel.class.getName() + "$InputDialog"));
		edt(() -> ((FTextField) get(d, "input")).setValue("全年"));
		click(find(d, AbstractButton.class, "确定"));
		assertEquals("全年", periods.getSelectedValue());

		answering = false;
		SwingUtilities.invokeLater(() -> add.get(2).doClick());
		Window m = window(Class.forName(PLPresentFormManagePanel.class.getName() + "$MonthSelectDialog"));
		// The first two offered months are picked and confirmed in one call on the event thread.
		edt(() -> {
			((JList) get(p, "leftMonthList")).setSelectedIndices(new int[] { 0, 1 });
			find(m, AbstractButton.class, "确定").doClick();
		});
		answering = true;
		idle();
		// Period index 1 is deleted with the second delete button; the query below expects
		// {FM-002002} and its months to be gone.
		edt(() -> periods.setSelectedIndex(1));
		click(buttons(p, "删除", new ArrayList<AbstractButton>()).get(1));
		click(find(p, AbstractButton.class, "保存"));

		// The new period is saved as 002003 under {FM-002}, with its months as 002003001 and
		// 002003002.
		String id = value("select chr_id from ele_pay_fill_mode where chr_name = '全年' and chr_code = '002003' and parent_id = '{FM-002}'", null);
		assertNotNull(id);
		assertEquals("002003001,002003002", value("select listagg(chr_code, ',') within group (order by chr_code) from ele_pay_fill_mode where parent_id = ?", new Object[] { id }));
		assertEquals("0", value("select count(*) from ele_pay_fill_mode where chr_id = '{FM-002002}' or parent_id = '{FM-002002}'", null));
	}

	@Test
	public void aFirstModeIsAddedWhenThereIsNone() throws Exception {
		// Copies the modes into fill_mode_kept and empties the table; the finally block restores
		// them, drops the copy and syncs the panel again.
		dao().executeBySql("create table fill_mode_kept as select * from ele_pay_fill_mode", null);
		dao().executeBySql("delete from ele_pay_fill_mode", null);
		final PLPresentFormManagePanel p = (PLPresentFormManagePanel) open(PLPresentFormManagePanel.class);
		try {
			click(find(p, AbstractButton.class, "同步"));
			SwingUtilities.invokeLater(() -> buttons(p, "新增", new ArrayList<AbstractButton>()).get(0).doClick());
			Window d = window(Class.forName(PLPresentFormManagePanel.class.getName() + "$InputDialog"));
			edt(() -> ((FTextField) get(d, "input")).setValue("单月编制"));
			click(find(d, AbstractButton.class, "确定"));
			click(find(p, AbstractButton.class, "保存"));
			// The first mode gets code 001 under parent ZFXT-BZFS.
			assertEquals("001 ZFXT-BZFS", value("select chr_code || ' ' || parent_id from ele_pay_fill_mode", null));
		} finally {
			dao().executeBySql("delete from ele_pay_fill_mode", null);
			dao().executeBySql("insert into ele_pay_fill_mode select * from fill_mode_kept", null);
			dao().executeBySql("drop table fill_mode_kept", null);
			click(find(p, AbstractButton.class, "同步"));
		}
	}

	@Test
	public void aModeDeletedBeforeSyncIsNotDeletedOnTheNextSave() throws Exception {
		final PLPresentFormManagePanel p = (PLPresentFormManagePanel) open(PLPresentFormManagePanel.class);
		edt(() -> ((JList) get(p, "presentFormList")).setSelectedIndex(0));
		// Deletes the first mode, then syncs before saving; afterwards all 14 rows coded 001 must
		// still exist.
		click(buttons(p, "删除", new ArrayList<AbstractButton>()).get(0));
		click(find(p, AbstractButton.class, "同步"));
		click(find(p, AbstractButton.class, "保存"));
		assertEquals("14", value("select count(*) from ele_pay_fill_mode where chr_code like '001%'", null));
	}

	@Test
	public void monthsOfferedAreThoseThePeriodLacks() throws Exception {
		final PLPresentFormManagePanel p = (PLPresentFormManagePanel) open(PLPresentFormManagePanel.class);
		// Opens the month dialog for the first period of the second mode; it must offer only the
		// six months that period lacks.
		edt(() -> ((JList) get(p, "presentFormList")).setSelectedIndex(1));
		edt(() -> ((JList) get(p, "periodList")).setSelectedIndex(0));
		answering = false;
		SwingUtilities.invokeLater(() -> buttons(p, "新增", new ArrayList<AbstractButton>()).get(2).doClick());
		Window m = window(Class.forName(PLPresentFormManagePanel.class.getName() + "$MonthSelectDialog"));
		final List<Object> offered = new ArrayList<Object>();
		edt(() -> {
			javax.swing.ListModel l = ((JList) get(p, "leftMonthList")).getModel();
			for (int i = 0; i < l.getSize(); i++)
				offered.add(l.getElementAt(i));
			find(m, AbstractButton.class, "取消").doClick();
		});
		answering = true;
		idle();
		assertEquals("[七月, 八月, 九月, 十月, 十一月, 十二月]", offered.toString());
	}

	static List quotas() {
		return quotas("112040001");
	}

	/**
	 * Sets the module and bill type 263 on the CurrentUser singleton, which stays changed
	 * afterwards, then loads the quota list for that user.
	 */
	static List quotas(String module) {
		CurrentUser u = CurrentUser.getInstance();
		u.setModuleId(module);
		u.setBilltype_code("263");
		return BusinessFactory.getPlanNormalBusiness().loadBudgetBound(u, new WhereObject(), null).getDataList();
	}

	@Test
	public void moduleConfigIsSavedReadBackAndNarrowsTheQuotaList() throws Exception {
		int all = quotas().size();
		final PLFuncConfigPanel p = (PLFuncConfigPanel) open(PLFuncConfigPanel.class);
		final FTree tree = (FTree) get(p, "tree");
		// Clears the selection and then selects the module's row, so reselecting the same row is
		// still a change; fails if the row is absent.
		Body select = () -> {
			tree.clearSelection();
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.setSelectionRow(i);
				XMLData d = tree.getSelectedData();
				if (d != null && "112040001".equals(d.get("module_code")))
					return;
			}
			fail("no module 112040001");
		};
		edt(select);
		edt(() -> ((FTextArea) get(p, "specialField1")).setValue("en_code = '101001'"));
		click((AbstractButton) get(p, "saveBtn"));
		assertTrue(value("select configdata from pl_func_config where module_id = '112040001'", null).contains("en_code = '101001'"));
		// The field is read again after leaving the node and coming back to it.
		edt(() -> tree.setSelectionRow(0));
		edt(select);
		assertEquals("en_code = '101001'", ((FTextArea) get(p, "specialField1")).getValue());

		List some = quotas();
		// The saved condition must narrow the quotas: some remain, fewer than before, and all
		// belong to unit 101001.
		assertTrue(all + " > " + some.size(), some.size() > 0 && some.size() < all);
		for (Object r : some)
			assertEquals("101001", ((com.milatec.pf.gl.dto.FCtrlRecordDTO) r).getEn_code());
	}

	@Test
	public void batchInputRulesAreSavedReadBackAndDeleted() throws Exception {
		// Starts from an empty rule table, so the tree and the counts below see only B01.
		dao().executeBySql("delete from pl_configure_batch", null);
		final BatchInputConfigurePanel p = (BatchInputConfigurePanel) open(BatchInputConfigurePanel.class);
		click((AbstractButton) get(p, "saveBtn"));
		// Saving before a name is set must produce a prompt.
		assertTrue(last(), last().contains("请先设置好规则名称"));
		edt(() -> {
			((FTextField) get(p, "codeField")).setValue("B01");
			((FTextField) get(p, "nameField")).setValue("按月平均");
			((List<JRadioButton>) get(get(p, "canculateMethodPanel"), "methodComlist")).get(0).doClick();
		});
		final Object m = get(p, "canculateMethodPanel");
		final List split = (List) get(m, "penPanelList");
		// Two splits are added with split.get(1): index 2 at 60, then index 1 at 50. Together 60 +
		// 50 exceeds 100, so the second is refused with a message.
		for (Object[] kind : new Object[][] { { 2, 60 }, { 1, 50 } }) {
			edt(() -> {
				((FCheckBox) get(m, "checkBox")).setValue(Boolean.TRUE);
				((FComboBox) split.get(0)).setSelectedIndex((Integer) kind[0]);
				((FDecimalField) split.get(3)).setValue(kind[1]);
			});
			click((AbstractButton) split.get(1));
		}
		assertTrue(last(), last().contains("设置的百分比总额不得超过100%"));
		answering = false;
		try {
			// Queued because the account dialog is opened by the click and closed from the event
			// thread below, with answering off.
			SwingUtilities.invokeLater(() -> find((Container) m, AbstractButton.class, "账户设置").doClick());
			Window d = window(Class.forName(m.getClass().getName() + "$AccountSetupDialog"));
			edt(() -> {
				((FComboBox) get(d, "listPayBox")).setSelectedIndex(1);
				find(d, AbstractButton.class, "确定").doClick();
			});
		} finally {
			answering = true;
		}
		click((AbstractButton) get(p, "saveBtn"));
		// HTML tags and the full-width exclamation mark are stripped before comparing.
		assertEquals("保存成功", last().replaceAll("<[^>]*>|！", "").trim());
		assertEquals("按月平均", value("select name from pl_configure_batch where code = 'B01' and type = 'plan_set'", null));

		final JTree tree = (JTree) get(p, "reTree");
		edt(() -> {
			javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
			// Selecting the first rule in the tree loads it back into the fields.
			tree.setSelectionPath(new javax.swing.tree.TreePath(((javax.swing.tree.DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
		});
		assertEquals("B01 按月平均", tree.getSelectionPath().getLastPathComponent().toString());
		assertEquals("按月平均", ((FTextField) get(p, "nameField")).getValue());
		assertTrue(((List<JRadioButton>) get(get(p, "canculateMethodPanel"), "methodComlist")).get(0).isSelected());
		XMLData row = (XMLData) ((FTable) get(get(p, "canculateMethodPanel"), "dataTable")).getData().get(0);
		// Only the accepted split is stored: code 001002 at 60 on the chosen account; pencent
		// comes back as a decimal string.
		assertEquals("001002 60 单位零余额账户", row.get("code") + " " + new java.math.BigDecimal((String) row.get("pencent")).intValue() + " " + row.get("account"));

		click((AbstractButton) get(p, "ruleRemove"));
		// ruleRemove deletes the rule from the table.
		assertEquals("0", value("select count(*) from pl_configure_batch", null));
	}

	@Test
	public void aLargeBatchInputRuleIsReadBackWhole() throws Exception {
		StringBuffer sql = new StringBuffer("en_code = '101001'");
		// Repeats the clause until the condition reaches at least 300000 characters.
		while (sql.length() < 300000)
			sql.append(" or en_code = '101001'");
		BatchInputConfigure rule = new BatchInputConfigure("");
		rule.setSepcialSql(sql.toString());
		// Saved as B09 straight through BatchInputConfigure and read back by a new instance for
		// that code; finally deletes it.
		rule.saveConfigure("长条件", "B09", "plan_set");
		try {
			assertEquals(sql.toString(), new BatchInputConfigure("B09").getSepcialSql());
		} finally {
			rule.deleteRuleByCode("B09");
		}
	}

	@Test
	public void defaultValueOfARuleIsListedWithItsElement() throws Exception {
		final BatchInputConfigurePanel p = (BatchInputConfigurePanel) open(BatchInputConfigurePanel.class);
		addDefault(p);
		List shown = ((FTable) get(p, "defaultTable")).getData();
		// The added default shows as element PK with code 001002.
		assertEquals(shown.toString(), "PK 001002", ((XMLData) shown.get(0)).get("ele_code") + " " + ((XMLData) shown.get(0)).get("chr_code"));
	}

	@Test
	public void aDefaultValueIsKeptOnceAndThroughACoaSwitch() throws Exception {
		final BatchInputConfigurePanel p = (BatchInputConfigurePanel) open(BatchInputConfigurePanel.class);
		addDefault(p);
		addDefault(p);
		// Adding the same default twice keeps a single entry.
		assertEquals(1, ((List) get(p, "defaultDataList")).size());
		edt(() -> {
			// Every combo whose title mentions COA is switched to its second entry; the default
			// must survive the switch.
			for (FComboBox box : all(p, FComboBox.class, new ArrayList<FComboBox>()))
				if (box.getTitle().contains("COA"))
					box.setSelectedIndex(1);
		});
		assertEquals(1, ((List) get(p, "defaultDataList")).size());
	}

	/**
	 * Collects every component of the type, depth-first, into out.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> out) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				out.add(type.cast(k));
			if (k instanceof Container)
				all((Container) k, type, out);
		}
		return out;
	}

	/** Adds the default value 001002 of the element PK through the add dialog. */
	static void addDefault(final BatchInputConfigurePanel p) throws Exception {
		// Queued because the select dialog is waited for with window.
		SwingUtilities.invokeLater(() -> buttons(p, "添加数据", new ArrayList<AbstractButton>()).get(0).doClick());
		Window d = window(Class.forName(BatchInputConfigurePanel.class.getName() + "$SelectDialog"));
		edt(() -> {
			// Selects the PK row in the panel's ctrlTable. Tree rows are expanded inside the same
			// loop, so nested rows come into range while it searches for chr_code 001002.
			FTable t = (FTable) get(p, "ctrlTable");
			for (int i = 0; i < t.getRowCount(); i++)
				if ("PK".equalsIgnoreCase((String) t.getValue("ele_code", i)))
					t.setRowSelectionInterval(i, i);
			FTree tree = find(d, FTree.class, null);
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.expandRow(i);
				Object row = ((PfTreeNode) ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject()).getCustomerObject();
				if (row instanceof XMLData && "001002".equals(((XMLData) row).get("chr_code")))
					tree.setSelectionRow(i);
			}
			// The button text includes its surrounding spaces, and find compares text exactly.
			find(d, AbstractButton.class, "  确定  ").doClick();
			d.dispose();
		});
	}

	static void pick(Object panel, String field, String id) throws Exception {
		// Sets the assist input on the event thread, then waits for idle.
		edt(() -> ((FTreeAssistInput) get(panel, field)).setValue(id));
		idle();
	}

	@Test
	public void zeroBalanceAccountIsChangedOnTheQuotas() throws Exception {
		final PLUpdateBapPanel p = (PLUpdateBapPanel) open(PLUpdateBapPanel.class);
		pick(p, "budgetInput", "{EN-101001}");
		// The quotas of account 12101001 for unit {EN-101001}; their usable money must be
		// positive.
		List quota = listed(p, "12101001");
		double usable = usable(quota);
		assertTrue(usable > 0);
		SwingUtilities.invokeLater(unchecked(() -> ((AbstractButton) get(p, "find")).doClick()));
		Window w = window(PLPayVoucherOnTheWayDialog.class);
		FTable list = (FTable) get(w, "table");
		// Waits up to five seconds for the in-transit voucher list to fill; exactly one voucher,
		// ZF20260001, is expected.
		for (int i = 0; i < 50 && list.getData().isEmpty(); i++)
			Thread.sleep(100);
		String onTheWay = list.getData().toString();
		// The dialog is disposed before the asserts, so a failure does not leave it open.
		edt(() -> w.dispose());
		assertEquals(onTheWay, 1, list.getData().size());
		assertTrue(onTheWay, onTheWay.contains("ZF20260001"));
		pick(p, "modifyAccount", "{ACC-12101001}");
		click((AbstractButton) get(p, "modify"));
		// Choosing the same account must be refused; the loop waits up to ten seconds for a
		// message containing 变更.
		for (int i = 0; i < 100 && !last().contains("变更"); i++)
			Thread.sleep(100);
		assertTrue(last(), last().contains("变更账户与原账户相同"));

		pick(p, "modifyAccount", "{ACC-12101009}");
		// Messages are cleared so the wait below ends on the reply to this change.
		messages.clear();
		click((AbstractButton) get(p, "modify"));
		for (int i = 0; i < 300 && messages.isEmpty(); i++)
			Thread.sleep(100);
		assertTrue(last(), last().contains("账户变更成功"));
		// After the change the old account is disabled, the whole usable sum appears under
		// 12101009, and each old quota has nothing left (avi_money - use_money - minus_money = 0).
		assertEquals("0", value("select enabled from ele_account where chr_code = '12101001'", null));
		assertEquals(usable, usable(listed(p, "12101009")), 0.001);
		for (Object r : quota)
			assertEquals(0, Double.parseDouble(value("select avi_money - use_money - minus_money from gl_balance where sum_id = ?", new Object[] { ((XMLData) r).get("sum_id") })), 0.001);
	}

	/** 检索 on the unit's account: the records it lists, all of that account. */
	static List listed(PLUpdateBapPanel p, String account) throws Exception {
		// Picks the account, searches, and asserts that every listed row has that bap_code.
		pick(p, "choose", "{ACC-" + account + "}");
		click((AbstractButton) get(p, "search"));
		settle();
		List quota = rows((FTable) get(p, "topTable"), 1);
		for (Object r : quota)
			assertEquals(account, ((XMLData) r).get("bap_code"));
		return quota;
	}

	static double usable(List quota) {
		// Sums canuse_money, parsing each value from its string; an empty list gives 0.
		double sum = 0;
		for (Object r : quota)
			sum += Double.parseDouble((String) ((XMLData) r).get("canuse_money"));
		return sum;
	}

	@Test
	public void controlElementPickedInItsDialogLeavesItsValuesOut() throws Exception {
		// The count before the change, for module 112040033.
		int all = quotas("112040033").size();
		final PLFuncConfigPanel p = (PLFuncConfigPanel) open(PLFuncConfigPanel.class);
		final FTree tree = (FTree) get(p, "tree");
		edt(() -> {
			for (int i = 0; i < tree.getRowCount(); i++) {
				tree.setSelectionRow(i);
				if (tree.getSelectedData() != null && "112040033".equals(tree.getSelectedData().get("module_code")))
					return;
			}
		});
		// answering is off while the element dialog is closed from the event thread.
		answering = false;
		try {
			SwingUtilities.invokeLater(() -> buttons(p, "添加要素", new ArrayList<AbstractButton>()).get(0).doClick());
			Window d = window(Class.forName(PLFuncConfigPanel.class.getName() + "$SelectDialog"));
			edt(() -> {
				// Selects the EN row in the panel's ctrlTable and confirms.
				FTable t = (FTable) get(p, "ctrlTable");
				for (int i = 0; i < t.getRowCount(); i++)
					if ("EN".equalsIgnoreCase((String) t.getValue("ele_code", i)))
						t.setRowSelectionInterval(i, i);
				find(d, AbstractButton.class, "确定").doClick();
			});
		} finally {
			answering = true;
		}
		// The first tab of innerPanel1 holds the new element's tree and, as its first component,
		// the combo.
		final Container tab = (Container) ((JTabbedPane) get(p, "innerPanel1")).getComponentAt(0);
		edt(() -> {
			// Marks unit {EN-101001} and sets the combo to index 2; after the save the module's
			// quotas must leave that unit out.
			find(tab, FTree.class, null).markSelectionBySpecFieldValue("chr_id", "{EN-101001}");
			((FComboBox) tab.getComponent(0)).setSelectedIndex(2);
		});
		click((AbstractButton) get(p, "saveBtn"));
		List some = quotas("112040033");
		assertTrue(all + " > " + some.size(), some.size() > 0 && some.size() < all);
		for (Object r : some)
			assertNotEquals("101001", ((com.milatec.pf.gl.dto.FCtrlRecordDTO) r).getEn_code());
	}
}
