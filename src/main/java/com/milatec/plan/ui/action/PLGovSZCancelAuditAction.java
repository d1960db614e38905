/*
 * Makes the same doConfirmGovTrans call as PLGovSZAuditAction on the selected rows of the first
 * operation table, but with flag 0 instead of 1. The raw XMLData rows are passed unchanged, and
 * the page reloads only when the call succeeds.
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

public class PLGovSZCancelAuditAction extends CommonAction {
	private static final long serialVersionUID = -6040671458510513153L;

	private FTable topTable;
	IPlanNormalBusiness planNormalBusiness;

	public PLGovSZCancelAuditAction() {
		super();
	}

	public PLGovSZCancelAuditAction(final DisplayPanel panel) {

		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel = getPanel();
		topTable = panel.getOperationTable()[0];
		// Looked up once and reused on later clicks.
		if (planNormalBusiness == null)
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		final List list = topTable.getSelectedData();
		boolean b = false;
		// A null selection and an empty selection are handled alike by the prompt below.
		if (list != null && list.size() != 0 ) {
			try {
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
				b = planNormalBusiness.doConfirmGovTrans(list,0);
			} catch (final PlanException ee) {
				throw ee;
			} finally {
				// Resets the cursor even when PlanException propagates.
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			}
			// The page reload comes before the success dialog, and it is skipped on failure.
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
