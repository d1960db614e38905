/*
 * Refreshes the panel's lower table under a wait cursor. Any failure is rethrown as a
 * BaseException with the original message and cause, and CommonAction shows it.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * 预算查询的当前执行信息
 */
public class PLSearchBudgetAction extends CommonAction {

	private DisplayPanel panel;

	public PLSearchBudgetAction() {
		super();
	}

	public PLSearchBudgetAction(DisplayPanel panel) {
		super(panel);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			getPanel().refreshLowTable();
		} catch (Exception ee) {
			throw new BaseException(ee.getMessage(), ee);
		} finally {
			// The cursor is reset even when the refresh throws.
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}
	}
}
