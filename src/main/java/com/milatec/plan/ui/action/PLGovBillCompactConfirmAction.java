/*
 * Confirms contracts for the plan rows selected in the panel's first operation table. Each
 * selected XMLData row becomes a PlanGovBillDTO, and the list is passed with the panel's user to
 * doCheckGovBillVoucher. The service is fetched lazily and kept in a field. The boolean result
 * picks a success or failure dialog, and the page reloads after either outcome. An empty selection
 * only shows a prompt.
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

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划事前限额管理中政采入账计划方案合同管理功能模块的确认合同action
 */
public class PLGovBillCompactConfirmAction extends CommonAction {
	private static final long serialVersionUID = -2366573299537720665L;

	private IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGovBillCompactConfirmAction() {
	}

	public PLGovBillCompactConfirmAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = this.getPanel();
		// The service is looked up only on the first run; later runs reuse the cached instance.
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		table = panel.getOperationTable()[0];
		List xmlList = table.getSelectedData();

		// The null check comes first so that size() is never called on a null selection.
		if (xmlList != null && xmlList.size() > 0) {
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
				Global.mainFrame.setCursor(new java.awt.Cursor(
						java.awt.Cursor.WAIT_CURSOR));
				flag = planNormalBusiness.doCheckGovBillVoucher(dtoList, this
						.getPanel().getUser());
				if (flag) {
					PlatformTools.showSuccessDialog("合同确认成功！");
				} else {
					PlatformTools.showFailDialog("合同确认失败!");
				}
			} catch (PlanException ex) {
				// A PlanException propagates to the caller. The cursor is still reset in finally,
				// but the page reload is skipped.
				throw ex;
			} finally {
				Global.mainFrame.setCursor(new java.awt.Cursor(
						java.awt.Cursor.DEFAULT_CURSOR));
			}
			this.getPanel().onJumpCurrentPage();// 刷新主界面数据
		} else {
			PlatformTools.showFailDialog("请先选择要进行合同确认的计划!");
		}
	}
}
