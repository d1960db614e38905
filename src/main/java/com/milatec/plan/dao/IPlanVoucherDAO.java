/*
 * Declares voucher data access: id lookup as a DTO, several WhereObject queries with parameters
 * and paging, delete and batch writes, two counts, lookups of child vouchers by parent ids, a
 * parameterized SQL executor, and a plan-data query by table name.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanVoucherDTO;

import java.util.List;

public interface IPlanVoucherDAO {
	
	public PlanVoucherDTO findDTOByid(String id);
	
	/**
	 * 单据录入查询
	 */
	public List loadPlanVoucherDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public List loadPlanVoucherXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	/**
	 * 分组单据录入查询
	 */
	public List loadPlanGroupVoucherXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	/**
	 * 池中单据查询
	 */
	public List loadSparePlanVoucherXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet);
	
	public void delete(String[] voucherIds);
	
	public void delete(List planVoucherDTOList);
	
	public void batchInsert(List planVoucherDTOList);
	
	public void batchUpdate(List planVoucherDTOList);
	
	/**
	 * Counts the rows for the where object; loadSpecialCount counts from its special SQL instead.
	 */
	public int loadPlanVoucherCount(WhereObject where);
	//特殊查询, where.specialSql
	public int loadSpecialCount(WhereObject where);
	
	//根据单据查询它的子单据
	public List loadAvingVoucher(Object[] voucherIds);
	
	//根据父单据id查询它的所有子单据
	public List loadAvingVoucher1(String id);
	
	//执行带参数的SQL语句
	public int doBySql(String sql, Object[] parameter);
	
	/**
	 * 查询计划表数据
	 */
	public List loadPlanDataBySql(String datatableName, Object[] params, Object object);
}
