/*
 * Maintains government-bill records and their PlanGovBillCompact rows. Both kinds of rows are read
 * with native SQL and written through Hibernate after DTOs are converted to entities.
 * Government-bill queries join vw_plan_gov_bill to plan_voucher through a private builder. Compact
 * rows are read from PLAN_GOV_BILL_COMPACT through a second builder. Both read paths can be paged
 * with BaseDAO's helpers.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanGovBillDAO;

import java.util.List;

import mappingfiles.plan.PlanGovBill;
import mappingfiles.plan.PlanGovBillCompact;

public class PlanGovBillDAO extends BaseDAO implements IPlanGovBillDAO {


	public void batchSaveOrUpdate(List planGovBillDTOList) {
		// saveOrUpdateAll decides insert or update for each converted PlanGovBill, and no IDs are
		// generated here.
		List pojo = PlatformTools.dto2pojo(planGovBillDTOList, new PlanGovBill(), false);
		this.saveOrUpdateAll(pojo);
	}

	public List loadPlanGovBillXml(WhereObject whereObj,
			Object[] parameter, FPaginationDTO pageSet) {
		String sQuery = null;
		Object[] para = null;
		// 带分页
		if (pageSet != null) {
			sQuery = boxUpSql(figurPlanGovBillSql(whereObj));
			para = boxUpParam(parameter, pageSet);
		} else {
			sQuery = figurPlanGovBillSql(whereObj);
			para = parameter;
		}
		return findBySql(sQuery, para);
	}

	/**
	 * The special SQL follows the join condition on gov_bill_id directly, so it must begin with a
	 * connector such as and. Example: alias g and detail alias v give: select distinct g.* from
	 * vw_plan_gov_bill g,plan_voucher v where g.id = v.gov_bill_id followed by the fragment. A
	 * null where gives an empty string.
	 */
	private String figurPlanGovBillSql(WhereObject where) {
		StringBuffer sb = new StringBuffer();
		if (where != null) {
			sb.append("select distinct " + where.getAlias().trim() + ".* ");
			sb.append("from vw_plan_gov_bill " + where.getAlias());
			sb.append(",plan_voucher " + where.getDetailAlias() + " ");
			sb.append("where " + where.getAlias().trim() + ".id = " + 
					where.getDetailAlias().trim() 
					+ ".gov_bill_id ");
			sb.append(where.getSpecialSql());
		}
		return sb.toString();
	}

	public void delete(List planGovBillDtoList) {
		// The DTOs are converted to PlanGovBill instances, and each non-null one is deleted.
		List pojo = PlatformTools.dto2pojo(planGovBillDtoList, new PlanGovBill(), false);
	        if (pojo != null && pojo.size() > 0) {
	            for (int i = 0; i < pojo.size(); i++) {
	            	PlanGovBill govBill = (PlanGovBill) pojo.get(i);
	                if (govBill != null)
	                    this.getHibernateTemplate().delete(govBill);
	            }
		}

	}

	public boolean addPLGovBillCompact(List list) {
		// The result is true once saveOrUpdateAll returns. A failure surfaces as an exception, not
		// as false.
		List pojoList = PlatformTools.dto2pojo(list, new PlanGovBillCompact(), true);
		getHibernateTemplate().saveOrUpdateAll(pojoList);
		return true;
	}

	public List loadPLGovBillCompact(WhereObject whereObj, Object[] parameter, FPaginationDTO pageSet) {
		String sQuery = null;
		Object[] para = null;
		// 带分页
		if (pageSet != null) {
			sQuery = boxUpSql(figurPlanGovBillCompactSql(whereObj));
			para = boxUpParam(parameter, pageSet);
		} else {
			sQuery = figurPlanGovBillCompactSql(whereObj);
			para = parameter;
		}
		return findBySql(sQuery, para);	
	}
	/**
	 * Unlike the join builder, this appends whereObj.toString() after where 1=1, not the special
	 * SQL. A null whereObj selects the whole table.
	 */
	private String figurPlanGovBillCompactSql(WhereObject whereObj) {
		StringBuffer sb = new StringBuffer("select * from PLAN_GOV_BILL_COMPACT " );  
		if(whereObj != null){
			sb.append(whereObj.getAlias());
			sb.append(new StringBuffer(" where 1=1 ").append(whereObj.toString()));
		}
		return sb.toString();
	}
	
	/**
	 * 删除代垫单据对应表
	 */
	public void deletePLGovBillCompact(List planGovBillCompactDTOList) {
		// Each non-null converted PlanGovBillCompact is deleted.
		List pojoList = PlatformTools.dto2pojo(planGovBillCompactDTOList, new PlanGovBillCompact(), false);
	        if (pojoList != null && pojoList.size() > 0) {
	            for (int i = 0; i < pojoList.size(); i++) {
	            	PlanGovBillCompact govBillCompact = (PlanGovBillCompact) pojoList.get(i);
	                if (govBillCompact != null)
	                    this.getHibernateTemplate().delete(govBillCompact);
	            }
		}	
	}
	
	public List loadGovBillBySql(String sql) {
		// The caller's SQL runs exactly as given, with no parameters.
		return this.findBySql(sql);
	}
}
