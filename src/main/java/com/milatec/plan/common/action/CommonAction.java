/*
 * Base class for the plan module's Swing actions. actionPerformed runs the framework's handling
 * first, then takes the framework's module panel as the DisplayPanel and, if configured, checks
 * the license. It then records the action type and Name on the panel's user and calls the
 * subclass's realActionPerform. Exceptions from realActionPerform are passed to
 * ExceptionHandler.showErrorDialog instead of propagating; any that are not BaseException are
 * wrapped in one.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.ExceptionHandler;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public abstract class CommonAction extends com.milatec.pf.framework.systemmanager.CommonAction {

	private DisplayPanel panel;

	public CommonAction() {
		super();
	}

	public CommonAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	public CommonAction(FModulePanel modulePanel) {
		super(modulePanel);

		// The module panel must be a DisplayPanel, or this cast throws ClassCastException.
		this.panel = (DisplayPanel) modulePanel;
	}

	public CommonAction(DisplayPanel displayPanel) {
		this.panel = displayPanel;
	}

	public CommonAction(FModulePanel modulePanel, String actionName) {
		super(modulePanel, actionName);

		this.panel = (DisplayPanel) modulePanel;
	}

	public CommonAction(FModulePanel modulePanel, String actionName, Icon icon) {
		super(modulePanel, actionName, icon);

		this.panel = (DisplayPanel) modulePanel;
	}

	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(null);
		// The panel is taken again from the framework on every call, replacing what a constructor
		// or setPanel stored.
		panel = (DisplayPanel) getModulePanel();

		// The license check runs only when the action's license parameter is the string "true",
		// and a true result from license() ends the action.
		if (getParameter("license") != null && getParameter("license").equals("true")) {
			if (license()) {// 如果没有权限，退出方法
				return;
			}
		}

		if (this.getActionType() != null && this.panel != null) {
			this.panel.getUser().setActionType(this.getActionType());
		}
		if (((String) this.getValue("Name")) != null) {
			panel.getUser().setOperationName(((String) this.getValue("Name")));
		}

		try {
			System.out.println("当前使用的action是：" + this.getClass());
			realActionPerform(e);
		} catch (BaseException pe) {
			ExceptionHandler.showErrorDialog(pe);
		} catch (Exception ex) {
			ExceptionHandler.showErrorDialog(new BaseException(ex));
		}
	}

	/**
	 * Returns true to block the action. A BaseException from getLicense shows its message and
	 * blocks, while a null or empty license lets the action run. For example,
	 * "test…<html>x</html>…undo" shows x, then allows the action because the prefix is "test".
	 */
	private boolean license() {
		IBaseBusiness bus = BusinessFactory.getBaseBusiness();
		String license = null;
		try {
			license = bus.getLicense();

		} catch (BaseException e) {
			PlatformTools.showFailDialog(e.getMessage());
			return true;
		}
		if (license == null || license.equals(""))
			return false;
		String test = license.substring(0, 4);
		String undo = license.substring(license.length() - 4, license.length());
		// Keeps the text from "<html>" through "</html>", so a non-empty license must contain both
		// tags and be at least four characters long.
		license = license.substring(license.indexOf("<html>"), license.indexOf("</html>")) + "</html>";
		if ("undo".equals(undo)) {
			JOptionPane.showMessageDialog(null, license, "授权许可提示", JOptionPane.PLAIN_MESSAGE);
			if ("test".equals(test))
				return false;
			else
				return true;
		}
		String userid = this.panel.getUser().getUserId();
		// The message appears only while the user's attribute is the empty string; setting it
		// makes later calls skip the dialog, and a null attribute never shows it.
		if ("".equals(Global.clientContext.getAttribute(userid))) {
			Global.clientContext.setAttribute(userid, "licenese");
			JOptionPane.showMessageDialog(null, license, "授权许可提示", JOptionPane.PLAIN_MESSAGE);
		}
		return false;
	}

	// data object sub classes implement this method
	public abstract void realActionPerform(ActionEvent ae);

	// getter, setter
	public DisplayPanel getPanel() {
		return this.panel;
	}

	public void setPanel(DisplayPanel modulePanel) {
		this.panel = modulePanel;
	}
}
