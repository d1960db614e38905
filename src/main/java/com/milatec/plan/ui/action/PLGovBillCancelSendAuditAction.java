/*
 * Undoes a send-for-audit on the plan rows selected in the panel's first operation table. Each
 * selected XMLData row is copied into a PlanGovBillDTO, and the list goes with the panel's user to
 * doCancelCheckGovBillVoucher. The boolean result picks a success or failure dialog before the
 * page reloads.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划事前限额管理中政采入账计划方案预算单位明细功能模块的撤销送审action
 */
public class PLGovBillCancelSendAuditAction extends CommonAction {
	private IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public void realActionPerform(ActionEvent e) {
		table = this.getPanel().getOperationTable()[0];
		List xmlList = table.getSelectedData();
		if (xmlList != null && xmlList.size() > 0) {
			// The service is looked up from the factory again on every run that has a selection,
			// rather than being kept between runs.
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
			List govBillList = new ArrayList(xmlList.size());
			XMLData govBillXml = null;
			PlanGovBillDTO govBillDTO = null;
			for (int i = 0; i < xmlList.size(); i++) {
				govBillXml = (XMLData) xmlList.get(i);
				govBillDTO = new PlanGovBillDTO();
				govBillDTO.copy(govBillXml);
				govBillList.add(govBillDTO);
			}
			boolean result = false;
			try {
				Global.mainFrame.setCursor(java.awt.Cursor.WAIT_CURSOR);
				result = planNormalBusiness.doCancelCheckGovBillVoucher(
						govBillList, this.getPanel().getUser());
				if (result) {
					PlatformTools.showSuccessDialog("撤销成功!");
				} else {
					PlatformTools.showFailDialog("撤销失败!");
				}
			} catch (PlanException ex) {
				// The exception is rethrown unchanged. The finally block resets the cursor, but
				// the page reload after the try is skipped.
				throw ex;
			} finally {
				Global.mainFrame.setCursor(java.awt.Cursor.DEFAULT_CURSOR);
			}
			this.getPanel().onJumpCurrentPage();//刷新主界面数据
		}else{
			PlatformTools.showFailDialog("请选择要撤销送审的信息!");
		}
	}
}
