/*
 * Shows a tree of flow nodes on the left and, on the right, a table of the account settings linked
 * to the selected node. Selecting a node calls refresh, which looks up the node's chr_id in a
 * shared FlowControlAccountBean and fills or clears the table. Add opens an account dialog only
 * for nodes whose is_leaf is "2". Delete removes the selected rows through IControlProperty first,
 * then from the bean, and then reloads the table. initize must build the bean before the
 * components and the components before the listeners.
 */
package com.milatec.plan.controlproperty.ui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FSplitPane;
import com.milatec.pf.control.FToolBar;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.table.FBaseTableColumn;
import com.milatec.pf.control.table.FTable;
import com.milatec.pf.framework.systemmanager.FModulePanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.conf.BusinessFactory;
import com.milatec.plan.controlproperty.bean.FlowControlAccountBean;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.border.MatteBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class FlowNodeReleationAccountPanel extends FModulePanel {
    private static final long serialVersionUID = 1L;

    private FToolBar tool;

    private FTree flowNodeTree;

    private FTable tableData;

    private FPanel bsPanel;

    private FButton btnAdd, btnDelete, btnSave;

    private FSplitPane splitPanel;

    /**
     * Set when the field is initialised, before the constructor body runs, so initize can hand it
     * to the bean and getAccountTree can load the tree from it.
     */
    private IControlProperty controlProperty = (IControlProperty) BusinessFactory
            .getControlProperty();

    /**
     * Per-node detail cache. loadRelationProperty reads it, and the delete handler removes entries
     * from it after the service delete succeeds.
     */
    private FlowControlAccountBean flowcontrolaccountbean;

    public FlowNodeReleationAccountPanel() {
        initize();
    }

    /**
     * The tree and table must exist before getAccountTree and getRightPanel fill them, so they are
     * created before the split pane is assembled.
     */
    private void newComponets() {
        tool = new FToolBar();
        tool.setBorder(new MatteBorder(1, 1, 1, 1, new Color(81, 77, 85)));
        flowNodeTree = new FTree();
        tableData = new FTable();
        bsPanel = new FPanel();
        btnAdd = new FButton();
        btnAdd.setText("增加");
        tool.addControl(btnAdd);
        tool.addSeparator();

        btnDelete = new FButton();
        btnDelete.setText("删除");
        tool.addControl(btnDelete);
        tool.addSeparator();

        btnSave = new FButton();
        btnSave.setText("保存");
        tool.addControl(btnSave);
        tool.addSeparator();

        splitPanel = new FSplitPane();
        splitPanel.setLeftComponent(getAccountTree());
        splitPanel.setRightComponent(getRightPanel());

        this.add(tool, BorderLayout.NORTH);
        this.add(splitPanel);
    }

    private FPanel getRightPanel() {
        bsPanel.setLayout(new BorderLayout());
        bsPanel.add(getTableData(), BorderLayout.CENTER);
        return bsPanel;

    }

    /**
     * Each call adds four more columns, so it runs only once, from getRightPanel.
     */
    private FTable getTableData() {
        createTableFields();
        return tableData;
    }

    /**
     * The column ids are the keys read from each row's XMLData, so they must match the keys
     * produced by doBeanListtoXmlist.
     */
    private void createTableFields() {
        FBaseTableColumn ifields = new FBaseTableColumn();
        ifields.setTitle("交易凭证类型");
        ifields.setMinWidth(190);
        ifields.setId("billtype_dispname");
        tableData.addColumn(ifields);

        ifields = new FBaseTableColumn();
        ifields.setTitle("账户名称");
        ifields.setMinWidth(190);
        ifields.setId("account_dispname");
        tableData.addColumn(ifields);

        ifields = new FBaseTableColumn();
        ifields.setTitle("赋值方式");
        ifields.setMinWidth(80);
        ifields.setId("set_mode");
        tableData.addColumn(ifields);

        ifields = new FBaseTableColumn();
        ifields.setTitle("赋值方式设定值");
        ifields.setMinWidth(190);
        ifields.setId("evaluate_set_value");
        tableData.addColumn(ifields);
    }

    /**
     * The location is computed from the size the panel has before setSize. For example, with a
     * 1280x800 screen and a size of 0x0, the location is (320, 200).
     */
    private void lscompDimension() {
        Dimension dim = this.getToolkit().getScreenSize();
        this.setLocation((dim.width - this.getWidth()) / 4,
                (dim.height - this.getHeight()) / 4);
        this.setSize(500, 450);
    }

    /**
     * No selection, or a node without chr_id, leaves the table as it is. A null detail list clears
     * every row.
     */
    private void loadRelationProperty() {
        XMLData dataTree = flowNodeTree.getSelectedData();
        if (dataTree == null)
            return;
        Object id = dataTree.get("chr_id");
        if (id == null)
            return;
        String str_id = id.toString();

        List tlist = flowcontrolaccountbean.getDetailBeanList(str_id);
        if (tlist != null) {
            tableData
                    .setData(flowcontrolaccountbean.doBeanListtoXmlist(tlist));
        } else
            tableData.deleteAllRows();
    }

    private void addcompEvents() {
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // ..增加增加账户Dialog
                XMLData dataTree = flowNodeTree.getSelectedData();
                if (dataTree == null)
                    return;
                // Only nodes whose is_leaf value is the string "2" can receive accounts. Other
                // nodes and a missing value return without opening the dialog.
                if (!"2".equals(dataTree.get("is_leaf")))
                    return;
                new FlowNodeReleationAccountDialog(
                        FlowNodeReleationAccountPanel.this, dataTree);
            }
        });
        btnDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                List selectDatalist = tableData.getSelectedData();
                // With no rows selected, the service is never called and only a failure message is
                // shown.
                if (selectDatalist != null && selectDatalist.size() > 0) {
                    boolean success = controlProperty
                            .doDeleteReleationProperty(selectDatalist);
                    if (!success) {
                        PlatformTools.showFailDialog("删除记录失败");
                    } else {
                        // Each selected row's keys go to the bean. Each of module_id,
                        // billtype_id and account_id must be present, because toString is called
                        // on it.
                        for (int i = 0; i < selectDatalist.size(); i++) {
                            flowcontrolaccountbean
                                    .dodeleteNode(new String[] {
                                            ((XMLData) selectDatalist.get(i)).get(
                                                    "module_id").toString(),
                                            ((XMLData) selectDatalist.get(i)).get(
                                                    "billtype_id").toString(),
                                            ((XMLData) selectDatalist.get(i)).get(
                                                    "account_id").toString() });
                        }
                        PlatformTools.showSuccessDialog("删除记录成功!");
                    }
                    // The table is reloaded after both success and failure, so it shows what the
                    // bean holds afterwards.
                    refresh();
                } else {
                    PlatformTools.showFailDialog("请选择要接收的信息");
                }
            }
        });
        btnSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
        // Every change of selection reloads the right-hand table for the new node.
        flowNodeTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                refresh();
            }
        });

    }

    /**
     * Also public, so calling it again builds a new bean and a second set of components and
     * listeners.
     */
    public void initize() {
        flowcontrolaccountbean = new FlowControlAccountBean(controlProperty);
        newComponets();
        lscompDimension();
        addcompEvents();
    }

    /**
     * 概述：树模型
     * 
     * @return FTree 树
     */
    public FTree getAccountTree() {
        // The tree data comes from the service once, at construction. Later changes appear only if
        // this method is called again.
        flowNodeTree.setData(controlProperty.doLoadNodeTreeList(), " ");

        return flowNodeTree;
    }

    /**
     * The finally block restores the normal cursor even if loading throws.
     */
    public void refresh() {
        try {
            Global.mainFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            loadRelationProperty();
        } finally {
            Global.mainFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

    }

    /**
     * Both getters hand out the same instances the panel uses, so changes made through them show
     * up on the next refresh.
     */
    public IControlProperty getOPBusiness() {
        return controlProperty;
    }

    public FlowControlAccountBean getBusinessBean() {
        return flowcontrolaccountbean;
    }

}
