/*
 * Action whose handler does nothing when triggered; it only extends the common action base.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;

import java.awt.event.ActionEvent;

public class PLExamAction extends CommonAction {
	public PLExamAction() {
	}

	public void realActionPerform(ActionEvent actionevent) {
	}
}
