/*
 * Shows a MessageBox with a fixed text when triggered; the panel goes to CommonAction's
 * DisplayPanel constructor.
 */
package com.milatec.plan.common.action;

import com.milatec.pf.control.MessageBox;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.event.ActionEvent;

public class TestAction extends CommonAction {

	public TestAction(DisplayPanel panel) {
		super(panel);
	}
	
	
	public void realActionPerform(ActionEvent e) {
		
		MessageBox box = new MessageBox("新新增", 1);
		box.setVisible(true);
	}

}
