/*
 * Implements the DAO on BaseDAO's helpers, building each statement as a string. Caller SQL runs as
 * given, or wrapped for paging when a pagination object is supplied. Other methods splice their
 * arguments into fixed plan_bill_interface or sys_relations statements after passing them through
 * escapeSql.
 */
package com.milatec.plan.suzhou.dao.hibernate;

import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.dao.BaseDAO;
import com.milatec.plan.suzhou.dao.IPlanSuzhouDAO;

import java.util.List;

public class PlanSuzhouDAO extends BaseDAO implements IPlanSuzhouDAO {
    private GeneralDAO GeneralDAO;

    public GeneralDAO getGeneralDAO() {
        return GeneralDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO) {
        GeneralDAO = generalDAO;
    }

    public List loadelfBlanceBill(String sql, FPaginationDTO pageSet){
        List list = null;

        String sQuery = sql;
        Object[] para = null;
        // Without paging, the SQL runs unchanged with no bind values. With paging, both the
        // statement and its parameters come from the BaseDAO helpers, so they are built as a pair.
        if(pageSet != null){
            sQuery = BaseDAO.boxUpSql(sql);
            para = BaseDAO.boxUpParam(null, pageSet);
        }

        list = this.findBySql(sQuery, para);

        return list;
    }

    public int loadSelfBlanceBillCount(String sql){
        return this.loadRowsCount(sql);
    }

    public List getRelationMB(String relationID){

        // relationID is escaped and quoted, and each returned row holds a primary and a secondary
        // element value.
        String sql = new StringBuffer()
                .append("select a.pri_ele_value, a.sec_ele_value  from sys_relations  a where a.relation_id='")
                .append(escapeSql(relationID))
                .append("'").toString();
        List list=findBySql(sql);
        return list;
    }

    public int updateBillInterface(String toctrlid, String remark,
				   String id, String vouno ){
        // Sets remark, toctrlid and voucher_no on the row whose id matches, and returns
        // executeBySql's result.
        String sql = new StringBuffer()
                .append("update plan_bill_interface set remark='")
                .append(escapeSql(remark)).append("', ")
                .append("toctrlid='").append(escapeSql(toctrlid)).append("',")
                .append("voucher_no='").append(escapeSql(vouno)).append("' ")
                .append("where id ='")
                .append(escapeSql(id)).append("' ")
                .toString();

        return executeBySql(sql);
    }

    // voucher_no is an already formatted list for the IN clause
    public int deleteBillInterface(String voucher_no){

        // Rows are kept and only toctrlid and voucher_no are cleared. The list goes in without
        // escaping, so the caller supplies each value quoted, for example 'V1','V2'.
        String sql = new StringBuffer()
                .append("update plan_bill_interface set  toctrlid= null , voucher_no=null ")
                .append("where voucher_no in(").append(voucher_no).append(") ")
                .toString();
        return executeBySql(sql);
    }

    // Doubles single quotes so a value cannot leave its SQL string literal
    private static String escapeSql(String value){
        if(value == null){
            return null;
        }
        // Example: it's becomes it''s, which SQL reads back as it's inside the quotes.
        return value.replaceAll("'", "''");
    }

}
