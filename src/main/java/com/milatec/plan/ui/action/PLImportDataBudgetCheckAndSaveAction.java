/*
 * Opens the budget-check import dialog for the current panel and shows a wait cursor while the
 * dialog is being built. The plan business is fetched on the first click and reused after that.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.PLImportDataBudgetCheckDialog;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 本类实现：计划编制批量导入预算管理的数据，导入预算调整金额时，保存预算调整金额
 */
public class PLImportDataBudgetCheckAndSaveAction extends
		CommonAction {

	private DisplayPanel panel;
	private IPlanNormalBusiness business;
	private static final long serialVersionUID = -4740764088788557653L;

	/**
	 * 构造函数
	 * 
	 * @param panel
	 *            显示的Panel
	 */
	public PLImportDataBudgetCheckAndSaveAction(DisplayPanel panel) {
		super(panel);
	}
	/**
	 * 构造函数
	 */
	public PLImportDataBudgetCheckAndSaveAction() {
		super();
	}

	@Override
	public void realActionPerform(ActionEvent e) {
		panel = this.getPanel();
		// The business is kept in a field, so BusinessFactory is asked for it only once per action
		// instance.
		if(null == business){
			business = BusinessFactory.getPlanNormalBusiness();
		}
		try {
			panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			new PLImportDataBudgetCheckDialog(
					panel,business);
		} finally {
			// The default cursor comes back even when the dialog constructor throws.
			panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

}
