/*
 * Reads and writes en-bill records. Reads run native SQL against the vw_plan_en_bill view and copy
 * each row map into a PlanEnBillDTO. Lookups by ID, inserts, updates and deletes use the mapped
 * PlanEnBill entity through Hibernate. The list, paged and count methods take their SQL from one
 * private builder joined to plan_voucher. The paged path wraps that SQL and the parameters with
 * BaseDAO's pagination helpers.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanEnBillDAO;
import com.milatec.plan.domain.PlanEnBillDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanEnBill;

import org.apache.commons.lang.StringUtils;

public class PlanEnBillDAO extends BaseDAO implements IPlanEnBillDAO {

	public PlanEnBillDTO findDTOByid(String id) {
		StringBuffer sb = new StringBuffer(
				"select * from vw_plan_en_bill where id = ?");
		// The id is the single positional parameter. No match gives null; otherwise the first row
		// map fills the DTO.
		List list = this.findBySql(sb.toString(),	new Object[] { id });
		if (list.size() == 0) {
			return null;
		} else {
			PlanEnBillDTO dto = new PlanEnBillDTO();
			PlatformTools.populate(dto, (Map) list.get(0));
			return dto;
		}
	}

	public List loadPlanEnBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
		List result = new ArrayList();
		// The raw query returns column maps, and each becomes one DTO in the same order.
		List list = this.loadPlanEnBillXml(sql, parameter, pageSet);
		for (int i = 0; i < list.size(); i++) {
			PlanEnBillDTO dto = new PlanEnBillDTO();
			PlatformTools.populate(dto, (Map) list.get(i));
			result.add(dto);
		}
		return result;
	}

	public List loadPlanEnBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
		String sQuery = null;
		Object[] para = null;
//		 带分页
		if (pageSet != null) {
			sQuery = boxUpSql(figurePlanEnBillSql(sql));
			para = boxUpParam(parameter, pageSet);
		} else {
			sQuery = figurePlanEnBillSql(sql);
			para = parameter;
		}
		return findBySql(sQuery, para);
	}

	/**
	 * The join uses en_bill_id, and the special SQL comes straight after it, so it must start with
	 * a connector such as and. No order by is added, so the row order is left to the database.
	 * Example: alias e, detail alias v and special SQL "and v.z = ?" give: select distinct e.*
	 * from vw_plan_en_bill e,plan_voucher v where e.id = v.en_bill_id and v.z = ?. A null where
	 * yields an empty string.
	 */
	private String figurePlanEnBillSql(WhereObject where) {
		StringBuffer sb = new StringBuffer();
		if (where != null) {
			sb.append("select distinct " + where.getAlias().trim() + ".* ");
			sb.append("from vw_plan_en_bill " + where.getAlias());
			sb.append(",plan_voucher " + where.getDetailAlias() + " ");
			sb.append("where " + where.getAlias().trim() + ".id = " + 
							where.getDetailAlias().trim()
					+ ".en_bill_id ");
			sb.append(where.getSpecialSql());
		}
		return sb.toString();
	}
	
	public int loadPlanEnBillCount(WhereObject where) {
		// The full unpaged query is counted, so the total matches the unpaged list.
		String sql = this.figurePlanEnBillSql(where);
		return loadRowsCount(sql);
	}

	public int loadSpecialCount(WhereObject where) {
		// The special SQL is counted as a statement by itself, so it must be a complete query
		// here. A null where throws NullPointerException.
		return loadRowsCount(where.getSpecialSql());
	}

	public PlanEnBill findById(String id) {
	        // This HQL query by ID returns the first hit, or null.
	        List result = this.getHibernateTemplate().find("from PlanEnBill where ID = ?", id);
	        if (result.size() == 0) {
	            return null;
	        } else {
	            return (PlanEnBill) result.get(0);
	        }
	    }

	public void delete(String[] ids) {
			if (ids != null) {
	            for (int i = 0; i < ids.length; i++) {
	            	// Every ID is resolved to a loaded entity before it is deleted. Missing IDs
	            	// are skipped, and a null array is ignored.
	            	PlanEnBill planEnBill = this.findById(ids[i]);
	                if (planEnBill != null)
	                    this.getHibernateTemplate().delete(planEnBill);
	            }
	        }
	    }

	public void delete(List planEnBillDTOList) {
	        // The DTOs become new PlanEnBill instances, and each non-null one is deleted.
	        List pojo = PlatformTools.dto2pojo(planEnBillDTOList, new PlanEnBill(), false);
	        if (pojo != null && pojo.size() > 0) {
	            for (int i = 0; i < pojo.size(); i++) {
	                PlanEnBill planEnBill = (PlanEnBill) pojo.get(i);
	                if (planEnBill != null)
	                    this.getHibernateTemplate().delete(planEnBill);
	            }
	        }
	    }

	public void insert(PlanEnBill planEnBill) {
			// An ID is generated only for a null or empty ID.
			if (StringUtils.isEmpty(planEnBill.getId())) {
				planEnBill.setId(PayIDGenerator.generate());
			}
	        super.save(planEnBill);
	    }

	public void update(PlanEnBill planEnBill) {
	        // This delegates to BaseDAO's update method.
	        super.update(planEnBill);

	    }

	public void batchInsert(List planEnBillDTOList) {

	        // saveOrUpdateAll chooses insert or update for each converted entity. Unlike insert,
	        // no ID is generated.
	        List pojo = PlatformTools.dto2pojo(planEnBillDTOList, new PlanEnBill(), false);
	        this.saveOrUpdateAll(pojo);

	    }

	public void batchUpdate(List planEnBillDTOList) {
		// This is the same conversion and saveOrUpdateAll call as batchInsert.
		List pojo = PlatformTools.dto2pojo(planEnBillDTOList, new PlanEnBill(), false);
        this.saveOrUpdateAll(pojo);
	}

}
