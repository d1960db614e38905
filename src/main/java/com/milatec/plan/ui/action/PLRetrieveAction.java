/*
 * Defines an action whose handler only calls onFirst on the panel supplied at construction, with
 * no selection check or business call.
 */
package com.milatec.plan.ui.action;

import com.milatec.plan.common.action.CommonAction;
import com.milatec.plan.common.ui.DisplayPanel;

import java.awt.event.ActionEvent;

public class PLRetrieveAction extends CommonAction {

    public PLRetrieveAction(DisplayPanel pan) {
        super(pan);
    }

    public void realActionPerform(ActionEvent e) {
        getPanel().onFirst();
    }


}
