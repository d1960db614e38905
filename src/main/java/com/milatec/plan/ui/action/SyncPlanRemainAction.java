/*
 * Runs a balance-table synchronisation on demand. It reads the DB link name from platform
 * settings, passes it to the plan business service's syncPlanRemain, and reports success or
 * failure in a dialog, keeping a wait cursor on the main frame while it works.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class SyncPlanRemainAction extends CommonAction {
	private static final long serialVersionUID = 1L;

	IPlanNormalBusiness planNormalBusiness;

	public SyncPlanRemainAction() {
	}

	public SyncPlanRemainAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		// The business service is fetched again on each action, not once at construction.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		boolean isSuc = false;
		try {
			Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			String dblinkName = PlatformTools.getDBLinkName();
			// An empty link name stops the action with a warning before any sync call; the finally
			// block still restores the cursor on this early return.
			if (dblinkName.equals("")) {
				PlatformTools
						.showWarningDialog("没有配置DBLinkName参数，请执行脚本正确配置后再操作！");
				return;
			}
			isSuc = planNormalBusiness.syncPlanRemain(dblinkName);
			if (isSuc) {
				PlatformTools.showSuccessDialog("余额表同步成功！");
			} else {
				PlatformTools.showFailDialog("余额表同步失败！");
			}

		} catch (PlanException ee) {
			// PlanException is rethrown unchanged to the caller, and the finally block resets the
			// cursor either way.
			throw ee;
		} finally {
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}
	}

}
