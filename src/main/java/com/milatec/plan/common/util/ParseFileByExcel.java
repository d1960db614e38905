/*
 * Reads the first sheet of an .xls workbook with Apache POI HSSF into a list of XMLData, one per
 * row, keyed by the names in elements by column position. parseFile fills the list, and getXmlList
 * returns it only after parseFile has run. Rows are scanned from index 0 until the first absent
 * row, and a row holding any numeric-looking value of zero or less is dropped.
 */
package com.milatec.plan.common.util;

import com.milatec.pf.util.XMLData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 解析Excel文件的实现帮助类
 * 
 */
public class ParseFileByExcel {
	/**
	 * 需要通过Excel解析的文件的路径
	 */
	private String filePath;

	/**
	 * 关联的XMLData的键list
	 */
	private String[] elements;

	/**
	 * 文件行保存list
	 */
	private List xmlList;

	/**
	 * 待解析的文件
	 */
	private File file;

	/**
	 * 文件当前行
	 */
	private int rowCount;

	/**
	 * 文件当前列
	 */
	private int columnCount;

	/**
	 * 构造对象,初始化路径和关联列
	 * 
	 * @param filePath
	 * @param elements
	 */
	public ParseFileByExcel(String filePath, String[] elements) {
		this.filePath = filePath;
		// parseFile reads elements.length, so it needs this constructor, not the one-argument one.
		this.elements = elements;
	}

	/**
	 * 构造对象,初始化路径
	 * 
	 * @param filePath
	 */
	public ParseFileByExcel(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 解析文件
	 */
	public void parseFile() {

		file = new File(filePath);
		if (!file.exists()) {
			throw new RuntimeException("无法找到文件" + filePath);
		}

		// 将文件进行解析的变量
		FileInputStream inputStream = null;
		HSSFWorkbook workbook = null;
		HSSFSheet sheet = null;
		HSSFRow row = null;
		HSSFCell cell = null;

		int i = 0;

		// Rebuilt on each call, so results of an earlier parse are discarded.
		xmlList = new ArrayList();
		XMLData xml = null;
		String value = null;

		try {
			inputStream = new FileInputStream(file);
			workbook = new HSSFWorkbook(inputStream);
			sheet = workbook.getSheetAt(0);
			while (true) {
				rowCount = i + 1;
				/* 创建行对象,从0行开始 */
				row = sheet.getRow(i);
				/* 如果为空,则退出循环 */
				if (null == row) {
					// The first absent row ends the scan, so rows after a gap are never read.
					break;
				}
				/* 将查询的行各列内容保存到XMLData中 */
				xml = new XMLData();
				for (int j = 0; j < elements.length; j++) {
					columnCount = j + 1;
					cell = row.getCell((short) j);
					value = getCellStringValue(cell);
					// A missing cell aborts the whole parse; the message uses the 1-based rowCount
					// and columnCount.
					if (null == value) {
						throw new RuntimeException("第" + rowCount + "行,第"
								+ columnCount + "列内容不符合格式请检查!");
					}

					// 数字值小于等于0时忽略整行
					if (value.matches("-?\\d+\\.?\\d*(E-?\\d+)?")
							&& Double.parseDouble(value) <= 0) {
						// Example: cells A and 0.0. The second matches the pattern and 0.0 <= 0,
						// so the row is dropped and no later column is read.
						xml = null;
						break;
					}
					xml.put(elements[j], value);
				}
				/* 添加到List中 */
				if (null != xml) {
					xmlList.add(xml);
				}
				i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure, including the format error above, leaves as a RuntimeException.
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 单元格格式处理
	 * 
	 * @param cell
	 *            单元格
	 * @return String
	 */
	private String getCellStringValue(HSSFCell cell) {
		if (cell == null)
			return null;
		int cType = cell.getCellType();
		switch (cType) {
		case HSSFCell.CELL_TYPE_NUMERIC:

			// Numbers keep Java's double form, so 12 reads as 12.0.
			return String.valueOf(new Double(cell.getNumericCellValue())
					.doubleValue());
		case HSSFCell.CELL_TYPE_STRING:

			return cell.getStringCellValue();

		case HSSFCell.CELL_TYPE_FORMULA:

			try {
				return String.valueOf(cell.getNumericCellValue());
			} catch (RuntimeException e) {
				// If reading the formula result as a number throws, its string result is used.
				return cell.getStringCellValue();
			}
		case HSSFCell.CELL_TYPE_ERROR:

			return String.valueOf(cell.getErrorCellValue());
		case HSSFCell.CELL_TYPE_BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());
		default:
			// Other cell types, such as blank, give an empty string, which is kept as an empty
			// value.
			return "";
		}
	}

	/**
	 * @return the xmlList
	 */
	public List getXmlList() {
		return xmlList;
	}

	/**
	 * @param xmlList
	 *            the xmlList to set
	 */
	public void setXmlList(List xmlList) {
		this.xmlList = xmlList;
	}

	public static void main(String arg[]) {
	}

}
