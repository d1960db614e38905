package com.milatec.plan.bs;

import com.milatec.pay.centerpay.dao.IPayEnVoucherDAO;
import com.milatec.pay.centerpay.dao.IPayVoucherBillDAO;
import com.milatec.pay.centerpay.dao.IPayVoucherDAO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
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
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.common.ibs.IExchangeXmlDto;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanAgentenBillDAO;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanEnBillDAO;
import com.milatec.plan.dao.IPlanGovBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.dao.IPlanVoucherInterfaceDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;
import com.milatec.plan.interfaces.interfaceset.ibs.IGeneralExportSetManager;
import java.util.ArrayList;
import java.util.List;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {
	private ICoa coa;

	private IWorkFlowNew workFlow;

	private IVoucherService voucher;

	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;

	private IPayVoucherDAO payVoucherDAO;

	private IPayEnVoucherDAO payEnVoucherDAO;

	private IPayVoucherBillDAO payVoucherBillDAO;

	private IPlanGovBillDAO planGovBillDAO;

	private IPlanEnBillDAO planEnBillDAO;

	private IPlanCheckedBillDAO planCheckedBillDAO;

	private IBaseBusiness planBaseBusiness;

	private IPlanTreeStructureBusiness planTreeBusiness;

	private IPlanAgentBillDAO planAgentBillDAO;

	private IPlanClearBillDAO planClearBillDAO;
	private IPlanAgentenBillDAO planAgentenBillDAO;

	private IPlanBillInterfaceDAO planBillInterfaceDAO;

	private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;

	private IBillTypeServices billTypeService;

	private IDictionary dictionary;

	private IPayConfigure payConfigure;
	private IExchangeXmlDto exchangeXmlDto;
	private IExchangeDtoXml exchangeDtoXml;

	private GeneralDAO generalDAO;
	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public void setExchangeDtoXml(IExchangeDtoXml exchangeDtoXml) {
		this.exchangeDtoXml = exchangeDtoXml;
	}

	public void setExchangeXmlDto(IExchangeXmlDto exchangeXmlDto) {
		this.exchangeXmlDto = exchangeXmlDto;
	}

	public IBaseBusiness getPlanBaseBusiness() {
		return planBaseBusiness;
	}

	public void setPlanBaseBusiness(IBaseBusiness planBaseBusiness) {
		this.planBaseBusiness = planBaseBusiness;
	}
	private IGeneralExportSetManager manager;

	private IPLFuncConfigBusiness plFuncConfigBusiness;

	private IPlanNormalBusiness planNormalBusiness;

	private IComparisonListManager comparsionManager;

	private static final String ELE_ACCOUNT_SQL = "update ele_account set enabled = 0 "
			+ "where chr_code = ?";

	private String budgetSumTypeId;

	private String budgetSumType631ID;

	private String budget_sumtypecode = "";
	
	public IGeneralExportSetManager getManager() {
		return manager;
	}

	public void setManager(IGeneralExportSetManager manager) {
		this.manager = manager;
	}

	public PageListBean loadBudgetBound(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		// A missing pageSet is replaced with a fresh one, so getTotalrows can still be read
		// afterwards.
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}
		PageListBean bean = new PageListBean();
		// Only rows with money left over are listed: 100 available, 60 used and 30 deducted leaves
		// 10 and is shown, while 100, 60 and 40 leaves 0 and is not. loadIncludeZeroBudgetBound
		// uses >= 0 and does show that row.
		String whereClause = " (avi_money-use_money-minus_money)> 0 ";
		map.setAlias("");
		List list = null;
		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		obj.addOrder(true, "en_code");
		try {
			String str = map.getSpecialSql();
			if (str != null && !"".equals(str))
				obj.addSqlCondition(str);

			String strFilter = plFuncConfigBusiness.getWhereObjWithCon(
					user.getModuleId(), obj, 0).getSpecialSql();

			// The leading space keeps the module filter from running into the "> 0" before it.
			if (strFilter != null && !"".equals(strFilter))
				strFilter = " " + strFilter;
			whereClause = whereClause + strFilter;

			obj.addSqlCondition("and", "en_id", whereClause);

			list = voucher.findSumCtrlRecords(user.getBilltype_code(), pageSet,
					obj);
			bean.setDataList(list);
			bean.setTotalrows(pageSet.getTotalrows());

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		return bean;
	}

	public PageListBean loadIncludeZeroBudgetBound(CurrentUser user,
			WhereObject map, FPaginationDTO pageSet) {
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}

		PageListBean bean = new PageListBean();
		// Unlike loadBudgetBound, a row whose balance has been used up exactly (0 left) is still
		// listed.
		String whereClause = " (avi_money-use_money-minus_money)>= 0 ";
		map.setAlias("");
		List list = null;
		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		obj.addOrder(true, "en_code");
		try {

			if (map.getSpecialSql() != null && !"".equals(map.getSpecialSql()))
				obj.addSqlCondition(map.getSpecialSql());

			String strFilter = plFuncConfigBusiness.getWhereObjWithCon(
					user.getModuleId(), obj, 0).getSpecialSql();

			if (strFilter != null && !"".equals(strFilter))
				strFilter = " " + strFilter;
			whereClause = whereClause + strFilter;

			obj.addSqlCondition("and", "en_id", whereClause);
			list = voucher.findSumCtrlRecords(user.getBilltype_code(), pageSet,
					obj);
			bean.setDataList(list);
			bean.setTotalrows(pageSet.getTotalrows());

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		return bean;
	}

	public List loadAllBudgetBound(CurrentUser user, WhereObject map,
			FPaginationDTO pagination) {
		return loadAllBudgetBoundByVoucherDto(user, map, pagination, null);
	}

	public List loadAllBudgetBoundByVoucherDto(CurrentUser user,
			WhereObject map, FPaginationDTO pagination, FVoucherDTO fvoucherdto) {
		// " 1=1 " gives a base clause that the condition text from map is appended to.
		String whereClause = " 1=1 ";

		map.setAlias("");
		if (map != null) {

			if (fvoucherdto != null) {

				// When a voucher is given, only rows whose sum_id equals its fromctrlid are kept.
				// The value is quoted with toSqlLiteral.
				map.and("sum_id", "=", toSqlLiteral(fvoucherdto.getFromctrlid()));
			}

			whereClause += map.toString();
		}

		List list = null;
		try {
			ConditionObj obj = (ConditionObj) map.getObject();
			if (obj == null) {
				obj = new ConditionObj();
			}
			obj.addSqlCondition("and", "en_id", whereClause);
			list = voucher.findSumCtrlRecords(user.getBilltype_code(),
					pagination, obj);

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		return list;
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so ab'c becomes 'ab''c'. A
	 * null value goes through String.valueOf and becomes the quoted text 'null'.
	 */
	private static String toSqlLiteral(String value) {
		String text = String.valueOf(value);
		return "'" + text.replaceAll("'", "''") + "'";
	}

	public PageListBean loadPlanSumBound(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}
		PageListBean bean = new PageListBean();
		// This keeps both positive and negative balances and drops only exact zeros. A row with
		// 100 available and 120 used (-20 left) is listed, but a row whose available amount is 0
		// or less is not.
		String whereClause = " (avi_money-use_money-minus_money) <> 0 and avi_money > 0";
		if (map != null) {
			whereClause += map.toString();
		}
		List list = null;
		try {
			ConditionObj obj = (ConditionObj) map.getObject();
			if (obj == null) {
				obj = new ConditionObj();
			}
			String str = map.getSpecialSql();
			if (str != null && !"".equals(str))
				obj.addSqlCondition(str);

			String strFilter = plFuncConfigBusiness.getWhereObjWithCon(
					user.getModuleId(), obj, 0).getSpecialSql();

			if (strFilter != null && !"".equals(strFilter))
				strFilter = " " + strFilter;
			whereClause = whereClause + strFilter;

			obj.addSqlCondition("and", "en_id", whereClause);
			// The query uses the fixed account code "651" rather than the user's bill type code.
			list = voucher.getSumCtrlRecordsByAccount("651", pageSet, obj);
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		// The total is read from pageSet after the query has run, so these two lines must stay
		// after the call that takes pageSet.
		bean.setDataList(list);
		bean.setTotalrows(pageSet.getTotalrows());

		return bean;

	}

	public List loadPlanDetailBound(CurrentUser user, ConditionObj obj,
			FPaginationDTO pageSet) {

		List list = null;

		try {

			list = voucher.getCtrlRecords(user.getBilltype_code(), pageSet, obj);

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		return list;
	}

	public PageListBean loadPlanDetailBoundByMonth(CurrentUser user,
			WhereObject map, FPaginationDTO pageSet) {
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}
		PageListBean bean = new PageListBean();
		List list = null;
		try {
			ConditionObj obj = (ConditionObj) map.getObject();
			if (obj == null) {
				obj = new ConditionObj();
			}
			String str = map.getSpecialSql();
			if (str != null && !"".equals(str))
				obj.addSqlCondition(str);

			list = voucher.getCtrlRecordsByAccount("651", pageSet, obj);

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		bean.setDataList(list);
		bean.setTotalrows(pageSet.getTotalrows());
		return bean;
	}

	public List loadSumPlanVoucher(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {

		WhereObject where = figureLoadSumPlanVoucherSql(user, map, state);
		return planVoucherDAO.loadPlanGroupVoucherXml(where, null, null);
	}

	/**
	 * Always returns null.
	 */
	public List loadBudgetBound2(CurrentUser user, String ccid) {
		return null;
	}

	public boolean insertPlanVoucher(List newPlanVoucher, CurrentUser user,
			String pl_code) {
		// Voucher numbers always come from the bill type numbering here (isGetBillNo is true).
		return insertPlanVoucherSlef(newPlanVoucher, user, pl_code, true);
	}



	/**
	 * Stamps each DTO in place, runs the "计划录入" workflow over the whole batch, then batch-inserts
	 * what the workflow returns. Returns false for a null or empty input and true once the insert
	 * completes. During stamping, CoaException and DataRightException pass through unchanged and
	 * anything else becomes PlatformException. A failure in the workflow or the insert becomes
	 * WorkFlowException, and this includes the WorkFlowException thrown for an empty result, which
	 * is wrapped again.
	 */
	private boolean insertPlanVoucherSlef(List newPlanVoucher, CurrentUser user,
			String pl_code, boolean isGetBillNo) {
		List newVoucherList = new ArrayList();
		if (newPlanVoucher == null) {
			return false;
		}
		try {
			int n = newPlanVoucher.size();
			for (int i = 0; i < n; i++) {

				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher
						.get(i);

				String billTypeCode = user.getBilltype_code();
				// The bill type code comes from the user, not the DTO. A null or empty code fails
				// the first element, before anything reaches the workflow.
				if (billTypeCode == null || billTypeCode.length() <= 0) {
					throw new PlanException("未能取得交易凭证编码。");
				}
				String coa_id = billTypeService.getBillTypeByCode(billTypeCode)
						.getCoa_id();
				planVoucherDTO.setCoa_id(coa_id);

				// An id that is already set is kept. Only a blank id gets a generated one.
				if (planVoucherDTO.getId() == null
						|| planVoucherDTO.getId().length() == 0) {
					String entityid = PayIDGenerator.generate();
					planVoucherDTO.setId(entityid);
				}
				String now = DateHandler.getDateFromNow(0);
				
				planVoucherDTO.setCreate_user(user.getUserId());
				planVoucherDTO.setRg_code(user.getRg_code());
				planVoucherDTO.setCreate_date(now);
				// New vouchers always start at bal_version 1.
				planVoucherDTO.setBal_version(1);
				planVoucherDTO.setPl_code(pl_code);

				if (billTypeCode.equalsIgnoreCase("")) {
					throw new PlanException(user.getOperationName() + "功能未能取得交易凭证编码");
				}

				// voucher number from the bill type numbering, or the current time
				String vou_no = null;
				if (isGetBillNo == true) {
					vou_no = billTypeService.getBillNo(user
							.getBilltype_code(), planVoucherDTO.mapping());
				} else {
					vou_no = getCurrentTimeStr();
				}
				planVoucherDTO.setVoucher_no(vou_no);
				planVoucherDTO.setBilltype_code(billTypeCode);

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

				// The inserted rows are the list the workflow returns, not newVoucherList itself.
				List reVoucherList = planBaseBusiness.doWorkFlow(user, "计划录入",
						newVoucherList, true,true);
				
				// 保存业务数据
				if (reVoucherList == null || reVoucherList.size() <= 0) {
					throw new WorkFlowException("工作流异常，插入业务表失败！");
				}

				planVoucherDAO.batchInsert(reVoucherList);

				return true;

			} catch (Exception e) {

				throw new WorkFlowException(e);
			}
		}

		return false;
	}

	/**
	 * Unlike insertPlanVoucherSlef, this method always overwrites the id with a new one. It runs
	 * the workflow without saving workflow data, audits the result, then inserts it.
	 */
	public boolean insertPlanVoucher1(List newPlanVoucher, CurrentUser user,
			String pl_code) {
		List newVoucherList = new ArrayList();
		if (newPlanVoucher == null) {
			return false;
		}
		try {
			int n = newPlanVoucher.size();
			for (int i = 0; i < n; i++) {

				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher
						.get(i);

				String billTypeCode = user.getBilltype_code();
				if (billTypeCode == null || billTypeCode.length() <= 0) {
					throw new PlanException("未能取得交易凭证编码。");
				}
				String coa_id = billTypeService.getBillTypeByCode(billTypeCode)
						.getCoa_id();
				planVoucherDTO.setCoa_id(coa_id);

				String entityid = PayIDGenerator.generate();
				String now =DateHandler.getDateFromNow(0);

				planVoucherDTO.setId(entityid);
				planVoucherDTO.setCreate_user(user.getUserId());
				planVoucherDTO.setRg_code(user.getRg_code());
				planVoucherDTO.setCreate_date(now);
				planVoucherDTO.setBal_version(1);
				planVoucherDTO.setPl_code(pl_code);

				if (billTypeCode.equalsIgnoreCase("")) {
					throw new PlanException(user.getOperationName() + "功能未能取得交易凭证编码");
				}

				String vou_no = billTypeService.getBillNo(user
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

		if (newVoucherList.size() > 0) {
			try {
				// 单纯的走工作流，不保存工作流数据
				CurrentUser cuser = new CurrentUser();
				cuser.setActionType(user.getActionType());
				cuser.setUserId(user.getUserId());
				cuser.setModuleId(user.getModuleId());
				
				List reVoucherList = planBaseBusiness.doWorkFlowNoSave(cuser, "计划录入",newVoucherList, true,true);
				voucher.auditBatch(reVoucherList);

				// 保存业务数据
				if (reVoucherList == null || reVoucherList.size() <= 0) {
					throw new WorkFlowException("工作流异常，插入业务表失败！");
				}

				planVoucherDAO.batchInsert(reVoucherList);
				PlanVoucherDTO plan=(PlanVoucherDTO)reVoucherList.get(0);
				System.err.println(plan.getPlan_money().toString());

				return true;

			} catch (Exception e) {

				throw new WorkFlowException(e);
			}
		}

		return false;
	}

	/**
	 * Returns the list produced by the workflow after it has been inserted, or null for a null or
	 * empty input. bal_version is not set here.
	 */
	public List loadAndInsertPlan(List newPlanVoucher, CurrentUser user,
                                  String pl_code) {
		List newVoucherList = new ArrayList();
		if (newPlanVoucher == null) {
			return null;
		}
		try {
			int n = newPlanVoucher.size();
			for (int i = 0; i < n; i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher
						.get(i);

				String billTypeCode = user.getBilltype_code();
				if (billTypeCode == null || billTypeCode.length() <= 0) {
					throw new PlanException("未能取得交易凭证编码。");
				}
				String coa_id = billTypeService.getBillTypeByCode(billTypeCode).getCoa_id();
				planVoucherDTO.setCoa_id(coa_id);

                // The bill number is fetched before the id, creator and date are stamped. Moving
                // this call changes the DTO contents that getBillNo receives through mapping().
                String vou_no = billTypeService.getBillNo(user.getBilltype_code(),
                    planVoucherDTO.mapping());

                planVoucherDTO.setVoucher_no(vou_no);


                String entityid = PayIDGenerator.generate();
				String now = DateHandler.getDateFromNow(0);

				planVoucherDTO.setId(entityid);
				planVoucherDTO.setCreate_user(user.getUserId());
				planVoucherDTO.setRg_code(user.getRg_code());
				planVoucherDTO.setCreate_date(now);
				planVoucherDTO.setPl_code(pl_code);

				if (billTypeCode.equalsIgnoreCase("")) {
					throw new PlanException(user.getOperationName() + "功能未能取得交易凭证编码");
				}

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

		if (newVoucherList.size() > 0) {
			try {

				// The workflow result replaces newVoucherList, so both the insert and the return
				// value use the workflow's output.
				newVoucherList = planBaseBusiness.doWorkFlow(user, "计划录入",
						newVoucherList, true,true);
				planVoucherDAO.batchInsert(newVoucherList);
				return newVoucherList;
			} catch (Exception e) {
				throw new WorkFlowException(e);
			}

		}
		return null;
	}

}
