/*
 * Deletes the plan vouchers selected in the panel's first operation table once the user confirms.
 * The table and the business service are looked up on the first click and kept in fields for later
 * clicks. Selected rows are copied into PlanVoucherDTO objects, and a confirmation box shows the
 * row count. Only a result of 1 goes on to deletePlanVoucher with the panel's user. The outcome is
 * reported in a dialog and the current page reloads; a PlanException is rethrown after the cursor
 * is restored.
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

/**
 * 功 能描 述:用于计划中删除执行信息的操作
 */
public class PLDeleteAction extends CommonAction {
	private static final long serialVersionUID = -5084652154633450990L;

	/**顶部主表*/
	private FTable topTable;

	/**
	 * 计划实现类
	 * */
	IPlanNormalBusiness planNormalBusiness;

	public PLDeleteAction() {
		super();
	}

	public PLDeleteAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		// Both fields are filled together here, so planNormalBusiness is non-null whenever
		// topTable is.
		if (this.topTable == null) {
			this.topTable = this.getPanel().getOperationTable()[0];
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}

		if (this.topTable.getSelectedData().size() <= 0) {
			PlatformTools.showFailDialog("请选择要删除的信息");
			return;
		} else {
			List list = this.topTable.getSelectedData();
			List list1 = new ArrayList(list.size());
			            
			int n = list.size();
			for (int i = 0; i < n; i++) {

				XMLData xml = (XMLData) list.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();
				dto.copy(xml);
				list1.add(dto);
			}

			// The DTOs are built before this prompt, so cancelling discards them without any call.
			// Selecting 3 rows puts 3 into the message text.
			MessageBox box = new MessageBox("确定将选中的" + list.size() + "条数据删除？", 2, 3);
			box.setVisible(true);

			// Any result other than 1 counts as a refusal.
			if (1 != box.getResult()) {
				return;
			}

			boolean b = false;
			try {
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);

				b = planNormalBusiness.deletePlanVoucher(list1, this.getPanel().getUser());

				if (b) {
					PlatformTools.showSuccessDialog("删除成功！");
				} else {
					PlatformTools.showFailDialog("删除失败!");
				}

			} catch (PlanException ee) {
				throw ee;
			} finally {
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);

			}
			this.getPanel().onJumpCurrentPage();

		}

	}
}
