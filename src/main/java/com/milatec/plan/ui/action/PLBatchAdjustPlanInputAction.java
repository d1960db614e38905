/*
 * Opens the batch plan adjustment dialog for this action's display panel; the action keeps no
 * state of its own.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLBatchAdjustPlanDialog;

import java.awt.event.ActionEvent;

public class PLBatchAdjustPlanInputAction extends CommonAction {

	private static final long serialVersionUID = 1211631024270850445L;
	public PLBatchAdjustPlanInputAction() {
		super();
	}

	public PLBatchAdjustPlanInputAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {

		DisplayPanel panel = this.getPanel();

		new PLBatchAdjustPlanDialog(panel);

	}

}
