/*
 * Input button handler that opens PLSelfFinaceInputDialog on the main frame for the action's
 * panel, with a wait cursor on the main frame while the dialog is constructed.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLSelfFinaceInputDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;

/*
 * (add数据，点“录入”弹出面板录入数据)
 */
public class PLSelfFinanceInputAction extends CommonAction {
	public PLSelfFinanceInputAction() {
		super();
	}

	public PLSelfFinanceInputAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		Global.mainFrame.setCursor(Frame.WAIT_CURSOR);
		new PLSelfFinaceInputDialog(Global.mainFrame,this.getPanel());
		Global.mainFrame.setCursor(Frame.DEFAULT_CURSOR);
	}
}
