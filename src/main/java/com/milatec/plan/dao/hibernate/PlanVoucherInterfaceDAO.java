/*
 * Reads rows from the plan_voucher_interface table with SQL built from a WhereObject and turns
 * them into PlanVoucherInterface entities via dto2pojo. It also deletes and saves lists of those
 * entities through the inherited Hibernate template.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherInterfaceDAO;

import java.util.List;

import mappingfiles.plan.PlanVoucherInterface;

public class PlanVoucherInterfaceDAO extends BaseDAO implements IPlanVoucherInterfaceDAO
{

	public List loadPlanVoucherInterfaceXml(WhereObject where, Object[] parameter, FPaginationDTO pageSet)
	{
		String sQuery;
		sQuery = figureLoadPlanVoucherSql(where);

		// Runs the built SQL with no bind values, so any condition in the WhereObject must be
		// written out in full.
		return findBySql(sQuery);
	}

	@Override
	public List loadPlanVoucherInterfaceDTO(WhereObject sql, Object[] parameter, FPaginationDTO pageSet)
	{

		List list = loadPlanVoucherInterfaceXml(sql, parameter, pageSet);
		return PlatformTools.dto2pojo(list, new PlanVoucherInterface(), false);
	}

	@Override
	public void delete(List planVoucherInterfaceList)
	{
		// Each element goes straight to Hibernate delete, so the list must hold mapped entities,
		// and a null list throws NullPointerException.
		for (int i = 0; i < planVoucherInterfaceList.size(); i++)
			getHibernateTemplate().delete(planVoucherInterfaceList.get(i));
	}

	@Override
	public void batchInsert(List planVoucherInterfaceList)
	{
		getHibernateTemplate().saveOrUpdateAll(planVoucherInterfaceList);
	}

	private String figureLoadPlanVoucherSql(WhereObject where)
	{

		StringBuffer sb = new StringBuffer();
		sb.append("select * from plan_voucher_interface ");
		if (where != null)
		{
			// getAlias serves as the table alias here, and no order by is added, so the database
			// decides row order.
			sb.append(where.getAlias());
			sb.append(new StringBuffer().append(" where 1=1 ").append(where.getSpecialSql()).toString());
		}
		return sb.toString();
	}
}
