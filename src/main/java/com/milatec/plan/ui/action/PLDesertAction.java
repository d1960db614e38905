/*
 * Voids the plan vouchers selected in the panel's first operation table. The business service is
 * fetched on first use and reused afterwards. A confirmation box states the number of rows and
 * warns that voiding cannot be undone, and only result 1 continues. The rows are then copied into
 * PlanVoucherDTO objects and passed with the panel's user to doBlankoutPlanVoucher under a wait
 * cursor. The boolean result picks the dialog, and the page reloads unless a PlanException
 * propagates.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.MessageBox;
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

/**
 * 功 能描 述:用于计划中作废选中的信息
 */
public class PLDesertAction extends CommonAction {
	private static final long serialVersionUID = -6944699052344780526L;

	/**
	 * 计划实现类
	 * */
	IPlanNormalBusiness planNormalBusiness;

	public PLDesertAction() {
		super();
	}

	public PLDesertAction(DisplayPanel panel){
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		if(this.planNormalBusiness == null){
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		List selectedList = this.getPanel().getOperationTable()[0].getSelectedData();
        if (selectedList != null && selectedList.size() > 0) {

            List list = new ArrayList(selectedList.size());

            // Confirmation comes before the DTOs are built, so a cancel skips the copying
            // altogether.
            MessageBox box = new MessageBox("确定要将选中的" + selectedList.size() + "条数据作废吗？注意！作废的数据将不能被撤销！",
                                            2, 3);
            box.setVisible(true);

            if (1 != box.getResult()) {
            	return;
            }
            
            int n = selectedList.size();
			for (int i = 0; i < n; i++) {
				XMLData xml = (XMLData) selectedList.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();
				dto.copy(xml);
				list.add(dto);
			}
			
            try {
                Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // The finally block restores the default cursor even when this call throws.
                boolean b = planNormalBusiness.doBlankoutPlanVoucher(list, this.getPanel().getUser());

                if (b) {
                	PlatformTools.showSuccessDialog("作废操作成功！");
                } else {
                	PlatformTools.showFailDialog("操作失败！");
                }
            } catch (PlanException ee) {
                throw ee;
            } finally {
                Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
            // Reached only when the call returns normally, whether the result is true or false.
            this.getPanel().onJumpCurrentPage();
        } else {
        	PlatformTools.showFailDialog("请选择要作废的信息");
        }
	}
}
