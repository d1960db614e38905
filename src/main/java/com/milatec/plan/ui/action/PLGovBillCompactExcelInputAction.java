/*
 * Lets the user pick an .xls contract entry file and reads its first sheet with the Apache POI
 * HSSF API. The sheet is accepted only if its third row has exactly 19 physical cells and its
 * first cell starts with the expected heading text. When accepted, the first two cells of the
 * fourth row are stored as strings in the map under keys "0" and "1", and the "0" value becomes
 * the en_code of a new PlanGovBillCompactDTO. A read error and a sheet that fails the check both
 * show the same format error dialog.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanGovBillCompactDTO;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 计划事前限额管理中政采入账计划方案合同管理功能模块的录入excel功能函数
 */
public class PLGovBillCompactExcelInputAction extends CommonAction {
	/**
	 * The keys are the strings "0" and "1", built from the column index by i + "".
	 */
	private Map map;

	private HSSFCell cell;

	private HSSFCell cellCheck;

	private static final long serialVersionUID = -8936291242876253074L;

	public PLGovBillCompactExcelInputAction() {
	}

	public PLGovBillCompactExcelInputAction(DisplayPanel panel) {
		super(panel);
	}

	/**
	 * Directories are accepted so the chooser can navigate. Other files pass only if their
	 * absolute path ends with fileExt, and String.endsWith is case sensitive, so a name ending in
	 * ".XLS" is hidden. getDescription falls back to the extension when no description is set.
	 */
	public class ExFileFilter extends FileFilter {
		private String description;

		private String fileExt;

		public ExFileFilter(String description, String fileExt) {
			this.description = description;
			this.fileExt = fileExt;
		}

		public boolean accept(File file) {
			if (file.isDirectory()) {
				return true;
			}
			String path = file.getAbsolutePath();
			if (path.endsWith(this.fileExt)) {
				return true;
			}
			return false;
		}

		public String getDescription() {
			return (this.description == null) ? this.fileExt : this.description;
		}
	}

	public void realActionPerform(ActionEvent e) {
		try {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.WAIT_CURSOR));
			JFileChooser fileChooser = new JFileChooser();
			fileChooser = new JFileChooser();
			FileFilter ff = new ExFileFilter("Excel表格", ".xls");
			fileChooser.setDialogTitle("请选择要打开的合同录入文件");
			fileChooser.setApproveButtonText("打开");
			fileChooser.setFileFilter(ff);
			fileChooser.showOpenDialog(getPanel());

			// A null selected file is treated as nothing chosen and the method returns. The
			// finally block still restores the cursor.
			if (fileChooser.getSelectedFile() == null) {
				return;
			}

			map = new HashMap();
			File filename = fileChooser.getSelectedFile();
			String fileToBeRead = filename.getPath();
			HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(
					fileToBeRead));
			HSSFSheet sheet = workbook.getSheetAt(0);
			// Index 2 is the third row. HSSFSheet.getRow returns null for an undefined row, and
			// the NullPointerException that follows is caught below as a format error.
			HSSFRow rowCheck = sheet.getRow(2);
			cellCheck = rowCheck.getCell((short) 0);
			// For example, a third row with 19 cells whose first cell begins with the heading
			// passes. A row with 18 cells, or with a different heading, falls through to the else
			// dialog.
			if (rowCheck.getPhysicalNumberOfCells() == 19
					&& cellCheck.getStringCellValue().startsWith("合同文件")) {
				HSSFRow row = sheet.getRow(3);
				// Only columns 0 and 1 of the fourth row are read. A non-string cell makes
				// getStringCellValue throw, and the catch reports it as a format error.
				for (int i = 0; i < 2; i++) {
					cell = row.getCell((short) i);
					cell.setEncoding(cell.ENCODING_UTF_16);
					map.put(i + "", cell.getStringCellValue());
				}
				PlanGovBillCompactDTO dto = new PlanGovBillCompactDTO();
				// Only the first column's value is set on the DTO, as its en_code.
				dto.setEn_code(map.get("0").toString());
			} else {
				PlatformTools.showFailDialog("文件内容不正确,请使用规定合同格式");
			}
		} catch (Exception ex) {
			// The exception is logged, and the user sees the same message as for a sheet that
			// failed the heading check.
			LogClient.error(ex.getMessage());
			PlatformTools.showFailDialog("文件内容不正确,请使用规定合同格式");
			return;
		} finally {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
		}
	}
}
