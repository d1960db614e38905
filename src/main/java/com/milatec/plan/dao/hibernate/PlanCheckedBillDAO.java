/*
 * Reads and writes checked-bill records. Reads run native SQL against the vw_plan_checked_bill
 * view and copy each row map into a PlanCheckedBillDTO. ID lookups, inserts, updates and deletes
 * work on the mapped PlanCheckedBill entity through Hibernate. The list, paged and count methods
 * all take their SQL from one private builder, so they filter the same rows. The paged path wraps
 * that SQL and its parameters with pagination helpers inherited from BaseDAO.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.domain.PlanCheckedBillDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanCheckedBill;

import org.apache.commons.lang.StringUtils;

public class PlanCheckedBillDAO extends BaseDAO implements
		IPlanCheckedBillDAO {

	public PlanCheckedBillDTO findDTOByid(String id) {
		StringBuffer sb = new StringBuffer(
				"select * from vw_plan_checked_bill where id = ?");
		// The id is bound as the only positional parameter. An empty result gives null; otherwise
		// the first row map is copied into a new DTO.
		List list = this.findBySql(sb.toString(),new Object[] { id });
		if (list.size() == 0) {
			return null;
		} else {
			PlanCheckedBillDTO dto = new PlanCheckedBillDTO();
			PlatformTools.populate(dto, (Map) list.get(0));
			return dto;
		}
	}

	public List loadPlanCheckedBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
		List result = new ArrayList();
		// Each raw row is a column map, and it becomes one DTO at the same position in the result.
		List list = this.loadPlanCheckedBillXml(sql, parameter, pageSet);
		for (int i = 0; i < list.size(); i++) {
			PlanCheckedBillDTO dto = new PlanCheckedBillDTO();
			PlatformTools.populate(dto, (Map) list.get(i));
			result.add(dto);
		}
		return result;
	}

	public List loadPlanCheckedBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
		String sQuery = null;
		Object[] para = null;
		// 带分页
		if (pageSet != null) {
			sQuery = boxUpSql(figurePlanCheckedBillSql(sql));
			para = boxUpParam(parameter, pageSet);
		} else {
			sQuery = figurePlanCheckedBillSql(sql);
			para = parameter;
		}
		return findBySql(sQuery, para);
	}

	/**
	 * The view is joined to plan_voucher on checked_bill_id, and the caller's special SQL is
	 * appended straight after the join condition, so it must begin with a connector such as and.
	 * Example: alias b, detail alias v and special SQL "and v.x = ?" give: select distinct b.*
	 * from vw_plan_checked_bill b,plan_voucher v where b.id = v.checked_bill_id and v.x = ? order
	 * by bill_no. The distinct keyword collapses the repeats caused by a bill having several
	 * matching vouchers. A null where gives an empty string.
	 */
	private String figurePlanCheckedBillSql(WhereObject where) {
		StringBuffer sb = new StringBuffer();
		if (where != null) {
			sb.append("select distinct " + where.getAlias().trim() + ".* ");
			sb.append("from vw_plan_checked_bill " + where.getAlias());
			sb.append(",plan_voucher " + where.getDetailAlias() + " ");
			sb.append("where " + where.getAlias().trim() + ".id = " + 
							where.getDetailAlias().trim() 
					+ ".checked_bill_id ");
			sb.append(where.getSpecialSql());
			sb.append(" order by bill_no");
		}
		return sb.toString();
	}

	public int loadPlanCheckedBillCount(WhereObject where) {
		// This counts the same unpaged query that the list methods run, so the total matches the
		// full result.
		String sql = this.figurePlanCheckedBillSql(where);
		return loadRowsCount(sql);
	}

	public int loadSpecialCount(WhereObject where) {
		// The special SQL alone is the statement counted here, so it must be a complete query
		// rather than a clause. A null where throws NullPointerException.
		return loadRowsCount(where.getSpecialSql());
	}

	public PlanCheckedBill findById(String id) {
		List result = this.getHibernateTemplate().find(
				"from PlanCheckedBill where ID = ?", id);
		if (result.size() == 0) {
			return null;
		} else {
			return (PlanCheckedBill) result.get(0);
		}
	}

	public void delete(String[] ids) {
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				// Each ID is looked up first, so only existing rows are deleted. Unknown IDs are
				// skipped, and a null array does nothing.
				PlanCheckedBill planCheckedBill = this.findById(ids[i]);
				if (planCheckedBill != null)
					this.getHibernateTemplate().delete(planCheckedBill);
			}
		}
	}

	public void delete(List payCheckedBillDTOList) {
		// The DTOs are turned into new PlanCheckedBill instances before deletion, and null entries
		// in the converted list are skipped.
		List pojo = PlatformTools.dto2pojo(payCheckedBillDTOList,
				new PlanCheckedBill(), false);
		if (pojo != null && pojo.size() > 0) {
			for (int i = 0; i < pojo.size(); i++) {
				PlanCheckedBill planCheckedBill = (PlanCheckedBill) pojo.get(i);
				if (planCheckedBill != null)
					this.getHibernateTemplate().delete(planCheckedBill);
			}
		}
	}

	public void insert(PlanCheckedBill planCheckedBill) {
		// An ID is generated only when the current one is null or empty, so an ID set by the
		// caller is kept.
		if ( StringUtils.isEmpty(planCheckedBill
				.getId())) {
			planCheckedBill.setId(PayIDGenerator.generate());
		}
		super.save(planCheckedBill);
	}

	public void update(PlanCheckedBill planCheckedBill) {
		this.getHibernateTemplate().update(planCheckedBill);

	}

	public void batchInsert(List billDTOList) {
		// saveOrUpdateAll lets Hibernate decide insert or update for each entity. Unlike insert,
		// this method generates no IDs.
		List pojo = PlatformTools.dto2pojo(billDTOList,
				new PlanCheckedBill(), false);
		super.saveOrUpdateAll(pojo);
	}

	public void batchUpdate(List billDTOList) {
		List pojo = PlatformTools.dto2pojo(billDTOList,
				new PlanCheckedBill(), false);
		// This uses the same conversion and saveOrUpdateAll call as batchInsert, so the two
		// methods behave alike.
		this.saveOrUpdateAll(pojo);
	}

}
