/*
 * Declares access to bill interface rows: a query filtered by a where object and the current user
 * with optional paging, a count, batch insert and delete of entity lists, and a paged query that
 * also takes a data type string.
 */
package com.milatec.plan.dao;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.util.WhereObject;

import java.util.List;

public interface IPlanBillInterfaceDAO {
	/**
	 * 从银行流水倒入票据
	 */
	public List loadPlanBillInterfaceXml(WhereObject sql,
			CurrentUser user, Object[] parameter, FPaginationDTO pageSet);

	public int loadPlanBillInterfaceCount(WhereObject where);
	/**
	 * 批量插入数据
	 */
	public void batchInsert(List billPojo);
	/**
	 * 删除已倒入的数据
	 */
	public void delete(List pojoList);
	/**
	 * 票据收付
	 */
	public List loadPlanVoucherReceiptBill(WhereObject whereObj, FPaginationDTO pageSet,
			String dataType);
}
