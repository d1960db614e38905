/*
 * Declares the data access contract for agenten bills: lookups by id as a DTO or a PlanAgentenBill
 * entity, WhereObject queries returning raw rows or DTOs, a row count, and single and batch
 * insert, update and delete.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanAgentenBillDTO;

import java.util.List;

import mappingfiles.plan.PlanAgentenBill;

public interface IPlanAgentenBillDAO {

	//查询
	public PlanAgentenBillDTO findDTOByid(String id);
	
	public List loadPlanAgentenBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public List loadPlanAgentenBillXml(WhereObject where, Object[] parameter,
			FPaginationDTO pageSet);
	
	public int loadPlanAgentenBillCount(WhereObject where);
	
	public PlanAgentenBill findById(String id);
	
	/**
	 * The array form deletes by id; the List overload takes DTOs instead.
	 */
	public void delete(String[] ids);
	
	public void delete(List planAgentenBillDTOList);
	
	public void insert(PlanAgentenBill planAgentenBill);
	
	public void update(PlanAgentenBill planAgentenBill);
	
	public void batchInsert(List planAgentenBillDTOList);
	
	public void batchUpdate(List planAgentenBillDTOList);
	
}
