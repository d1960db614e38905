/*
 * Opens a dialog for choosing sum factors. The dialog is built from the rule list that the
 * control-property business loads for the current user's bill type code. A wait cursor is shown on
 * the main frame while the list loads.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.SelectSumFactorDialog;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

public class CallSelectSumFactorAction extends CommonAction {

	private static final long serialVersionUID = 5373748070161735034L;

	private IControlProperty controlproperty;

	public CallSelectSumFactorAction() {
		super();
	}

	public CallSelectSumFactorAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			// Fetched from BusinessFactory on first use and kept for later clicks on the same
			// action instance.
			if (controlproperty == null) {
				controlproperty = BusinessFactory.getControlProperty();
			}
			Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			String bill_type_code = this.getPanel().getUser().getBusbilltype_code();
			List factorList = this.controlproperty.loadUniteBillRuleList(bill_type_code);
			new SelectSumFactorDialog(Global.mainFrame, factorList);
		} catch (Exception er) {
			// Wraps er.getCause(), or er itself when it has no cause.
			throw new BaseException(er.getCause() != null ? er.getCause() : er);
		} finally {
			// Runs even when loading or the dialog fails, so the wait cursor never stays on after
			// an error.
			Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
