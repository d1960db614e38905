/*
 * Modify button handler that takes the current row of the panel's first operation table, copies it
 * into a PlanVoucherDTO and opens PLSelfFinaceInputDialog with that DTO. With no current row, it
 * shows a failure dialog instead.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLSelfFinaceInputDialog;

import java.awt.event.ActionEvent;

public class PLSelfModifyAction extends CommonAction {

	private static final long serialVersionUID = 5952137201720630201L;
	private FTable table;

	public PLSelfModifyAction() {
		super();
	}

	public PLSelfModifyAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {
		//获取到panal表格数据(获取到要修改的那行数据)
		table = getPanel().getOperationTable()[0];
		XMLData data = table.getCurrentRow();
		if (data == null) {
			// 使用系统提供的平台工具
			PlatformTools.showFailDialog("请选择需要修改的数据");
		} else {
			// 将XMLData对象转换成相应的对象PlanVoucherDTO
			PlanVoucherDTO dto = new PlanVoucherDTO();
			dto.copy(data);
			// Unlike the input action, this uses the dialog constructor that also takes the DTO
			// copied from the chosen row.
			new PLSelfFinaceInputDialog(Global.mainFrame, dto,
					this.getPanel());
		}
	}
}
