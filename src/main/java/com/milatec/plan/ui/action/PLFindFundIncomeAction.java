/*
 * Opens PLFindFundIncomeDialog bound to the current panel when the action fires. The dialog
 * receives only the panel, with no preloaded rows. If building the dialog throws, the stack trace
 * is printed and the exception text is shown in a warning dialog instead of propagating.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLFindFundIncomeDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.List;

/**
 * 查询项目的收入额度查询
 */
public class PLFindFundIncomeAction extends CommonAction {

	IPlanNormalBusiness planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
	private List displayList;

	public PLFindFundIncomeAction() {
	}

	public PLFindFundIncomeAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			new PLFindFundIncomeDialog(getPanel());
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
		if (null != dtoList && dtoList.size() > 0) {
			int n = dtoList.size();
			for (int i = 0; i < n; i++) {
				FCtrlRecordDTO tempDto = (FCtrlRecordDTO) dtoList.get(i);
				if (null != tempDto) {
					XMLData data = new XMLData();
					data.put("avi_money", tempDto.getAvi_money());
					data.put("use_money", tempDto.getUse_money());
					data.put("mk_name", tempDto.getMk_name());
					data.put("mk_code", tempDto.getMk_code());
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

}
