/*
 * Shows the income quota for one selected row. The row is copied into an FVoucherDTO, and the plan
 * business service looks up the matching control record for the panel's user. That record becomes
 * a display row with available, used and remaining amounts and the en_name and mk_name fields.
 * realActionPerform drives the flow: getTableDataList fills the displayList field, which is
 * checked before PLFindIncomeRecordDialog opens. Failures after the selection check are printed
 * and shown as warnings.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLFindIncomeRecordDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看所选数据的收入额度
 */
public class PLFindIncomeRecordAction extends CommonAction {

    private IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
	private FCtrlRecordDTO dto;
	private List displayList;

	public PLFindIncomeRecordAction() {
	}

	public PLFindIncomeRecordAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	public void realActionPerform(ActionEvent e) {

		DisplayPanel panel = getPanel();
		FTable table = panel.getOperationTable()[0];
		List dataList = table.getSelectedData();
		FVoucherDTO fdto = new FVoucherDTO();

		// Exactly one selected row is required; zero or several rows stop here with a prompt,
		// before any service call.
		if (dataList.size() != 1) {
			PlatformTools.showWarningDialog("请选择一条要查看的数据");
			return;
		}
		try {
			// Reset on each click so earlier results cannot leak into this dialog.
			displayList = new ArrayList();
			PlatformTools.copyProperties(fdto, dataList.get(0));
			dto = planNormalBusiness.getIncomeRecord(panel.getUser(), fdto, null);
			// The selection list is reused as a one-element input to getTableDataList, holding
			// only the looked-up record.
			dataList.clear();
			dataList.add(dto);
			getTableDataList(dataList);
			// A null record from the service is skipped by getTableDataList, which leaves
			// displayList empty and leads to this warning.
			if (displayList == null || displayList.size() <= 0) {
				PlatformTools.showWarningDialog("没有找到相应收入额度");
			} else {
				new PLFindIncomeRecordDialog(displayList, getPanel());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			PlatformTools.showWarningDialog(ex.toString());
		}

	}


	/**
	 * 将dtoList转换给tableDataList
	 * 
	 * @param dtoList
	 *            List
	 */
	private void getTableDataList(List dtoList) {
		// No null check on dtoList is made here; realActionPerform always passes a list holding
		// exactly one element.
		int n = dtoList.size();

		for (int i = 0; i < n; i++) {
			FCtrlRecordDTO tempDto = (FCtrlRecordDTO) dtoList.get(i);
			if (null != tempDto) {
				XMLData data = new XMLData();
				data.put("avi_money", tempDto.getAvi_money());
				data.put("use_money", tempDto.getUse_money());
				data.put("en_name", tempDto.getEn_name());
				data.put("mk_name", tempDto.getMk_name());
				// Null amounts become "0"; with avi_money 500 and use_money null, left_money is
				// "500".
				if (null == data.get("avi_money")) {
					data.put("avi_money", "0");
				}
				if (null == data.get("use_money")) {
					data.put("use_money", "0");
				}
				BigDecimal left_money = new BigDecimal(data.get("avi_money").toString()).subtract(new BigDecimal(data.get("use_money").toString()));
				data.put("left_money", left_money.toString());

				displayList.add(data);
			}
		}
	}
}
