/*
 * Registers the return of the selected notices and supplies per-status counts for a workflow log
 * view. realActionPerform converts the selected rows into PlanAgentBillDTO objects, passes them to
 * doConfirmAgentBillReturn, and shows the result dialog inside the try block. getModuleLog builds
 * two FWFLogDTO entries from bill counts fetched for status codes "001" and "002".
 * realActionPerform fetches the business service on every call, while getModuleLog fetches it only
 * when the field is still null.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.workflow.dto.FTaskItemDTO;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PLGrantBillRegisterAction extends CommonAction {

	private static final long serialVersionUID = -8750594773350648915L;

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	public PLGrantBillRegisterAction() {
	}

	public PLGrantBillRegisterAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {

		table = this.getPanel().getOperationTable()[0];
		// The service is fetched afresh on every click, replacing any instance that getModuleLog
		// cached.
		planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

		List list = table.getSelectedData();
		if (list != null && list.size() > 0) {
			List list1 = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++) {
				XMLData xml = (XMLData) list.get(i);
				PlanAgentBillDTO dto = new PlanAgentBillDTO();
				dto.copy(xml);
				list1.add(dto);
			}
			boolean success = false;
			try {
				Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
				// This call takes the user first and the DTO list second, the reverse of the other
				// service calls in these actions.
				success = planNormalBusiness.doConfirmAgentBillReturn(this
						.getPanel().getUser(), list1);
				if (success) {
					PlatformTools.showSuccessDialog("登记成功");
				} else {
					PlatformTools.showFailDialog("登记失败");
				}
			} catch (PlanException ee) {
				throw ee;
			} finally {
				Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
			}
			// onLast runs after both success and failure, but not when a PlanException propagates
			// out of the try.
			this.getPanel().onLast();

		} else {
			// No selection means no service call, only a failure dialog.
			PlatformTools.showFailDialog("请选择要登记的信息");
		}
	}
	
	/**
	 * 流程解析
	 */
	public List getModuleLog(String userid, String roleid, String moduleid) {
		// Counts are fetched for a CurrentUser that holds only the given user id, with an empty
		// WhereObject as the filter.
		List dtologList = new ArrayList();
		WhereObject map = new WhereObject();
		CurrentUser user=new CurrentUser();
		user.setUserId(userid);
		if (planNormalBusiness == null) {
			planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
		}
		int cnNO = planNormalBusiness.loadPlanAgentenBillCount(user,map,"001");
		int cyNO = planNormalBusiness.loadPlanAgentenBillCount(user,map,"002");
		FTaskItemDTO dtoItem = new FTaskItemDTO();
		if (dtoItem != null) {
			// The list gets two entries in fixed order: the "001" count labelled unsent, then the
			// "002" count labelled sent. For example, counts 3 and 5 become num values "3" and
			// "5".
			FWFLogDTO unsentLog = new FWFLogDTO();
			unsentLog.setModule_id(dtoItem.getModule_id());
			unsentLog.setModule_name(dtoItem.getMsg_type_name_local());
			unsentLog.setNum(Integer.toString(cnNO));
			unsentLog.setStatus_code("001");
			unsentLog.setStatus_name("未发送");
			dtologList.add(unsentLog);
			FWFLogDTO sentLog = new FWFLogDTO();
			sentLog.setModule_id(dtoItem.getModule_id());
			sentLog.setModule_name(dtoItem.getMsg_type_name_local());
			sentLog.setNum(Integer.toString(cyNO));
			sentLog.setStatus_code("002");
			sentLog.setStatus_name("已发送");
			dtologList.add(sentLog);
		} else {
			dtologList = null;
		}
		return dtologList;
	}
}
