package com.milatec.plan.bs;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanEnBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanAgentenBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import mappingfiles.plan.PlanAgentenBill;
import mappingfiles.plan.PlanVoucher;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private ICoa coa;

	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;
	private IPlanAgentBillDAO planAgentBillDAO;
	private IPlanEnBillDAO planEnBillDAO;
	private IPlanCheckedBillDAO planCheckedBillDAO;
	private IPlanClearBillDAO planClearBillDAO;

	private IBaseBusiness planBaseBusiness;
	private IPlanTreeStructureBusiness planTreeBusiness;

	/**
	 * 确认入账单
	 * @param user 当前用户
	 * @param planCheckeBillData 入账单数据
	 * @return boolean 是否成功
	 */
	public boolean doConfirmCheckedBill(CurrentUser user,
			List planCheckeBillData) {
		return doCheckBillVoucher(planCheckeBillData,user,"checked_bill_id");
	}

	/**
	 * 取消确认入账单
	 * @param user 当前用户
	 * @param planCheckeBillData 入账单数据
	 * @return boolean 是否成功
	 */
	public boolean doCancelConfirmCheckedBill(CurrentUser user,
			List planCheckeBillData) {
		return doCancelCheckBillVoucher(planCheckeBillData,user,"checked_bill_id");
	}

	/**
	 * 删除入账单
	 * @param planBillData 单据数据
	 * @param user 当前用户
	 * @return 是否成功
	 */
	public boolean deletePlanCheckedBill(List planBillData, CurrentUser user) {
		if (planBillData != null && planBillData.size() > 0) {
			List detailList = new ArrayList();
			detailList = this.getPlanVoucherByBill(planBillData,"checked_bill_id");
			for (int i = 0; i < detailList.size(); i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) detailList
						.get(i);
				planVoucherDTO.setChecked_bill_id(null);
			}
			planBaseBusiness.doWorkFlow(user, "", planBillData, false, false);
			planVoucherDAO.batchUpdate(detailList);
			planCheckedBillDAO.delete(planBillData);
		} else {
			throw new PlanException(user.getOperationName()+"环节传入的数据集错误！");
		}
		return true;
	}

	/**
	 * 删除代理单
	 * @param planBillData 单据数据
	 * @param user 当前用户
	 * @return 是否成功
	 */
	public boolean deletePlanAgentBill(List planBillData, CurrentUser user) {
		if (planBillData != null && planBillData.size() > 0) {
			List detailList = new ArrayList();
			detailList = this.getPlanVoucherByBill(planBillData,"agent_bill_id");
			for (int i = 0; i < detailList.size(); i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) detailList
						.get(i);
				planVoucherDTO.setAgent_bill_id(null);
			}
			planBaseBusiness.doWorkFlow(user, "", planBillData, false, false);
			planVoucherDAO.batchUpdate(detailList);
			planAgentBillDAO.delete(planBillData);
		} else {
			throw new PlanException(user.getOperationName()+"环节传入的数据集错误！");
		}
		return true;
	}

	/**
	 * 删除清算单
	 * @param planBillData 单据数据
	 * @param user 当前用户
	 * @return 是否成功
	 */
	public boolean deletePlanClearBill(List planBillData, CurrentUser user) {
		if (planBillData != null && planBillData.size() > 0) {
			List detailList = new ArrayList();
			detailList = this.getPlanVoucherByBill(planBillData,"clear_bill_id");
			for (int i = 0; i < detailList.size(); i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) detailList
						.get(i);
				planVoucherDTO.setClear_bill_id(null);
			}
			planBaseBusiness.doWorkFlow(user, "", planBillData, false, false);
			planVoucherDAO.batchUpdate(detailList);
			planClearBillDAO.delete(planBillData);
		} else {
			throw new PlanException(user.getOperationName()+"环节传入的数据集错误！");
		}
		return true;
	}

	/**
	 * 删除En单据
	 * @param planBillData 单据数据
	 * @param user 当前用户
	 * @return 是否成功
	 */
	public boolean deletePlanEnBill(List planBillData, CurrentUser user) {
		if (planBillData != null && planBillData.size() > 0) {
			List detailList = new ArrayList();
			detailList = this.getPlanVoucherByBill(planBillData,"en_bill_id");
			for (int i = 0; i < detailList.size(); i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) detailList
						.get(i);
				planVoucherDTO.setEn_bill_id(null);
			}
			planBaseBusiness.doWorkFlow(user, "", planBillData, false, false);
			planVoucherDAO.batchUpdate(detailList);
			planEnBillDAO.delete(planBillData);
		} else {
			throw new PlanException(user.getOperationName()+"环节传入的数据集错误！");
		}
		return true;
	}

	/**
	 * 取得工作流日志
	 * @param tableName 表名
	 * @param id 单据ID
	 * @return 日志列表
	 */
	public List getWFLog(String tableName, String id) {
		List list = new ArrayList();
		list = planBaseBusiness.LoadWFLog(tableName, id);
		return list;
	}

	//生成SQL字符串常量
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	//取得单据对应的明细
	private List getPlanVoucherByBill(List billList,String billIDName){
		List detailList = new ArrayList();
		for(int i=0;i<billList.size();i++){
			FVoucherDTO obj = (FVoucherDTO)billList.get(i);
			List tempDetail = obj.getDetails();
			if(tempDetail!=null && tempDetail.size()>0){
				List list = new ArrayList();
				for(int j=0;j<tempDetail.size();j++){
					XMLData xml = (XMLData)tempDetail.get(j);
					PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
					planVoucherDTO.copy(xml);
					list.add(planVoucherDTO);
				}
				obj.setDetails(list);
				detailList.addAll(list);
			}else{
				WhereObject where = new WhereObject();
				String id="";
				try {
					id = BeanUtils.getProperty(obj, "id");
				} catch (Exception e) {
					Log.error(e.getMessage());
					throw new PlatformException(e.getCause());
				}
				where.setAlias("detail");
				where.and(billIDName, "=", toSqlLiteral(id));
				where.setSpecialSql(where.toString());
				tempDetail = planVoucherDAO.loadPlanVoucherDTO(where, null, null);
				obj.setDetails(tempDetail);
				detailList.addAll(tempDetail);
			}
		}
		return detailList;
	}
	/***************************************************************************
	 * 由明细生成Agenten单据
	 *
	 * @return 是否成功
	 */

	public boolean doCreatePlanAgentenBill(List planVoucherData, CurrentUser user) {
		if (planVoucherData != null && planVoucherData.size() > 0) {
			CreateBillParameter parameter = new CreateBillParameter();
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");

			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setBillIDName("agenten_bill_id");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setBillPojoObject(new PlanAgentenBill());
			parameter.setDetailDtoObject(new PlanVoucherDTO());
			parameter.setBillDtoObject(new PlanAgentenBillDTO());
			parameter.addSumFileName("plan_money","plan_money");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);
			List billList = new ArrayList();
			billList = planBaseBusiness.doCreateBillByDetail(planVoucherData,
					parameter, user);
			if (planVoucherData != null && planVoucherData.size() > 0) {
				try {
					planVoucherData = planBaseBusiness.doWorkFlow(user, null,
							billList, false, false);
				} catch (Exception e) {
					throw new WorkFlowException(e);
				}
			} else {
				throw new PlanException(user.getOperationName()+"环节传入参数错误！");
			}
			return true;
		} else {
			throw new PlanException(user.getOperationName()+"环节传入参数错误！");
		}
	}

	private boolean doCheckBillVoucher(List billData,CurrentUser user,String billIDName) {
		List detailList = new ArrayList();
		if (billData != null && billData.size() > 0) {
			String billID = "";
			for (int i = 0; i < billData.size(); i++) {
				try {
					billID = BeanUtils.getProperty(billData.get(i), "id");
				} catch (Exception e) {
					throw new PlatformException(e);
				}
				FVoucherDTO dto = (FVoucherDTO)billData.get(i);
				//得到单据的明细
				List tempDetail = dto.getDetails();
				if(tempDetail!=null && tempDetail.size()>0){
					List list = new ArrayList();
					for(int j=0;j<tempDetail.size();j++){
						XMLData xml = (XMLData)tempDetail.get(j);
						PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
						planVoucherDTO.copy(xml);
						list.add(planVoucherDTO);
					}
					dto.setDetails(list);
					detailList.addAll(list);
				}else{
					WhereObject where = new WhereObject();
					where.setAlias("detail");
					where.and(billIDName, "=", toSqlLiteral(billID));
					where.setSpecialSql(where.toString());
					tempDetail = planVoucherDAO.loadPlanVoucherDTO(where, null, null);
					if(tempDetail != null && tempDetail.size()>0){
						dto.setDetails(tempDetail);
						detailList.addAll(tempDetail);
					}else{
						throw new PlanException(billID+"没有找到对应的明细！");
					}
				}
			}

			try {
				planBaseBusiness.doWorkFlow(user, null, billData, false, false);
			} catch (Exception e) {
				throw new WorkFlowException(e);
			}

		} else {
			throw new PlanException(user.getOperationName()+"传入的数据集错误！");
		}
		return true;
	}

	private boolean doCheckBillVoucher1(List billData,String mark,CurrentUser user,String billIDName) {
		List detailList = new ArrayList();
		if (billData != null && billData.size() > 0) {
			String billID = "";
			for (int i = 0; i < billData.size(); i++) {
				try {
					billID = BeanUtils.getProperty(billData.get(i), "id");
				} catch (Exception e) {
					throw new PlatformException(e);
				}
				FVoucherDTO dto = (FVoucherDTO)billData.get(i);
				//得到单据的明细
				List tempDetail = dto.getDetails();
				if(tempDetail!=null && tempDetail.size()>0){
					List list = new ArrayList();
					for(int j=0;j<tempDetail.size();j++){
						XMLData xml = (XMLData)tempDetail.get(j);
						PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
						planVoucherDTO.copy(xml);
						list.add(planVoucherDTO);
					}
					dto.setDetails(list);
					detailList.addAll(list);
				}else{
					WhereObject where = new WhereObject();
					where.setDetailAlias(where.getAlias());
					where.and(billIDName, "=", toSqlLiteral(billID));
					where.setSpecialSql(where.toString());
					tempDetail = planVoucherDAO.loadPlanVoucherDTO(where, null, null);
					if(tempDetail != null && tempDetail.size()>0){
						dto.setDetails(tempDetail);
						detailList.addAll(tempDetail);
					}else{
						throw new PlanException(billID+"没有找到对应的明细！");
					}
				}
			}

			try {
				planBaseBusiness.doWorkFlow(user, mark, billData, false, false);
			} catch (Exception e) {
				throw new WorkFlowException(e);
			}

		} else {
			throw new PlanException(user.getOperationName()+"传入的数据集错误！");
		}
		return true;
	}

	private boolean doCancelCheckBillVoucher(List billData,CurrentUser user,String billIDName) {
		List detailList = new ArrayList();
		if (billData != null && billData.size() > 0) {
			String billID = "";
			for (int i = 0; i < billData.size(); i++) {
				try {
					billID = BeanUtils.getProperty(billData.get(i), "id");
				} catch (Exception e) {
					throw new PlatformException(e);
				}
				FVoucherDTO dto = (FVoucherDTO)billData.get(i);
				//得到单据的明细
				List tempDetail = dto.getDetails();
				if(tempDetail!=null && tempDetail.size()>0){
					List list = new ArrayList();
					for(int j=0;j<tempDetail.size();j++){
						XMLData xml = (XMLData)tempDetail.get(j);
						PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
						planVoucherDTO.copy(xml);
						list.add(planVoucherDTO);
					}
					dto.setDetails(list);
					detailList.addAll(list);
				}else{
					WhereObject where = new WhereObject();
					where.setAlias("detail");
					where.and(billIDName, "=", toSqlLiteral(billID));
					where.setSpecialSql(where.toString());
					tempDetail = planVoucherDAO.loadPlanVoucherDTO(where, null, null);
					if(tempDetail != null && tempDetail.size()>0){
						dto.setDetails(tempDetail);
						detailList.addAll(tempDetail);
					}else{
						throw new PlanException(billID+"没有找到对应的明细！");
					}
				}
			}
			try {
				detailList = planBaseBusiness.doWorkFlow(user, null, billData, false, false);
			} catch (Exception e) {
				throw new WorkFlowException(e);
			}
		} else {
			throw new PlanException(user.getOperationName()+"传入的数据集错误！");
		}
		return true;
	}

	public boolean doApprovePlanVoucher(List planList, String advice,
			CurrentUser user) {
		return false;
	}

	public String doCreatePlanBill(List planList,CurrentUser user, String billType) {
		return null;
	}

	public boolean doCancelCreatePlanVoucher(List billNo, CurrentUser user,
			String billType) {
		return false;
	}

	public List loadPlanBill(CurrentUser user, String billType) {
		return null;
	}

	public List loadPlanBill3(List billNo, CurrentUser user,
			String billType) {
		return null;
	}

	public boolean doPrintPlanBill(List billNoList, CurrentUser user) {
		return false;
	}

	// 生成XmlData
	private static XMLData createWorkFlowXml(List planVoucherList,CurrentUser user, Map arg) {
		if (planVoucherList != null && planVoucherList.size() > 0) {
			XMLData root = new XMLData();
			List listAll = new ArrayList();
			PlanVoucherDTO dto;
			XMLData xml;
			int n = planVoucherList.size();
			for (int i = 0; i < n; i++) {
				dto = (PlanVoucherDTO) planVoucherList.get(i);
				xml = new XMLData();
				xml.put("tablename", "PLAN_VOUCHER");
				xml.put("moduleid", user.getModuleId());
				xml.put("entityid", dto.getId());
				xml.put("operation_date", DateHandler.getDateFromNow(0));
				xml.put("result_money", dto.getPlan_money_str());
				xml.putAll(arg);
				listAll.add(xml);
			}
			root.put("row", listAll);
			return root;
		} else
			return null;
	}
	//---------------------set,get方法--------------------------------------
	public void setPlanEnBillDAO(IPlanEnBillDAO planEnBillDAO) {
		this.planEnBillDAO = planEnBillDAO;
	}

	public void setPlanCheckedBillDAO(IPlanCheckedBillDAO planCheckedBillDAO) {
		this.planCheckedBillDAO = planCheckedBillDAO;
	}

	public ICoa getCoa() {
		return coa;
	}

	public IDataRight getDataRight() {
		return dataRight;
	}

	public IPlanCheckedBillDAO getPlanCheckedBillDAO() {
		return planCheckedBillDAO;
	}

	public IPlanEnBillDAO getPlanEnBillDAO() {
		return planEnBillDAO;
	}

	public IPlanVoucherDAO getPlanVoucherDAO() {
		return planVoucherDAO;
	}

	private IVoucherService voucher;

	public IVoucherService getVoucher() {
		return voucher;
	}

	private IWorkFlowNew workFlow;

	public IWorkFlowNew getWorkFlow() {
		return workFlow;
	}

	public void setWorkFlow(IWorkFlowNew workFlow) {
		this.workFlow = workFlow;
	}

	private IDictionary dictionary;

    private IPayConfigure payConfigure;


	public IDictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(IDictionary dictionary) {
		this.dictionary = dictionary;
	}

    public IPayConfigure getPayConfigure() {
        return payConfigure;
    }

    public void setPayConfigure(IPayConfigure payConfigure) {
        this.payConfigure = payConfigure;
    }

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	public void setPlanVoucherDAO(IPlanVoucherDAO planVoucherDAO) {
		this.planVoucherDAO = planVoucherDAO;
	}

	public void setVoucher(IVoucherService voucher) {
		this.voucher = voucher;
	}

	public void setPlanAgentBillDAO(IPlanAgentBillDAO planAgentBillDAO) {
		this.planAgentBillDAO = planAgentBillDAO;
	}

	public void setPlanClearBillDAO(IPlanClearBillDAO planClearBillDAO) {
		this.planClearBillDAO = planClearBillDAO;
	}

	public IPlanTreeStructureBusiness getPlanTreeBusiness() {
		return planTreeBusiness;
	}

	public void setPlanTreeBusiness(IPlanTreeStructureBusiness planTreeBusiness) {
		this.planTreeBusiness = planTreeBusiness;
	}

	/**
	 * 加载清算单分页数据，加入待办控制
	 */
	public List loadPlanClearBill(CurrentUser user,WhereObject map,String state,FPaginationDTO pageSet){
		WhereObject where = this.figureloadPlanClearBill(user,map,state);
		List list = planClearBillDAO.loadPlanClearBillXml(where, null, pageSet);
		return list;
	}

	/**
	 * 在清算单查询条件后加入待办条件
	 */
	private WhereObject figureloadPlanClearBill(CurrentUser user,WhereObject map,String currentState){

		try {
			String sql = workFlow.getTaskSqlClause(user.getUserId(),
	                user.getRoleId(), user.getModuleId(), currentState,
	                map.getDetailAlias());

			sql = map.getSpecialSql() + " " + map.toString() + sql;
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e.getCause());
		}
	}
	/**
	 * 加载清算单个数，加入待办控制
	 */

	public int loadPlanClearBillCount(CurrentUser user,WhereObject map,String state){
		WhereObject where = this.figureloadPlanClearBill(user, map, state);
		return planClearBillDAO.loadPlanClearBillCount(where);
	}

	/**
	 * 加载清算单个数，不加入待办控制
	 */
	public int loadPlanClearBillCountNOWf(CurrentUser user,WhereObject where,String state){
		return planClearBillDAO.loadPlanClearBillCount(where);
	}
}
