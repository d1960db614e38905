package com.milatec.plan.ibs;

import com.milatec.plan.domain.PlanVoucherDTO;

import java.util.List;

/**
 * 
 * 指标预算的表格导出、导入、查询分解。
 *
 */
public interface IPlanCzBusiness{
	/**
	 * 查询计划分解
	 * @param pvd 计划VOUCHER
	 * @return 查询的计划分解数据
	 */
	public List loadPlanDetail(PlanVoucherDTO pvd);
	
	/**
	 * 导入计划分解
	 * @return 是否导入成功
	 */
	public boolean doImportPlan();
	
	/**
	 * 导出计划分解
	 * @return 是否导出成功
	 */
	public boolean doExportPlan();
}
