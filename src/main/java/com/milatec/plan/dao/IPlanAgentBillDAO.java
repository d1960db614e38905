/*
 * Declares the data access contract for agent bills: lookups by id as a DTO or a mapped
 * PlanAgentBill, WhereObject queries with parameters and optional paging, row counts, and single
 * or batch insert, update and delete.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanAgentBillDTO;

import java.util.List;

import mappingfiles.plan.PlanAgentBill;

public interface IPlanAgentBillDAO {

	//查询
	public PlanAgentBillDTO findDTOByid(String id);
	
	public List loadPlanAgentBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);

	public List loadPlanAgentBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public PlanAgentBill findById(String id);
	
	public void delete(String[] ids);
	
	public void delete(List planAgentBillDTOList);
	
	public void insert(PlanAgentBill planAgentBill);
	
	public void update(PlanAgentBill planAgentBill);
	
	public void batchInsert(List planAgentBillDTOList);
	
	public void batchUpdate(List planAgentBillDTOList);
	
	/**
	 * Counts the rows matching the where object; loadSpecialCount counts from its special SQL
	 * instead.
	 */
	public int loadPlanAgentBillCount(WhereObject where);
	//特殊查询, where.specialSql
	public int loadSpecialCount(WhereObject where);
}
