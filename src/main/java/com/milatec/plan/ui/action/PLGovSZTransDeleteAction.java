/*
 * Cancels the matching of the records ticked in the first operation table by passing them, with
 * the panel's user, to doCancelFixPlanGovTrans. The page reloads only when the service returns
 * true.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 类名: PLGovSZTransDeleteAction <br>
 * <P>
 * 功能说明: 撤销所选记录的勾对
 * </P>
 */
public class PLGovSZTransDeleteAction extends CommonAction {

    IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGovSZTransDeleteAction() {
		super();
	}

	public PLGovSZTransDeleteAction(final DisplayPanel panel) {
		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		table = getPanel().getOperationTable()[0];
		// Rows come from the check-box selection, not from getSelectedData as in the other
		// actions.
		List selectedList = table.getSelectedDataByCheckBox();
        if(selectedList == null || selectedList.size() == 0){
            PlatformTools.showFailDialog("请先选择要撤销勾对的信息。");
            return ;
        }
        // Looked up again on each click. Exceptions from the service call are not caught here and
        // reach the caller unchanged.
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        boolean result = planNormalBusiness.doCancelFixPlanGovTrans(selectedList,getPanel().getUser());
        // The success dialog is called first, and the page reload follows once that call returns.
        if(result){
            
            PlatformTools.showSuccessDialog("撤销勾对成功！");
            getPanel().onJumpCurrentPage();
        }else{
            PlatformTools.showFailDialog("撤销勾对失败！");
        }
	}

}
