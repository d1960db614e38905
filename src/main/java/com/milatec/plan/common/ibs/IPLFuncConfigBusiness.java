/*
 * Declares the module function configuration services that PLFuncConfigBusiness implements.
 */
package com.milatec.plan.common.ibs;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.util.WhereObject;

import java.util.List;

/** 功能配置业务接口 */
public interface IPLFuncConfigBusiness {

	/** 模块配置的过滤条件（flag 0 来源额度, 1 数据范围），带上 ConditionObj */
	public WhereObject getWhereObjWithCon(String moduleId, ConditionObj obj, int flag);

	/** 来源额度余额（分页） */
	public PageListBean getResourceBalance(CurrentUser user, WhereObject where, FPaginationDTO page);

	public String loadModuleId(String moduleCode);

	public List loadModuleName();

	/**
	 * PLFuncConfigBusiness reads this argument as a flag: "1" lists bill types with posting rules,
	 * and any other value lists those without.
	 */
	public List loadBilltype(String moduleCode);

	public List loadBillCode(String billtypeCode);

	/**
	 * Null when the module has no saved configuration.
	 */
	public XMLData loadData(String moduleId) throws Exception;

	/**
	 * Returns the id of the row written, newly generated when none existed.
	 */
	public String saveData(String xml, String id, String moduleId, String moduleCode, String moduleName,
			String billtypeCode, String billCode, String sumTypeId) throws Exception;

	public List loadPayConfigureListWithTree(int type);
}
