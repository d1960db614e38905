/*
 * Declares storage for gov bill rows: batch save-or-update, a WhereObject query with parameters
 * and paging, delete by a list of bill numbers, adding, loading and deleting PLGovBillCompact
 * entries, and a load driven by a whole SQL string.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;

import java.util.List;

public interface IPlanGovBillDAO {

	public void batchSaveOrUpdate(List objList);

	public List loadPlanGovBillXml(WhereObject where, Object[] parameter,
			FPaginationDTO pageSet) ;
	
	public void delete(List billNos) ;
	/**
	 * 增加托收
	 */
	public boolean addPLGovBillCompact(List list) ;
	/**
	 * 加载托收
	 */
	public List loadPLGovBillCompact(WhereObject where, Object[] parameter,
			FPaginationDTO pageSet) ;
	/**
	 * 删除托收
	 */
	public void deletePLGovBillCompact(List billNos) ;
	
	/**
	 * 加载托收已经签发在手的票据
	 */
	public List loadGovBillBySql(String sql);
	

}
