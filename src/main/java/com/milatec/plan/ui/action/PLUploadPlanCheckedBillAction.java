/*
 * Uploads the selected arrival-confirmation bills of the panel's first operation table. A dataType
 * panel argument is required, and each selected XMLData row is copied into a PlanCheckedBillDTO.
 * The list goes to uploadPlanCheckedBill with a HeadInfo that carries the fixed sender app code
 * and that dataType. The returned text is shown in a warning dialog and the page reloaded.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划 到账确认 上传 按钮事件
 * 
 */

public class PLUploadPlanCheckedBillAction extends CommonAction{
	
	private IPlanNormalBusiness planNormalBusiness;
	private FTable table;
	private DisplayPanel panel;
	
	public void realActionPerform(ActionEvent e) {
        
        panel = getPanel();
        String dataType = panel.getArg("dataType");
        if (dataType == null){
			PlatformTools.showWarningDialog("功能中缺少dataType参数");
			return;
        }
		table = panel.getOperationTable()[0];
	    // The business service is fetched again on every click rather than cached.
	    planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		List billList = table.getSelectedData();

		// A null selection and an empty selection both lead to the failure dialog below.
		if(billList != null && billList.size() > 0){
	 		List dataList = new ArrayList(billList.size());
			for(int i=0; i<billList.size(); i++){
				XMLData data = (XMLData) billList.get(i);
				PlanCheckedBillDTO dto = new PlanCheckedBillDTO();
				dto.copy(data);
				dataList.add(dto);
			}
			HeadInfo info = new HeadInfo();
			info.setSendApp("000000031");
			info.setDataType(dataType);
			// There is no try block here, so any exception from the upload propagates and the
			// refresh below does not run.
			String result = planNormalBusiness.uploadPlanCheckedBill(dataList,info,getPanel().getUser());
			PlatformTools.showWarningDialog(result);
			//刷新
			getPanel().onJumpCurrentPage();
		}else{
			PlatformTools.showFailDialog("请选择要上传的信息");
		}
	}
}
