/*
 * Tests two developer tools against the seeded database. ModuleViewTool is built on the event
 * thread; a where-condition is typed into its first text field and its first button is clicked.
 * The text in its first text area must then hold SYS_MODULE, sys_action and
 * SYS_MODULE_STATUS_BUTTON inserts. For ImportExcelSmallTool, importRelation writes a one-row .xls
 * with POI and hands its path to importEnToBSRelation. The tests then check the rows in
 * plan_sys_relations.
 */
package com.milatec.plan.server;

import static com.milatec.plan.PlanTestSupport.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.milatec.plan.common.util.ImportExcelSmallTool;
import com.milatec.plan.common.util.ModuleViewTool;

/** The developer tools: the module export of ModuleViewTool and the relation import of ImportExcelSmallTool. */
public class ToolsTest {

	/**
	 * Depth-first search in component order. Each child is tested before the search descends into
	 * it, and the first match wins, so the first JTextField laid out is returned. The result is
	 * null when nothing matches.
	 */
	static Component find(Container c, Class type) {
		Component[] cs = c.getComponents();
		for (int i = 0; i < cs.length; i++) {
			Component f = type.isInstance(cs[i]) ? cs[i] : cs[i] instanceof Container ? find((Container) cs[i], type) : null;
			if (f != null)
				return f;
		}
		return null;
	}

	@Test
	public void moduleViewToolPrintsTheInsertsOfASeededModule() throws Exception {
		// Called before the tool is built; its result is not used.
		dao();
		// A one-element array lets the anonymous Runnable hand the text back, because the local it
		// captures must be final.
		final String[] text = new String[1];
		// invokeAndWait runs the Swing work on the event thread and blocks until it ends, so
		// text[0] is set before the asserts run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				ModuleViewTool tool = new ModuleViewTool();
				((JTextField) find(tool.getContentPane(), JTextField.class)).setText("t.module_code = '112040001'");
				((JButton) find(tool.getContentPane(), JButton.class)).doClick();
				text[0] = ((JTextArea) find(tool.getContentPane(), JTextArea.class)).getText();
				tool.dispose();
			}
		});
		// The whole generated text is the failure message, so a failing run shows what the tool
		// produced.
		assertTrue(text[0], text[0].indexOf("insert into SYS_MODULE (MODULE_ID") >= 0);
		assertTrue(text[0].indexOf("'112040001'") >= 0);
		assertTrue(text[0].indexOf("insert into sys_action") >= 0);
		assertTrue(text[0].indexOf("insert into SYS_MODULE_STATUS_BUTTON") >= 0);
	}

	/** Imports a workbook whose fourth row relates the function code and name to the outer unit code. */
	static void importRelation(String code, String name, String outer) throws Exception {
		File xls = File.createTempFile("relation", ".xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		HSSFRow row = sheet.createRow(3);
		row.createCell((short) 0).setCellValue(code);
		row.createCell((short) 1).setCellValue(name);
		row.createCell((short) 2).setCellValue(outer);
		OutputStream out = new FileOutputStream(xls);
		wb.write(out);
		// The stream is closed before the import, so the workbook is fully on disk when the tool
		// reads it.
		out.close();
		new ImportExcelSmallTool().importEnToBSRelation(xls.getPath());
	}

	@Test
	public void importEnToBSRelationMapsTheOuterUnitCode() throws Exception {
		importRelation("2050202", "小学教育", "A02");
		List rows = dao().findBySql("select pri_ele_value, sec_ele_value_id from plan_sys_relations where relation_id = ? and sec_ele_value_code = ?",
				new Object[] { "{92DE8861-0B7F-4E6D-B917-153B83DB706F}", "2050202" });
		assertEquals(1, rows.size());
		assertEquals("101002", ((Map) rows.get(0)).get("pri_ele_value"));
		assertEquals("{BS-2050202}", ((Map) rows.get(0)).get("sec_ele_value_id"));
	}

	@Test
	public void importEnToBSRelationKeepsTheRowsOfEarlierImports() throws Exception {
		// Imports a different code and then checks that the seeded row {PRELD-003} still holds
		// 101001, so an import adds rows without replacing the ones already there.
		importRelation("2050201", "学前教育", "A01");
		List rows = dao().findBySql("select pri_ele_value from plan_sys_relations where relation_detail_id = ?",
				new Object[] { "{PRELD-003}" });
		assertEquals("101001", ((Map) rows.get(0)).get("pri_ele_value"));
	}
}
