/*
 * Reloads the panel's current page through onJumpCurrentPage under a wait cursor. Failures become
 * a BaseException, which CommonAction.actionPerformed catches and shows. The constructors only
 * pass their arguments through to CommonAction.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * 刷新当前主页面。
 * 
 */

public class RefreshAction extends CommonAction {

	public RefreshAction() {
		super();
	}

	public RefreshAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	public RefreshAction(FModulePanel modulePanel) {
		super(modulePanel);
	}

	public RefreshAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	public RefreshAction(FModulePanel modulePanel, String actionName) {
		super(modulePanel, actionName);
	}

	public RefreshAction(FModulePanel modulePanel, String actionName, Icon icon) {
		super(modulePanel, actionName, icon);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			Global.mainFrame.setCursor(Cursor.WAIT_CURSOR);
			// The page reload happens in the panel; any exception it throws is wrapped with its
			// message and cause preserved.
			getPanel().onJumpCurrentPage();
		} catch (Exception ee) {
			throw new BaseException(ee.getMessage(), ee);
		} finally {
			// Restores the default cursor whether or not the reload failed.
			Global.mainFrame.setCursor(Cursor.DEFAULT_CURSOR);
		}

	}

}
