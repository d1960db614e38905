/*
 * Declares the business operations the comparison screens call: loading the element list and
 * element data, saving and deleting comparison records, getting a cached record by code, listing
 * systems and codes, checking a code, and converting objects in and out for a given year and user.
 */
package com.milatec.plan.interfaces.comparison.ibs;

import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;

import java.util.List;

public interface  IComparisonListManager {
	public List loadEleList();
	public List loadEleDataWithFore(String cp_code);
	public List loadEleData(String ele_code);
	/**
	 * Receives the edited object together with the object it replaces, so an implementation has
	 * both the new and the previous values.
	 */
	public void saveData(ComparisonObj obj,ComparisonObj oldObj);
	public  List getCache();
	public void deleteData(ComparisonObj obj);
	public void deleteDataWithCode(String code);
	public Object convertOutDTOWithComparison(Object inObject,String ysyear,CurrentUser user);
	public Object convertInDTOWithComparison(Object inObject,String ysyear,CurrentUser user);
	public List getComparisonCode();
	public List getSysList();
	public ComparisonObj getCacheWithCode(String cp_code);
	public boolean checkCode(String code);
}
