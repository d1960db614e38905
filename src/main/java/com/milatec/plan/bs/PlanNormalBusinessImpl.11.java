package com.milatec.plan.bs;

import com.milatec.pay.centerpay.dao.IPayEnVoucherDAO;
import com.milatec.pay.centerpay.dao.IPayVoucherDAO;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanGovBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

    private IVoucherService voucher;//凭单服务

    private IDataRight dataRight;

    private IPlanVoucherDAO planVoucherDAO;

    private IPayVoucherDAO payVoucherDAO;

    private IPayEnVoucherDAO payEnVoucherDAO;

    private IPlanGovBillDAO planGovBillDAO;

    private IPlanCheckedBillDAO planCheckedBillDAO;

    private GeneralDAO generalDAO;

    public boolean doCheckGovBillVoucher1(List govBillList, CurrentUser user) {
        if (doCheckBillVoucher(govBillList, user, "gov_bill_id")) {
            List checkedBillList = new ArrayList();
            List allPlanVoucher = new ArrayList();
            for (int i = 0; i < govBillList.size(); i++) {
                PlanGovBillDTO govBillDTO = (PlanGovBillDTO) govBillList.get(i);
                PlanCheckedBillDTO checkedBillDTO = new PlanCheckedBillDTO();
                try {
                    BeanUtils.copyProperties(checkedBillDTO, govBillDTO);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                //复制过来的id与原单据相同，所以需要重新生成
                String checkedBillID = PayIDGenerator.generate();
                checkedBillDTO.setId(checkedBillID);
                checkedBillList.add(checkedBillDTO);
                String billID = govBillDTO.getId();
                List tempDetail = govBillDTO.getDetails();
                if (tempDetail != null && tempDetail.size() > 0) {
                    for (int j = 0; j < tempDetail.size(); j++) {
                        PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) tempDetail.get(j);
                        planVoucherDTO.setChecked_bill_id(checkedBillID);
                        allPlanVoucher.add(planVoucherDTO);
                    }
                } else {
                    WhereObject where = new WhereObject();
                    where.and("gov_bill_id", "=", new StringBuffer().append("'").append(escapeQuotes(billID)).append("'").toString());
                    where.setSpecialSql(where.toString());
                    tempDetail = planVoucherDAO.loadPlanVoucherDTO(where, null, null);
                    if (tempDetail != null && tempDetail.size() > 0) {
                        for (int j = 0; j < tempDetail.size(); j++) {
                            PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) tempDetail.get(j);
                            planVoucherDTO.setChecked_bill_id(checkedBillID);
                            allPlanVoucher.add(planVoucherDTO);
                        }
                    } else {
                        throw new PlanException(new StringBuffer().append(billID).append("没有找到对应的明细！").toString());
                    }
                }
            }
            //以上处理完成后，保存勾对单、政府单据及计划明细
            planCheckedBillDAO.batchInsert(checkedBillList);
            planGovBillDAO.batchSaveOrUpdate(govBillList);
            planVoucherDAO.batchUpdate(allPlanVoucher);
            return true;
        } else {
            return false;
        }
    }

    public List loadPlanGovTrans(CurrentUser user, WhereObject where, FPaginationDTO pageSet, String flag) {
        StringBuffer sqlBuf = new StringBuffer(1000);
        sqlBuf.append("select * from plan_gov_sz_trans ");
        if (where != null) {
            sqlBuf.append(where.getAlias());
            where.and("flag", "=", flag);
            try {
                //权限设置
                where.setSpecialSql(new StringBuffer().append(where.getSpecialSql()).append(dataRight.getSqlBusiRightNoCCID(user.getUserId(), user.getRoleId(), where.getAlias())).toString());
                sqlBuf.append(new StringBuffer().append(" where 1=1 ").append(where.getSpecialSql()).append(where.toString()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        StringBuffer finalSql = new StringBuffer("select * from (select row_.*, rownum rownum_ from (");
        finalSql.append(sqlBuf);

        int currentPage = 1;
        if (pageSet != null) {
            currentPage = pageSet.getCurrpage() == 0 ? 1 : pageSet.getCurrpage();
        }
        finalSql.append(new StringBuffer().append(") row_ where rownum <= ").append(currentPage * pageSet.getPagecount()).append(") where rownum_ > ").append(((currentPage - 1) * pageSet.getPagecount())).toString());
        return generalDAO.findBySql(finalSql.toString());
    }

    public int loadPlanGovTransCount(CurrentUser user, WhereObject where, FPaginationDTO pageSet, String flag) {
        StringBuffer sqlBuf = new StringBuffer(1000);
        sqlBuf.append("select count(1) as result from plan_gov_sz_trans ");
        if (where != null) {
            sqlBuf.append(where.getAlias());
            where.and("flag", "=", flag);
            try {
                //权限设置
                where.setSpecialSql(new StringBuffer().append(where.getSpecialSql()).append(dataRight.getSqlBusiRightNoCCID(user.getUserId(), user.getRoleId(), where.getAlias())).toString());
                sqlBuf.append(new StringBuffer().append(" where 1=1 ").append(where.getSpecialSql()).append(where.toString()).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List list = generalDAO.findBySql(sqlBuf.toString());
        int result = 0;
        if (list != null && list.size() != 0) {
            String value = (String) ((XMLData) list.get(0)).getSubObject("result");
            if (value != null && value.length() != 0 && !value.equals("null")) {
                result = Integer.parseInt(value);
            } else {
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 查询政府指定结转单位信息状态
     * @param newParam
     * @return
     */
    public List loadPlanGovTransStatInfo(boolean newParam) {
        List resultList = new ArrayList();
        String sql = "select count(1) as sum,flag from plan_gov_sz_trans group by flag";
        List list = generalDAO.findBySql(sql);

        for (int i = 0; i < list.size(); i++) {

            FWFLogDTO dto = new FWFLogDTO();
            XMLData data = (XMLData) list.get(i);

            if (data.getSubObject("sum") != null) {
                dto.setNum((String) data.getSubObject("sum"));
            }

            if (data.getSubObject("sum") == null) {
                return new ArrayList();
            }

            if (data.getSubObject("flag").toString().equals("0")) {
                if (newParam) {
                    continue;
                } else {
                    dto.setStatus_code("001");
                }
            } else if (data.getSubObject("flag").toString().equals("1")) {
                if (newParam) {
                    dto.setStatus_code("001");
                } else {
                    dto.setStatus_code("002");
                }
            } else if (data.getSubObject("flag").toString().equals("2")) {
                if (newParam) {
                    dto.setStatus_code("002");
                } else {
                    continue;
                }
            }
            resultList.add(dto);
        }
        return resultList;
    }

    public IPayVoucherDAO getPayVoucherDAO() {
        return payVoucherDAO;
    }

    /**
     * 政府结转单位维护
     */
    public boolean doFixPlanGovTrans(XMLData data, CurrentUser user) {
        if (data == null) {
            return false;
        }
        PlanVoucherDTO dto = new PlanVoucherDTO();//放入新的对象进行操作
        PlatformTools.populate(dto, data);
        dto.setSet_month(DateHandler.getCurrentMonth());
        //补全gp_barn的内容
        List listEle = null;
        if (dto.getGpbarn_code() != null) {
            String sqlStr = new StringBuffer().append("select id from gp_barn where barn_no ='").append(escapeQuotes(dto.getGpbarn_code())).append("'").toString();
            listEle = generalDAO.findBySql(sqlStr);
            if (listEle != null && listEle.size() != 0) {
                dto.setGpbarn_id((String) ((XMLData) listEle.get(0)).getSubObject("id"));
            } else {
                throw new PlanException("gpbarn要素没有查到。");
            }
        } else {
            throw new PlanException("采购合同要素维护失败，请检查数据是否完备。");
        }

        String entityid = PayIDGenerator.generate();
        dto.setId(entityid);

        List newPlanVoucher = new ArrayList();
        newPlanVoucher.add(dto);
        boolean reason = insertPlanVoucherSlef(newPlanVoucher, user, "001", false); //保存数据
        if (!reason) {
            return reason;
        }
        StringBuffer sql = new StringBuffer(new StringBuffer().append("update plan_gov_sz_trans set flag = 2 , plan_voucher_id = '").append(escapeQuotes(entityid)).append("'").append("where id ='").append(escapeQuotes(data.getSubObject("id"))).append("'").toString());

        generalDAO.executeBySql(sql.toString());
        return true;
    }

    /***
     *    根据政府传递的数据对计划进行撤销勾对操作。
     *    只需要修改政府传递数据的标记和删除计划数据中checked_bill_id为空的记录即可。
     */
    public boolean doCancelFixPlanGovTrans(List dataList, CurrentUser user) {
        if (dataList == null || dataList.size() == 0) {
            return false;
        }
        String inSql = "";
        String inSql2 = "";
        //获取构造批量需要删除的主键id，用以删除计划数据和修改政府传递数据。
        for (int i = 0; i < dataList.size(); i++) {
            XMLData data = (XMLData) dataList.get(i);
            inSql2 = new StringBuffer().append(inSql2).append("'").append(escapeQuotes(data.getSubObject("plan_voucher_id"))).append("',").toString();
            inSql = new StringBuffer().append(inSql).append("'").append(escapeQuotes(data.getSubObject("id"))).append("',").toString();
        }
        inSql = inSql.substring(0, inSql.length() - 1);
        inSql2 = inSql2.substring(0, inSql2.length() - 1);
        //获取计划数据信息
        List toDeleteList = new ArrayList();
        List planVoucher = generalDAO.findBySql(new StringBuffer().append("select * from plan_voucher where id in(").append(inSql2).append(")").toString());

        if (planVoucher != null && planVoucher.size() != 0) {
            for (int i = 0; i < planVoucher.size(); i++) {
                XMLData data = (XMLData) planVoucher.get(i);
                PlanVoucherDTO dto = new PlanVoucherDTO();
                PlatformTools.populate(dto, data);
                if (dto.getChecked_bill_id() == null || dto.getChecked_bill_id().length() == 0) { //if not checked bill ,do remove it
                    toDeleteList.add(dto);
                } else {
                    throw new PlanException("已勾对信息对应的计划数据已经批复，撤销勾对失败！");
                }
            }
            if (toDeleteList.size() != 0) {
                try {
                    voucher.deleteBatch(toDeleteList);
                } catch (Exception e) {
                    throw new PlanException("对应计划删除失败，撤销操作失败。");
                }
                planVoucherDAO.delete(toDeleteList);
            }
            //修改政府传递数据的标记为1
            String sqlStr = new StringBuffer().append("update plan_gov_sz_trans set flag = 1 where id in(").append(inSql).append(")").toString();
            generalDAO.executeBySql(sqlStr);
        } else {
            throw new PlanException("根据提供的信息没有查到计划数据，无法撤销勾对。");
        }
        return true;
    }

    /**
     * 政府对勾结转单位进行确认审核，通过后插入gp_barn数据。
     *
     * @param xmlList
     * @param flag
     * @return
     */
    public boolean doConfirmGovTrans(List xmlList, int flag) {
        String inSql = "";
        for (int i = 0; i < xmlList.size(); i++) {
            XMLData data = (XMLData) xmlList.get(i);
            inSql = new StringBuffer().append(inSql).append("'").append(escapeQuotes(data.getSubObject("voucher_no"))).append("',").toString();
            if (data.getSubObject("project_no") != null && data.getSubObject("project_name") != null) {
                int count = generalDAO.executeBySql(new StringBuffer().append("select 1 from gp_barn where barn_no ='").append(escapeQuotes(data.getSubObject("project_no"))).append("' and barn_name = '").append(escapeQuotes(data.getSubObject("project_name"))).append("'").toString());
                boolean isExistNO = existsPro_noPLGovTrans(data);
                if (isExistNO) {
                    throw new PlanException(new StringBuffer().append("采购项目编号[").append(data.getSubObject("project_no")).append("]已存在，请输入新的项目编号！").toString());
                }
                if (count == 0) {//insert data to gp_barn
                    String id = PayIDGenerator.generate();
                    String sqlStr = new StringBuffer().append("insert into gp_barn (id,barn_no,barn_name) values('").append(escapeQuotes(id)).append("','").append(escapeQuotes(data.getSubObject("project_no"))).append("','").append(escapeQuotes(data.getSubObject("project_name"))).append("')").toString();
                    generalDAO.executeBySql(sqlStr);
                }
            } else {
                throw new PlanException("采购合同要素维护失败，请检查数据是否完备。");
            }

        }
        if (inSql.length() > 1) {
            inSql = inSql.substring(0, inSql.length() - 1);
        } else {
            return false;
        }
        StringBuffer sql = new StringBuffer(new StringBuffer().append("update plan_gov_sz_trans set flag = ").append(flag).append(" where voucher_no in (").append(inSql).append(")").toString());
        generalDAO.executeBySql(sql.toString());
        return true;
    }

    public void setPayVoucherDAO(IPayVoucherDAO payVoucherDAO) {
        this.payVoucherDAO = payVoucherDAO;
    }

    /**
     * 保存省级单位传递过来的信息
     *
     * @param dataList
     * @param user
     * @return
     */
    public boolean insertPlanGovTrans(List dataList, CurrentUser user) {
        if (dataList == null) {
            return false;
        }
        StringBuffer sql = new StringBuffer("insert into plan_gov_sz_trans ");
        StringBuffer field = new StringBuffer("(id , ");
        StringBuffer values = new StringBuffer(new StringBuffer().append(" values ( '").append(PayIDGenerator.generate()).append("',").toString());
        for (int i = 0; i < 1; i++) {
            XMLData data = (XMLData) dataList.get(i);
            data.put("flag", "0");
            //水印设置
            String srcid = null;
            try {
                srcid = dataRight.getRcid(data);
            } catch (Exception ee) {
                throw new DataRightException(new StringBuffer().append(user.getOperationName()).append("功能未能取得rcid,要素值为:").toString());
            }
            if (srcid == null) {
                throw new DataRightException(new StringBuffer().append(user.getOperationName()).append("功能未能取得rcid,要素值为:").toString());
            } else {
                data.put("rcid", srcid);
            }
            String[] keys = {"voucher_no", "mk_code", "project_no",
                    "project_name", "input_money", "plan_money",
                    "final_money", "en_code", "bs_code",
                    "mb_code", "target_en", "remark", "flag",
                    "rcid", "en_id", "en_name", "mk_name", "mk_id",
                    "bs_id", "bs_name", "mb_id", "mb_name"};

            for (int j = 0; j < keys.length; j++) {
                String strKey = keys[j];
                //添加字段名
                field.append(strKey).append(",");
                //添加字段值
                if (data.getSubObject(strKey) == null) {
                    values.append("'',");
                } else if (((data.getSubObject(strKey)) instanceof String)) {
                    values.append(new StringBuffer().append("'").append(escapeQuotes(data.getSubObject(strKey))).toString()).append("',");
                } else {
                    values.append(data.getSubObject(strKey)).append(",");
                }
            }
            sql.append(field.deleteCharAt(field.length() - 1).append(")"));
            sql.append(values.deleteCharAt(values.length() - 1));
            sql.append(")");
            try {
                //验证是否已存在。
                int no = generalDAO.executeBySql(new StringBuffer().append("select * from plan_gov_sz_trans where voucher_no ='").append(escapeQuotes(data.getSubObject("voucher_no"))).append("'").toString());
                if (no > 0) {
                    throw new PlanException("流水号在数据库记录中有重复，请核查后重新录入。");
                }
                generalDAO.executeBySql(sql.toString());
            } catch (Exception e) {
                throw new PlanException(e.getMessage());
            }
        }
        return true;
    }

    public boolean ModifyPlanGovTrans(List dataList, CurrentUser user) {
        int result = 0;
        if (dataList == null) {
            return false;
        }
        for (int i = 0; i < 1; i++) {
            StringBuffer sql = new StringBuffer("update plan_gov_sz_trans ");
            StringBuffer field = new StringBuffer(" set ");
            XMLData data = (XMLData) dataList.get(i);
            String srcid = null;
            try {
                srcid = dataRight.getRcid(data);
            } catch (Exception ee) {
                throw new DataRightException(new StringBuffer().append(user.getOperationName()).append("功能未能取得rcid,要素值为:").toString());
            }
            if (srcid == null) {
                throw new DataRightException(new StringBuffer().append(user.getOperationName()).append("功能未能取得rcid,要素值为:").toString());
            } else {
                data.put("rcid", srcid);
            }

            String[] keys = {"voucher_no", "mk_code", "project_no",
                    "project_name", "en_code", "bs_code",
                    "mb_code", "target_en", "remark", "flag",
                    "rcid", "en_id", "en_name", "mk_name", "mk_id",
                    "bs_id", "bs_name", "mb_id", "mb_name"};

            //金额部分
            field.append(" plan_money = ").append(numberLiteral(data.getSubObject("plan_money")));
            field.append(", input_money = ").append(numberLiteral(data.getSubObject("input_money")));
            field.append(", final_money = ").append(new StringBuffer().append(numberLiteral(data.getSubObject("final_money"))).append(",").toString());

            for (int j = 0; j < keys.length; j++) {
                String strKey = keys[j];
                //添加字段的值
                field.append(" ").append(strKey).append(" = ").append("'").append(new StringBuffer().append(escapeQuotes(data.getSubObject(strKey))).append("',").toString());
            }
            sql.append(field);
            sql = sql.deleteCharAt(sql.length() - 1);
            sql.append(" where id =");
            sql.append(new StringBuffer().append("'").append(escapeQuotes(data.getSubObject("id"))).append("'").toString());
            try {
                result = generalDAO.executeBySql(sql.toString());
            } catch (Exception e) {
                throw new PlanException(e.getMessage());
            }
        }
        return true;
    }

    /**
     * 根据流水号删除政府传递的数据
     *
     * @param dataList
     * @param user
     * @return
     */
    public boolean doDeletePlanGovTrans(List dataList, CurrentUser user) {
        String inSql = "";
        for (int i = 0; i < dataList.size(); i++) {
            XMLData data = (XMLData) dataList.get(i);
            inSql = new StringBuffer().append(inSql).append("'").append(escapeQuotes(data.getSubObject("voucher_no"))).append("',").toString();
        }
        if (inSql.length() > 1) {
            inSql = inSql.substring(0, inSql.length() - 1);
        } else {
            return false;
        }
        StringBuffer sql = new StringBuffer(new StringBuffer().append("delete plan_gov_sz_trans where voucher_no in (").append(inSql).append(")").toString());
        generalDAO.executeBySql(sql.toString());
        return true;
    }

    public void setPayEnVoucherDAO(IPayEnVoucherDAO payEnVoucherDAO) {
        this.payEnVoucherDAO = payEnVoucherDAO;
    }

    public IPayEnVoucherDAO getPayEnVoucherDAO() {
        return payEnVoucherDAO;
    }

    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    private static String numberLiteral(Object value) {
        String text = String.valueOf(value).trim();
        if (value == null || text.length() == 0 || "null".equalsIgnoreCase(text)) {
            return text;
        }
        try {
            new java.math.BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new PlanException(new StringBuffer().append("金额格式不正确：").append(text).toString());
        }
        return text;
    }
}
