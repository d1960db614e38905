/*
 * Thaw button handler used in the workflow. It reads the current row of the panel's second
 * operation table, requires a billtype_code action parameter, and stores that code on the panel
 * user. It then copies the row into an FCtrlRecordDTO and opens PLThawInputDialog with it. A
 * missing row or a missing parameter ends the action with a failure dialog.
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
import com.milatec.plan.ui.PLThawInputDialog;

import java.awt.event.ActionEvent;

/**
 * （流程上用到的解冻功能功能。）
 */
public class PLThawAction extends CommonAction {
	
	private static final long serialVersionUID = -106119645755260019L;
	private FTable table;

	public PLThawAction() {
		super();
	}

	public PLThawAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {

		DisplayPanel panel = null;
		panel = this.getPanel();
		table = this.getPanel().getOperationTable()[1];
		
		//获取到panal表格数据(获取到要录入的那行数据)
		XMLData data = table.getCurrentRow();
	
		if (data == null) {
			//使用系统提供的平台工具
			PlatformTools.showFailDialog("请先选择好数据再进行录入操作。");				
		}else{
			
			//判断是否需要获取解冻类型。
			String billtypecode = null;
			// This parameter check comes after the row check, so when both are missing only the
			// row message appears.
			if(this.getParameter("billtype_code")==null){
				PlatformTools.showFailDialog("请为此操作配置解冻单据类型参数,格式(billtype_code=解冻单据类型)！");
				return;
			}
			billtypecode = this.getParameter("billtype_code").toString();
			// The bill type is set on the panel user before the copy, so it stays set even if the
			// copy then fails.
			panel.getUser().setBilltype_code(billtypecode);

			//将XMLData对象转换成相应的对象FCtrlRecordDTO
			FCtrlRecordDTO dto = new FCtrlRecordDTO();
			try {
				dto.copy(data);
			}catch(Exception er){
				// The copy failure's own exception is replaced by a BaseException with a fixed
				// message.
				throw new BaseException("dto拷贝错误！");
			}
			
			//调出相应的录入界面
			new PLThawInputDialog(Global.mainFrame, this.getPanel(),dto);

		}
	}
}
