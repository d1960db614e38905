/*
 * Defines an import action whose handler does nothing; the component passed to the constructor is
 * stored but not read anywhere in this class.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * Description: <导入功能><br>
 */
public class PLImportAction extends CommonAction {

	private Component parent;

	public PLImportAction(Component parent) {
		this.parent = parent;
	}

	@Override
	public void realActionPerform(ActionEvent e) {

	}

}
