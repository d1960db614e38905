/*
 * Confirms the government-procurement transactions selected in the first operation table. The
 * selected XMLData rows are passed as they are, not converted to DTOs, to doConfirmGovTrans with
 * flag 1; PLGovSZCancelAuditAction makes the same call with 0. The page reloads only when the
 * service reports success.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

public class PLGovSZAuditAction extends CommonAction {
	private static final long serialVersionUID = -6040671458510513153L;

	private FTable topTable;
	IPlanNormalBusiness planNormalBusiness;

	public PLGovSZAuditAction() {
		super();
	}

	public PLGovSZAuditAction(final DisplayPanel panel) {

		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel = getPanel();
		topTable = panel.getOperationTable()[0];
		// Looked up on the first click and reused afterwards.
		if (planNormalBusiness == null)
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		final List list = topTable.getSelectedData();
		boolean b = false;
		// Null and empty selections both go to the prompt in the else branch.
		if (list != null && list.size() != 0 ) {
			try {
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
				b = planNormalBusiness.doConfirmGovTrans(list,1);
			} catch (final PlanException ee) {
				throw ee;
			} finally {
				// Resets the cursor whether the service returned or threw PlanException.
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			}
			// On success the page reloads before the success dialog is shown. A false result
			// leaves the table as it was.
			if (b) {
				getPanel().onJumpCurrentPage();
				PlatformTools.showSuccessDialog("数据操作成功");
			} else {
				PlatformTools.showFailDialog("数据操作失败");
			}
		} else {
			PlatformTools.showFailDialog("请选择要执行操作的数据。");
		}
	}
}
