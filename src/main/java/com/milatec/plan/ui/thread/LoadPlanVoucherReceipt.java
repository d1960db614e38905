/*
 * Loads receipt bills into the panel's first operation table on a separate thread, showing a busy
 * placeholder while the business call runs. A currentState of "001" selects
 * loadPlanVoucherReceiptBill, which also takes dataType; any other state loads agent bills through
 * loadPlanAgentenBills. The placeholder is restored in a finally block, even when the query
 * throws. In that case setData is skipped and the table keeps the null data set before the call.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

/**
 * 填充TABLE数据的线程，非阻塞等待app
 */
public class LoadPlanVoucherReceipt extends Thread {

    private DisplayPanel panel;

    private IPlanNormalBusiness planNormalBusiness;
    /**
     * 选择的where条件
     */
    private WhereObject whereObj;
    /**
     * 状态
     */
    private String currentState;

    private String dataType;

    private CurrentUser currentUser;

    public LoadPlanVoucherReceipt(DisplayPanel panel,
                                  IPlanNormalBusiness planNormalBusiness, CurrentUser user,
                                  WhereObject whereObj, String currentState, String dataType) {
        this.panel = panel;
        this.planNormalBusiness = planNormalBusiness;
        this.whereObj = whereObj;
        // A null filter is replaced by an empty WhereObject, so both business methods receive a
        // non-null filter.
        if (this.whereObj == null)
            this.whereObj = new WhereObject();
        this.currentState = currentState;
        this.dataType = dataType;
        this.currentUser = user;
    }

    public void run() {
        FTable table = panel.getOperationTable()[0];
        table.setData((List) null);
        Component c = PlatformTools.replaceTableAsDoing(table);
        List list = null;
        try {
        // currentState must not be null, since equals is called on it.
        if (currentState.equals("001")){
            list = planNormalBusiness.loadPlanVoucherReceiptBill(
                    currentUser, whereObj, panel.getPageSet(), dataType);
        }else{
            list = planNormalBusiness.loadPlanAgentenBills(
                    whereObj, currentUser, panel.getPageSet());
        }
        } finally {
            PlatformTools.replaceTableAsDone(c, table);
        }
        table.setData(list);
    }
}
