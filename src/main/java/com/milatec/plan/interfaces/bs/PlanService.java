/*
 * Builds plan detail records (PlanVoucherDTO) from salary, adjusted-salary, self-financing,
 * imprest-normal and imprest-adjust inputs. For each record it resolves the accounting ccid, the
 * rcid and a voucher number, writes the rows to plan_voucher, and then groups them into checked
 * bills, agent bills and clear bills. Each public entry point stores a mode in functionFlag, and
 * the later helpers read it to decide whether to generate ids, which pl_code to use and whether to
 * batch-update, so calls that share an instance affect each other through that field. Grouping
 * runs either in planBaseBusiness or in the private doCreateBillByDetail, which builds GROUP BY
 * SQL from a bill-type rule, saves one bill per group and writes the new bill id onto the matching
 * detail rows. The upload methods only check the input and the session sender parameter, then hand
 * off to planNormalBusiness.
 */
package com.milatec.plan.interfaces.bs;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.BeanFactoryUtil;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.conf.PayConfigure;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.UICache;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.interfaces.ibs.IPlanService;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanAgentBill;
import mappingfiles.plan.PlanCheckedBill;
import mappingfiles.plan.PlanClearBill;
import mappingfiles.plan.PlanVoucher;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.beans.factory.BeanFactory;

/**
 * The injected collaborators set through the setters at the bottom are shared by every method of
 * an instance. So is the functionFlag mode, so the value left by one entry point is still in place
 * when the next method runs.
 */
public class PlanService implements IPlanService
{

    /**
     * The value is 0 until an entry point runs. createSalaryPlan and createAdjustSalaryPlan set it
     * to SALARY_MARK, and createSelfFinancingPlan sets it to SELF_FINANCING.
     * doCreateNormalPlanBoundByImprest and doCreateImprestAdjustPlanAndAllBill leave it unchanged,
     * so they see whatever the previous call on this instance stored.
     */
    private int functionFlag = 0;

    private IBillTypeServices billTypeService;

    private IWorkFlowNew workFlow;

    /**
     * Used for the final batchUpdate after vouchers are audited, for deletePlan, and for loading
     * agent and clear bills by SQL in setDetailForPlanBill.
     */
    private IPlanVoucherDAO planVoucherDAO;

    private IPlanAgentBillDAO planAgentBillDAO;

    private IPlanClearBillDAO planClearBillDAO;

    private ICoa coa;

    private GeneralDAO generalDAO;

    private IVoucherService voucher;

    private IDataRight dataRight;

    private IDictionary dictionary;

    /**
     * Grouping layer used by the salary, adjust-salary, carry-forward and imprest-adjust paths.
     * The self-financing and imprest-normal paths group through the private doCreateBillByDetail
     * instead.
     */
    private IBaseBusiness planBaseBusiness;

    private IPlanNormalBusiness planNormalBusiness;

    /**
     * Supplies the accredit, direct and real pk_code prefixes. These prefixes decide which details
     * become agent and clear bills and which trigger setBacInfo.
     */
    private PayConfigure payConfigure;

    /**
     * When functionFlag holds this value, doCreatePlanAndPlanBill keeps the incoming ids and uses
     * pl_code 101. The list-only doCreateAllPlanBill also batch-updates plan_voucher in this mode.
     */
    private static final int SALARY_MARK = 1;

    /**
     * Also written as origin_model on salary details. As a functionFlag value, it makes
     * insertPlanDetails assign fresh ids before inserting and makes createSelfPlan batch-update
     * after audit.
     */
    private static final int SELF_FINANCING = 2;

    /**
     * 生成工资计划并交易凭证
     * @param budgetList
     *            页面传进来的数据
     * @param defaultData
     *            默认系数数据
     * @param userMap
     *            当前操作员对象
     * @return Map，返回到前台生成对应的计划单、计划明细、代理单和清算单
     */
    public Map createSalaryPlan(List budgetList, XMLData defaultData, Map userMap) throws PlanException
    {

        // Each input row is cloned and processed as the clone, because later steps write into
        // every row: putAll of the defaults, and createMap replacing element ids, codes and names.
        List newBudgetList = new ArrayList();
        for (int i = 0; i < budgetList.size(); i++)
        {
            XMLData tmpData = (XMLData) ((XMLData) budgetList.get(i)).clone();
            newBudgetList.add(tmpData);
        }
        // Must be set before doCreatePlanAndPlanBill runs, because that method reads the flag to
        // choose between keeping the ids and pl_code 101, or generating new ids with pl_code 001.
        functionFlag = SALARY_MARK;

        // 填充当前操作员的相关信息
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        // An empty input list returns null. An input that yields no details returns an empty map
        // (see the end of the method), so callers must handle both.
        if (newBudgetList == null || newBudgetList.size() == 0)
        {
            return null;
        }
        String billType_code = user.getBilltype_code();
        // 得到凭证重要类型默认会计科目ID
        String coa_id = null;
        // Only a null bill type code is rejected here. Any other value goes straight to
        // getBillTypeByCode, whose coa_id selects both the element list for createMap and the
        // subject used for the ccid.
        if (billType_code == null)
            throw new PlanException("根据设置无法获取交易凭证类型。");
        else
            coa_id = billTypeService.getBillTypeByCode(billType_code).getCoa_id();
        List newVoucherList = new ArrayList();
        // 获取交易凭证票据所对应的会计科目id
        XMLData coaXML = coa.getCoabyID(coa_id);
        // 获取会计科目数据集，转化为List<Map>
        List coaList = (List) coaXML.get("row");
        // 为每个级别的要素创建Map映射，方便查找相应级别的要素值
        createMap(defaultData, newBudgetList, coaList);

        try
        {
            int n = newBudgetList.size();// 得到列表长度
            for (int i = 0; i < n; i++)
            {
                XMLData budgetData = (XMLData) newBudgetList.get(i);// XMLData是继承或实现了Map
                // ，提供了两个XMLData键值对合一的方法
                // 填入默认系数
                budgetData.putAll(defaultData);
                // 根据上列获取的参照信息,生成科目字符串.
                PlanVoucherDTO planVoucherDto = new PlanVoucherDTO();
                try
                {
                    // A row the populator rejects is skipped without error, so the result may hold
                    // fewer details than the input had rows.
                    PlatformTools.populate(planVoucherDto, budgetData);
                }
                catch (PlanException e)
                {
                    // 无法填充的数据跳过，继续处理下一条
                    continue;
                }
                // 既然均获取到则继续处理其他信息
                String moneyStr = "";
                // pay_money must be present and non-empty. The PlanException thrown here is caught
                // by the generic catch below and rewrapped as PlatformException, unless its type
                // matches one of the two exceptions rethrown unchanged.
                if (budgetData.getSubObject("pay_money") != null && budgetData.getSubObject("pay_money").toString().length() > 0)
                {
                    moneyStr = budgetData.getSubObject("pay_money").toString();
                }
                else
                {
                    throw new PlanException("传入数据" + budgetData + "缺少金额信息。");
                }
                // One amount feeds all three money fields. For example, pay_money "1500.00" sets
                // plan, input and advice money to 1500.00. A non-numeric value makes BigDecimal
                // throw NumberFormatException, which ends up wrapped in PlatformException.
                planVoucherDto.setPlan_money(new BigDecimal(moneyStr));
                planVoucherDto.setInput_money(new BigDecimal(moneyStr));
                planVoucherDto.setAdvice_money(new BigDecimal(moneyStr));
                planVoucherDto.setBilltype_code(billType_code);
                planVoucherDto.setCoa_id(coa_id);
                // 获取ccid
                String sccid = coa.getCCIDbyELEvalue(coa_id, budgetData.asXML("data"));// 根据要素值获得对应的会计科目
                if (sccid == null)
                {
                    throw new CoaException("功能未取得ccid,要素值为:" + budgetData);
                }
                planVoucherDto.setCcid(sccid);
                // 获取rcid
                String srcid = dataRight.getRcid(planVoucherDto.toXMLData());
                if (srcid == null)
                {
                    throw new PlanException("功能未能取得rcid,要素值为:" + planVoucherDto.toXMLData());
                }
                planVoucherDto.setRcid(srcid);
                // 下列是生成信息
                String now = DateHandler.getDateFromNow(0);
                planVoucherDto.setCreate_user(user.getUserId());
                planVoucherDto.setRg_code(user.getRg_code());
                planVoucherDto.setCreate_date(now);
                planVoucherDto.setBal_version(1);
                planVoucherDto.setOrigin_model(SELF_FINANCING);
                planVoucherDto.setIs_end(1);
                planVoucherDto.setIs_valid(1);
                planVoucherDto.setSet_year(user.getSetYear());
                // The voucher number is requested last, after every field is set, because it is
                // derived from the DTO's current mapping.
                String vou_no = billTypeService.getBillNo(planVoucherDto.getBilltype_code(), planVoucherDto.mapping());
                planVoucherDto.setVoucher_no(vou_no);// 计划明细编号
                newVoucherList.add(planVoucherDto);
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
        if ((newVoucherList != null) && (newVoucherList.size() > 0))
        {
            // doCreatePlanAndPlanBill resolves the subject, ccid, rcid and voucher number again
            // per detail, then inserts the rows and builds the checked, agent and clear bills.
            return doCreatePlanAndPlanBill(newVoucherList, user);
        }
        else
            return new HashMap();

    }

    /**
     * 生成调整工资计划并生成相应的交易凭证（调整工资：补发），实现父接口中的同名函数
     *
     * @param payList
     *            一个待生成的调整工资的相应数据字段值的数组List，其中每个字段值和页面上初录界面字段对应。
     * @param defaultData
     *            一个需要填充的默认值的信息，指定了系数。
     * @param userMap
     *            由前台界面传入的CurrentUser信息。
     * @param pl_code
     *            计划明细的pl_code
     * @return 一个Map对象，其中PlanVoucherDTOList为生成的计划明细。
     */
    public Map createAdjustSalaryPlan(List payList, XMLData defaultData, Map userMap, String pl_code) throws PlanException
    {

        // The same cloning applies as in createSalaryPlan, so defaults and element rewrites never
        // reach the caller's rows.
        List newPayList = new ArrayList();
        for (int i = 0; i < payList.size(); i++)
        {
            XMLData tmpData = (XMLData) ((XMLData) payList.get(i)).clone();
            newPayList.add(tmpData);
        }
        functionFlag = SALARY_MARK;
        // 填充当前操作员的相关信息
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        if (newPayList == null || newPayList.size() == 0)
        {
            return null;
        }
        String billType_code = user.getBilltype_code();
        // Unlike createSalaryPlan, an empty code is rejected here as well as a null one.
        if (billType_code == null || billType_code.equals(""))
        {
            throw new PlanException("根据设置无法获取交易凭证类型。");
        }
        // 得到凭证重要类型默认会计科目ID
        String coa_id = null;
        coa_id = billTypeService.getBillTypeByCode(billType_code).getCoa_id();
        List newVoucherList = new ArrayList();
        // 获取交易凭证票据所对应的会计科目id
        XMLData coaXML = coa.getCoabyID(coa_id);
        // 获取会计科目数据集，转化为List<Map>
        List coaList = (List) coaXML.get("row");
        // 为每个级别的要素创建Map映射，方便查找相应级别的要素值
        createMap(defaultData, newPayList, coaList);

        try
        {
            int n = newPayList.size();// 得到列表长度
            for (int i = 0; i < n; i++)
            {
                XMLData payData = (XMLData) newPayList.get(i);// XMLData是继承或实现了Map
                // ，提供了两个XMLData键值对合一的方法
                // 填入默认系数
                payData.putAll(defaultData);
                PlanVoucherDTO planVoucherDto = new PlanVoucherDTO();
                try
                {
                    PlatformTools.populate(planVoucherDto, payData);
                }
                catch (PlanException e)
                {
                    // 无法填充的数据跳过，继续处理下一条
                    continue;
                }
                // 既然均获取到则继续处理其他信息

                String moneyStr = "";
                if (payData.getSubObject("pay_money") != null && payData.getSubObject("pay_money").toString().length() > 0)
                {
                    moneyStr = payData.getSubObject("pay_money").toString();
                }
                else
                {
                    throw new PlanException("传入数据" + payData + "缺少金额信息。");
                }
                planVoucherDto.setPlan_money(new BigDecimal(moneyStr));
                planVoucherDto.setInput_money(new BigDecimal(moneyStr));
                planVoucherDto.setAdvice_money(new BigDecimal(moneyStr));
                planVoucherDto.setBilltype_code(billType_code);
                planVoucherDto.setCoa_id(coa_id);
                // 获取ccid
                String sccid = coa.getCCIDbyELEvalue(coa_id, payData.asXML("data"));// 根据要素值获得对应的会计科目
                if (sccid == null)
                {
                    throw new CoaException("功能未取得ccid,要素值为:" + payData);
                }
                planVoucherDto.setCcid(sccid);
                // 获取rcid
                String srcid = dataRight.getRcid(planVoucherDto.toXMLData());
                if (srcid == null)
                {
                    throw new PlanException("功能未能取得rcid,要素值为:" + planVoucherDto.toXMLData());
                }
                planVoucherDto.setRcid(srcid);
                // 生成plan_no
                if (functionFlag != SALARY_MARK)
                {
                    String entityid = PayIDGenerator.generate();
                    planVoucherDto.setId(entityid);
                }
                // 下列是其他信息
                String now = DateHandler.getDateFromNow(0);
                planVoucherDto.setCreate_user(user.getUserId());
                planVoucherDto.setRg_code(user.getRg_code());
                planVoucherDto.setCreate_date(now);
                planVoucherDto.setBal_version(1);
                planVoucherDto.setOrigin_model(SELF_FINANCING);
                planVoucherDto.setIs_end(1);
                planVoucherDto.setIs_valid(1);

                planVoucherDto.setSet_year(user.getSetYear());

                // Adjusted details carry the current month and the caller's pl_code, rather than
                // the fixed codes that doCreatePlanAndPlanBill assigns.
                planVoucherDto.setSet_month(DateHandler.getCurrentMonth());

                planVoucherDto.setPl_code(pl_code);

                String vou_no = billTypeService.getBillNo(planVoucherDto.getBilltype_code(), planVoucherDto.mapping());
                planVoucherDto.setVoucher_no(vou_no);// 计划明细编号
                // A detail whose pk_code starts with the accredit prefix gets its clearing bank
                // filled in and its ccid recomputed by setBacInfo. The returned DTO replaces the
                // local reference before it is added to the list.
                if ((planVoucherDto.getPk_code()).startsWith(payConfigure.getAccreditPKCode()))
                {
                    planVoucherDto = setBacInfo(planVoucherDto);
                }
                newVoucherList.add(planVoucherDto);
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

        if ((newVoucherList != null) && (newVoucherList.size() > 0))
        {
            // Unlike createSalaryPlan, these details already carry a ccid, rcid and number, so
            // they go straight to insertion and bill building.
            return createPlanBill(newVoucherList, user);
        }
        else
            return new HashMap();

    }
    
    /**
     * Inserts the details, then groups them into checked, agent and clear bills. The result holds
     * only PlanVoucherDTOList, while the agent and clear bill lists are put into the same planMap
     * by doCreateAllPlanBill. A null list returns null, and an empty list returns a map whose list
     * is null.
     */
    private Map createPlanBill(List newPlanVoucher,CurrentUser user){

        Map planMap = new HashMap();
        List resultList = null;
        if (newPlanVoucher==null){
            return null;
        }
        if (newPlanVoucher.size()>0){
            try{
                // A fresh user carries over only the action type, user id, module id and set year.
                // doCreateAllPlanBill overwrites the bill type codes on the user it receives, and
                // this keeps those writes off the caller's user.
                CurrentUser cuser = new CurrentUser();
                cuser.setActionType(user.getActionType());
                cuser.setUserId(user.getUserId());
                cuser.setModuleId(user.getModuleId());
                cuser.setSetYear(user.getSetYear());
                // 写入数据库
                if (newPlanVoucher==null||newPlanVoucher.size()<=0) throw new PlanException("数据传入错误！");
                newPlanVoucher = insertPlanDetails(newPlanVoucher);
                resultList = doCreateAllPlanBill(planMap, newPlanVoucher, cuser);
            } catch (Exception e)
            {
                e.printStackTrace();
                // Any failure in insertion or bill building, including the PlatformException from
                // insertPlanDetails, surfaces as PlanException.
                throw new PlanException(e);
            }
        }
        planMap.put("PlanVoucherDTOList", resultList);
        return planMap;
    }

    /**
     * 根据条件删除计划明细
     *
     * @param sqlStr
     *            所要删除的计划明细的条件
     */
    public boolean deletePlan(String sqlStr)
    {

        // sqlStr is appended directly after "where 1=1", so it must begin with a connective, such
        // as " and id = 'x'". An empty string selects every plan_voucher row.
        List list = generalDAO.findBySql("select * from plan_voucher where 1=1" + sqlStr);
        List delList = PlatformTools.xml2Dto(list, new PlanVoucherDTO(), false);
        // 删除明细,校验
        try
        {
            // The voucher service deletes the entries first. If that fails, PlanException is
            // thrown and the plan_voucher rows are left in place. Only after it succeeds does the
            // DAO remove the rows.
            voucher.deleteBatch(delList);
        }
        catch (Exception e)
        {
            throw new PlanException("删除明细记账出错！");
        }
        planVoucherDAO.delete(delList);
        return true;
    }

    /**
     * 创建自筹资金计划和相应的交易凭证
     * @param FVoucherDtoList
     *            总预算单和自筹资金计划明细对象的List，均为FVoucherDTO对象；
     *            mk_code为自筹资金模块的作为总预算单处理，其余转为计划明细
     * @param user_id
     *            当前用户ID
     * @return 生成的计划明细
     * @throws PlanException
     */
    public List createSelfFinancingPlan(List FVoucherDtoList,String user_id) throws PlanException
    {

        // SELF_FINANCING makes insertPlanDetails replace ids before inserting, and makes
        // createSelfPlan batch-update the audited rows.
        functionFlag = SELF_FINANCING;
        BeanFactory bf = BeanFactoryUtil.getSpringBeanFactory("plan-context.xml");
        // The accredit prefix here is read from a bean in plan-context.xml, while createSelfPlan
        // and setBacInfo use the injected payConfigure.
        IPayConfigure plPayConfigure = (IPayConfigure) bf.getBean(PayConfigure.class.getName());
        String pk_code = null;
        String accreditStr = plPayConfigure.getAccreditPKCode();
        if (FVoucherDtoList == null || FVoucherDtoList.size() <= 0)
        {
            return new ArrayList();
        }
        List planVoucherDtoList = new ArrayList();
        List budgetVoucherDtoList = new ArrayList();
        // Two default sets are used: "002" is filled into rows treated as budget vouchers, and
        // "001" into rows that become plan details.
        BatchInputConfigure config = new BatchInputConfigure("001");
        BatchInputConfigure config2 = new BatchInputConfigure("002");
        int n = FVoucherDtoList.size();
        for (int i = 0; i < n; i++)
        {
            FVoucherDTO voucherDto = (FVoucherDTO) FVoucherDtoList.get(i);
            // A row whose mk_code equals the configured self module is a budget voucher. Any other
            // row, including one with a null mk_code, becomes a plan detail.
            if ((voucherDto.getMk_code()!=null)&&(voucherDto.getMk_code().equals(plPayConfigure.getSelfMk())))
            {
                // 是总预算单，进行交易凭证中相应处理
                budgetVoucherDtoList.add(voucherDto);
                // 填充默认字段
                XMLData fillData = voucherDto.toXMLData();
                // Defaults are merged through XMLData and written back into the same FVoucherDTO.
                // The row is then fixed to bill type 275, marked as a leaf, and has its details
                // cleared before posting.
                fillData = config2.fillInDefaultData(fillData);
                PlatformTools.populate(voucherDto, fillData);
                // 传入交易凭证类型
                voucherDto.setBilltype_code("275");
                voucherDto.setIs_end(1);
                voucherDto.setDetails((List) null);
            }
            else
            {
                // 是计划明细，进行交易凭证中相应处理
                PlanVoucherDTO planVoucherDto = new PlanVoucherDTO();
                PlatformTools.copyProperties(planVoucherDto, voucherDto);
                // vou_money is parsed three times into separate BigDecimal values, for input,
                // advice and plan money.
                planVoucherDto.setInput_money(new BigDecimal(voucherDto.getVou_money()));
                planVoucherDto.setAdvice_money(new BigDecimal(voucherDto.getVou_money()));
                planVoucherDto.setPlan_money(new BigDecimal(voucherDto.getVou_money()));
                // 传入交易凭证类型
                planVoucherDto.setBilltype_code("275");
                // 填充默认字段
                XMLData fillData = planVoucherDto.toXMLData();
                // Defaults are filled after the bill type is set, so a default for billtype_code
                // replaces 275. pk_code is read afterwards and must come out non-empty.
                fillData = config.fillInDefaultData(fillData);
                PlatformTools.populate(planVoucherDto, fillData);
                pk_code = planVoucherDto.getPk_code();
                if ((pk_code == null) || (pk_code.equals("")))
                {
                    throw new PlanException("没有获得支付方式默认值，请检查默认值配置");
                }
                // This is a prefix test without startsWith. For example, with accredit prefix
                // "X1", pk_code "X1-03" matches, while "X" is shorter than the prefix and fails
                // the length guard. Matching details get a zero-balance account and bank from
                // setAccreditBapInfo.
                if ((pk_code.length() >= accreditStr.length()) && (accreditStr.equals(pk_code.substring(0, accreditStr.length()))))
                    // 若有授权支付的pk_code，写入相应的银行基础信息
                    planVoucherDto = setAccreditBapInfo(planVoucherDto);
                planVoucherDtoList.add(planVoucherDto);
            }
        }
        // Budget vouchers are posted before any plan detail is processed. If posting fails,
        // PlanException carries the cause and no plan details are created.
        if (budgetVoucherDtoList.size() != 0)
        {
            try
            {
                doCreateBudgetBalance(budgetVoucherDtoList);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new PlanException(e.getMessage(), e);
            }
        }
        // The user for createSelfPlan holds only the id, bus bill type 221 and the session set
        // year. The year is parsed with Integer.parseInt, so a non-numeric session value throws
        // NumberFormatException.
        CurrentUser user=new CurrentUser();
        user.setUserId(user_id);
        user.setBusbilltype_code("221");
        user.setSetYear(Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear()));
        return createSelfPlan(planVoucherDtoList,user);

    }

    /**
     * 处理FVoucherDTO交易凭证业务，具体指追加、追减、调整总预算单
     * @param budgetVoucherList
     * @throws Exception
     */
    private void doCreateBudgetBalance(List budgetVoucherList) throws Exception
    {
        // 设置会计科目和CCID
        String coa_id = billTypeService.getBillTypeByCode("275").getCoa_id();
        for (int i = 0; i < budgetVoucherList.size(); i++)
        {
            FVoucherDTO dto = (FVoucherDTO) budgetVoucherList.get(i);
            dto.setCoa_id(coa_id);
            dto.setCcid(voucher.getCCID(dto));
        }
        voucher.auditBatch(budgetVoucherList);
    }

    /**
     * 获得授权支付零余额信息（零余额账户bap_id及其开户银行pb_id），已有时直接返回
     * @param planVoucherDTO：计划明细对象
     * @return
     */
    private PlanVoucherDTO setAccreditBapInfo(PlanVoucherDTO planVoucherDTO)
    {

        try
        {
            // 若未带有零余额账户或银行信息
            if ((planVoucherDTO.getBap_id() == null) || (planVoucherDTO.getBap_id().equals("")) || (planVoucherDTO.getPb_id() == null)
                    || (planVoucherDTO.getPb_id().equals("")))
            {
                // 获取单位编码
                String en_code = planVoucherDTO.getEn_code();
                // If the row has no unit code, it is taken from the "en" element found by en_id.
                if ((en_code == null) || (en_code.equals("")))
                {
                    XMLData data = dictionary.findEleValueById("en", planVoucherDTO.getEn_id());
                    en_code = data.get("chr_code").toString();
                }
                if ((en_code == null) || (en_code.equals("")))
                {
                    throw new PlanException("计划明细‘" + planVoucherDTO.getVoucher_no() + "，金额为" + planVoucherDTO.getPlan_money_str() + "’的预算单位不正确。");
                }
                // The unit code is quote-escaped before it goes into the literal. The filter also
                // requires account_type 12.
                String sql = " and owner_code = '" + escapeSqlLiteral(en_code) + "' and account_type = 12";
                // 查询该单位的零余额账户
                List list = dictionary.findEleValues("bap", (FPaginationDTO) null, null, true, "", new HashMap(), sql);
                if ((list == null) || (list.size() <= 0))
                {
                    throw new PlanException("没有获得'" + en_code + "'单位的零余额帐户的值！");
                }
                // If the unit has several matching accounts, the first returned one is used.
                XMLData data = (XMLData) list.get(0);
                // 写入零余额账户bap_id
                planVoucherDTO.setBap_id(data.get("chr_id").toString());

                // 获取银行代码，查询对应的银行信息
                String pb_code = data.get("bank_code").toString();
                XMLData pbData = dictionary.findEleValueByCode("pb", pb_code);
                if (pbData == null)
                {
                    throw new PlanException("没有获得'" + en_code + "'单位的零余额帐户的银行！");
                }
                planVoucherDTO.setPb_id(pbData.get("chr_id").toString());
            }
            return planVoucherDTO;
        }
        catch (Exception e)
        {
            Log.error(e.getMessage());
            throw new PlatformException(e.getMessage(), e);
        }
    }

    /**
     * 上传授权计划额度通知单（代理单）
     *
     * @param planAgentBillList
     *            代理单对象的List
     * @param userMap
     *            用户信息对象
     * @return
     * @throws PlanException
     */
    public String uploadPlanAgentBill(List planAgentBillList, Map userMap) throws PlanException
    {

        // A null or empty list is rejected before the session is read.
        if ((planAgentBillList == null) || (planAgentBillList.size() < 1))
        {
            throw new PlanException("传入的授权计划额度通知单数据为空，请检查!");
        }

        // The sender id comes from the session parameter map. It must be non-blank after trimming,
        // or the upload stops.
        String sendApp = (String) SessionUtil.getParaMap().get("PLAN_EXCHANGE_SENDAPP");
        if (sendApp == null || "".equals(sendApp.trim()))
        {
            throw new PlanException("sys_userpara表中无PLAN_EXCHANGE_SENDAPP,请先在系统管理中设置！");
        }
        HeadInfo head = new HeadInfo();
        head.setSendApp(sendApp);
        // Agent bill uploads are sent with data type 204. uploadPlanClearBill uses 205 for the
        // same header.
        head.setDataType("204");
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        // Returns whatever string planNormalBusiness gives back. Only the header and user are
        // built here.
        return  planNormalBusiness.uploadPlanAgentBillForPlanService(planAgentBillList, head, user );
    }

    /**
     * 上传清算单
     * @param planClearBillList
     * @param userMap
     * @return
     * @throws PlanException
     */
    public String uploadPlanClearBill(List planClearBillList, Map userMap) throws PlanException
    {

        if ((planClearBillList == null) || (planClearBillList.size() < 1))
        {
            throw new PlanException("传入的授权计划额度通知单数据为空，请检查!");
        }
        String sendApp = (String) SessionUtil.getParaMap().get("PLAN_EXCHANGE_SENDAPP");
        if (sendApp == null || "".equals(sendApp.trim()))
        {
            throw new PlanException("sys_userpara表中无PLAN_EXCHANGE_SENDAPP,请先在系统管理中设置！");
        }
        HeadInfo head = new HeadInfo();
        head.setSendApp(sendApp);
        // Apart from data type 205 and the delegate method, the checks and header match
        // uploadPlanAgentBill.
        head.setDataType("205");
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        return  planNormalBusiness.uploadPlanClearBill(planClearBillList, head, user );
    }

    /**
     *
     * @param newPlanVoucher 普通或补发计划的明细数据
     * @param user 当前用户信息
     * @return 一个map对象：PlanAgentBillList为代理单数据集，PlanClearBillList为清算单数据集，PlanVoucherDTOList为计划明细数据集
     */
    private Map doCreatePlanAndPlanBill(List newPlanVoucher, CurrentUser user)
    {
        /*
         *  生成代理单（调用底层方法）
         *  生成清算单（调用底层方法）
         * */

        Map planMap = new HashMap();
        // The salary path calls this with its processed details. A null list returns null, and an
        // empty list returns a map whose PlanVoucherDTOList is null.
        if (newPlanVoucher == null)
        {
            return null;
        }
        List newVoucherList = new ArrayList();
        try
        {
            int n = newPlanVoucher.size();
            for (int i = 0; i < n; i++)
            {
                PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher.get(i);
                // 得到计划明细的交易凭证类型
                String billTypeCode = planVoucherDTO.getBilltype_code();
                // The first detail without a bill type code shows a failure dialog and returns
                // null for the whole call. Details already processed in this loop are dropped and
                // nothing is written.
                if ((billTypeCode == null) || (billTypeCode.length() <= 0))
                {
                    // 未能得到交易凭证编码，则提示失败并返回。
                    PlatformTools.showFailDialog("未能取得交易凭证编码。");
                    return null;
                }
                else
                {
                    // 得到相应交易凭证的会计科目ID
                    String coa_id = billTypeService.getBillTypeByCode(billTypeCode).getCoa_id();
                    planVoucherDTO.setCoa_id(coa_id);
                    // 通过会计科目、要素值获取相应的ccid
                    String sccid = coa.getCCIDbyELEvalue(coa_id, planVoucherDTO.toXMLData().asXML("data"));// 根据要素值获得对应的会计科目
                    if (sccid == null)
                    {
                        throw new CoaException("功能未取得ccid,要素值为:");
                    }
                    planVoucherDTO.setCcid(sccid);
                    // 通过通用项数据，要素值给出rcid
                    String srcid = dataRight.getRcid(planVoucherDTO.toXMLData());
                    if (srcid == null)
                    {
                        throw new DataRightException("功能未能取得rcid,要素值为:");
                    }
                    planVoucherDTO.setRcid(srcid);
                    // 生成plan_no
                    if (functionFlag != SALARY_MARK)
                    {
                        String entityid = PayIDGenerator.generate();
                        planVoucherDTO.setId(entityid);
                    }

                    // 其他必要属性的赋值
                    String now = DateHandler.getDateFromNow(0);
                    planVoucherDTO.setCreate_user(user.getUserId());
                    planVoucherDTO.setRg_code(planVoucherDTO.getRg_code());
                    planVoucherDTO.setCreate_date(now);
                    planVoucherDTO.setBal_version(1);
                    planVoucherDTO.setSet_month(DateHandler.getCurrentMonth());
                    // The budget id is copied into fromctrlid. pl_code is 101 for salary mode and
                    // 001 otherwise.
                    planVoucherDTO.setFromctrlid(planVoucherDTO.getBudget_id());
                    if (functionFlag != SALARY_MARK)
                    {
                        planVoucherDTO.setPl_code("001");
                    }
                    else
                        planVoucherDTO.setPl_code("101");
                    if ("".equalsIgnoreCase(billTypeCode))
                    {
                        throw new PlanException("功能未能取得交易凭证编码");
                    }

                    // The number is generated after every field above is set, because the bill
                    // type service derives it from the DTO's mapping.
                    String vou_no = billTypeService.getBillNo(planVoucherDTO.getBilltype_code(), planVoucherDTO.mapping());
                    planVoucherDTO.setVoucher_no(vou_no);// 计划明细编号

                    planVoucherDTO.setBilltype_code(billTypeCode);
                    planVoucherDTO.setSet_year(user.getSetYear());

                    // Accredit-paid details get their clearing bank and recomputed ccid here,
                    // before insertion, so the grouping step sees the final ccid.
                    if ((planVoucherDTO.getPk_code()).startsWith(payConfigure.getAccreditPKCode()))
                    {
                        planVoucherDTO = setBacInfo(planVoucherDTO);
                    }
                    newVoucherList.add(planVoucherDTO);
                }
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

        List resultList = null;
        // This step is the same as createPlanBill: copy the user's core fields, insert the rows,
        // then build the checked, agent and clear bills.
        if (newVoucherList .size()>0){
            try{
                CurrentUser cuser = new CurrentUser();
                cuser.setActionType(user.getActionType());
                cuser.setUserId(user.getUserId());
                cuser.setModuleId(user.getModuleId());
                cuser.setSetYear(user.getSetYear());
                // 写入数据库
                if (newVoucherList==null||newVoucherList.size()<=0) throw new PlanException("数据传入错误！");
                newVoucherList = insertPlanDetails(newVoucherList);
                resultList = doCreateAllPlanBill(planMap, newVoucherList, cuser);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new PlanException(e);
            }
        }
        planMap.put("PlanVoucherDTOList", resultList);
        return planMap;
    }

    /**
     * 根据零余额账户匹配清算银行（cb_id、cb_code、cb_name），并重新计算ccid
     *
     * @param planVoucherDTO：计划明细对象
     * @return
     */
    private PlanVoucherDTO setBacInfo(PlanVoucherDTO planVoucherDTO)
    {

        try
        { // 根据零余额找到对应的清算银行:bac_id-->cb_*
            // 查询cb_id,cb_code,cb_name，放入UICache.cacheMatchCb中，方便提取
            planVoucherDTO = (PlanVoucherDTO) billTypeService.getMatchedELECODE(planVoucherDTO, true);
            if (planVoucherDTO.getBac_id() == null)
            {
                throw new PlanException("数据" + planVoucherDTO.toXMLData() + "定值失败！");
            }
            // UICache.cacheMatchCb maps a bac_id to its clearing bank's id, code and name. Only
            // the first lookup of a bac_id queries the dictionary, and entries are never removed
            // in this class.
            if(!UICache.cacheMatchCb.containsKey(planVoucherDTO.getBac_id())){
                 String sql = "and chr_id = '" + escapeSqlLiteral(planVoucherDTO.getBac_id()) + "'";
                System.out.println("看这里："+sql);
                 List xlist = dictionary.findEleValues("bac", (FPaginationDTO) null, (String[]) null
                         , true, "", new HashMap(), sql);
                  if ((xlist == null) || (xlist.size() == 0))
                  {
                      throw new PlanException("计划明细‘" + planVoucherDTO.getVoucher_no() + "，金额为" + planVoucherDTO.getPlan_money_str() + "’的清算账户定值失败！请重新挂接计划的定值设置。");
                  }
                  //可以正常查询到基础信息
                 XMLData dataa = (XMLData) xlist.get(0);
                 // The bac element's bank_code is used as the chr_code of the "cb" element. The
                 // first match fills the cache entry.
                 String bank_code = dataa.getSubObject("bank_code").toString();
                 // 利用银行代码去查询对应的银行cb_id
                 sql = "and chr_code = '" + escapeSqlLiteral(bank_code) + "'";
                 List xlist2 = dictionary.findEleValues("cb", (FPaginationDTO) null, (String[]) null, true
                           , "", new HashMap(), sql);
                 if ((xlist2 == null) || (xlist2.size() == 0))
                 {
                     throw new PlanException("计划明细‘" + planVoucherDTO.getVoucher_no() + "，金额为" + planVoucherDTO.getPlan_money_str() + "’的清算账户定值失败！请重新挂接计划的定值设置。");
                 }
                 dataa = (XMLData) xlist2.get(0);
                 XMLData cbXml = new XMLData();
                 cbXml.put("chr_id", dataa.getSubObject("chr_id").toString());
                 cbXml.put("chr_code", dataa.getSubObject("chr_code").toString());
                 cbXml.put("chr_name", dataa.getSubObject("chr_name").toString());
                 UICache.cacheMatchCb.put(planVoucherDTO.getBac_id(), cbXml);
            }
            XMLData outCb = (XMLData)UICache.cacheMatchCb.get(planVoucherDTO.getBac_id());
            planVoucherDTO.setCb_id(outCb.get("chr_id").toString());
            planVoucherDTO.setCb_code(outCb.get("chr_code").toString());
            planVoucherDTO.setCb_name(outCb.get("chr_name").toString());
            // 用缓存的交易凭证会计科目重新计算CCID
            XMLData data1 = planVoucherDTO.toXMLData();
            String xml = data1.asXML("data");
            // The subject per bill type is cached in UICache.cacheBilltype2Coa, so repeat calls
            // skip getBillTypeByCode.
            if(!UICache.cacheBilltype2Coa.containsKey(planVoucherDTO.getBilltype_code())){
                String bill_coa_id = billTypeService.getBillTypeByCode(planVoucherDTO.getBilltype_code()).getCoa_id();
                UICache.cacheBilltype2Coa.put(planVoucherDTO.getBilltype_code(),bill_coa_id);
            }
            String outCoa = (String)UICache.cacheBilltype2Coa.get(planVoucherDTO.getBilltype_code());
            // The ccid is recomputed because the cb fields are now part of the element values. The
            // result is set without a null check.
            planVoucherDTO.setCcid(coa.getCCIDbyELEvalue(outCoa, xml));
            return planVoucherDTO;
        }
        catch (Exception e)
        {
            Log.error(e.getMessage());
            throw new PlatformException(e.getMessage(), e);
        }

    }

    /**
     * Runs one batch workflow action with the user's module, role, action and operation name, the
     * current date and the remark. A null or empty list returns null, and any failure is rethrown
     * as WorkFlowException.
     */
    private List doWorkFlow(CurrentUser user, String operationRemark, List dataList, boolean autoCcid, boolean autoRcid)
    {
        if (dataList == null || dataList.size() < 1)
        {
            return null;
        }
        String now = DateHandler.getDateFromNow(0);
        List returnList = null;
        try
        {
            returnList = workFlow.doBatchAllProcessReturnObjWithNoTableName(user.getModuleId(), user.getRoleId(), user.getActionType(),
                    user.getOperationName(), now, operationRemark, dataList, true,
                    autoCcid, autoRcid);
            return returnList;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new WorkFlowException(e.getMessage(), e);
        }
    }

    /**
     * 为页面中各级要素创建Map对象，方便查找相应的要素值
     * @param defaultData
     * @param budgetList
     *            得到的数据集
     * @param coaList
     *            会计科目
     */
    private void createMap(XMLData defaultData, List budgetList, List coaList)
    {
        // 为每个级别的要素创建Map映射，方便查找相应级别的要素值

        Map elementMap = new HashMap();
        // idMap removes duplicate ids within one element, so the IN list names each chr_id once.
        // Both maps are cleared at the end of each element pass.
        Map idMap = new HashMap();
        for (int i = 0; i < coaList.size(); i++)
        {
            String[] strStar = new String[]
            { "*" };
            XMLData detail = (XMLData) coaList.get(i);
            String lev_num = (String) detail.get("level_num");

            String ele_code = ((String) detail.get("ele_code")).toLowerCase();
            // Elements whose level_num is -1 or -2 are skipped, so their ids are never rewritten.
            if (lev_num.equalsIgnoreCase("-2") || lev_num.equalsIgnoreCase("-1"))
            {
                continue;
            }
            // Trace for ids a and b: after the loop the text is "and chr_id in ('a','b','".
            // Cutting the last two characters and adding ")" gives "and chr_id in ('a','b')".
            String inSql = "and chr_id in (\'";

            int n = budgetList.size();
            for (int count = 0; count < n; count++)
            {
                XMLData data = (XMLData) budgetList.get(count);
                // Defaults are merged here too, so an element id that only the defaults supply
                // still takes part in the lookup.
                data.putAll(defaultData);
                String chr_id = (String) data.getSubObject(ele_code.toLowerCase() + "_id");
                if (!idMap.containsKey(chr_id))
                {// 将各级要素的chr_id加入到idMap中,要素的chr_id不重复
                    idMap.put(chr_id, chr_id);
                    inSql = inSql + escapeSqlLiteral(chr_id) + "','";
                }
            }
            inSql = inSql.substring(0, inSql.length() - 2);
            inSql = inSql + ")";
            List resultList = dictionary.findEleValues(ele_code, (FPaginationDTO) null, strStar, true, "", null, inSql);
            for (int count = 0; count < resultList.size(); count++)
            {
                XMLData data = (XMLData) resultList.get(count);
                // A record below the required level stops the batch. A record above it is mapped
                // to its ancestor at the required level, taken from column chr_id plus the level.
                // For example, required level 2 reads chr_id2.
                int level_no = Integer.parseInt(data.getSubObject("level_num").toString());
                int stardand_no = Integer.parseInt(lev_num);// 级别
                XMLData result_data = null;
                if (level_no != stardand_no)
                {
                    if (level_no < stardand_no)
                    {
                        throw new PlanException("数据：" + data + "中要素" + ele_code + "级次为" + level_no + "级，应该为" + stardand_no + "级。");
                    }
                    else if (level_no > stardand_no)
                    {
                        // 查询出对应上级级次的要素数据
                        String sql = "and chr_id = '" + escapeSqlLiteral(data.getSubObject("chr_id" + stardand_no).toString()) + "'";
                        List list1 = dictionary.findEleValues(ele_code, (FPaginationDTO) null, strStar, true, "", null, sql);
                        if (list1 == null || list1.size() == 0)
                        {
                            throw new BaseException("无法找到" + ele_code + stardand_no + "要素级次");
                        }
                        // 只取第一个数据
                        result_data = (XMLData) list1.get(0);
                    }
                    if (result_data != null)
                    {
                        // 以下级要素的chr_id为键，记录其对应级次的上级要素数据
                        elementMap.put(data.get("chr_id"), result_data);
                    }
                }
            }
            XMLData budgetData = null;
            String chrID = null;
            // Rows whose id has an ancestor entry get that ancestor's id, name and code. For
            // example, a row whose xx_id is a level-3 item with required level 2 ends up with the
            // level-2 parent's xx_id, xx_name and xx_code.
            for (int j = 0; j < budgetList.size(); j++)
            {
                budgetData = (XMLData) budgetList.get(j);
                chrID = (String) budgetData.getSubObject(ele_code.toLowerCase() + "_id");
                if (elementMap.get(chrID) != null)
                {
                    XMLData ele_data = (XMLData) elementMap.get(chrID);
                    budgetData.put(ele_code.toLowerCase() + "_id", ele_data.get("chr_id"));
                    budgetData.put(ele_code.toLowerCase() + "_name", ele_data.get("chr_name"));
                    budgetData.put(ele_code.toLowerCase() + "_code", ele_data.get("chr_code"));
                }
            }
            idMap.clear();
            elementMap.clear();
        }

    }

    /**
     * Every single quote is doubled, so O'Neil becomes O''Neil and can sit inside a quoted SQL
     * literal. A null input returns null.
     */
    private static String escapeSqlLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '\'')
            {
                sb.append('\'');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Sets the bill id column on detail rows selected by the where object, which the caller has
     * already limited to the batch ids and to the bill's group values. Zero updated rows throws.
     */
    private void modifyDetailBillID(String[] ids, String bill_id, CreateBillParameter parameter, WhereObject where,
                                    StringBuffer joinsb)
    {
        if (ids != null)
        {
            try
            { // 根据ID更新明细数据及BillID
                StringBuffer sql = new StringBuffer(" ");
                sql.append("update ");
                sql.append(parameter.getDetailTablename() + " a");
                // The update statement uses alias "a" because the exists conditions built by
                // doCreateBillByDetail refer to a.ccid and a.<element>_id.
                sql.append(" set " + parameter.getBillIDName() + "='" + bill_id + "'");

                sql.append(" where 1=1 " + where.toString() + where.getSpecialSql());

                int reslut = generalDAO.executeBySql(sql.toString());
                if (reslut <= 0)
                {
                    throw new PlatformException("更新明细ID出错" + sql.toString());
                }
            }
            catch (Exception e)
            {
                // The PlatformException for zero rows is caught here as well and rethrown with its
                // message.
                throw new PlatformException(e.getMessage(), e);
            }
        }
    }

    /**
     *
     * @param planMap
     *            存放生成的代理单、清算单
     * @param planVoucherData
     *            新生成的计划明细数据信息
     * @param user
     *            用户信息user
     * @return 新生成的计划集
     * @throws PlanException
     */
    private List doCreateAllPlanBill(Map planMap, List planVoucherData, CurrentUser user) throws PlanException
    {

        // A null planMap is replaced by a local map, so the bill lists stored below would not
        // reach the caller. Both callers pass their own map.
        if (planMap == null)
        {
            planMap = new HashMap();
        }
        if (planVoucherData != null && planVoucherData.size() > 0)
        {

            // 1、计划单生成
            CreateBillParameter parameter = new CreateBillParameter();
            // Checked bills are built first from all the details. The split by payment type then
            // works on the details read back from those checked bills.
            parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
            // 明细视图名称
            parameter.setDetailViewName("vw_plan_voucher");
            // 明细表名称
            parameter.setDetailTablename("PLAN_VOUCHER");
            // 明细实体
            parameter.setDetailPojoObject(new PlanVoucher());
            // 对应的VoDTO对象
            parameter.setDetailDtoObject(new PlanVoucherDTO());
            // 供字段进行汇总的字段
            parameter.addSumFileName("plan_money", "plan_money");
            // ccid is listed as an update field. doCreateBillByDetail in this class writes listed
            // fields back per detail id before grouping.
            parameter.addUpdateFields("ccid");
            // 供单据头部取用的明细字段
            String[] specialFields1 =
            { "set_month" };
            parameter.setSpecialFields(specialFields1);
            // 单据的会计科目
            parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            parameter.setBillIDName("checked_bill_id");
            parameter.setBillPojoObject(new PlanCheckedBill());
            parameter.setBillDtoObject(new PlanCheckedBillDTO());
            // Checked bills carry no bill type code and bus bill type 221. The user object is
            // reused and changed at each later step.
            user.setBilltype_code(null);

            user.setBusbilltype_code("221");
            List planCheckedBillList = planBaseBusiness.doCreateBillByDetail(planVoucherData, parameter, user);// 生成相应的planCheckedBillList
            // 从计划单中取出计划明细
            List planVoucherList = new ArrayList();
            for (int i=0;i<planCheckedBillList.size();i++){
                PlanCheckedBillDTO dto = (PlanCheckedBillDTO)planCheckedBillList.get(i);
                planVoucherList.addAll(dto.getDetails());
            }
            // 2、代理单生成
            // 按支付方式编码拆分明细
            String directStr = payConfigure.getDirectPKCode();
            String accreditStr = payConfigure.getAccreditPKCode();
            String realStr = payConfigure.getRealPKCode();
            List directList = new ArrayList();
            List accreditList = new ArrayList();
            List realList = new ArrayList();
            // Prefixes are tested in the order accredit, direct, real, and the first match wins. A
            // detail with a null pk_code, or one matching none of the prefixes, is put in no list
            // and is left out of the audited result.
            for (int i = 0; i < planVoucherList.size(); i++)
            {
                String pk_code = ((PlanVoucherDTO) planVoucherList.get(i)).getPk_code();
                if ((pk_code != null) && pk_code.startsWith(accreditStr))
                {
                    accreditList.add(planVoucherList.get(i));
                }
                else if ((pk_code != null) && pk_code.startsWith(directStr))
                {
                    directList.add(planVoucherList.get(i));
                }
            	else if (( pk_code != null ) && pk_code.startsWith( realStr ))
            	{
            		realList.add( planVoucherList.get( i ) );
            	}
            }
            // 授权支付明细生成代理单
            parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            parameter.setBillIDName("agent_bill_id");
            parameter.setBillPojoObject(new PlanAgentBill());
            parameter.setBillDtoObject(new PlanAgentBillDTO());
            user.setBilltype_code("263");
            user.setBusbilltype_code("231");

            // Agent and clear bills are built only when there are accredit-paid details. Direct
            // and real details skip straight to the audit.
            if (accreditList != null && accreditList.size() > 0)
            {
                List planAgentBillList = planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);

                // 补全代理单的单位、银行及清算行的编码和名称
                FElementDTO eleDTO = null;
                PlanAgentBillDTO agentBillDTO = null;
                // Each agent bill's unit, bank and clearing bank codes and names are filled from
                // the dictionary by id. An id that is null is left without code or name.
                for (int i = 0; i < planAgentBillList.size(); i++)
                {
                    agentBillDTO = (PlanAgentBillDTO) planAgentBillList.get(i);
                    if (agentBillDTO.getEn_id() != null)
                    {
                        eleDTO = dictionary.findEleValueById("EN", agentBillDTO.getEn_id());
                        agentBillDTO.setEn_code(eleDTO.getChr_code());
                        agentBillDTO.setEn_name(eleDTO.getChr_name());
                    }
                    if (agentBillDTO.getPb_id() != null)
                    {
                        eleDTO = dictionary.findEleValueById("PB", agentBillDTO.getPb_id());
                        agentBillDTO.setPb_code(eleDTO.getChr_code());
                        agentBillDTO.setPb_name(eleDTO.getChr_name());
                    }
                    if (agentBillDTO.getCb_id() != null)
                    {
                        eleDTO = dictionary.findEleValueById("CB", agentBillDTO.getCb_id());
                        agentBillDTO.setCb_code(eleDTO.getChr_code());
                        agentBillDTO.setCb_name(eleDTO.getChr_name());
                    }
                }
                planMap.put("PlanAgentBillList", planAgentBillList);

                // 3、清算单生成
                accreditList.clear();
                int n = planAgentBillList.size();
                for (int i = 0; i < n; i++)
                {
                    PlanAgentBillDTO bill = (PlanAgentBillDTO) planAgentBillList.get(i);
                    accreditList.addAll(bill.getDetails());
                }
                parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
                parameter.setBillIDName("clear_bill_id");
                parameter.setBillPojoObject(new PlanClearBill());
                parameter.setBillDtoObject(new PlanClearBillDTO());
                user.setBilltype_code("263");
                user.setBusbilltype_code("232");

               List planClearBillList = planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);

                // 补全清算单的单位、银行及清算行的编码和名称
                PlanClearBillDTO clearBillDTO = null;
                for (int i = 0; i < planClearBillList.size(); i++)
                {
                    clearBillDTO = (PlanClearBillDTO) planClearBillList.get(i);
                    if (clearBillDTO.getEn_id() != null)
                    {
                        eleDTO = dictionary.findEleValueById("EN", clearBillDTO.getEn_id());
                        clearBillDTO.setEn_code(eleDTO.getChr_code());
                        clearBillDTO.setEn_name(eleDTO.getChr_name());
                    }
                    if (clearBillDTO.getPb_id() != null)
                    {
                        eleDTO = dictionary.findEleValueById("PB", clearBillDTO.getPb_id());
                        clearBillDTO.setPb_code(eleDTO.getChr_code());
                        clearBillDTO.setPb_name(eleDTO.getChr_name());
                    }
                    if (clearBillDTO.getCb_id() != null)
                    {
                        eleDTO = dictionary.findEleValueById("CB", clearBillDTO.getCb_id());
                        clearBillDTO.setCb_code(eleDTO.getChr_code());
                        clearBillDTO.setCb_name(eleDTO.getChr_name());
                    }
                }

                planMap.put("PlanClearBillList", planClearBillList);
                // The accredit list is refilled once more from the clear bills' details. These are
                // the detail objects that get audited and reattached below.
                accreditList.clear();
                int n1 = planClearBillList.size();
                for (int i = 0; i < n1; i++)
                {
                    PlanClearBillDTO bill = (PlanClearBillDTO) planClearBillList.get(i);
                    accreditList.addAll(bill.getDetails());
                }
                // 用清算后的明细重新挂到对应的代理单上
                if (planAgentBillList != null)
                {

                    // Each agent bill's details are replaced by the clear-step details whose
                    // agent_bill_id equals the bill's id. After this, both bill kinds refer to the
                    // same detail objects.
                    for (int n2 = 0; n2 < planAgentBillList.size(); n2++)
                    {
                        PlanAgentBillDTO dto = (PlanAgentBillDTO) planAgentBillList.get(n2);
                        List voucherList = new ArrayList();
                        if (accreditList != null)
                        {
                            for (int p = 0; p < accreditList.size(); p++)
                            {
                                PlanVoucherDTO vouDTO = (PlanVoucherDTO) accreditList.get(p);
                                if (vouDTO.getAgent_bill_id().equals(dto.getId()))
                                {
                                    voucherList.add(vouDTO);
                                }
                            }
                            dto.setDetails(voucherList);
                        }
                    }
                }
            }


	        // The order direct, accredit, real fixes the order of the returned list. The voucher
	        // service audits the combined list before plan_voucher is batch-updated.
	        List	list	=	new	ArrayList();
	        list.addAll(directList);
	        list.addAll(accreditList);
	        list.addAll(realList);

            try
            {
            	voucher.auditBatch(list);
                planVoucherDAO.batchUpdate(list);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new PlanException(e);
            }
            return list;
        }
        else
        {
            // An empty detail list throws, with the user's operation name in the message.
            throw new PlanException(user.getOperationName() + "环节传入参数错误！");
        }
    }

    /**
     * Writes each listed update field back to the detail table, one statement per detail, with
     * values read by bean property. Trace for fields [ccid] on detail d1 with ccid c9: the text "
     * ,ccid = 'c9'" loses its first two characters and becomes "update PLAN_VOUCHER set ccid =
     * 'c9' where id = 'd1'".
     */
    private void modifyDetailField(CreateBillParameter parameter, List detailData)
    {

        // 根据传入明细ID，进行批量更新
        List list = parameter.getUpdateFields();
        if (list != null && list.size() > 0)
        {
            String string = "update " + parameter.getDetailTablename() + " set ";
            try
            {
                for (int i = 0; i < detailData.size(); i++)
                {
                    String upstr = " ";
                    for (int j = 0; j < list.size(); j++)
                    {
                        upstr = upstr + "," + list.get(j).toString() + " = '"
                                + BeanUtils.getProperty(detailData.get(i), list.get(j).toString()) + "'";
                    }
                    upstr = upstr.substring(2, upstr.length());
                    String sql = string + upstr + " where id = '" + BeanUtils.getProperty(detailData.get(i), "id") + "'";
                    int reslut = generalDAO.executeBySql(sql.toString());
                    // Every statement must update at least one row, or the whole call fails with
                    // PlatformException.
                    if (reslut <= 0)
                    {
                        throw new PlatformException("更新明细数据出错" + sql.toString());
                    }
                }
            }
            catch (Exception e)
            {
                throw new PlatformException(e.getMessage(), e);
            }
        }
    }

    /*
     * 写入明细表数据
     */
    private List insertPlanDetails(List newVoucherList)
    {
        if (newVoucherList==null||newVoucherList.size()<=0) return new ArrayList();
        try
        {
            // In SELF_FINANCING mode every detail gets a fresh id here, replacing any id set
            // earlier. The returned list carries the new ids, which the bill steps use to find the
            // rows.
            if (functionFlag == SELF_FINANCING)
            {
                int n = newVoucherList.size();// 得到列表长度
                for (int i = 0; i < n; i++)
                {
                    PlanVoucherDTO dto = (PlanVoucherDTO) newVoucherList.get(i);
                    String id = PayIDGenerator.generate();
                    dto.setId(id);
                }
            }
            // Each generated entry is a two-element list: the SQL text and its Object[] of
            // parameters. Any insert that affects no row aborts the call.
            List pojo = PlatformTools.dto2pojo(newVoucherList, new PlanVoucher(), false);

            // 生成sql
            List sqlList = PlatformTools.generateSql(pojo, "plan_voucher");
            for (int j = 0; j < sqlList.size(); j++)
            {
                List temp = (List) sqlList.get(j);
                int result = generalDAO.executeBySql((String) temp.get(0), ((Object[]) temp.get(1)));
                if (result <= 0)
                {
                    throw new PlatformException("更新明细数据出错");
                }
            }

            return newVoucherList;
        }
        catch (Exception e)
        {
            throw new PlatformException(e.getMessage(), e);
        }
    }
    /**
     * 签发结转代理单和清算单
     * @param centerMap 包含direct（直接支付明细）和accredit（授权支付明细）
     * @param userMap
     * @throws PlanException
     */
    public boolean doCreateCarryForwardPlanBill(Map centerMap, Map userMap) throws PlanException
    {
        // 获得当前操作员信息
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        List centerList = new ArrayList();
        // 直接付款方式的计划明细
        List directList = (List) centerMap.get("direct");
        // 授权支付的计划明细
        List accreditList = (List) centerMap.get("accredit");
        // The caller's map is emptied after the two lists are read, so it cannot be reused for a
        // second call.
        centerMap.clear();
        centerList.addAll(directList);
        centerList.addAll(accreditList);
        try
        {
            // Direct and accredit details are audited together before any bill exists. An audit
            // failure stops the call before bills are built.
            voucher.auditBatch(centerList);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new VoucherServiceException(ex.getMessage(), ex);
        }

        CreateBillParameter parameter = new CreateBillParameter();
        parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
        // 明细视图名称
        parameter.setDetailViewName("vw_plan_voucher");
        // 明细表名称
        parameter.setDetailTablename("PLAN_VOUCHER");
        // 明细实体
        parameter.setDetailPojoObject(new PlanVoucher());
        // 对应的VoDTO对象
        parameter.setDetailDtoObject(new PlanVoucherDTO());
        //添加汇总后的对应字段，目前仅需要汇总金额。
        parameter.addSumFileName("plan_money", "plan_money");

        //供单据头部取用的明细字段
        String[] specialFields1 =
        { "set_month" };
        parameter.setSpecialFields(specialFields1);

        //单据的会计科目
        parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
        parameter.setBillIDName("checked_bill_id");
        parameter.setBillPojoObject(new PlanCheckedBill());
        parameter.setBillDtoObject(new PlanCheckedBillDTO());

        user.setBilltype_code(null);
        user.setBusbilltype_code("221");
        // Unlike the other paths, checked bills come from doCreateBillAndDetail. No update fields
        // are registered here.
        planBaseBusiness.doCreateBillAndDetail(centerList, parameter, user);

        if (accreditList != null && accreditList.size() != 0)
        {// 若授权支付明细不为空，生成代理单和清算单
            // The agent and clear bills take their bill type code from the first accredit detail,
            // so all accredit details are assumed to share one type.
            String billtype_code = ((PlanVoucherDTO) accreditList.get( 0 )).getBilltype_code();
            parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            parameter.setBillIDName("agent_bill_id");
            parameter.setBillPojoObject(new PlanAgentBill());
            parameter.setBillDtoObject(new PlanAgentBillDTO());
            user.setBilltype_code(billtype_code);
            user.setBusbilltype_code("231");
            // Both the agent and clear steps group the same accreditList passed in by the caller.
            // Nothing is reloaded between them, and their return values are not used.
            planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);// 根据agent_bill_id字段进行分组生成对应的代理单

            parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            parameter.setBillIDName("clear_bill_id");
            parameter.setBillPojoObject(new PlanClearBill());
            parameter.setBillDtoObject(new PlanClearBillDTO());

            user.setBilltype_code(billtype_code);
            user.setBusbilltype_code("232");

            planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);// 根据clear_bill_id字段进行分组生成对应的清算单
        }
    	// Returns true whenever no exception was thrown. Failures surface only as exceptions.
    	return true;
    }

    /**
     * 自筹资金计划生成后的流程调用封装
     */
    private List createSelfPlan(List newPlanVoucher, CurrentUser user)
    {
        /***********************************************************************************************************
         * 流程说明：
         * 1、生成代理单（调用底层方法）
         * 2、生成清算单（调用底层方法）
         * 3、生成计划单（调用底层方法）
         **********************************************************************************************************/

        List newVoucherList = new ArrayList();
        // A null list returns null. A detail without a bill type code also returns null, after
        // showing a failure dialog, and discards every detail processed so far.
        if (newPlanVoucher == null)
        {
            return null;
        }
        try
        {
            int n = newPlanVoucher.size();
            for (int i = 0; i < n; i++)
            {
                PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher.get(i);
                // 得到计划明细的交易凭证类型
                String billTypeCode = planVoucherDTO.getBilltype_code();
                if ((billTypeCode == null) || (billTypeCode.length() <= 0))
                {
                    // 未能得到交易凭证编码，则提示失败并返回。
                    PlatformTools.showFailDialog("未能取得交易凭证编码。");
                    return null;
                }
                else
                {
                    // 得到相应交易凭证的会计科目ID
                    String coa_id = billTypeService.getBillTypeByCode(billTypeCode).getCoa_id();
                    planVoucherDTO.setCoa_id(coa_id);
                    // 通过会计科目、要素值获取相应的ccid
                    String sccid = coa.getCCIDbyELEvalue(coa_id, planVoucherDTO.toXMLData().asXML("data"));// 根据要素值获得对应的会计科目
                    if (sccid == null)
                    {
                        throw new CoaException("功能未取得ccid,要素值为:");
                    }
                    planVoucherDTO.setCcid(sccid);
                    // 通过通用项数据，要素值给出rcid
                    String srcid = dataRight.getRcid(planVoucherDTO.toXMLData());
                    if (srcid == null)
                    {
                        throw new DataRightException("功能未能取得rcid,要素值为:");
                    }
                    planVoucherDTO.setRcid(srcid);
                    // 生成plan_no
                    if (functionFlag != SALARY_MARK)
                    {
                        String entityid = PayIDGenerator.generate();
                        planVoucherDTO.setId(entityid);

                    }

                    // 其他必要属性的赋值
                    String now = DateHandler.getDateFromNow(0);
                    planVoucherDTO.setCreate_user(user.getUserId());
                    planVoucherDTO.setRg_code(planVoucherDTO.getRg_code());
                    planVoucherDTO.setCreate_date(now);
                    planVoucherDTO.setBal_version(1);
                    planVoucherDTO.setSet_month(DateHandler.getCurrentMonth());
                    // pl_code follows the sign of input_money: 1200 gives 001, while -500 and 0
                    // both give 002.
                    if((planVoucherDTO.getInput_money()).doubleValue() > 0)
                        planVoucherDTO.setPl_code("001");
                    else
                        planVoucherDTO.setPl_code("002");
                    if ("".equalsIgnoreCase(billTypeCode))
                    {
                        throw new PlanException("功能未能取得交易凭证编码");
                    }
                    String vou_no = billTypeService.getBillNo(planVoucherDTO.getBilltype_code(), planVoucherDTO.mapping());
                    planVoucherDTO.setVoucher_no(vou_no);// 计划明细编号

                    // The detail is added to the list before its bill type, year and accredit bank
                    // information are set. Those later changes are made on the same DTO reference.
                    newVoucherList.add(planVoucherDTO);

                    planVoucherDTO.setBilltype_code(billTypeCode);
                    planVoucherDTO.setSet_year(user.getSetYear());

                    if ((planVoucherDTO.getPk_code()).startsWith(payConfigure.getAccreditPKCode()))
                    {
                        planVoucherDTO = setBacInfo(planVoucherDTO);
                    }
                }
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
                CurrentUser cuser = new CurrentUser();
                cuser.setActionType(user.getActionType());
                cuser.setUserId(user.getUserId());
                cuser.setModuleId(user.getModuleId());
                cuser.setSetYear(user.getSetYear());
                // 写入数据库
                if (newVoucherList==null||newVoucherList.size()<=0) throw new PlanException("数据传入错误！");
                newVoucherList = insertPlanDetails(newVoucherList);

                List resultList = null;
                // The grouping here runs in the order agent, clear, checked. The audited result is
                // batch-updated only in SELF_FINANCING mode, and the method returns the inserted
                // detail list rather than the audited one.
                resultList = doCreateAllPlanBill(newVoucherList, cuser);
                resultList = voucher.auditBatch(resultList);
                // 写入数据库---plan_voucher表
                if (functionFlag == SELF_FINANCING) planVoucherDAO.batchUpdate(resultList);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new PlanException(e);
            }
        }
        else
            return null;
        return newVoucherList;
    }

    /**
     * 生成普通支出计划并生成交易凭证
     * @param data 一个XMLData对象，该对象保存用户所要处理的数据字段值，如use_money、fromctrlid。
     * @param userMap 用户信息，用来构造CurrentUser对象。
     * @param ele_codes 需要从额度中取值的要素编码
     * @param voucher_bill_id 写入计划明细group_no的值
     * @return 一个Map对象：normal为普通额度FCtrlRecordDTO，imprest为实账户额度FCtrlRecordDTO。
     * @throws Exception
     */
    public Map doCreateNormalPlanBoundByImprest(XMLData data, Map userMap, String[] ele_codes, String voucher_bill_id) throws Exception
    {
        WhereObject where = new WhereObject();
        Map resultMap = new HashMap();
        String whereClause = "";
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);

        // Bill type 261 selects the source bound. It is also the bill type of the detail that
        // createNormalPlanAndSaveByBudget builds.
        user.setBilltype_code("261");

        // 获取来源额度
        whereClause = " and  sum_id = '" + escapeSqlLiteral(String.valueOf(data.get("fromctrlid"))) + "'";
        where.setSpecialSql(whereClause);
        List list = createNormalPlanAndSaveByBudget(loadBoundByDiff(where, null, user, null), data, user,
                ele_codes, voucher_bill_id);
        // 创建对应的计划单、代理单、清算单
        List newList = doCreateAllPlanBill(list, user);
        // 获取当前保存的普通计划对应的额度
        PlanVoucherDTO voucher = (PlanVoucherDTO) newList.get(0);
        // The bound that the new detail feeds is found through the first returned detail's
        // toctrlid, under bill type 361.
        whereClause = "and  sum_id = '" + escapeSqlLiteral(voucher.getToctrlid()) + "'";
        where.setSpecialSql(whereClause);

        // 设置当前用户billType_code，设置为"361"
        user.setBilltype_code("361");
        FCtrlRecordDTO normalPlanBound = loadBoundByDiff(where, null, user, null);
        resultMap.put("normal", normalPlanBound);
        // The imprest result is not loaded. It is an FCtrlRecordDTO populated directly from the
        // caller's data.
        FCtrlRecordDTO imprestPlanBound = new FCtrlRecordDTO();
        PlatformTools.populate(imprestPlanBound, data);
        resultMap.put("imprest",imprestPlanBound);
        return resultMap;
    }

    /**
     * 根据额度生成普通支出的计划明细（只有一条）并写库
     * @param ctrDTO 额度数据所在对象。
     * @param imprestData 用户处理的数据对象（合入用户界面输入值）。
     * @param user 当前的用户信息
     * @param ele_codes 需要从额度中取值的要素编码
     * @param voucher_bill_id 写入计划明细group_no的值
     * @return
     */
    private List createNormalPlanAndSaveByBudget(FCtrlRecordDTO ctrDTO, XMLData imprestData, CurrentUser user, String[] ele_codes, String voucher_bill_id) throws Exception
    {
        PlanVoucherDTO planDTO = new PlanVoucherDTO();
        PlatformTools.populate(planDTO, imprestData);
        String id = null;
        String code = null;
        String name = null;
        String ele_code = null;
        // 将指定要素的id、code、name从额度复制到计划明细
        for (int i = 0; i < ele_codes.length; i++)
        {
            ele_code = ele_codes[i];
            id = BeanUtils.getProperty(ctrDTO, ele_code + "_id");
            code = BeanUtils.getProperty(ctrDTO, ele_code + "_code");
            name = BeanUtils.getProperty(ctrDTO, ele_code + "_name");
            XMLData xml = new XMLData();
            xml.put(ele_code + "_id", id);
            xml.put(ele_code + "_code", code);
            xml.put(ele_code + "_name", name);
            PlatformTools.populate(planDTO, xml);
        }
        planDTO.setPf_id("{B5981E63-D28C-44FE-B28E-5FA920465D65}");

        //直接将计划金额、批准金额、下达金额均设为use_money
        BigDecimal money = new BigDecimal(imprestData.get("use_money").toString());
        planDTO.setAdvice_money(money);
        planDTO.setInput_money(money);
        planDTO.setPlan_money(money);
        String coa_id=billTypeService.getBillTypeByCode(user.getBilltype_code()).getCoa_id();
        planDTO.setCoa_id(coa_id);
        planDTO.setBilltype_code(user.getBilltype_code());
        // 生成plan_no，并设置到planDTO
        String entityid = PayIDGenerator.generate();
        planDTO.setId(entityid);

        // 生成voucher_no，设置到planDTO中
        String voucher_no = billTypeService.getBillNo(user.getBilltype_code(), planDTO.mapping());
        planDTO.setVoucher_no(voucher_no);
        // 给其他必要字段赋值，create_date，create_user，set_year,set_month，rg_code
        planDTO.setCreate_user(user.getUserId());
        planDTO.setCreate_date(DateHandler.getDateFromNow(0));
        planDTO.setSet_year(user.getSetYear());
        planDTO.setSet_month(DateHandler.getCurrentMonth());
        planDTO.setRg_code(user.getRg_code());
        planDTO.setPl_code("001");

        // 获取ccid,设置
        planDTO.setCcid(voucher.getCCID(planDTO));

        // 获取rcid,设置到对象planDTO中
        planDTO.setRcid(dataRight.getRcid(planDTO.toXMLData()));

        // is_end 为叶节点
        planDTO.setIs_end(1);
        // is_valid=1
        planDTO.setIs_valid(1);
        planDTO.setGroup_no(voucher_bill_id);

        //controlLevel=0
        planDTO.setCtrllevel("0");
        // The audited FVoucherDTO, not planDTO, is what gets converted and inserted. It is also
        // the single element of the returned list.
        FVoucherDTO newPlanDTO=voucher.audit(planDTO ); // 数据更新

        // 主要用来写库
        List list = new ArrayList();
        list.add( newPlanDTO );
        List pojo = PlatformTools.dto2pojo(list, new PlanVoucher(), false);
        // 生成sql
        List sqlList = PlatformTools.generateSql(pojo, "plan_voucher");
        for (int j = 0; j < sqlList.size(); j++)
        {
            List param = (List) sqlList.get(j);
            generalDAO.executeBySql((String) param.get(0), ((Object[]) param.get(1)));
        }
        return list;
    }

    /**
     * 生成实账户调整计划
     * @param obj 实账户调整的额度数据对象（FCtrlRecordDTO）
     * @param userMap 操作用户的主要信息
     * @param voucher_bill_id
     * @throws Exception
     */
    public void doCreateImprestAdjustPlanAndAllBill(Object obj, Map userMap, String voucher_bill_id) throws Exception
    {
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        List voucherList = new ArrayList();
        PlanVoucherDTO voucherDTO = new PlanVoucherDTO();
        FCtrlRecordDTO ctrlDTO = (FCtrlRecordDTO) obj;
        PlatformTools.copyProperties(voucherDTO, ctrlDTO);
        // 金额取可用额度的负数
        BigDecimal money = new BigDecimal("-"+ctrlDTO.getAvi_money());
        voucherDTO.setAdvice_money(money);
        voucherDTO.setPlan_money(money);
        voucherDTO.setInput_money(money);
        voucherDTO.setFromctrlid(ctrlDTO.getFromctrlid());
        // The new detail links to the bound's own fromctrlid as its source and to the bound's
        // sum_id as its target.
        voucherDTO.setToctrlid(ctrlDTO.getSum_id());
        voucherList.add(voucherDTO);
        List newPlanList=planNormalBusiness.insertPlanVoucherNoFlow(voucherList,user,"002",voucher_bill_id);
        //生成实账户调整的代理单及清算单
        doCreateImprestBill(newPlanList,user);
    }

    /**
     * Builds agent bills from the imprest-adjust details through doCreateBillAndDetail. It then
     * builds clear bills from those agent bills' details. No checked bill is created on this path.
     */
    private void doCreateImprestBill(List newPlanList, CurrentUser user)
    {
        //生成实账户调整的代理单及清算单
        CreateBillParameter parameter = new CreateBillParameter();
        parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
        // 明细视图名称
        parameter.setDetailViewName("vw_plan_voucher");
        // 明细表名称
        parameter.setDetailTablename("PLAN_VOUCHER");
        // 明细实体
        parameter.setDetailPojoObject(new PlanVoucher());
        // 对应的VoDTO对象
        parameter.setDetailDtoObject(new PlanVoucherDTO());
        //添加汇总后的对应字段，目前仅需要汇总金额。
        parameter.addSumFileName("plan_money", "plan_money");
        parameter.addUpdateFields("ccid");
        //供单据头部取用的明细字段
        String[] specialFields1 =
        { "set_month" };
        parameter.setSpecialFields(specialFields1);
        //单据的会计科目
        parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
        parameter.setBillIDName("agent_bill_id");
        parameter.setBillPojoObject(new PlanAgentBill());
        parameter.setBillDtoObject(new PlanAgentBillDTO());
        user.setBilltype_code("263");
        user.setBusbilltype_code("231");
        List agentList = planBaseBusiness.doCreateBillAndDetail(newPlanList,parameter,user);
        //获取明细数据并再次生成对应的清算单数据
        List newList = new ArrayList();
        for(int i=0;i<agentList.size();i++){
            PlanAgentBillDTO dto = (PlanAgentBillDTO)agentList.get(i);
            newList.addAll(dto.getDetails());
        }
        parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
        parameter.setBillIDName("clear_bill_id");
        parameter.setBillPojoObject(new PlanClearBill());
        parameter.setBillDtoObject(new PlanClearBillDTO());
        user.setBilltype_code("263");
        user.setBusbilltype_code("232");
        planBaseBusiness.doCreateBillByDetail(newList, parameter, user);// 根据clear_bill_id字段进行分组生成对应的清算单

    }

    /**
     * 根据条件和交易凭证类型查询对应的额度数据对象
     * @param where 查询条件
     * @param whereClause en_id条件值
     * @param user 当前用户，取其billtype_code
     * @param pageSet 分页信息
     * @return
     * 查询结果的第一条额度数据
     */
    private FCtrlRecordDTO loadBoundByDiff(WhereObject where, String whereClause, CurrentUser user, FPaginationDTO pageSet)
    {
        if (where == null)
        {
            where = new WhereObject();
        }
        List list = null;
        //注意若where中带别名，此行必须加上，否则无法查询出相应的数据
        where.setAlias("");
        if (pageSet == null)
        {
            pageSet = new FPaginationDTO();
        }
        // The where object's own condition object is reused if it has one. Otherwise a new one
        // starts empty, and the special SQL and the en_id condition are added to it.
        ConditionObj obj = (ConditionObj) where.getObject();

        if (obj == null)
        {
            obj = new ConditionObj();
        }
        try
        {
            String str = where.getSpecialSql();
            if (str != null && !"".equals(str))
            {
                obj.addSqlCondition(str);
            }
            if(whereClause != null && !"".equals(whereClause))
            {
                obj.addSqlCondition("and", "en_id", whereClause);
            }
            //通过交易凭证类型及拼写的obj查询对应的额度对象
           list = voucher.findSumCtrlRecords(user.getBilltype_code(),pageSet,obj);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new PlatformException(e.getMessage());
        }
        // This check sits outside the try, so the PlatformException for no bound keeps its own
        // message.
        if (list == null || list.size() == 0)
        {
            throw new PlatformException("根据条件" + where.getSpecialSql() + " 和交易凭证类型" + user.getBilltype_code() + "无法获得对应的额度!");
        }
        return (FCtrlRecordDTO) list.get(0);
    }

    /**
     * 处理明细与代理单、清算单的对应信息
     * @param resultMap （需要返回到前台的数据）
     * @param ids （明细查询条件的值）
     * @param objects 其中index=0为明细查询条件的字段名，index=1为明细表的名称，index=2为代理单表名称，index=3为清算单表名称
     *
     */
    public void setDetailForPlanBill(Map resultMap, String[] ids, Object[] objects)
    {

        // 查询明细表及代理单、清算单数据，并根据对应的关联关系写入到对象中
        String detailSql = "select * from  " + objects[1] + " where " + objects[0] + " = ?";
        String agent_sql = "select * from  " + objects[2] + " where id =?";
        String clear_sql = "select * from  " + objects[3] + " where id =?";
        List detailList = null;
        List agentList = null;
        List clearList = null;
        List oneAgentList = null;
        List oneClearList = null;
        Map agentMap = new HashMap();
        Map clearMap = new HashMap();
        for (int i = 0; i < ids.length; i++)
        {
            String id = ids[i];
            detailList = generalDAO.findBySql(detailSql, new Object[]
            { id });
            // Each id must match exactly two detail rows. Any other count, including zero or
            // three, throws PlanException.
            if (detailList == null || detailList.size() != 2)
            {
                throw new PlanException("根据对应的group_no " + id + "无法得到对应计划明细!");
            }
            agentList = new ArrayList();
            clearList = new ArrayList();
            for (int j = 0; j < detailList.size(); j++)
            {
                PlanVoucherDTO planVoucher = new PlanVoucherDTO();
                XMLData voucher = (XMLData) detailList.get(j);
                PlatformTools.populate(planVoucher, voucher);
                List oneDetailList = new ArrayList();
                oneDetailList.add(planVoucher);
                // Each detail loads its own agent bill by agent_bill_id and its own clear bill by
                // clear_bill_id. The first of each is given a one-item list holding that detail.
                oneAgentList = planVoucherDAO.loadPlanDataBySql(agent_sql, new Object[]
                { voucher.get("agent_bill_id") }, new PlanAgentBillDTO());
                oneClearList = planVoucherDAO.loadPlanDataBySql(clear_sql, new Object[]
                { voucher.get("clear_bill_id") }, new PlanClearBillDTO());
                PlanAgentBillDTO agentBill = (PlanAgentBillDTO) oneAgentList.get(0);
                PlanClearBillDTO clearBill = (PlanClearBillDTO) oneClearList.get(0);
                agentBill.setDetails(oneDetailList);
                clearBill.setDetails(oneDetailList);
                oneDetailList = null;
                agentList.add(agentBill);
                clearList.add(clearBill);
            }
            // For id g1 the result is agent map g1 holding two agent bills and clear map g1
            // holding two clear bills, each paired with one of g1's details.
            agentMap.put(id, agentList);
            clearMap.put(id, clearList);
        }
        resultMap.put("agent", agentMap);
        resultMap.put("clear", clearMap);
    }

    /**
     * 批量提交到业务点或银行业务处理端
     * @param dtoList
     * @param userMap
     * @param infoMap
     * @param flag 为1时上传实账户代理单，否则上传清算单
     * @throws Exception
     */
    public void uploadPlanBillBySmallTrans(List dtoList, Map userMap, Map infoMap, int flag) throws Exception
    {
        CurrentUser user = new CurrentUser();
        PlatformTools.populate(user, userMap);
        HeadInfo info = new HeadInfo();
        PlatformTools.populate(info, infoMap);

        // flag 1 sends imprest agent bills. Every other value, including 0, sends clear bills.
        if (flag == 1)
        {// 此次传输实账户普通支出计划相关单据信息
            planNormalBusiness.uploadImprestPlanAgentBillBySmallTrans(dtoList, info, user);
        }
        else
        {// 此次传输清算单相关信息
            planNormalBusiness.uploadPlanClearBillBySmallTrans(dtoList, info, user);
        }

    }

    /**
     * 为Dto对象填入相应的导出数量及导出日期，输入的参数为一个DTO的集合,导出用户和导出时间
     * @param dtoList
     * @param user
     */
    private void writeExportDate(List dtoList, CurrentUser user)
    {
        String uid = user.getUserId();
        String date = DateHandler.getDateFromNow(0);
        try
        {
            for (int i = 0; i < dtoList.size(); i++)
            {
                Object dto = dtoList.get(i);
                // export_num must read as an integer string and is incremented. "3" becomes 4. A
                // null or non-numeric value throws NumberFormatException, which none of the catch
                // blocks handle.
                BeanUtils.setProperty(dto, "export_date", date);
                BeanUtils.setProperty(dto, "export_user", uid);
                String num = BeanUtils.getProperty(dto, "export_num");
                int n = Integer.parseInt(num);
                n++;
                BeanUtils.setProperty(dto, "export_num", new Integer(n));
            }
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    /**
     *
     * @param planVoucherData
     *            新生成的计划明细数据信息
     * @param user
     *            用户信息user
     * @return 新生成的计划集
     * @throws PlanException
     */
    private List doCreateAllPlanBill(List planVoucherData, CurrentUser user)
    {

        // Runs the grouping in the order agent, clear, checked, using the private
        // doCreateBillByDetail. Each step's output details are the next step's input, so the
        // returned list holds the checked-bill details.
        if (planVoucherData != null && planVoucherData.size() > 0)
        {
            // 按支付方式编码拆分明细
            String directStr = payConfigure.getDirectPKCode();
            String accreditStr = payConfigure.getAccreditPKCode();
            String realStr = payConfigure.getRealPKCode();
            List directList = new ArrayList();
            List accreditList = new ArrayList();
            List realList = new ArrayList();
            // The same prefix precedence applies as in the map variant: accredit, then direct,
            // then real. A detail with a null pk_code, or one matching no prefix, never reaches
            // any bill or the returned list.
            for (int i = 0; i < planVoucherData.size(); i++)
            {
                String pk_code = ((PlanVoucherDTO) planVoucherData.get(i)).getPk_code();
                if ((pk_code != null) && pk_code.startsWith(accreditStr))
                {
                    accreditList.add(planVoucherData.get(i));
                }
                else if ((pk_code != null) && pk_code.startsWith(directStr))
                {
                    directList.add(planVoucherData.get(i));
                }
                else if ((pk_code != null) && pk_code.startsWith(realStr))
                {
                    realList.add(planVoucherData.get(i));
                }
            }

            CreateBillParameter parameter = new CreateBillParameter();
            parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
            // 明细视图名称
            parameter.setDetailViewName("vw_plan_voucher");
            // 明细表名称
            parameter.setDetailTablename("PLAN_VOUCHER");
            // 明细实体
            parameter.setDetailPojoObject(new PlanVoucher());
            // 对应的VoDTO对象
            parameter.setDetailDtoObject(new PlanVoucherDTO());
            //添加汇总后的对应字段，目前仅需要汇总金额。
            parameter.addSumFileName("plan_money", "plan_money");
            parameter.addUpdateFields("ccid");
            String[] specialFields1 =
            { "set_month" };
            parameter.setSpecialFields(specialFields1);
            // 单据的会计科目
            parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            parameter.setBillIDName("agent_bill_id");
            parameter.setBillPojoObject(new PlanAgentBill());
            parameter.setBillDtoObject(new PlanAgentBillDTO());
            user.setBilltype_code("263");
            user.setBusbilltype_code("231");
            // 授权支付明细生成代理单
            List billList1 = doCreateBillByDetail(accreditList, parameter, user);
            if(billList1 == null)
            {
                billList1 = new ArrayList();
            }
            // 从代理单的明细中获取清算单所需的明细信息
            accreditList.clear();
            int n = billList1.size();
            for (int i = 0; i < n; i++)
            {
                PlanAgentBillDTO bill = (PlanAgentBillDTO) billList1.get(i);
                accreditList.addAll(bill.getDetails());
            }

            parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            //根据不同单据进行顺序生成
        	parameter.setBillIDName("clear_bill_id");
            parameter.setBillPojoObject(new PlanClearBill());
            parameter.setBillDtoObject(new PlanClearBillDTO());
            user.setBilltype_code("263");
            user.setBusbilltype_code("232");
            List billList3 = doCreateBillByDetail(accreditList, parameter, user);
            if(billList3 == null)
            {
                billList3 = new ArrayList();
            }
            // 从清算单的明细中获取计划单所需的明细信息
            accreditList.clear();
            int n1 = billList3.size();
            for (int i = 0; i < n1; i++)
            {
                PlanClearBillDTO bill = (PlanClearBillDTO) billList3.get(i);
                accreditList.addAll(bill.getDetails());
            }

        	// Direct, real and cleared accredit details all go into the checked bills. The user's
        	// bill type is set to null and its bus bill type to 221 at the end, and the caller's
        	// user keeps those values.
        	List	list	=	new	ArrayList();
        	list.addAll( directList );
        	list.addAll( accreditList );
        	list.addAll( realList );
            // 生成对应的计划单
        	parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
            parameter.setBillIDName("checked_bill_id");
            parameter.setBillPojoObject(new PlanCheckedBill());
            parameter.setBillDtoObject(new PlanCheckedBillDTO());
            user.setBilltype_code(null);
            user.setBusbilltype_code("221");
            List billList = doCreateBillByDetail(list, parameter, user);
            list.clear();
            for (int i = 0; i < billList.size(); i++)
            {
                PlanCheckedBillDTO dto = (PlanCheckedBillDTO) billList.get(i);
                list.addAll(dto.getDetails());
            }
            try
            {
                // 更新状态
                if (functionFlag == SALARY_MARK ) planVoucherDAO.batchUpdate(list);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                throw new PlanException(e);
            }
            return list;
        }
        else
        {
            throw new PlanException(user.getOperationName() + "环节传入参数错误！");
        }
    }

    /**
     * 按汇总规则将明细汇总生成单据，并回写明细的单据ID
     *
     * @param voucheData 明细数据（List<PlanVoucherDTO>）
     * @param parameter 一个CreateBillParameter对象，其中包括相应生成单据规则字段、明细字段、物理表名视图名、明细ID字段，以及所需要汇总的字段名称
     * @param user 一个CurrentUser对象，用来标识当前操作人员，其busbilltype_code决定单据类型
     * @return 生成的单据DTO列表
     */
    private List doCreateBillByDetail(List voucheData, CreateBillParameter parameter, CurrentUser user)
    {

        if (voucheData != null && voucheData.size() != 0)
        {
            try
            {
                // The fields listed as update fields, such as ccid, are written to the detail
                // table first. The grouping query reads from the view, so it needs the current
                // values.
                modifyDetailField(parameter,voucheData);
                String[] ids = new String[voucheData.size()];
                for (int i = 0; i < voucheData.size(); i++)
                {
                    ids[i] = BeanUtils.getProperty(voucheData.get(i), "id");
                }

                List eleList = null;
                // 优先采用传入的汇总规则，否则按单据类型取汇总规则
                if (parameter.getUniteBillRule() != null)
                {
                    eleList = (List) parameter.getUniteBillRule();
                }
                else
                {
                    eleList = billTypeService.getBillCombination(user.getBusbilltype_code()).getRuleMap();
                }
                //获得单据会计科目。
                String bill_coa_id = billTypeService.getBillTypeByCode(user.getBusbilltype_code()).getCoa_id();
                // 根据会计科目列出对应的所有要素。
                XMLData coaData = coa.getCoabyID(bill_coa_id);
                // 将会计科目要素的key放入Map中，供查询。
                List coaList = coaData.getRecordListByTag("row");
                HashMap coaMap = new HashMap();
                for (int i = 0; i < coaList.size(); i++)
                {
                    // coaMap keys are lowercase element code plus "_id". An element in the bill
                    // subject is later matched through gl_ccids rather than through a detail
                    // column.
                    coaMap.put(((XMLData) coaList.get(i)).get("ele_code").toString().toLowerCase() + "_id",
                            (XMLData) coaList.get(i));
                }
                if (eleList == null || eleList.size() <= 0)
                {
                    throw new BaseException("生成汇总单错误,没有获得对应的单据汇总规则！");
                }
                // 放入group by后边的字段
                List groupStr = new ArrayList();
                StringBuffer idsb = new StringBuffer(" ");
                StringBuffer joinsb = new StringBuffer(" ");
                StringBuffer fieldsb = new StringBuffer(" ");
                StringBuffer groupsb = new StringBuffer(" ");

                HashMap join2Map = new HashMap();
                for (int i = 0; i < eleList.size(); i++ )
                {
                	XMLData eleData = (XMLData) eleList.get(i);
                    String ele_code = (String) eleData.get("ele_code");
                    // The payee_account rule does not become a group element. It is replaced by
                    // the three payee account columns appended to the special fields. The i--
                    // keeps the next rule from being skipped after the removal.
                    if(ele_code.toLowerCase().equalsIgnoreCase("payee_account")){
                        eleList.remove(i);
                        // remove(i)之后，后一个元素移到i位置，i--保证下次循环不跳过它
                        i--;
                        String[] specialFiedls = (String[]) parameter.getSpecialFields();
                        int num = 0;
                        if (specialFiedls != null)
                        {
                            num = specialFiedls.length;
                        }
                        String strings[] = new String[num + 3];
                        if (num > 0)
                        {
                        	for (int j = 0; j < specialFiedls.length; j++)
                            {
                                strings[j] = specialFiedls[j];
                            }
                        }
                        strings[num + 0] = "payee_account_no";
                        strings[num + 1] = "payee_account_bank";
                        strings[num + 2] = "payee_account_name";
                        parameter.setSpecialFields(strings);
                        strings = new String[eleList.size() + num + 3];
                    }
                    else{
                        String lve_num = (String) eleData.get("level_num");
                        XMLData ElementDTO = (XMLData) dictionary.getElementSetByCode(ele_code);
                        if (ElementDTO == null)
                        {
                            throw new BaseException("生成汇总单错误,没有找到" + ele_code + "的要素级次！");
                        }
                        //通过级次判断是否需要跟上级关联
                        if (!lve_num.equalsIgnoreCase("-1") && !lve_num.equalsIgnoreCase("-2"))
                        {
                            joinsb.append(" left join " + (String) ElementDTO.get("ele_source") + " " + ele_code + " ON " + "p." + ele_code + "_id = " + "" + ele_code + "." + "chr_id");
                            fieldsb.append("," + ele_code + "." + "chr_id" + lve_num + " as " + ele_code + "_id");
                            // 会计科目中包含该要素时，在ccid子查询中关联；否则在明细条件中用exists关联
                            if (coaMap.get(ele_code.toLowerCase() + "_id") != null)
                            {
                                join2Map.put(ele_code.toLowerCase() + "_id"," join "+ (String) ElementDTO.get("ele_source")+" "+ele_code+" ON "+"p."+ele_code+"_id = "+""+ele_code+"."+"chr_id and "+ele_code+"."+"chr_id"+lve_num+"=");
                            }
                            else
                            {
                            	join2Map.put(ele_code.toLowerCase() + "_id", "select 1 from "
                                            + (String) ElementDTO.get("ele_source") + " " + ele_code
                                            + " where a." + ele_code + "_id = " + "" + ele_code
                                            + "." + "chr_id" + " and " + ele_code + "." + "chr_id"
                                            + lve_num + "=");
                            }
                        }
                        else
                        {//级次为-1，-2，直接取出
                            // Elements at level -1 or -2 are grouped on the detail's own id column
                            // without any join.
                            fieldsb.append(",p." + ele_code + "_id");
                        }
                        groupStr.add(ele_code.toLowerCase() + "_id");
                    }
                }
                String[] specialFiedls = (String[]) parameter.getSpecialFields();
                if (specialFiedls != null)
                {
                    for (int i = 0; i < specialFiedls.length; i++)
                    {
                        fieldsb.append(",p." + specialFiedls[i]);
                        groupStr.add(specialFiedls[i]);
                    }
                }
                for (int i = 0; i < ids.length; i++)
                {
                    idsb.append(",'" + ids[i] + "'");
                }

                // Trace for ids d1 and d2: the buffer " ,'d1','d2'" loses its first two characters
                // and becomes "'d1','d2'". The group, join and field strings are trimmed the same
                // way.
                String idstr = idsb.toString().substring(2, idsb.toString().length());
                for (int i = 0; i < groupStr.size(); i++)
                {
                    groupsb.append("," + groupStr.get(i).toString());
                }

                String groupstr = groupsb.toString().substring(2, groupsb.toString().length());

                String joinstr = "";
                if (!joinsb.toString().equalsIgnoreCase(" "))
                {
                    joinstr = joinsb.toString().substring(2, joinsb.toString().length());
                }
                String fieldstr = fieldsb.toString().substring(2, fieldsb.toString().length());
                List sumFileName = parameter.getSumFileName();
                StringBuffer sumDetailFileNamesb = new StringBuffer("");
                StringBuffer sumBillFileNamesb = new StringBuffer("");
                Object[] tempObject = null;
                // Each sum pair adds the detail column to the inner select and Sum(column) to the
                // outer one. For plan_money this gives p.plan_money inside and Sum(plan_money) as
                // plan_money outside.
                for (int i = 0; i < sumFileName.size(); i++)
                {
                    tempObject = (Object[]) sumFileName.get(i);
                    sumDetailFileNamesb.append(",p." + (String) tempObject[1]);
                    sumBillFileNamesb.append(",Sum(" + (String) tempObject[0] + ") as " + (String) tempObject[1]);
                }

                String sql1 = "select " + fieldstr + sumDetailFileNamesb.toString() + " from " + parameter.getDetailViewName()
                                + " p " + joinstr + " where id in (" + idstr + ")";
                // For a rule on en at level -1 with special field set_month, this gives "Select
                // en_id,set_month,Sum(plan_money) as plan_money from (select
                // p.en_id,p.set_month,p.plan_money from vw_plan_voucher p  where id in (...))
                // group by en_id,set_month". That produces one bill row per distinct combination.
                String sql = "Select " + groupstr + sumBillFileNamesb + "  from (" + sql1 + ") group by " + groupstr;
                List billList = generalDAO.findBySql(sql);
                if (billList == null || billList.size() < 1)
                {
                    throw new BaseException("生成汇总单错误,没有找到对应的汇总信息！");
                }
                // 设置单据的默认属性
                for (int i = 0; billList != null && i < billList.size(); i++)
                {
                    StringBuffer entiAnd = new StringBuffer();
                    StringBuffer ccidsb = new StringBuffer();
                    XMLData data = (XMLData) billList.get(i);
                    String xml = data.asXML("data");
                    // The bill's ccid is computed from its grouped element values under the bill
                    // subject. The rcid is computed afterwards from the whole row, including that
                    // ccid.
                    data.put("ccid", coa.getCCIDbyELEvalue(bill_coa_id, xml));
                    data.put("is_valid", "1");
                    data.put("rg_code", user.getRg_code());
                    data.put("create_user", user.getUserId());
                    data.put("create_date", DateHandler.getDateFromNow(0));
                    data.put("set_year", String.valueOf(user.getSetYear()));
                    data.put("billtype_code", user.getBusbilltype_code());
                    data.put("rcid", dataRight.getRcid(data));

                    data.put("bill_no", billTypeService.getBillNo(user.getBusbilltype_code(), data));

                    // 拼装属于该单据的明细条件
                    WhereObject whereSql = new WhereObject();
                    whereSql.and("id", "in", "(" + idstr + ")");

                    // Group fields outside the subject become conditions on the detail. Leveled
                    // ones use the exists fragment with the bill's value; others use equality, or
                    // "is null" when the bill's value is null.
                    for (int j = 0; j < groupStr.size(); j++)
                    {
                        if ((join2Map.get(groupStr.get(j).toString()) != null) && coaMap.get(groupStr.get(j).toString()) == null)
                        {
                            entiAnd.append(" and exists (" + ((String) join2Map.get(groupStr.get(j).toString())) + "'"
                                           + (String) data.get(groupStr.get(j).toString()) + "')");
                        }
                        else if (coaMap.get(groupStr.get(j).toString()) == null)
                        {
                            if (data.get(groupStr.get(j).toString()) == null)
                            {
                                whereSql.and(groupStr.get(j).toString(), "is ", "null");
                            }
                            else
                                whereSql.and(groupStr.get(j).toString(), "=", "'" + (String) data.get(groupStr.get(j).toString()) + "'");
                        }
                    }
                    whereSql.setAlias("a");
                    WhereObject ccidSql = new WhereObject();
                    // Group fields in the subject are matched through the detail's ccid: leveled
                    // ones through the join fragment, others through equality on gl_ccids alias p.
                    for (int j = 0; j < groupStr.size(); j++)
                    {
                        if ((join2Map.get(groupStr.get(j).toString()) != null) && coaMap.get(groupStr.get(j).toString()) != null)
                        {
                            ccidsb.append(((String) join2Map.get(groupStr.get(j).toString())) + "'"
                                          + (String) data.get(groupStr.get(j).toString()) + "'");
                        }
                        else if (coaMap.get(groupStr.get(j).toString()) != null)
                        {
                            ccidSql.and(groupStr.get(j).toString(), "=", "'" + (String) data.get(groupStr.get(j).toString()) + "'");
                        }
                    }
                    ccidSql.setAlias("p");
                    // The final condition requires a gl_ccids row that has the detail's ccid and
                    // the bill's subject values. Any exists conditions for elements outside the
                    // subject are appended after it.
                    whereSql.setSpecialSql("and exists (select 1 from gl_ccids p " + ccidsb.toString()
                                           + " where 1=1 and a.ccid = p.ccid " + ccidSql.toString() + ")" + entiAnd.toString());
                    // 生成实体id
                    String entityid = PayIDGenerator.generate();
                    data.put("id", entityid);

                    // 更新对应的明细的关联ID
                    modifyDetailBillID(ids, entityid, parameter, whereSql, entiAnd);

                    StringBuffer sqlDetail = new StringBuffer(" ");
                    sqlDetail.append("select * from ");
                    sqlDetail.append(parameter.getDetailViewName());
                    sqlDetail.append(" where " + parameter.getBillIDName() + " = '" + entityid + "'");
                    List list = generalDAO.findBySql(sqlDetail.toString(), null);
                    List detailList = PlatformTools.xml2Dto(list, parameter.getDetailDtoObject(), true);
                    // 用第一条明细的字段填充单据
                    XMLData detailXML = (XMLData)list.get(0);
                    data.put("pay_summary_id", detailXML.get("pay_summary_id"));
                    data.put("pay_summary_code", detailXML.get("pay_summary_code"));
                    data.put("pay_summary_name", detailXML.get("pay_summary_name"));
                    data.put("remark", detailXML.get("remark"));

                    data.put("details", detailList);
                    data.put("origin_model", detailXML.get("origin_model"));
                }
                // 将单据数据转为数据库表实体对象并保存
                List pojo = PlatformTools.dto2pojo(billList, (Object) parameter.getBillPojoObject(), true);
                // The bills are saved through the entity mapping. The same XMLData rows are then
                // converted to the bill DTO type and returned.
                generalDAO.saveOrUpdateAll(pojo);

                // 将单据转换成DTO
                billList = PlatformTools.xml2Dto(billList, parameter.getBillDtoObject(), true);
                return billList;
            }
            catch (CoaException coa)
            {
                throw coa;
            }
            catch (Exception e)
            {
                throw new PlatformException(e.getMessage(), e);
            }
        }
        else
        {
            return new ArrayList();
        }
    }

    /**
     * The methods above read these injected fields directly, so each collaborator must be set
     * before any method that uses it runs.
     */
    public IBillTypeServices getBillTypeService()
    {
        return billTypeService;
    }

    public IWorkFlowNew getWorkFlow()
    {
        return workFlow;
    }

    public IPlanVoucherDAO getPlanVoucherDAO()
    {
        return planVoucherDAO;
    }

    public ICoa getCoa()
    {
        return coa;
    }

    public IDataRight getDataRight()
    {
        return dataRight;
    }

    public void setBillTypeService(IBillTypeServices billservice)
    {
        billTypeService = billservice;
    }

    public void setWorkFlow(IWorkFlowNew wf)
    {
        workFlow = wf;
    }

    public void setPlanVoucherDAO(IPlanVoucherDAO dao)
    {
        planVoucherDAO = dao;
    }

    public void setCoa(ICoa coaPara)
    {
        coa = coaPara;
    }

    public void setDataRight(IDataRight dataRightPara)
    {
        dataRight = dataRightPara;
    }

    public void setDictionary(IDictionary dic)
    {
        this.dictionary = dic;
    }

    public IDictionary getDictionary()
    {
        return dictionary;
    }

    public IVoucherService getVoucher()
    {
        return voucher;
    }

    public void setVoucher(IVoucherService voucher)
    {
        this.voucher = voucher;
    }

    public PayConfigure getPayConfigure()
    {
        return payConfigure;
    }

    public void setPayConfigure(PayConfigure payConfigure)
    {
        this.payConfigure = payConfigure;
    }

    public IPlanNormalBusiness getPlanNormalBusiness()
    {
        return planNormalBusiness;
    }

    public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness)
    {
        this.planNormalBusiness = planNormalBusiness;
    }

    public GeneralDAO getGeneralDAO()
    {
        return generalDAO;
    }

    public void setGeneralDAO(GeneralDAO generalDAO)
    {
        this.generalDAO = generalDAO;
    }

    public IBaseBusiness getPlanBaseBusiness()
    {
        return planBaseBusiness;
    }

    public void setPlanBaseBusiness(IBaseBusiness planBaseBusiness)
    {
        this.planBaseBusiness = planBaseBusiness;
    }
}
