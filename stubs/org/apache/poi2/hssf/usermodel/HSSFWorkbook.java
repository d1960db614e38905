// Stand-in for the old POI 2 HSSFWorkbook: hands on to Apache POI 5's org.apache.poi.hssf.usermodel.HSSFWorkbook.
package org.apache.poi2.hssf.usermodel;

import java.io.IOException;
import java.io.InputStream;

public class HSSFWorkbook {

	private final org.apache.poi.hssf.usermodel.HSSFWorkbook workbook;

	public HSSFWorkbook(InputStream in) throws IOException {
		workbook = new org.apache.poi.hssf.usermodel.HSSFWorkbook(in);
	}

	public HSSFSheet getSheetAt(int index) {
		return new HSSFSheet(workbook.getSheetAt(index));
	}
}
