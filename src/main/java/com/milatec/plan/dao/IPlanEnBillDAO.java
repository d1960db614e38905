/*
 * Declares the data access contract for en bills: id lookups as a DTO or a PlanEnBill entity,
 * WhereObject queries with parameters and optional paging, two kinds of count, and single and
 * batch insert, update and delete.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanEnBillDTO;

import java.util.List;

import mappingfiles.plan.PlanEnBill;

public interface IPlanEnBillDAO {
	/** 根据ID，查询调剂单列表 */
	public PlanEnBillDTO findDTOByid(String id);

	/** 根据SQL，参数，分页信息，查询调剂单列表 */
	public List loadPlanEnBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);

	/** 根据SQL，参数，分页信息，查询调剂单列表 */
	public List loadPlanEnBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	/** 根据调剂单ID，查询调剂单 */
	public PlanEnBill findById(String id);
	
	public void delete(String[] ids);
	
	public void delete(List planEnBillDTOList);
	
	public void insert(PlanEnBill planEnBill);

	public void update(PlanEnBill planEnBill);
	
	public void batchInsert(List planEnBillDTOList);
	
	public void batchUpdate(List planEnBillDTOList);
	
	/**
	 * Counts the rows matching the where object; loadSpecialCount counts from its special SQL
	 * instead.
	 */
	public int loadPlanEnBillCount(WhereObject where);
	//特殊查询, where.specialSql
	public int loadSpecialCount(WhereObject where);
}
