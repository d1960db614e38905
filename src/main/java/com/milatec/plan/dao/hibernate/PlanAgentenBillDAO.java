/*
 * Reads and writes agenten bill records through Hibernate and plain SQL. Queries join the
 * vw_plan_agenten_bill view to plan_voucher with the WhereObject's aliases and special SQL spliced
 * in, and PlatformTools.populate copies each row map into a PlanAgentenBillDTO. Writes use the
 * mapped PlanAgentenBill entity, and DTO lists are first converted by PlatformTools.dto2pojo.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentenBillDAO;
import com.milatec.plan.domain.PlanAgentenBillDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanAgentenBill;

import org.apache.commons.lang.StringUtils;

public class PlanAgentenBillDAO extends BaseDAO implements IPlanAgentenBillDAO {

/**
 * Returns null when no view row matches; otherwise only the first row fills the DTO.
 */
public PlanAgentenBillDTO findDTOByid(String id){
		
		StringBuffer sb = new StringBuffer("select * from vw_plan_agenten_bill where id = ?");
		
    	List list = findBySql(sb.toString(),new Object[]{id});
    	
    	if(list.size() == 0){
    		return null;
    	}
    	
    	PlanAgentenBillDTO dto = new PlanAgentenBillDTO();
    	PlatformTools.populate(dto, (Map)list.get(0));
    	
    	return dto;
}
	
	/** 根据SQL条件，查询代签发票据表 */
	public List loadPlanAgentenBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
    	List result = new ArrayList();
    	List list = loadPlanAgentenBillXml(sql, parameter, pageSet);
    	for(int i=0;i<list.size();i++){
    		PlanAgentenBillDTO dto = new PlanAgentenBillDTO();
    		PlatformTools.populate(dto, (Map)list.get(i));
    		result.add(dto);
    	}
    	return result;
	}
	
	/** 根据SQL条件，查询代签发票据表（不使用参数和分页信息） */
		public List loadPlanAgentenBillXml(WhereObject where, Object[] parameter,
				FPaginationDTO pageSet) {
	    	// The query text comes only from the where object; a null where sends an empty string
	    	// to findBySql.
	    	return findBySql(where != null ? figurePlanAgentenBillSql2(where) : "");
		}
	
	
	private String figurePlanAgentenBillSql(WhereObject where) {
		StringBuffer sb = new StringBuffer("select * from vw_plan_agenten_bill ");
		if (where != null) {
      sb.append(where.getDetailAlias());
      sb.append(new StringBuffer()
        .append(" where 1=1 ")
        .append(where.getSpecialSql()).toString());
    }

    return sb.toString();
	}

/** 查询记录条数 */
	public int loadPlanAgentenBillCount(WhereObject where) {
		// With a null where this counts every row of the view, because figurePlanAgentenBillSql2
		// then returns the bare select.
		String sql = figurePlanAgentenBillSql2(where);
		return loadRowsCount(sql);
  	}
	
	/**
	 * Example with alias a and detail alias v: select distinct a.* from vw_plan_agenten_bill
	 * a,plan_voucher v where a.id = v.agenten_bill_id, followed by the special SQL, with no
	 * ordering. distinct keeps one row per bill when several vouchers reference it.
	 */
	private String figurePlanAgentenBillSql2(WhereObject where) {
		StringBuffer sb = new StringBuffer("select * from vw_plan_agenten_bill ");
		if (where != null) {
      sb = new StringBuffer("select distinct ").append(where.getAlias().trim())
        .append(".* from vw_plan_agenten_bill ")
        .append(where.getAlias()).append(",plan_voucher ")
        .append(where.getDetailAlias()).append(" where ")
        .append(where.getAlias().trim()).append(".id = ")
        .append(where.getDetailAlias().trim()).append(".agenten_bill_id ")
        .append(where.getSpecialSql());
    }

    return sb.toString();
	}
	
	
	public PlanAgentenBill findById(String id){
		
		// HQL with one positional parameter; returns the first match, or null when there is none.
		List result = getHibernateTemplate().find("from PlanAgentenBill where ID = ?", id);
		if(result.size() == 0){
			return null;
		}
		return (PlanAgentenBill)result.get(0);
	}
	
	//删除
	public void delete(String[] ids) {
		
		// A null array does nothing; ids with no stored record are skipped.
		if(ids != null){
			for(int i=0;i<ids.length;i++){
				PlanAgentenBill planAgentenBill = this.findById(ids[i]);
				if(planAgentenBill != null){
					getHibernateTemplate().delete(planAgentenBill);
				}
			}
		}
		
	}
	
	//删除
	public void delete(List planAgentenBillDTOList) {
		
		// Converted entities that come back null are skipped.
		List pojo = PlatformTools.dto2pojo(planAgentenBillDTOList,new PlanAgentenBill(),false);
		if(pojo != null && pojo.size() > 0){
			for(int i=0;i<pojo.size();i++){
				PlanAgentenBill planAgentenBill = (PlanAgentenBill)pojo.get(i);
				if(planAgentenBill != null){
					getHibernateTemplate().delete(planAgentenBill);
				}
			}
		}
		
	}
	//新增
	public void insert(PlanAgentenBill planAgentenBill) {
		
		// A generated id is set only when the id is null or empty.
		if(StringUtils.isEmpty(planAgentenBill.getId())){
			planAgentenBill.setId(PayIDGenerator.generate());
		}
		super.save(planAgentenBill);
		
	}
	//修改
	public void update(PlanAgentenBill planAgentenBill) {
		
		super.update(planAgentenBill);
		
	}
	
	//批量新增
	public void batchInsert(List planAgentenBillDTOList){
		// No id is generated here, unlike in insert; the converted entities go straight to
		// saveOrUpdateAll.
		List pojo = PlatformTools.dto2pojo(planAgentenBillDTOList,new PlanAgentenBill(),false);
		
		saveOrUpdateAll(pojo);
	}

	//批量修改
	public void batchUpdate(List planAgentenBillDTOList){
		// Takes the same saveOrUpdateAll path as batchInsert.
		List pojo = PlatformTools.dto2pojo(planAgentenBillDTOList,new PlanAgentenBill(),false);
		
		saveOrUpdateAll(pojo);
	}
	
}
