/*
 * Imports plan data from a user-chosen .xls file. The file is parsed with the structure held by
 * the shared PlanImportBean, and the parsed rows are passed to the plan business together with a
 * set of default element values. The defaults are built from the BatchInputConfigure once and
 * cached in a static field that every instance of this action shares. The cursor is reset and the
 * current page is refreshed in the finally block, even after a cancel or an early return.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.ParseFileByExcel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Description: <批量导入菜单><br>
 * Function:批量处理的菜单功能。 <br>
 */
public class PLImportPlanDataAction extends CommonAction {
	private static final long serialVersionUID = 7210690680400043101L;
	private DisplayPanel panel;
	private String fileName;
	private IPlanNormalBusiness business;
	private PlanImportBean bean = PlanImportBean.getInstance();
	/**
	 * The cache stays filled once it has been built, so later changes to the configured defaults
	 * are not seen by this class. It is set to null only when no defaults are configured, so the
	 * next import builds it again.
	 */
	private static XMLData defaultData;

	public void realActionPerform(ActionEvent e) {
		try {
			panel = this.getPanel();
			this.panel.setCursor(new Cursor(
					Cursor.WAIT_CURSOR));

			JFileChooser choose = new JFileChooser();
			choose.setFileSelectionMode(JFileChooser.FILES_ONLY);

			// The filter only limits what the chooser lists.
			choose.setFileFilter(new ExcelFileFilter("xls", new String[] { ".xls" }));

			int result = choose.showOpenDialog(this.getPanel());

			if (result == JFileChooser.APPROVE_OPTION) {
				// 得到文件名全路径
				fileName = choose.getSelectedFile().getAbsolutePath();
				// 只接受xls文件
				if (!fileName.endsWith(".xls")) {
					// A typed name can pass the filter, so the suffix is checked again. The check
					// is case-sensitive, so ".XLS" is refused.
					PlatformTools.showFailDialog("请选择EXCEL格式文件!");
					return;
				}
				ParseFileByExcel parse = new ParseFileByExcel(fileName,
						bean.getImportFileStruct());
				parse.parseFile();

				List xmlList = parse.getXmlList();

				if (null == business) {
					business = BusinessFactory
							.getPlanNormalBusiness();
				}

				if (null == defaultData || defaultData.size() < 1) {
					XMLData loaded = new XMLData();
					// 取默认值
					BatchInputConfigure input = new BatchInputConfigure(
							bean.getDefaultCode());
					List defaultList = input.getDefaultSet();
					if (null == defaultList || defaultList.size() == 0) {
						PlatformTools.showFailDialog("请配置默认值!");
						defaultData = null;
						return;
					}

					for (int i = 0; i < defaultList.size(); i++) {
						XMLData data = (XMLData) defaultList.get(i);
						// A row without a remark adds three keys from its element code. For
						// example, ele_code "FUND" gives fund_id, fund_code and fund_name, taken
						// from chr_id, chr_code and chr_name. A row with a remark sets "remark",
						// and a later remark row overwrites an earlier one.
						if (null == data.get("remark")) {
							String ele_code = ((String) data.get("ele_code"))
									.toLowerCase();
							loaded.put(ele_code + "_id", data.get("chr_id"));
							loaded
									.put(ele_code + "_code", data.get("chr_code"));
							loaded
									.put(ele_code + "_name", data.get("chr_name"));
						} else {
							loaded.put("remark", data.get("remark")
									.toString());
						}
					}
					// The static field is assigned only after every row has been read, so a
					// failure partway leaves the old value in place.
					defaultData = loaded;
				}

				business.saveImportPlanData(xmlList, defaultData, bean);

				PlatformTools.showSuccessDialog("导入成功!");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// The message and cause are kept in the new exception, and the finally block still runs.
			throw new RuntimeException(ex.getMessage(), ex);
		} finally {
			this.panel.setCursor(new Cursor(
					Cursor.DEFAULT_CURSOR));
			// The page refresh also runs when the user cancels or no defaults exist, not only
			// after a save.
			this.panel.onJumpCurrentPage();
		}

	}

	static class ExcelFileFilter extends FileFilter {

		private String description;

		private String[] filePath;

		public ExcelFileFilter(String description, String[] filePath) {
			this.description = description;
			this.filePath = filePath;
		}

		public boolean accept(File file) {
			// Directories are always accepted so the user can browse into them. A file is accepted
			// when its absolute path ends with one of the given suffixes, and the description
			// falls back to the first suffix when it is null.
			if (file.isDirectory()) {
				return true;
			}
			int count = filePath.length;
			String path = file.getAbsolutePath();

			for (int i = 0; i < count; i++) {
				String ext = filePath[i];
				if (path.endsWith(ext)) {
					return true;
				}
			}
			return false;
		}

		public String getDescription() {
			return (description == null ? filePath[0] : description);
		}
	}
}
