// Stand-in for the old POI 2 HSSFCell: hands on to Apache POI 5's org.apache.poi.hssf.usermodel.HSSFCell,
// with the old int cell types (the codes of POI 5's CellType).
package org.apache.poi2.hssf.usermodel;

public class HSSFCell {

	public static final int CELL_TYPE_NUMERIC = 0;
	public static final int CELL_TYPE_STRING = 1;
	public static final int CELL_TYPE_FORMULA = 2;
	public static final int CELL_TYPE_BLANK = 3;
	public static final int CELL_TYPE_BOOLEAN = 4;
	public static final int CELL_TYPE_ERROR = 5;
	public static final short ENCODING_UTF_16 = 1;

	private final org.apache.poi.hssf.usermodel.HSSFCell cell;

	HSSFCell(org.apache.poi.hssf.usermodel.HSSFCell cell) {
		this.cell = cell;
	}

	public int getCellType() {
		return cell.getCellType().getCode();
	}

	/** POI 5 keeps every string as Unicode, so there is no encoding to set. */
	public void setEncoding(short encoding) {
	}

	public String getStringCellValue() {
		return cell.getStringCellValue();
	}

	public double getNumericCellValue() {
		return cell.getNumericCellValue();
	}

	public boolean getBooleanCellValue() {
		return cell.getBooleanCellValue();
	}

	public byte getErrorCellValue() {
		return cell.getErrorCellValue();
	}

	public String getCellFormula() {
		return cell.getCellFormula();
	}
}
