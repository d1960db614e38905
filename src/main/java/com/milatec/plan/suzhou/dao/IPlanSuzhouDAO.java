/*
 * Declares data access for the Suzhou plan code: listing and counting rows from caller-supplied
 * SQL with optional paging, a relation lookup, and voucher updates on bill records.
 */
package com.milatec.plan.suzhou.dao;

import com.milatec.pf.util.FPaginationDTO;

import java.util.List;

public interface IPlanSuzhouDAO {
    public List loadelfBlanceBill(String sql, FPaginationDTO pageSet);

    public int loadSelfBlanceBillCount(String sql);

    public List getRelationMB(String relationID);

    public int updateBillInterface(String toctrlid, String remark, String id, String vouno);

    public int deleteBillInterface(String voucher_no);
}
