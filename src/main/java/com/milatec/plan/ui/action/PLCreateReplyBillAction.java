/*
 * Builds reply bills from the selected plan rows through doCreatePlanCheckedBill, after per-row
 * checks. A row whose pk_code begins with the configured accredit prefix must carry a non-empty
 * bac_id, or the action stops with a dialog before anything is sent. Each value-set field required
 * by the row's bill type must be present and non-blank in the raw row. A failure asks the user
 * whether to go on without that row. The accepted rows are sent under a wait cursor, and the page
 * reloads once the call returns.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.conf.IPayConfigure;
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
 * @desc    生成批复单
 */
public class PLCreateReplyBillAction  extends CommonAction {

	private static final long serialVersionUID = -8750594773350648915L;

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLCreateReplyBillAction() {
		super();
	}

	public PLCreateReplyBillAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		// The table reference and the business service are fetched again on every click, so the
		// action always works on the panel's current first table.
		table = getPanel().getOperationTable()[0];
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		List list = table.getSelectedData();

		if (list != null && list.size() > 0) {

			List list1 = new ArrayList(list.size());
			//额外设置的定值字段是否校验通过
			boolean flag = true;

			for (int i = 0; i < list.size(); i++) {
				XMLData xml = (XMLData) list.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();

				// 校验是否定义清算账户 
				dto.copy(xml);
				IPayConfigure configure = BusinessFactory.getPayConfigure();
				String pk_str = configure.getAccreditPKCode();
				// The prefix test uses startsWith, so an accredit code of 001 matches a pk_code of
				// 00101 as well as 001 itself.
				if ((dto.getPk_code().startsWith(pk_str) && (dto.getBac_id() == null 
				|| dto.getBac_id().length() == 0))) {
						PlatformTools.showFailDialog("数据缺少清算账户！");
						return;
				}

				// 校验是必须的定值字段是否定值
				List mustList =ServiceFactory.getBillTypeServices().getValueSetField(dto.getBilltype_code());

				for (int ic = 0;(mustList != null) && (ic < mustList.size());ic++) {
					XMLData dataOne = (XMLData)mustList.get(ic);
					if (dataOne.get("field_code") != null) {
						String field = dataOne.get("field_code").toString();
						// A value made only of whitespace fails just like a missing one, because
						// it is trimmed before being compared with the empty string.
						if ((xml.getSubObject(field.toLowerCase()) == null) || (xml.getSubObject(field.toLowerCase()).toString().trim().equals(""))) {
								String message = "所选计划中明细号为'"+dto.getVoucher_no()+"'的数据"+field+"定值失败,请检查交易凭证类型为"+dto.getBilltype_code()+"的定值设置。"
								+"此笔数据将不生成在批复单中，是否继续将定值成功的数据生成批复单？";
							
							MessageBox msgBox = new MessageBox(message, 2, 3);
							msgBox.setVisible(true);

							// Result 2 cancels the whole run and discards rows already accepted.
							// Any other result leaves flag false, so only this row is skipped.
							if (2 == msgBox.getResult()) {
								return;
							}
							flag = false;
						}
					}

				}

				if (flag) {
					list1.add(dto);
				}

				//恢复默认状态
				flag = true;
			}

			// 全部不满足定值条件
			if (list1.size() == 0) {
			  	return;
			} 

			boolean b = false;
			try {
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);

				// A false return is shown as a fail dialog. A PlanException is printed and
				// rethrown, which skips the page refresh, while finally still restores the cursor.
				b = planNormalBusiness.doCreatePlanCheckedBill(list1, this.getPanel().getUser());

				if (b) {
					PlatformTools.showSuccessDialog("下达成功!");
				} else {
					PlatformTools.showFailDialog("下达失败!");
				}

			} catch (PlanException ee) {
				ee.printStackTrace();
				throw ee;
			} finally {
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);

			}
			this.getPanel().onJumpCurrentPage();
		} else {
			PlatformTools.showFailDialog("请选择要下达的信息");
		}
	}

}
