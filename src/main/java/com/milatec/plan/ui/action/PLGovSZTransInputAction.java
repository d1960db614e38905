package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ui.PLGovSZTransSetBudgetDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 类名: PLGovSZTransInputAction <br>
 * <P>
 * 功能说明: 对所选指标打开勾对界面
 * </P>
 */
public class PLGovSZTransInputAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;

	private FTable table;

	public PLGovSZTransInputAction() {
		super();
	}

	public PLGovSZTransInputAction(final DisplayPanel panel) {
		super(panel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		table = getPanel().getOperationTable()[0];
        // The wait cursor is set on the panel, not the main frame. The finally restores it on
        // every exit, including the early return.
        getPanel().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		try {
			// Only the current row is used, not a multi-row selection.
			XMLData data = table.getCurrentRow();
			if (data==null) {
				PlatformTools.showFailDialog("请先选择勾对指标。");
				return;
			}
			// Exceptions raised while opening the dialog are printed and shown to the user, and go
			// no further, so this action does not throw.
			new PLGovSZTransSetBudgetDialog(Global.mainFrame, data, getPanel());
		} catch (final Exception E) {
			E.printStackTrace();
			PlatformTools.showFailDialog("打开勾对界面失败：" + E.getMessage());
		}finally{
            getPanel().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
