// Stand-in for the platform's grid constraints: how many rows and columns of a RowPreferedLayout a
// component takes, and whether it fills them (else it keeps its preferred height).
package com.milatec.pf.control;

public class TableConstraints {

	final int rows;

	final int cols;

	final boolean fill;

	public TableConstraints(int rows, int cols) {
		this(rows, cols, true);
	}

	public TableConstraints(int rows, int cols, boolean fill) {
		this.rows = Math.max(rows, 1);
		this.cols = Math.max(cols, 1);
		this.fill = fill;
	}
}
