/*
 * Action whose realActionPerform does nothing, so triggering it runs only CommonAction's shared
 * steps.
 */
package com.milatec.plan.common.action;

import java.awt.event.ActionEvent;

public class ToNextAction extends CommonAction {

	public ToNextAction() {
		super();
	}

	public void realActionPerform(ActionEvent e) {
	}
}
