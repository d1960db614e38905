/*
 * Shows a plan summary whose layout follows the state chosen in the state combo. State 002 uses a
 * top list loaded by LoadPlanEnBill and a lower list of the vouchers whose en_bill_id matches the
 * selected row; every other state uses one voucher list. StateIndex turns the state code into that
 * mode. IniTableProperty uses the mode to rebuild the list columns, ReLoadData uses it to choose
 * the loader, and TopTableSelected uses it to decide whether to load details, which are cached on
 * each row under "details".
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.DoubleListWithExplain;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadPlanEnBill;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 *                        计划汇总表
 */

public class PLCollectionReportPanel extends DisplayPanel
{

    private DoubleListWithExplain panel;
    private FramePanelWithTree sheet;
    private FQueryPanel queryPanel;
    private FListPanel topTable;
    private FListPanel lowTable;
    private IPlanNormalBusiness planNormalBusiness;
    private List editList = new ArrayList();
    private FTree tree;
    /**
     * Rebuilt on each uncached selection in TopTableSelected to filter vouchers by en_bill_id.
     */
    private WhereObject where;



    /**
     * 初始化
     */
    public void init() {
        panel = new DoubleListWithExplain();
        sheet = new FramePanelWithTree(panel, this);
        this.panel.hideExplainArea(true);
        tree = sheet.getTreePanel().getNavigateTree();
        this.setLayout(new java.awt.BorderLayout());
        add(sheet, BorderLayout.CENTER);
        queryPanel = new FQueryPanel();
        topTable = panel.getHighTable();
        lowTable = panel.getLowTable();
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
        try {
            queryPanel.create(getCurrentUiID("003", 1));
            // The top list is created here with layout 1, then created again by IniTableProperty
            // below to match the initial state.
            topTable.create(getCurrentUiID("002", 1));
        } catch (ControlException e) {
            LogClient.error(e.getMessage());
            throw new PlatformException(e);
        }
        // This runs on every selection event, including adjusting ones; the "details" cache in
        // TopTableSelected keeps repeated events for a row from reloading it.
        topTable.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
            	TopTableSelected(StateIndex(
                        getCurrentState()));
            }
        });

        this.panel.addQueryComponentToHigh(getCmbState());
        // Changing the state only rebuilds the table layouts; it does not reload data here.
        this.cmbState.addValueChangeListener(new ValueChangeListener() {
            public void valueChanged(ValueChangeEvent e) {
                ChangeFrameShowModal(StateIndex(
                		getCurrentState()));
            }
        });

        IniTableProperty(StateIndex(getCurrentState()));
        this.sheet.setMainQueryAreaHeight(52);
        this.sheet.setStaticQueryAreaHeight(0);
        this.sheet.hideQueryArea(false);
        this.panel.getSingleListHigh().setTitle("计划审核列表");
        this.panel.getSingleListLow().setTitle("计划明细");
        sheet.addMainQueryArea(queryPanel);
        this.hideDisplayTree(sheet);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        ReLoadData(StateIndex(getCurrentState()));
    }

    public FListPanel getTable() {
        return this.topTable;
    }

    public OperationPanel getPanel() {
        return this.panel;
    }

    public void setPanel(DoubleListWithExplain panel) {
        this.panel = panel;
    }

    public FramePanel getSheet() {
        return this.sheet;
    }

    public void setSheet(FramePanelWithTree sheet) {
        this.sheet = sheet;
    }

    public FTable[] getOperationTable() {
        FTable[] table = new FTable[2];
        table[0] = topTable;
        table[1] = lowTable;
        return table;
    }

    public int loadRowsCount() {
        return this.planNormalBusiness.loadPlanVoucherCount(this.getUser(),
                this.getWhere(this.queryPanel, tree), this.getCurrentState());
    }

    public FPageRoller getPageRoller() {
        return this.panel.getPageRollerHigh();
    }

    /**
     * Mode 1 loads through LoadPlanEnBill. Mode 0 loads through LoadPlanVoucher with 0 as the mode
     * flag. Both use the query panel and tree conditions.
     */
    private void ReLoadData(int itemindex) {
        if (itemindex != 0) {
            new LoadPlanEnBill(this, planNormalBusiness, getWhere(queryPanel, tree)).start();
        } else {
            new LoadPlanVoucher(this, planNormalBusiness, getWhere(queryPanel, tree), 0, false).start();
        }
    }

    // 将状态编码转换为显示模式序号
    private int StateIndex(String indexid) {
        // Returns 1 only for "002"; every other code, null included, falls through to 0.
        String tCode0 = "001|004";
        String tCode1 = "002";
        if (tCode0.equals(indexid)) {
            return 0;
        }
        if (tCode1.equals(indexid)) {
            return 1;
        }
        return 0;
    }

    /**
     * Mode 1 builds the top and low lists from layouts 2 and 3, and other modes rebuild the top
     * list from layout 1. Both paths leave the low list hidden, and control errors are wrapped in
     * ViewException.
     */
    private void IniTableProperty(int itemindex) {
        try {
            if (itemindex != 1) {
                topTable.create(getCurrentUiID("002", 1));
                if (panel.getSingleListLow().isVisible()) {
                    panel.hideLowList();
                }
            } else {
                topTable.create(getCurrentUiID("002", 2));
                lowTable.create(getCurrentUiID("002", 3));
                panel.hideLowList();
            }
        } catch (ControlException e) {
            LogClient.error(e.getMessage());
            throw new ViewException(e);
        }
    }

    private void ChangeFrameShowModal(int itemindex) {
        IniTableProperty(itemindex);
    }

    public List getModuleLog(String userid, String roleid, String moduleid) {
        // The parameters are ignored; the parent is asked for the current user's and role's module
        // log. Then every "002" entry gets its count replaced by the number of vouchers in state
        // 002 that match the query panel conditions, without the tree.
        List reList = super.getModuleLog(getUser().getUserId(), getUser().getRoleId(), getModuleID());
        int hasconfirmcount = planNormalBusiness.loadPlanVoucherCount(getUser(), getWhere(queryPanel), "002");
        for (int i = 0; i < reList.size(); i++) {
            FWFLogDTO dto = (FWFLogDTO) reList.get(i);
            if ("002".equals(dto.getStatus_code())) {
                dto.setNum(new Integer(hasconfirmcount).toString());
            }
        }
        return reList;
    }

    private void TopTableSelected(int itemindex) {
        // In mode 0 the lower list is not used, so a selection does nothing.
        if (itemindex == 0) {
            return;
        }
        List list = new ArrayList();
        XMLData xmlData = topTable.getCurrentRow();
        if (xmlData == null) {
            return;
        }
        // The first selection of a row loads its vouchers by en_bill_id through
        // loadPlanVoucherNoWf and stores them on the row; later selections reuse that list.
        if (xmlData.get("details") == null) {
            String id = (String) xmlData.get("id");
            where = new WhereObject();
            where.and("en_bill_id", "=", quoteLiteral(id));
            list = planNormalBusiness.loadPlanVoucherNoWf(getUser(), where, null);
            xmlData.put("details", list);
        } else {
            list = (List) xmlData.get("details");
        }
        lowTable.setData(list);
    }

    /**
     * Quotes a value for a condition: a'b becomes 'a''b', and null becomes 'null'.
     */
    private static String quoteLiteral(String value) {
        return new StringBuffer().append("'").append(String.valueOf(value).replace("'", "''")).append("'").toString();
    }
}
