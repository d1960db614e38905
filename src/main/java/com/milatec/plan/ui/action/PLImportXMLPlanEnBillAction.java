/*
 * Defines an action whose handler is empty, so triggering it has no effect; none of its fields is
 * read in this class.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.event.ActionEvent;
import java.util.HashMap;

/**
 * Description: <导入xml><br>
 * Function: 导入指定xml<br>
 */
public class PLImportXMLPlanEnBillAction extends CommonAction {

	IPlanNormalBusiness planNormalBusiness;

	private FTable table;

	HashMap map = new HashMap();
	 DisplayPanel panel = null;

	/**
	 * 构造函数
	 */
	public PLImportXMLPlanEnBillAction() {
		
	}

	/**
	 * 构造函数
	 * 
	 * @param displayPanel
	 *            显示的Panel
	 */
	public PLImportXMLPlanEnBillAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	@Override
	public void realActionPerform(ActionEvent e) {
	}

}
