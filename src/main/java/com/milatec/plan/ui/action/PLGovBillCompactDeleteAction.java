/*
 * Deletes the contracts selected in the panel's first operation table after a yes/no confirmation.
 * Each selected row is copied into a PlanGovBillCompactDTO, and its bill number is added to a
 * prompt that lists every number and the row count. Only a dialog result of 1 leads to
 * deletePlanGovBillCompact with the DTO list and the user. Any exception is logged and reported as
 * a failed delete instead of propagating. The finally block resets the cursor and reloads the page
 * on every path, including the empty-selection return.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillCompactDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLGovBillCompactDeleteAction extends CommonAction {
	private FTable table;

	private IPlanNormalBusiness planNormalBusiness;

	private boolean isDeleted = false;

	private DisplayPanel panel;

	private StringBuffer sb;

	public PLGovBillCompactDeleteAction() {
	}

	public PLGovBillCompactDeleteAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.WAIT_CURSOR));

			// The buffer is rebuilt on each run so that numbers from an earlier prompt do not
			// carry over.
			sb = new StringBuffer("确定删除合同编号为:");
			table = this.getPanel().getOperationTable()[0];
			List topList = table.getSelectedData();
			if (topList == null || topList.size() <= 0) {
				PlatformTools.showFailDialog("请选择要删除的信息！");
				return;
			}
			List newList = new ArrayList(topList.size());
			for (int i = 0; i < topList.size(); i++) {
				XMLData data = (XMLData) topList.get(i);
				PlanGovBillCompactDTO dto = new PlanGovBillCompactDTO();
				dto.copy(data);
				// Each number is quoted and followed by a comma. For example, rows numbered A1 and
				// B2 give the prompt text ending "'A1','B2',".
				sb.append("'" + dto.getBill_no() + "'" + ",");
				newList.add(dto);
			}
			// The substring drops the trailing comma, so the example becomes "'A1','B2'" followed
			// by the count 2. The count is the selection size, which equals the number of listed
			// numbers.
			MessageBox box = new MessageBox(sb.substring(0, sb.length() - 1)
					+ "的数据吗? 提示:共" + topList.size() + "条数据", 2, 3);
			box.setVisible(true);

			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
			panel = getPanel();

			// Resetting the flag to false means a declined dialog shows the failure message
			// instead of reusing a true value left from an earlier run.
			isDeleted = false;
			// Only a result of 1 is treated as confirmation. Any other value skips the delete
			// call.
			if (1 == box.getResult()) {
				isDeleted = planNormalBusiness.deletePlanGovBillCompact(
						newList, panel.getUser());
			}

			if (isDeleted) {
				PlatformTools.showSuccessDialog("删除成功");
				getPanel().onJumpCurrentPage();
			} else {
				PlatformTools.showFailDialog("删除失败");
			}
			Global.mainFrame.setCursor(java.awt.Cursor.WAIT_CURSOR);
		} catch (Exception ex) {
			// Every exception from the steps above ends here and shows the same failure text as a
			// false result.
			LogClient.error(ex.getMessage());
			PlatformTools.showFailDialog("删除失败");
		} finally {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
			getPanel().onJumpCurrentPage();// 刷新主界面数据
		}
	}
}
