package com.milatec.plan.bs;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

    private ICoa coa;

    private IVoucherService voucher;

    private IDataRight dataRight;

    private IPlanVoucherDAO planVoucherDAO;

    private IBaseBusiness planBaseBusiness;

    private IPlanAgentBillDAO planAgentBillDAO;

    private IPlanClearBillDAO planClearBillDAO;

    private IBillTypeServices billTypeService;

    private IExchangeDtoXml exchangeDtoXml;

    private GeneralDAO generalDAO;

    private IPLFuncConfigBusiness plFuncConfigBusiness;

    private IPlanNormalBusiness planNormalBusiness;

    private String budgetSumTypeId;
    private String budgetSumType631ID;
    private String budget_sumtypecode = "";

    public boolean doUpdateCallBackState(String tablename, String id, String state, String remark) {
        String sql = new StringBuffer()
                .append("update ")
                .append(checkObjectName(tablename))
                .append(" set exchange_flag = ?, exchange_text =? where id = ?")
                .toString();
        String[] params = new String[]{state, remark, id};
        generalDAO.executeBySql(sql, params);
        return true;
    }

    public List loadPlanBoundOfGov(XMLData editData) {
        StringBuffer sql = new StringBuffer();
        List contractList = null;

        String fromctrlid = editData.getSubObject("fromctrlid").toString();
        if (fromctrlid == null || "".equals(fromctrlid.trim()))
            return null;

        sql.append(" select * from vw_gp_barn where toctrlid = '")
                .append(fromctrlid.replace("'", "''"))
                .append("' and is_valid = 1 ");

        try {
            contractList = generalDAO.findBySql(sql.toString());
            return contractList;
        } catch (Exception e) {
            Log.error(e.getMessage());
            throw new com.milatec.plan.exception.PlanException(e.getMessage());
        }
    }

    public List loadContractVoucherByBalance(XMLData editData) {
        StringBuffer sql = new StringBuffer();
        List contractList = null;

        String sumid = editData.getSubObject("sum_id").toString();
        if (sumid == null || "".equals(sumid.trim())) {
            return null;
        }

        sql.append(" select * from vw_gp_barn where toctrlid = '")
                .append(sumid.replace("'", "''"))
                .append("' and is_valid = 1 ");
        try {
            contractList = generalDAO.findBySql(sql.toString());
            return contractList;
        } catch (Exception e) {
            Log.error(e.getMessage());
            throw new com.milatec.plan.exception.PlanException(e.getMessage());
        }
    }

    public IPLFuncConfigBusiness getPlFuncConfigBusiness() {
        return plFuncConfigBusiness;
    }

    public void setPlFuncConfigBusiness(IPLFuncConfigBusiness plFuncConfigBusiness) {
        this.plFuncConfigBusiness = plFuncConfigBusiness;
    }

    public boolean modifyPlanVoucherMonth(List newPlanVoucher, CurrentUser user) {
        try {
            if (newPlanVoucher != null && newPlanVoucher.size() > 0) {
                List updateVoucherList = planBaseBusiness.doWorkFlowNoSave(user,
                        user.getOperationName(), newPlanVoucher, true, true);
                planVoucherDAO.batchUpdate(updateVoucherList);
                voucher.updateBatch(updateVoucherList);
                return true;
            }
        } catch (Exception e) {
            throw new com.milatec.plan.exception.PlanException(user.getOperationName() + "环节传入的计划集合错误！");
        }
        return false;
    }

    public String loadSysPara(String key) {

        return (String) SessionUtil.getParaMap().get(key);
    }

    public PageListBean loadPlanSumBoundIncludeZero(CurrentUser user, WhereObject map,
                                                    FPaginationDTO pageSet) {

        if (pageSet == null)
            pageSet = new FPaginationDTO();

        PageListBean bean = new PageListBean();
        String whereClause = " avi_money > 0 ";
        if (map != null)
            whereClause = new StringBuffer().append(whereClause).append(map.toString()).toString();
        List list = null;
        try {
            ConditionObj obj = (ConditionObj) map.getObject();
            if (obj == null)
                obj = new ConditionObj();

            String str = map.getSpecialSql();
            if (str != null && !"".equals(str))
                obj.addSqlCondition(str);

            String strFilter = plFuncConfigBusiness.getWhereObjWithCon(user.getModuleId(), obj, 0)
                    .getSpecialSql();
            if (strFilter != null && !"".equals(strFilter)) {
                strFilter = new StringBuffer().append(" ").append(strFilter).toString();
            }

            whereClause = new StringBuffer().append(whereClause).append(strFilter).toString();
            obj.addSqlCondition("and", "en_id", whereClause);
            list = voucher.getSumCtrlRecordsByAccount("651", pageSet, obj);

        } catch (Exception e) {
            Log.error(e.getMessage());
            throw new VoucherServiceException(e);
        }
        bean.setDataList(list);
        bean.setTotalrows(pageSet.getTotalrows());
        return bean;
    }

    public boolean batchAdjustImprestData(List xmlList, CurrentUser user, String pl_code) {
        XMLData data = null;
        List voucherList = new ArrayList();
        int n = xmlList.size();
        for (int i = 0; i < n; i++) {
            data = (XMLData) xmlList.get(i);
            PlanVoucherDTO dto = new PlanVoucherDTO();
            PlatformTools.populate(dto, data);

            BigDecimal money = new BigDecimal(new StringBuffer().append("-")
                    .append(data.get("canuse_money").toString()).toString());
            dto.setPlan_money(money);
            dto.setInput_money(money);
            dto.setAdvice_money(money);
            dto.setSet_month(DateHandler.getCurrentMonth());
            dto.setFromctrlid((String) data.get("fromctrlid"));
            dto.setToctrlid((String) data.get("sum_id"));
            voucherList.add(dto);
        }
        return insertPlanVoucherSlef(voucherList, user, pl_code, true);
    }

    /**
     * 导入数据(无流程)
     */
    public List insertPlanVoucherNoFlow(List newPlanVoucher, CurrentUser user, String pl_code, String voucher_bill_id) throws Exception {
        List newVoucherList = new ArrayList();
        if (newPlanVoucher == null)
            return null;
        try {
            int n = newPlanVoucher.size();
            for (int i = 0; i < n; i++) {
                PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher.get(i);
                String billTypeCode = user.getBilltype_code();

                if (null == billTypeCode || billTypeCode.length() <= 0) {
                    throw new com.milatec.plan.exception.PlanException("未能取得交易凭证编码。");
                }
                String coa_id = billTypeService.getBillTypeByCode(billTypeCode).getCoa_id();
                planVoucherDTO.setCoa_id(coa_id);
                planVoucherDTO.setBilltype_code(billTypeCode);
                //设置 ccid
                String sccid = voucher.getCCID(planVoucherDTO);
                planVoucherDTO.setCcid(sccid);

                //设置 rcid
                String srcid = dataRight.getRcid(planVoucherDTO.toXMLData());
                planVoucherDTO.setRcid(srcid);
                //主键
                if (planVoucherDTO.getId() == null || planVoucherDTO.getId().length() == 0) {
                    String entityid = PayIDGenerator.generate();
                    planVoucherDTO.setId(entityid);
                }
                planVoucherDTO.setGroup_no(voucher_bill_id);
                String now = DateHandler.getDateFromNow(0);
                planVoucherDTO.setCreate_user(user.getUserId());
                planVoucherDTO.setRg_code(user.getRg_code());
                planVoucherDTO.setCreate_date(now);
                planVoucherDTO.setBal_version(1);
                planVoucherDTO.setPl_code(pl_code);
                String vou_no = billTypeService.getBillNo(user.getBilltype_code(), planVoucherDTO
                        .mapping());
                planVoucherDTO.setVoucher_no(vou_no);
                planVoucherDTO.setSet_year(user.getSetYear());
                planVoucherDTO.setIs_end(1);
                planVoucherDTO.setIs_valid(1);
                newVoucherList.add(planVoucherDTO);
            }

        } catch (CoaException coa) {
            throw coa;
        } catch (DataRightException datae) {
            throw datae;
        } catch (Exception e) {
            throw new PlatformException(e);
        }
        if (newVoucherList.size() > 0) {
            voucher.auditBatch(newVoucherList);
        }
        return newVoucherList;
    }

    public boolean doCheckAdjustImprestData(List planList, CurrentUser user) {
        List voucherList = new ArrayList();
        String updateSql = "";
        for (int i = 0; i < planList.size(); i++) {
            XMLData data = (XMLData) planList.get(i);
            PlanVoucherDTO voucher = new PlanVoucherDTO();
            PlatformTools.populate(voucher, data);
            voucherList.add(voucher);

            //审核通过时，单位增加备用金
            updateSql = new StringBuffer().append("update ELE_ENTERPRISE set ")
                    .append("reserve_start = reserve_start+").append(
                            voucher.getPlan_money().doubleValue()).append(" where chr_id = '")
                    .append(String.valueOf(voucher.getEn_id()).replace("'", "''")).append("'").toString();
            generalDAO.executeBySql(updateSql);

        }
        planBaseBusiness.doWorkFlow(user, "", voucherList, false, false);
        return true;
    }

    public boolean doCancelCheckAdjustImprestData(List planList, CurrentUser user) {
        List voucherList = new ArrayList();
        String updateSql = "";
        for (int i = 0; i < planList.size(); i++) {
            XMLData data = (XMLData) planList.get(i);
            PlanVoucherDTO voucher = new PlanVoucherDTO();
            PlatformTools.populate(voucher, data);

            //撤销审核时，对单位的备用金进行修改
            updateSql = new StringBuffer()
                    .append("update ELE_ENTERPRISE set reserve_start = reserve_start + ")
                    .append(Math.abs(voucher.getPlan_money().doubleValue())).append(
                            " where chr_id = '").append(String.valueOf(voucher.getEn_id()).replace("'", "''"))
                    .append("'").toString();
            int result = generalDAO.executeBySql(updateSql);
            if (result < 0)
                throw new com.milatec.plan.exception.PlanException(
                        "撤销备用金过程中对该单位的备用金修改出现问题，请检查!");
            voucherList.add(voucher);
        }
        planBaseBusiness.doWorkFlow(user, "", voucherList, false, false);
        return true;
    }

    public String uploadImprestPlanAgentBillBySmallTrans(List list, HeadInfo info, CurrentUser user)
            throws Exception {
        String result = "";
        try {
            result = exchangeDtoXml.uploadFiles(list, info, user);
            writeExportDate(list, user);
            planAgentBillDAO.batchUpdate(list);
        } catch (PlatformException e) {
            throw e;
        }
        return result;
    }

    public String uploadPlanClearBillBySmallTrans(List list, HeadInfo info, CurrentUser user)
            throws Exception {
        String result = "";
        try {
            result = exchangeDtoXml.uploadFiles(list, info, user);
            writeExportDate(list, user);
            planAgentBillDAO.batchUpdate(list);
        } catch (PlatformException e) {
            throw e;
        }
        return result;
    }

    public List getPayVoucherOnTheWay(List fromctrlidList, String en_code)
    {
        if (fromctrlidList == null || fromctrlidList.size() == 0 || en_code == null || "".equals(en_code))
            return null;
        StringBuffer sql = new StringBuffer("select * from  vw_pay_voucher ");
        sql.append("where pk_code = '001002001' and is_valid = 1 and pay_date is null and en_code = '").append(en_code.replace("'", "''"));
        sql.append("' and (fromctrlid in('");

        // in 列表每 500 项拆分一次
        for (int i = 0; i < fromctrlidList.size(); i++) {
            Map map = (HashMap) fromctrlidList.get(i);
            if (!(i == 0 || i % 500 != 0)) {
                sql.deleteCharAt(sql.length() - 1);
                sql.deleteCharAt(sql.length() - 1);
                sql.append(") or fromctrlid in('");
            }
            sql.append(String.valueOf(map.get("sum_id")).replace("'", "''")).append("','");
        }
        sql.deleteCharAt(sql.length() - 1);
        sql.deleteCharAt(sql.length() - 1);
        sql.append("))");
        List list = generalDAO.findBySql(sql.toString());
        return list;
    }

    public IPlanNormalBusiness getPlanNormalBusiness() {
        return planNormalBusiness;
    }

    public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness) {
        this.planNormalBusiness = planNormalBusiness;
    }

    public IPlanAgentBillDAO getPlanAgentBillDAO() {
        return planAgentBillDAO;
    }

    public IPlanClearBillDAO getPlanClearBillDAO() {
        return planClearBillDAO;
    }

    public IExchangeDtoXml getExchangeDtoXml() {
        return exchangeDtoXml;
    }

    public boolean inserPlanVoucherMultiPK(List planVoucherList, CurrentUser user, String pl_code,
                                           boolean isGetBillNo) {
        List newVoucherList = new ArrayList();
        if (planVoucherList == null)
            return false;
        try {
            int n = planVoucherList.size();
            for (int i = 0; i < n; i++) {
                PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) planVoucherList.get(i);
                String billTypeCode = planVoucherDTO.getBilltype_code();
                String coa_id = billTypeService.getBillTypeByCode(billTypeCode).getCoa_id();
                planVoucherDTO.setCoa_id(coa_id);
                if (planVoucherDTO.getId() == null || planVoucherDTO.getId().length() == 0) {
                    String entityid = PayIDGenerator.generate();
                    planVoucherDTO.setId(entityid);
                }
                String now = DateHandler.getDateFromNow(0);
                planVoucherDTO.setCreate_user(user.getUserId());
                planVoucherDTO.setRg_code(user.getRg_code());
                planVoucherDTO.setCreate_date(now);
                planVoucherDTO.setBal_version(1);
                planVoucherDTO.setPl_code(pl_code);
                String vou_no = null;

                if (isGetBillNo)
                    vou_no = billTypeService.getBillNo(billTypeCode, planVoucherDTO.mapping());
                else
                    vou_no = getCurrentTimeStr();
                planVoucherDTO.setVoucher_no(vou_no);
                planVoucherDTO.setSet_year(user.getSetYear());
                newVoucherList.add(planVoucherDTO);
            }

        } catch (CoaException coa) {
            throw coa;
        } catch (DataRightException datae) {
            throw datae;
        } catch (Exception e) {
            throw new PlatformException(e);
        }
        if (newVoucherList.size() > 0) {
            try {
                List reVoucherList = planBaseBusiness.doWorkFlow(user, "计划录入", newVoucherList,
                        true, true);
                if (reVoucherList == null || reVoucherList.size() <= 0)
                    throw new WorkFlowException("工作流异常，插入业务表失败！");
                planVoucherDAO.batchInsert(reVoucherList);
                return true;
            } catch (Exception e) {
                throw new WorkFlowException(e);
            }
        }
        return false;
    }

    public boolean syncPlanRemain(String dbLinkName) {
        checkObjectName(dbLinkName);
        String planRemain = new StringBuffer().append(
                "insert into plan_remain select * from plan_remain@").append(dbLinkName)
                .toString();

        String planRemainSum = new StringBuffer().append(
                "insert into plan_remain_sum select * from plan_remain_sum@").append(dbLinkName)
                .toString();

        generalDAO.executeBySql(planRemain);
        generalDAO.executeBySql(planRemainSum);
        return false;
    }

    public List getAscendSumTypeList(String vou_id) {
        List sumTypeList = new ArrayList();
        if (budgetSumTypeId == null) {
            getBudgetSumTypeId();
        }
        StringBuffer sqlsb = new StringBuffer();
        sqlsb.
                append("select distinct b.sum_id , b.account_id as sum_type_id, c.sum_type_code  ").
                append("from gl_balance b,gl_sum_type c ").
                append("where b.account_id=c.sum_type_id ").
                append("and b.sum_id in (select fromctrlid from vw_gl_bus_voucher_detail a ");
        if (budget_sumtypecode.equals("635")) {
            sqlsb.append(new StringBuffer().
                    append("connect by prior decode(fromctrlid, toctrlid, '#', fromctrlid )|| decode(toctrltype,'").
                    append(budgetSumTypeId).
                    append("','#','").
                    append(budgetSumType631ID).
                    append("','&','')=to_char(toctrlid) ").toString());
        } else {
            sqlsb.append(new StringBuffer().
                    append("connect by prior decode(fromctrlid, toctrlid, '#', fromctrlid )|| decode(toctrltype,'").
                    append(budgetSumTypeId).
                    append("','#','')=to_char(toctrlid) ").toString());
        }
        sqlsb.append(new StringBuffer().append(" start with vou_id ='").append(String.valueOf(vou_id).replace("'", "''")).toString()).append("' group by fromctrltype, fromctrlid,level)");
        sumTypeList = this.generalDAO.findBySql(sqlsb.toString());
        return sumTypeList;
    }

    private static String checkObjectName(String name) {
        if (name == null || name.length() == 0)
            throw new PlanException("无效的对象名：" + name);
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#' || c == '.' || c == '@'))
                throw new PlanException("无效的对象名：" + name);
        }
        return name;
    }

    private void getBudgetSumTypeId() {
        if (budget_sumtypecode.equals("")) {
            budget_sumtypecode = ((String) SessionUtil.getParaMap().get("PAY_BUDGET_SUMTYPECODE"));
        }
        if (budget_sumtypecode != null) {
            String sql = new StringBuffer().append("select sum_type_code, sum_type_id from gl_sum_type where sum_type_code in ('").append(budget_sumtypecode).append("','631')").toString();
            List sumtypeidList = this.generalDAO.findBySql(sql);
            if ((sumtypeidList != null) && (sumtypeidList.size() > 0))
                for (int j = 0; j < sumtypeidList.size(); j++) {
                    XMLData data = (XMLData) sumtypeidList.get(j);
                    if (((String) data.get("sum_type_code")).equals("635")) {
                        this.budgetSumTypeId = ((String) data.get("sum_type_id"));
                    }
                    if (((String) data.get("sum_type_code")).equals("631"))
                        this.budgetSumType631ID = ((String) data.get("sum_type_id"));
                }
        }
    }
}
