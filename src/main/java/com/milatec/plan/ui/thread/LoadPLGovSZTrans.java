/*
 * Loads transaction rows into the panel's first operation table on a background thread. run shows
 * a wait cursor and swaps the table for a busy placeholder. It calls loadPlanGovTrans with the
 * panel's user and page settings, the where object and the flag, then restores the table, sets the
 * rows, calls updateUI and resets the cursor.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.table.FTable;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import java.awt.Component;
import java.awt.Cursor;
import java.util.List;

public class LoadPLGovSZTrans extends Thread {
    private DisplayPanel panel;
    private IPlanNormalBusiness planNormalBusiness;
    private WhereObject where;
    private FPageRoller pageRoller;
    private String flag;
    /**
     * Leaves every field null, while run reads panel and planNormalBusiness at once.
     */
    public LoadPLGovSZTrans() {
    }

    /**
     * flag stays null, so loadPlanGovTrans receives a null flag.
     */
    public LoadPLGovSZTrans(DisplayPanel panel,
                            IPlanNormalBusiness planNormalBusiness,
                            WhereObject where, FPageRoller pageRoller) {
        this.panel = panel;
        this.planNormalBusiness = planNormalBusiness;
        this.where = where;
        this.pageRoller = pageRoller;
    }

    /**
     * Same as the four-argument form, but also keeps the flag that run passes to loadPlanGovTrans.
     */
    public LoadPLGovSZTrans(DisplayPanel panel,
                            IPlanNormalBusiness planNormalBusiness,
                            WhereObject where, FPageRoller pageRoller,String flag) {
        this.panel = panel;
        this.planNormalBusiness = planNormalBusiness;
        this.where = where;
        this.pageRoller = pageRoller;
        this.flag=flag;
    }


    public void run() {
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        FTable table = this.panel.getOperationTable()[0];
        Component comp = PlatformTools.replaceTableAsDoing(table);
        List list = this.planNormalBusiness.loadPlanGovTrans(this.panel.getUser(), this.where, this.panel.getPageSet(),this.flag);
        PlatformTools.replaceTableAsDone(comp, table);
        table.setData(list);
        table.updateUI();
        // Not in a finally block, so this is reached only when the load and the table update
        // return without throwing.
        this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
