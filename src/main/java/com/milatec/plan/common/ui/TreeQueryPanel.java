/*
 * Shows a tree of "EN" dictionary values under a quick-search text field, loading the tree on a
 * background thread. GetTree caches the loaded list in UICache.en_list under a key built from the
 * is_reform argument, user id and role id, and later loads of the same key reuse that list.
 * findTextQuick walks the tree in depth-first order, expands the ancestors of the match, then
 * selects it and scrolls to it. Enter searches from the beginning and F3 searches onward from the
 * selection. Every selection change calls onFirst on the owning DisplayPanel.
 */
package com.milatec.plan.common.ui;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.UICache;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("all")
public class TreeQueryPanel extends JPanel {
    private JTextField textField;
    private JLabel label;
    protected FTree navigateTree = new FTree();
    private JPanel treePanel = new JPanel();
    private JPanel queryPanel = new JPanel();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private DisplayPanel panel;

    public TreeQueryPanel(DisplayPanel panel) {
        this.setLayout(new BorderLayout());
        treePanel.setLayout(new BorderLayout());
        // Fixed preferred width of 170 pixels, with height left to the layout.
        treePanel.setPreferredSize(new Dimension(170, 0));
        navigateTree.setIsCheck(false);
        navigateTree.setId("EN");
        queryPanel.setPreferredSize(new Dimension(0, 20));
        treePanel.add(queryPanel, BorderLayout.NORTH);
        jScrollPane1.getViewport().add(navigateTree, null);
        // With no layout manager, the label and field are placed only by the bounds set in
        // getLabel and getTextField.
        queryPanel.setLayout(null);
        queryPanel.add(getLabel());
        queryPanel.add(getTextField());
        // Must be set before refresh, because the GetTree thread reads owner.panel for the user
        // and the is_reform argument.
        this.panel = panel;

        treePanel.add(jScrollPane1, BorderLayout.CENTER);
        this.add(treePanel);
        refresh();

        this.getTextField().addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent e) {
                // 回车：从头查找
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Type 0 searches from the first node in depth-first order.
                    String findValue = getTextField().getText().trim();
                    findTextQuick(findValue, 0, null);
                }
                // F3：从当前选中节点向后查找
                if (e.getKeyCode() == KeyEvent.VK_F3) {
                    // With no selected node, F3 does nothing.
                    TreePath path = navigateTree.getSelectionPath();
                    if (path != null) {
                        DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();
                        findTextQuick(getTextField().getText().trim(), 2, nodetree);
                    }
                }
            }

            public void keyReleased(KeyEvent e) {
            }

            public void keyTyped(KeyEvent e) {
            }

        });

        this.navigateTree.addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent e) {
                panel.onFirst();
            }

        });

    }

    public static class GetTree extends Thread {
        private final TreeQueryPanel owner;

        public GetTree(TreeQueryPanel owner) {
            this.owner = owner;
        }

        public void run() {
            List en_list = null;
            // Clears the tree, then swaps in a busy component that is swapped back after loading.
            owner.navigateTree.setData((List) null);
            Component c = PlatformTools.replaceTableAsDoing(owner.navigateTree);
            String role_id = owner.panel.getUser().getRoleId();
            String user_id = owner.panel.getUser().getUserId();
            String is_reform = owner.panel.getArg("is_reform");
            String sql = "";
            boolean b = false;
            // Keys: "en_list|" for is_reform "1", "en_list1|" for "0", and "en_list2|" for
            // anything else, including null or empty. For example, user u1, role r1 and "0" give
            // "en_list1|u1|r1". The flag b is true when that key is absent or maps to null.
            if (is_reform == null || is_reform.equals("")) {
                b = !UICache.en_list.containsKey("en_list2|" + user_id + "|" + role_id)
                        || UICache.en_list.get("en_list2|" + user_id + "|" + role_id) == null;
                // Turns null into "", so the equalsIgnoreCase calls below cannot throw.
                is_reform = "";
            } else {
                if (is_reform.equalsIgnoreCase("1")) {
                    b = !UICache.en_list.containsKey("en_list|" + user_id + "|" + role_id)
                            || UICache.en_list.get("en_list|" + user_id + "|" + role_id) == null;
                } else if (is_reform.equalsIgnoreCase("0")) {
                    b = !UICache.en_list.containsKey("en_list1|" + user_id + "|" + role_id)
                            || UICache.en_list.get("en_list1|" + user_id + "|" + role_id) == null;
                } else {
                    b = !UICache.en_list.containsKey("en_list2|" + user_id + "|" + role_id)
                            || UICache.en_list.get("en_list2|" + user_id + "|" + role_id) == null;
                }

            }
            if (b) {
                IDictionary dic = ServiceFactory.getDictionary();
                try {
                    this.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (is_reform.equalsIgnoreCase("1")) {
                    sql = "and is_reform=1 order by chr_code";
                } else if (is_reform.equalsIgnoreCase("0")) {
                    sql = "and is_reform=0 order by chr_code";
                } else {
                    sql = "order by chr_code";
                }
                // For is_reform "1" this yields " and enabled=1 and is_reform=1 order by
                // chr_code".
                sql = " and enabled=1 " + sql;
                en_list = dic.findEleValues("EN", null, null, true, null, null, sql);
                if (is_reform.equalsIgnoreCase("1")) {
                    // Stored under the same key that was checked above, so the next load for this
                    // user and role skips the query.
                    UICache.en_list.put("en_list|" + user_id + "|" + role_id, en_list);
                } else if (is_reform.equalsIgnoreCase("0")) {
                    UICache.en_list.put("en_list1|" + user_id + "|" + role_id, en_list);
                } else {
                    UICache.en_list.put("en_list2|" + user_id + "|" + role_id, en_list);
                }
            }
            PlatformTools.replaceTableAsDone(c, owner.navigateTree);
            // Reads from the cache whether the list was just loaded or already present.
            if (is_reform.equalsIgnoreCase("1")) {
                owner.navigateTree.setData((List) UICache.en_list.get("en_list|" + user_id + "|" + role_id), "预算单位");
            } else if (is_reform.equalsIgnoreCase("0")) {
                owner.navigateTree.setData((List) UICache.en_list.get("en_list1|" + user_id + "|" + role_id), "预算单位");
            } else {
                owner.navigateTree.setData((List) UICache.en_list.get("en_list2|" + user_id + "|" + role_id), "预算单位");
            }
        }
    }

    public void findTextQuick(String value, int type, DefaultMutableTreeNode thisNode) {
        boolean isfind = false;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) navigateTree.getModel().getRoot();
        // depthFirstEnumeration is postorder, so children come before their parent and the root
        // comes last. "From the start" therefore begins at the deepest first leaf.
        java.util.Enumeration df = root.depthFirstEnumeration();
        Vector dyV = new Vector();
        while (df.hasMoreElements()) {
            dyV.add(df.nextElement());
        }
        DefaultMutableTreeNode node = new DefaultMutableTreeNode();
        DefaultMutableTreeNode nodethis = new DefaultMutableTreeNode();
        // Index of thisNode in dyV. In the forward search, matches count only after n has been
        // found and only at later indexes.
        int n = -1;
        if (type != 1) {
            for (int z = 0; z < dyV.size(); z++) {
                if (type == 2) {
                    if (thisNode != null) {
                        node = (DefaultMutableTreeNode) dyV.get(z);
                        if (node.equals(thisNode)) {
                            n = z;
                        }
                        // Every node's user object must be a PfTreeNode. The match is a substring
                        // test, so an empty value matches any node.
                        if ((((PfTreeNode) node.getUserObject()).getShowContent()).indexOf(value) >= 0) {
                            if (z > n && n > -1) {
                                isfind = true;
                                break;
                            }
                        }
                    }
                }
                if (type == 0) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if ((((PfTreeNode) node.getUserObject()).getShowContent()).indexOf(value) >= 0) {
                        isfind = true;
                        break;
                    }
                }
            }
        } else {
            // Backward search: matches count only before the index of thisNode.
            for (int z = dyV.size() - 1; z >= 0; z--) {
                if (thisNode != null) {
                    node = (DefaultMutableTreeNode) dyV.get(z);
                    if (node.equals(thisNode)) {
                        n = z;
                    }
                    if ((((PfTreeNode) node.getUserObject()).getShowContent()).indexOf(value) >= 0) {
                        if (z < n && n > -1) {
                            isfind = true;
                            break;
                        }
                    }
                }
            }
        }
        // Keeps the last node examined. It is the match only when isfind is true.
        nodethis = node;

        //根据结果执行树的展开
        Vector partentNodes = new Vector();
        int rows = navigateTree.getRowCount();
        for (int i = 0; i < rows; i++) {
            TreePath path = navigateTree.getPathForRow(i);
            DefaultMutableTreeNode nodetree = (DefaultMutableTreeNode) path.getLastPathComponent();

            // Climbs from the target node toward the root, collecting each parent, until it
            // reaches this visible row's node or runs out of parents.
            while (node != null && !node.equals(nodetree)) {
                DefaultMutableTreeNode nodetrees = (DefaultMutableTreeNode) node.getParent();
                node = nodetrees;
                partentNodes.add(nodetrees);
            }
            if (node == null) {
                continue;
            }
            navigateTree.expandRow(i);
            // Expands the collected ancestors from the top down, looking each one up by row again
            // because every expansion shifts the rows below it.
            for (int k = partentNodes.size() - 1; k >= 0; k--) {
                int rowcount = navigateTree.getRowCount(); //需要重新获得节点信息，不然后面的节点无法获得
                for (int j = 0; j < rowcount; j++) {
                    TreePath pathtemp = navigateTree.getPathForRow(j);
                    DefaultMutableTreeNode nodetreetemp = (DefaultMutableTreeNode) pathtemp.getLastPathComponent();
                    if (nodetreetemp.equals(partentNodes.get(k))) {
                        navigateTree.expandRow(j);
                        navigateTree.repaint();
                        break;
                    }
                }
            }
            // Stops after the first row that the climb reached.
            break;

        }

        rows = navigateTree.getRowCount();
        if (isfind) {
            for (int i = 0; i < rows; i++) {
                //1.选中
                //2.展开
                TreePath path = navigateTree.getPathForRow(i);
                node = (DefaultMutableTreeNode) path.getLastPathComponent();
                if (node.equals(nodethis)) {
                    navigateTree.setSelectionRow(i);
                    navigateTree.expandRow(i);
                    navigateTree.requestFocus(true);
                    Rectangle rect = navigateTree.getPathBounds(navigateTree.getPathForRow(i));
                    navigateTree.repaint();

                    // For rows past index 13, scrolls the viewport so the node sits 20 pixels
                    // below its top.
                    if (i > 13) {
                        jScrollPane1.getViewport().setViewPosition(new Point(0, rect.y - 20));
                        jScrollPane1.repaint();
                    }

                    break;
                }
            }
        }
        // Wrap-around: if nothing was found after a start node other than the first in depth-first
        // order, it searches again from that first node. The recursion ends because the retry
        // starts at dyV.get(0) itself. Type 0 passes null, so it never retries.
        if (isfind == false && thisNode != null && !thisNode.equals(dyV.get(0))) {
            findTextQuick(value, type, (DefaultMutableTreeNode) dyV.get(0));
        }
    }

    public void refresh() {
        // Each call starts a new loading thread.
        new GetTree(this).start();
    }

    protected JLabel getLabel() {
        // Created once, on first use.
        if (label == null) {
            label = new JLabel();
            label.setText("快速定位：");
            label.setBounds(2, 0, 61, 20);
        }
        return label;
    }

    protected JTextField getTextField() {
        // Created once, on first use. The key listener in the constructor attaches to this same
        // instance.
        if (textField == null) {
            textField = new JTextField();
            textField.setBounds(57, 2, 81, 17);
        }
        return textField;
    }

    public FTree getNavigateTree() {
        return navigateTree;
    }

    public void setNavigateTree(FTree navigateTree) {
        this.navigateTree = navigateTree;
    }
}
