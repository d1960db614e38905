/*
 * Opens the detail input dialog for the panel over the main frame with no DTO, for entering a new
 * record, unlike the modify action, which passes a copy of the selected row.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLDetailInputDialog;

import java.awt.event.ActionEvent;

/**
 * Description: <新建菜单><br>
 */
public class PLNewAction extends CommonAction {
	private static final long serialVersionUID = -8750594773350648915L;

	/**
     * 构造函数
     */
    public PLNewAction() {
    }

    /**
     * 构造函数
     *
     */
    public PLNewAction(DisplayPanel panel) {
        super(panel);
    }


    /**
     * 弹出录入框
     */
    @Override
	public void realActionPerform(ActionEvent e) {
    	new PLDetailInputDialog(Global.mainFrame,this.getPanel());
    }
}
