/*
 * Sends the rows selected in the panel's first operation table to the plan business service as
 * government-procurement bill DTOs, reports success or failure, then reloads the current page. The
 * service is fetched from BusinessFactory on the first click and kept in the field for later
 * clicks.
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
 * 类名: PLGovBillSendAction <br>
 * <P>
 * 功能说明: 政府采购下达
 * </P>
 */
public class PLGovBillSendAction extends CommonAction {

	private IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGovBillSendAction() {
		super();
	}

	public PLGovBillSendAction(final DisplayPanel panel) {
		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		final DisplayPanel panel = getPanel();
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		// Re-read on every click, so the field follows whatever table is currently first on the
		// panel.
		table = panel.getOperationTable()[0];
		List xmlList = table.getSelectedData();
		// A null selection and an empty selection both stop here with a prompt, and nothing is
		// sent.
		if (xmlList == null || xmlList.size() <= 0) {
			PlatformTools.showFailDialog("请先选择要下达的计划!");
			return;
		} else {
			List dtoList = new ArrayList(xmlList.size());
			XMLData xmlData = null;
			PlanGovBillDTO dto = null;
			// Each selected XMLData row becomes its own PlanGovBillDTO in selection order; for
			// example, three selected rows give a three-element list.
			for (int i = 0; i < xmlList.size(); i++) {
				xmlData = (XMLData) xmlList.get(i);
				dto = new PlanGovBillDTO();
				dto.copy(xmlData);
				dtoList.add(dto);
			}
			try {
				Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				boolean isOk = planNormalBusiness.doCheckGovBillVoucher(dtoList, getPanel().getUser());
				if (isOk) {
					PlatformTools.showSuccessDialog("计划下达成功！");
				} else {
					PlatformTools.showFailDialog("计划下达失败!");
				}
			} catch (PlanException ex) {
				throw ex;
			} finally {
				// Runs even when the service throws PlanException, so the wait cursor set above is
				// cleared before the exception leaves this method.
				Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			// Reached only when no exception escaped; it runs after either dialog so the table
			// shows the state the service left.
			getPanel().onJumpCurrentPage();
		}
	}
}
