package com.milatec.plan.bs;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentenBillDAO;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanGovBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.dao.IPlanVoucherInterfaceDAO;
import com.milatec.plan.domain.PlanAgentenBillDTO;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.util.ArrayList;
import java.util.List;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private ICoa coa;

	private IWorkFlowNew workFlow;

	private IDataRight dataRight;
	
	private IPlanVoucherDAO planVoucherDAO;

	private IPlanGovBillDAO planGovBillDAO;
	
	private IPlanCheckedBillDAO planCheckedBillDAO;
	
	private IBaseBusiness planBaseBusiness;
	
	private IPlanAgentenBillDAO planAgentenBillDAO;
	
	private IPlanBillInterfaceDAO planBillInterfaceDAO;
	
	private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;

	private IBillTypeServices billTypeService;
	
	private GeneralDAO generalDAO;
	
	
	

	// Appends the conditions and the workflow task clause to the special SQL of the given where object.
	private WhereObject figureloadPlanAgentenBill(CurrentUser user,
			WhereObject map, String currentState) {
		try {
			String sql = workFlow.getTaskSqlClause(user.getUserId(), user
					.getRoleId(), user.getModuleId(), currentState, map
					.getDetailAlias());
			sql = new StringBuffer().append(map.getSpecialSql()).append(" ").append(
					map.toString()).append(sql).toString();
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e.getCause());
		}
	}
	
	public List loadPlanAgentenBill(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
		WhereObject where = figureloadPlanAgentenBill(user, map, state);
		return this.planAgentenBillDAO.loadPlanAgentenBillXml(where, 
				null, pageSet);
	}
	
	public int loadPlanAgentenBillCount(CurrentUser user, WhereObject map,
			String state) {
		WhereObject sql = figureloadPlanAgentenBill(user, map, state);
		return this.planAgentenBillDAO.loadPlanAgentenBillCount(sql);
	}

	public boolean doConfirmAgentenBillReturn(CurrentUser user,
			List planAgentenBillData) {
		if (doCheckBillVoucher(planAgentenBillData, user, "agenten_bill_id"))
			if (planAgentenBillData != null) {
				List planAgentenBillDTOList = new ArrayList();
				for (int i = 0; i < planAgentenBillData.size(); i++) {
					PlanAgentenBillDTO billDTO = (PlanAgentenBillDTO) planAgentenBillData
							.get(i);
					billDTO.setConfirm_date(DateHandler.getDateFromNow(0));
					billDTO.setConfirm_user(user.getUserId());
					planAgentenBillDTOList.add(billDTO);
				}
				planAgentenBillDAO.batchUpdate(planAgentenBillDTOList);
				return true;
			}
		return false;
	}

	public boolean doCancelConfirmAgentenBillReturn(CurrentUser user,
			List planAgentenBillData) {
		doCancelCheckBillVoucher(planAgentenBillData, user, "agenten_bill_id");
		return true;
	}

	public boolean deletePlanAgentenBill(List planBillData, CurrentUser user) {
		if (planBillData != null && planBillData.size() > 0) {
			List detailList = new ArrayList();
			detailList = getPlanVoucherByBill(planBillData, "agenten_bill_id");
			for (int i = 0; i < detailList.size(); i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) detailList
						.get(i);
				planVoucherDTO.setAgenten_bill_id(null);
			}
			planBaseBusiness.doWorkFlow(user, "", detailList, false, false);
			planVoucherDAO.batchUpdate(detailList);
			planAgentenBillDAO.delete(planBillData);
			return true;
		} else
			throw new PlanException(new StringBuffer().append(
					user.getOperationName()).append("环节传入的数据集错误！")
					.toString());

	}



	public boolean doPrintPlanAgentenBill(List planAgentenbillData,
			CurrentUser user) {
		boolean b = doCheckBillVoucher(planAgentenbillData, user, "agenten_bill_id");
		if (b) {
			planAgentenBillDAO.batchUpdate(planAgentenbillData);
			return true;
		}
		return false;
	}

	public boolean doCancelPrintPlanAgentenBill(List planAgentenbillData,
			CurrentUser user) {
		doCancelCheckBillVoucher(planAgentenbillData, user,
				"agenten_bill_id");
		return true;
	}


	public void setPlanAgentenBillDAO(IPlanAgentenBillDAO planAgentenBillDAO) {
		this.planAgentenBillDAO = planAgentenBillDAO;
	}

	public IBillTypeServices getBillTypeService() {
		return billTypeService;
	}

	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}
	
	
	public List insertOrUpdatePlanGovBillList(List govBillDTOList, CurrentUser user, boolean isBillNoNull){
		List newDTOList = null;
		if (govBillDTOList != null && govBillDTOList.size() > 0){
			newDTOList = new ArrayList();
			try {
				for (int i = 0; i < govBillDTOList.size(); i ++){
					PlanGovBillDTO govBillDTO = (PlanGovBillDTO)govBillDTOList.get(i);
					String uuid = govBillDTO.getId();
					if (uuid == null) {
						uuid = PayIDGenerator.generate();
						String now = DateHandler.getDateFromNow(0);
						govBillDTO.setId(uuid);
						govBillDTO.setCreate_date(now);
						govBillDTO.setCreate_user(user.getUserId());
						govBillDTO.setCoa_id(billTypeService.getBillTypeByCode(user.getBusbilltype_code()).getCoa_id());
						String ccid = this.coa
								.getCCIDbyELEvalue(govBillDTO.getCoa_id(), govBillDTO
										.toXMLData().asXML("data"));
						govBillDTO.setCcid(ccid);
						String rcid = dataRight.getRcid(govBillDTO.toXMLData());
						govBillDTO.setRcid(rcid);
						String billTypeCode = user.getBusbilltype_code();
						govBillDTO.setBilltype_code(billTypeCode);
					}
					if(isBillNoNull){
						String billNo = billTypeService
						.getBillNo(user.getBusbilltype_code(), govBillDTO
								.mapping());
						govBillDTO.setBill_no(billNo);
					}
					newDTOList.add(govBillDTO);
				}
				planGovBillDAO.batchSaveOrUpdate(newDTOList);
			} catch (CoaException coa) {
				newDTOList = null;
				throw coa;
			} catch (DataRightException datae) {
				newDTOList = null;
				throw datae;
			} catch (Exception e) {
				newDTOList = null;
				throw new PlatformException(e);
			}
		}
		return newDTOList;
	}
	
	
	public PlanGovBillDTO insertOrUpdatePlanGovBill(PlanGovBillDTO planGovBillDTO, CurrentUser user, boolean isBillNoNull) {
		PlanGovBillDTO govBillDTO = planGovBillDTO;
		if (govBillDTO != null) {
			try {
				 String uuid = planGovBillDTO.getId();
				 if (uuid == null) {
					uuid = PayIDGenerator.generate();
					String now = DateHandler.getDateFromNow(0);
					govBillDTO.setId(uuid);
					govBillDTO.setCreate_date(now);
					govBillDTO.setCreate_user(user.getUserId());
					govBillDTO.setCoa_id(billTypeService.getBillTypeByCode(user.getBusbilltype_code()).getCoa_id());
					String ccid = this.coa
					.getCCIDbyELEvalue(govBillDTO.getCoa_id(), govBillDTO
									.toXMLData().asXML("data"));
					govBillDTO.setCcid(ccid);
					govBillDTO.setSet_year(user.getSetYear());
					String rcid = dataRight.getRcid(govBillDTO.toXMLData());
					govBillDTO.setRcid(rcid);
					String billTypeCode = user.getBusbilltype_code();
					govBillDTO.setBilltype_code(billTypeCode);
					String billNo = billTypeService
					.getBillNo(user.getBusbilltype_code(), planGovBillDTO
							.mapping());
					govBillDTO.setBill_no(billNo);
				} else {
					generalDAO
							.executeBySql(
									" update gl_ccids set gpplan_name = ? where gpplan_id = ?",
									new Object[] { planGovBillDTO.getContent(),
											planGovBillDTO.getId() });
				}
				List govBillDTOList = new ArrayList();
				govBillDTOList.add(planGovBillDTO);
				this.planGovBillDAO.batchSaveOrUpdate(govBillDTOList);
			} catch (CoaException coa) {
				planGovBillDTO = null;
				throw coa;
			} catch (DataRightException datae) {
				planGovBillDTO = null;
				throw datae;
			} catch (Exception e) {
				planGovBillDTO = null;
				throw new PlatformException(e);
			}
		}
		return planGovBillDTO;
	}
	
	public List loadPlanCheckedBillByConfirmed(CurrentUser user,
			WhereObject whereobj, String state, FPaginationDTO pageSet){
		try {
			String sql = workFlow.getTasksWithRightBySqlWithSimply(user.getUserId(), user.getRoleId(), user.getModuleId(),
					state, "detail");
			whereobj.setSpecialSql(new StringBuffer().append(whereobj.getSpecialSql()).append(" ").append(
					whereobj.toString()).append(" ").append(sql).toString());
		}catch (Exception e) {
			Log.error(e.getMessage());
		}
		return this.planCheckedBillDAO.loadPlanCheckedBillXml(whereobj, null, pageSet);
	}
	
	public List loadPlanGovBillByDetail(CurrentUser user, WhereObject whereObj, String state,
			FPaginationDTO pageSet){
		try {
			String sql = workFlow.getTaskSqlClause(user.getUserId(), user.getRoleId(), user.getModuleId(), state, whereObj
					.getDetailAlias());
			whereObj.setSpecialSql(new StringBuffer().append(whereObj.getSpecialSql()).append(" ").append(
					whereObj.toString()).append(" ").append(sql).toString());
		}catch (Exception e) {
			Log.error(e.getMessage());
		}
		return this.planGovBillDAO.loadPlanGovBillXml(whereObj, null, pageSet);
	}
	
	public List loadPlanGovBillByDetailCommon(WhereObject whereObj){
		String detailSql = "select * from plan_gov_bill ";
		StringBuffer sb = new StringBuffer(detailSql);
		sb.append(whereObj.getAlias());
		sb.append(new StringBuffer().append(" where 1=1").append(whereObj.getSpecialSql()).toString());
		return this.planGovBillDAO.loadGovBillBySql(sb.toString());
	}
	

	public List loadPlanGovBill(CurrentUser user, WhereObject whereObj,
			String state, FPaginationDTO pageSet) {
		try {
			String sql = new StringBuffer().append(whereObj.getSpecialSql()).append(" ").append(
					whereObj.toString()).append(" ").toString();
			sql = new StringBuffer().append(sql).append(workFlow.getTaskSqlClause(user.getUserId(), 
					user.getRoleId(), user.getModuleId(), state, whereObj
					.getDetailAlias())).toString();
			whereObj.setSpecialSql(sql);
		}catch (Exception e) {
			Log.error(e.getMessage());
		}
		return this.planGovBillDAO.loadPlanGovBillXml(whereObj, null, pageSet);
	}

	public List loadPlanVoucher2(WhereObject whereObj, FPaginationDTO pageSet){
		whereObj.setDetailAlias(whereObj.getAlias());
		return this.planVoucherDAO.loadPlanVoucherXml(whereObj, null, pageSet);
	}

	public IPlanGovBillDAO getPlanGovBillDAO() {
		return planGovBillDAO;
	}

	public void setPlanGovBillDAO(IPlanGovBillDAO planGovBillDAO) {
		this.planGovBillDAO = planGovBillDAO;
	}
	
	public boolean deletePlanGovBill(List govBills, CurrentUser user) {
		if (govBills != null && govBills.size() > 0) {
			List details = new ArrayList();
			details = this.getPlanVoucherByBill(govBills, "gov_bill_id");
			planBaseBusiness.doWorkFlow(user, "", details, false, false);
			this.planVoucherDAO.delete(details);
			this.planGovBillDAO.delete(govBills);
			return true;
		} else
			throw new PlanException(new StringBuffer().append(
					user.getOperationName()).append("环节传入的数据集错误！")
					.toString());
	}

	public boolean doCheckGovBillVoucher(List govBillList, CurrentUser user) {
		return this.doCheckBillVoucher(govBillList, user, "gov_bill_id");
	}
	
	public boolean doCheckGovBillVoucherWithMark(List govBillList, String mark, CurrentUser user) {
		return this.doCheckBillVoucher1(govBillList, mark, user, "gov_bill_id");
	}

	public boolean doCancelCheckGovBillVoucher(List govBillList,
			CurrentUser user) {
		return this.doCancelCheckBillVoucher(govBillList, user, "gov_bill_id");
	}

	public boolean doConfirmGovBillGPP(List govBillList, String auditing,
			CurrentUser user) {
		if (doCheckBillVoucher1(govBillList, auditing, user, "gov_bill_id")) {
			try {
				planGovBillDAO.batchSaveOrUpdate(govBillList);
				return true;
			} catch (PlatformException e) {
				doCancelCheckBillVoucher(govBillList, user, "gov_bill_id");
				throw e;
			}
		}
		return false;
	}


	public PlanGovBillDTO doInsertGovVoucher(List voucherList, String plCode,
			PlanGovBillDTO billDTO, CurrentUser user, boolean isBillNotNull) {
		PlanGovBillDTO newBillDTO = null;
		if (this.insertPlanVoucherSlef(voucherList, user, plCode, true)) {
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, isBillNotNull);
			
		}
		return newBillDTO;
	}

	public PlanGovBillDTO doInsertGovVoucherAndBillDoWorkflow(
			List voucherList, String plCode, PlanGovBillDTO billDTO,
			CurrentUser user, boolean isBillNotNull) {
		PlanGovBillDTO newBillDTO = null;
		List newVoucherList = new ArrayList();
		if (voucherList != null && billDTO != null) {
			try {
				int n = voucherList.size();
				PlanVoucherDTO planVoucherDTO = null;
				for (int i = 0; i < n; i++) {
					planVoucherDTO = (PlanVoucherDTO) voucherList.get(i);
					String billTypeCode = user.getBilltype_code();
					if (billTypeCode == null || billTypeCode.length() <= 0) {
						throw new PlanException("未能取得交易凭证编码。");
					}
					// 得到coa_id
					String coa_id = this.billTypeService.getBillTypeByCode(billTypeCode)
							.getCoa_id();
					planVoucherDTO.setCoa_id(coa_id);
					String entityid = PayIDGenerator.generate();
					String now = DateHandler.getDateFromNow(0);
					planVoucherDTO.setId(entityid);
					planVoucherDTO.setCreate_user(user.getUserId());
					planVoucherDTO.setRg_code(user.getRg_code());
					planVoucherDTO.setCreate_date(now);
					planVoucherDTO.setBal_version(1);
					planVoucherDTO.setPl_code(plCode);
					if (billTypeCode.equalsIgnoreCase("")) {
						throw new PlanException(new StringBuffer().append(
								user.getOperationName()).append("功能未能取得交易凭证编码").toString());
					}
					String vou_no = this.billTypeService.getBillNo(user
							.getBilltype_code(), planVoucherDTO.mapping());
					planVoucherDTO.setVoucher_no(vou_no);
					newVoucherList.add(planVoucherDTO);
					planVoucherDTO.setBilltype_code(billTypeCode);
					planVoucherDTO.setSet_year(user.getSetYear());
				}
			} catch (CoaException coa) {
				throw coa;
			} catch (DataRightException datae) {
				throw datae;
			} catch (Exception e) {
				throw new PlatformException(e);
			}
			if(newVoucherList.size() > 0){
				billDTO.setDetails(newVoucherList);
				List billDTOList = new ArrayList();
				billDTOList.add(billDTO);
				try {
					//进入工作流
					billDTOList = planBaseBusiness.doWorkFlow(user, "政府采购计划录入", billDTOList, true, true);
					newBillDTO = (PlanGovBillDTO)billDTOList.get(0);
					List reVoucherList = newBillDTO.getDetails();
					if(reVoucherList != null && reVoucherList.size() >0){
						planVoucherDAO.batchInsert(reVoucherList);
					}else{
						throw new WorkFlowException("工作流异常，插入业务表失败！");
					}
				} catch (Exception e) {
					throw new WorkFlowException(e);		
				}
			}
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, isBillNotNull);
		}
		return newBillDTO;
	}
	
	public PlanGovBillDTO doModifyGovVoucher(List oldVoucherList,
			List newVoucherList, PlanGovBillDTO billDTO, CurrentUser user) {
		PlanGovBillDTO newBillDTO = null;
		if (this.modifyPlanVoucher(oldVoucherList, newVoucherList, user)) {
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, false);
		}
		return newBillDTO;
	}

	public PlanGovBillDTO doDeleteGovVoucher(List voucherList,
			PlanGovBillDTO billDTO, CurrentUser user) {
		PlanGovBillDTO newBillDTO = null;
		if (this.deletePlanVoucher(voucherList, user)) {
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, false);
		}
		return newBillDTO;
	}

	public boolean addPLGovBillCompact(List list) {
		planGovBillDAO.addPLGovBillCompact(list);
		return true;
	}

	public List loadPLGovBillCompact(WhereObject whereObj, FPaginationDTO pageSet) {
		return this.planGovBillDAO.loadPLGovBillCompact(whereObj, null, pageSet);
	}

	public boolean deletePlanGovBillCompact(List planGovBillCompactList,
			CurrentUser user) {
		if (planGovBillCompactList == null || planGovBillCompactList.size() == 0) {
			throw new PlanException(new StringBuffer().append(
					user.getOperationName()).append("环节参数传入错误")
					.toString());
		} else {
			planGovBillDAO.deletePLGovBillCompact(planGovBillCompactList);
			return true;
		}
	}

	public void setPlanBillInterfaceDAO(IPlanBillInterfaceDAO planBillInterfaceDAO) {
		this.planBillInterfaceDAO = planBillInterfaceDAO;
	}

	public List loadPlanBillInterfaceXML(WhereObject map, CurrentUser user, FPaginationDTO pageSet, String currentState){
		map.and("is_convert", "=", "1");
		WhereObject  where = figureLoadPlanVoucherInterfaceData(map);
		return planBillInterfaceDAO.loadPlanBillInterfaceXml(where, user, null, pageSet);
	}

	public List loadPlanVoucherInterface(WhereObject where, CurrentUser user) {
		where.and("is_convert", "=", "1");
		where = figureLoadPlanVoucherInterfaceData(where);
		return this.planVoucherInterfaceDAO.loadPlanVoucherInterfaceXml(where, null, null);
	}



}
