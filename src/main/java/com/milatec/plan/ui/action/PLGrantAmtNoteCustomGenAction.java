/*
 * Generates notices from the rows selected in the panel's first operation table, either directly
 * or by splitting and merging them under summary factors. realActionPerform copies each selected
 * XMLData row into a PlanVoucherDTO, then reads the action parameter doUnitType to choose a mode.
 * For mode 1 it loads factor rules through iniFactorList and lets the user adjust them in
 * SelectSumFactorDialog before calling the business service. The factorList field carries those
 * rules from iniFactorList, through the dialog, into doCreateUniteBill. The wait cursor is reset
 * in a finally block, whatever the outcome.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SelectSumFactorDialog;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.ibs.IControlProperty;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PLGrantAmtNoteCustomGenAction extends CommonAction {

	private FTable table;
	IPlanNormalBusiness planNormalBusiness;
	private IControlProperty controlproperty;
	/**
	 * Set by iniFactorList and then replaced by the dialog's selection. It is passed to
	 * doCreateUniteBill for every mode other than -1, so a mode that skips the dialog reuses
	 * whatever an earlier run stored, possibly null.
	 */
	private List factorList = null;// 缓存汇总要素

	public PLGrantAmtNoteCustomGenAction() {
	}

	public PLGrantAmtNoteCustomGenAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		boolean success = false;
		panel = this.getPanel();
		// The service is looked up once and cached on this action instance for later clicks.
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}

		table = panel.getOperationTable()[0];
		List list = table.getSelectedData();
		// A null or empty selection shows a failure dialog and returns before any service call or
		// cursor change.
		if (list == null || list.size() == 0) {
			PlatformTools.showFailDialog("请选择要生成通知单的信息");
			return;
		}
		List list1 = new ArrayList(list.size());
		for (int i = 0; i < list.size(); i++) {
			XMLData xml = (XMLData) list.get(i);
			PlanVoucherDTO dto = new PlanVoucherDTO();
			dto.copy(xml);
			list1.add(dto);
		}

		String billType = "PlanAgentBill";
		String gPara = null;
		// Any exception while reading doUnitType, such as toString on a null parameter, is treated
		// as no parameter, which selects direct generation (-1).
		try {
			gPara = this.getParameter("doUnitType").toString();

		} catch (Exception ee) {
			gPara = null;
		}
		try {
			Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			int idoType;
			if (gPara == null) {
				idoType = -1;
			} else {
				// A non-numeric value throws NumberFormatException here; the PlanException handler
				// does not catch it, though finally still restores the cursor.
				idoType = Integer.parseInt(gPara);
				// If the user's bill type code is null, iniFactorList shows a failure and leaves
				// factorList unchanged, but the flow still goes on to the dialog.
				if (idoType == 1)
					this.iniFactorList();
			}
			// doUnitTyp有两类：-1是直接生成，1表示拆分合并
			if (idoType == -1) { // 直接生成
				success = planNormalBusiness.doCreatePlanAgentBill(list1,this.getPanel().getUser());
			} else {

				if (idoType == 1) { // 拆分合并
					SelectSumFactorDialog ssfDialog = new SelectSumFactorDialog(
							Global.mainFrame, factorList);
					// Cancelling the dialog returns without calling the service; the finally block
					// still resets the cursor.
					if (!ssfDialog.getExitFlag()) {
						return;
					}
					factorList = ssfDialog.getSetFactorList();
				}
				// Every mode except -1 reaches this call. Mode 1 sends the factors from the
				// dialog, while a value such as doUnitType "2" sends the stored factorList
				// unchanged.
				success = planNormalBusiness.doCreateUniteBill(list1, idoType,
						factorList, this.getPanel().getUser(), billType);
			}
			if (success) {
				// The current page is reloaded only on success, so that generated rows show their
				// new state.
				this.getPanel().onJumpCurrentPage();
				PlatformTools.showSuccessDialog("生成通知单成功");
			} else {
				PlatformTools.showFailDialog("生成通知单失败");
			}
		} catch (PlanException ee) {
			throw ee;
		} finally {
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}

	}

	/**
	 * 加载汇总要素规则
	 */
	private void iniFactorList() {
		// The rule set is keyed by the current user's business bill type code. A null code shows a
		// failure and returns before the control-property service is even looked up.
		String bill_type_code = this.getPanel().getUser().getBusbilltype_code();
		if (bill_type_code == null) {
			PlatformTools.showFailDialog("未有设置正确的单类型");
			return;
		}
		if (controlproperty == null) {
			controlproperty = BusinessFactory.getControlProperty();
		}
		factorList = controlproperty.loadUniteBillRuleList(bill_type_code);
	}

}
