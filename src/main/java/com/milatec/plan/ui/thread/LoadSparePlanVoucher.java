/*
 * Loads spare plan vouchers for the given state into the panel's first operation table on a
 * separate thread. The table is replaced by a busy placeholder while loadSparePlanVoucher runs and
 * is restored in a finally block whether or not the query throws. The result is set only after
 * that, so on failure the table keeps the null data set before the call.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.util.List;

/**
 * 填充TABLE数据的线程，非阻塞等待app
 */
public class LoadSparePlanVoucher extends Thread {

    private DisplayPanel panel;

    private IPlanNormalBusiness planNormalBusiness;
    /**
     * 选择的where条件
     */
    private WhereObject whereObj;
    /**
     * 状态
     */
    private String state;

    public LoadSparePlanVoucher(DisplayPanel panel, String state,
                                IPlanNormalBusiness planNormalBusiness, WhereObject whereObj) {

        this.panel = panel;
        this.state = state;
        this.planNormalBusiness = planNormalBusiness;
        this.whereObj = whereObj;
        // A null filter becomes an empty WhereObject before it reaches loadSparePlanVoucher.
        if (this.whereObj == null)
            this.whereObj = new WhereObject();
    }

    public void run() {
        FTable table = panel.getOperationTable()[0];
        table.setData((List) null);
        Component c = PlatformTools.replaceTableAsDoing(table);
        List list = null;
        try {
            list = planNormalBusiness.loadSparePlanVoucher(
                    whereObj, panel.getUser(), state, panel.getPageSet());
        } finally {
            PlatformTools.replaceTableAsDone(c, table);
        }
        table.setData(list);
    }
}
