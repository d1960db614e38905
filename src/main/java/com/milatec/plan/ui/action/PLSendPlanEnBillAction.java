/*
 * Send button action bound to a display panel through CommonAction's constructors; its
 * realActionPerform handler contains no statements.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.event.ActionEvent;

public class PLSendPlanEnBillAction extends CommonAction{

    public PLSendPlanEnBillAction() {
        super();
    }

    public PLSendPlanEnBillAction(DisplayPanel displayPanel) {
        super(displayPanel);
    }

    public void realActionPerform(ActionEvent e) {
    }
}
