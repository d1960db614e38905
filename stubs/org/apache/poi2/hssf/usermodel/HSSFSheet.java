// Stand-in for the old POI 2 HSSFSheet: hands on to Apache POI 5's org.apache.poi.hssf.usermodel.HSSFSheet.
package org.apache.poi2.hssf.usermodel;

public class HSSFSheet {

	private final org.apache.poi.hssf.usermodel.HSSFSheet sheet;

	HSSFSheet(org.apache.poi.hssf.usermodel.HSSFSheet sheet) {
		this.sheet = sheet;
	}

	/** The row, or null when the sheet has none at that index. */
	public HSSFRow getRow(int index) {
		org.apache.poi.hssf.usermodel.HSSFRow row = sheet.getRow(index);
		return row == null ? null : new HSSFRow(row);
	}
}
