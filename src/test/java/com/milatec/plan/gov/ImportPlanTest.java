/*
 * Tests the plan import screen. A module registered with incomplete parameters must fail to open.
 * The import action must reject a non-Excel file without adding rows, and it must accept a one-row
 * .xls file and fill in the defaults the file lacks. Delete must remove just the ticked row, and
 * the panel's state-"001" actions must not include generating plans from imported data. choose()
 * drives the file chooser, and count() reads the interface table's row total before and after each
 * change.
 */
package com.milatec.plan.gov;

import static com.milatec.plan.PlanTestSupport.*;
import static com.milatec.plan.gov.Ui.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.milatec.pf.framework.systemmanager.PlatformMain;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLImportPlanDataPanel;
import com.milatec.plan.ui.action.PLDeletePlanImportDataAction;
import com.milatec.plan.ui.action.PLImportPlanDataAction;
import com.milatec.plan.ui.action.PLSavePlanVoucherByImportDataAction;

/** G17: plan import: its parameters, the file it takes, the default values it needs; deleting imported rows. */
public class ImportPlanTest {

	/**
	 * Row count of plan_import_interface as a string; callers compare it before and after an
	 * action.
	 */
	static String count() {
		return value("select count(*) from plan_import_interface", null);
	}

	@Test
	public void screenRefusesAnIncompleteConfiguration() throws Exception {
		// Registers a throwaway module for the import panel with a param string the panel is
		// expected to reject as incomplete.
		dao().executeBySql("insert into sys_module (module_id, module_code, module_name, sys_id, module_type, enabled, class_name, param)"
				+ " values (?, ?, ?, 'PLAN', '1', 1, ?, ?)", new Object[] { "112049913", "112049913", "导入", PLImportPlanDataPanel.class.getName(),
				"app@PL|defaultCode@001|cp_code@001|relationCodes@EN_MB|transEles@en" });
		// Whatever openModule throws on the event thread is kept here as text; null means the
		// module opened without complaint.
		final String[] error = new String[1];
		edt(new Runnable() {
			public void run() {
				try {
					PlatformMain.openModule("112049913");
				} catch (Throwable e) {
					error[0] = String.valueOf(e);
				}
			}
		});
		assertTrue(error[0], error[0] != null && error[0].contains("参数配置不全"));
	}

	@Test
	public void importTakesOnlyAnExcelFileAndFillsTheRuleDefaults() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLImportPlanDataPanel.class);
		// A fresh directory named with nanoTime keeps a repeated run from finding an earlier run's
		// files.
		File dir = new File(System.getProperty("java.io.tmpdir"), "plan-import-" + System.nanoTime());
		dir.mkdirs();
		File txt = new File(dir, "plan.txt");
		// An empty text file, used only to check that its extension is refused.
		new FileOutputStream(txt).close();
		File xls = new File(dir, "plan.xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFRow r = wb.createSheet().createRow(0);
		// One row of five text cells; the row is found again after import by its plan_money of
		// 1234.
		String[] cells = { "101001", "2050203", "001002", "1234", "导入" };
		for (int i = 0; i < cells.length; i++)
			r.createCell((short) i).setCellValue(cells[i]);
		FileOutputStream out = new FileOutputStream(xls);
		wb.write(out);
		out.close();
		messages.clear();
		String before = count();
		choose(p, txt);
		assertTrue(messages.toString(), messages.toString().contains("请选择EXCEL格式文件"));
		// The refused file must leave the table's row count unchanged.
		assertEquals(before, count());
		choose(p, xls);
		assertTrue(messages.toString(), messages.toString().contains("导入成功"));
		// None of the five cells is "01", so this pm_code must come from the import's defaults.
		assertEquals("01", value("select pm_code from plan_import_interface where plan_money = 1234", null));
	}

	private static void choose(DisplayPanel p, final File f) throws Exception {
		click(action(p, "001", PLImportPlanDataAction.class));
		Window w = null;
		// Polls up to 100 times at 100 ms, about ten seconds, for a showing window that holds a
		// JFileChooser.
		for (int i = 0; i < 100 && w == null; i++) {
			for (Window x : Window.getWindows())
				if (x.isShowing() && find(x, JFileChooser.class) != null)
					w = x;
			Thread.sleep(100);
		}
		final JFileChooser c = (JFileChooser) find(w, JFileChooser.class);
		edt(new Runnable() {
			public void run() {
				// Selecting and approving on the event thread ends the chooser as a user's choice
				// would; the sleep and idle() below let the import finish.
				c.setSelectedFile(f);
				c.approveSelection();
			}
		});
		Thread.sleep(300);
		idle();
	}

	@Test
	public void deleteRemovesTheTickedRows() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLImportPlanDataPanel.class);
		String before = count();
		pick(p.getOperationTable()[0], "id", "{IMP-001}");
		run(action(p, "001", PLDeletePlanImportDataAction.class));
		assertNull(messages.toString(), value("select id from plan_import_interface where id = ?", new Object[] { "{IMP-001}" }));
		// Exactly one row fewer than before the delete.
		assertEquals(Integer.parseInt(before) - 1, Integer.parseInt(count()));
	}

	@Test
	public void generatePlanIsOnlyOnTheBudgetCheckDialog() throws Exception {
		DisplayPanel p = (DisplayPanel) open(PLImportPlanDataPanel.class);
		// Checks the class of every action listed under state "001".
		for (Object a : p.getActions("001"))
			assertNotEquals(PLSavePlanVoucherByImportDataAction.class, a.getClass());
	}
}
