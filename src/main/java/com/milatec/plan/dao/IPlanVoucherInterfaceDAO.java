/*
 * Declares access to voucher interface rows: a WhereObject query with parameters and paging,
 * returned as raw rows or as DTOs, plus delete and batch insert of lists.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;

import java.util.List;

public interface IPlanVoucherInterfaceDAO {
	public List loadPlanVoucherInterfaceXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public List loadPlanVoucherInterfaceDTO(WhereObject sql,
			Object[] parameter, FPaginationDTO pageSet);
	
	public void delete(List planVoucherInterfaceList);
	
	public void batchInsert(List planVoucherInterfaceList);
}
