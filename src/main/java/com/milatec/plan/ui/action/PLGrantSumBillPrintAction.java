/*
 * Prints summary bills for the rows selected in the panel's first operation table. Each selected
 * XMLData row is copied into a PlanClearBillDTO and stamped with today's print date.
 * CommonPrintDialog is shown over the raw rows, and only a result of 1 sends the DTOs to
 * doPrintPlanClearBill. The result dialog, the cursor reset and a page reload follow, whatever the
 * outcome.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.CommonPrintDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings({ "unchecked", "unused" })
public class PLGrantSumBillPrintAction extends CommonAction {

	private static final long serialVersionUID = -8750594773350648915L;

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	private DisplayPanel panel;

	HashMap map = new HashMap();

	public PLGrantSumBillPrintAction() {
	}

	public PLGrantSumBillPrintAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		String str = "";

		table = this.getPanel().getOperationTable()[0];
		// The service is looked up on every click rather than cached.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		List list = table.getSelectedData();
		if (list != null && list.size() > 0) {
			List list1 = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				XMLData xml = (XMLData) list.get(i);
				PlanClearBillDTO dto = new PlanClearBillDTO();
				dto.copy(xml);
				// The date is set after copy, so today's date replaces any print date that copy
				// filled in from the row.
				dto.setPrint_date(DateHandler.getToday());
				list1.add(dto);
			}

			// The dialog is given the original XMLData list, not the DTOs.
			CommonPrintDialog dialog = new CommonPrintDialog(Global.mainFrame,
					this.getPanel(), list, true);
			boolean success = false;
			// 如果点击了选择框
			if (dialog.getResult() == 1) {
				success = planNormalBusiness.doPrintPlanClearBill(list1, this
						.getPanel().getUser());

			}
			if (success) {
				PlatformTools.showSuccessDialog("打印成功");
			} else {
				PlatformTools.showFailDialog("打印失败");
			}
			// Without a try/finally, an exception from the print service skips this reset and the
			// reload.
			Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			this.getPanel().onJumpCurrentPage();

		} else {
			// Reached only when the selection is null or empty.
			PlatformTools.showFailDialog("请选择要打印的信息");
		}

	}
}
