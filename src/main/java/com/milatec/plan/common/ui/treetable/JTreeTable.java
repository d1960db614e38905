/*
 * Shows a TreeTableModel as a table in which the tree column is drawn by a single JTree that
 * serves as the cell renderer. A wrapping table model takes its row count from the tree's visible
 * rows and reads each cell from the node at that tree row. Expanding or collapsing the tree
 * therefore changes the rows and fires a full data change. Mouse presses in the tree column are
 * sent on to the tree, so its own handles expand and collapse nodes.
 */
package com.milatec.plan.common.ui.treetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 树表：第一列（TreeTableModel.class）以树显示，其余列取模型的值；点树列展开/收起
 */
@SuppressWarnings("all")
public class JTreeTable extends JTable {

	private TreeCell tree;

	public JTreeTable(final TreeTableModel model) {
		tree = new TreeCell(model);
		final AbstractTableModel rows = new AbstractTableModel() {
			public int getRowCount() {
				return tree.getRowCount();
			}

			public int getColumnCount() {
				return model.getColumnCount();
			}

			public String getColumnName(int column) {
				return model.getColumnName(column);
			}

			public Class getColumnClass(int column) {
				return model.getColumnClass(column);
			}

			public Object getValueAt(int row, int column) {
				// Table row n is the node at tree row n, which holds because the row count also
				// comes from the tree.
				return model.getValueAt(tree.getPathForRow(row).getLastPathComponent(), column);
			}
		};
		setModel(rows);
		tree.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeExpanded(TreeExpansionEvent e) {
				// Expanding or collapsing adds or removes rows, so the whole table model reports a
				// change.
				rows.fireTableDataChanged();
			}

			public void treeCollapsed(TreeExpansionEvent e) {
				rows.fireTableDataChanged();
			}
		});
		setDefaultRenderer(TreeTableModel.class, tree);
		// The tree's row height must equal the table's row height, or each cell would show the
		// wrong slice of the tree.
		tree.setRowHeight(getRowHeight());
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				if (column < 0 || getColumnClass(column) != TreeTableModel.class)
					return;
				// Makes x relative to the tree column's left edge. y stays in table coordinates
				// because the tree is as tall as the table and starts at its top.
				int x = e.getX() - getCellRect(0, column, true).x;
				tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiers(), x, e.getY(), e.getClickCount(), false));
			}
		});
	}

	/** 画在表格单元中的树：按行平移 */
	private class TreeCell extends JTree implements TableCellRenderer {

		/**
		 * The table row being rendered, set just before painting and used to pick which slice of
		 * the tree to draw.
		 */
		private int visibleRow;

		TreeCell(final TreeTableModel model) {
			super(model);
			// The root is hidden, so table row 0 is the root's first child, and handles are shown
			// for its children instead.
			setRootVisible(false);
			setShowsRootHandles(true);
			setCellRenderer(new DefaultTreeCellRenderer() {
				public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp, boolean leaf, int row, boolean focus) {
					// Each node's label is the model's column-0 value for that node, with an empty
					// string when that value is null.
					Object text = model.getValueAt(value, 0);
					return super.getTreeCellRendererComponent(t, text == null ? "" : text, sel, exp, leaf, row, focus);
				}
			});
		}

		public void setBounds(int x, int y, int w, int h) {
			// Whatever bounds the table gives for a cell, the tree keeps y 0 and the full table
			// height, so all its rows are laid out.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// Shifts painting up by the row times the row height so that row's part of the tree
			// falls in the cell; for example, row 3 with height 20 moves it by -60.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			visibleRow = row;
			return this;
		}
	}
}
