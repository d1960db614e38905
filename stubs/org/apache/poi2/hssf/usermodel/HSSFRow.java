// Stand-in for the old POI 2 HSSFRow: hands on to Apache POI 5's org.apache.poi.hssf.usermodel.HSSFRow.
package org.apache.poi2.hssf.usermodel;

public class HSSFRow {

	private final org.apache.poi.hssf.usermodel.HSSFRow row;

	HSSFRow(org.apache.poi.hssf.usermodel.HSSFRow row) {
		this.row = row;
	}

	/** The cell, or null when the row has none at that column. */
	public HSSFCell getCell(short column) {
		org.apache.poi.hssf.usermodel.HSSFCell cell = row.getCell(column);
		return cell == null ? null : new HSSFCell(cell);
	}

	public int getPhysicalNumberOfCells() {
		return row.getPhysicalNumberOfCells();
	}
}
