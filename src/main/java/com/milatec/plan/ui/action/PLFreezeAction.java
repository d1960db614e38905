/*
 * Opens the freeze-entry dialog for the current row of the panel's second operation table. A
 * billtype_code action parameter must be configured. It is stored on the panel's user before the
 * row is copied into an FCtrlRecordDTO and handed to PLFreezeInputDialog.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.ui.PLFreezeInputDialog;

import java.awt.event.ActionEvent;

/**
 * 录入资金冻结信息
 * 
 */
public class PLFreezeAction extends CommonAction {

	private static final long serialVersionUID = -8750594773350648915L;

	private FTable table;

	public PLFreezeAction() {
	}

	public PLFreezeAction(DisplayPanel panel) {
		super(panel);
	}

	/**
	 * realActionPerform.
	 * 
	 * @param e
	 *            ActionEvent
	 */
	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		panel = this.getPanel();
		// Index 1 means this action works on the second operation table, while the freeze-modify
		// action reads index 0.
		table = this.getPanel().getOperationTable()[1];
		XMLData data = table.getCurrentRow();
		if (data == null) {
			PlatformTools.showFailDialog("请先选择好数据再进行录入操作。");
		} else {
			String billtypecode = null;
			// Without the parameter the action stops with a configuration message, and the user's
			// bill type is left unchanged.
			if (getParameter("billtype_code") == null) {
				PlatformTools.showFailDialog("请为此操作配置冻结单据类型参数,格式(billtype_code=冻结单据类型)！");
				return;
			} else {
				billtypecode = this.getParameter("billtype_code").toString();
			}
			panel.getUser().setBilltype_code(billtypecode);

			FCtrlRecordDTO dto = new FCtrlRecordDTO();
			try {
				// A copy failure is rethrown as BaseException, so no dialog opens and the error
				// leaves realActionPerform.
				dto.copy(data);
			} catch (Exception er) {
				throw new BaseException("dto拷贝错误！");
			}
			new PLFreezeInputDialog(Global.mainFrame, this.getPanel(), dto);
		}
	}



}
