package com.milatec.plan.bs;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.core.sqlgen.PlusSql;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentenBillDAO;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.dao.IPlanVoucherInterfaceDAO;
import com.milatec.plan.domain.PlanAgentenBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlanNormalBusinessImpl
        implements IPlanNormalBusiness {
    private ICoa coa;
    // 通知书预算凭证
    private IVoucherService voucher;
    // 数据权限
    private IDataRight dataRight;

    private IPlanVoucherDAO planVoucherDAO;
    // 回单
    private IPlanAgentenBillDAO planAgentenBillDAO;
    // 回单接口
    private IPlanBillInterfaceDAO planBillInterfaceDAO;
    // 回单
    private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;
    // 单据类型
    private IBillTypeServices billTypeService;
    // 字典服务
    private IDictionary dictionary;

    private IExchangeDtoXml exchangeDtoXml;

    private GeneralDAO generalDAO;

    private IPLFuncConfigBusiness plFuncConfigBusiness;

    /**
     * 查询备用金（备用金预算凭证）
     */
    public List loadSparePlanVoucher(WhereObject where, CurrentUser user,
                                     String state, FPaginationDTO pageSet) {
        try {

            // 构建控制条件SQL
            ConditionObj obj = new ConditionObj();
            String strFilter = plFuncConfigBusiness.getWhereObjWithCon(
                    user.getModuleId(), obj, 1)
                    .getSpecialSql();
            // 构建动态SQL
            if (strFilter != null && !"".equals(strFilter))
                strFilter = new StringBuffer().append(" ").append(strFilter)
                        .toString();
            String strSpecialSQL = new StringBuffer().append(
                    where.getSpecialSql()).append(strFilter).toString();
            
            PlusSql plusSql = (PlusSql) SessionUtil.getServerBean("sys.gl.plussql");
    		String strCon = plusSql.getEleConditionSql(null, obj);
    		if (strCon != null && !"".equals(strCon)) {
    			strCon = strCon.replaceAll("c\\.", "display.");
    		}
            
            strSpecialSQL = new StringBuffer().append(strSpecialSQL).append(strCon).toString();
            where.setSpecialSql(strSpecialSQL);

            where = figureLoadPlanVoucherSql(user, where, state);

            return planVoucherDAO.loadSparePlanVoucherXml(where, null, pageSet);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * 删除备用金的拨出通知凭证
     */
    public boolean deleteSparePlanVoucher(List planList,CurrentUser user){
    	//检查数据合法性并恢复备用金额度
    	for (int i = 0; i < planList.size(); i++) {
            
           PlanVoucherDTO dto = (PlanVoucherDTO) planList.get(i);
           
            //检查预算单位是否在要素表中存在
           if(dto.getEn_id() == null || dto.getEn_id().length() == 0){
               throw new PlanException("数据缺少预算单位信息，问题数据为："+dto.toString());
            }
           // 检查预算单位要素的备用金金额
           List checkList = generalDAO.findBySql("select reserve_start from ele_enterprise where chr_id = '"+dto.getEn_id()+"'");
            if(checkList == null || checkList.size() == 0){
                throw new PlanException("没有在要素表中查找到预算单位信息，问题数据为："+dto.toString());
            }
            //如果存在要素，检查备用金启用金额
            String reserveStart = (String)((XMLData)checkList.get(0)).getSubObject("reserve_start");
            if(reserveStart == null || reserveStart.equals("null")){
                throw new PlanException("没有查到预算单位的备用金启用金额。");
            }
            if(new BigDecimal(reserveStart).compareTo(dto.getPlan_money()) == -1){
                throw new PlanException("查到预算单位的备用金启用金额小于当前删除的备用金金额，问题数据为："+dto.toString());
            }
            //恢复备用金额度
            String sql = "update ele_enterprise set reserve_start = reserve_start -" +dto.getPlan_money()+"  where chr_id = '"+dto.getEn_id()+"'";
            int recoverNum = generalDAO.executeBySql(sql);
            if(recoverNum <= 0){
                throw new PlanException("备用金额度恢复出错。");
            }

        }
    	
    	return this.deletePlanVoucher(planList, user);
    }
    
    /**
     * 查询预算单位表里的备用金信息，并返回
     */
    public Map loadEnSpareMoney(String en_id){
    	XMLData data = new XMLData();
		String[] strStar = { "*" };
		String str = new StringBuffer().append("and chr_id='").append(en_id).append("'").toString();
		List list=dictionary.findEleValues("ENMANAGER", (FPaginationDTO)null, strStar, true,"",null, str);
		
		if(list.size()!=0){
			data = (XMLData)list.get(0);
		}
		
		return data;
    	
    }

    /**
     * 根据控制项查相关信息
     */
    public List getSumCtrlRecordsByCtrlType(String ctrlType, FPaginationDTO page, ConditionObj obj) throws Exception {
        if (obj == null)
            obj = new ConditionObj();
        return voucher.getSumCtrlRecordsByAccount(ctrlType, page, obj);
    }

    /**
     * 修改月份预算
     */
    public boolean modifyMonthPlan(List insertMonthPlan, List oldPlanVoucher, List updatePlanVoucher, CurrentUser user,
                                   String pl_code) {
        if (!insertPlanVoucherSlef(insertMonthPlan, user, pl_code, true)) {
            return false;
        } else {
            user.setActionType("UPDATE");
            if (!modifyPlanVoucher(oldPlanVoucher, updatePlanVoucher, user)) {
                return false;
            } else {
                try {
                    voucher.updateBatch(updatePlanVoucher);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }

            }
        }

    }

    public FCtrlRecordDTO getIncomeRecord(CurrentUser user, FVoucherDTO founderVoucherDTO, FPaginationDTO pageSet) {
        FCtrlRecordDTO dto = null;
        return dto;
    }

    // 通过这个方法得到回单签收明细情况
    public List loadPlanVoucherReceiptDetail(WhereObject where, FPaginationDTO pageSet, String curState,
                                             String dataType) {
        List result = null;
        // 添加类型范围
        where.and("data_type", "=", new StringBuffer().append("'").append(dataType).append("'").toString());
        where.setSpecialSql(where.toString());

        result = planVoucherInterfaceDAO.loadPlanVoucherInterfaceXml(where, null, null);
        return result;
    }

    /**
     * 回单签收
     */
    public List loadPlanVoucherReceiptBill(CurrentUser currentUser, WhereObject whereObj, FPaginationDTO pageSet,
                                           String dataType) {
        List resultList = null;
        try {
            WhereObject sql = figurePlanVoucherReceipBillSql(currentUser, whereObj, dataType);
            sql.setSpecialSql(new StringBuffer().append(sql.getSpecialSql()).append(
                    dataRight.getSqlBusiRightNoCCID(currentUser.getUserId(), currentUser.getRoleId(), sql.getAlias()))
                    .toString());
            resultList = planBillInterfaceDAO.loadPlanVoucherReceiptBill(sql, pageSet, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PlatformException(e);
        }
        return resultList;
    }

    /**
     * 页面显示回单
     */
    public List loadPlanAgentenBills(WhereObject where, CurrentUser user,
                                     FPaginationDTO pageSet) {
        List resultList = null;
        try {
            where.setSpecialSql(new StringBuffer().append(where.getSpecialSql()).append(" and ").append(
                    where.getAlias()).append(".is_valid = 1 ").toString());
            where.setSpecialSql(new StringBuffer().append(where.getSpecialSql()).append(
                    dataRight.getSqlBusiRight(user.getUserId(), user
                            .getRoleId(), where.getDetailAlias())).toString());
            resultList = planAgentenBillDAO.loadPlanAgentenBillXml(where, null,
                    pageSet);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PlatformException(e);
        }
        return resultList;
    }

    /**
     * 接口 回单签收
     */
    private WhereObject figurePlanVoucherReceipBillSql(CurrentUser user,
                                                       WhereObject where, String dataType) {
        try {

            where
                    .and("data_type", "=",
                            new StringBuffer().append("'").append(dataType)
                                    .append("' ").toString());
            where.setSpecialSql(new StringBuffer().append(
                    where.getSpecialSql()).append(where.toString()).toString());

        } catch (Exception e) {
            Log.error(e.getMessage());
            throw new PlatformException(e.getCause());
        }
        return where;
    }

    /**
     * 回单登记
     * 传入的dto是interface表中数据，这里做了重新组织
     */
    public boolean doRegisterAgentenBill(CurrentUser user, List datalist) {

        int n = datalist.size();

        int detailListSize = 0;
        List voucherdetailist = null;
        List voucherdetailistCatch = new ArrayList();
        List agentbillistCatch = new ArrayList();
        WhereObject where = null;
        PlanAgentenBillDTO interfaceAgentBilldto = new PlanAgentenBillDTO();
        PlanAgentenBillDTO planAgentBilldto = new PlanAgentenBillDTO();
        PlanVoucherDTO interfaceVoucherdto = new PlanVoucherDTO();

        PlanVoucherDTO planVoucherdto = new PlanVoucherDTO();
        try {
        try {
            for (int i = 0; i < n; i++) {
            	List voucherList = new ArrayList();

                XMLData interfaceXML = (XMLData) datalist.get(i);
                interfaceAgentBilldto = new PlanAgentenBillDTO();

                interfaceAgentBilldto.copy(interfaceXML);

                List voucherInterfdetailist = (List) interfaceXML.get("details");

                if (voucherInterfdetailist == null
                        || voucherInterfdetailist.size() == 0) {
                    // 收集接口明细占据对象
                    where = null;
                    where = new WhereObject();
                    String sql = "";
                    where.and("data_type", "=", new StringBuffer("'").append(interfaceXML.get("data_type"))
                            .append("'").toString());
                    where.and("agenten_bill_id", "=",
                            new StringBuffer().append("'").append(interfaceXML.get("id")).append("'").toString());
                    where.setSpecialSql(where.toString());
                    // 收集接口明细占据对象
                    sql = new StringBuffer().append("select * from  plan_voucher_interface ").append(
                            where.getAlias())
                            .append(" where 1=1 ").append(where.getSpecialSql())
                            .toString();
                    voucherInterfdetailist = generalDAO.findBySql(sql);

                }

                if (voucherInterfdetailist == null
                        || voucherInterfdetailist.size() == 0) {
                    throw new PlatformException(new StringBuffer().append(
                            "回单登记错误，无法找到").append(interfaceAgentBilldto.getBill_no())
                            .append("对应明细!").toString());
                }
                //  创建一张新的回单
                if (!this.createAgentReceiptBill(interfaceAgentBilldto, user)) {
                    throw new PlatformException("生成异常，创建回单失败！");
                } else {


                    planAgentBilldto = interfaceAgentBilldto;

                    detailListSize = voucherInterfdetailist.size();

                    for (int j = 0; j < detailListSize; j++) {

                        XMLData ixml = (XMLData) voucherInterfdetailist.get(j);

                        interfaceVoucherdto.copy(ixml);

                        //回单明细
                        where = null;
                        where = new WhereObject();
                        where
                                .and(
                                        "voucher_no",
                                        "=",
                                        new StringBuffer().append("'").append(
                                                interfaceVoucherdto
                                                        .getVoucher_no()).append(
                                                "'").toString());
                        where.setSpecialSql(where.toString());
                        where.setDetailAlias(where.getAlias());

                        List voucherdetailist1 = planVoucherDAO.loadPlanVoucherXml(where, null, null);

                        if (voucherdetailist1 == null
                                || voucherdetailist1.size() != 1) {
                            throw new PlatformException(new StringBuffer().append("[").append(
                                    interfaceVoucherdto.getVoucher_no()).append(
                                    "]明细校验失败,数据丢失或结果异常!").toString());
                        }
                        // 添加回单明细
                        ixml = (XMLData) (voucherdetailist1.get(0));
                        planVoucherdto = new PlanVoucherDTO();
                        planVoucherdto.copy(ixml);
                        if (!(planVoucherdto.getAgenten_bill_id() == null || planVoucherdto.getAgenten_bill_id().equals(
                                ""))) {
                            throw new PlatformException("已经回单！");
                        } else {


                            //回单明细
                            planVoucherdto.setHold1(interfaceVoucherdto.getHold1());
                            // 从回单本体到详细获得回单ID
                            planVoucherdto.setAgenten_bill_id(planAgentBilldto
                                    .getId());

                            // 数据的单据类型提升给业务mis的单据类型
                            planVoucherdto.setBilltype_code(user.getBilltype_code());
                            voucherdetailistCatch.add(planVoucherdto);
                    voucherList.add(planVoucherdto);

                        }
                    }
            		// 校验总回单金额和明细金额是否相等
                    BigDecimal total=new BigDecimal("0");
                    for (int m=0;m<voucherList.size();m++){
                            PlanVoucherDTO planVoucher=(PlanVoucherDTO) voucherList.get(m);
                        total=total.add(planVoucher.getPlan_money());
                        }
                        if (total.compareTo(planAgentBilldto.getPlan_money()) !=0){
                        	throw new PlatformException(new StringBuffer().append("单号为:[").append(planAgentBilldto.getBill_no()).append(
                            "]的单的金额和明细总金额不相等").toString());
                	}
                    planAgentBilldto.setDetails(voucherList);
                    agentbillistCatch.add(planAgentBilldto);
                }

            }
            planAgentenBillDAO.batchInsert(agentbillistCatch);
   
             //批量更新明细表数据
            detailListSize = agentbillistCatch.size();
    		for(int i = 0; i < detailListSize; i++){
    	         voucherdetailistCatch = ((PlanAgentenBillDTO)agentbillistCatch.get(i)).getDetails();
    	         planVoucherDAO.batchUpdate(voucherdetailistCatch);
    		}

                deleteReceiptFromInterface(datalist);
                //  把上收转准接口为0
                exchangeDtoXml.cofirmTransaction(datalist, user, "0", "额度到账通知书登记成功");
                return true;
            } catch (Exception ex) {
                throw new PlatformException(ex);
            }
        } finally {
            voucherdetailistCatch = null;
            agentbillistCatch = null;
            planVoucherdto = null;
            where = null;
            voucherdetailist = null;
            planAgentBilldto = null;
        }
    }

    private boolean createAgentReceiptBill(PlanAgentenBillDTO planagentenbilldto,
                                           CurrentUser user) {
        String billID = null;
        String now = null;
        String ccid = "";
        String rcid = "";

        try {

            billID = PayIDGenerator.generate();
            now = DateHandler.getDateFromNow(0);
            planagentenbilldto.setBilltype_code(user.getBusbilltype_code());
            planagentenbilldto.setCoa_id(billTypeService.getBillTypeByCode(user.getBusbilltype_code()).getCoa_id());

            try {
                ccid = coa.getCCIDbyELEvalue(planagentenbilldto.getCoa_id(),
                        planagentenbilldto.toXMLData().asXML("data"));
            } catch (Exception e) {
                throw new CoaException(
                        "\u65e0\u6cd5\u83b7\u5f97CCID");
            }

            try {

                rcid = dataRight.getRcid(planagentenbilldto.toXMLData());

            } catch (Exception e) {
                throw new DataRightException("无法获取对应的RCID");
            }
            // 设置数据
            planagentenbilldto.setId(billID);
            planagentenbilldto.setCcid(ccid);
            planagentenbilldto.setRcid(rcid);
            planagentenbilldto.setCreate_user(user.getUserId());
            planagentenbilldto.setCreate_date(now);
            planagentenbilldto.setBilltype_code(user.getBusbilltype_code());
            planagentenbilldto.setIs_valid(1);

            return true;

        } catch (Exception e) {

        } finally {
            billID = null;
            now = null;
            ccid = null;
            rcid = null;

        }

        return false;

    }

    private void deleteReceiptFromInterface(List receiptList) {
        int billistSize = receiptList.size();
        StringBuffer sqlBill = new StringBuffer();
        StringBuffer sqlDetail = new StringBuffer();
        sqlBill.append("delete from plan_bill_interface where 1=0 ");
        sqlDetail.append("delete from plan_voucher_interface where 1=0 ");
        for (int i = 0; i < billistSize; i++) {

            XMLData interfaceXML = (XMLData) receiptList.get(i);
            sqlBill.append(" or id = '").append(interfaceXML.get("id"))
                    .append("' ");
            sqlDetail.append(" or  agenten_bill_id = '").append(
                    interfaceXML.get("id")).append("' ");
        }

        generalDAO.executeBySql(sqlBill.toString());
        generalDAO.executeBySql(sqlDetail.toString());

    }

    /**
     * 根据条件查询接口中信息
     */
    public int loadPlanBillInterfaceCountNoWf(CurrentUser user,
                                              WhereObject where, String dataType) {
        if (where == null)
            where = new WhereObject();
        try {
            where
                    .and("data_type", "=", new StringBuffer().append("'")
                            .append(dataType).append("'").toString());
            where.setSpecialSql(new StringBuffer()
                    .append(where.getSpecialSql())
                    .append(" ").append(where.toString()).append(" ")
                    .toString());
            where.setSpecialSql(new StringBuffer().append(
                    where.getSpecialSql()).append(
                    dataRight.getSqlBusiRightNoCCID(user.getUserId(), user
                            .getRoleId(), where.getAlias())).toString());
        } catch (Exception e) {
            throw new PlatformException(e);
        }
        return planBillInterfaceDAO.loadPlanBillInterfaceCount(where);
    }

    public int loadPlanAgentenBillCount2(CurrentUser user,
                                         WhereObject where) {

        if (where == null)
            where = new WhereObject();
        try {
            String condition = new StringBuffer().append(where.getAlias()).append(
                    ".is_valid = 1 ").toString();
            where.setSpecialSql(new StringBuffer().append(
                    where.getSpecialSql()).append(" and ").append(condition).toString());
            where.setSpecialSql(new StringBuffer().append(
                    where.getSpecialSql()).append(
                    dataRight.getSqlBusiRightNoCCID(user.getUserId(), user
                            .getRoleId(), where.getAlias())).toString());
        } catch (Exception e) {
            throw new PlatformException(e);
        }
        return planAgentenBillDAO.loadPlanAgentenBillCount(where);
    }

}
