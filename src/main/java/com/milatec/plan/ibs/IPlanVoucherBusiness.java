/*
 * A CRUD contract for single PlanVoucher mapping objects that extends IBaseBusiness. It inserts,
 * updates and finds by a String id, deletes several ids at once, and offers a DTO lookup by id
 * plus a filtered, paged DTO list.
 */
package com.milatec.plan.ibs;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanVoucherDTO;

import java.util.List;

import mappingfiles.plan.PlanVoucher;

public interface IPlanVoucherBusiness extends IBaseBusiness
{
	public void insertPlanVoucher(PlanVoucher planVoucher);

	public void updatePlanVoucher(PlanVoucher planVoucher);

	public void deletePlanVoucher(String[] ids);

	public PlanVoucher findPlanVoucher(String id);

	public PlanVoucherDTO findPlanVoucherDTOByid(String id);

	public List loadPlanVoucherDTO(WhereObject wobj, Object[] sParam, FPaginationDTO fpDTO);

}
