/*
 * Declares listing, adding, changing and deleting salary account sets; SalaryAccManageBusiness
 * implements it.
 */
package com.milatec.plan.common.ibs;

import com.milatec.pf.util.XMLData;

import java.util.List;

/** 工资账户管理业务接口 */
public interface ISalaryAccManageBusiness {

	public List loadSalaryAcc();

	public boolean insertSalaryAcc(List list);

	public boolean modifySalaryAcc(String code, XMLData data);

	public boolean delSalaryAcc(List list);
}
