/*
 * Opens the workflow data-flow dialog for the plan voucher in the current row of the panel's first
 * operation table. The row is copied into a PlanVoucherDTO to get its id, and the dialog is opened
 * with the PLAN_VOUCHER type.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.systemmanager.ui.query.UIVisualDataFlowDialog;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class WFLogAction extends CommonAction {

	private static final long serialVersionUID = -6588294747313217177L;

	public WFLogAction() {
		super();
	}

	public WFLogAction(DisplayPanel panel) {
		super(panel);
	}

	/**
	 * 查看
	 */
	public void realActionPerform(ActionEvent e) {
		
		Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			FTable table = getPanel().getOperationTable()[0];
			XMLData data = table.getCurrentRow();
			// Only a null row is rejected; a row with no fields still reaches the dialog.
			if (null == data) {
				PlatformTools.showFailDialog("请选择业务数据!");
				return;
			}

			PlanVoucherDTO dto = new PlanVoucherDTO();
			PlatformTools.populate(dto, data);
			new UIVisualDataFlowDialog(dto.getId(), "PLAN_VOUCHER");

		} catch (PlanException ee) {
			throw ee;
		} finally {
			Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
