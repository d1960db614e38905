/*
 * Looks up the contracts bound to the government-procurement plan in the first operation table's
 * current row, and opens PLGovContractVoucherDialog with them. The row is copied into an
 * FCtrlRecordDTO and turned back into XMLData for the service call. A missing row, an empty result
 * or any exception ends with a dialog instead of the contract dialog.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLGovContractVoucherDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * 类名: PLGovContractVoucherAction <br>
 * <P>
 * 功能说明: 政府采购合同凭证，按所选计划查找对应的合同
 * </P>
 */
public class PLGovContractVoucherAction extends CommonAction {

	/**
	 * Obtained once, when the action is constructed.
	 */
	IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

	public PLGovContractVoucherAction() {
		super();
	}

	public PLGovContractVoucherAction(DisplayPanel panel) {
		super(panel);
		
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
		// Early returns inside this try still pass through the finally below, so the cursor is
		// reset on every path.
		try{
			XMLData data = getPanel().getOperationTable()[0].getCurrentRow();
			if(data == null){
				PlatformTools.showFailDialog("请选择要参照的计划信息");
				return ;
			}
			final FCtrlRecordDTO editDto = new FCtrlRecordDTO();
			PlatformTools.populate(editDto, data);
			List list = planNormalBusiness.loadPlanBoundOfGov(editDto.toXMLData());
			// A null result and an empty result are treated alike.
			if(list == null || list.size() == 0){
				PlatformTools.showWarningDialog("没有找到对应的合同！");
				return ;
			}
			new PLGovContractVoucherDialog(Global.mainFrame,getPanel(),list);
		}catch(Exception E){
			E.printStackTrace();
			PlatformTools.showFailDialog("查找对应的合同失败：" + E.getMessage());
			
		}finally{
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}
		
	}

}
