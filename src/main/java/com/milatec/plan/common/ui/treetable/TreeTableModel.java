/*
 * Extends the Swing TreeModel with column calls, so each tree node gives one value per column and
 * can accept edits cell by cell.
 */
package com.milatec.plan.common.ui.treetable;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {

	public int getColumnCount();

	public String getColumnName(int column);

	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object aValue, Object node, int column);

}
