/*
 * Opens the contract modify dialog for exactly one contract selected in the panel's first
 * operation table. An empty selection shows an error. A multi-row selection shows a warning and
 * reloads the page. A single row is copied into a PlanGovBillCompactDTO and passed to
 * PLGovBillCompactModifyDialog. Exceptions are only logged, and the cursor is reset in finally on
 * every path.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanGovBillCompactDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLGovBillCompactModifyDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划事前限额管理中政采入账计划方案合同管理功能模块的合同修改功能函数
 */
public class PLGovBillCompactModifyAction extends CommonAction {
	private static final long serialVersionUID = 1704428639989552927L;

	private IPlanNormalBusiness planNormalBusiness;

	private List TopDtoList;

	private List BottomDtoList;

	private List topList;

	private DisplayPanel panel;

	private FTable table;

	private PlanGovBillCompactDTO dto;

	public PLGovBillCompactModifyAction() {
	}

	public PLGovBillCompactModifyAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.WAIT_CURSOR));
			table = this.getPanel().getOperationTable()[0]; // 获取操作表
			topList = new ArrayList();
			topList = table.getSelectedData();
			if (topList == null || topList.size() <= 0) {
				PlatformTools.showFailDialog("请选择要修改的记录!");
				return;
			}
			this.TopDtoList = new ArrayList();
			// This size check runs before the copy loop, so the loop below runs exactly once, for
			// the single selected row.
			if (topList.size() > 1) {
				PlatformTools.showWarningDialog("一次只能修改一条合同!");
				this.getPanel().onJumpCurrentPage();
				return;
			}
			for (int i = 0; i < topList.size(); i++) {
				XMLData xml = (XMLData) topList.get(i);
				// The dto field holds the last row copied. With one row, that is the selection
				// handed to the dialog.
				dto = new PlanGovBillCompactDTO();
				dto.copy(xml);
			}
			new PLGovBillCompactModifyDialog(Global.mainFrame, this.getPanel(),
					dto).setVisible(true);
		} catch (Exception ex) {
			// A failure while building or showing the dialog is logged without any message to the
			// user.
			LogClient.error(ex.getMessage());
		} finally {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
		}
	}
}
