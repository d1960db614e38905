/*
 * Stores and reads PlanCzVoucher records while serving the shared voucher interface, which uses
 * PlanVoucherDTO. Reads run native SQL against the vw_plan_cz_voucher view and copy each row map
 * into a DTO. ID lookups, inserts, updates, deletes by ID and batch writes use the mapped
 * PlanCzVoucher entity through Hibernate.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanCzVoucher;

import org.apache.commons.lang.StringUtils;

public class PlanCzVoucherDAO  extends BaseDAO implements
        IPlanVoucherDAO {

    public PlanVoucherDTO findDTOByid(String id) {
		StringBuffer sb = new StringBuffer(
				"select * from vw_plan_cz_voucher where id = ?");
		// The id is bound positionally. An empty result returns null; otherwise the first row
		// fills a new DTO.
		List list = this.findBySql(sb.toString(),new Object[] { id });
		if (list.size() == 0) {
			return null;
		} else {
			PlanVoucherDTO dto = new PlanVoucherDTO();
			PlatformTools.populate(dto, (Map) list.get(0));
			return dto;
		}
    }

    public List loadPlanVoucherDTO(WhereObject sql, Object[] parameter, FPaginationDTO pageSet) {
		List result = new ArrayList();
		// Every row map returned by the raw query becomes one DTO, in the same order.
		List list = this.loadPlanVoucherXml(sql, parameter, pageSet);
		for (int i = 0; i < list.size(); i++) {
			PlanVoucherDTO dto = new PlanVoucherDTO();
			PlatformTools.populate(dto, (Map) list.get(i));
			result.add(dto);
		}
		return result;
    }

    // parameter and pageSet are not used by this query
    public List loadPlanVoucherXml(WhereObject sql, Object[] parameter, FPaginationDTO pageSet) {
		// The alias and the special SQL are appended after the view name, and where 1=1 lets the
		// special SQL open with and. Example: alias t and special SQL "and t.x = 'A'" give: select
		// * from vw_plan_cz_voucher t where 1=1 and t.x = 'A'. findBySql receives only the SQL, so
		// values must be written inline. A null sql selects every row of the view.
		StringBuffer sb = new StringBuffer("select * from vw_plan_cz_voucher ");
		if (sql != null) {
			sb.append(sql.getAlias());
			sb.append(" where 1=1 " + sql.getSpecialSql());
		}
		return this.findBySql(sb.toString());
    }

    public List loadPlanGroupVoucherXml(WhereObject sql, Object[] parameter, FPaginationDTO pageSet) {
        return null;
    }

    public int loadPlanVoucherCount(WhereObject where) {
        return 0;
    }

    public int loadSpecialCount(WhereObject where) {
        return 0;
    }

	public PlanCzVoucher findById(String id) {
        // This HQL lookup by ID returns the first match, or null when none exists.
        List result = this.getHibernateTemplate().find("from PlanCzVoucher where ID = ?", id);
        if (result.size() == 0) {
            return null;
        } else {
            return (PlanCzVoucher) result.get(0);
        }
    }

    public void delete(String[] ids) {
        if (ids != null) {
            for (int i = 0; i < ids.length; i++) {
            	// Each ID is loaded before deletion. Unknown IDs are skipped, and a null array
            	// does nothing.
            	PlanCzVoucher planCzVoucher = this.findById(ids[i]);
                if (planCzVoucher != null)
                    this.getHibernateTemplate().delete(planCzVoucher);
            }
        }
    }

    public void delete(List planVoucherDTOList) {
    }

    public void insert(PlanCzVoucher planCzVoucher) {
		// An ID is generated only when it is null or empty, so one supplied by the caller is kept.
		if (StringUtils.isEmpty(planCzVoucher.getId())) {
			planCzVoucher.setId(PayIDGenerator.generate());
		}
        super.save(planCzVoucher);
    }

    public void update(PlanCzVoucher planCzVoucher) {
        // HibernateTemplate.update reattaches the given instance as persistent and schedules an
        // update of its row.
        super.getHibernateTemplate().update(planCzVoucher);
    }

    public void batchInsert(List planVoucherDTOList) {
		// The DTOs are converted to PlanCzVoucher instances, and saveOrUpdateAll decides insert or
		// update for each. No ID is generated here.
		List pojo = PlatformTools.dto2pojo(planVoucherDTOList, new PlanCzVoucher(), false);
		saveOrUpdateAll(pojo);
    }

    public void batchUpdate(List planVoucherDTOList) {
		// This is the same conversion and saveOrUpdateAll path as batchInsert.
		List pojo = PlatformTools.dto2pojo(planVoucherDTOList, new PlanCzVoucher(), false);
		this.saveOrUpdateAll(pojo);
    }

	public List loadAvingVoucher(Object[] parameter) {
        return null;
	}

	public List loadAvingVoucher1(String en_code) {
        return null;
	}

	public List loadSparePlanVoucherXml(WhereObject where, Object[] parameter,
			FPaginationDTO pageSet) {
		return null;
	}

	public int doBySql(String sql, Object[] obj) {
		return 0;
	}

    public List loadPlanDataBySql(String sql, Object[] params, Object object) {
        return null;
    }

	public List loadPlanBudgetResult(WhereObject where,
			String[] eleCodes, Object plan) {
		return null;
	}

    public List loadNoOrPassBudgetCheckDTO(String sql, Object plan) {
        return null;
    }
}
