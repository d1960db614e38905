/*
 * Reads and writes clear-bill records. Reads run native SQL against the vw_plan_clear_bill view
 * and copy each row into a PlanClearBillDTO. ID lookups, inserts, updates and deletes use the
 * mapped PlanClearBill entity through Hibernate. The list, paged and count methods share one
 * private SQL builder that joins the view to plan_voucher. The paged path wraps that SQL and the
 * parameters with BaseDAO's pagination helpers. Batch updates merge each entity instead of calling
 * saveOrUpdate.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.domain.PlanClearBillDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanClearBill;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("unchecked")
public class PlanClearBillDAO extends BaseDAO implements
		IPlanClearBillDAO {
	
	public PlanClearBillDTO findDTOByid(String id) {
		StringBuffer sb = new StringBuffer("select * from vw_plan_clear_bill where id = ?");
		// The id is the single bound parameter. No row gives null; otherwise only the first row
		// map fills the DTO.
		List list = this.findBySql(sb.toString(),
				new Object[] { id });
		if (list.size() == 0) {
			return null;
		} else {
			PlanClearBillDTO dto = new PlanClearBillDTO();
			PlatformTools.populate(dto, (Map) list.get(0));
			return dto;
		}
    }

    /**
	 * @description 通过查询语句、查询参数和分页信息查询，并封装返回
	 *
	 * @param sql
	 * @param parameter
	 * @param pageSet
	 *
	 * @return java.util.List
	 */
	public List loadPlanClearBillDTO(WhereObject sql,
			Object[] parameter, FPaginationDTO pageSet) {
		List result = new ArrayList();
		// The rows come back as column maps, in the query's order, and each is copied into its own
		// DTO.
		List list = this.loadPlanClearBillXml(sql, parameter,
				pageSet);
		for (int i = 0; i < list.size(); i++) {
			PlanClearBillDTO dto = new PlanClearBillDTO();
			PlatformTools.populate(dto, (Map) list.get(i));
			result.add(dto);
		}
		return result;
	}

	/**
	 * @description 通过查询语句、查询参数和分页信息，查询，并封装返回
	 * 
	 * @param sql
	 * @param parameter
	 * @param pageSet
	 *
	 * @return java.util.List
	 */
	public List loadPlanClearBillXml(WhereObject sql,
			Object[] parameter, FPaginationDTO pageSet) {
		String sQuery = null;
		Object[] para = null;
		// 带分页
		if (pageSet != null) {
			sQuery = boxUpSql(figurePlanClearBillSql(sql));
			para = boxUpParam(parameter, pageSet);
		} else {
			sQuery = figurePlanClearBillSql(sql);
			para = parameter;
		}
		return findBySql(sQuery, para);
	}

	/**
	 * The special SQL follows the join condition on clear_bill_id directly, so it must start with
	 * a connector such as and. Example: alias c, detail alias v and special SQL "and v.y = ?"
	 * give: select distinct c.* from vw_plan_clear_bill c,plan_voucher v where c.id =
	 * v.clear_bill_id and v.y = ? order by bill_no desc. The distinct keyword removes duplicates
	 * from bills with several vouchers. A null where returns an empty string.
	 */
	private String figurePlanClearBillSql(WhereObject where) {
		StringBuffer sb = new StringBuffer();
		if (where != null) {
			sb.append("select distinct " + where.getAlias().trim() + ".* ");
			sb.append("from vw_plan_clear_bill " + where.getAlias());
			sb.append(",plan_voucher " + where.getDetailAlias() + " ");
			sb.append("where " + where.getAlias().trim() + ".id = " + 
							where.getDetailAlias().trim() 
					+ ".clear_bill_id ");
			sb.append(where.getSpecialSql());
			sb.append(" order by bill_no  desc");
		}
		return sb.toString();
	}	
	
    /**
	 * @note:方法功能：统计数据
	 */
	public int loadPlanClearBillCount(WhereObject where) {
		// The unpaged query, ordering included, is counted, so the total matches what the list
		// methods return without paging.
		String sql = figurePlanClearBillSql(where);
		return loadRowsCount(sql);
	}

    /**
	 * @description 查询total
	 *
	 * @param where
	 *
	 * @return int
	 */
	public int loadSpecialCount(WhereObject where) {
		// The special SQL is counted on its own, so it must be a full statement here. A null where
		// throws NullPointerException.
		return loadRowsCount(where.getSpecialSql());
	}

	/**
	 * @description 通过id查询PlanClearBill
	 *
	 * @param id
	 *
	 * @return mappingfiles.plan.PlanClearBill
	 */
	public PlanClearBill findById(String id) {
        // This HQL lookup by ID returns the first match, or null when there is none.
        List result = this.getHibernateTemplate().find("from PlanClearBill where ID = ?", id);
        if (result.size() == 0) {
            return null;
        } else {
            return (PlanClearBill) result.get(0);
        }
    }

	/**
	 * @description 删除多个PlanClearBill
	 *
	 * @param ids
	 *
	 * @return void
	 */
	public void delete(String[] ids) {
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
                // Each ID is resolved to a loaded entity before deletion. Missing IDs are skipped,
                // and a null array does nothing.
                PlanClearBill planClearBill = this.findById(ids[i]);
                if (planClearBill != null)
                    this.getHibernateTemplate().delete(planClearBill);
            }
        }
    }

	public void delete(List planClearBillDTOList) {
        // The DTOs are converted to new PlanClearBill instances, and every non-null one is
        // deleted.
        List pojo = PlatformTools.dto2pojo(planClearBillDTOList, new PlanClearBill(), false);
        if (pojo != null && pojo.size() > 0) {
            for (int i = 0; i < pojo.size(); i++) {
                PlanClearBill planClearBill = (PlanClearBill) pojo.get(i);
                if (planClearBill != null)
                    this.getHibernateTemplate().delete(planClearBill);
            }
        }
    }

	public void insert(PlanClearBill planClearBill) {
		// A generated ID is set only when the ID is null or empty.
		if (StringUtils.isEmpty(planClearBill.getId())) {
			planClearBill.setId(PayIDGenerator.generate());
		}
        super.save(planClearBill);
    }

	public void update(PlanClearBill planClearBill) {
       // The update goes through BaseDAO's update method rather than calling the HibernateTemplate
       // directly.
       super.update(planClearBill);
    }

	public void batchInsert(List planClearBillDTOList) {
		List pojo = PlatformTools.dto2pojo(planClearBillDTOList, new PlanClearBill(), false);
		// saveOrUpdateAll picks insert or update for each entity. No ID is generated here, unlike
		// insert.
		saveOrUpdateAll(pojo);
	}

	public void batchUpdate(List planClearBillDTOList) {
		List pojo = PlatformTools.dto2pojo(planClearBillDTOList, new PlanClearBill(), false);
		// merge copies each converted object's state onto the persistent instance with the same
		// ID, loading it if needed, instead of attaching the passed object. Because of this, an
		// instance with that ID already in the session does not cause a conflict.
		for(Iterator it = pojo.iterator();it.hasNext();){
			this.getHibernateTemplate().merge(it.next());
		}
	}

}
