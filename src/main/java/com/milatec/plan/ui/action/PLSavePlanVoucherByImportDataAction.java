/*
 * Turns the imported plan data held in the shared PlanImportBean instance into plan detail
 * vouchers through the plan business service, then shows a success or failure dialog. The panel
 * shows a wait cursor during the call, and the finally block restores the cursor and reloads the
 * current page on both success and failure.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/*
 * 计划 导入数据 生成计划明细按钮事件
 */
public class PLSavePlanVoucherByImportDataAction extends CommonAction {
	private static final long serialVersionUID = 2199764035019949189L;
	private DisplayPanel panel;
	private IPlanNormalBusiness business;

	public PLSavePlanVoucherByImportDataAction(DisplayPanel panel) {
		super(panel);
		this.panel = panel;
	}

	public PLSavePlanVoucherByImportDataAction() {
		super();
	}

	public void realActionPerform(ActionEvent e) {
		panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// The business service is looked up on the first click and cached in the field for
			// later clicks.
			if (null == business) {
				business = BusinessFactory.getPlanNormalBusiness();
			}

			business.doCreateGrantPlanVoucherByImportData(panel.getUser(),
					PlanImportBean.getInstance());
			PlatformTools.showSuccessDialog("生成计划明细成功!");
		} catch (Exception ee) {
			// The failure dialog shows the original message, then a RuntimeException with a fixed
			// message is thrown; the finally block still runs before it propagates.
			PlatformTools.showFailDialog(ee.getMessage());
			throw new RuntimeException("生成过程中出现异常!");
		} finally {
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			panel.onJumpCurrentPage();
		}
	}

}
