package com.milatec.plan.bs;

import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.util.ArrayList;
import java.util.List;
import mappingfiles.plan.PlanImportInterface;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness
{
  private ICoa coa;
  private IVoucherService voucher;
  
  private IPlanVoucherDAO planVoucherDAO;
  
  private IBaseBusiness planBaseBusiness;
  
  private IBillTypeServices billTypeService;
  private IPayConfigure payConfigure;
  private GeneralDAO generalDAO;
  private IPLFuncConfigBusiness plFuncConfigBusiness;
  
  
  public XMLData getAscendBalance(String sumtype_code, String sum_id, FPaginationDTO pageSet) throws Exception
  {
    List balanceList = new ArrayList();
    XMLData ascendBalance = new XMLData();
    boolean isPlan = false;
    if (sumtype_code.equalsIgnoreCase("651"))
    {
      isPlan = true;
    }
    if (isPlan)
    {
      try
      {
        ConditionObj obj = new ConditionObj();
        obj.add("and", "sum_id", "=", sum_id);
        obj.add("and", "set_month ", "<=", String.valueOf(DateHandler.getCurrentMonth()));
        balanceList = voucher.getSumCtrlRecordsByAccount(sumtype_code, pageSet, obj);
      }
      catch (Exception e)
      {
        Log.error(e.getMessage());
        throw new VoucherServiceException(e.getMessage(), e);
      }
      if (balanceList != null && balanceList.size() > 0)
      {
        ascendBalance = ((FCtrlRecordDTO) balanceList.get(0)).toXMLData();
      }
    }
    else
    {
      String sql = "select (a.avi_money-a.minus_money)as avi_money,a.use_money,(a.avi_money-a.minus_money-use_money)as canuse_money,b.* from gl_balance a,gl_ccids b where a.ccid=b.ccid and a.sum_id=?";
      balanceList = generalDAO.findBySql(sql, new Object[] { String.valueOf(sum_id) });
      if (balanceList != null && balanceList.size() > 0)
      {
        ascendBalance = (XMLData) balanceList.get(0);
      }
    }
    return ascendBalance;
  }
  
  public List getAscendBalanceDetailList(String detail_sql)
  {
    List balanceDetailList = generalDAO.findBySql(detail_sql);
    return balanceDetailList;
  }
  
  public List getRightELEByBillTypeCode(String billTypeCode)
  {
    List rightELEList = null;
    try
    {
      BusVouType busVouType = voucher.loadBvtypeByBillType(billTypeCode);
      rightELEList = busVouType.getRuleConfigure();
      return rightELEList;
    }
    catch (Exception e)
    {
      Log.error(e.getMessage());
      throw new VoucherServiceException(e);
    }
  }
  
  public List getAccountsByBillTypeCode(String billTypeCode, FBaseDTO dto)
  {
    List list = null;
    List accountList = new ArrayList();
    try
    {
      list = voucher.findAccountsMatched(billTypeCode, dto);
      if (list != null && list.size() > 0)
      {
        for (int i = 0, I = list.size(); i < I; i++)
        {
          BusVouAcctmdl acctmdl = (BusVouAcctmdl) list.get(i);
          if (acctmdl.isPlusAccountBalance() == false)
          {
            BusVouAccount account = acctmdl.getBusVouAccount();
            FCoaDTO coaDto = account.getCoaDto();
            if (coaDto != null)
            {
              accountList.add(account);
            }
          }
        }
      }
      return accountList;
    }
    catch (Exception e)
    {
      Log.error(e.getMessage());
      throw new VoucherServiceException(e);
    }
  }
  
  public List getCoaELEByAccount(List accountList)
  {
    List coaELEList = new ArrayList();
    if (accountList != null && accountList.size() > 0)
    {
      for (int i = 0, I = accountList.size(); i < I; i++)
      {
        BusVouAccount account = (BusVouAccount) accountList.get(i);
        FCoaDTO coaDto = account.getCoaDto();
        if (coaDto != null)
        {
          List coaDetailList = coaDto.getCoaDetail();
          if (coaDetailList != null && coaDetailList.size() > 0)
          {
            for (int k = 0, K = coaDetailList.size(); k < K; k++)
            {
              FCoaDetail coaDetail = (FCoaDetail) coaDetailList.get(k);
              if (coaELEList != null && coaELEList.size() > 0)
              {
                int j = 0;
                for (int n = coaELEList.size(); j < n; j++)
                {
                  FCoaDetail detail = (FCoaDetail) coaELEList.get(j);
                  if (detail.getEleCode().equalsIgnoreCase(coaDetail.getEleCode()))
                  {
                    break;
                  }
                }
                if (j == coaELEList.size())
                {
                  coaELEList.add(coaDetail);
                }
              }
              if (coaELEList != null && coaELEList.size() == 0)
              {
                coaELEList.add(coaDetail);
              }
            }
          }
        }
      }
    }
    return coaELEList;
  }
  
  @SuppressWarnings("unchecked")
  public boolean modifyAndCheckPlanVoucher(List oldPlanVoucher,
      List newPlanVoucher, CurrentUser user)
  {
    if (oldPlanVoucher == null || newPlanVoucher == null
        || oldPlanVoucher.size() != newPlanVoucher.size())
    {
      throw new PlanException("修改前数据与修改后数据不匹配，请联系管理员！");
    }
    
    String accreditStr = payConfigure.getAccreditPKCode();
    List planVoucher = new ArrayList();
    try
    {
      for (int i = 0, n = newPlanVoucher.size(); i < n; i++)
      {
        PlanVoucherDTO newVoucher = (PlanVoucherDTO) newPlanVoucher.get(i);
        String coa_id = billTypeService.getBillTypeByCode(
            user.getBilltype_code()).getCoa_id();
        if (!newVoucher.getPk_code().startsWith(accreditStr))
        {
          newVoucher.setBap_code(null);
          newVoucher.setBap_id(null);
          newVoucher.setBap_name(null);
          newVoucher.setPb_code(null);
          newVoucher.setPb_id(null);
          newVoucher.setPb_name(null);
        }
        newVoucher.setCoa_id(coa_id);
        newVoucher.setBilltype_code(user.getBilltype_code());
        planVoucher.add(newVoucher);
      }
    }
    catch (CoaException coa)
    {
      throw coa;
    }
    catch (DataRightException datae)
    {
      throw datae;
    }
    catch (Exception e)
    {
      throw new PlatformException(e);
      
    }
    if (planVoucher != null && planVoucher.size() > 0)
    {
      planVoucher = planBaseBusiness.doWorkFlow(user, null, planVoucher, true,
          true);
      planVoucherDAO.batchUpdate(planVoucher);
      user.setActionType("NEXT");
      planVoucher = planBaseBusiness.doWorkFlowNoSave(user, "计划送审",
          planVoucher, false, false);
    }
    else
    {
      throw new PlanException(new StringBuffer().append(
          user.getOperationName()).append("环节传入的计划集合错误！").toString());
    }
    return true;
  }
  
  @SuppressWarnings("unchecked")
  public boolean insertAndCheckPlanVoucher(List newPlanVoucher,
      CurrentUser user, String pl_code, boolean isGetBillNo)
  {
    List newVoucherList = new ArrayList();
    
    if (newPlanVoucher == null)
      return false;
    try
    {
      for (int i = 0, n = newPlanVoucher.size(); i < n; i++)
      {
        PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher.get(i);
        String billTypeCode = user.getBilltype_code();
        if (billTypeCode == null || billTypeCode.length() <= 0)
        {
          throw new PlanException("未能取得交易凭证编码。");
        }
        String coa_id = billTypeService.getBillTypeByCode(billTypeCode)
            .getCoa_id();
        
        planVoucherDTO.setCoa_id(coa_id);
        String entityid = null;
        if (planVoucherDTO.getId() == null
            || planVoucherDTO.getId().length() == 0)
        {
          entityid = PayIDGenerator.generate();
          planVoucherDTO.setId(entityid);
        }
        String now = DateHandler.getDateFromNow(0);
        
        planVoucherDTO.setCreate_user(user.getUserId());
        planVoucherDTO.setRg_code(user.getRg_code());
        planVoucherDTO.setCreate_date(now);
        planVoucherDTO.setBal_version(1);
        planVoucherDTO.setPl_code(pl_code);
        
        if (billTypeCode.equalsIgnoreCase(""))
        {
          throw new PlanException(new StringBuffer().append(
              user.getOperationName()).append("功能未能取得交易凭证编码").toString());
        }
        
        // 凭证号：按交易凭证取单号，或以当前时间代替
        String vou_no = null;
        if (isGetBillNo)
        {
          vou_no = billTypeService.getBillNo(user.getBilltype_code(),
              planVoucherDTO.mapping());
        }
        else
        {
          vou_no = getCurrentTimeStr();
        }
        planVoucherDTO.setVoucher_no(vou_no);
        planVoucherDTO.setBilltype_code(billTypeCode);
        
        planVoucherDTO.setSet_year(user.getSetYear());
        
        newVoucherList.add(planVoucherDTO);
      }
    }
    catch (CoaException coa)
    {
      throw coa;
    }
    catch (DataRightException datae)
    {
      throw datae;
    }
    catch (Exception e)
    {
      throw new PlatformException(e);
      
    }
    
    if (newVoucherList.size() > 0)
    {
      try
      {
        List reVoucherList = this.planBaseBusiness.doWorkFlow(user, "计划录入",
            newVoucherList, true, true);
        user.setActionType("NEXT");
        reVoucherList = planBaseBusiness.doWorkFlowNoSave(user, "计划送审",
            reVoucherList, false, false);
        if (reVoucherList != null && reVoucherList.size() > 0)
        {
          this.planVoucherDAO.batchInsert(reVoucherList);
        }
        else
        {
          throw new WorkFlowException("工作流异常，插入业务表失败！");
        }
      }
      catch (Exception e)
      {
        throw new WorkFlowException(e);
      }
    }
    else
    {
      return false;
    }
    return true;
  }
  
  public PageListBean loadFreezeSumBound(CurrentUser user, WhereObject map, FPaginationDTO pageSet)
  {
    if (pageSet == null)
      pageSet = new FPaginationDTO();
    
    PageListBean bean = new PageListBean();
    
    String whereClause = " (avi_money-use_money-minus_money) <> 0 ";
    if (map != null)
    {
      whereClause = new StringBuffer().append(whereClause).append(map.toString()).toString();
    }
    List list = null;
    try
    {
      ConditionObj obj = (ConditionObj) map.getObject();
      if (obj == null)
      {
        obj = new ConditionObj();
      }
      String str = map.getSpecialSql();
      String strFilter = "";
      if (str != null && !"".equals(str))
      {
        obj.addSqlCondition(str);
      }
      // 对最终的结果加上数据权限
      strFilter = plFuncConfigBusiness.getWhereObjWithCon(user.getModuleId(), obj, 0).getSpecialSql();
      if (strFilter != null && !"".equals(strFilter))
      {
        strFilter = new StringBuffer().append(" ").append(strFilter).toString();
      }
      whereClause = new StringBuffer().append(whereClause).append(strFilter).toString(); // 作为子查询
      obj.addSqlCondition("and", "en_id", whereClause);
      
      // 按明细表查询余额
      obj.setBalaceQueryByDetailtable(true);
      list = this.voucher.getSumCtrlRecordsByAccount("702", pageSet, obj);
    }
    catch (Exception e)
    {
      Log.error(e.getMessage());
      throw new VoucherServiceException(e);
    }
    bean.setDataList(list);
    bean.setTotalrows(pageSet.getTotalrows());
    return bean;
  }
  
  public PageListBean loadFreezeDetailBoundByMonth(CurrentUser user, WhereObject map, FPaginationDTO pageSet)
  {
    if (pageSet == null)
      pageSet = new FPaginationDTO();
    
    PageListBean bean = new PageListBean();
    List list = null;
    try
    {
      ConditionObj obj = (ConditionObj) map.getObject();
      if (obj == null)
      {
        obj = new ConditionObj();
      }
      String str = map.getSpecialSql();
      if (str != null && !"".equals(str))
      {
        obj.addSqlCondition(str);
      }
      list = this.voucher.getCtrlRecordsByAccount("702", pageSet, obj);
    }
    catch (Exception e)
    {
      Log.error(e.getMessage());
      throw new VoucherServiceException(e);
    }
    bean.setDataList(list);
    bean.setTotalrows(pageSet.getTotalrows());
    return bean;
  }
  
  /**
   * 根据用户查询导入表中需要导入的计划数量
   * 
   * @param user
   *          用户
   * @return 导入表中需要导入的计划数量
   */
  public int loadImportPlanCount(CurrentUser user)
  {
    String sql = "select count(1) as num from plan_import_interface  b where not exists(select 1 from  plan_voucher a where a.id = b.id)";
    
    String dataRightSql = getDataRightByUser(user, "b");
    sql = new StringBuffer().append(sql).append(dataRightSql).toString();
    List xmlList = this.generalDAO.findBySql(sql);
    XMLData data = (XMLData) xmlList.get(0);
    int num = Integer.parseInt((String) data.get("num"));
    return num;
  }
  
  public int loadPlanVoucherForImport(CurrentUser user)
  {
    String sql = "select count(1) as num from vw_plan_voucher b where exists(select 1 from  plan_import_interface a where a.id = b.id and is_flag = 2)";
    String dataRightSql = getDataRightByUser(user, "b");
    sql = new StringBuffer().append(sql).append(dataRightSql).toString();
    List result = this.generalDAO.findBySql(sql);
    XMLData data = (XMLData) result.get(0);
    int num = Integer.parseInt((String) data.get("num"));
    return num;
  }
  
  public List loadImportDataOrPlanVoucher(CurrentUser user, WhereObject object, String statusCode, FPaginationDTO pageSet)
  {
    String sql = "";
    String dataRightSql = getDataRightByUser(user, object.getAlias());
    // 如果statusCode == 001 表示查询的是PLAN_IMPORT_INTERFACE表中的数据
    if ("001".equals(statusCode))
    {
      sql = new StringBuffer().append("select * from plan_import_interface ").append(object.getAlias()).append(
          " where not exists(select 1 from plan_voucher b where b.id = ").append(object.getAlias()).append(".id )").toString();
    }
    else
    {
      sql = new StringBuffer().append("select * from vw_plan_voucher ").append(object.getAlias()).append(
          " where exists(select 1 from plan_import_interface b ").append(" where b.id = ").append(object.getAlias()).append(".id and b.is_flag = 2)").toString();
    }
    sql = new StringBuffer().append(sql).append(object.getSpecialSql()).append(dataRightSql).toString();
    Object[] obj = boxUpParam(null, pageSet);
    sql = boxUpSql(sql);
    List xmlList = this.generalDAO.findBySql(sql, obj);
    return xmlList;
  }
  
  public List loadAfterBudgetCheckImportData(CurrentUser user, WhereObject object, FPaginationDTO pageSet, int flag)
  {
    String dataRightSql = getDataRightByUser(user,  object.getAlias());
    StringBuffer sqlBuf = new StringBuffer(new StringBuffer().append("select * from plan_import_interface ").append(object.getAlias()).append(" where 1=1 ").toString());
    sqlBuf.append(dataRightSql);
    sqlBuf.append(object.getSpecialSql());
    sqlBuf.append(new StringBuffer().append(" and is_flag =").append(flag).toString());
    
    Object[] obj = null;
    String sql = sqlBuf.toString();
    if (null != pageSet)
    {
      obj = this.boxUpParam(null, pageSet);
      sql = boxUpSql(sql);
    }
    return this.generalDAO.findBySql(sql, obj);
  }
  
  public int loadAfterBudgetCheckImportDataCount(CurrentUser user, int flag)
  {
    String dataRightSql = getDataRightByUser(user, "a");
    String sql = new StringBuffer().append("select count(1) as num from plan_import_interface a  where 1 =1 ").append(dataRightSql).append(" and is_flag = ").append(flag).append("").toString();
    List xmlList = this.generalDAO.findBySql(sql);
    int num = Integer.parseInt(((XMLData) xmlList.get(0)).get("num").toString().toString());
    return num;
  }
  
  public List loadMoreBudgetImportData(XMLData data)
  {
    String sql = "select * from  vw_import_plan_budget where id = ?";
    return this.generalDAO.findBySql(sql, new Object[] { String.valueOf((Object) data.get("id")) });
  }
  
  public void doReplacePlanBudget(XMLData data)
  {
    PlanImportInterface pojo = new PlanImportInterface();
    PlatformTools.copyProperties(pojo, data);
    this.generalDAO.saveOrUpdate(pojo);
  }
  
  /**
   * 组装分页参数：在原参数之后追加行号上限与下限
   * 
   * @param parameter
   * @param pageSet
   * @return
   */
  private Object[] boxUpParam(Object[] parameter, FPaginationDTO pageSet)
  {
    Object[] returnParameter = null;
    int currentPage = 1;
    if (pageSet != null)
      currentPage = pageSet.getCurrpage() == 0 ? 1 : pageSet.getCurrpage();
    if (pageSet == null)
    {
      pageSet = new FPaginationDTO();
      pageSet.setCurrpage(1);
      pageSet.setPagecount(1000);
    }
    if (parameter == null)
    {
      returnParameter = new String[2];
      returnParameter[0] = String.valueOf(currentPage * pageSet.getPagecount());
      returnParameter[1] = String.valueOf((currentPage - 1) * pageSet.getPagecount());
    }
    else
    {
      returnParameter = new Object[parameter.length + 2];
      System.arraycopy(parameter, 0, returnParameter, 0, parameter.length);
      returnParameter[parameter.length] = String.valueOf(currentPage * pageSet.getPagecount());
      returnParameter[parameter.length + 1] = String.valueOf((currentPage - 1) * pageSet.getPagecount());
    }
    return returnParameter;
  }
  
  // 用 rownum 包装成分页查询
  private String boxUpSql(String sql)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("select * from ( select row_.*, rownum rownum_ from ( ");
    sb.append(sql);
    sb.append(" ) row_ where rownum <= ?) where rownum_ > ?");
    return sb.toString();
  }

}
