/*
 * Supplies the shared parts of a TreeTableModel. It holds the root, works out whether a node is a
 * leaf and where a child sits from getChildCount and getChild, and keeps TreeModelListeners in an
 * EventListenerList. Subclasses provide the children, columns and values.
 */
package com.milatec.plan.common.ui.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * 树表模型的基类：根节点、子节点序号、监听器；树列可编辑（用于展开/收起）
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {

	protected Object root;

	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		// Any node that currently has no children counts as a leaf.
		return getChildCount(node) == 0;
	}

	public int getIndexOfChild(Object parent, Object child) {
		// Scans the children in order and compares them with equals. It returns the first match,
		// or -1 when the child is not under this parent.
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i).equals(child))
				return i;
		}
		return -1;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	public boolean isCellEditable(Object node, int column) {
		// Only columns whose class is TreeTableModel.class report as editable. setValueAt below
		// discards what it is given, so no model value changes.
		return getColumnClass(column) == TreeTableModel.class;
	}

	public void setValueAt(Object aValue, Object node, int column) {
	}
}
