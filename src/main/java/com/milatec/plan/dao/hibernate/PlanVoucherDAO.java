/*
 * Reads plan-voucher rows from the vw_plan_voucher and vw_spare_plan_voucher views with SQL built
 * by hand, and writes PlanVoucher entities through the Hibernate template inherited from BaseDAO.
 * Query methods build a select from a WhereObject, which supplies the alias, the text placed after
 * the view name and a condition appended after "where 1=1". When an FPaginationDTO is given, the
 * base class's boxUpSql and boxUpParam wrap that SQL and its parameters for paging. Rows cast to
 * Map are copied into DTOs by PlatformTools. Write methods first turn DTO lists into PlanVoucher
 * entities with dto2pojo, then delete them or pass them to saveOrUpdateAll.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pay.domain.PayVoucherBillDTO;
import com.milatec.pay.domain.PayVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanVoucher;

import org.apache.commons.lang.StringUtils;

public class PlanVoucherDAO extends BaseDAO implements IPlanVoucherDAO
{
	/**
	 * Filled only through setGeneralDAO, so whoever builds this DAO must supply it; the field has
	 * the same name as its type.
	 */
	private GeneralDAO GeneralDAO;
	
	/**
	 * Returns null when no row has this id; otherwise only the first row's columns are copied into
	 * a new PlanVoucherDTO.
	 */
	public PlanVoucherDTO findDTOByid(String id)
	{
		StringBuffer sb = new StringBuffer("select * from vw_plan_voucher where id = ?");
		List list = findBySql(sb.toString(), new Object[] { id });
		if (list.size() == 0)
			return null;
		PlanVoucherDTO dto = new PlanVoucherDTO();
		PlatformTools.populate(dto, (Map) list.get(0));
		return dto;
	}	
	/**
	 * 
	 * 载入PlanVoucherDTO-SQL_SELECT
	 * 
	 * @param sql：sql语句
	 * @param parameter：参数
	 * @param pageSet：分页
	 * @return 集合
	 */
	public List loadPlanVoucherDTO(WhereObject sql, Object[] parameter, FPaginationDTO pageSet)
	{
		// Each raw row from loadPlanVoucherXml becomes one PlanVoucherDTO, keeping the same order
		// and count.
		List result = new ArrayList();
		List list = loadPlanVoucherXml(sql, parameter, pageSet);
		for (int i = 0; i < list.size(); i++)
		{
			PlanVoucherDTO dto = new PlanVoucherDTO();
			PlatformTools.populate(dto, (Map) list.get(i));
			result.add(dto);
		}
		return result;
	}

	/**
	 * 
	 * load PlanVoucherXml from vw_plan_voucher
	 * 
	 * @param sql
	 * @param parameter：参数
	 * @param pageSet：分页
	 * @return 集合
	 */
	public List loadPlanVoucherXml(WhereObject sql, Object[] parameter, FPaginationDTO pageSet)
	{
		String sQuery;
		Object[] para;
		// With paging, boxUpSql wraps the full ordered query and boxUpParam extends the
		// parameters, so the two must stay in step; without paging, the caller's parameters are
		// passed on unchanged.
		if (pageSet != null)
		{
			sQuery = boxUpSql(figureLoadPlanVoucherSql(sql));
			para = boxUpParam(parameter, pageSet);
		}
		else
		{
			sQuery = figureLoadPlanVoucherSql(sql);
			para = parameter;
		}
		return findBySql(sQuery, para);
	}

	private String figureLoadPlanVoucherSql(WhereObject where)
	{

		StringBuffer sb = new StringBuffer();
		// The alias placed before .* must be one that the getDetailAlias text brings in, or the
		// select is invalid.
		sb.append("select ").append(where.getAlias().trim()).append(".* from vw_plan_voucher ");
		if (where != null)
		{
			sb.append(where.getDetailAlias());
			// Example: with alias "p", detail alias "p" and special SQL " and p.en_code = ?", this
			// builds "select p.* from vw_plan_voucher p where 1=1 and p.en_code = ? order by
			// voucher_no". The special SQL must therefore be empty or begin with " and".
			sb.append(new StringBuffer().append(" where 1=1 ").append(where.getSpecialSql()).append(" order by voucher_no")
					.toString());
		}
		return sb.toString();
	}

	public int loadPlanVoucherCount(WhereObject where)
	{
		// Passes the same unpaged SQL as the list query, order by included, to loadRowsCount, so
		// the count covers all pages.
		String sql = figureLoadPlanVoucherSql(where);
		return loadRowsCount(sql);
	}

	
	public List loadPlanGroupVoucherXml(WhereObject sql, Object[] parameter, FPaginationDTO pageSet)
	{

		// Runs getSpecialSql as a whole statement rather than as a condition added to a built
		// select.
		return findBySql(sql.getSpecialSql());

	}
	/**
	 * 载入PlanVoucherXml (vw_spare_plan_voucher)
	 * @param where
	 * @param parameter
	 * @param pageSet
	 * @return 集合
	 */
	public List loadSparePlanVoucherXml(WhereObject where, Object[] parameter, FPaginationDTO pageSet)
	{
		String sQuery;
		Object[] para;
		if (pageSet != null)
		{
			sQuery = boxUpSql(figureLoadSparePlanVoucherSql(where));
			para = boxUpParam(parameter, pageSet);
		}
		else
		{
			sQuery = figureLoadSparePlanVoucherSql(where);
			para = parameter;
		}
		return findBySql(sQuery, para);
	}
	
	private String figureLoadSparePlanVoucherSql(WhereObject where)
	{
		// Selecting display.* means the detail alias text must bring in an alias named display;
		// distinct drops repeated rows, and results are sorted by en_code.
		StringBuffer sb = new StringBuffer("select distinct display.* from vw_spare_plan_voucher ");
		if (where != null)
		{
			sb.append(where.getDetailAlias());
			sb.append(new StringBuffer().append(" where 1=1 ").append(where.getSpecialSql()).append(" order by en_code")
					.toString());
		}
		return sb.toString();
	}
	public int loadSpecialCount(WhereObject where)
	{
		// Unlike loadPlanVoucherCount, counts over the special SQL taken as a whole query, the
		// same way loadPlanGroupVoucherXml uses it.
		return loadRowsCount(where.getSpecialSql());
	}

	public PlanVoucher findById(String id)
	{
		// HQL against the PlanVoucher entity's ID property, not SQL against the view; it returns
		// null when nothing matches.
		List result = getHibernateTemplate().find("from PlanVoucher where ID = ?", id);
		if (result.size() == 0)
			return null;
		return (PlanVoucher) result.get(0);
	}

	/**
	 * Ids with no matching row are skipped. Each id costs one lookup query and one delete.
	 */
	public void delete(String[] ids)
	{
		if (ids != null)
			for (int i = 0; i < ids.length; i++)
			{
				PlanVoucher planVoucher = findById(ids[i]);
				if (planVoucher != null)
					getHibernateTemplate().delete(planVoucher);
			}
	}

	public void delete(List planVoucherDTOList)
	{
		// The entities are built from the DTOs rather than loaded, so each delete relies on the
		// identifier copied over from its DTO.
		List pojo = PlatformTools.dto2pojo(planVoucherDTOList, new PlanVoucher(), false);
		if (pojo != null && pojo.size() > 0)
			for (int i = 0; i < pojo.size(); i++)
			{
				PlanVoucher planVoucher = (PlanVoucher) pojo.get(i);
				if (planVoucher != null)
					getHibernateTemplate().delete(planVoucher);
			}
	}

	public void insert(PlanVoucher planVoucher)
	{
		// A generated id is set only when the id is empty, so a caller may supply its own key.
		if (StringUtils.isEmpty(planVoucher.getId()))
			planVoucher.setId(PayIDGenerator.generate());
		super.save(planVoucher);
	}

	public void update(PlanVoucher planVoucher)
	{
		super.update(planVoucher);
	}

	public void batchInsert(List planVoucherDTOList)
	{
		List pojo = PlatformTools.dto2pojo(planVoucherDTOList, new PlanVoucher(), false);
		// saveOrUpdateAll lets Hibernate insert or update each entity, so batchInsert and
		// batchUpdate behave the same way.
		saveOrUpdateAll(pojo);
	}

	public void batchUpdate(List planVoucherDTOList)
	{
		List pojo = PlatformTools.dto2pojo(planVoucherDTOList, new PlanVoucher(), false);
		saveOrUpdateAll(pojo);
	}

	/**
	 * parameter must hold en_code then bap_code in that order. Each voucher is joined to its
	 * distinct gl_journal states and kept only where is_end is 0, is_valid is 1 and pk_code starts
	 * with 001002; a null result becomes an empty list.
	 */
	public List loadAvingVoucher(Object[] parameter){
		String sql = "select * from  vw_plan_voucher p,(select distinct vou_id, is_valid, is_end from gl_journal) g where " +
				"p.en_code = ? and p.bap_code = ?  and " +
				" g.vou_id = p.id and g.is_end = 0 and g.is_valid = 1 and p.pk_code like '001002%' ";
		List list =  findBySql(sql, parameter);
		if (list == null) return new ArrayList();
		List dtoList = new ArrayList();
		for (int i = 0; i < list.size(); i ++){
			PlanVoucherDTO planVoucherDto = new PlanVoucherDTO();
			PlatformTools.copyProperties(planVoucherDto,list.get(i));

			dtoList.add(planVoucherDto);
		}
		return dtoList;
	}
	
	//根据en_code查询未支付的有效支付令及其对应的支付令单
	public List loadAvingVoucher1(String en_code){
		
		// 转义单引号，避免拼接SQL被注入
		String safeEnCode = StringUtils.replace(en_code, "'", "''");
		
		// Builds SQL text with the escaped en_code in place of bind values. It selects valid
		// vouchers whose pay_date is null and whose pk_code starts with 001002.
		String sql = new StringBuffer().append("select * from vw_pay_voucher where " +
				"en_code = '").append(safeEnCode).append("' and pk_code like '001002%' and is_valid = 1   and pay_date is null" ).toString();
		
		// The bill query repeats the voucher filter as a subquery, so the bills returned are the
		// ones referenced by the vouchers selected above, and only valid bills are kept.
		String payVoucherBillSql = new StringBuffer().append("select * from vw_pay_voucher_bill where id in(select voucher_bill_id from vw_pay_voucher where " +
				"en_code = '").append(safeEnCode).append("' and pk_code like '001002%'  and is_valid = 1  and pay_date is null)and  " +
				" is_valid = 1 " ).toString();
		
		List list =  findBySql(sql);
		List payVoucherBillList = findBySql(payVoucherBillSql);
		List allList = new ArrayList();
		
		
		List dtoList = new ArrayList();
		List dtoPayVoucherBillList = new ArrayList();
		// Both slots are always added, even when empty, so callers can read index 0
		// (PayVoucherDTOs) and index 1 (PayVoucherBillDTOs).
		if (list != null){
			for (int i = 0; i < list.size(); i ++){
				PayVoucherDTO payVoucherDto = new PayVoucherDTO();
				PlatformTools.copyProperties(payVoucherDto,list.get(i));
				dtoList.add(payVoucherDto);
			}
		}
		allList.add(dtoList);
		if (payVoucherBillList != null){
			for (int i = 0; i < payVoucherBillList.size(); i ++){
				PayVoucherBillDTO payVoucherBillDto = new PayVoucherBillDTO();
				PlatformTools.copyProperties(payVoucherBillDto,payVoucherBillList.get(i));
				dtoPayVoucherBillList.add(payVoucherBillDto);
			}
		}
		allList.add(dtoPayVoucherBillList);
		
		return allList;
	}
	
	public int doBySql(String sql,Object[] obj){
		// Returns whatever int executeBySql reports for the statement.
		return executeBySql(sql, obj);
	}
	
	public List loadPlanDataBySql(String sql, Object[] params, Object object) {
		return findBySql( sql, params, object);
	}

	public GeneralDAO getGeneralDAO() {
		return GeneralDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		GeneralDAO = generalDAO;
	}



}
