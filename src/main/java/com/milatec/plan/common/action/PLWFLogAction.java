/*
 * Opens the workflow data-flow dialog for a plan voucher linked to the current row of the panel's
 * first operation table. The row is copied into a PlanGovBillDTO. If it carries no details, the
 * vouchers are loaded by gov_bill_id, and the first one's id is shown with the PLAN_VOUCHER type.
 * Any exception prints its stack trace and shows a generic failure message instead of propagating.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.ui.query.UIVisualDataFlowDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

public class PLWFLogAction extends CommonAction {

	private static final long serialVersionUID = -3648257507707715870L;

	private IPlanNormalBusiness planNormalBusiness;

	public PLWFLogAction() {
		super();
	}

	public PLWFLogAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {

		Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
		try {

			FTable table = getPanel().getOperationTable()[0];
			XMLData data = table.getCurrentRow();
			// A row with no fields is treated the same as no selection.
			if (data == null || data.size() <= 0) {
				PlatformTools.showFailDialog("请选择业务数据");
				return;
			}
			PlanGovBillDTO dto = new PlanGovBillDTO();
			PlatformTools.populate(dto, data);

			List details = dto.getDetails();
			PlanVoucherDTO plan = new PlanVoucherDTO();
			// Details are loaded only when the row itself brought none; the id is quoted as a
			// string literal in the condition.
			if (details == null || details.size() == 0) {
				WhereObject where = new WhereObject();
				where.and("gov_bill_id", "=", "'" + dto.getId() + "'");
				planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
				details = planNormalBusiness.loadPlanVoucherNoWf(getPanel().getUser(), where, null);
			}

			if (details == null || details.size() <= 0) {
				PlatformTools.showFailDialog("没有找到明细。");
			} else {
				// Only the first detail's id is used, however many the bill has.
				XMLData temp = (XMLData) details.get(0);
				PlatformTools.populate(plan, temp);
				new UIVisualDataFlowDialog(plan.getId(), "PLAN_VOUCHER");
			}
		} catch (Exception ee) {
			ee.printStackTrace();
			PlatformTools.showFailDialog("操作失败。");
			return;
		} finally {
			// Also runs after the early return for an empty selection, so the cursor is always
			// restored.
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}
	}
}
