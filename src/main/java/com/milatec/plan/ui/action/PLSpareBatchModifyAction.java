/*
 * Batch modify button handler that only constructs a PLSpareModifyDialog for the action's panel,
 * with no row selection check beforehand.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLSpareModifyDialog;

import java.awt.event.ActionEvent;

public class PLSpareBatchModifyAction extends CommonAction {
	public PLSpareBatchModifyAction() {
		super();
	}

	public PLSpareBatchModifyAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {
		new PLSpareModifyDialog(this.getPanel());
	}

}
