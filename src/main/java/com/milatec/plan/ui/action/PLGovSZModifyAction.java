/*
 * Passes the first operation table's current row to PLGovSZInputDialog, the same dialog
 * PLGovSZInputAction opens without a row. With no current row, it only shows a prompt.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ui.PLGovSZInputDialog;

import java.awt.event.ActionEvent;

public class PLGovSZModifyAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;

	public PLGovSZModifyAction() {
		super();
	}

	public PLGovSZModifyAction(final DisplayPanel panel) {
		super(panel);

	}

	@Override
	public void realActionPerform(ActionEvent e) {
		// Only the single current row is used, not the multi-row selection.
		final XMLData data = getPanel().getOperationTable()[0]
                                                                      .getCurrentRow();
		if(data == null){
            PlatformTools.showFailDialog("请先选择好要修改的数据。");
            return;
        }
		// Nothing is reloaded here.
		new PLGovSZInputDialog(Global.mainFrame, getPanel(),data); 
	}
}
