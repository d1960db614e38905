/*
 * Reads and writes rows of the plan_bill_interface table. Both list queries build the same base
 * SQL from the WhereObject. loadPlanBillInterfaceXml pages it through boxUpSql and boxUpParam,
 * while loadPlanVoucherReceiptBill wraps it in its own rownum window. Writes pass entity lists
 * straight to HibernateTemplate.
 */
package com.milatec.plan.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;

import java.util.List;

public class PlanBillInterfaceDAO extends BaseDAO implements IPlanBillInterfaceDAO {
	
	/**
	 * The alias follows the table name and the special SQL follows where 1=1, so the special SQL
	 * can be any run of and clauses; a null where selects the whole table.
	 */
	private String figureImportPlanBillSql(WhereObject where){
		StringBuffer sb = new StringBuffer();
		sb.append("select * from plan_bill_interface ");
		if(where != null){
			sb.append(where.getAlias());
			sb.append(new StringBuffer()
				.append(" where 1=1 ")
				.append(where.getSpecialSql())
			.toString());
		}
		return sb.toString();
	}
	
	public List loadPlanBillInterfaceXml(WhereObject sql,
			CurrentUser user, Object[] parameter, FPaginationDTO pageSet){
		
		String sQuery = null;
		Object[] para = null;

		if (pageSet != null) {
			sQuery = boxUpSql(figureImportPlanBillSql(sql));
			para = boxUpParam(parameter, pageSet);
		} else {
			sQuery = figureImportPlanBillSql(sql);
			para = parameter;
		}

		return findBySql(sQuery, para);
	}
	
	public int loadPlanBillInterfaceCount(WhereObject where){
		String sql = figureImportPlanBillSql(where);

		return loadRowsCount(sql);
	}
	/**
	 * 批量插入数据
	 */
	public void batchInsert(List billPojo) {
		getHibernateTemplate().saveOrUpdateAll(billPojo);
	}
	/**
	 * 删除已倒入的数据
	 */
	public void delete(List pojoList) {
		for(int i = 0; i <pojoList.size(); i++){
			getHibernateTemplate().delete(pojoList.get(i));
		}
	}
	/**
	 * 票据收付
	 */
	public List loadPlanVoucherReceiptBill(WhereObject whereObj,
			FPaginationDTO pageSet, String dataType) {
		StringBuffer sb = new StringBuffer();
		sb.append("select * from plan_bill_interface ");
		if(whereObj != null){
			sb.append(whereObj.getAlias());
			sb.append(new StringBuffer()
				.append(" where 1=1 ")
				.append(whereObj.getSpecialSql())
			.toString());
		}
		
		// Page 0 is treated as page 1. Example with 20 rows per page: page 3 gives indexEnd 60 and
		// indexStart 40, so rows 41 to 60 are returned.
		int indexStart = pageSet.getCurrpage() == 0 ? 1 : pageSet.getCurrpage();
		int indexEnd = pageSet.getRows() * indexStart;
		indexStart = (indexStart - 1) * pageSet.getRows();
		
		// The inner rownum test caps the result at indexEnd, and the outer filter drops the first
		// indexStart rows; rownum is aliased as rownum_ so the outer query can compare it.
		return findBySql(
				new StringBuffer()
					.append("select * from (select row_.*, rownum rownum_ from (")
					.append(sb.toString())
					.append(" ) row_  where rownum <= ")
					.append(indexEnd)
					.append(") where rownum_ >")
					.append(indexStart).toString());
	}
}
