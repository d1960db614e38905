/*
 * Cancels a previously confirmed purchase method for the plan rows selected in the panel's first
 * operation table. Each selected XMLData row is copied into a new PlanGovBillDTO, and the list is
 * sent with the panel's user to doCancelCheckGovBillVoucher. The boolean result picks a success or
 * failure dialog, and the current page is reloaded afterwards.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLGovBillCancelConfirmGPPAction extends CommonAction {
	private IPlanNormalBusiness planNormalBusiness;
	private FTable table;

	public PLGovBillCancelConfirmGPPAction() {
	}

	public PLGovBillCancelConfirmGPPAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		// The service is fetched once and kept in the field, so later clicks on the same action
		// reuse it.
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}

		DisplayPanel panel = getPanel();
		table = panel.getOperationTable()[0];
		List xmlList = table.getSelectedData();

		// A null or empty selection stops here, before any service call, and the page is not
		// reloaded.
		if (xmlList == null || xmlList.size() <= 0) {
			PlatformTools.showFailDialog("请先选择要撤销已确定采购方式的计划!");
			return;
		}

		List dtoList = new ArrayList(xmlList.size());
		XMLData xmlData = null;
		PlanGovBillDTO dto = null;
		for (int i = 0; i < xmlList.size(); i++) {
			xmlData = (XMLData) xmlList.get(i);
			dto = new PlanGovBillDTO();
			dto.copy(xmlData);
			dtoList.add(dto);
		}

		boolean flag = false;
		try {
			Global.mainFrame.setCursor(java.awt.Cursor.WAIT_CURSOR);
			flag = planNormalBusiness.doCancelCheckGovBillVoucher(dtoList,
					getPanel().getUser());
			if (flag) {
				PlatformTools.showSuccessDialog("撤销成功！");
			} else {
				PlatformTools.showFailDialog("撤销失败！");
			}
		} catch (PlanException ex) {
			// The message is logged and the exception is rethrown. The finally block still resets
			// the cursor, but the page reload below is skipped.
			LogClient.error(ex.getMessage());
			throw ex;
		} finally {
			Global.mainFrame.setCursor(java.awt.Cursor.DEFAULT_CURSOR);
		}
		// The page reloads whether the service returned true or false.
		getPanel().onJumpCurrentPage();
	}
}
