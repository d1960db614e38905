/*
 * Reopens the freeze-entry dialog to modify an existing record taken from the current row of the
 * panel's first operation table. The configured billtype_code parameter is stored on the panel's
 * user and must equal the row's own bill type. A row of another bill type is turned back with a
 * prompt to use the unfreeze-modify button instead.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLFreezeInputDialog;

import java.awt.event.ActionEvent;

/**
 * 修改资金冻结信息
 * 
 * 
 */
public class PLFreezeModifyActoin extends CommonAction {

	private FTable table;

	public PLFreezeModifyActoin() {
	}

	public PLFreezeModifyActoin(DisplayPanel pan) {
		super(pan);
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
		table = this.getPanel().getOperationTable()[0];
		XMLData data = table.getCurrentRow();
		int isSumData = 1;
		// isSumData defaults to 1; a non-numeric panel argument makes Integer.parseInt throw
		// NumberFormatException before the row check.
		if (panel.getArg("isSumData") != null)
			isSumData = Integer.parseInt(panel.getArg("isSumData"));
		if (data == null) {
			PlatformTools.showFailDialog("请先选择好要修改的数据再进行修改操作。");
		} else {
			String billtypecode = null;
			if (getParameter("billtype_code") == null) {
				PlatformTools.showFailDialog("请为此操作配置冻结单据类型参数,格式(billtype_code=冻结单据类型)！");
				return;
			}
			billtypecode = this.getParameter("billtype_code").toString();
			// The bill type is set on the user before the match check below, so it stays set even
			// when the check rejects the row.
			panel.getUser().setBilltype_code(billtypecode);

			PlanVoucherDTO dto = new PlanVoucherDTO();
			dto.copy(data);
			// equals is called on the configured string, so a row whose bill type is null also
			// fails the check without throwing.
			if (!billtypecode.equals(dto.getBilltype_code())) {
				PlatformTools.showFailDialog("请选择解冻修改按钮进行操作！");
				return;
			}
			new PLFreezeInputDialog(Global.mainFrame, this.getPanel(), dto);
		}
	}

}
