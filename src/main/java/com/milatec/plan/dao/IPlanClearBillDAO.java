/*
 * Declares the data access contract for clear bills: id lookups as a DTO or a PlanClearBill
 * entity, WhereObject queries with parameters and paging as raw rows or DTOs, two counts, and
 * single and batch writes and deletes.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanClearBillDTO;

import java.util.List;

import mappingfiles.plan.PlanClearBill;

public interface IPlanClearBillDAO {
	public PlanClearBillDTO findDTOByid(String id);
	
	public List loadPlanClearBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public List loadPlanClearBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);

	public int loadPlanClearBillCount(WhereObject where);
	
	//特殊查询, where.specialSql
	public int loadSpecialCount(WhereObject where);
	
	public PlanClearBill findById(String id);
	
	/**
	 * The array form deletes by id; the List form deletes the records that the DTOs describe.
	 */
	public void delete(String[] ids);
	
	public void delete(List planClearBillDTOList);
	
	public void insert(PlanClearBill planClearBill);
	
	public void update(PlanClearBill planClearBill);
	
	public void batchInsert(List planClearBillDTOList);
	
	public void batchUpdate(List planClearBillDTOList);

}
