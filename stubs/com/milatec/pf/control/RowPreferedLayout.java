// Stand-in for the platform's row layout: a grid of a fixed number of equal columns and rows of
// fixed height, but for the fill row, which takes the remaining height; components are placed left to
// right, each over the cells its TableConstraints gives.
package com.milatec.pf.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class RowPreferedLayout implements LayoutManager2 {

	private static final int ROW_HEIGHT = 26;

	private final int columns;

	private final Map constraints = new HashMap();

	public RowPreferedLayout(int columns) {
		this.columns = Math.max(columns, 1);
	}

	public void addLayoutComponent(Component comp, Object c) {
		constraints.put(comp, c instanceof TableConstraints ? c : new TableConstraints(1, 1));
	}

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, null);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	private TableConstraints of(Component c) {
		TableConstraints t = (TableConstraints) constraints.get(c);
		return t == null ? new TableConstraints(1, 1) : t;
	}

	// the row of the last fill component, -1 if none (set when the rows are counted)
	private int fillRow = -1;

	// places the components in the cells; returns the number of rows used. The fill row takes the parent's
	// remaining height, the rows below it move down.
	private int place(Container parent, boolean apply) {
		Insets in = parent.getInsets();
		int cellW = (parent.getWidth() - in.left - in.right) / columns;
		int extra = apply ? Math.max(0, parent.getHeight() - in.top - in.bottom - place(parent, false) * ROW_HEIGHT) : 0;
		int col = 0, row = 0, rowSpan = 1;
		if (!apply)
			fillRow = -1;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (!c.isVisible())
				continue;
			TableConstraints t = of(c);
			int span = Math.min(t.cols, columns);
			if (col + span > columns) {
				row += rowSpan;
				col = 0;
				rowSpan = 1;
			}
			if (apply) {
				int h = t.rows * ROW_HEIGHT - 2 + (row == fillRow ? extra : 0);
				c.setBounds(in.left + col * cellW, in.top + row * ROW_HEIGHT + (fillRow >= 0 && row > fillRow ? extra : 0), span * cellW - 2,
						t.fill ? h : Math.min(h, c.getPreferredSize().height));
			} else if (t.fill) {
				fillRow = row;
			}
			col += span;
			rowSpan = Math.max(rowSpan, t.rows);
		}
		return row + rowSpan;
	}

	public void layoutContainer(Container parent) {
		place(parent, true);
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		return new Dimension(columns * 80 + in.left + in.right, place(parent, false) * ROW_HEIGHT + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container parent) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	public void invalidateLayout(Container target) {
	}
}
