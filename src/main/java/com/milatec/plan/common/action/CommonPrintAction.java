/*
 * Opens the print dialog for the rows selected in the panel's first operation table, or shows a
 * failure message when no row is selected.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.util.PlatformTools;

import java.awt.event.ActionEvent;
import java.util.List;

public class CommonPrintAction extends CommonAction {

	public CommonPrintAction() {
		super();
	}

	public void realActionPerform(ActionEvent e) {
		// 获取table
		FTable table = getPanel().getOperationTable()[0];

		// A null result and an empty selection are treated alike.
		List list = table.getSelectedData();

		if (list != null && list.size() > 0)
			// 调用打印对话框
			new CommonPrintDialog(Global.mainFrame, getPanel(), list, false);
		else
			PlatformTools.showFailDialog("请选择要打印的信息");
	}

}
