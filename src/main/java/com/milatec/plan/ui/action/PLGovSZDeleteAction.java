/*
 * Deletes the government-procurement transactions selected in the first operation table through
 * doDeletePlanGovTrans, passing the raw rows and the panel's user. The page reloads only on
 * success.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.List;

public class PLGovSZDeleteAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;

	public PLGovSZDeleteAction() {
		super();
	}

	public PLGovSZDeleteAction(final DisplayPanel panel) {
		super(panel);

	}

	@Override
	public void realActionPerform(ActionEvent e) {
		  final List selectData = getPanel().getOperationTable()[0].getSelectedData();
	        // A null or empty selection stops here, before the business service is looked up.
	        if (selectData == null || selectData.size() == 0) {
	            PlatformTools.showFailDialog("请先选择好要修改的数据。");
	            return;
	        }
	        
	        final IPlanNormalBusiness planNormalBusiness = BusinessFactory
                    .getPlanNormalBusiness();
	        boolean result = false;
	        // Any exception is printed and its message shown, which leaves result false.
	        try {
                result = planNormalBusiness.doDeletePlanGovTrans(selectData,getPanel().getUser());
            } catch (final Exception ex) {
                ex.printStackTrace();
                PlatformTools.showFailDialog(ex.getMessage());
            }
            // Reloads only when the service returned true, and before the success dialog.
            if (result) {
                getPanel().onJumpCurrentPage();
                PlatformTools.showSuccessDialog("删除成功！");
            } else {
                PlatformTools.showFailDialog("删除失败。");
            }
	}
}
