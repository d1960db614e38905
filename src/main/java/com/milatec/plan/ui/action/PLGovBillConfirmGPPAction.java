/*
 * Starts choosing a purchase method for the plan rows selected in the panel's first operation
 * table. Each row becomes a PlanGovBillDTO, and its gpp_name is compared with the first row's
 * value. If any differ, a yes/no MessageBox asks whether to give all rows the same method.
 * PLGovBillConfirmGPPDialog is created with the DTO list when all names match or when the user
 * answers 1; declining does nothing further. Exceptions are only logged, and the cursor is reset
 * in finally.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLGovBillConfirmGPPDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划事前限额管理中政采入账计划方案预算单位明细功能模块的确定采购方式action
 */
public class PLGovBillConfirmGPPAction extends CommonAction {
	private IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGovBillConfirmGPPAction() {
	}

	public PLGovBillConfirmGPPAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.WAIT_CURSOR));
			if (planNormalBusiness == null) {
				planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
			}

			DisplayPanel panel = this.getPanel();
			table = panel.getOperationTable()[0];
			table.stopEditing();

			List xmlList = table.getSelectedData();

			if (xmlList == null || xmlList.size() <= 0) {
				PlatformTools.showFailDialog("请先选择要确定采购方式的计划!");
				return;
			}

			List dtoList = new ArrayList(xmlList.size());
			XMLData xmlData = (XMLData) xmlList.get(0);
			// The reference name is read from the raw XMLData key, while the loop reads it through
			// dto.getGpp_name(). Both turn null into an empty string, so a null name and an empty
			// name count as equal.
			String gppName = (String) xmlData.get("gpp_name");
			if (gppName == null) {
				gppName = "";
			}

			String tmpGppName = null;
			boolean isSameGPP = true;
			// The loop starts at 0, so the first row is compared with itself. isSameGPP can only
			// go from true to false. For example, with names null, "" and "X", the first two match
			// and the third clears the flag.
			for (int i = 0; i < xmlList.size(); i++) {
				xmlData = (XMLData) xmlList.get(i);
				PlanGovBillDTO dto = new PlanGovBillDTO();
				dto.copy(xmlData);
				tmpGppName = dto.getGpp_name();
				if (tmpGppName == null) {
					tmpGppName = "";
				}
				if (!gppName.equals(tmpGppName)) {
					isSameGPP = false;
				}
				dtoList.add(dto);
			}

			if (!isSameGPP) {
				String message = "所选计划的原采购方式不相同，是否确定为相同的采购方式?";
				MessageBox msgBox = new MessageBox(message, 2, 3);
				msgBox.setVisible(true);
				// Only a result of 1 opens the dialog; any other answer leaves the selection
				// unchanged.
				if (1 == msgBox.result) {
					new PLGovBillConfirmGPPDialog(Global.mainFrame, panel,
							dtoList);
				}
			} else {
				new PLGovBillConfirmGPPDialog(Global.mainFrame, panel, dtoList);
			}
		} catch (Exception ex) {
			// Errors are logged only; no failure dialog is shown.
			LogClient.error(ex.getMessage());
		} finally {
			Global.mainFrame.setCursor(new java.awt.Cursor(
					java.awt.Cursor.DEFAULT_CURSOR));
		}
	}
}
