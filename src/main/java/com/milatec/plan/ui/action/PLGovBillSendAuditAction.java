/*
 * Submits the selected government-procurement plans for audit by copying each selected row of the
 * first operation table into a PlanGovBillDTO and passing the list to doCheckGovBillVoucher with
 * the panel's user. PLGovBillSendAction makes the same service call. The business service is
 * fetched once and reused, and the page reloads after the call returns normally.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 类名: PLGovBillSendAuditAction <br>
 * <P>
 * 功能说明: 政府采购送审
 * </P>
 */
public class PLGovBillSendAuditAction extends CommonAction {
	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGovBillSendAuditAction() {
		super();
	}

	public PLGovBillSendAuditAction(final DisplayPanel panel) {
		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		final DisplayPanel panel = getPanel();
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		table = panel.getOperationTable()[0];
		// The selection is read here for the size test and read again on the next line for the
		// copy. When nothing is selected, the else branch prompts the user.
		if (table.getSelectedData().size() > 0) {
			List xmlList = table.getSelectedData();
			List dtoList = new ArrayList(xmlList.size());
			XMLData xmlData = null;
			PlanGovBillDTO dto = null;
			boolean isOk;
			// One DTO per selected row, kept in selection order.
			for (int i = 0; i < xmlList.size(); i++) {
				xmlData = (XMLData) xmlList.get(i);
				dto = new PlanGovBillDTO();
				dto.copy(xmlData);
				dtoList.add(dto);
			}
			try {
				Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				isOk = planNormalBusiness.doCheckGovBillVoucher(dtoList, getPanel().getUser());
				if (isOk) {
					PlatformTools.showSuccessDialog("送审成功！");
				} else {
					PlatformTools.showFailDialog("送审失败!");
				}
			} catch (PlanException ex) {
				throw ex;
			} finally {
				// The finally block resets the cursor on both the normal path and the
				// PlanException path.
				Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			// Runs after the success or failure dialog, but is skipped if the service threw.
			getPanel().onJumpCurrentPage();
		} else {
			PlatformTools.showFailDialog("请先选择要送审的计划!");
		}
	}
}
