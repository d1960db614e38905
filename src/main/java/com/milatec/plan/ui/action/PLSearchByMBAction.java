/*
 * Button handler that only constructs a PLSearchByMBDialog bound to the action's panel; it does no
 * other work.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLSearchByMBDialog;

import java.awt.event.ActionEvent;

public class PLSearchByMBAction extends CommonAction {
	public PLSearchByMBAction() {
		super();
	}

	public PLSearchByMBAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		new PLSearchByMBDialog(this.getPanel());
	}
}
