/*
 * Uploads the selected clear bills of the panel's first operation table. A dataType panel argument
 * is required, and each selected XMLData row is copied into a PlanClearBillDTO. The list goes to
 * uploadPlanClearBill with a HeadInfo that carries the fixed sender app code and that dataType.
 * The returned text is shown and the page reloaded; a PlatformException shows its message instead
 * and skips the reload.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLUploadClearBillAction extends CommonAction{
	
	private IPlanNormalBusiness planNormalBusiness;
	private FTable table;
	private DisplayPanel panel;
	
	public void realActionPerform(ActionEvent e) {
		//获取到panel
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
				PlanClearBillDTO dto = new PlanClearBillDTO();
				dto.copy(data);
				dataList.add(dto);
			}
			HeadInfo info = new HeadInfo();
			info.setSendApp("000000031");
			info.setDataType(dataType);
			try {
				String result = planNormalBusiness.uploadPlanClearBill(dataList,info,getPanel().getUser());
				// The service's result text is shown in a warning dialog whatever it says.
				PlatformTools.showWarningDialog(result);
				//刷新
				getPanel().onJumpCurrentPage();
			}catch (PlatformException ex) {
				PlatformTools.showWarningDialog(ex.getMessage());
			}
		}else{
			PlatformTools.showFailDialog("请选择要上传的信息");
		}
	}
}
