/*
 * Deletes the checked spare-fund plan rows of the panel's first operation table. Each checked
 * XMLData row is copied into a PlanVoucherDTO, the user confirms in a MessageBox, and
 * deleteSparePlanVoucher receives the DTO list with the panel user; its boolean result picks the
 * success or failure dialog. The main frame shows a wait cursor during the call, and the page is
 * reloaded afterwards unless the call threw.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/*
 * 删除勾选的备用金计划数据
 */
public class PLSpareDeleteAction extends CommonAction {
	//Table
	private FTable topTable;
	
	//Business接口
	IPlanNormalBusiness planNormalBusiness;

	
	public PLSpareDeleteAction() {
		super();
	}

	public PLSpareDeleteAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		
		// The table and the business service are resolved on the first click only and then reused
		// for every later click.
		if(topTable == null){
			topTable = getPanel().getOperationTable()[0];
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		
		if(topTable.getSelectedDataByCheckBox().size() <= 0){
			PlatformTools.showFailDialog("请选择要删除的信息");
		}else{
			//获取选中的数据结合
			List list = topTable.getSelectedDataByCheckBox();
			
			//声明PlanVoucherDTO类型的ArrayList型变量list1
			List list1 = new ArrayList(list.size());
			
			//将Xml类型数据转换到PlanVoucherDTO类型中
			for (int i = 0, n = list.size(); i < n; i++) {
				XMLData xml = (XMLData) list.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();
				dto.copy(xml);
				list1.add(dto);
			}
			
			//提示
			MessageBox message = new MessageBox("确定将选中的"+list.size()+"条数据删除？", 
						            2, 3);
			
			message.setVisible(true);
			
			//不删除
			if(1 != message.getResult()){
				return;
			}

			//初始化boolean变量
			boolean flag = false;
			try {
				//更改鼠标显示样式
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
				//删除
				flag =  planNormalBusiness.deleteSparePlanVoucher(list1,getPanel().getUser());
				
				if(flag){
					PlatformTools.showSuccessDialog("删除成功！");
				}else{
					PlatformTools.showFailDialog("删除失败!");
				}
			} catch(PlanException ee) {
				// A PlanException is rethrown unchanged; the finally block restores the cursor,
				// but the page refresh below is skipped.
				throw ee;
			} finally{
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			}
			//刷新列表
			this.getPanel().onJumpCurrentPage();
		}
	}
}
