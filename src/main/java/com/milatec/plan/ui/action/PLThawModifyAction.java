/*
 * Modify handler for thaw bills. It takes the current row of the panel's first operation table,
 * requires a billtype_code action parameter and stores it on the panel user. It then opens
 * PLThawInputDialog with the row copied into a PlanVoucherDTO. A row whose own bill type differs
 * from the configured one is rejected, and the message points the user to the freeze modify
 * button.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLThawInputDialog;

import java.awt.event.ActionEvent;

/**
 * （解冻单据修改。）
 */
public class PLThawModifyAction extends CommonAction {
	private static final long serialVersionUID = -7458812258305388507L;
	private FTable table;

	public PLThawModifyAction() {
		super();
	}

	public PLThawModifyAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {

		DisplayPanel panel = null;
		panel = this.getPanel();
		table = this.getPanel().getOperationTable()[0];
		
		//获取到panal表格数据(获取到要修改的那行数据)
		XMLData data = table.getCurrentRow();
		
		// isSumData defaults to 1; a panel argument replaces it and must parse as an int,
		// otherwise Integer.parseInt throws before the row check.
		int isSumData = 1;
		if (panel.getArg("isSumData")!=null){
			isSumData = Integer.parseInt(panel.getArg("isSumData"));
		}
		
		if (data == null) {
			//使用系统提供的平台工具
			PlatformTools.showFailDialog("请先选择好要修改的数据再进行修改操作。");				
		} else {
			//判断是否需要获取解冻类型。
			String billtypecode = null;
			if(this.getParameter("billtype_code")==null){
				PlatformTools.showFailDialog("请为此操作配置解冻单据类型参数,格式(billtype_code=解冻单据类型)！");
				return;
			}
			billtypecode = this.getParameter("billtype_code").toString();
			// The code is stored on the user even when the bill type check below then rejects the
			// row.
			panel.getUser().setBilltype_code(billtypecode);

			PlanVoucherDTO dto = new PlanVoucherDTO();
			dto.copy(data);
			// The comparison is exact and case-sensitive; a row whose bill type is null also fails
			// it and gets the message.
			if (!billtypecode.equals(dto.getBilltype_code())){
				PlatformTools.showFailDialog("请选择冻结修改按钮进行操作！");
				return;
			}
			
			//调出相应的录入界面
			new PLThawInputDialog(Global.mainFrame, this.getPanel(),dto);

		}
	}
}
