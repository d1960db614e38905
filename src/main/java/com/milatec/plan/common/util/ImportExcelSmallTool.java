/*
 * Copies rows from the first sheet of an .xls workbook into database tables through a GeneralDAO
 * taken from a Spring context that is loaded when the class is initialised. Each import method
 * scans rows from a fixed start index and stops at the first row that is missing or has no second
 * cell. It keeps only rows whose first three cells all give non-empty text through getValueByCell
 * and inserts one record per kept row with fixed ids and codes. It then runs UPDATE statements
 * that fill id and code columns from lookup tables. The two relation imports look up
 * pay_comparison_detail rows that importEnCodecomparison writes, so their lookups match only after
 * that import has run. Failures are printed and rethrown as RuntimeException, and the file stream
 * is closed in finally.
 */
package com.milatec.plan.common.util;

import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ImportExcelSmallTool {
	/**
	 * Built in the static initialiser, so a missing or failing context file makes the whole class
	 * fail to load.
	 */
	private static ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(
			"public-context1.xml");

	private static GeneralDAO generalDAO = (GeneralDAO) context.getBean("generalDAO");
	/**
	 * Array position is the cell index: column 0 is the inner code, 1 the name, 2 the outer code.
	 */
	private  String[] elements = { "inner_chr_code", "inner_chr_name","outter_chr_code"};

	private String insert_comparison = "insert into pay_comparison_detail(id,cp_code_id,ele_code,ele_name,inner_chr_code,chr_name,out_chr_code,inner_chr_id) values(?,?,?,?,?,?,?,?)";
	/**
	 * Sets inner_chr_id for every row under this cp_code_id, not just the ones inserted in this
	 * run, by matching inner_chr_code against ELE_ENTERPRISE.
	 */
	private String update_comparison = "update pay_comparison_detail a "+ 
		" set inner_chr_id =(select chr_id from ELE_ENTERPRISE b  where b.chr_code = a.inner_chr_code)"+
		"where a.cp_code_id ='{DEFD0C0F-8F21-436D-81C7-D2981484408C}'";
	
	
	public void importEnCodecomparison(String fileName){
		
		FileInputStream in = null;
		HSSFWorkbook wb = null;
        HSSFSheet sheet = null;
        HSSFRow row = null;
	    HSSFCell cell = null;
	    List list=new ArrayList();
	    System.out.println("begin-------------------");
		long begin = System.currentTimeMillis();
		try{
			in = new FileInputStream(fileName);
			wb = new HSSFWorkbook(in);
	        sheet = wb.getSheetAt(0);
	        
		
				// Rows 0 to 3 are skipped. The scan ends at the first absent row or one without
				// cell 1, so a blank row inside the data hides every row after it.
				for(int i = 4;; i++){
                     row = sheet.getRow(i);
                     XMLData data = new XMLData();
                    if(null != row && null != row.getCell((short) 1)){
                    	for (int j = 0; j < elements.length; j++){
    	                    cell = row.getCell((short) j);
    						String value = this.getValueByCell(cell);
    						// One empty cell discards the whole row but the scan goes on; for
    						// example, a row with code and name but no outer code is skipped.
    						if(!"".equals(value)){
    							data.put(elements[j], value);
    						}else{
    							data = null;
    							break;
    						}
    	                }
                    	if(null != data){
                    		list.add(data);
                    	}
                    }else{
                    	break;
                    }
				}
				long end = System.currentTimeMillis();
				System.out.println((end - begin) / 1000 + "秒"+"----------------");
				// With no kept rows, neither the inserts nor the update run.
				if(list.size() != 0)
				{
					String id = "";
					String cp_code_id = "{DEFD0C0F-8F21-436D-81C7-D2981484408C}";
					String ele_code = "EN";
					String ele_name = "预算单位";
	
					for (int i = 0; i < list.size(); i++) {
						XMLData xml = (XMLData) list.get(i);
					
							id = UUIDRandom.generate();
							String inner_chr_code = (String) xml.get("inner_chr_code");
							String inner_chr_name = (String) xml.get("inner_chr_name");
							String outter_chr_code = (String) xml.get("outter_chr_code");				
	                        // The last value fills inner_chr_id, which the update after the loop
	                        // overwrites.
	                        generalDAO.executeBySql(insert_comparison, new Object[] { id,cp_code_id,ele_code,ele_name,inner_chr_code,
	                        	   inner_chr_name,outter_chr_code,"test"});		
						}		
				   		generalDAO.executeBySql(update_comparison);
						System.out.println("operation dataBase sucess!");
				}
	
			} catch (Exception ex) {
				// Every failure is printed and passed on. Rows already inserted are not undone by
				// this method.
				ex.printStackTrace();
				System.out.println("dataBase operation fail");
				throw new RuntimeException(ex);
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}		
		}		

	
	public void importEnToMBRelation(String fileName){
		String[] elements = { "mb_code" , "mb_name","en_name"};
		String relation_id = "{51181AA5-1518-4526-8F04-922B16FB814E}";
		List newIds = new ArrayList();
		// The eight values bound below put en_name into pri_ele_value, an empty sec_ele_value_id,
		// year "2009" and is_deleted "0"; the later update replaces the first two.
		String sql = "insert into plan_sys_relations " +
				"(relation_detail_id,relation_id,pri_ele_value,sec_ele_value_id,set_year," +
				"is_deleted,sec_ele_value_code,sec_ele_value_name) values(?,?,?,?,?,?,?,?)";
		FileInputStream in = null;
		HSSFWorkbook wb = null;
		HSSFSheet sheet = null;

		XMLData data = null;
		HSSFCell cell = null;
		HSSFRow row = null;
		try {
			in = new FileInputStream(fileName);
			wb = new HSSFWorkbook(in);
			sheet = wb.getSheetAt(0);
			List xmlList = new ArrayList();
			// Starts at row index 3, one row earlier than importEnCodecomparison, with the same
			// stop and skip rules.
			for (int i = 3;; i++) {
				 data = new XMLData();
				 row = sheet.getRow(i);
				if(null != row && row.getCell((short)1)!= null){
					for(int j = 0; j < elements.length; j++){
						cell = row.getCell((short)j);
						String value = this.getValueByCell(cell);
						if(!value.equals("")){
                            data.put(elements[j],value);
						}else{
							data = null;
							break;
						}
					}	
				}else{
					break;
				}
				if(data != null){
					xmlList.add(data);
				}
			}
			for(int k = 0; k < xmlList.size(); k ++){
				data = (XMLData)xmlList.get(k);
				String newid = UUIDRandom.generate();
            
				generalDAO.executeBySql(sql,new Object[]{newid,relation_id,(String)data.get("en_name"),"" ,"2009","0",(String)data.get("mb_code"),
							(String)data.get("mb_name"),});
				newIds.add(newid);
			}
			for(int k = 0; k < newIds.size(); k ++){
				// Updates only the row just inserted. pri_ele_value becomes the inner code whose
				// out_chr_code matched the Excel name, and sec_ele_value_id becomes the branch
				// with that name. A subquery with no match sets the column to null.
				generalDAO.executeBySql("update plan_sys_relations " +
					" a set pri_ele_value =(select inner_chr_code from pay_comparison_detail  where cp_code_id ='{DEFD0C0F-8F21-436D-81C7-D2981484408C}'and out_chr_code = a.pri_ele_value ),"+
					"a.sec_ele_value_id  =(select chr_id from ELE_MANAGE_BRANCH where chr_name = a.sec_ele_value_name )" +
							"where relation_id ='{51181AA5-1518-4526-8F04-922B16FB814E}' and relation_detail_id = ?", new Object[]{newIds.get(k)});
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	/**
	 * Same flow as importEnToMBRelation under another relation_id, reading bs_code and bs_name
	 * instead.
	 */
	public void importEnToBSRelation(String fileName){
		
		String[] elements = { "bs_code" , "bs_name","en_name"};
		String relation_id = "{92DE8861-0B7F-4E6D-B917-153B83DB706F}";
		List newIds = new ArrayList();
		String sql = "insert into plan_sys_relations " +
				"(relation_detail_id,relation_id,pri_ele_value,sec_ele_value_id,set_year," +
				"is_deleted,sec_ele_value_code,sec_ele_value_name) values(?,?,?,?,?,?,?,?)";
		FileInputStream in = null;
		HSSFWorkbook wb = null;
		HSSFSheet sheet = null;

		XMLData data = null;
		HSSFCell cell = null;
		HSSFRow row = null;
		try {
			in = new FileInputStream(fileName);
			wb = new HSSFWorkbook(in);
			sheet = wb.getSheetAt(0);
			List xmlList = new ArrayList();
			for (int i = 3;; i++) {
				 data = new XMLData();
				 row = sheet.getRow(i);
				if(null != row && row.getCell((short)1)!= null){
					for(int j = 0; j < elements.length; j++){
						cell = row.getCell((short)j);
						String value = this.getValueByCell(cell);
						if(!value.equals("")){
                            data.put(elements[j],value);
						}else{
							data = null;
							break;
						}
					}	
				}else{
					break;
				}
				if(data != null){
					xmlList.add(data);
				}
			}
			for(int k = 0; k < xmlList.size(); k ++){
				data = (XMLData)xmlList.get(k);
				String newid = UUIDRandom.generate();
            
				generalDAO.executeBySql(sql,new Object[]{newid,relation_id,(String)data.get("en_name"),"" ,"2009","0",(String)data.get("bs_code"),
							(String)data.get("bs_name"),});
				newIds.add(newid);
			}
			for(int k = 0; k < newIds.size(); k ++){
				// Here the secondary id is matched by code in ELE_BUDGET_SUBJECT rather than by
				// name.
				generalDAO.executeBySql("update plan_sys_relations " +
					" a set pri_ele_value =(select inner_chr_code from pay_comparison_detail  where cp_code_id ='{DEFD0C0F-8F21-436D-81C7-D2981484408C}'and out_chr_code = a.pri_ele_value ),"+
					"a.sec_ele_value_id  =(select chr_id from ELE_BUDGET_SUBJECT where chr_code = a.sec_ele_value_code )" +
							"where relation_id ='{92DE8861-0B7F-4E6D-B917-153B83DB706F}' and relation_detail_id = ?", new Object[]{newIds.get(k)});
			}
	
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Null and blank cells give "", which makes the calling row be dropped; boolean and error
	 * cells give non-empty text, so such rows are kept.
	 */
	private String getValueByCell(HSSFCell cell) {
		if (cell == null)
			return "";
		
		int cType = cell.getCellType();
		
		switch (cType) {
		case HSSFCell.CELL_TYPE_STRING:
			return cell.getStringCellValue();

		case HSSFCell.CELL_TYPE_BLANK:
			return "";

		case HSSFCell.CELL_TYPE_BOOLEAN:
			return String.valueOf(cell.getBooleanCellValue());

		case HSSFCell.CELL_TYPE_ERROR:
			return String.valueOf(cell.getErrorCellValue());

		case HSSFCell.CELL_TYPE_FORMULA:
			// Formula cells return their computed result, a number as a numeric cell would.
			try {
				// If the formula's result is text, POI throws on the numeric read and the string
				// value is returned instead.
				return String.valueOf(new Double(cell.getNumericCellValue()).intValue());
			} catch (RuntimeException e) {
				return cell.getStringCellValue();
			}

		// Truncation goes toward zero, so 12.9 gives "12" and -3.7 gives "-3"; values beyond the
		// int range saturate at Integer.MAX_VALUE or MIN_VALUE.
		case HSSFCell.CELL_TYPE_NUMERIC:
			// numeric cells are truncated to their integer part
			return String.valueOf(new Double(cell.getNumericCellValue()).intValue());

		default:
			break;
		}
		return "";
	}
	
	/**
	 * Runs only the budget-subject relation import on one fixed local file path.
	 */
	public static void main(String[] args){
		ImportExcelSmallTool tool = new ImportExcelSmallTool();
		tool.importEnToBSRelation("C:\\Documents and Settings\\demo_user\\桌面\\计划导入功能\\2.xls");
	}
}
