/*
 * Shows vouchers and agent bills in a two-list layout without a tree, filtered by the query panel,
 * a state combo and a month combo. StateIndex maps the state code to a mode. Code "002" lists
 * bills in the top list and a selected bill's vouchers below. Every other code lists vouchers in
 * the top list only. Changing the state rebuilds the list columns. Changing the month reloads the
 * data and goes to the first page. Selecting a top row in bill mode loads its vouchers once and
 * caches them on the row. The count, load and module-log queries all add the same month filter to
 * the query panel's condition.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPageRoller;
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
import com.milatec.plan.ui.thread.LoadPlanAgentBill;
import com.milatec.plan.ui.thread.LoadPlanVoucher;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 由一级支出申请生成的银行划款凭证界面
 */
@SuppressWarnings("serial")
public class PLGrantAmtNoteGenPanel extends DisplayPanel {

    private DoubleListWithExplain panel;
    private FramePanelWithTree sheet; // 整个页面的容器
    private FQueryPanel queryPanel;

    private FListPanel topTable;
    private FListPanel lowTable;

    private IPlanNormalBusiness planNormalBusiness;
    /**
     * Month filter combo. Index 0 adds no filter, and any higher index is written as the set_month
     * value itself.
     */
    final FComboBox month = new FComboBox();


    public void init() {
        panel = new DoubleListWithExplain();
        sheet = new FramePanelWithTree(panel, this);
        // Hiding the tree keeps the tree out of the layout.
        sheet.hideTree();                //该功能面板不需要树
        panel.hideExplainArea(true);
        setLayout(new BorderLayout());
        add(sheet, "Center");

        queryPanel = new FQueryPanel();
        topTable = panel.getHighTable();
        lowTable = panel.getLowTable();
        try {
            queryPanel.create(getCurrentUiID("003", 1));
        } catch (ControlException e) {
            LogClient.error(e.getMessage());
            throw new PlatformException(e);
        }

        month.setTitle("\u6708\u4efd");
        month.setRefModel("1#\u5168\u90e8+2#\u4e00\u6708+3#\u4e8c\u6708+4#\u4e09\u6708+5#\u56db\u6708+6#\u4e94\u6708+7#\u516d\u6708+8#\u4e03\u6708+9#\u516b\u6708+10#\u4e5d\u6708+11#\u5341\u6708+12#\u5341\u4e00\u6708+13#\u5341\u4e8c\u6708");
        // A month change both reloads the data and jumps to the first page. Changing the state
        // combo does neither.
        month.addValueChangeListener(new ValueChangeListener() {

            public void valueChanged(ValueChangeEvent e) {
                refresh();
                onFirst();
            }
        });
        panel.addQueryComponentToHigh(getCmbState());
        panel.addQueryComponentToHigh(month);

        this.planNormalBusiness = BusinessFactory.getPlanNormalBusiness();

        sheet.hideMainQueryArea(false);
        sheet.addMainQueryArea(queryPanel);

        sheet.hideQueryArea(false);
        // The lower list starts hidden, and ChangeFrameShowModal hides it again on every state
        // change.
        panel.hideLowList();

        cmbState.addValueChangeListener(new ValueChangeListener() {

            // Only the columns and titles are rebuilt here. The data is not reloaded.
            public void valueChanged(ValueChangeEvent e) {
                ChangeFrameShowModal(StateIndex(getCurrentState()));
            }
        });
        // Builds the columns once for the starting state, before any data is loaded.
        IniTableProperty(StateIndex(getCurrentState())); //显示默认界面

        // Each selection change in the top list asks for the detail rows of the current row.
        topTable.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                TopTableSelected(StateIndex(getCurrentState()));
            }
        });
    }

    /**
     * @see com.milatec.plan.common.ui.DisplayPanel#refresh()
     */
    public void refresh() {
        ReLoadData(StateIndex(getCurrentState()));
    }

    /**
     * @see com.milatec.plan.common.ui.DisplayPanel#getPanel()
     */
    public OperationPanel getPanel() {
        return panel;
    }

    public void setPanel(DoubleListWithExplain panel) {
        this.panel = panel;
    }

    /**
     * @see com.milatec.plan.common.ui.DisplayPanel#getSheet()
     */
    public FramePanel getSheet() {
        return sheet;
    }

    public void setSheet(FramePanelWithTree sheet) {
        this.sheet = sheet;
    }

    /**
     * @see com.milatec.plan.common.ui.DisplayPanel#getOperationTable()
     */
    public FTable[] getOperationTable() {
        FTable[] table = new FTable[2];
        table[0] = topTable;
        table[1] = lowTable;
        return table;
    }

    /**
     * @see com.milatec.plan.common.ui.DisplayPanel#loadRowsCount()
     */
    public int loadRowsCount() {
        WhereObject where = getWhere(queryPanel);
        // For example, selected index 3 adds set_month = '3'. Index 0 leaves the month unfiltered.
        if (month.getSelectedIndex() > 0) {
            where.and("set_month", "=", "'" + month.getSelectedIndex() + "'");
        }
        // Mode 0 counts vouchers and mode 1 counts agent bills. The raw state code is passed
        // through unchanged.
        if (StateIndex(getCurrentState()) == 0) {
            return planNormalBusiness.loadPlanVoucherCount(getUser(), where, getCurrentState());
        } else {
            return planNormalBusiness.loadPlanAgentBillCount(getUser(), where, getCurrentState());
        }

    }

    /**
     * @see com.milatec.plan.common.ui.DisplayPanel#getPageRoller()
     */
    public FPageRoller getPageRoller() {
        return panel.getPageRollerHigh();
    }

    /**
     * "002" maps to 1. Every other code, including null, maps to 0.
     */
    private int StateIndex(String indexid) {
        String tCode0 = "001|004";
        String tCode1 = "002";
        if (tCode0.equals(indexid)) {
            return 0;
        } else if (tCode1.equals(indexid)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 转换显示状态
     * @param itemindex 显示状态码
     */
    private void ChangeFrameShowModal(int itemindex) {
        panel.hideLowList();
        IniTableProperty(itemindex);
    }

    /**
     * 初始化列表及其标题
     * @param itemindex 显示状态码
     */
    private void IniTableProperty(int itemindex) {
        try {
            // Mode 0 builds only the top list from layout "002"/1. Mode 1 builds the top list from
            // "002"/2 and the lower list from "002"/3.
            if (itemindex != 1) {
                topTable.create(getCurrentUiID("002", 1));
                panel.getSingleListHigh().setTitle("\u8ba1\u5212\u660e\u7ec6\u5217\u8868");
            } else {
                topTable.create(getCurrentUiID("002", 2));
                lowTable.create(getCurrentUiID("002", 3));
                panel.getSingleListHigh().setTitle("\u8ba1\u5212\u5355\u5217\u8868");
                panel.getSingleListLow().setTitle("\u8ba1\u5212\u660e\u7ec6\u5217\u8868");
            }
        } catch (ControlException e2) {
            LogClient.error(e2.getMessage());
            throw new ViewException(e2);
        }
    }

    /**
     * 重新载入数据
     * @param itemindex 显示状态码
     */
    private void ReLoadData(int itemindex) {

        WhereObject where = getWhere(queryPanel);
        if (month.getSelectedIndex() > 0) {
            where.and("set_month", "=", "'" + month.getSelectedIndex() + "'");
        }
        // In bill mode the loader thread is started and the lower list is emptied, because its
        // rows belong to the previous selection. In voucher mode LoadPlanVoucher is given 0 and
        // false.
        if (itemindex != 0) {
            new LoadPlanAgentBill(this, planNormalBusiness, where, getPageSet()).start();
            lowTable.setData((List) null);     //清空数据
        } else {
            new LoadPlanVoucher(this, planNormalBusiness, where, 0, false).start();
        }
    }

    /**
     * 处理第一个表的选择事件
     * @param itemindex int 显示状态码
     */
    private void TopTableSelected(int itemindex) {

        // Voucher mode has no detail list, so selection is ignored.
        if (itemindex == 0) {
            return;
        }

        List list = new ArrayList();
        XMLData xmlData = (XMLData) topTable.getCurrentRow();
        if (xmlData == null) {
            return;
        }
        // Details are fetched only when the row has no "details" entry, and the result is stored
        // on the row. Selecting the same row again then reuses the stored list without a new
        // query.
        if (xmlData.get("details") == null) {
            String id = (String) xmlData.get("id");
            WhereObject where = new WhereObject();
            where.and("agent_bill_id", "=", "'" + escapeLiteral(id) + "'");
            list = planNormalBusiness.loadPlanVoucherNoWf(getUser(), where, null);
            xmlData.put("details", list);
        } else {
            list = (List) xmlData.get("details");
        }
        lowTable.setData(list);

    }

    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns two entries. The first is marked "001" and carries the voucher count, and the second
     * is marked "002" and carries the agent-bill count. Both counts use the current query and
     * month filter. Each entry starts from the first record the parent returns, or from a new DTO
     * when that list is null or empty.
     */
    public List getModuleLog(String userid, String roleid, String moduleid) {
        WhereObject where = getWhere(queryPanel);
        if (month.getSelectedIndex() > 0) {
            where.and("set_month", "=", "'" + month.getSelectedIndex() + "'");
        }
        List listAll = new ArrayList();
        int cyNo = 0;
        List list = super.getModuleLog(userid, roleid, moduleid);
        FWFLogDTO dto = new FWFLogDTO();
        if (list != null && list.size() > 0) {
            dto = (FWFLogDTO) list.get(0);
        }
        dto.setStatus_code("001");
        cyNo = planNormalBusiness.loadPlanVoucherCount(getUser(), where, "001");
        dto.setNum(cyNo + "");
        listAll.add(dto);

        list = super.getModuleLog(userid, roleid, moduleid);
        cyNo = 0;
        dto = new FWFLogDTO();
        if (list != null && list.size() > 0) {
            dto = (FWFLogDTO) list.get(0);
        }
        dto.setStatus_code("002");
        cyNo = planNormalBusiness.loadPlanAgentBillCount(getUser(), where, "002");
        dto.setNum(cyNo + "");
        listAll.add(dto);
        return listAll;
    }

}
