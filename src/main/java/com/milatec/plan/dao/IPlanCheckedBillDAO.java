/*
 * Declares the data access contract for checked bills: id lookups returning a DTO or a
 * PlanCheckedBill entity, WhereObject queries with parameters and optional paging as raw rows or
 * DTOs, counts, and single and batch insert, update and delete.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanCheckedBillDTO;

import java.util.List;

import mappingfiles.plan.PlanCheckedBill;

public interface IPlanCheckedBillDAO {

	/** 根据ID，查询用票计划管理 */
	public PlanCheckedBillDTO findDTOByid(String id);

	/** 根据SQL，参数，分页信息，查询用票计划管理 */
	public List loadPlanCheckedBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);

	public List loadPlanCheckedBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public PlanCheckedBill findById(String id);
	
	public void delete(String[] ids);
	
	public void delete(List planCheckedBillDTOList);
	
	public void insert(PlanCheckedBill planCheckedBill);
	
	public void update(PlanCheckedBill planCheckedBill);
	
	public void batchInsert(List planCheckedBillDTOList);
	
	public void batchUpdate(List planCheckedBillDTOList);
	
	/**
	 * The plain count applies the where object; loadSpecialCount uses its special SQL.
	 */
	public int loadPlanCheckedBillCount(WhereObject where);
	//特殊查询, where.specialSql
	public int loadSpecialCount(WhereObject where);
}
