/*
 * Opens PLGovSZInputDialog over the main frame for this panel without passing a data row, whereas
 * PLGovSZModifyAction passes the current row.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGovSZInputDialog;

import java.awt.event.ActionEvent;

public class PLGovSZInputAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;

	public PLGovSZInputAction() {
		super();
	}

	public PLGovSZInputAction(final DisplayPanel panel) {
		super(panel);

	}

	@Override
	public void realActionPerform(ActionEvent e) {
		
		new PLGovSZInputDialog(Global.mainFrame, getPanel()); 
	}
}
