/*
 * Reads and writes agent bill records through Hibernate and plain SQL. Queries select from the
 * vw_plan_agent_bill view joined to plan_voucher, splicing in the WhereObject's aliases and
 * special SQL; PlatformTools.populate copies each row map into a PlanAgentBillDTO. Writes use the
 * mapped PlanAgentBill entity, and DTO lists are first converted by PlatformTools.dto2pojo.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.domain.PlanAgentBillDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanAgentBill;

import org.apache.commons.lang.StringUtils;

public class PlanAgentBillDAO extends BaseDAO implements IPlanAgentBillDAO {
	
	/**
	 * Returns null when no view row matches; otherwise only the first row fills the DTO.
	 */
	public PlanAgentBillDTO findDTOByid(String id){
		StringBuffer sb = new StringBuffer("select * from vw_plan_agent_bill where id = ?");
		
    	List list = findBySql(sb.toString(),new Object[]{id});
    	
    	if(list.size() == 0){
    		return null;
    	}
    	
    	PlanAgentBillDTO dto = new PlanAgentBillDTO();
    	PlatformTools.populate(dto, (Map)list.get(0));
    	
    	return dto;
	}
	
	/** 根据SQL，参数，分页信息，查询代签发票据表 */
	public List loadPlanAgentBillXml(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
		String sQuery = null;
		Object[] para = null;
    	// With a page set, the SQL goes through boxUpSql and the parameters through boxUpParam;
    	// without one, both reach findBySql unchanged.
    	if (pageSet != null) {
    		sQuery = boxUpSql(figurePlanAgentBillSql(sql));
    		para = boxUpParam(parameter, pageSet);
    	} else {
      	sQuery = figurePlanAgentBillSql(sql);
      	para = parameter;
    	}
    	return findBySql(sQuery, para);
	}

	/**
	 * Example with alias a and detail alias v: select distinct a.* from vw_plan_agent_bill
	 * a,plan_voucher v where a.id = v.agent_bill_id, then the special SQL, then order by bill_no.
	 * Any condition in the special SQL must start with and, because it follows the join directly.
	 * distinct keeps one row per bill when several vouchers reference it. A null where gives an
	 * empty string.
	 */
	private String figurePlanAgentBillSql(WhereObject where) {
		StringBuffer sb = new StringBuffer();
		if (where != null) {
      		sb.append("select distinct ").append(where.getAlias().trim())
      		.append(".* from vw_plan_agent_bill ")
      		.append(where.getAlias()).append(",plan_voucher ")
      		.append(where.getDetailAlias()).append(" where ")
        	.append(where.getAlias().trim()).append(".id = ")
        	.append(where.getDetailAlias().trim()).append(".agent_bill_id ")
        	.append(where.getSpecialSql())
        	.append(" order by bill_no");
		}

    	return sb.toString();
	}
	
	/** 查询记录条数 */
	public int loadPlanAgentBillCount(WhereObject where) {
		// Counts the same unpaged query that loadPlanAgentBillXml runs without a page set.
		String sql = figurePlanAgentBillSql(where);
		return loadRowsCount(sql);
  	}
	
	/** 特殊查询, where.specialSql */
	public int loadSpecialCount(WhereObject where){
		// Here the special SQL is counted on its own, so it must be a whole query, not a fragment.
		return this.loadRowsCount(where.getSpecialSql());
	}
	
	/** 根据SQL，参数，分页信息，查询代签发票据表 */
	public List loadPlanAgentBillDTO(WhereObject sql, Object[] parameter,
			FPaginationDTO pageSet) {
    	List result = new ArrayList();
    	List list = loadPlanAgentBillXml(sql, parameter, pageSet);
    	for(int i=0;i<list.size();i++){
    		PlanAgentBillDTO dto = new PlanAgentBillDTO();
    		PlatformTools.populate(dto, (Map)list.get(i));
    		result.add(dto);
    	}
    	return result;
	}
	
	public PlanAgentBill findById(String id){
		// HQL with one positional parameter; returns the first match, or null when there is none.
		List result = getHibernateTemplate().find("from PlanAgentBill where ID = ?", id);
		if(result.size() == 0){
			return null;
		}
		return (PlanAgentBill)result.get(0);
	}
	
	//删除
	public void delete(String[] ids) {
		// A null array does nothing; ids with no stored record are skipped.
		if(ids != null){
			for(int i=0;i<ids.length;i++){
				PlanAgentBill planAgentBill = this.findById(ids[i]);
				if(planAgentBill != null){
					getHibernateTemplate().delete(planAgentBill);
				}
			}
		}
		
	}
	
	//删除
	public void delete(List planAgentBillDTOList) {
		List pojo = PlatformTools.dto2pojo(planAgentBillDTOList,new PlanAgentBill(),false);
		if(pojo != null && pojo.size() > 0){
			for(int i=0;i<pojo.size();i++){
				PlanAgentBill planAgentBill = (PlanAgentBill)pojo.get(i);
				if(planAgentBill != null){
					getHibernateTemplate().delete(planAgentBill);
				}
			}
		}
	}
	//新增
	public void insert(PlanAgentBill planAgentBill) {
		
		// StringUtils.isEmpty is true only for null and the empty string, so an id made of spaces
		// is kept.
		if(StringUtils.isEmpty(planAgentBill.getId())){
			planAgentBill.setId(PayIDGenerator.generate());
		}
		super.save(planAgentBill);
		
	}
	//修改
	public void update(PlanAgentBill planAgentBill) {
		super.update(planAgentBill);		
	}
	
	// 批量新增
	public void batchInsert(List planAgentBillDTOList) {
		List pojo = PlatformTools.dto2pojo(planAgentBillDTOList,new PlanAgentBill(),false);
		saveOrUpdateAll(pojo);	
	}

	//批量修改
	public void batchUpdate(List planAgentBillDTOList) {
		List pojo = PlatformTools.dto2pojo(planAgentBillDTOList,new PlanAgentBill(),false);
		Iterator it = pojo.iterator();
		// merge copies each entity's state onto the session's persistent instance instead of
		// attaching the given object.
		while(it.hasNext()){
			getHibernateTemplate().merge(it.next());
		}	
	}

	
}
