/*
 * Builds a list screen with a navigation tree, a query area and a state combo, and switches
 * between two modes by the isInput function argument. init creates the components, lays them out,
 * and wires the double-click handler only in the non-"0" mode. It then builds the query panel and
 * the table from UI ids. refresh and loadRowsCount share one filter, built by getWhere from the
 * selected tree node and the query panel. They also share a state index, which is the combo index
 * plus one in the non-"0" mode. Rows are loaded on a LoadPLGovSZTrans thread that is fed the
 * list's page roller.
 */
package com.milatec.plan.ui;

import com.milatec.pf.control.ControlException;
import com.milatec.pf.control.FPageRoller;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.gl.viewer.FListPanel;
import com.milatec.pf.gl.viewer.FQueryPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.ViewException;
import com.milatec.plan.common.ui.DisplayPanel;
import com.milatec.plan.common.ui.FramePanel;
import com.milatec.plan.common.ui.FramePanelWithTree;
import com.milatec.plan.common.ui.OperationPanel;
import com.milatec.plan.common.ui.SingleListWithExplain;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ui.thread.LoadPLGovSZTrans;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * 深圳 -- 政府采购指标设置界面
 *         包括采购信息录入和勾对指标两个界面，由功能参数“isInput”区分
 */
public class PLGovSZTransSetBudgetPanel extends DisplayPanel {

    /**
     * The single list that holds the table, the query components and the page roller.
     */
    private SingleListWithExplain panel;
    private FramePanelWithTree sheet; // 整个页面的容器
    private FQueryPanel queryPanel;
    FListPanel table;
    private IPlanNormalBusiness planNormalBusiness;
    private FTree tree;
    /**
     * True when isInput is anything but "0". It turns on the double-click handler and adds one to
     * the state index sent to the business layer.
     */
    private boolean functionFlag;
    private static final long serialVersionUID = 6108095157652887494L;

    /**
     * initComponets must run first, because it sets functionFlag and creates the table and query
     * panel that the later steps use.
     */
    public void init() {
        initComponets();
        lsCompDimension();
        if (functionFlag) {
            addCompEvents();
        }

        setViewList();
    }

    private void initComponets() {
        panel = new SingleListWithExplain();
        sheet = new FramePanelWithTree(panel, this);
        tree = sheet.getTreePanel().getNavigateTree();
        table = panel.getTable();
        // When the argument is missing, a failure dialog is shown but init carries on with
        // functionFlag at its default false, so the panel behaves as the "0" mode.
        if (getArg("isInput") == null) {
            PlatformTools.showFailDialog("\u8bf7\u914d\u7f6e\u529f\u80fd\u53c2\u6570\u201cisInput\u201d\uff0c\u4e3a\u201c0\u201d\u8868\u793a\u91c7\u8d2d\u4fe1\u606f\u5f55\u5165\u754c\u9762\uff0c\u975e\u96f6\u8868\u793a\u52fe\u5bf9\u6307\u6807\u754c\u9762\u3002");
        } else if (getArg("isInput").equals("0")) {
            functionFlag = false;
        } else {
            functionFlag = true;
        }
        queryPanel = new FQueryPanel();
        planNormalBusiness = BusinessFactory.getPlanNormalBusiness();
    }

    private void lsCompDimension() {
        setLayout(new BorderLayout());
        this.panel.getExplainArea().setLayout(new BorderLayout());
        // The state combo is fixed at 88 by 20 pixels and placed in the list's own query area.
        getCmbState().setPreferredSize(new Dimension(88, 20));
        getCmbState().setProportion(0);
        this.panel.addQueryComponent(getCmbState());

        panel.setTitle("\u653f\u5e9c\u91c7\u8d2d\u4fe1\u606f:");
        panel.hideExplainArea(true);

        sheet.addMainQueryArea(queryPanel);
        sheet.hideQueryArea(false);
        add(sheet, BorderLayout.CENTER);
    }

    @SuppressWarnings("serial")
	private void addCompEvents() {
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only double clicks react. The wait cursor set here is always restored in the
                // finally block, even if building the dialog throws.
                if (e.getClickCount() == 2) {
                    table.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    XMLData data;
                    try {
                        data = (XMLData) table.getCurrentRow();
                        if (data != null) {
                            // The dialog opens only when a row is current and the first state
                            // (combo index 0) is selected. Clicks under other states do nothing.
                            if (getCmbState().getSelectedIndex() == 0) {
                                PLGovSZTransSetBudgetDialog dialog;
                                dialog = new PLGovSZTransSetBudgetDialog(Global.mainFrame, data, PLGovSZTransSetBudgetPanel.this);
                            }
                        }
                    } catch (Exception E) {
                        // The exception is printed and shown to the user, so a failed double click
                        // leaves the panel usable.
                        E.printStackTrace();
                        PlatformTools.showFailDialog("打开勾对界面失败：" + E.getMessage());
                    } finally {
                        table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }
            }
        });
    }

    private void setViewList() {
        try {
            // The query panel uses sub-id "003" and the list uses "002". A ControlException is
            // logged and rethrown as PlatformException, so init fails instead of showing
            // half-built controls.
            queryPanel.create(getCurrentUiID("003", 1));
            table.create(getCurrentUiID("002", 1));
        } catch (ControlException e) {
            LogClient.error(e.getMessage());
            throw new PlatformException(e);
        }
    }

    protected void refresh() {
        // For example, combo index 1 is sent as "2" in the non-"0" mode and as "1" in the "0"
        // mode.
        int index = 0;
        index = getCmbState().getSelectedIndex();
        WhereObject where = getWhere(queryPanel, tree);
        if (functionFlag) {
            index++;
        }
        // Loading runs on its own thread, so this method returns before the rows arrive.
        new LoadPLGovSZTrans(this, planNormalBusiness, where, panel.getPageRoller(), String.valueOf(index)).start();
    }

    public FTable[] getOperationTable() {
        FTable[] ftable = new FTable[1];
        ftable[0] = table;
        return ftable;
    }

    public FramePanel getSheet() {
        return sheet;
    }

    public OperationPanel getPanel() {
        return panel;
    }

    public void alert() {

    }

    /**
     * Computes the same index and filter as refresh, so the count matches the rows that refresh
     * loads.
     */
    public int loadRowsCount() {
        int index = getCmbState().getSelectedIndex();
        WhereObject where = getWhere(queryPanel, tree);
        if (functionFlag) {
            index++;
        }
        return planNormalBusiness.loadPlanGovTransCount(getUser(), where, getPageSet(), String.valueOf(index));
    }

    public FPageRoller getPageRoller() {
        return panel.getPageRoller();
    }

    /**
     * The parameters shadow the fields of the same name. The callers here always pass those
     * fields. The alias "display" is used both for the WhereObject and for the query panel's
     * condition.
     */
    public WhereObject getWhere(FQueryPanel queryPanel, FTree tree) {
        WhereObject where = new WhereObject();
        where.setAlias("display");

        String specialSql = null;
        PfTreeNode node = tree.getSelectedPfTreeNode();
        // A selected node whose data has chr_code adds a prefix match. For example, chr_code 101
        // gives en_code like '101%'. With no node, no data or no code, the tree adds no filter.
        if (node != null) {
            XMLData xml = (XMLData) node.getCustomerObject();
            if (xml != null) {
                if (xml.getSubObject("chr_code") != null) {
                    where.and("en_code", "like", "'" + escapeLiteral(xml.getSubObject("chr_code")) + "%'");
                }
            }
        }
        // A failure while reading the query panel is logged and rethrown as ViewException, so no
        // partial filter is returned.
        try {
            specialSql = queryPanel.getCondition("display");
        } catch (Exception e) {
            LogClient.error(e.getMessage());
            throw new ViewException(e);
        }
        where.setSpecialSql(specialSql);
        return where;
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal. For example, a'b
     * becomes a''b. A null value becomes the text "null".
     */
    private static String escapeLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }
}
