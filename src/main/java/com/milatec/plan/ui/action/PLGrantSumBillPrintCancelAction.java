/*
 * Clears the printed state of the summary bills selected in the panel's first operation table.
 * Each selected row is copied into a PlanClearBillDTO, and the list is passed with the current
 * user to doCancelPrintPlanClearBill under a wait cursor. The result dialog is shown, and then the
 * current page is reloaded.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PLGrantSumBillPrintCancelAction extends CommonAction {

	private static final long serialVersionUID = -8750594773350648915L;

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGrantSumBillPrintCancelAction() {
	}

	public PLGrantSumBillPrintCancelAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {

		table = this.getPanel().getOperationTable()[0];
		// A fresh service reference is taken on every click.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		List list = table.getSelectedData();
		if (list != null && list.size() > 0) {
			List list1 = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {

				XMLData xml = (XMLData) list.get(i);
				PlanClearBillDTO dto = new PlanClearBillDTO();
				dto.copy(xml);
				list1.add(dto);
			}

			boolean success = false;
			try {
				// The result dialogs open inside the try, before finally restores the cursor, so
				// they appear while the wait cursor is still set.
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
				success = planNormalBusiness.doCancelPrintPlanClearBill(list1,
						this.getPanel().getUser());
				if (success) {
					PlatformTools.showSuccessDialog("撤销打印成功");
				} else {
					PlatformTools.showFailDialog("撤销打印失败");
				}
			} catch (PlanException ee) {
				throw ee;
			} finally {
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			}

			// The page reloads after both success and failure, but not when a PlanException
			// propagates.
			this.getPanel().onJumpCurrentPage();

		} else {
			// A null or empty selection ends here without any service call.
			PlatformTools.showFailDialog("请选择要撤销打印的信息");
		}

	}
}
