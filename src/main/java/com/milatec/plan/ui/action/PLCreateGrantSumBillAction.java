/*
 * Turns the rows selected in the panel's first operation table into PlanVoucherDTO objects and
 * passes them, with the panel's user, to doCreatePlanClearBill. The boolean result picks a success
 * or failure dialog. The main frame shows a wait cursor during the call, and the finally block
 * restores it even when a PlanException propagates. After a call that returns normally the panel
 * reloads its current page; with no selection only a prompt dialog appears.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLCreateGrantSumBillAction extends CommonAction {

	private static final long serialVersionUID = -8750594773350648915L;

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLCreateGrantSumBillAction() {
		super();
	}

	public PLCreateGrantSumBillAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {

		table = getPanel().getOperationTable()[0];
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		// A null or empty selection skips the business call entirely and shows the prompt dialog
		// instead.
		List list = table.getSelectedData();

		if (list != null && list.size() > 0) {

			// Each selected XMLData row is copied into a new PlanVoucherDTO in selection order, so
			// list1 ends up the same size as the selection.
			List list1 = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {

				XMLData xml = (XMLData) list.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();
				dto.copy(xml);
				list1.add(dto);

			}

			boolean b = false;
			try {
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);

				b = planNormalBusiness.doCreatePlanClearBill(list1, this.getPanel().getUser());

				if (b) {
					PlatformTools.showSuccessDialog("生成成功");
				} else {
					PlatformTools.showFailDialog("生成失败");
				}
			} catch (PlanException ee) {
				// Rethrown to the caller, which also skips the page refresh below.
				throw ee;

			} finally {
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			}
			this.getPanel().onJumpCurrentPage();
		} else {
			PlatformTools.showFailDialog("请选择要生成的信息");
		}
	}
}
