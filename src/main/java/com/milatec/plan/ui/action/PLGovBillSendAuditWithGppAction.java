/*
 * Submits the selected government-procurement plans for audit in the same way as
 * PLGovBillSendAuditAction, except that every plan must already have a procurement method (gpp
 * id). The rows are checked while they are copied into DTOs, and a single row without a method
 * cancels the whole submission before the service is reached. Otherwise the DTO list goes to
 * doCheckGovBillVoucher, and the page reloads once the call has returned.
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
 * 类名: PLGovBillSendAuditWithGppAction <br>
 * <P>
 * 功能说明: 政府采购送审，所选计划须已设置采购方式
 * </P>
 */
public class PLGovBillSendAuditWithGppAction extends CommonAction {
	private static final long serialVersionUID = -5907393841400768935L;

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGovBillSendAuditWithGppAction() {
		super();
	}

	public PLGovBillSendAuditWithGppAction(final DisplayPanel panel) {
		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		final DisplayPanel panel = getPanel();
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		table = panel.getOperationTable()[0];
		if (table.getSelectedData().size() > 0) {
			List xmlList = table.getSelectedData();
			List dtoList = new ArrayList(xmlList.size());
			XMLData xmlData = null;
			PlanGovBillDTO dto = null;
			for (int i = 0; i < xmlList.size(); i++) {
				xmlData = (XMLData) xmlList.get(i);
				dto = new PlanGovBillDTO();
				dto.copy(xmlData);
				// A null gpp id aborts the batch: the dialog names that row's bill number and the
				// method returns, so rows already copied are not sent either. For example, with
				// row A (method set) and row B (none) selected, B's number is shown and neither
				// row is submitted.
				if (dto.getGpp_id() == null) {
					PlatformTools.showFailDialog("单号为\"" + dto.getBill_no()
							+ "\"的政府采购计划未设置采购方式，请先设置！");
					return;
				}
				dtoList.add(dto);
			}

			// The wait cursor is set only after every row has passed the check, so an aborted
			// batch never changes the cursor.
			try {
				Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				boolean isOk = planNormalBusiness.doCheckGovBillVoucher(dtoList,
						getPanel().getUser());
				if (isOk) {
					PlatformTools.showSuccessDialog("送审成功！");
				} else {
					PlatformTools.showFailDialog("送审失败!");
				}
			} catch (PlanException ex) {
				throw ex;
			} finally {
				Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
			// Skipped if PlanException propagated out of the try.
			getPanel().onJumpCurrentPage();
		} else {
			PlatformTools.showFailDialog("请先选择要送审的计划!");
		}
	}
}
