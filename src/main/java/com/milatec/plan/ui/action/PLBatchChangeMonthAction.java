/*
 * Checks the rows selected in the panel's first operation table, copies each into a PlanVoucherDTO
 * and hands the list, with the panel, to the batch month-change dialog. A null or empty selection
 * only shows a warning.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ui.PLBatchChangeMonthDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

public class PLBatchChangeMonthAction extends CommonAction {

	/**  
	 * <p>Description:The constructor</p> 
	 */
	public PLBatchChangeMonthAction ()
	{
	}

	/**  
	 * <p>Description:The constructor</p> 
	 * @param panel
	 */
	public PLBatchChangeMonthAction (DisplayPanel panel)
	{
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		DisplayPanel panel = null;
		List voucherDTOList = null;
		panel = this.getPanel();
		FTable  table = panel.getOperationTable()[0];
		List dataList = table.getSelectedData();
 
		if(dataList != null && dataList.size() >= 1)
		{
			voucherDTOList = new ArrayList(dataList.size());
			XMLData xml = null;
			PlanVoucherDTO dto = null;
			for(int i=0;i<dataList.size();i++)
			{
				xml = (XMLData)dataList.get(i);
				dto = new PlanVoucherDTO();
				dto.copy(xml);
				// A negative plan amount (signum −1) marks a reduction plan. One such row stops
				// the whole batch with a warning before the dialog is created, so the dialog never
				// receives a partial list.
				if (dto.getPlan_money().signum()==-1)
				{
					PlatformTools.showWarningDialog("调减计划不能进行月份修改！");
					return ;
				}
				
				voucherDTOList.add(dto);
			}
			
			new PLBatchChangeMonthDialog(voucherDTOList, this.getPanel());
		}
		else
		{
			PlatformTools.showWarningDialog("请选择要修改的数据");
		}
		
	}

}
