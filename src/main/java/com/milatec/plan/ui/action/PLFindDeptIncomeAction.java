/*
 * Fetches summed control records for control type "851" from the plan business service and turns
 * each record into a table row with available, used and remaining amounts plus the en_name and
 * en_code fields. It then opens PLFindDeptIncomeDialog with those rows. realActionPerform drives
 * the flow, and getTableDataList fills the displayList field that realActionPerform reads next, so
 * the conversion must run before the emptiness check. Any exception during the fetch, the
 * conversion or the dialog creation is printed and shown to the user as a warning.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLFindDeptIncomeDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 监控部门的收入额度查询
 */
public class PLFindDeptIncomeAction extends CommonAction {

	IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
	/**
	 * Rebuilt on every getTableDataList call, so rows from a previous click never carry over into
	 * the next dialog.
	 */
	private List displayList;

	public PLFindDeptIncomeAction() {
	}

	public PLFindDeptIncomeAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	public void realActionPerform(ActionEvent e) {
		List dataList = new ArrayList();
		try {
			dataList = planNormalBusiness.getSumCtrlRecordsByCtrlType("851", null, null);
			getTableDataList(dataList);
			// A null or empty service result leaves displayList empty, so the user gets a warning
			// instead of an empty dialog.
			if (displayList != null && displayList.size() > 0) {
				new PLFindDeptIncomeDialog(displayList, getPanel());
			} else {
				PlatformTools.showWarningDialog("没有找到相应收入额度");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			PlatformTools.showWarningDialog(ex.toString());
		}
	}

	/**
	 * 将dtoList 转换成 tableDataList
	 * 
	 * @param dtoList
	 *            List
	 */
	private void getTableDataList(List dtoList) {
		displayList = new ArrayList();
		if (null != dtoList && dtoList.size() > 0) {
			int n = dtoList.size();
			for (int i = 0; i < n; i++) {
				FCtrlRecordDTO tempDto = (FCtrlRecordDTO) dtoList.get(i);
				if (null != tempDto) {
					XMLData data = new XMLData();
					data.put("avi_money", tempDto.getAvi_money());
					data.put("use_money", tempDto.getUse_money());
					data.put("en_name", tempDto.getEn_name());
					data.put("en_code", tempDto.getEn_code());
					// Missing amounts default to "0" so the subtraction below always has two
					// operands; with avi_money null and use_money 300, left_money becomes "-300".
					if (null == data.get("avi_money")) {
						data.put("avi_money", "0");
					}
					if (null == data.get("use_money")) {
						data.put("use_money", "0");
					}
					// Both amounts are parsed from their string form, so a non-numeric value
					// throws NumberFormatException, which realActionPerform catches and shows as a
					// warning; for example 1000.50 minus 200.25 gives "800.25".
					BigDecimal left_money = new BigDecimal(data.get("avi_money").toString()).subtract(new BigDecimal(data.get("use_money").toString()));
					data.put("left_money", left_money.toString());
					displayList.add(data);
				}
			}
		}
	}
	

}
