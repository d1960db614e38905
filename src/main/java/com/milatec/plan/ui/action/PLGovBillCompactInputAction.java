/*
 * Opens PLGovBillCompactInputDialog for the current panel, with the main frame as its owner, while
 * a wait cursor is shown. The finally block restores the default cursor.
 */
package com.milatec.plan.ui.action;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.ui.PLGovBillCompactInputDialog;

import java.awt.event.ActionEvent;

/**
 * 计划事前限额管理中政采入账计划方案合同管理功能模块的录入合同功能函数
 */
public class PLGovBillCompactInputAction extends CommonAction{

	private static final long serialVersionUID = -8936291242876253074L;
	
    public PLGovBillCompactInputAction(){
    }
    public PLGovBillCompactInputAction(DisplayPanel panel){
        super(panel);
    }
    
	public void realActionPerform(ActionEvent e) {

		try {			
			Global.mainFrame.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
			new PLGovBillCompactInputDialog(Global.mainFrame,this.getPanel()).setVisible(true);
		}catch (Exception ex) {
            // Errors are only logged here; the user is shown no failure dialog.
            LogClient.error(ex.getMessage());
        }finally {
        	Global.mainFrame.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
	}
}
