/*
 * Toggles the main query area of the panel's sheet, which must be a FramePanelWithQuery. It then
 * relabels the clicked button and the action's Name so they offer the opposite operation next
 * time.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.service.Log;
import com.milatec.plan.common.exception.NoQueryAreaException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanelWithQuery;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JButton;

public class HideQueryAreaAction extends CommonAction {
	public HideQueryAreaAction() {
		super();
	}

	public HideQueryAreaAction(String actionName, Icon icon) {
		super(actionName, icon);
	}

	public HideQueryAreaAction(FModulePanel modulePanel) {
		super(modulePanel);
	}

	public HideQueryAreaAction(DisplayPanel displayPanel) {
		super(displayPanel);
	}

	public HideQueryAreaAction(FModulePanel modulePanel, String actionName) {
		super(modulePanel, actionName);
	}

	public HideQueryAreaAction(FModulePanel modulePanel, String actionName, Icon icon) {
		super(modulePanel, actionName, icon);
	}

	public void realActionPerform(ActionEvent e) {
		try {
			// Only a JButton source is relabeled directly; other sources get the new label only
			// through the Name value set below.
			Object object = e.getSource();
			JButton btn = null;
			if (object instanceof JButton) {
				btn = ((JButton) object);
			}

			FramePanelWithQuery sheet = (FramePanelWithQuery) getPanel().getSheet();
			// Current visibility picks the direction: a hidden area is shown and labeled for
			// hiding, a visible one is hidden and labeled for showing.
			if (!sheet.getMainQueryArea().isVisible()) {
				sheet.hideMainQueryArea(false);
				if (null != btn) {
					btn.setText("隐藏查询");
				}
				putValue("Name", "隐藏查询");

			} else {
				sheet.hideMainQueryArea(true);
				if (null != btn) {
					btn.setText("显示查询");
				}
				putValue("Name", "显示查询");

			}
		} catch (Exception ex) {
			// 捕捉到异常表示当前模板没有查询区
			Log.error("没有查询区的功能配置了'显示查询/隐藏查询'操作！ " + ex.getMessage());
			// Every exception in this block, including a failed cast of the sheet, becomes a
			// NoQueryAreaException carrying the original as its cause.
			throw new NoQueryAreaException("没有查询区的功能配置了'显示查询/隐藏查询'操作！ " + ex.getMessage(), ex);
		}
	}
}
