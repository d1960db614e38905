/*
 * State 001 lists pending interface notices filtered by dataType, and other states list bills. A
 * single loader serves both kinds and receives the state and dataType.
 */
package com.milatec.plan.ui;

import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ui.thread.LoadPlanAgentBillInterface;

/**
 * 授权额度到帐通知单接收与退回登记（G9）。状态 001：接口中待接收的通知单（参数 dataType）；
 * 其余状态：授权额度到帐通知单。
 */
@SuppressWarnings("serial")
public class PLAgentBillReceivePanel extends PLBillListPanel {

	protected boolean showsBills() {
		return !"001".equals(getCurrentState());
	}

	protected void load(WhereObject where) {
		new LoadPlanAgentBillInterface(this, planNormalBusiness, getUser(), where, getCurrentState(),
				getArg("dataType")).start();
	}

	protected int count(WhereObject where) {
		// Branches like showsBills: bills are counted with the state, interface rows with dataType
		// instead.
		if (showsBills())
			return planNormalBusiness.loadPlanAgentBillCount(getUser(), where, getCurrentState());
		return planNormalBusiness.loadPlanBillInterfaceCount2(getUser(), where, getArg("dataType"));
	}
}
