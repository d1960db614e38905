/*
 * Saves edited spare-fund limits from the panel's first operation table. Each row is checked so
 * that reserve_amt is not below reserve_start, and a blank reserve_amt is written back as 0. Only
 * when every row passes is the whole table list sent to modifyEnterprise, whose boolean result
 * picks the success or failure dialog.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;

/*
 * 维护备用金额度
 */
public class PLSpareModifyAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;
	private IBaseBusiness baseBusiness;

	public PLSpareModifyAction() {
		super();
	}

	public PLSpareModifyAction(DisplayPanel pan) {
		super(pan);
	}

	public void realActionPerform(ActionEvent e) {
		// The business service is fetched on first use and cached in the field.
		if (baseBusiness==null){
			baseBusiness = BusinessFactory.getBaseBusiness();
		}
		
		FTable table = getPanel().getOperationTable()[0];
		
		//停止编缉，获取最新的表格上数据。
		table.stopEditing();
		
		List list = table.getData();
		
		for (int i = 0; i < list.size(); i++) {
			XMLData data = (XMLData) list.get(i);
			if (data.getSubObject("reserve_amt") == null || data.getSubObject("reserve_amt").toString().length() == 0){
				// The blank limit becomes 0 in the row itself, so this default is also what gets
				// saved.
				data.put("reserve_amt","0");
			}
			// Both values are turned to text before parsing, so each must hold a decimal string;
			// for example, reserve_amt 500 against reserve_start 800 gives -1 and stops the save.
			int res = new BigDecimal(data.getSubObject("reserve_amt")+"").compareTo(new BigDecimal(data.getSubObject("reserve_start")+""));
			if (res==-1){
				PlatformTools.showWarningDialog("修改后的备用金限额不能低于启用额度！");
				// Returning on the first failing row means nothing is saved, although earlier rows
				// may already have had a blank limit set to 0.
				return;
			}
		}
		boolean res = baseBusiness.modifyEnterprise(list);
		if (res){
			PlatformTools.showSuccessDialog("保存成功");
		}else{
			PlatformTools.showFailDialog("保存失败");
		}
		
	}
}
