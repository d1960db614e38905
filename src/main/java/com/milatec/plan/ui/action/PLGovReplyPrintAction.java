/*
 * Prints the selected government-procurement plans and records them through doCheckGovBillVoucher1
 * when the print dialog returns result 1. Each selected row is copied into a PlanGovBillDTO and
 * stamped with today's print date before the dialog opens. The same DTO list is then passed to the
 * service for recording.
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
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类名: PLGovReplyPrintAction <br>
 * <P>
 * 功能说明: 打印所选政府采购计划，确认后记录打印结果
 * </P>
 */

public class PLGovReplyPrintAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;
	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	private DisplayPanel panel;

	HashMap map = new HashMap();

	public PLGovReplyPrintAction() {
		super();
	}

	public PLGovReplyPrintAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		table = getPanel().getOperationTable()[0];
		// Fetched again from BusinessFactory on every click rather than kept from an earlier one.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		List list = table.getSelectedData();
		if (list != null && list.size() > 0) {
			List list1 = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				XMLData xml = (XMLData) list.get(i);
				PlanGovBillDTO dto = new PlanGovBillDTO();
				dto.copy(xml);
				// Stamped before printing, so the recorded print date is the day the action ran.
				dto.setPrint_date(DateHandler.getToday());
				list1.add(dto);
			}
			Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			CommonPrintDialog prtDialog = new CommonPrintDialog(Global.mainFrame,
					getPanel(), list1, true);
			boolean isOk = false;
			boolean b = false;
			// The DTOs are recorded only when the dialog result equals 1.
			if (prtDialog.getResult() == 1) {
				b = planNormalBusiness.doCheckGovBillVoucher1(list1, getPanel().getUser());
			}
			if (b) {
				PlatformTools.showSuccessDialog("打印成功");
			} else {
				PlatformTools.showFailDialog("打印失败");
			}

			// The cursor is reset and the page reloaded whether or not the records were saved.
			Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			getPanel().onJumpCurrentPage();
		} else {
			PlatformTools.showFailDialog("请选择要打印的信息");
		}
	}
}
