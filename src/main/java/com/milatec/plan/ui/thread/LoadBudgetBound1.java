/*
 * Pages resource balance records into the panel's second operation table through the
 * function-config service's getResourceBalance, driven by an FPageRoller through run and jump.
 * Each FCtrlRecordDTO is converted to XML data for the table, and jump returns the service's total
 * row count. The restore steps (put back the table, set the data, reset the cursor) are written
 * out separately in both the null-result branch and the normal branch.
 */
package com.milatec.plan.ui.thread;

import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.Rollable;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;

import java.awt.Component;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;

public class LoadBudgetBound1 extends Thread implements Rollable {
    private DisplayPanel panel;
    private IPLFuncConfigBusiness funcBusiness;
    private WhereObject where;
    private FPageRoller pageRoller;

    public LoadBudgetBound1(DisplayPanel panel, IPLFuncConfigBusiness funcBusiness, WhereObject where, FPageRoller pageRoller) {
        this.panel = panel;
        this.funcBusiness = funcBusiness;
        this.where = where;
        this.pageRoller = pageRoller;
    }

    public void run() {
        // Zero total rows means no data yet, so the loader is handed over with setRollable;
        // otherwise it is added and the current page is reloaded right away.
        if (pageRoller.getTotalRows() == 0) {
            pageRoller.setRollable(this);
        } else {
            pageRoller.addRollable(this);
            pageRoller.onJump(pageRoller.getCurrentPageIndex());
        }
    }

    public int jump(int pageIndex, int pageRows) {
        this.panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        FPaginationDTO page = new FPaginationDTO();
        page.setCurrpage(pageIndex);
        // Page count and rows both take pageRows; jump(2, 50) requests page 2 with 50 rows.
        page.setPagecount(pageRows);
        page.setRows(pageRows);
        FTable table = this.panel.getOperationTable()[1];
        table.setData((List)null);
        // The returned component is needed later by replaceTableAsDone to restore the table.
        Component c = PlatformTools.replaceTableAsDoing(table);
        PageListBean bean = this.funcBusiness.getResourceBalance(this.panel.getUser(), this.where, page);
        List xmlData = new ArrayList();
        // A null result still restores the table, shows it empty and resets the cursor, and then
        // reports 1 as the total row count.
        if (bean == null) {
            PlatformTools.replaceTableAsDone(c, table);
            table.setData(xmlData);
            this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return 1;
        } else {
            List ctlDto = bean.getDataList();
            if (ctlDto != null && ctlDto.size() > 0) {
                try {
                    int n = ctlDto.size();

                    for(int i = 0; i < n; ++i) {
                        FCtrlRecordDTO dto = (FCtrlRecordDTO)ctlDto.get(i);
                        xmlData.add(dto.toXMLData());
                    }
                } catch (Exception e) {
                    LogClient.error(e.getMessage());
                    // A failed conversion is logged and rethrown as BaseException, so no partial
                    // page reaches setData.
                    throw new BaseException(e);
                }
            }

            // The table is swapped back before its data is set, and the cursor is reset last.
            PlatformTools.replaceTableAsDone(c, table);
            table.setData(xmlData);
            this.panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return bean.getTotalrows();
        }
    }
}
