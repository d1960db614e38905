// Stand-in for the platform's data tree: a JTree built from XMLData rows (children found by
// parent_id, else by code prefix), each node holding a PfTreeNode; with optional check boxes.
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import com.milatec.pf.util.XMLData;

public class FTree extends JTree {

	private String id;

	private boolean isCheck;

	public FTree() {
		this(new DefaultMutableTreeNode());
	}

	public FTree(DefaultMutableTreeNode root) {
		super(new DefaultTreeModel(root));
		final JCheckBox box = new JCheckBox();
		box.setOpaque(false);
		setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree t, Object v, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
				Component c = super.getTreeCellRendererComponent(t, v, sel, exp, leaf, row, focus);
				PfTreeNode n = node(v);
				if (!isCheck || n == null)
					return c;
				box.setText(n.getShowContent());
				box.setSelected(n.checked);
				return box;
			}
		});
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TreePath p = getPathForLocation(e.getX(), e.getY());
				if (!isCheck || p == null)
					return;
				PfTreeNode n = node(p.getLastPathComponent());
				if (n != null)
					mark((DefaultMutableTreeNode) p.getLastPathComponent(), !n.checked);
				repaint();
			}
		});
	}

	static PfTreeNode node(Object treeNode) {
		Object o = treeNode instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) treeNode).getUserObject() : null;
		return o instanceof PfTreeNode ? (PfTreeNode) o : null;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
		repaint();
	}

	public DefaultMutableTreeNode getRoot() {
		return (DefaultMutableTreeNode) getModel().getRoot();
	}

	public void setData(List data) {
		setData(data, "全部");
	}

	public void setData(List data, String rootTitle) {
		setDataBySpecCode(data, "chr_code", "chr_name", rootTitle);
	}

	/** Builds the tree from the rows, showing "code name"; the root holds a row with empty code. */
	public void setDataBySpecCode(List data, String codeField, String nameField, String rootTitle) {
		XMLData rootData = new XMLData();
		rootData.put(codeField, "");
		rootData.put("chr_id", "");
		rootData.put(nameField, rootTitle);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new PfTreeNode(rootData, rootTitle));
		List rows = data == null ? new ArrayList() : data;
		Map byId = new HashMap();
		Map byCode = new HashMap();
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			String code = str(row.get(codeField));
			String name = str(row.get(nameField));
			nodes[i] = new DefaultMutableTreeNode(new PfTreeNode(row, (code + " " + name).trim()));
			if (row.get("chr_id") != null)
				byId.put(row.get("chr_id"), nodes[i]);
			byCode.put(code, nodes[i]);
		}
		for (int i = 0; i < rows.size(); i++) {
			Map row = (Map) rows.get(i);
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) byId.get(row.get("parent_id"));
			String code = str(row.get(codeField));
			for (int l = code.length() - 1; parent == null && l > 0; l--)
				parent = (DefaultMutableTreeNode) byCode.get(code.substring(0, l));
			if (parent == null || parent == nodes[i] || nodes[i].isNodeDescendant(parent))
				parent = root;
			parent.add(nodes[i]);
		}
		setModel(new DefaultTreeModel(root));
		expandRow(0);
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	public PfTreeNode getSelectedPfTreeNode() {
		TreePath p = getSelectionPath();
		return p == null ? null : node(p.getLastPathComponent());
	}

	public XMLData getSelectedData() {
		PfTreeNode n = getSelectedPfTreeNode();
		return n == null ? null : (XMLData) n.getCustomerObject();
	}

	/** Rows of the checked nodes (with check boxes), else of the selected nodes. */
	public Collection getSelectedDatas() {
		List l = new ArrayList();
		if (isCheck) {
			TreePath[] paths = getCheckedPaths();
			for (int i = 0; i < paths.length; i++)
				l.add(node(paths[i].getLastPathComponent()).getCustomerObject());
		} else {
			TreePath[] paths = getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++)
				if (node(paths[i].getLastPathComponent()) != null)
					l.add(node(paths[i].getLastPathComponent()).getCustomerObject());
		}
		return l;
	}

	/** Rows of the checked nodes other than the root; null when none is checked. */
	public List getAllSelectedDatas() {
		List l = new ArrayList();
		TreePath[] paths = getCheckedPaths();
		for (int i = 0; i < paths.length; i++)
			if (paths[i].getPathCount() > 1)
				l.add(node(paths[i].getLastPathComponent()).getCustomerObject());
		return l.isEmpty() ? null : l;
	}

	public TreePath[] getCheckedPaths() {
		List l = new ArrayList();
		for (Enumeration e = getRoot().preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			if (node(n) != null && node(n).checked)
				l.add(new TreePath(n.getPath()));
		}
		return (TreePath[]) l.toArray(new TreePath[l.size()]);
	}

	/** Checks every node under the root. */
	public void markAll() {
		mark(getRoot(), true);
		repaint();
	}

	/** Checks the nodes (and their children) whose row has the value in field. */
	public void markSelectionBySpecFieldValue(String field, String value) {
		for (Enumeration e = getRoot().preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
			PfTreeNode p = node(n);
			if (p != null && p.getCustomerObject() instanceof Map && value != null
					&& value.equals(str(((Map) p.getCustomerObject()).get(field))))
				mark(n, true);
		}
		repaint();
	}

	private static void mark(DefaultMutableTreeNode n, boolean checked) {
		for (Enumeration e = n.preorderEnumeration(); e.hasMoreElements();) {
			PfTreeNode p = node(e.nextElement());
			if (p != null)
				p.checked = checked;
		}
	}
}
