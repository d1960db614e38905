/*
 * Implements plan-voucher and plan-bill business operations on top of injected DAOs and services.
 * Write paths fill in PlanVoucherDTO or bill DTO fields (ids, dates, coa_id, bill numbers, ccid
 * and rcid), pass the list through planBaseBusiness.doWorkFlow or doWorkFlowNoSave, and persist
 * the list that call returns. Bill paths group vouchers into agent, clear, checked, en, agenten
 * and gov bills with doCreateBillByDetail. Query paths append workflow-task or data-right clauses
 * to a WhereObject's specialSql before a DAO runs it. Import and export paths move rows between
 * interface tables and exchange files, and several methods change the caller's CurrentUser bill
 * type or action fields as a side effect.
 */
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
import com.milatec.pf.workflow.dto.FWFSqlDTO;
import com.milatec.plan.common.util.PlatformTools;
import java.util.Map;
import org.apache.commons.beanutils.BeanUtils;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.domain.PlanEnBillDTO;
import mappingfiles.plan.PlanAgentBill;
import mappingfiles.plan.PlanCheckedBill;
import mappingfiles.plan.PlanClearBill;
import mappingfiles.plan.PlanEnBill;
import mappingfiles.plan.PlanVoucher;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.domain.PlanAgentenBillDTO;
import mappingfiles.plan.PlanAgentenBill;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.plan.interfaces.exchange.ExchangeHeadInfo;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Calendar;
import java.util.HashMap;
import mappingfiles.plan.PlanBillInterface;
import mappingfiles.plan.PlanVoucherInterface;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.HeadInfo;
import gov.mof.exchange.client.DataExchangeManager;
import gov.mof.exchange.client.util.ComAndEnc;
import java.io.ByteArrayInputStream;
import java.util.Set;
import com.milatec.pay.common.exception.ViewException;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.plan.common.exception.BaseException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.milatec.pay.domain.PayVoucherBillDTO;
import com.milatec.pay.domain.PayVoucherDTO;
import com.milatec.pf.gl.core.sqlgen.PlusSql;
import com.milatec.pf.workflow.dto.FWFLogDTO;
import com.milatec.pf.dictionary.coa.FCoaDTO;
import com.milatec.pf.dictionary.coa.FCoaDetail;
import com.milatec.pf.gl.configure.BusVouAccount;
import com.milatec.pf.gl.configure.BusVouAcctmdl;
import com.milatec.pf.gl.configure.BusVouType;
import com.milatec.pf.util.FBaseDTO;
import mappingfiles.plan.PlanImportInterface;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.server.PresentFormCache;

/**
 * Holds no request state apart from the three budget sum-type fields, which getBudgetSumTypeId
 * fills lazily on first use; every collaborator is injected through a setter, so an unset one
 * surfaces as a NullPointerException on first call.
 */
public class PlanNormalBusinessImpl implements IPlanNormalBusiness {
	/**
	 * Resolves a ccid from a COA id plus a DTO's element values rendered as XML; used when gov
	 * bills, agent bills, receipt bills or re-pointed vouchers need a fresh ccid.
	 */
	private ICoa coa;

	/**
	 * Supplies SQL fragments (table and where clauses) that restrict a query to workflow tasks
	 * visible to a user, role and module in a given state.
	 */
	private IWorkFlowNew workFlow;

	/**
	 * Ledger-side voucher service: summarised and detailed control-record (balance) queries, plus
	 * audit, update and delete of vouchers in the ledger.
	 */
	private IVoucherService voucher;

	/**
	 * Produces rcid values for DTOs and the business data-right SQL clauses appended to queries
	 * for a user, role or alias.
	 */
	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;

	private IPayVoucherDAO payVoucherDAO;

	private IPayEnVoucherDAO payEnVoucherDAO;

	private IPayVoucherBillDAO payVoucherBillDAO;

	private IPlanGovBillDAO planGovBillDAO;

	private IPlanEnBillDAO planEnBillDAO;

	private IPlanCheckedBillDAO planCheckedBillDAO;

	/**
	 * Workflow and bill-building helper; most write paths here hand their list to its doWorkFlow
	 * or doWorkFlowNoSave and then persist the list it returns rather than the input list.
	 */
	private IBaseBusiness planBaseBusiness;

	private IPlanTreeStructureBusiness planTreeBusiness;

	private IPlanAgentBillDAO planAgentBillDAO;

	private IPlanClearBillDAO planClearBillDAO;
	private IPlanAgentenBillDAO planAgentenBillDAO;

	private IPlanBillInterfaceDAO planBillInterfaceDAO;

	private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;

	/**
	 * Maps a bill type code to its COA id and bill type id, and issues bill numbers from a DTO's
	 * mapping().
	 */
	private IBillTypeServices billTypeService;

	private IDictionary dictionary;

	/**
	 * Provides the payment-kind code prefixes (accredit, direct, real) that pk_code values are
	 * tested against with startsWith.
	 */
	private IPayConfigure payConfigure;
	/**
	 * Parses an incoming exchange XML stream into bill DTOs with their details attached.
	 */
	private IExchangeXmlDto exchangeXmlDto;
	/**
	 * Builds exchange files from bills and uploads them; also confirms received transactions.
	 */
	private IExchangeDtoXml exchangeDtoXml;

	/**
	 * Raw SQL executor used for the hand-built statements in this class, both with bound
	 * parameters and with fully concatenated text.
	 */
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

	/**
	 * Turns a module's configured conditions into extra SQL (read through getSpecialSql) that the
	 * balance queries append to their own clause.
	 */
	private IPLFuncConfigBusiness plFuncConfigBusiness;

	/**
	 * Injected reference of the same interface; uploadPlanAgentBillBySmallTrans and
	 * saveImportPlanData call through it instead of this, so those calls reach the injected
	 * object.
	 */
	private IPlanNormalBusiness planNormalBusiness;

	/**
	 * Converts imported rows through the comparison list selected by a cp_code before they are
	 * saved.
	 */
	private IComparisonListManager comparsionManager;

	private static final String ELE_ACCOUNT_SQL = "update ele_account set enabled = 0 "
			+ "where chr_code = ?";

	/**
	 * Sum-type id whose code is the configured budget sum-type code; null until getBudgetSumTypeId
	 * runs.
	 */
	private String budgetSumTypeId;

	/**
	 * Sum-type id for code "631", filled by the same lookup as budgetSumTypeId.
	 */
	private String budgetSumType631ID;

	/**
	 * Starts empty so the first getBudgetSumTypeId call reads it from the PAY_BUDGET_SUMTYPECODE
	 * system parameter; later calls reuse the value.
	 */
	private String budget_sumtypecode = "";
	
	public IGeneralExportSetManager getManager() {
		return manager;
	}

	public void setManager(IGeneralExportSetManager manager) {
		this.manager = manager;
	}

	/**
	 * Pages summarised control records for the user's bill type whose remaining balance
	 * (avi_money-use_money-minus_money) is strictly positive, ordered by en_code, with the
	 * caller's special SQL and the module's configured filter folded in.
	 */
	public PageListBean loadBudgetBound(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		// A fresh pagination object is created so totalrows can still be read back after the
		// query.
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}
		PageListBean bean = new PageListBean();
		String whereClause = " (avi_money-use_money-minus_money)> 0 ";
		// The alias is blanked so the map's conditions render without a table prefix inside the
		// raw condition.
		map.setAlias("");
		List list = null;
		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		// Ordering is added before any condition so it applies whatever the caller put in the
		// ConditionObj.
		obj.addOrder(true, "en_code");
		try {
			String str = map.getSpecialSql();
			if (str != null && !"".equals(str))
				obj.addSqlCondition(str);

			// Flag 0 is passed to getWhereObjWithCon here as in the other balance loaders; only
			// its special SQL is used.
			String strFilter = plFuncConfigBusiness.getWhereObjWithCon(
					user.getModuleId(), obj, 0).getSpecialSql();

			// The leading space keeps the configured filter from running into the balance
			// expression when the two strings are joined.
			if (strFilter != null && !"".equals(strFilter))
				strFilter = " " + strFilter;
			whereClause = whereClause + strFilter;

			// The whole composed clause is attached as one raw SQL condition keyed on en_id, so
			// the voucher service sees a single predicate.
			obj.addSqlCondition("and", "en_id", whereClause);

			list = voucher.findSumCtrlRecords(user.getBilltype_code(), pageSet,
					obj);
			bean.setDataList(list);
			// totalrows is read from pageSet after findSumCtrlRecords has run with it.
			bean.setTotalrows(pageSet.getTotalrows());

		} catch (Exception e) {
			// Any failure is logged with its message and rethrown as VoucherServiceException, so
			// callers get a single exception type from the balance queries.
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		return bean;
	}

	/**
	 * Same as loadBudgetBound except that rows whose remaining balance is exactly zero are kept
	 * (>= 0 instead of > 0).
	 */
	public PageListBean loadIncludeZeroBudgetBound(CurrentUser user,
			WhereObject map, FPaginationDTO pageSet) {
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}

		PageListBean bean = new PageListBean();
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

	/**
	 * Delegates with no voucher DTO, so no sum_id restriction is added and only the map's own
	 * conditions filter the records.
	 */
	public List loadAllBudgetBound(CurrentUser user, WhereObject map,
			FPaginationDTO pagination) {
		return loadAllBudgetBoundByVoucherDto(user, map, pagination, null);
	}

	/**
	 * Builds " 1=1 " plus the map's rendered conditions and attaches it as a raw en_id condition;
	 * when fvoucherdto is given, the records are first narrowed to the sum_id equal to its
	 * fromctrlid.
	 */
	public List loadAllBudgetBoundByVoucherDto(CurrentUser user,
			WhereObject map, FPaginationDTO pagination, FVoucherDTO fvoucherdto) {
		String whereClause = " 1=1 ";

		map.setAlias("");
		if (map != null) {

			if (fvoucherdto != null) {

				// The sum_id value goes through toSqlLiteral, so a fromctrlid such as A'1 becomes
				// 'A''1' inside the clause.
				map.and("sum_id", "=", toSqlLiteral(fvoucherdto.getFromctrlid()));
			}

			// map.toString renders every condition added through and(), including the sum_id one
			// just added.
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
	 * Quotes a value as an SQL string literal by doubling single quotes; for example O'Neil
	 * becomes 'O''Neil', and a null value becomes the text 'null' because of String.valueOf.
	 */
	private static String toSqlLiteral(String value) {
		String text = String.valueOf(value);
		return "'" + text.replaceAll("'", "''") + "'";
	}

	/**
	 * Loads summarised records for control account "651" whose remaining balance is non-zero and
	 * whose avi_money is positive, adding the map's conditions, its special SQL and the module
	 * filter.
	 */
	public PageListBean loadPlanSumBound(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}
		PageListBean bean = new PageListBean();
		String whereClause = " (avi_money-use_money-minus_money) <> 0 and avi_money > 0";
		if (map != null) {
			// The map's conditions are appended straight after "avi_money > 0", so map.toString is
			// expected to begin with its own connector such as " and".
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
			list = voucher.getSumCtrlRecordsByAccount("651", pageSet, obj);
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		// Paging totals are read after the try block, so a failure never reaches these lines
		// because the catch rethrows.
		bean.setDataList(list);
		bean.setTotalrows(pageSet.getTotalrows());

		return bean;

	}

	/**
	 * Passes the caller's ConditionObj unchanged to getCtrlRecords for the user's bill type; no
	 * module filter or balance condition is added.
	 */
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

	/**
	 * Per-month detail records for account "651", filtered only by the ConditionObj and the map's
	 * special SQL.
	 */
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

		// figureLoadSumPlanVoucherSql replaces the map's special SQL with a complete grouped
		// select, which loadPlanGroupVoucherXml then receives.
		WhereObject where = figureLoadSumPlanVoucherSql(user, map, state);
		return planVoucherDAO.loadPlanGroupVoucherXml(where, null, null);
	}

	public List loadBudgetBound2(CurrentUser user, String ccid) {
		return null;
	}

	/**
	 * Public entry that always asks for bill-type numbering when assigning voucher numbers.
	 */
	public boolean insertPlanVoucher(List newPlanVoucher, CurrentUser user,
			String pl_code) {
		return insertPlanVoucherSlef(newPlanVoucher, user, pl_code, true);
	}



	/**
	 * Prepares each PlanVoucherDTO (coa_id from the user's bill type, id when missing, creator,
	 * region, create date, bal_version 1, pl_code, voucher number, bill type, year), runs the list
	 * through the entry workflow and batch-inserts the returned list. Returns false for a null
	 * input or an empty list and true after a successful insert.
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
				// The bill type code is checked per item before any lookup, so a missing code
				// fails the whole call before anything is written.
				if (billTypeCode == null || billTypeCode.length() <= 0) {
					throw new PlanException("未能取得交易凭证编码。");
				}
				String coa_id = billTypeService.getBillTypeByCode(billTypeCode)
						.getCoa_id();
				planVoucherDTO.setCoa_id(coa_id);

				// A caller-supplied id is kept; doFixPlanGovTrans relies on this, setting the id
				// first and then writing it into plan_gov_sz_trans.
				if (planVoucherDTO.getId() == null
						|| planVoucherDTO.getId().length() == 0) {
					String entityid = PayIDGenerator.generate();
					planVoucherDTO.setId(entityid);
				}
				String now = DateHandler.getDateFromNow(0);
				
				planVoucherDTO.setCreate_user(user.getUserId());
				planVoucherDTO.setRg_code(user.getRg_code());
				planVoucherDTO.setCreate_date(now);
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
					// getCurrentTimeStr returns a yyyyMMddHHmmssSSS timestamp, used when the
					// caller asked not to consume a bill-type number.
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

				// Both flags are true, as on every entry path here that inserts new vouchers; the
				// workflow's returned list carries whatever state it assigns.
				List reVoucherList = planBaseBusiness.doWorkFlow(user, "计划录入",
						newVoucherList, true,true);
				
				// 保存业务数据
				if (reVoucherList == null || reVoucherList.size() <= 0) {
					throw new WorkFlowException("工作流异常，插入业务表失败！");
				}

				// The list returned by doWorkFlow is inserted, not newVoucherList, so any fields
				// the workflow sets are persisted.
				planVoucherDAO.batchInsert(reVoucherList);

				return true;

			} catch (Exception e) {

				// Every failure here, including the WorkFlowException raised for an empty workflow
				// result, is wrapped in a new WorkFlowException.
				throw new WorkFlowException(e);
			}
		}

		return false;
	}

	/**
	 * Variant used by modifyBapAccount: every voucher gets a new id and a bill-type number, the
	 * workflow runs without saving its own data, and the returned vouchers are audited in the
	 * ledger before they are inserted.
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

				// Unlike insertPlanVoucherSlef, an existing id is overwritten here with a newly
				// generated one.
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
				// auditBatch runs on the workflow's output before the insert, so the ledger sees
				// the vouchers first.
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
	 * Like insertPlanVoucherSlef but returns the inserted list (null on null input or when nothing
	 * was prepared); a new id is always generated, bal_version is not set, and the bill number is
	 * requested before id, creator and date are filled in.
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

				// newVoucherList is replaced by the workflow's result, and that same list is
				// inserted and returned.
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


	public PlanVoucherDTO findPlanVoucher(String planVoucherId) {
		return planVoucherDAO.findDTOByid(planVoucherId);
	}
	
	/**
	 * 修改计划明细
	 */
	public boolean modifyPlanVoucher(List oldPlanVoucher,
			List newPlanVoucher,  CurrentUser user) {
		// The two lists must have the same size even though only newPlanVoucher is used
		// afterwards; a mismatch is treated as corrupt input.
		if (oldPlanVoucher == null || newPlanVoucher == null
				|| oldPlanVoucher.size() != newPlanVoucher.size()) {
			throw new PlanException("修改前数据与修改后数据不匹配，请联系管理员！");
		}
		// Vouchers whose pk_code does not start with this prefix lose their bap and pb fields
		// below.
		String accreditStr = payConfigure.getAccreditPKCode();
		List planVoucher = new ArrayList();
		try{
			//oldPlanVoucher数据不管
			for(int i=0,n=newPlanVoucher.size();i<n;i++){
				PlanVoucherDTO newVoucher = (PlanVoucherDTO) newPlanVoucher.get(i);
				//将单据类型对应的账套写入明细
				String coa_id = billTypeService.getBillTypeByCode(user.getBilltype_code()).getCoa_id();
				// For example, with a prefix P, a voucher with pk_code Q001 has bap_code, bap_id,
				// bap_name, pb_code, pb_id and pb_name all set to null before saving.
				if(!newVoucher.getPk_code().startsWith(accreditStr)){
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
		} catch (CoaException coa) {
			throw coa;
		} catch (DataRightException datae) {
			throw datae;
		} catch (Exception e) {
			throw new PlatformException(e);
		}		
		// planVoucher is never null here; this check fires when newPlanVoucher was empty.
		if (planVoucher == null || planVoucher.size() <= 0) {
			throw new PlanException(new StringBuffer()
							.append(user.getOperationName())
							.append("环节传入的计划集合错误！").toString());
		}
		// Advice is null and both flags are true; the returned list is batch-updated, and because
		// this part is not wrapped in try, workflow and DAO exceptions reach the caller as thrown.
		planVoucher = planBaseBusiness.doWorkFlow(user, null, planVoucher, true, true);
		planVoucherDAO.batchUpdate(planVoucher);
		return true;
	}		

	// 删除流程
	public boolean deletePlanVoucher(List planList, CurrentUser user) {
		if (planList == null || planList.size() <= 0) {
			throw new PlanException(new StringBuffer()
					.append(user.getOperationName()).append("环节传入参数错误！")
					.toString());
		}

		try {
			planBaseBusiness.doWorkFlow(user, null, planList, false, false);
			// The input list is deleted, not the workflow's result, which is discarded.
			planVoucherDAO.delete(planList);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}
	
	/**
	 * 删除流程
	 */
	public boolean delPlanVoucher(CurrentUser user, String[] ids){
		if (ids.length == 0) {
			throw new PlanException(new StringBuffer().append(
					user.getOperationName()).append("环节传入参数错误！").toString());
		}
		List planList = new ArrayList();
		try {
			for (int i = 0; i < ids.length; i++) {
				PlanVoucherDTO dto = findPlanVoucher(ids[i]);
				planList.add(dto);
			}	
		}catch (Exception e) {
			// Any exception while loading is replaced by one message, so the original cause is not
			// passed on.
			throw new PlanException("无法找到对应计划明细");
		}
		try {
			planBaseBusiness.doWorkFlow(user, null, planList, false, false);
			planVoucherDAO.delete(planList);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}
	


	/**
	 * 作废
	 */
	public boolean doBlankoutPlanVoucher(List dtoList, CurrentUser user) {
		if (dtoList == null || dtoList.size() <= 0) {
			throw new PlanException(new StringBuffer()
					.append(user.getOperationName()).append("环节传入参数错误！")
					.toString());
		}

		try {
			dtoList = planBaseBusiness.doWorkFlow(user, null, dtoList, false,
					false);
			for (int i = 0; i < dtoList.size(); i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) dtoList.get(i);
				planVoucherDTO.setIs_valid(0);
			}
			planVoucherDAO.batchUpdate(dtoList);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}


	public List loadPlanVoucher(CurrentUser user) {
		// No filter and no paging are passed, so every row the DAO's query returns is loaded.
		return planVoucherDAO.loadPlanVoucherXml(null, null, null);
	}

	public List loadPlanVoucherNoWf(CurrentUser user, WhereObject map,FPaginationDTO pageSet) {
		// Loads vouchers with only the map's own conditions; no workflow task restriction is
		// applied.
		WhereObject where = figureLoadPlanVoucherNoWf(user, map);
		return planVoucherDAO.loadPlanVoucherXml(where, null, pageSet);
	}

	/**
	 * Folds the map's rendered conditions into its special SQL and copies the alias to
	 * detailAlias, the shape loadPlanVoucherXml and the counting DAOs read. For example, special
	 * SQL " and x=1" with a condition rendering " and y=2" becomes " and y=2 and x=1".
	 */
	private WhereObject figureLoadPlanVoucherNoWf(CurrentUser user,
			WhereObject map) {
		try {
			String sql = map.toString();
			if (map.getSpecialSql().equals("")) {
				map.setSpecialSql(sql);
			} else {
				map.setSpecialSql(new StringBuffer().append(sql).append(
						map.getSpecialSql()).toString());
			}
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
		map.setDetailAlias(map.getAlias());
		return map;
	}

	public List loadPlanVoucher3(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
		// The state selects which workflow tasks the user must hold for a voucher to be listed.
		WhereObject where = figureLoadPlanVoucherSql(user, map, state);
		return planVoucherDAO.loadPlanVoucherXml(where, null , pageSet);
	}

	/**
	 * 按单位编码获取未记账计划
	 */
	public List loadAvingPlanByEnCode(String enCode){
		WhereObject where = new WhereObject();
		String strSQL = "";
		strSQL = new StringBuffer().append("and id in (select b.vou_id from gl_journal b " +
				"where b.is_end<>1 and b.is_valid<>0) " +
				"and en_code ='").append(enCode == null ? null : enCode.replace("'", "''")).append("'").toString();
		where.setSpecialSql(strSQL);
		return planVoucherDAO.loadPlanVoucherXml(where, null , null);
	}
	
	/**
	 * Asks the workflow for a table clause and a where clause limited to the user's tasks in
	 * operateType, joined on the map's alias. detailAlias becomes alias plus "," plus that table
	 * clause, and specialSql becomes old special SQL, a space, the map's conditions and then the
	 * workflow where clause, in that order.
	 */
	private WhereObject figureLoadPlanVoucherSql(CurrentUser user,
			WhereObject whereObj, String operateType) {
		try {
			String joinAlias = whereObj.getAlias();
			FWFSqlDTO wfDTO = workFlow.getTasksWithRightBySqlByJoin(user
					.getUserId(), user.getRoleId(), user.getModuleId(),
					operateType, joinAlias);
			String alias = new StringBuffer().append(whereObj.getAlias())
					.append(",").append(wfDTO.getTable_clause()).toString();
			String whereClause = new StringBuffer()
					.append(whereObj.getSpecialSql()).append(" ").append(
							whereObj.toString()).append(
							wfDTO.getWhere_clause()).toString();
			whereObj.setDetailAlias(alias);
			whereObj.setSpecialSql(whereClause);
			return whereObj;
		} catch (Exception e) {
			Log.error(e.getMessage());
			// Workflow errors are logged and wrapped as WorkFlowException with the original
			// message kept.
			throw new WorkFlowException(e.getMessage(),e);
		}
	}

	/**
	 * Replaces the map's special SQL with a full statement: vw_plan_voucher_group under the map's
	 * alias (default "p"), left-joined on group_no to per-group sums of plan_money, input_money
	 * and Advice_money from Plan_voucher restricted to the user's workflow tasks in the given
	 * state.
	 */
	private WhereObject figureLoadSumPlanVoucherSql(CurrentUser user,
			WhereObject map, String state) {
		try {
			String alias = map.getAlias();
			// An empty alias would leave the join condition without a table prefix, so "p" is used
			// instead.
			if (alias.equals(""))
				alias = "p";
			String sql = workFlow.getTasksWithRightBySql(user.getUserId(), user
					.getRoleId(), "PLAN_VOUCHER", "ID", user.getModuleId(),
					state, "Detail");

			// The inner query aliases Plan_voucher as Detail because the workflow clause requested
			// above was built for that alias.
			String detailsql = "select group_no,sum(plan_money) as plan_money,sum(input_money) as input_money,sum(Advice_money) as Advice_money from Plan_voucher Detail where 1=1 ";
			detailsql = new StringBuffer().append(detailsql).append(" ").append(
					sql).append(" group by group_no").toString();
			// With alias p the join reads " left join (...) de on p.group_no = de.group_no ".
			detailsql = new StringBuffer().append(" left join (").append(
					detailsql).append(") de on ").append(alias).append(
					".group_no = de.group_no ").toString();
			// This condition is rendered by map.toString below, placing p.group_no = de.group_no
			// in the outer where as well.
			map.and("group_no", "=", "de.group_no");

			sql = new StringBuffer().append(detailsql).append("where 1=1 ")
					.append(map.getSpecialSql()).append(" ").append(
							map.toString()).toString();
			// The final text reads "select p.*,de.plan_money,de.input_money,de.Advice_money from
			// vw_plan_voucher_group p left join (...) de on ... where 1=1 " plus the previous
			// special SQL and the map's conditions.
			sql = new StringBuffer().append("select ").append(alias).append(
					".*,de.plan_money,de.input_money,de.Advice_money from vw_plan_voucher_group ").append(
					alias).append("").append(sql).toString();
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}

	/**
	 * Counts with the same grouped statement the loader builds, so the count and the loaded rows
	 * agree for the same state.
	 */
	public int loadSumPlanVoucherCount(CurrentUser user, WhereObject where,
			String currentState) {
		WhereObject sql = figureLoadSumPlanVoucherSql(user, where, currentState);
		return planVoucherDAO.loadSpecialCount(sql);
	}

	public int loadPlanVoucherCount(CurrentUser user, WhereObject map,
			String currentState) {
		WhereObject where = figureLoadPlanVoucherSql(user, map, currentState);
		return planVoucherDAO.loadPlanVoucherCount(where);
	}

	/**
	 * Counts checked bills with the map's conditions only; currentState is not used in this count.
	 */
	public int loadPlanCheckedBillNoWfCount(CurrentUser user, WhereObject map,
			String currentState) {
		WhereObject where = figureLoadPlanVoucherNoWf(user, map);
		return planCheckedBillDAO.loadPlanCheckedBillCount(where);
	}
	
	public int loadPlanAgentBillNoWfCount(CurrentUser user, WhereObject map,
			String currentState) {
		WhereObject where = figureLoadPlanVoucherNoWf(user, map);
		return planAgentBillDAO.loadPlanAgentBillCount(where);
	}

	public List loadPlanCheckedBill(CurrentUser user, WhereObject map,
			String state,FPaginationDTO pageSet) {
		WhereObject where = figureloadPlanCheckedBill(user, map, state);
		return planCheckedBillDAO.loadPlanCheckedBillXml(where, null,pageSet);
	}

	/**
	 * Appends the workflow task clause for the map's detailAlias after the existing special SQL
	 * and the map's conditions; the agent, en, clear and agenten helpers below build their clause
	 * the same way.
	 */
	private WhereObject figureloadPlanCheckedBill(CurrentUser user,
			WhereObject map, String currentState) {
		try {
			String sql = workFlow.getTaskSqlClause(user.getUserId(), user
					.getRoleId(), user.getModuleId(), currentState, map
					.getDetailAlias());
			sql = new StringBuffer().append(map.getSpecialSql()).append(" ")
					.append(map.toString()).append(sql).toString();
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}

	public int loadPlanCheckedBillCount(CurrentUser user, WhereObject map,
			String state) {
		WhereObject sql = figureloadPlanCheckedBill(user, map, state);
		return planCheckedBillDAO.loadPlanCheckedBillCount(sql);
	}

	public List loadPlanAgentBill(CurrentUser user, WhereObject map,
			String state,FPaginationDTO pageSet) {
		WhereObject where = figureloadPlanAgentBill(user, map, state);
		return planAgentBillDAO.loadPlanAgentBillXml(where, null,pageSet);
	}

	private WhereObject figureloadPlanAgentBill(CurrentUser user,
			WhereObject map, String currentState) {
		try {
			String sql = workFlow.getTaskSqlClause(user.getUserId(), user.getRoleId(),
					user.getModuleId(), currentState, map.getDetailAlias());

			sql = new StringBuffer().append(map.getSpecialSql()).append(" ")
					.append(map.toString()).append(sql).toString();
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}

	public int loadPlanAgentBillCount(CurrentUser user, WhereObject map,
			String state) {
		WhereObject sql = figureloadPlanAgentBill(user, map, state);
		return planAgentBillDAO.loadPlanAgentBillCount(sql);
	}

	/**
	 * Loads en bills restricted to the user's workflow tasks in the given state.
	 */
	public List loadPlanEnBill(CurrentUser user, WhereObject map, String state, FPaginationDTO pageSet) {
		WhereObject where = figurePlanEnBill(user, map, state);
		return planEnBillDAO.loadPlanEnBillXml(where, null, pageSet);
	}

	private WhereObject figurePlanEnBill(CurrentUser user,
			WhereObject map, String currentState) {
		try {
			String sql = workFlow.getTaskSqlClause(user.getUserId(), user.getRoleId(),
					user.getModuleId(), currentState, map.getDetailAlias());

			sql = new StringBuffer().append(map.getSpecialSql()).append(" ")
					.append(map.toString()).append(sql).toString();
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}

	/**
	 * The clause comes from figureloadPlanAgentBill, whose body is identical to figurePlanEnBill.
	 */
	public int loadPlanEnBillCount(CurrentUser user, WhereObject map,
			String state) {
		WhereObject sql = figureloadPlanAgentBill(user, map, state);
		return planEnBillDAO.loadPlanEnBillCount(sql);
	}
	
	/**
	 * Runs doCheckPlanVoucher3 with an empty advice string.
	 */
	public boolean doCheckPlanVoucher2(List planList, CurrentUser user) {
		return doCheckPlanVoucher3(planList, "", user);
	}

	/**
	 * The workflow step is the only effect; nothing is written through planVoucherDAO here, and
	 * the workflow's returned list is discarded.
	 */
	public boolean doCheckPlanVoucher3(List planList, String advice,
			CurrentUser user) {
		if (planList == null || planList.size() <= 0) {
			throw new PlanException(new StringBuffer()
					.append(user.getOperationName()).append("环节传入参数错误！")
					.toString());
		}

		try {
			planList = planBaseBusiness.doWorkFlow(user, advice, planList,
					false, false);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}

	/**
	 * Sends vouchers through a workflow step and returns any per-voucher warnings. With
	 * isDetaildata 1 the input holds grouped bills whose details are gathered or loaded by
	 * group_no; otherwise the input holds the details. A non-zero editMode saves the details
	 * first. The result is the warnings joined, then "&true": for voucher V1 with warning W it is
	 * "单号:V1,W;&true", and with no warnings it is "&true".
	 */
	public String doCheckPlanVoucher(List dtoList, String advice,
			CurrentUser user, int isDetaildata, int editMode, String state) {
		List detailList=new ArrayList();
		List detailDtoList = new ArrayList();
		List workFlowList = new ArrayList();
		PlanVoucherDTO pvDto = new PlanVoucherDTO();
		StringBuffer sb = new StringBuffer();
		//页面是否上传了数据如果上传了数据则将上传的数据放入计划明细复核
		if(isDetaildata == 1 ){
			String billID = "";
			for(int i = 0;i < dtoList.size(); i++){
				try {
					// group_no is read reflectively, so a bill class without that property raises
					// here and is wrapped as PlatformException.
					billID = BeanUtils.getProperty(dtoList.get(i), "group_no");
				} catch(Exception e){
					throw new PlatformException(e);
				}
				FVoucherDTO dto = (FVoucherDTO) dtoList.get(i);
				List tempDetail = dto.getDetails();
				//单据未带明细时按group_no查询明细
				if(tempDetail != null && tempDetail.size() > 0 ){
					detailList.addAll(tempDetail);
				}else{
					WhereObject where = new WhereObject();
					where.and("group_no", "=", new StringBuffer().append("'")
							.append(billID == null ? null : billID.replace("'", "''")).append("'").toString());
					where.setSpecialSql(where.toString());
					// Missing details are loaded through the workflow-restricted loader in the
					// given state, so a group the user holds no tasks for fails with the "no
					// details" message.
					tempDetail = loadPlanVoucher3(user, where, state, null);
					if(tempDetail != null && tempDetail.size() > 0){
						detailList.addAll(tempDetail);
					}else{
						throw new PlanException(new StringBuffer().append(billID)
								.append("没有找到对应的明细！").toString());
					}
				}
			}
			for(int i=0;i<detailList.size();i++){
				PlanVoucherDTO dto=new PlanVoucherDTO();
				// Each detail is treated as a Map and copied into a new PlanVoucherDTO; the
				// workflow then works on these copies, not on the original rows.
				PlatformTools.populate(dto, (Map<?, ?>) detailList.get(i));
				detailDtoList.add(dto);
			}
		}else{
			//否则dtoList本身即为明细
			detailDtoList=dtoList;
		}
		if(detailDtoList == null || detailDtoList.size() <= 0){
			throw new PlanException(new StringBuffer().append(user.getOperationName())
					.append("环节传入参数错误！").toString());
		}
		
		try {
			//若编辑，则更新然后提交到工作流
			if (editMode != 0) {
				// The save happens before the workflow step, so the workflow sees the edited
				// values.
				planVoucherDAO.batchUpdate(detailDtoList);
			}
			workFlowList = planBaseBusiness.doWorkFlow(user, advice,
					detailDtoList, false, false);
			for (int n = 0; n < workFlowList.size(); n++) {
				pvDto = (PlanVoucherDTO) workFlowList.get(n);
				// A warning is collected only when it is non-empty.
				if (pvDto.getWarning() != null && !pvDto.getWarning().equals("")) {
					sb.append(new StringBuffer().append("单号:").append(pvDto.getVoucher_no()).append(",").append(pvDto.getWarning()).append(";").toString());
				}
			}
			return new StringBuffer().append(sb.toString()).append("&").append(true).toString();
		} catch (Exception e) {
			throw new WorkFlowException(e.getMessage(),e);
		}
	}

	/**
	 * Runs the workflow step and batch-updates the returned vouchers; doSendBackPlanVoucher and
	 * doCancelSendBackPlanVoucher have the same body, and what the step does is decided by
	 * planBaseBusiness from the user and advice.
	 */
	public boolean doCancelCheckPlanVoucher(List dtoList, String advice,
			CurrentUser user) {
		if (dtoList == null || dtoList.size() <= 0) {
			throw new PlanException(new StringBuffer()
					.append(user.getOperationName()).append("环节传入参数错误！")
					.toString());
		}

		try {
			dtoList = planBaseBusiness.doWorkFlow(user, advice, dtoList, false,
					false);
			planVoucherDAO.batchUpdate(dtoList);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}

	public boolean doSendBackPlanVoucher(List dtoList, String advice,
			CurrentUser user) {
		if (dtoList == null || dtoList.size() <= 0) {
			throw new PlanException(new StringBuffer()
					.append(user.getOperationName()).append("环节传入参数错误！")
					.toString());
		}

		try {
			dtoList = planBaseBusiness.doWorkFlow(user, advice, dtoList, false,
					false);
			planVoucherDAO.batchUpdate(dtoList);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}

	public boolean doCancelSendBackPlanVoucher(List dtoList, String advice,
			CurrentUser user) {
		if (dtoList == null || dtoList.size() <= 0) {
			throw new PlanException(new StringBuffer()
					.append(user.getOperationName()).append("环节传入参数错误！")
					.toString());
		}

		try {
			dtoList = planBaseBusiness.doWorkFlow(user, advice, dtoList, false,
					false);
			planVoucherDAO.batchUpdate(dtoList);
			return true;
		} catch (Exception e) {
			throw new WorkFlowException(e);
		}
	}


	/**
	 * 多支付方式下创建支付清单、支付划单和核定单
	 */
	public boolean doCreateAllPlanBill(List planVoucherData, CurrentUser user) {
		if (planVoucherData == null || planVoucherData.size() <= 0) {
			throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
		} else {
			String directStr = payConfigure.getDirectPKCode();
			String accreditStr = payConfigure.getAccreditPKCode();
			String realStr = payConfigure.getRealPKCode();
			List directList = new ArrayList();
			List accreditList = new ArrayList();
			List realList = new ArrayList();
			for (int i = 0; i < planVoucherData.size(); i++) {
				String pk_code = ((PlanVoucherDTO) planVoucherData.get(i)).getPk_code();
				if (pk_code != null && pk_code.startsWith(accreditStr)) {
					accreditList.add(planVoucherData.get(i));
				} else if (pk_code != null && pk_code.startsWith(directStr)) {
					directList.add(planVoucherData.get(i));
				} else if (pk_code != null && pk_code.startsWith(realStr)) {
					realList.add(planVoucherData.get(i));
				}
			}
			CreateBillParameter parameter = new CreateBillParameter();
			// The detail and bill COA ids are fixed strings, the same ones every bill-creation
			// path in this class uses.
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setDetailDtoObject(new PlanVoucherDTO());
			// Bill plan_money is the sum of its details' plan_money.
			parameter.addSumFileName("plan_money", "plan_money");
			parameter.addUpdateFields("ccid");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);

			List billList = null;
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setBillIDName("agent_bill_id");
			parameter.setBillPojoObject(new PlanAgentBill());
			parameter.setBillDtoObject(new PlanAgentBillDTO());
			// The caller's user is changed here; after this method returns it carries a null bill
			// type code and bus bill type "221".
			user.setBilltype_code("263");
			user.setBusbilltype_code("231");

			// 创建授权支付部分的支付清单
			billList = planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);
			// A null result is treated as no bills, so the next step runs with an empty accredit
			// list.
			if (billList == null) {
				billList = new ArrayList();
			}
			// accreditList is refilled with the details returned inside the new agent bills, so
			// the clear bills are built from those detail objects.
			accreditList.clear();
			int n = billList.size();
			for (int i = 0; i < n; i++) {
				PlanAgentBillDTO bill = (PlanAgentBillDTO) billList.get(i);
				accreditList.addAll(bill.getDetails());
			}

			// 创建授权支付部分的划单
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setBillIDName("clear_bill_id");
			parameter.setBillPojoObject(new PlanClearBill());
			parameter.setBillDtoObject(new PlanClearBillDTO());
			user.setBilltype_code("263");
			user.setBusbilltype_code("232");
			billList = planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);
			if (billList == null) {
				billList = new ArrayList();
			}
			accreditList.clear();
			n = billList.size();
			for (int i = 0; i < n; i++) {
				PlanClearBillDTO bill = (PlanClearBillDTO) billList.get(i);
				accreditList.addAll(bill.getDetails());
			}
			/**
			 * 创建核定单
			 */
			List list = new ArrayList();
			list.addAll(directList);
			list.addAll(accreditList);
			list.addAll(realList);
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setBillIDName("checked_bill_id");
			parameter.setBillPojoObject(new PlanCheckedBill());
			parameter.setBillDtoObject(new PlanCheckedBillDTO());
			// No bill type code is set for the checked-bill step, only the bus bill type.
			user.setBilltype_code(null);
			user.setBusbilltype_code("221");
			billList = planBaseBusiness.doCreateBillByDetail(list, parameter, user);
			list.clear();
			for (int i = 0; i < billList.size(); i++) {
				PlanCheckedBillDTO dto = (PlanCheckedBillDTO) billList.get(i);
				list.addAll(dto.getDetails());
			}
			try {
				planBaseBusiness.doWorkFlow(user, null, directList, false, false);
				planBaseBusiness.doWorkFlow(user, null, accreditList, false, false);
				planBaseBusiness.doWorkFlow(user, null, realList, false, false);

				List voucherList = new ArrayList();
				voucherList.addAll(directList);
				voucherList.addAll(accreditList);
				voucherList.addAll(realList);

				PlanVoucherDTO voucherDTO = new PlanVoucherDTO();
				PlanVoucherDTO voucherDTO1 = new PlanVoucherDTO();
				String voucherID = "";
				// Each checked-bill detail is matched by id against all workflow-processed
				// vouchers, a nested scan; matched details take toctrlid, is_end and is_valid from
				// the processed voucher and get today's approve date.
				for (int j = 0; j < list.size(); j++) {
					voucherDTO = (PlanVoucherDTO) list.get(j);
					voucherID = voucherDTO.getId();
					for (int k = 0; k < voucherList.size(); k++) {
						voucherDTO1 = (PlanVoucherDTO) voucherList.get(k);
						if (voucherID.equals(voucherDTO1.getId())) {
							voucherDTO.setToctrlid(voucherDTO1.getToctrlid());
							voucherDTO.setIs_end(voucherDTO1.getIs_end());
							voucherDTO.setIs_valid(voucherDTO1.getIs_valid());
							String now = DateHandler.getDateFromNow(0);
							voucherDTO.setApprove_date(now);
						}
					}
				}
				planVoucherDAO.batchUpdate(list);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				throw new WorkFlowException(e);
			}
		}
	}

	/**
	 * 核定单创建，并执行流程
	 */
	public boolean doCreatePlanCheckedBill(List planVoucherData, CurrentUser user) {
		if (planVoucherData == null || planVoucherData.size() <= 0) {
			throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
		} else {
			CreateBillParameter parameter = new CreateBillParameter();
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setBillIDName("checked_bill_id");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setBillPojoObject(new PlanCheckedBill());
			parameter.setBillDtoObject(new PlanCheckedBillDTO());
			parameter.setDetailDtoObject(new PlanVoucherDTO());
			parameter.addSumFileName("plan_money", "plan_money");
			// The ccid field is listed for update, as in doCreateAllPlanBill; the agent, clear and
			// en builders below do not list it.
			parameter.addUpdateFields("ccid");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);
			List billList = planBaseBusiness.doCreateBillByDetail(planVoucherData, parameter, user);

			// 修改锁定字段
			if (planVoucherData != null && planVoucherData.size() > 0) {
				try {
					// The workflow runs on the bills, not on the vouchers.
					planBaseBusiness.doWorkFlow(user, null, billList, false, false);

					ArrayList list1 = new ArrayList();
					int n = billList.size();
					for (int i = 0; i < n; i++) {
						PlanCheckedBillDTO bill = (PlanCheckedBillDTO) billList.get(i);
						list1.addAll(bill.getDetails());
					}
					for (int m = 0; m < list1.size(); m++) {
						PlanVoucherDTO planVoucherDto = (PlanVoucherDTO) list1.get(m);
						planVoucherDto.setIs_end(0);
						String now = DateHandler.getDateFromNow(0);
						planVoucherDto.setApprove_date(now);
					}
					planVoucherDAO.batchUpdate(list1);
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					throw new WorkFlowException(e);
				}
			} else {
				throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
			}
		}
	}

	/**
	 * 支付清单创建，并执行流程
	 */
	public boolean doCreatePlanAgentBill(List planVoucherData, CurrentUser user) {
		if (planVoucherData == null || planVoucherData.size() <= 0) {
			throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
		} else {
			CreateBillParameter parameter = new CreateBillParameter();
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setBillIDName("agent_bill_id");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setBillPojoObject(new PlanAgentBill());
			parameter.setBillDtoObject(new PlanAgentBillDTO());
			parameter.setDetailDtoObject(new PlanVoucherDTO());
			parameter.addSumFileName("plan_money", "plan_money");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);
			List billList = planBaseBusiness.doCreateBillByDetail(planVoucherData, parameter, user);

			if (planVoucherData != null && planVoucherData.size() > 0) {
				try {
					planBaseBusiness.doWorkFlow(user, null, billList, false, false);
					return true;
				} catch (Exception e) {
					throw new WorkFlowException(e);
				}
			} else {
				throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
			}
		}
	}

	/**
	 * 支付划单创建，并执行流程
	 */
	public boolean doCreatePlanClearBill(List planVoucherData, CurrentUser user) {
		if (planVoucherData == null || planVoucherData.size() <= 0) {
			throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
		} else {
			CreateBillParameter parameter = new CreateBillParameter();
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setBillIDName("clear_bill_id");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setBillPojoObject(new PlanClearBill());
			parameter.setBillDtoObject(new PlanClearBillDTO());
			parameter.setDetailDtoObject(new PlanVoucherDTO());

			parameter.addSumFileName("plan_money", "plan_money");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);
			List billList = planBaseBusiness.doCreateBillByDetail(planVoucherData, parameter, user);

			if (planVoucherData != null && planVoucherData.size() > 0) {
				try {
					planVoucherData = planBaseBusiness.doWorkFlow(user, null, billList, false, false);

					return true;
				} catch (Exception e) {
					throw new WorkFlowException(e);
				}
			} else {
				throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
			}
		}
	}

	/**
	 * 统发单创建，并执行流程
	 */
	public boolean doCreatePlanEnBill(List planVoucherData, CurrentUser user) {
		if (planVoucherData == null || planVoucherData.size() <= 0) {
			throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
		} else {
			CreateBillParameter parameter = new CreateBillParameter();
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setBillIDName("en_bill_id");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setBillPojoObject(new PlanEnBill());
			parameter.setBillDtoObject(new PlanEnBillDTO());
			parameter.setDetailDtoObject(new PlanVoucherDTO());
			parameter.addSumFileName("plan_money", "plan_money");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);
			List billList = planBaseBusiness.doCreateBillByDetail(planVoucherData, parameter, user);

			if (planVoucherData != null && planVoucherData.size() > 0) {
				try {
					planBaseBusiness.doWorkFlow(user, null, billList, false, false);
					return true;
				} catch (Exception e) {
					throw new WorkFlowException(e);
				}
			} else {
				throw new PlanException(new StringBuffer().append(user.getOperationName()).append("环节传入参数错误！").toString());
			}
		}
	}

	// 统发单打印
	public boolean doPrintPlanEnBill(List planEnBillData, CurrentUser user) {
		this.doCheckBillVoucher(planEnBillData, user, "en_bill_id");
		return true;
	}

	// 统发单打印取消
	public boolean doCancelPrintPlanEnBill(List planEnBillData, CurrentUser user) {
		this.doCancelCheckBillVoucher(planEnBillData, user, "en_bill_id");
		return true;
	}

	// 划单清单打印
	public boolean doPrintPlanClearBill(List planClearBilalData, CurrentUser user) {
		// After the workflow step, the bill rows passed in are batch-updated so print-related
		// fields set by the caller are saved.
		boolean b = this.doCheckBillVoucher(planClearBilalData, user, "clear_bill_id");
		if (b) {
			planClearBillDAO.batchUpdate(planClearBilalData);
			return true;
		} else {
			return false;
		}
	}

	// 划单清单打印取消
	public boolean doCancelPrintPlanClearBill(List planClearBilalData, CurrentUser user) {
		this.doCancelCheckBillVoucher(planClearBilalData, user, "clear_bill_id");
		return true;
	}

	// 支付清单打印
	public boolean doPrintPlanAgentBill(List planAgentbillData, CurrentUser user) {
		boolean b = this.doCheckBillVoucher(planAgentbillData, user, "agent_bill_id");
		if (b) {
			planAgentBillDAO.batchUpdate(planAgentbillData);
			return true;
		} else {
			return false;
		}
	}

	// 支付清单打印取消
	public boolean doCancelPrintPlanAgentBill(List planAgentillData, CurrentUser user) {
		this.doCancelCheckBillVoucher(planAgentillData, user, "agent_bill_id");

		return true;
	}

	// 核定单打印
	public boolean doPrintPlanCheckedBill(List planCheckedBillData, CurrentUser user) {
		boolean b = this.doCheckBillVoucher(planCheckedBillData, user, "checked_bill_id");
		if (b) {
			planCheckedBillDAO.batchUpdate(planCheckedBillData);
			return true;
		} else {
			return false;
		}
	}

	// 核定单打印取消
	public boolean doCancelPrintPlanCheckedBill(List planCheckedBillData, CurrentUser user) {
		// The cancel helper returns true or throws, so this result is true whenever the method
		// returns.
		return this.doCancelCheckBillVoucher(planCheckedBillData, user, "checked_bill_id");

	}

	/**
	 * After the workflow step, each agent bill gets today's confirm date and the current user as
	 * confirm user, then the bills are updated.
	 */
	public boolean doConfirmAgentBillReturn(CurrentUser user, List planAgentBillData) {
		boolean b = this.doCheckBillVoucher(planAgentBillData, user, "agent_bill_id");

		if (b && planAgentBillData != null) {
			PlanAgentBillDTO billDTO;
			List planAgentBillDTOList = new ArrayList();
			for (int i = 0; i < planAgentBillData.size(); i++) {
				billDTO = (PlanAgentBillDTO) planAgentBillData.get(i);
				billDTO.setConfirm_date(DateHandler.getDateFromNow(0));
				billDTO.setConfirm_user(user.getUserId());
				planAgentBillDTOList.add(billDTO);
			}
			planAgentBillDAO.batchUpdate(planAgentBillDTOList);
			return true;
		}

		return false;
	}

	public boolean doConfirmClearBillReturn(CurrentUser user, List planClearBillData) {
		boolean b = this.doCheckBillVoucher(planClearBillData, user, "clear_bill_id");

		if (b && planClearBillData != null) {
			PlanClearBillDTO billDTO;
			List planClearBillDTOList = new ArrayList();
			for (int i = 0; i < planClearBillData.size(); i++) {
				billDTO = (PlanClearBillDTO) planClearBillData.get(i);
				billDTO.setConfirm_date(DateHandler.getDateFromNow(0));
				billDTO.setConfirm_user(user.getUserId());
				planClearBillDTOList.add(billDTO);
			}
			planClearBillDAO.batchUpdate(planClearBillDTOList);
			return true;
		}
		return false;
	}

	/**
	 * 取消确认划回款清算
	 */
	public boolean doCancelConfirmAgentBillReturn(CurrentUser user, List planAgentBillData) {
		boolean b = this.doCancelCheckBillVoucher(planAgentBillData, user, "agent_bill_id");

		if (b && planAgentBillData != null) {
			PlanAgentBillDTO billDTO;
			List planAgentBillDTOList = new ArrayList();
			for (int i = 0; i < planAgentBillData.size(); i++) {
				billDTO = (PlanAgentBillDTO) planAgentBillData.get(i);
				billDTO.setConfirm_date(null);
				billDTO.setConfirm_user(null);
				planAgentBillDTOList.add(billDTO);
			}
			planAgentBillDAO.batchUpdate(planAgentBillDTOList);
			return true;
		}
		return false;
	}

	/**
	 * Reverses doConfirmClearBillReturn in the same way for clear bills.
	 */
	public boolean doCancelConfirmClearBillReturn(CurrentUser user, List planClearBillData) {
		boolean b = this.doCancelCheckBillVoucher(planClearBillData, user, "clear_bill_id");

		if (b && planClearBillData != null) {
			PlanClearBillDTO billDTO;
			List planClearBillDTOList = new ArrayList();
			for (int i = 0; i < planClearBillData.size(); i++) {
				billDTO = (PlanClearBillDTO) planClearBillData.get(i);
				billDTO.setConfirm_date(null);
				billDTO.setConfirm_user(null);
				planClearBillDTOList.add(billDTO);
			}
			planClearBillDAO.batchUpdate(planClearBillDTOList);
			return true;
		}
		return false;
	}


	/**
	 * 确认入账单
	 * @param user 当前用户
	 * @param planCheckeBillData 入账单数据
	 * @return boolean 是否成功
	 */
	public boolean doConfirmCheckedBill(CurrentUser user,
			List planCheckeBillData) {
		// Confirmation here is the workflow step alone; no bill fields are written.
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
			// Details are gathered before the workflow step, from the bills' attached details or
			// from the database by checked_bill_id.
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
					// The bill id is read reflectively, so any FVoucherDTO subclass with an id
					// property works.
					id = BeanUtils.getProperty(obj, "id");
				} catch (Exception e) {
					Log.error(e.getMessage());
					throw new PlatformException(e);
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

	/**
	 * Makes sure every bill carries its PlanVoucherDTO details (converting attached XMLData or
	 * loading by billIDName) and then sends all bills through one workflow step with null advice.
	 * Returns true whenever it returns; an empty input, a bill with no details or a workflow error
	 * is raised as an exception.
	 */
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
						// A bill whose details cannot be found stops the whole call before the
						// workflow runs, so no bill in the list is processed.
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

	/**
	 * Same as doCheckBillVoucher but passes mark as the workflow advice, and its detail query sets
	 * detailAlias to the WhereObject's default alias instead of setting the alias to "detail".
	 */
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

	/**
	 * Same preparation as doCheckBillVoucher; the cancel-versus-confirm difference is decided by
	 * the workflow from the user, not by this code.
	 */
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

	public IVoucherService getVoucher() {
		return voucher;
	}

	public IWorkFlowNew getWorkFlow() {
		return workFlow;
	}

	public void setWorkFlow(IWorkFlowNew workFlow) {
		this.workFlow = workFlow;
	}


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
		return planClearBillDAO.loadPlanClearBillXml(where, null, pageSet);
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
			throw new PlatformException(e);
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
			throw new PlatformException(e);
		}
	}
	
	/**
	 * Loads agenten bills restricted to the user's workflow tasks in the given state.
	 */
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
		// Only when the check step succeeds do the bills get today's confirm date and the current
		// user, and the update runs.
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

	/**
	 * Runs the cancel workflow step only; unlike doCancelConfirmAgentBillReturn, confirm fields
	 * are not cleared.
	 */
	public boolean doCancelConfirmAgentenBillReturn(CurrentUser user,
			List planAgentenBillData) {
		doCancelCheckBillVoucher(planAgentenBillData, user, "agenten_bill_id");
		return true;
	}

	/**
	 * Clears agenten_bill_id on the vouchers and saves them before deleting the bills; unlike the
	 * other bill deletions, the workflow step runs over the details rather than the bills.
	 */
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
	
	
	/**
	 * Saves gov bills. A bill with a null id is treated as new and gets id, create date, creator,
	 * coa_id from the bus bill type, ccid, rcid and bill type; when isBillNoNull is true every
	 * bill, new or existing, gets a fresh bill number. Returns null for null or empty input.
	 */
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
						// coa_id must be set before the ccid call because getCCIDbyELEvalue takes
						// it as the COA to resolve against.
						govBillDTO.setCoa_id(billTypeService.getBillTypeByCode(user.getBusbilltype_code()).getCoa_id());
						String ccid = this.coa
								.getCCIDbyELEvalue(govBillDTO.getCoa_id(), govBillDTO
										.toXMLData().asXML("data"));
						govBillDTO.setCcid(ccid);
						// rcid is computed after ccid is set, so the data-right lookup sees the
						// complete element values.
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
	
	
	/**
	 * Saves one gov bill. A new bill (null id) gets the full setup including set_year and a bill
	 * number; an existing bill first has gpplan_name in gl_ccids rewritten to its content for rows
	 * whose gpplan_id is the bill id. Returns the saved DTO, or null when null was passed.
	 */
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
					// Bound parameters carry the content and id, so quotes in the content need no
					// escaping.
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
	
	/**
	 * Adds the workflow task clause (the simple variant, for alias "detail") after the existing
	 * special SQL and conditions. If building that clause fails, the error is only logged and the
	 * DAO runs with the where object as it is.
	 */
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
	
	/**
	 * Adds the task clause for the where's detailAlias; a failure is logged and the query still
	 * runs.
	 */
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
	
	/**
	 * Runs "select * from plan_gov_bill <alias> where 1=1" followed by the special SQL, which must
	 * therefore begin with its own connector such as " and".
	 */
	public List loadPlanGovBillByDetailCommon(WhereObject whereObj){
		String detailSql = "select * from plan_gov_bill ";
		StringBuffer sb = new StringBuffer(detailSql);
		sb.append(whereObj.getAlias());
		sb.append(new StringBuffer().append(" where 1=1").append(whereObj.getSpecialSql()).toString());
		return this.planGovBillDAO.loadGovBillBySql(sb.toString());
	}
	

	/**
	 * Same composition as loadPlanGovBillByDetail, built in two steps; a failure while building is
	 * logged and the query runs anyway.
	 */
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
		// The DAO is given detailAlias equal to the alias, the shape it reads when no workflow
		// table is joined.
		whereObj.setDetailAlias(whereObj.getAlias());
		return this.planVoucherDAO.loadPlanVoucherXml(whereObj, null, pageSet);
	}

	public IPlanGovBillDAO getPlanGovBillDAO() {
		return planGovBillDAO;
	}

	public void setPlanGovBillDAO(IPlanGovBillDAO planGovBillDAO) {
		this.planGovBillDAO = planGovBillDAO;
	}
	
	/**
	 * Unlike the other bill deletions, the gov bill's detail vouchers are deleted along with the
	 * bills, and the workflow step runs over those details.
	 */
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

	/**
	 * Runs the check step with the auditing text as advice, then saves the gov bills; if that save
	 * raises PlatformException, the check step is cancelled before the exception is rethrown.
	 */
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


	/**
	 * Inserts the vouchers and, only if that succeeded, saves the gov bill; returns null when no
	 * voucher was inserted.
	 */
	public PlanGovBillDTO doInsertGovVoucher(List voucherList, String plCode,
			PlanGovBillDTO billDTO, CurrentUser user, boolean isBillNotNull) {
		PlanGovBillDTO newBillDTO = null;
		if (this.insertPlanVoucherSlef(voucherList, user, plCode, true)) {
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, isBillNotNull);
			
		}
		return newBillDTO;
	}

	/**
	 * Prepares the vouchers as insertPlanVoucherSlef does, attaches them to the gov bill and runs
	 * the bill through the entry workflow; the details on the returned bill are inserted. The bill
	 * itself is then saved through insertOrUpdatePlanGovBill, which also runs when the voucher
	 * list was empty. Returns null when either argument is null.
	 */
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
					// Only the first bill of the workflow result is used, since exactly one bill
					// was submitted.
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
			// The bill passed in is saved, not the workflow result, so the save sees whatever the
			// workflow changed on that same object.
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, isBillNotNull);
		}
		return newBillDTO;
	}
	
	/**
	 * Saves the edited vouchers first; the gov bill is saved only when that succeeds, without a
	 * new bill number.
	 */
	public PlanGovBillDTO doModifyGovVoucher(List oldVoucherList,
			List newVoucherList, PlanGovBillDTO billDTO, CurrentUser user) {
		PlanGovBillDTO newBillDTO = null;
		if (this.modifyPlanVoucher(oldVoucherList, newVoucherList, user)) {
			newBillDTO = insertOrUpdatePlanGovBill(billDTO, user, false);
		}
		return newBillDTO;
	}

	/**
	 * Deletes the vouchers through the workflow, then re-saves the gov bill without a new bill
	 * number.
	 */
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
		// An empty list is rejected before the DAO is called.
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

	/**
	 * Adds is_convert = 1 (unquoted) so only rows flagged for conversion are listed, then folds
	 * the conditions into the special SQL.
	 */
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


	/**
	 * Counts with the map's conditions only; unlike the loader, no is_convert condition is added
	 * here.
	 */
	public int loadPlanBillInterfaceCount(
			CurrentUser user,
			WhereObject map,
			String state) {
		WhereObject sql = figureLoadPlanVoucherInterfaceData(map);
		return planBillInterfaceDAO.loadPlanBillInterfaceCount(sql);
	}

	private List getExportPlanVoucher(List billList, String billIDName) {
		List dataList = new ArrayList();
		for (int i = 0; i < billList.size(); i++) {
			FVoucherDTO obj = (FVoucherDTO) billList.get(i);
			List tempDetail = obj.getDetails();
			if (tempDetail != null && tempDetail.size() > 0) {
				List list = new ArrayList();
				for (int j = 0; j < tempDetail.size(); j++) {
					XMLData xml = (XMLData) tempDetail.get(j);
					PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
					planVoucherDTO.copy(xml);
					list.add(planVoucherDTO);
				}
				obj.setDetails(list);
				dataList.add(obj);
			} else {
				WhereObject where = new WhereObject();
				String id = "";
				try {
					id = BeanUtils.getProperty(obj, "id");
				} catch (Exception e) {
					Log.error(e.getMessage());
					throw new PlatformException(e);
				}
				where.and(billIDName, "=", quoteLiteral(id));
				where.setSpecialSql(where.toString());
				tempDetail = planVoucherDAO.loadPlanVoucherDTO(where, null, null);
				obj.setDetails(tempDetail);
				dataList.add(obj);
			}
		}
		return dataList;
	}

	public String doExportPlanEnBill(
			List selectList,
			String configCode,
			ExchangeHeadInfo info,
			CurrentUser user) {
		return "";
	}
	/**
	 * Appends the map's rendered conditions to its special SQL so the interface DAOs receive one
	 * SQL fragment.
	 */
	private WhereObject figureLoadPlanVoucherInterfaceData(WhereObject map) {
		try {
			String sql = map.toString();
			if (map.getSpecialSql() == "") {
				map.setSpecialSql(sql);
			} else {
				String specialSql = map.getSpecialSql();
				map.setSpecialSql(specialSql + sql);
			}
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}
	public void setPlanVoucherInterfaceDAO(
			IPlanVoucherInterfaceDAO planVoucherInterfaceDAO) {
		this.planVoucherInterfaceDAO = planVoucherInterfaceDAO;
	}

	/**
	 * Audited and excess vouchers pass through the workflow together in one call and are inserted.
	 * When both are empty, the result is false.
	 */
	private boolean admitImportBill(
			List billList,
			List voucherList,
			CurrentUser user) {
		Map dataMap = null;
		boolean result = false;
		List list = new ArrayList();
		// Bill type, coa and pl_code are stamped first because doSavePlanBill copies the vouchers
		// property by property.
		setImportPlanBillMsg(billList, voucherList, user);
		list = null;
		dataMap = doSavePlanBill(user, voucherList);
		list = (List) dataMap.get("successData");
		// Audited and excess vouchers are merged into one list for a single workflow call.
		list.addAll((List) dataMap.get("failData"));
		if (list.size() > 0)
			result = doWorkFlowNoSave(user, billList, list);
		return result;
	}

	/**
	 * Stamps import bills with the bus bill type's code, COA and id. Details take the user's bill
	 * type when one is set; otherwise PlatformTools.getbillTypeCodeByDto2 runs first and the codes
	 * are read from the bill type named by user.getBilltype_code(). Each detail's pl_code follows
	 * the sign of plan_money.
	 */
	private void setImportPlanBillMsg(
			List billList,
			List voucherList,
			CurrentUser user) {
		List detailList = null;
		String busBillType = user.getBusbilltype_code();
		if (busBillType.equals("")) {
			throw new PlanException(
					user.getOperationName() + "功能未能取得单据类型编码");
		}
		String billType = user.getBilltype_code();
		FBillTypeDTO typeDto = billTypeService.getBillTypeByCode(busBillType);
		FBillTypeDTO typeDetailDto = null;
		try {
			for (int i = 0; i < billList.size(); i++) {
				PlanEnBillDTO dto = (PlanEnBillDTO) billList.get(i);
				dto.setBilltype_code(busBillType);
				dto.setCoa_id(typeDto.getCoa_id());
				dto.setBilltype_id(typeDto.getBilltype_id());
				detailList = dto.getDetails();
				if (detailList != null) {
					for (int j = 0; j < detailList.size(); j++) {
						PlanVoucherDTO detailDto =
							(PlanVoucherDTO) detailList.get(j);
						if (billType != null) {
							typeDetailDto =
								billTypeService.getBillTypeByCode(billType);
							detailDto.setBilltype_code(billType);
							detailDto.setCoa_id(typeDetailDto.getCoa_id());
							detailDto.setBilltype_id(
									typeDetailDto.getBilltype_id());
						} else {
							PlatformTools
								.getbillTypeCodeByDto2(detailDto, user);
							String coa_id =
								billTypeService
									.getBillTypeByCode(user.getBilltype_code())
									.getCoa_id();
							String bill_type_code =
								billTypeService
									.getBillTypeByCode(user.getBilltype_code())
									.getBilltype_code();
							String bill_type_id =
								billTypeService
									.getBillTypeByCode(user.getBilltype_code())
									.getBilltype_id();
							detailDto.setBilltype_code(bill_type_code);
							detailDto.setCoa_id(coa_id);
							detailDto.setBilltype_id(bill_type_id);
						}
						// Zero counts as an increase: plan_money 0 gives "001" and -50 gives
						// "002".
						if (detailDto.getPlan_money().doubleValue() >= 0)
							detailDto.setPl_code("001"); //新增
						else
							detailDto.setPl_code("002");//调减
					}
				}
			}
		} catch (Exception e) {
			throw new PlatformException(e);
		}
	}

	/**
	 * Copies each item into a new PlanVoucherDTO and audits it in the ledger. Audited copies go to
	 * successData with is_excess 0; a failure whose message's first six characters equal "I70004"
	 * or "E0-找不到" goes to failData with is_excess 1; any other failure is rethrown as
	 * PlatformException.
	 */
	private Map doSavePlanBill(CurrentUser user, List billList) {
		List successList = new ArrayList();
		List failList = new ArrayList();
		try {
			for (int i = 0; i < billList.size(); i++) {
				Object obj = (Object) billList.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();
				BeanUtils.copyProperties(dto, obj);
				try {
					voucher.audit(dto);
					successList.add(dto);
					BeanUtils.setProperty(dto, "is_excess", new Integer(0));
				} catch (Exception e) {
					// The prefix test reads exactly six characters; for example a message "I70004:
					// ..." selects the excess branch.
					String result = e.getMessage().substring(0, 6);
					if (result.equals("I70004") || result.equals("E0-找不到")) {
						BeanUtils.setProperty(dto, "is_excess", new Integer(1));
						failList.add(dto);
					} else {
						throw new PlatformException(e);
					}
				}
			}
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		}
		Map dataMap = new HashMap();
		dataMap.put("successData", successList);
		dataMap.put("failData", failList);
		return dataMap;
	}
	/**
	 * Runs the workflow without saving, using a reduced user (action type, user id, role,
	 * operation name). It then resets is_excess to 0 on the bills and their own detail objects,
	 * inserts the bills and the vouchers the workflow returned, and removes the imported rows from
	 * the interface tables.
	 */
	private boolean doWorkFlowNoSave(CurrentUser user, List billList,
			List voucherList
	) {
		List list = null;
		CurrentUser cUser = new CurrentUser();
		cUser.setActionType(user.getActionType());
		cUser.setUserId(user.getUserId());
		cUser.setRoleId(user.getRoleId());
		cUser.setOperationName(user.getOperationName());
		try {
			list = planBaseBusiness.doWorkFlowNoSave(cUser, cUser
					.getOperationName(), voucherList, true, true);
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		for (int i = 0; i < billList.size(); i++) {
			PlanEnBillDTO dto = (PlanEnBillDTO) billList.get(i);
			dto.setIs_excess(0);
			List detailList = dto.getDetails();
			for (int j = 0; j < detailList.size(); j++) {
				PlanVoucherDTO voucherDTO = (PlanVoucherDTO) detailList.get(j);
				voucherDTO.setIs_excess(0);
			}
		}
		try {
			planEnBillDAO.batchInsert(billList);
			planVoucherDAO.batchInsert(list);
			// The interface rows are removed after both inserts so a failed insert leaves them
			// available for another attempt.
			deleteImportPlanBillInterface(billList, user);
			return true;
		} catch (Exception e) {
			throw new PlatformException(e.getMessage());
		}
	}

	/**
	 * Imports en bills from the interface tables: loads their details with is_convert 1, refuses
	 * the batch when any voucher_no and en_code pair already exists in plan vouchers, then admits
	 * it through admitImportBill.
	 */
	public boolean doImportPlanEnBill(CurrentUser user, List billList) {
		boolean check = false;
		boolean result = false;
		List detailList = getPlanVoucherInterfaceByBill(user, billList, "en_bill_id");
		check = checkImportList(detailList, "voucher_no");
		if (!check)
			throw new PlatformException("所选文件其中有接收过的!");
		try {
			result = admitImportBill(billList, detailList, user);
		} catch (PlatformException e) {
			throw new PlatformException(e);
		}
		if (!result)
			throw new WorkFlowException("接收失败");
		return result;
	}

	/**
	 * Replaces each bill's details with PlanVoucherDTO copies of its interface rows (is_convert 1,
	 * matched on billIdName) and returns all of them; a bill with no interface rows raises
	 * PlanException naming its id.
	 */
	private List getPlanVoucherInterfaceByBill(
			CurrentUser user,
			List billList,
			String billIdName) {
		List detailList = new ArrayList();
		if (billList != null && billList.size() > 0) {
			String billID = "";
			for (int i = 0; i < billList.size(); i++) {
				try {
					billID = BeanUtils.getProperty(billList.get(i), "id");
				} catch (Exception e) {
					throw new PlatformException(e);
				}
				FVoucherDTO dto = (FVoucherDTO) billList.get(i);
				List tempDetail = null;
				WhereObject where = new WhereObject();
				where.and(billIdName, "=", quoteLiteral(billID));
				where.and("is_convert", "=", "1");
				where.setSpecialSql(where.toString());
				List list = new ArrayList();
				tempDetail =
					planVoucherInterfaceDAO
						.loadPlanVoucherInterfaceDTO(where, null, null);
				try {
					// Reflection errors while copying are printed and the row is skipped, so a
					// bill can end up with fewer details than rows found.
					for (int j = 0; j < tempDetail.size(); j++) {
						PlanVoucherDTO obj = new PlanVoucherDTO();
						BeanUtils.copyProperties(obj, (Object) tempDetail
								.get(j));
						list.add(obj);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				if (tempDetail != null && tempDetail.size() > 0) {
					dto.setDetails(list);
					detailList.addAll(list);
				} else
					throw new PlanException(billID + "没有找到对应的明细！");
			}
			return detailList;
		} else
			throw new PlanException(
					user.getOperationName() + "传入的数据集错误！");
	}

	/**
	 * Deletes the bill interface rows matching the given en bills and their voucher interface
	 * rows; bills are copied into PlanBillInterface objects so the interface DAO can delete them.
	 */
	public void deleteImportPlanBillInterface(List dtoList, CurrentUser user) {
		List billList = new ArrayList();
		try {
			for (int i = 0; i < dtoList.size(); i++) {
				PlanEnBillDTO planEnBillDTO = (PlanEnBillDTO) dtoList.get(i);
				PlanBillInterface planBillInterface = new PlanBillInterface();
				BeanUtils.copyProperties(planBillInterface, planEnBillDTO);
				billList.add(planBillInterface);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		List detailList = getPlanVoucherInterfaceByDTO(dtoList);
		planBillInterfaceDAO.delete(billList);
		planVoucherInterfaceDAO.delete(detailList);
	}

	/**
	 * Same deletion for bills given as XMLData; details come from each item's "details" list or
	 * are loaded by en_bill_id.
	 */
	public void doDeleteImportPlanEnBill(List dtoList, CurrentUser user) {
		List billList = new ArrayList();
		List detailList =
			getPlanVoucherInterfaceByXMLData(dtoList, "en_bill_id");
		try {
			for (int i = 0; i < dtoList.size(); i++) {
				XMLData data = (XMLData) dtoList.get(i);
				PlanBillInterface planBillInterface = new PlanBillInterface();
				BeanUtils.populate(planBillInterface, data);
				billList.add(planBillInterface);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		planBillInterfaceDAO.delete(billList);
		planVoucherInterfaceDAO.delete(detailList);
	}

	/**
	 * Each item's "details" value is used when present; otherwise the interface rows are loaded by
	 * billIdName. All rows are then populated into PlanVoucherInterface objects for deletion.
	 */
	private List getPlanVoucherInterfaceByXMLData(List billList, String billIdName) {
		List detailList = new ArrayList();
		List dataList = new ArrayList();
		for (int i = 0; i < billList.size(); i++) {
			XMLData data = (XMLData) billList.get(i);
			String id = (String) data.get("id");
			List list = (List) data.get("details");
			if (list == null) {
				WhereObject where = new WhereObject();
				where.and(billIdName, "=", quoteLiteral(id));
				where.setSpecialSql(where.toString());
				List dtoList =
					planVoucherInterfaceDAO.loadPlanVoucherInterfaceXml(
							where,
							null,
							null);
				detailList.addAll(dtoList);
			} else {
				for (int j = 0; j < list.size(); j++) {
					data = (XMLData) list.get(j);
					detailList.add(data);
				}
			}
		}
		for (int i = 0; i < detailList.size(); i++) {
			XMLData data = (XMLData) detailList.get(i);
			PlanVoucherInterface planVoucherInterface =
				new PlanVoucherInterface();
			PlatformTools.populate(planVoucherInterface, data);
			dataList.add(planVoucherInterface);
		}
		return dataList;
	}

	/**
	 * DTO version of the same collection: attached details are copied into PlanVoucherInterface
	 * objects, and absent ones are loaded by en_bill_id and populated from XML.
	 */
	private List getPlanVoucherInterfaceByDTO(List billList) {
		List detailList = new ArrayList();
		try {
			for (int i = 0; i < billList.size(); i++) {
				PlanEnBillDTO data = (PlanEnBillDTO) billList.get(i);
				String en_bill_id = data.getId();
				List list = (List) data.getDetails();
				if (list == null) {
					WhereObject where = new WhereObject();
					where.and("en_bill_id", "=", quoteLiteral(en_bill_id));
					where.setSpecialSql(where.toString());
					List dataList = planVoucherInterfaceDAO.loadPlanVoucherInterfaceXml(
										where,null,null);
					if (dataList != null) {
						for (int j = 0; j < dataList.size(); j++) {
							XMLData xmlData = (XMLData) dataList.get(j);
							PlanVoucherInterface planVoucherInterface =
								new PlanVoucherInterface();
							PlatformTools.populate(
									planVoucherInterface,
									xmlData);
							detailList.add(planVoucherInterface);
						}
					}
				} else {
					for (int j = 0; j < list.size(); j++) {
						PlanVoucherInterface planVoucherInterface =new PlanVoucherInterface();
						BeanUtils.copyProperties(planVoucherInterface,(Object) list.get(j));
						detailList.add(planVoucherInterface);
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return detailList;
	}
	/**
	 * 判断所选文件是否重复
	 * @param voucherList List(预算明细对应的集合)
	 * @param billNoType String(预算编号字段)
	 * @return boolean 没有接收过的明细时为 true
	 */
	private boolean checkImportList(List voucherList, String billNoType) {
		boolean check = false;
		// The loop stops at the first voucher already present and returns false; an empty list
		// also returns false because check starts false. A voucher missing its number or unit code
		// raises an exception.
		for (int i = 0; i < voucherList.size(); i++) {
			PlanVoucherDTO dto = (PlanVoucherDTO) voucherList.get(i);
			String bill_no = dto.getVou_no();
			String en_code = dto.getEn_code();
			if (bill_no != null && en_code != null) {
				WhereObject where = new WhereObject();
				where.and(billNoType, "=", "'" + bill_no.replace("'", "''") + "'");
				where.and("en_code", "=", "'" + en_code.replace("'", "''") + "'");
				where.setSpecialSql(where.toString());
				where.setDetailAlias(where.getAlias());
				List dtoList =
					planVoucherDAO.loadPlanVoucherXml(where, null, null);
				if (dtoList == null || dtoList.size() == 0)
					check = true;
				else {
					check = false;
					break;
				}
			} else {
				throw new PlatformException("无法获取单据编号或预算编码，请检查文件!");
			}
		}
		return check;
	}

	/**
	 * Same quoting as toSqlLiteral: O'Neil becomes 'O''Neil' and null becomes 'null'.
	 */
	private String quoteLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public void modifyPlanGovBill(List planGovBillDTOList) {
		planGovBillDAO.batchSaveOrUpdate(planGovBillDTOList);
	}

	public void modifyPlanGovBillVoucher(List planGovBillVoucherDTOList) {
		planVoucherDAO.batchUpdate(planGovBillVoucherDTOList);
	}

	/**
	 * Parses the stream into bills with new ids, gathers their details, gives each detail a ccid
	 * from the COA of the user's bill type and a month-based fill_mode code, converts them to
	 * voucher interface rows, marks origin, data type and is_convert, and regroups them into bill
	 * interface rows. Returns true on success; any failure is wrapped as PlatformException.
	 */
	private boolean doAdmitPlanEnBillByStream(
			InputStream inputStream,
			String billNameId,
			String dataType,
			CurrentUser user) {
		boolean admit = false;
		XMLData data = null;
		List fillModeList = new ArrayList();
		Map localMap = planTreeBusiness.loadPresentFormMap();
		fillModeList = (List) localMap.get("fill_mode");
		List dtoList = doAdmitXMLByStream(inputStream, billNameId, dataType, user);
		List voucherList = new ArrayList();
		for (int i = 0; i < dtoList.size(); i++) {
			FVoucherDTO dto = (FVoucherDTO) dtoList.get(i);
			List tempList = dto.getDetails();
			voucherList.addAll(tempList);
		}
		try {
			for (int j = 0; j < voucherList.size(); j++) {
				PlanVoucherDTO planVoucherDTO =
					(PlanVoucherDTO) voucherList.get(j);
				data = planVoucherDTO.toXMLData();
				// The detail is serialised under root "data" because getCCIDbyELEvalue reads the
				// element values from that XML.
				String xml = data.asXML("data");
				String coa_id =
					billTypeService
						.getBillTypeByCode(user.getBilltype_code())
						.getCoa_id();
				String ccid = coa.getCCIDbyELEvalue(coa_id, xml);
				planVoucherDTO.setCcid(ccid);
				planVoucherDTO.setFill_mode_code(
						modifyFillModeCode(
								fillModeList,
								planVoucherDTO.getFill_mode_code()));
			}
			List pojoList =
				PlatformTools.dto2pojo(
						voucherList,
						new PlanVoucherInterface(),
						false);
			setDTOAttribute(pojoList, dataType);
			collectCreateBill(pojoList, billNameId, user);
			admit = true;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return admit;
	}

	/**
	 * Rewrites a fill mode flag into a month-based code: "0" gives "001"+mm, "1" gives a half-year
	 * code and "2" a quarter code, where mm is the month as three digits. For example, in month 5
	 * flag "1" gives "003001005", and in month 11 flag "2" gives "002004011". Any other flag gives
	 * "".
	 */
	private String modifyFillModeCode(List fillModeList, String fillModeCode) {
		String fill_mode = "";
		Calendar c = Calendar.getInstance();
		// Calendar 的月份从 0 开始，这里换算为 1 到 12
		int month = c.get(2) + 1;
		String m = "";
		if (month < 10)
			m = "00" + month;
		else
			m = "0" + month;
		if (fillModeCode.equals("0")) {
			fill_mode = "001" + m;
		} else if (fillModeCode.equals("1")) {
			if (month <= 6)
				fill_mode = "003001" + m;
			else
				fill_mode = "003002" + m;
		} else if (fillModeCode.equals("2")) {
			if (month <= 3)
				fill_mode = "002001" + m;
			else if (month <= 6)
				fill_mode = "002002" + m;
			else if (month <= 9)
				fill_mode = "002003" + m;
			else if (month <= 12)
				fill_mode = "002004" + m;
		}
		return fill_mode;
	}


	/**
	 * Wraps the text's bytes (platform default charset) in a stream, passes it through
	 * ComAndEnc.notComAndEnc with the same arguments used elsewhere here, and admits it as en
	 * bills; an IllegalArgumentException from those steps is reported as a data-format error.
	 */
	public boolean doAdmitPlanEnBillByString(String filecontent,
			String billNameId, String configCode, CurrentUser user) {
		ByteArrayInputStream bStream = new ByteArrayInputStream(filecontent
				.getBytes());
		InputStream inputStream;
		try {
			inputStream = ComAndEnc.notComAndEnc(bStream, "002", "002");
			return doAdmitPlanEnBillByStream(inputStream, billNameId,
					configCode, user);
		}  catch (IllegalArgumentException e) {
			throw new PlatformException("数据格式不正确!");
		} catch (Exception e) {
			throw new PlatformException(e);
		}
	}

	/**
	 * Same decoding as doAdmitPlanEnBillByString, but the result goes to the agenten interface
	 * loader, which keeps the ids from the file.
	 */
	public boolean doAdmitPlanAgentenBillByString(String filecontent,
			String billNameId, String dataType, CurrentUser user) {
		boolean result = false;
		ByteArrayInputStream bStream = new ByteArrayInputStream(filecontent
				.getBytes());
		InputStream inputStream;
		try {
			inputStream = ComAndEnc.notComAndEnc(bStream, "002", "002");
			result = doAdmitPlanAgentenBillByStream(inputStream, billNameId,
					dataType, user);
		} catch (IllegalArgumentException e) {
			throw new PlatformException("数据格式不正确!");
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return result;
	}

	/**
	 * Lists the exchange files for a data type, downloads each one for the current year with the
	 * exchange user and password from system parameters, and admits each stream as en bills.
	 * Returns a summary such as "共下载3个文件,导入成功2个" for three files with two admitted; a file whose
	 * stream is null counts toward the total but not toward success.
	 */
	public String downLoadPlanAgentenBill(String datatype, CurrentUser user, String billIdName) {
		List list = null;
		int total = 0;
		int success = 0;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		try {
			list = downLoadFiles(datatype, user);
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		total = list.size();
		if (total == 0) {
			// An empty listing is reported as an error rather than as a zero summary.
			throw new PlatformException("暂时没有该类数据下载");
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				XMLData data = (XMLData) list.get(i);
				String filename = (String) data.getSubObject("data_url");
				boolean b;
				filename = filename.trim();
				String exchangeUser = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_USER");
				String password = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_PASSWORD");
				InputStream in = ((DataExchangeManager) PlatformTools
						.getDataExchangeManager())
						.downloadFileReturnInputStream(exchangeUser,
								password, filename, year, "000000031", false);
				if (in != null) {
					b = this.doAdmitPlanEnBillByStream(in, billIdName, datatype, user);
					if (b) {
						success++;
					}
				}
			}
		} catch (PlatformException e) {
			throw e;
		}
		return new StringBuffer().append("共下载").append(total).append("个文件,导入成功").append(success)
				.append("个").toString();
	}

	/**
	 * 导入
	 */
	public boolean doImportPlanAgentenBill(CurrentUser user, List billList) {
		boolean result = false;
		CurrentUser cUser;
		String id;
		List newList;
		List voucherList = new ArrayList();
		// Loading here fails the call early when a bill has no interface rows, even though its
		// details are replaced below.
		List detailList = getPlanVoucherInterfaceByBill(user, billList,
				"agenten_bill_id");
		WhereObject where;
		String busBillType = user.getBusbilltype_code();
		String billType = user.getBilltype_code();
		if (busBillType == null || busBillType.equals("")) {
			throw new PlanException(new StringBuffer().append(
					user.getOperationName()).append("功能未能取得单据类型编码")
					.toString());
		}
		if (billType == null || billType.equals("")) {
			throw new PlanException(new StringBuffer().append(
					user.getOperationName()).append("功能未能取得交易凭证类型编码")
					.toString());
		}
		FBillTypeDTO typeDto = billTypeService.getBillTypeByCode(busBillType);
		FBillTypeDTO typeDetailDto = billTypeService.getBillTypeByCode(billType);
		for (int i = 0; i < billList.size(); i++) {
			PlanAgentenBillDTO dto = (PlanAgentenBillDTO) billList.get(i);
			dto.setBilltype_code(busBillType);
			dto.setCoa_id(typeDto.getCoa_id());
			dto.setBilltype_id(typeDto.getBilltype_id());
			detailList = dto.getDetails();
			dto.setOrigin_model(1);
			if (detailList == null) {
				throw new PlatformException(new StringBuffer().append("单号为")
						.append(dto.getBill_no()).append("的单据未找到明细数据")
						.toString());
			}
			for (int j = 0; j < detailList.size(); j++) {
				PlanVoucherDTO detailDto = (PlanVoucherDTO) detailList.get(j);
				detailDto.setBilltype_code(billType);
				detailDto.setCoa_id(typeDetailDto.getCoa_id());
				detailDto.setBilltype_id(typeDetailDto.getBilltype_id());
				// For example plan_money 30 gives "001" and -30 gives "002".
				if (detailDto.getPlan_money().doubleValue() >= 0) {
					detailDto.setPl_code("001");
				} else {
					detailDto.setPl_code("002");
				}

			}
		}
		try {
			for (int i = 0; i < billList.size(); i++) {
				FVoucherDTO dto = (FVoucherDTO) billList.get(i);
				// The second pass replaces each bill's details with the plan vouchers already
				// recorded under this id as agent_bill_id; those are the rows updated at the end.
				id = (String) BeanUtils.getProperty(dto, "id");
				where = new WhereObject();
				where.and("agent_bill_id", "=", quoteSqlLiteral(id));
				where.setSpecialSql(where.toString());
				where.setDetailAlias(where.getAlias());
				detailList = planVoucherDAO.loadPlanVoucherDTO(where, null,
						null);
				dto.setDetails(detailList);
				for (int j = 0; j < detailList.size(); j++) {
					PlanVoucherDTO detailDto = (PlanVoucherDTO) detailList
							.get(j);
					detailDto.setAgenten_bill_id(id);
					detailDto.setOrigin_model(1);
					voucherList.add(detailDto);
				}
			}
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		// The workflow runs with a reduced user holding action type, user id, role and operation
		// name, and the operation name is used as advice.
		cUser = new CurrentUser();
		cUser.setActionType(user.getActionType());
		cUser.setUserId(user.getUserId());
		cUser.setRoleId(user.getRoleId());
		cUser.setOperationName(user.getOperationName());
		try {
			newList = planBaseBusiness.doWorkFlow(cUser, cUser
					.getOperationName(), billList, true, true);
			if (newList.size() > 0) {
				result = true;
			}
		} catch (WorkFlowException e) {
			throw new PlatformException(e);
		}
		planAgentenBillDAO.batchInsert(newList);
		planVoucherDAO.batchUpdate(voucherList);
		return result;
	}

	/**
	 * 将字符串值转为SQL字符串常量，单引号按SQL规则转义
	 * 
	 * @param value
	 * @return
	 */
	private static String quoteSqlLiteral(String value) {
		// For example a'b becomes 'a''b', and null becomes 'null'.
		String text = String.valueOf(value);
		return new StringBuffer().append("'").append(text.replace("'", "''"))
				.append("'").toString();
	}

	/**
	 * 采用流的方式导入代理单位单据
	 * 
	 * @param inputStream
	 * @param billNameId
	 * @param dataType
	 * @param user
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean doAdmitPlanAgentenBillByStream(InputStream inputStream,
			String billNameId, String dataType, CurrentUser user) {
		boolean result = false;
		List dtoList;
		List voucherList;
		List tempList;
		FVoucherDTO dto;
		List pojoBillList;
		List pojoVoucherList;
		String id;
		Object detailDTO;
		try {
			// Unlike doAdmitXMLByStream, the ids in the file are kept and each detail is linked to
			// its bill's own id through billNameId.
			dtoList = exchangeXmlDto.listXmlToDtoByStream(inputStream, user);
			if (dtoList == null) {
				throw new PlatformException("xml文件异常");
			}
			for (int i = 0; i < dtoList.size(); i++) {
				dto = (FVoucherDTO) dtoList.get(i);
				// 获取导入的数据
				id = (String) BeanUtils.getProperty(dto, "id");
				voucherList = dto.getDetails();
				planBaseBusiness.fillDto(dto);
				// modifyDetail completes missing bank and account data on the details before they
				// are stored.
				modifyDetail(voucherList);
				for (int j = 0; j < voucherList.size(); j++) {
					detailDTO = voucherList.get(j);
					BeanUtils.setProperty(detailDTO, billNameId, id);
				}
			}
			voucherList = new ArrayList();
			for (int i = 0; i < dtoList.size(); i++) {
				dto = (FVoucherDTO) dtoList.get(i);
				tempList = dto.getDetails();
				voucherList.addAll(tempList);
			}
			pojoBillList = PlatformTools.dto2pojo(dtoList,
					new PlanBillInterface(), false);
			pojoVoucherList = PlatformTools.dto2pojo(voucherList,
					new PlanVoucherInterface(), false);
			setDTOAttribute(pojoBillList, dataType);
			setDTOAttribute(pojoVoucherList, dataType);
			// Bills and details are written straight to the interface tables; no workflow step
			// runs on this path.
			planBillInterfaceDAO.batchInsert(pojoBillList);
			planVoucherInterfaceDAO.batchInsert(pojoVoucherList);
			result = true;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return result;
	}

	/**
	 * 设置接口表中单据和明细的来源、数据类型和是否冲平标志
	 * 
	 * @param pojoList
	 * @param configCode
	 */
	private void setDTOAttribute(List pojoList, String configCode) {
		Object object;
		boolean convert = false;
		try {

			for (int i = 0; i < pojoList.size(); i++) {
				// is_convert becomes -1 when any property ending in "_id" holds "-1" (see
				// convertDTO) and 1 otherwise; origin_model is 1 and data_type is the config code
				// for every row.
				convert = convertDTO(pojoList.get(i));
				object = pojoList.get(i);
				BeanUtils.setProperty(object, "origin_model", new Integer(1));
				BeanUtils.setProperty(object, "data_type", configCode);
				if (!convert) {
					BeanUtils.setProperty(object, "is_convert", new Integer(1));
				} else {
					BeanUtils.setProperty(object, "is_convert", new Integer(-1));
				}
			}

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述：判断是否是冲平的数据
	 * 
	 * @param billDTO
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean convertDTO(Object billDTO) {
		boolean check = false;
		Map desmap = null;
		String fieldname;
		String id = "";
		try {
			desmap = BeanUtils.describe(billDTO);
			Set set = desmap.keySet();
			Object[] field = set.toArray();
			for (int i = 0; i < field.length; i++) {
				fieldname = (String) field[i];
				if (fieldname.endsWith("_id")) {
					id = BeanUtils.getProperty(billDTO, fieldname);
					if (id != null && id.equals("-1")) {
						check = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			throw new PlatformException("转换失败");
		}
		return check;
	}

	/**
	 * 描述：数据从接口表Interface到 单据和明细表
	 * 
	 * @param payEnVoucherList
	 * @param billIdName
	 * @param user
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private List collectCreateBill(List payEnVoucherList, String billIdName,
			CurrentUser user) {
		List result;
		CreateBillParameter parameter = new CreateBillParameter();
		parameter.setBillIDName(billIdName);
		parameter.setBillTableName("plan_bill_interface");
		parameter.setDetailTableName("plan_voucher_interface");
		parameter.setBillPojoObject(new PlanBillInterface());
		parameter.setBillDtoObject(new PlanBillInterface());
		parameter.setDetailPojoObject(new PlanVoucherInterface());
		parameter.setDetailDtoObject(new PlanVoucherInterface());
		parameter.setBillViewName("plan_bill_interface");
		parameter.setDetailViewName("plan_voucher_interface");
		parameter.addSumFileName("plan_money", "plan_money");
		parameter.setSpecialFields(new String[] { "data_type", "is_convert" });
		result = planBaseBusiness.doCreateBillAndDetail(payEnVoucherList,
				parameter, user);
		return result;
	}

	/**
	 * 描述：流方式解析XML为单据DTO，并为单据和明细生成ID
	 * 
	 * @param inputStream
	 * @param billNameId
	 * @param dataType
	 * @param user
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List doAdmitXMLByStream(InputStream inputStream, String billNameId,
			String dataType, CurrentUser user) {
		List voucherList = null;
		List dtoList = null;
		Object dto;
		Object detailDTO;
		String id;
		try {
			dtoList = exchangeXmlDto.listXmlToDtoByStream(inputStream, user);
			if (dtoList == null) {
				throw new PlatformException("xml文件异常");
			}
			for (int i = 0; i < dtoList.size(); i++) {
				id = PayIDGenerator.generate();
				dto = dtoList.get(i);
				BeanUtils.setProperty(dto, "id", id);
				voucherList = ((FVoucherDTO) dto).getDetails();
				planBaseBusiness.fillDto(dto);
				if (voucherList != null) {
					modifyDetail(voucherList);
					for (int j = 0; j < voucherList.size(); j++) {
						detailDTO = voucherList.get(j);
						BeanUtils.setProperty(detailDTO, billNameId, id);
						id = PayIDGenerator.generate();
						BeanUtils.setProperty(detailDTO, "id", id);
					}
				}
			}

		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return dtoList;
	}

	/**
	 * Loads checked bills filtered by export state ("001" not exported, "002" exported).
	 */
	public List loadExportPlanCheckedBill(CurrentUser user, WhereObject where,
			String state, FPaginationDTO pageSet) {
		figureLoadExportBill(user, where, state);
		return planCheckedBillDAO.loadPlanCheckedBillXml(where, null, pageSet);
	}

	/**
	 * 按单据类型统计导出单据数：0 已审核计划单，1 结算单
	 */
	public int loadExportPlanBillCount(CurrentUser user, WhereObject where,
			String currentState, int billType) {
		figureLoadExportBill(user, where, currentState);
		if (billType == 0) {
			return planCheckedBillDAO.loadPlanCheckedBillCount(where);
		}
		if (billType == 1) {
			return planClearBillDAO.loadPlanClearBillCount(where);
		}
		return 0;
	}

	/**
	 * 按导出状态追加条件：001 未导出，002 已导出
	 */
	private void figureLoadExportBill(CurrentUser user, WhereObject where,
			String currentState) {
		StringBuffer sql = new StringBuffer();
		if (!where.getSpecialSql().equals("")) {
			sql.append(where.getSpecialSql());
		}
		if (currentState.equals("001")) {
			sql.append(" and (export_date='' or export_date is null)");
		} else if (currentState.equals("002")) {
			sql.append(" and (export_date<>'' or export_date is not null)");
		}
		where.setSpecialSql(sql.toString());
	}

	public List loadExportPlanClearBill(CurrentUser user, WhereObject where,
			String state, FPaginationDTO pageSet) {
		figureLoadExportBill(user, where, state);
		return planClearBillDAO.loadPlanClearBillXml(where, null, pageSet);
	}

	/**
	 * Applies the export-state filter and then the user's business data-right clause before
	 * loading agent bills.
	 */
	public List loadExportPlanAgentBill(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
		WhereObject where = figureloadExportPlanAgentBill(user, map, state);
		return planAgentBillDAO.loadPlanAgentBillXml(where, null, pageSet);
	}

	public int loadExportPlanAgentBillCount(CurrentUser user,
			WhereObject where, String currentState) {
		// The return value is not needed because the helper modifies the where object in place.
		figureloadExportPlanAgentBill(user, where, currentState);
		return planAgentBillDAO.loadPlanAgentBillCount(where);
	}

	/**
	 * Adds the export-state condition to the special SQL and then hands the where object on to add
	 * the data-right clause.
	 */
	private WhereObject figureloadExportPlanAgentBill(CurrentUser user,
			WhereObject where, String currentState) {
		StringBuffer sql = new StringBuffer();
		if (!where.getSpecialSql().equals("")) {
			sql.append(where.getSpecialSql());
		}
		if (currentState.equals("001")) {
			sql.append(" and (export_date='' or export_date is null)");
		} else if (currentState.equals("002")) {
			sql.append(" and (export_date<>'' or export_date is not null)");
		}
		where.setSpecialSql(sql.toString());
		return figureloadExportPlanAgentBillNew(user, where, currentState);
	}

	/**
	 * 追加当前用户的业务数据权限条件
	 */
	private WhereObject figureloadExportPlanAgentBillNew(CurrentUser user,
			WhereObject where, String currentState) {
		try {
			String sql = dataRight.getSqlBusiRight(user.getUserId(), user
					.getRoleId(), where.getDetailAlias());
			// The result is specialSql, a space, the where's own conditions, then the rights
			// clause.
			sql = new StringBuffer().append(where.getSpecialSql()).append(" ")
					.append(where.toString()).append(sql).toString();
			where.setSpecialSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatformException(e);
		}
		return where;
	}

	public List loadImportPlanEnBillNoWFXML(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
		WhereObject where = figureloadImportPlanEnBillNoWF(user, map, state);
		return planEnBillDAO.loadPlanEnBillXml(where, null, pageSet);
	}

	/**
	 * The special SQL is replaced by the rendered conditions including origin_model = 1, so any
	 * special SQL set earlier is dropped.
	 */
	private WhereObject figureloadImportPlanEnBillNoWF(CurrentUser user,
			WhereObject where, String currentState) {
		try {
			where.and("origin_model", "=", "1");
			where.setSpecialSql(where.toString());
			return where;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}

	/**
	 * Runs gov bills through a workflow step that persists workflow data and saves the returned
	 * bills; returns false for empty input and raises WorkFlowException on failure.
	 */
	public boolean modifyPlanGovBill(CurrentUser user, List planGovBillDTOList) {
		boolean flag = false;
		if (planGovBillDTOList != null && planGovBillDTOList.size() > 0) {
			try {
				planGovBillDTOList = planBaseBusiness.doWorkFlow(user,
						"修改政府采购主单", planGovBillDTOList, true, true);
				planGovBillDAO.batchSaveOrUpdate(planGovBillDTOList);
				flag = true;
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
				throw new WorkFlowException(e);
			}
		}
		return flag;
	}

	/**
	 * Same as modifyPlanGovBill(user, list), but for gov bill detail vouchers, which are
	 * batch-updated.
	 */
	public boolean modifyPlanGovBillVoucher(CurrentUser user,
			List planGovBillVoucherDTOList) {
		boolean flag = false;
		if (planGovBillVoucherDTOList != null
				&& planGovBillVoucherDTOList.size() > 0) {
			try {
				planGovBillVoucherDTOList = planBaseBusiness.doWorkFlow(user,
						"修改政府采购明细", planGovBillVoucherDTOList, true, true);
				planVoucherDAO.batchUpdate(planGovBillVoucherDTOList);
				flag = true;
			} catch (Exception e) {
				flag = false;
				e.printStackTrace();
				throw new WorkFlowException(e);
			}
		}
		return flag;
	}

	public int getCurrentPlanMonth() {
		return planBaseBusiness.getCurrentPlanMonth();
	}

	/** 生成委托业务单文件
	 * 
	 * @param list
	 * @param info
	 * @param user
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List generatePlanAgentBill(List list, 
			HeadInfo info, 
			CurrentUser user) 
	{
		List result = null;
		setImportPlanBillVoucher(list, user, "agent_bill_id");
		try {
			result = exchangeDtoXml.generateFile(list, info, user);
			writeExportDate(list, user);
			planAgentBillDAO.batchUpdate(list);
		} catch (PlatformException e) {
			throw new PlatformException(e);
		}
		return result;
	}

	/** 上传委托业务单
	 * 
	 * @param list
	 * @param info
	 * @param user
	 * @return
	 */
	public String uploadPlanAgentBill(List list, 
			HeadInfo info, 
			CurrentUser user) 
	{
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


	/**
	 * 上传支付令，按笔上传
	 * @param dataList
	 * @param info
	 * @param user
	 * @return
	 */
	public String uploadPlanAgentBillBySmallTrans(List dataList,HeadInfo info,CurrentUser user){
		int sucess = 0;
		int failture = 0;
		this.setImportPlanBillVoucher(dataList,user,"agent_bill_id");
		List oneList = null;
		int n=dataList.size();
		for(int i=0;i<n;i++ )
		{	
			oneList = new ArrayList();
			oneList.add(dataList.get(i));
			try {
				planNormalBusiness.uploadPlanAgentBill(oneList,info, user);
			} catch (Exception e) {
				e.printStackTrace();
				failture++;
			}
			oneList = null;
		}
		sucess= dataList.size()-failture;
		return "共上传文件为"+dataList.size()+"条文件，成功上传文件为"+sucess+"条";
	}
	
	/**
	 * 上传支付令
	 * @param dataList
	 * @param info
	 * @param user
	 * @return
	 */
	public String uploadPlanAgentBillForPlanService(List dataList,HeadInfo info,CurrentUser user){
		// Loads the details first, then takes the same upload path as uploadPlanAgentBill.
		setImportPlanBillVoucher(dataList,user,"agent_bill_id");
		return uploadPlanAgentBill(dataList,info,user);
	}

	/**
	 * Checked-bill version of generatePlanAgentBill: details by checked_bill_id, files generated,
	 * export fields stamped and bills updated.
	 */
	public List generatePlanCheckedBill(List list,com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		List result = null;
		this.setImportPlanBillVoucher(list,user,"checked_bill_id");
		try{
			result =  exchangeDtoXml.generateFile(list,info,user);
			writeExportDate(list,user);
			planCheckedBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	/**
	 * Checked-bill upload: loads details, uploads, stamps and updates export fields.
	 */
	public String uploadPlanCheckedBill(List list,
			com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		String result = "" ;
		this.setImportPlanBillVoucher(list,user,"checked_bill_id");
		try{
			result = exchangeDtoXml.uploadFiles(list, info, user);
			writeExportDate(list,user);
			planCheckedBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	/**
	 * Clear-bill version of generatePlanAgentBill, with details loaded by clear_bill_id.
	 */
	public List generatePlanClearBill(List list,com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		List result = null;
		this.setImportPlanBillVoucher(list,user,"clear_bill_id");
		try{
			result =  exchangeDtoXml.generateFile(list,info,user);
			writeExportDate(list,user);
			planClearBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	/**
	 * Clear-bill upload: loads details, uploads, stamps and updates export fields.
	 */
	public String uploadPlanClearBill(List list,
			com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		String result = "";
		this.setImportPlanBillVoucher(list,user,"clear_bill_id");
		try{
			result =  exchangeDtoXml.uploadFiles(list,info,user);
			writeExportDate(list,user);
			planClearBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	/**
	 * 根据岗位传输来的业务ID生成它的详细项目。
	 * @param list
	 * @param user
	 * @param nameid
	 */
	public void setImportPlanBillVoucher(List list,CurrentUser user,String nameid){
		String id = "";
		WhereObject where = new WhereObject();
		for(int i = 0 ;i<list.size();i++)
		{
			Object dto = list.get(i);
			try{
				// An id that cannot be read for lack of the property raises PlanException; other
				// reflection errors are printed.
				id = BeanUtils.getProperty(dto,"id");
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			} 
			catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			catch (NoSuchMethodException e) {
				throw new PlanException("找不到此id!");
			}
			List tempList = ((FVoucherDTO)dto).getDetails();
			if(tempList == null || tempList.size() == 0){
				//查出数据以后再放进去。
				where = new WhereObject();
				where.and(nameid,"=","'"+escapeSqlLiteral(id)+"'");
				where.setSpecialSql(where.toString());
				// Details are loaded without a workflow restriction, matching nameid to the quoted
				// id.
				tempList = this.loadPlanVoucherNoWf(user,where,null);
			}
			((FVoucherDTO)dto).setDetails(tempList);
		}
		
	}

	/**
	 * Same download-and-admit loop as downLoadPlanAgentenBill, with the same summary text.
	 */
	public String downLoadPlanVoucher(String datatype,CurrentUser user,String billIdName) {
		//xml列表，里面有data_url等
		List list = null;
		int total  = 0;
		int success = 0;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		InputStream in = null;
		try{
			list = this.downLoadFiles(datatype,user);
		}catch(Exception e){
			throw new PlatformException(e);
		}
		total = list.size();
		if(total==0)
			throw new PlatformException("暂时没有该类数据下载");
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData) list.get(i);
			String filename = (String)data.getSubObject("data_url");
			filename = filename.trim();
			String exchangeUser = (String)SessionUtil.getParaMap().get("PAY_EXCHANGE_USER");
			String password = (String)SessionUtil.getParaMap().get("PAY_EXCHANGE_PASSWORD");
			//返回输入流
			in = ((DataExchangeManager)PlatformTools.getDataExchangeManager()).downloadFileReturnInputStream(exchangeUser,
					password ,
					filename ,
					year,
					"000000031",
					false);
			if(in!=null){		
				boolean b = this.doAdmitPlanEnBillByStream(in,billIdName,datatype,user);
				if(b)
					success ++;
			}
		}
		return "共下载"+total+"个文件,导入成功"+success+"个";
	}

	/**
	 * 下载所需要的文件列表。
	 * @param datatype
	 * @param user
	 * @return
	 */
	private List downLoadFiles(String datatype,CurrentUser user){
		
		Calendar c = Calendar.getInstance();
		List list = null;
		int year = c.get(Calendar.YEAR);
		try{
			// Lists the available exchange files for the current year and data type; a failure is
			// printed and null is returned.
			list = ((DataExchangeManager)PlatformTools.getDataExchangeManager()).getDownloadFileList("000000031",
					"EXCHANGE_PASSWORD_PLACEHOLDER",
					year,
					"000000031",
					datatype,
					0);
		}
		catch(Exception e1){
			e1.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 对支付单的明细进行预算单位，问银行，预算部门信息补充。
	 * @param list
	 */
	private void modifyDetail(List list){
		// Accredit vouchers missing bank or account data get them from the unit's payment
		// accounts; other vouchers are left unchanged.
		String accreditStr = payConfigure.getAccreditPKCode();
		String strStar []=  new String[] { "*" } ;
		for(int i=0;i<list.size();i++){
			PlanVoucherDTO planVoucherDto = (PlanVoucherDTO) list.get(i);
			// A missing unit code stops the import, since the account lookup below is keyed on it.
			if(planVoucherDto.getEn_code()==null){
				throw new PlanException("数据"+planVoucherDto.toString()+"缺少预算单位数据，请与系统管理员联系。");
			}
			
			String char_code = "";
			String char_name = "";
			char_code = planVoucherDto.getEn_code();
			char_name = planVoucherDto.getEn_name();
			//如果银行数据有缺损，则从分关系表中取得银行，账户等数据。不需要取得预算部门数据。
			if(planVoucherDto.getBap_id()==null||planVoucherDto.getPb_id()==null||planVoucherDto.getBap_id().length()<=0||planVoucherDto.getPb_id().length()<=0){
				//如果是授权支付的错误数据，则需要取得分关系表的数据。
				if(planVoucherDto.getPk_code()!=null&&planVoucherDto.getPk_code().startsWith(accreditStr)){
					List xmlList = null;
					String sql = " and owner_code='"+escapeSqlLiteral(char_code) +"'";
					try{
						xmlList= dictionary.findEleValues("bap", (FPaginationDTO) null, strStar, true, "",new HashMap(),sql );
					}catch(Exception e){
						throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
					}
					if(xmlList==null||xmlList.size()==0){
						throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
					}
					
					
					// The first account of type "12" that has both bank_id and chr_id supplies the
					// bank and account fields. For example accounts [type 11, type 12 with ids]
					// use the second; if no account qualifies by the last entry, the import fails
					// with the account-not-found message.
					for(int ip=0;ip<xmlList.size();ip++){
						XMLData datatm = (XMLData) xmlList.get(ip);
						//找到账户类型为12的账户就行。
						if(datatm.getSubObject("account_type").toString().equals("12")){
							if(datatm.getSubObject("bank_id")!=null&&datatm.getSubObject("chr_id")!=null){
								planVoucherDto.setPb_id(datatm.getSubObject("bank_id").toString());
								planVoucherDto.setPb_name(datatm.getSubObject("bank_name").toString());
								planVoucherDto.setPb_code(datatm.getSubObject("bank_code").toString());
								planVoucherDto.setBap_id(datatm.getSubObject("chr_id").toString());
								planVoucherDto.setBap_code(datatm.getSubObject("chr_code").toString());
								planVoucherDto.setBap_name(datatm.getSubObject("chr_name").toString());
								break;
							}
							else{
								if(ip==xmlList.size()-1){
									System.out.println(planVoucherDto.getVou_no());
									throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
								}
							}
						}
						else{
							if(ip==xmlList.size()-1){
								throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
							}
						}
					}
					
				}
			}
		}
	}
	
	
	/**
	 * 写入导出的时间、导出人并累加导出次数。
	 * @param dtoList
	 * @param user
	 */
	private void writeExportDate(List dtoList,CurrentUser user){
		// Stamps export_date and export_user and adds one to export_num on each item, for example
		// "2" becomes 3; reflection errors are printed and the remaining items are skipped.
		String format = "yyyy-MM-dd HH:mm:ss";
		Object dto;
		String uid = user.getUserId();
		SimpleDateFormat dateFormat =new SimpleDateFormat(format);
		String date = dateFormat.format(new Date());
		try{
			for(int i=0;i<dtoList.size();i++){
				dto = (Object)dtoList.get(i);
				BeanUtils.setProperty(dto,"export_date",date);
				BeanUtils.setProperty(dto,"export_user",uid);
				String num = BeanUtils.getProperty(dto,"export_num");
				int n = Integer.parseInt(num);
				n ++;
				BeanUtils.setProperty(dto,"export_num",new Integer(n));
			}
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 根据分控额度查询用款额度
	 * @param user
	 * @param map
	 * @param pageSet
	 * @param contoltype
	 */
	public List loadPlanBoundByCtrlType(CurrentUser user ,
			Map map,
			FPaginationDTO pageSet,
			String contoltype){
		List list = loadPlanBoundByCtrlTypeWithDto(user ,
				map,
				pageSet,
				contoltype);
		if(list==null)
			return new ArrayList();
		List xmlList = new ArrayList(list.size());
		for(int i=0;i<list.size();i++){
			FCtrlRecordDTO voucherDto = (FCtrlRecordDTO)list.get(i);
			try{
				//将对应的dto对象转换为xml格式,加入列表
				xmlList.add(voucherDto.toXMLData());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return xmlList;
	}
	
	/**
	 * Reads summarised records for a control type, filtered to the map's en_id and bap_id, the
	 * module's configured filter and a positive avi_money-use_money. The balance is read from the
	 * detail table, and a missing page defaults to page 1 with 10000 rows.
	 */
	public List loadPlanBoundByCtrlTypeWithDto(CurrentUser user ,
			Map map,
			FPaginationDTO pageSet,
			String contoltype){
		ConditionObj obj = new ConditionObj();
		// Both keys must be present in the map; a missing one fails at toString.
		obj.add("and","en_id","=",map.get("en_id").toString());
		obj.add("and","bap_id","=",map.get("bap_id").toString());
		WhereObject whereObj = plFuncConfigBusiness.getWhereObjWithCon(user.getModuleId(), obj, 0);
		String strFilter = whereObj.getSpecialSql();
		//假设还有用款额度在就可以分配
		
		strFilter = " (avi_money-use_money) > 0 "+strFilter;
		obj.addSqlCondition("and","en_id",strFilter);
		obj.setBalaceQueryByDetailtable(true);
		if(pageSet ==null){
			pageSet = new FPaginationDTO();
			pageSet.setCurrpage(1);
			pageSet.setTotalrows(10000);
			pageSet.setRows(10000);
			pageSet.setPagecount(10000);
		}
		List list ;
		try{
		list = voucher.getSumCtrlRecordsByAccount(contoltype,pageSet,obj);
		return list;
		}
		catch(Exception e){
			e.printStackTrace();
			throw new VoucherServiceException(e);
		}
	}
	/**
	 * 调整现有付款户的账务。
	 *  1.用款额度调整出去。
	 *  2.用款额度生成一张预算，调整入去。
	 *  3.重新设定付款户的值并停用原付款户。
	 * @param user
	 * @param map 需含 en_id、bap_id、bap_code
	 * @param pageSet
	 * @param controltype
	 * @param data 要调整入去的账户信息
	 * @param payAving
	 * @return
	 */
	public boolean modifyBapAccount(CurrentUser user ,
			Map map,
			FPaginationDTO pageSet,
			String controltype,
			XMLData data,
			List payAving){
		
		//重新取得保险户的用款额度
		List list = loadPlanBoundByCtrlTypeWithDto(user ,
				map,
				pageSet,controltype);
		// No remaining balance means there is nothing to move, which counts as success.
		if(list==null||list.size()==0)
			return true;
		List planList = new ArrayList();
		// The caller's user is changed here and later to bill type "263" and action "INPUT".
		user.setBilltype_code("265");
		for(int i=0;i<list.size();i++){
			FCtrlRecordDTO ctrlDto = (FCtrlRecordDTO) list.get(i);
			PlanVoucherDTO voucherDto = new PlanVoucherDTO();
			try{
				BeanUtils.copyProperties(voucherDto,ctrlDto);
				String avi = ctrlDto.getAvi_money();
				String use = ctrlDto.getUse_money();
				// The outgoing voucher's amount is use minus avi: avi_money 100 and use_money 30
				// give -70, recorded with pl_code "002".
				BigDecimal planmoney = new BigDecimal(use).subtract(new BigDecimal(avi)) ;
				voucherDto.setPlan_money(planmoney);
				voucherDto.setBilltype_code(user.getBilltype_code());
				voucherDto.setPl_code("002");
				String timeStr = PlatformTools.groupNo();
				voucherDto.setGroup_no(timeStr);
				voucherDto.setCtrllevel("0");
				planList.add(voucherDto);
			}catch(IllegalAccessException e){
				return false;
			}catch(InvocationTargetException e){
				return false;
			}
		}
		user.setActionType("INPUT");
		// The negative vouchers are inserted with numbers from bill-type numbering; a false result
		// stops before any audit.
		boolean b1 = this.insertPlanVoucher(planList,user,"002");
		if(!b1)//如果保存到用款额度预算分核表不成功。则不进行跳转。
			return false;
		//审核这批调整出去的数据
		FVoucherDTO fvoucherdto = new FVoucherDTO();
		try{
			for(int m=0;m<planList.size();m++){
				PlanVoucherDTO plan = (PlanVoucherDTO)planList.get(m);
				// All outgoing vouchers are marked ended and audited together as details of one
				// FVoucherDTO.
				plan.setIs_end(1);
			}
			fvoucherdto.setDetails(planList);
			fvoucherdto.setIs_end(1);
			fvoucherdto.setCtrllevel("0");
			
			voucher.audit(fvoucherdto);
		}catch(Exception e){
			throw new BaseException(e.getMessage());
		}
		//接下来，生成一笔入款单
		user.setBilltype_code("263");
		for(int n=0;n<planList.size();n++){
			PlanVoucherDTO planVoucher = (PlanVoucherDTO) planList.get(n);
			//金额取反
			BigDecimal planmoney = planVoucher.getPlan_money();
			// x - x - x equals -x, so -70 becomes 70 for the incoming voucher.
			planmoney = planmoney.subtract(planmoney).subtract(planmoney);
			planVoucher.setPlan_money(planmoney);
			planVoucher.setIs_end(0);
			planVoucher.setBap_id((String)data.getSubObject("chr_id"));
			planVoucher.setBap_code((String)data.getSubObject("chr_code"));
			planVoucher.setBap_name((String)data.getSubObject("chr_name"));
			planVoucher.setPb_code(data.get("bank_code").toString());
			planVoucher.setPb_id(data.get("bank_id").toString());
			planVoucher.setPb_name(data.get("bank_name").toString());
			// bac and ccid are cleared so getMatchedELECODE can assign a clearing account for the
			// new bank account.
			planVoucher.setBac_id(null);
			planVoucher.setBac_code(null);
			planVoucher.setBac_name(null);
			planVoucher.setCcid(null);
			planVoucher.setBilltype_code(user.getBilltype_code());
			planBaseBusiness.getMatchedELECODE(planVoucher,false);
			//此时获取bac_id与cb_id
			if(planVoucher.getBac_id()==null)
				throw new BaseException("清算帐户定值失败");
			// The clearing account found by getMatchedELECODE is looked up to get its bank code,
			// which then selects the clearing bank element.
			String sql = "and chr_id = '"+escapeSqlLiteral(planVoucher.getBac_id())+"'";
			List xlist = dictionary.findEleValues("bac", (FPaginationDTO) null, null, true, "",new HashMap(),sql );
			if(xlist==null||xlist.size()==0){
				throw new BaseException("定出的清算帐户不存在");
			}
			XMLData dataa = (XMLData) xlist.get(0);
			String bank_code = dataa.getSubObject("bank_code").toString();
			sql = "and chr_code = '"+escapeSqlLiteral(bank_code)+"'";
			List xlist2 = dictionary.findEleValues("cb", (FPaginationDTO) null, null, true, "",new HashMap(),sql );
			if(xlist2==null||xlist2.size()==0)
				throw new BaseException("没有找到清算银行的值");
			dataa = (XMLData) xlist2.get(0);
			//定义银行
			planVoucher.setCb_id(dataa.getSubObject("chr_id").toString());
			planVoucher.setCb_code(dataa.getSubObject("chr_code").toString());
			planVoucher.setCb_name(dataa.getSubObject("chr_name").toString());
		}
		//保存入款单
		boolean b2 = this.insertPlanVoucher1(planList,user,"001");
		if(!b2)
			return false;
		//步骤3重新定一下保险户的值
		boolean flag = this.modifyBapAccountAving(map, data);
		if(!flag)
			return false;
		//将保险户 disable 住
		try{
			Object [] obj  = new Object[] {(String)map.get("bap_code")};
			// The old account is disabled by its chr_code with a bound parameter.
			planVoucherDAO.doBySql("update ele_account set enabled = 0 where chr_code = ?", obj);
		}catch(Exception e){
			throw new ViewException(e.getMessage());
		}
		return true;
		
	}
	
	
	/**
	 * 查询指定额度下授权支付有效且未支付的支付金额合计，无数据时返回"0"
	 * @param fromctrlid
	 * @param en_code
	 * @return
	 */
	public String getPayAvingMoney(String fromctrlid,String en_code){
		Object[] obj = new Object[] {en_code,fromctrlid};
	    
	    // The accredit pk code comes from configuration and is placed in the SQL text; the unit
	    // code and control id are bound.
	    String accredit_pk = payConfigure.getAccPkCode();
		String sql = "select sum(a.pay_money) pay_money from  vw_pay_voucher a where a.pk_code = '"+accredit_pk+"' "+
					 " and a.is_valid = 1 and a.en_code = ? "+
					 " and a.pk_code = '"+accredit_pk+"' and a.is_valid = 1 and a.pay_date is null "+
					 "and a.fromctrlid = ?";
		
		List list = generalDAO.findBySql(sql, obj);
		// No row or a null sum both give "0", so callers always get a numeric string.
		if(list==null||list.size()==0)
			return "0";
		XMLData data = (XMLData) list.get(0);
		if(data.get("pay_money")==null)
			return "0";
		return data.get("pay_money").toString();
	}

	/**
	 * 将值中的单引号转义，用于拼入SQL字符串常量。
	 * @param value
	 * @return
	 */
	private static String escapeSqlLiteral(String value){
		// Unlike escapeQuotes, null stays null here, and concatenating it produces the text null.
		if(value==null)
			return null;
		return value.replaceAll("'", "''");
	}


	/**
	 * Re-points the unit's pending vouchers on the given account to the new account and bank,
	 * recomputes each voucher's ccid and rcid, copies them onto its workflow task rows, then
	 * updates the ledger and the plan voucher table.
	 */
	public boolean modifyBapAccountAving(Map map, XMLData data) {
		String en_code = (String) map.get("en_code");
		String bap_code = (String) map.get("bap_code");
		String pb_id = (String) data.getSubObject("bank_id");
		String pb_code = (String) data.getSubObject("bank_code");
		String pb_name = (String) data.getSubObject("bank_name");
		Object[] para = { en_code, bap_code };
		List dtoList = planVoucherDAO.loadAvingVoucher(para);
		if (dtoList != null && dtoList.size() > 0) {
			FVoucherDTO fvoucherdto = new FVoucherDTO();
			List newDtoList = new ArrayList();
			for (int i = 0; i < dtoList.size(); i++) {
				PlanVoucherDTO planVoucherDto = (PlanVoucherDTO) dtoList
						.get(i);
				planVoucherDto.setBap_code((String) data
						.getSubObject("chr_code"));
				planVoucherDto.setBap_id((String) data
						.getSubObject("chr_id"));
				planVoucherDto.setBap_name((String) data
						.getSubObject("chr_name"));
				planVoucherDto.setPb_id(pb_id);
				planVoucherDto.setPb_code(pb_code);
				planVoucherDto.setPb_name(pb_name);
				// The ccid is resolved against the COA of each voucher's own bill type.
				String bill_coa_id = getBillTypeService().getBillTypeByCode(
						planVoucherDto.getBilltype_code()).getCoa_id();
				try {
					String ccid = coa.getCCIDbyELEvalue(bill_coa_id,
							planVoucherDto.toXMLData().asXML("data"));
					planVoucherDto.setCcid(ccid);
					String rcid = dataRight.getRcid(planVoucherDto
							.toXMLData());
					planVoucherDto.setRcid(rcid);
					newDtoList.add(planVoucherDto);
					String entity_id = planVoucherDto.getId();
					// The workflow task tables carry their own ccid and rcid copies, so they are
					// updated with the new values here.
					this.modifyWorkflow(entity_id, ccid, rcid);
				} catch (Exception e) {
					e.printStackTrace();
					throw new ViewException(e.getMessage());
				}
			}
			try {
				fvoucherdto.setDetails(newDtoList);
				voucher.update(fvoucherdto);
				planVoucherDAO.batchUpdate(newDtoList);
			} catch (Exception e) {
				throw new ViewException(e.getMessage());
			}
		}

		return true;
	}

	private boolean modifyPayBapAving(XMLData data, List bapPayAving) {
		String bap_code = (String) data.getSubObject("chr_code");
		String bap_id = (String) data.getSubObject("chr_id");
		String bap_name = (String) data.getSubObject("chr_name");
		String pb_id = (String) data.getSubObject("bank_id");
		String pb_code = (String) data.getSubObject("bank_code");
		String pb_name = (String) data.getSubObject("bank_name");

		List newPayDtoList = new ArrayList();
		List newPayVoucherBillDtoList = new ArrayList();
		List payList = (List) bapPayAving.get(0);
		List payVoucherBillList = (List) bapPayAving.get(1);
		FVoucherDTO fvoucherdto = new FVoucherDTO();
		if (payList != null && payList.size() > 0) {
			int n = payList.size();
			for (int i = 0; i < n; i++) {
				PayVoucherDTO payVoucherDto = (PayVoucherDTO) payList.get(i);
				payVoucherDto.setBap_code(bap_code);
				payVoucherDto.setBap_id(bap_id);
				payVoucherDto.setBap_name(bap_name);
				payVoucherDto.setPb_id(pb_id);
				payVoucherDto.setPb_code(pb_code);
				payVoucherDto.setPb_name(pb_name);
				try {
					String bill_coa_id = getBillTypeService().getBillTypeByCode(
							"361").getCoa_id();
					String ccid = coa.getCCIDbyELEvalue(bill_coa_id,
							payVoucherDto.toXMLData().asXML("data"));
					payVoucherDto.setCcid(ccid);
					String rcid = dataRight.getRcid(payVoucherDto
							.toXMLData());
					payVoucherDto.setRcid(rcid);
					newPayDtoList.add(payVoucherDto);
					String payId = payVoucherDto.getId();
					this.modifyWorkflow(payId, ccid, rcid);
					int m = payVoucherBillList.size();
					for (int j = 0; j < m; j++) {
						PayVoucherBillDTO payVoucherBillDto = (PayVoucherBillDTO) payVoucherBillList
								.get(j);
						payVoucherBillDto.setBap_code(bap_code);
						payVoucherBillDto.setBap_id(bap_id);
						payVoucherBillDto.setBap_name(bap_name);
						payVoucherBillDto.setPb_id(pb_id);
						payVoucherBillDto.setPb_code(pb_code);
						payVoucherBillDto.setPb_name(pb_name);
						String id = payVoucherBillDto.getId();
						if (payVoucherDto.getVoucher_bill_id().equals(id)) {
							payVoucherBillDto.setCcid(payVoucherDto.getCcid());
							payVoucherBillDto.setRcid(payVoucherDto.getRcid());
							newPayVoucherBillDtoList.add(payVoucherBillDto);
							break;
						}
					}
				} catch (Exception e) {
					throw new ViewException(e.getMessage());
				}
			}
			try {
				fvoucherdto.setDetails(payList);
				voucher.update(fvoucherdto);
				payVoucherDAO.batchUpdate(newPayDtoList);
				payVoucherBillDAO.batchUpdate(newPayVoucherBillDtoList);
			} catch (Exception e) {
				throw new BaseException(e.getMessage());
			}
		}
		return true;
	}

	public List loadPayVoucherMinuss(String en_code) {
		// Returns what the DAO's loadAvingVoucher1 query yields for the unit code.
		return planVoucherDAO.loadAvingVoucher1(en_code);
	}

	/**
	 * Writes the new ccid and rcid to the current, completed and ended workflow task rows of one
	 * entity; a runtime failure is printed and rethrown as ViewException.
	 */
	public void modifyWorkflow(String entity_id, String ccid, String rcid) {
		try {
			Object[] obj = { ccid, rcid, entity_id };
			planVoucherDAO
					.doBySql(
							"update sys_wf_current_tasks set ccid = ?,rcid = ? where entity_id = ?",
							obj);
			planVoucherDAO
					.doBySql(
							"update sys_wf_complete_tasks set ccid = ?,rcid = ? where entity_id = ?",
							obj);
			planVoucherDAO
					.doBySql(
							"update sys_wf_end_tasks set ccid = ?,rcid = ? where entity_id = ?",
							obj);
		} catch (RuntimeException e) {
			e.printStackTrace();
			throw new ViewException(e.getMessage());
		}
	}

	/**
	 * Lists distinct hold3 values, descending, from vw_plan_voucher (workflow-restricted when
	 * isWorkFlow) or from vw_plan_voucher_interface, as "1#B1+2#B2+"; a null value becomes a
	 * space, as in "1# +".
	 */
	public String loadImportBillNo(CurrentUser user, String state,
			WhereObject where, boolean isWorkFlow) {
		String sql1 = "";
		String sqlWorkFlow = "";
		if (isWorkFlow) {
			where = figureLoadPlanVoucherSql(user, where, state);
			sqlWorkFlow = where.getSpecialSql();
			sql1 = "select hold3 from vw_plan_voucher display where 1=1 ";
		} else {
			sql1 = "select hold3 from vw_plan_voucher_interface display where 1=1 ";
		}
		String sql2 = " group by hold3 order by hold3 desc";
		where.setSpecialSql(sql1 + sqlWorkFlow + sql2);
		List list = planVoucherDAO.loadPlanGroupVoucherXml(where, null, null);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			String bill_no = (String) ((XMLData) list.get(i)).get("hold3");
			if (bill_no == null) {
				bill_no = " ";
			}
			buffer.append(i + 1 + "#" + bill_no + "+");
		}
		return buffer.toString();
	}

	/**
	 * Builds bills of the named type from the vouchers with the configured merge rule and runs
	 * them through the workflow; returns true when the workflow returns any bill.
	 */
	public boolean doCreateUniteBill(List planVoucherList, int doType,
			List uniteBillRule, CurrentUser user, String billType) {
		boolean result = false;
		if (planVoucherList != null && planVoucherList.size() > 0) {
			if (planVoucherList == null)
				throw new PlanException(user.getOperationName() +"环节程序运行错误，请联系管理员！");
			CreateBillParameter parameter = this.configCreateBillParam(
					billType, uniteBillRule, doType);
			List billList = planBaseBusiness.doCreateBillByDetail(
					planVoucherList, parameter, user);
			List list = planBaseBusiness.doWorkFlow(user, user
					.getOperationName(), billList, false, false);
			if (list.size() > 0)
				result = true;
		} else
			throw new PlanException(user.getOperationName() +"环节传入参数错误");
		return result;
	}

	/**
	 * Selects bill settings for "PlanAgentBill" or "PlanClearBill"; any other name leaves the bill
	 * COA, id field and objects unset. doType is passed on as the merge flag, and doType 0
	 * replaces the special fields with just "id".
	 */
	private CreateBillParameter configCreateBillParam(String billType,
			List uniteBillRule, int doType) {
		CreateBillParameter parameter = new CreateBillParameter();
		if (billType.equals("PlanAgentBill")) {
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setBillIDName("agent_bill_id");
			parameter.setBillPojoObject(new PlanAgentBill());
			parameter.setBillDtoObject(new PlanAgentBillDTO());
		} else if (billType.equals("PlanClearBill")) {
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setBillIDName("clear_bill_id");
			parameter.setBillPojoObject(new PlanClearBill());
			parameter.setBillDtoObject(new PlanClearBillDTO());
		}
		parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
		parameter.setDetailViewName("vw_plan_voucher");
		parameter.setDetailTablename("PLAN_VOUCHER");
		parameter.setDetailPojoObject(new PlanVoucher());
		parameter.setDetailDtoObject(new PlanVoucherDTO());

		parameter.addSumFileName("plan_money", "plan_money");
		/* 单评版特有字段* */
		String[] specialFields = { "set_month" };
		parameter.setSpecialFields(specialFields);
		/* 多评版特有字段， */
		parameter.addUpdateFields("ccid");
		parameter.setUniteBillFlag(doType);
		if (uniteBillRule != null)
			parameter.SetUniteBillRule(converstoCoaList(uniteBillRule));
		/* 分单模式下传入detail_id的记录到业务数据操作中* */
		if (doType == 0) {
			String[] sSpecialFields = new String[1];
			sSpecialFields[0] = "id";
			parameter.setSpecialFields(sSpecialFields);
		}
		return parameter;
	}

	/**
	 * 将前台传递的合并规则转换成COA要素列表
	 * 
	 * @param iListObject
	 * @return
	 */
	private List converstoCoaList(List iListObject) {
		// Maps each rule row to level_num, ele_code and ele_name (taken from disp_name), trimming
		// each value.
		List converList = new ArrayList();
		for (int i = 0; i < iListObject.size(); i++) {
			XMLData data = new XMLData();
			XMLData temp = (XMLData) iListObject.get(i);
			data.put("level_num", temp.get("level_num").toString().trim());
			data.put("ele_code", temp.get("ele_code").toString().trim());
			data.put("ele_name", temp.get("disp_name").toString().trim());
			converList.add(data);
		}
		return converList;
	}

	/*
	 * @see
	 * com.milatec.plan.ibs.IPlanNormalBusiness#insertSparePlanVoucher(java.
	 * util.List, com.milatec.plan.common.bean.CurrentUser, java.lang.String)
	 */
	public boolean insertSparePlanVoucher(List newPlanVoucher, CurrentUser user,
			String pl_code) {
		String coa_id = null;
		/** 单位的各项金额* */
		Map data = null;
		List newVoucherList = new ArrayList();
		if (newPlanVoucher == null)
			return false;
		try {
			int n = newPlanVoucher.size();
			for (int i = 0; i < n; i++) {
				PlanVoucherDTO planVoucherDTO = (PlanVoucherDTO) newPlanVoucher
						.get(i);
				/* 取出单位预备用金开始值与额度* */
				data = loadEnSpareMoney(planVoucherDTO.getEn_id());

				String billTypeCode = user.getBilltype_code();
				if (billTypeCode == null || billTypeCode.length() <= 0)
					throw new PlanException("未能取得交易凭证编码。");
				coa_id = billTypeService.getBillTypeByCode(billTypeCode)
						.getCoa_id();
				planVoucherDTO.setCoa_id(coa_id);
				// 务必设置主键
				String entityid = PayIDGenerator.generate();
				String now =  DateHandler.getDateFromNow(0);
				planVoucherDTO.setId(entityid);
				planVoucherDTO.setCreate_user(user.getUserId());
				planVoucherDTO.setRg_code(user.getRg_code());
				planVoucherDTO.setCreate_date(now);
				planVoucherDTO.setBal_version(1);// 新增加的做为版本1处理
				/* 单位预备用金计划编码* */
				planVoucherDTO.setPl_code(pl_code);
				// 设置凭证编号
				if (billTypeCode.equalsIgnoreCase(""))
					
					throw new PlanException(user.getOperationName() +"功能未能取得交易凭证编码");
				String vou_no = this.getCurrentTimeStr();
				planVoucherDTO.setVoucher_no(vou_no);
				planVoucherDTO.setBilltype_code(billTypeCode);
				// 设置年度与月份
				planVoucherDTO.setSet_year(user.getSetYear());
				planVoucherDTO.setSet_month(DateHandler.getCurrentMonth());
				// 设置是否结束字段
				planVoucherDTO.setIs_end(1);
				/* 务必清空以下字段* */
				planVoucherDTO.setBs_id(null);
				planVoucherDTO.setPf_id(null);
				planVoucherDTO.setPk_id(null);
				planVoucherDTO.setBac_id(null);
				planVoucherDTO.setCb_id(null);
				// 处理各种数据权限，注意一下，需要将上面几项置空，不然就非配不好了。
				planVoucherDTO = (PlanVoucherDTO) planBaseBusiness
						.getMatchedELECODE(planVoucherDTO, false);
				newVoucherList.add(planVoucherDTO);
				/* 各种非空判断* */
				if (planVoucherDTO.getBs_id() == null)
					throw new PlanException(
							"请检查备用金启用功能应用的交易凭证"
									+ billTypeCode
									+ "的定值设置。需要挂接功能分类的定值。");
				if (planVoucherDTO.getPf_id() == null)
					throw new PlanException(
							"请检查备用金启用功能应用的交易凭证"
									+ billTypeCode
									+ "的定值设置。需要挂接支付管理类型的定值。");
				if (planVoucherDTO.getPk_id() == null)
					throw new PlanException(
							"请检查备用金启用功能应用的交易凭证"
									+ billTypeCode
									+ "的定值设置。需要挂接支付方式的定值。");
				if (planVoucherDTO.getBac_id() == null)
					throw new PlanException(
							"请检查备用金启用功能应用的交易凭证"
									+ billTypeCode
									+ "的定值设置。需要挂接清算账户的定值。");
				/* 取得支付帐号与银行信息 */
				String sql = "and chr_id = '" + planVoucherDTO.getBac_id()
						+ "'";
				List xlist = dictionary.findEleValues("bac",
						(FPaginationDTO) null, null, true, "",
						new HashMap(), sql);
				if (xlist == null || xlist.size() == 0)
					throw new PlanException(
							"请检查备用金启用功能应用的交易凭证"
									+ billTypeCode
									+ "的定值设置。定到了一个不存在的清算账户。");
				// The first matching clearing account supplies the bank id.
				XMLData bankAccount = (XMLData) xlist.get(0);
				if (bankAccount.getSubObject("bank_id") == null
						|| bankAccount.getSubObject("bank_id").toString()
								.length() == 0)
					throw new PlanException(
							"请检查备用金启用功能应用的交易凭证"
									+ billTypeCode
									+ "的定值设置。定到了一个没有银行信息的清算账户。");
				String bank_id = (String) bankAccount.getSubObject("bank_id")
						.toString();
				planVoucherDTO.setCb_id(bank_id);

				// 判断备用金额度是否够下发
				String id = planVoucherDTO.getEn_id();
				// reserve_start is the amount already issued; with 100 issued, a 50 voucher and
				// reserve_amt 120, 150 exceeds the limit and is refused, while reserve_amt 200
				// would store 150.
				double useMoney = new Double((String) data.get("reserve_start")).doubleValue();
				double reserve_start = useMoney + planVoucherDTO.getPlan_money().doubleValue();
				double canUseMoney = new Double((String) data.get("reserve_amt"))
						.doubleValue();
				// 如果可以下发预备用金，就扣除相应的额度
				if (canUseMoney < reserve_start)
					throw new PlatformException("备用金额度不足");
				else {
					sql = "update ele_enterprise set reserve_start = ?  where chr_id = ?";
					Object[] params = { new Double(reserve_start), id };
					/* 更新单位表的预备用金开始值 */
					planVoucherDAO.doBySql(sql, params);
				}
			}
		} catch (CoaException coa) {
			throw coa;
		} catch (DataRightException dataRightException) {
			throw dataRightException;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		try {
			planBaseBusiness
					.doWorkFlow(user, user.getOperationName(), newVoucherList, true, true);
			planVoucherDAO.batchInsert(newVoucherList);
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return true;
	}

	 /**
	  * Formats the current time as yyyyMMddHHmmssSSS.
	  */
	 private String getCurrentTimeStr(){
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			return sdf.format(date);
	 }


    /**
     * 查询备用金（备用金预算凭证）
     */
    public List loadSparePlanVoucher(WhereObject where, CurrentUser user,
                                     String state, FPaginationDTO pageSet) {
        try {

            // 构建控制条件SQL
            ConditionObj obj = new ConditionObj();
            // Flag 1 is passed here, where the balance loaders pass 0.
            String strFilter = plFuncConfigBusiness.getWhereObjWithCon(
                    user.getModuleId(), obj, 1)
                    .getSpecialSql();
            // 构建动态SQL
            if (strFilter != null && !"".equals(strFilter))
                strFilter = new StringBuffer().append(" ").append(strFilter)
                        .toString();
            String strSpecialSQL = new StringBuffer().append(
                    where.getSpecialSql()).append(strFilter).toString();
            
            // Element conditions from the sys.gl.plussql bean are rewritten from alias c to
            // display so they match the view alias in the final query.
            PlusSql plusSql = (PlusSql) SessionUtil.getServerBean("sys.gl.plussql");
    		String strCon = plusSql.getEleConditionSql(null, obj);
    		if (strCon != null && !"".equals(strCon)) {
    			strCon = strCon.replaceAll("c\\.", "display.");
    		}
            
            strSpecialSQL = new StringBuffer().append(strSpecialSQL).append(strCon).toString();
            where.setSpecialSql(strSpecialSQL);

            where = figureLoadPlanVoucherSql(user, where, state);

            // Any failure is printed and null is returned instead of raising.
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
           List checkList = generalDAO.findBySql("select reserve_start from ele_enterprise where chr_id = '"+escapeQuotes(dto.getEn_id())+"'");
            if(checkList == null || checkList.size() == 0){
                throw new PlanException("没有在要素表中查找到预算单位信息，问题数据为："+dto.toString());
            }
            //如果存在要素，检查备用金启用金额
            String reserveStart = (String)((XMLData)checkList.get(0)).getSubObject("reserve_start");
            if(reserveStart == null || reserveStart.equals("null")){
                throw new PlanException("没有查到预算单位的备用金启用金额。");
            }
            // compareTo returning -1 means reserve_start is smaller than the amount being
            // returned.
            if(new BigDecimal(reserveStart).compareTo(dto.getPlan_money()) == -1){
                throw new PlanException("查到预算单位的备用金启用金额小于当前删除的备用金金额，问题数据为："+dto.toString());
            }
            //恢复备用金额度
            String sql = "update ele_enterprise set reserve_start = reserve_start -" +dto.getPlan_money()+"  where chr_id = '"+escapeQuotes(dto.getEn_id())+"'";
            int recoverNum = generalDAO.executeBySql(sql);
            // Zero updated rows means the unit row was not found by the update.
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
        return null;
    }

    // 通过这个方法得到回单签收明细情况
    public List loadPlanVoucherReceiptDetail(WhereObject where, FPaginationDTO pageSet, String curState,
                                             String dataType) {
        List result = null;
        // 添加类型范围
        where.and("data_type", "=", new StringBuffer().append("'").append(escapeQuotes(dataType)).append("'").toString());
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
            throw new PlatformException(e);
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

                // Details come from the XML's "details" list or, when absent, from
                // plan_voucher_interface matched on data_type and agenten_bill_id.
                if (voucherInterfdetailist == null
                        || voucherInterfdetailist.size() == 0) {
                    // 收集接口明细占据对象
                    where = null;
                    where = new WhereObject();
                    String sql = "";
                    where.and("data_type", "=", new StringBuffer("'").append(escapeQuotes(interfaceXML.get("data_type")))
                            .append("'").toString());
                    where.and("agenten_bill_id", "=",
                            new StringBuffer().append("'").append(escapeQuotes(interfaceXML.get("id"))).append("'").toString());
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

                        // Zero or several matching vouchers both stop the registration with the
                        // voucher number in the message.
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
                        // A voucher already linked to an agenten bill stops the registration, so
                        // one voucher cannot be linked to two receipt bills.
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
                    // For example details of 30 and 70 match a bill of 100; a bill of 99 is
                    // refused.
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
            // Bills are inserted first, then each bill's linked vouchers are updated.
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

    /**
     * Gives the receipt bill a new id, the bus bill type and its COA, a ccid, an rcid, creator,
     * date and is_valid 1. Any failure, including the COA and data-right errors raised inside,
     * makes it return false.
     */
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

    /**
     * Builds "delete ... where 1=0 or id = 'a' or id = 'b'" and the matching detail delete by
     * agenten_bill_id; an empty list deletes nothing because 1=0 is false.
     */
    private void deleteReceiptFromInterface(List receiptList) {
        int billistSize = receiptList.size();
        StringBuffer sqlBill = new StringBuffer();
        StringBuffer sqlDetail = new StringBuffer();
        sqlBill.append("delete from plan_bill_interface where 1=0 ");
        sqlDetail.append("delete from plan_voucher_interface where 1=0 ");
        for (int i = 0; i < billistSize; i++) {

            XMLData interfaceXML = (XMLData) receiptList.get(i);
            sqlBill.append(" or id = '").append(escapeQuotes(interfaceXML.get("id")))
                    .append("' ");
            sqlDetail.append(" or  agenten_bill_id = '").append(
                    escapeQuotes(interfaceXML.get("id"))).append("' ");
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

    /**
     * Counts valid agenten bills within the user's data rights, matching loadPlanAgentenBills.
     */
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


    /**
     * After the check step, copies each gov bill into a new checked bill with a fresh id, points
     * the gov bill's vouchers at it through checked_bill_id, and saves checked bills, gov bills
     * and vouchers.
     */
    public boolean doCheckGovBillVoucher1(List govBillList, CurrentUser user) {
        if (doCheckBillVoucher(govBillList, user, "gov_bill_id")) {
            List checkedBillList = new ArrayList();
            List allPlanVoucher = new ArrayList();
            for (int i = 0; i < govBillList.size(); i++) {
                PlanGovBillDTO govBillDTO = (PlanGovBillDTO) govBillList.get(i);
                PlanCheckedBillDTO checkedBillDTO = new PlanCheckedBillDTO();
                try {
                    // Copy failures are printed and the checked bill keeps whatever was copied
                    // before the failure.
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

    /**
     * Lists plan_gov_sz_trans rows for one flag within the user's data rights. With pageSet it
     * wraps the query in rownum paging; for page 2 of 20 rows it keeps rownum 21 to 40. Without
     * pageSet it returns every row, and without a where object it applies no filter.
     */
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
                throw new PlatformException(e);
            }
        }
        StringBuffer finalSql = new StringBuffer("select * from (select row_.*, rownum rownum_ from (");
        finalSql.append(sqlBuf);

        int currentPage = 1;
        if (pageSet != null) {
            // A current page of 0 is treated as page 1.
            currentPage = pageSet.getCurrpage() == 0 ? 1 : pageSet.getCurrpage();
        } else {
            return generalDAO.findBySql(sqlBuf.toString());
        }
        finalSql.append(new StringBuffer().append(") row_ where rownum <= ").append(currentPage * pageSet.getPagecount()).append(") where rownum_ > ").append(((currentPage - 1) * pageSet.getPagecount())).toString());
        return generalDAO.findBySql(finalSql.toString());
    }

    /**
     * Counts the same rows as loadPlanGovTrans; a missing, empty or "null" result is counted as 0.
     */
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
                throw new PlatformException(e);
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

        // The id is set before the insert so the same value can be written into plan_gov_sz_trans
        // afterwards.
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
            // Each id is quoted and followed by a comma; for ids a and b the lists read 'a','b'
            // once the trailing comma is cut.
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
                // Any linked voucher already on a checked bill stops the whole cancellation before
                // anything is deleted.
                if (dto.getChecked_bill_id() == null || dto.getChecked_bill_id().length() == 0) { //if not checked bill ,do remove it
                    toDeleteList.add(dto);
                } else {
                    throw new PlanException("已勾对信息对应的计划数据已经批复，撤销勾对失败！");
                }
            }
            if (toDeleteList.size() != 0) {
                try {
                    // Vouchers are removed from the ledger first and then from the plan table; the
                    // transfer rows go back to flag 1.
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

            // Each key adds a column; the value is '' when absent, a quoted escaped string for
            // String values, and the raw value otherwise. For example voucher_no V'1 becomes
            // 'V''1'.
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
            // deleteCharAt removes the trailing comma left by the loop from both the column and
            // the value lists.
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

    /**
     * Updates the first element's row by id: the three amounts go through numberLiteral, and every
     * other listed key is written as a quoted string, with a missing value written as the text
     * null.
     */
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
            // The last character is the comma after the final quoted value, removed before " where
            // id =".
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
        // Deletes transfer rows by voucher_no; an empty list returns false.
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

    /**
     * Doubles single quotes for use inside an SQL literal; null becomes the text "null".
     */
    private static String escapeQuotes(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the value's text once it parses as a decimal number; null, empty and "null" are
     * returned as they are, and anything else raises PlanException with the bad text.
     */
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


	/**
	 * Finds summarised balances a transfer row can be funded from: matching unit, mk, bs and mb
	 * codes when given, bi_code exclusions, gb_code 1, the current month, and avi_money and
	 * remaining balance at least final_money. A missing page defaults to page 1 with 10000 rows.
	 */
	public PageListBean loadPLGovTransBudget(CurrentUser user,
			WhereObject where, FPaginationDTO page, XMLData data) {
		List list = null;
		PageListBean bean = new PageListBean();
		StringBuffer sqlBuf = new StringBuffer();
		if (page == null) {
			page = new FPaginationDTO();
			page.setCurrpage(1);
			page.setPagecount(10000);
		}
		ConditionObj obj = (ConditionObj) where.getObject();
		where.setAlias("");

		if (obj == null) {
			obj = new ConditionObj();
		}

		sqlBuf.append(" 1=1 ");
		if (data != null) {
			if (data.get("target_en") != null) {
				// The unit filter is added when target_en is present, and it filters on the row's
				// en_code value.
				obj.add("and", "en_code", "=", data.get("en_code").toString());
			}

			if (data.get("mk_code") != null) {
				obj.add("and", "mk_code", "=", data.get("mk_code").toString());
			}

			if (data.get("bs_code") != null) {
				obj.add("and", "bs_code", "=", data.get("bs_code").toString());
			}

			if (data.get("mb_code") != null) {
				obj.add("and", "mb_code", "=", data.get("mb_code").toString());
			}

			if (data.get("final_money") != null) {
				sqlBuf.append(" and avi_money>=");
				sqlBuf.append(toSqlNumber(data.get("final_money")));
			}
		}

		obj.add("and", "bi_code", "not like", "001001001%");
		obj.add("and", "bi_code", "<>", "001001003");
		obj.add("and", "gb_code", "=", "1");

		// final_money goes through toSqlNumber, so 1e3 is written as 1000 and a non-numeric value
		// fails before the query runs.
		sqlBuf.append(new StringBuffer().append(
				" and avi_money-use_money-minus_money>=").append(
				toSqlNumber(data.getSubObject("final_money"))).toString());
		try {
			obj.add("and", "set_month", "=", String.valueOf(DateHandler
					.getCurrentMonth()));
			String str = where.getSpecialSql();
			if (str != null && !"".equals(str)) {
				obj.addSqlCondition(str);
			}
			String strFilter = plFuncConfigBusiness.getWhereObjWithCon(user
					.getModuleId(), obj, 0).getSpecialSql();

			if (strFilter != null && !"".equals(strFilter)) {
				strFilter = new StringBuffer().append(" ").append(strFilter)
						.toString();
			}

			sqlBuf.append(strFilter);
			obj.addSqlCondition("and", "en_id", sqlBuf.toString());

			list = voucher.findSumCtrlRecords(user.getBilltype_code(), page,
					obj);

			bean.setDataList(list);
			bean.setTotalrows(page.getTotalrows());

			return bean;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e.getMessage(), e);
		}
	}

	/**
	 * Renders a number as plain decimal text, for example " 12.50 " gives 12.50 and 1E+3 gives
	 * 1000; null gives the text null.
	 */
	private static String toSqlNumber(Object value) {
		if (value == null) {
			return String.valueOf(value);
		}
		return new BigDecimal(value.toString().trim()).toPlainString();
	}

	public IPayVoucherBillDAO getPayVoucherBillDAO() {
		return payVoucherBillDAO;
	}

	public void setPayVoucherBillDAO(IPayVoucherBillDAO payVoucherBillDAO) {
		this.payVoucherBillDAO = payVoucherBillDAO;
	}

	/**
	 * Stamps export fields on clear bills and saves them.
	 */
	public boolean updateExportDate(CurrentUser user, List list) {
		writeExportDate(list, user);
		planClearBillDAO.batchUpdate(list);
		return true;
	}

	/**
	 * Adds en_code ordering and a non-zero remaining balance condition, then loads through
	 * loadBoundByCtrlType.
	 */
	public PageListBean loadBudgetBoundByCtrlType(CurrentUser user,
			WhereObject map, FPaginationDTO pageSet, String ctrlType) {
		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		obj.addOrder(true, "en_code");
		obj.addSqlCondition("and", "en_id", " (avi_money-use_money-minus_money) <> 0 ");

		map.setObject(obj);
		return loadBoundByCtrlType(user, map, pageSet, ctrlType);
	}

	/**
	 * Same as loadBudgetBoundByCtrlType but keeps zero balances.
	 */
	public PageListBean loadBudgetBoundByCtrlTypeWithZero(CurrentUser user,
			WhereObject map, FPaginationDTO pageSet, String ctrlType) {
		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		obj.addOrder(true, "en_code");
		obj.addSqlCondition("and", "en_id", " (avi_money-use_money-minus_money) >= 0 ");

		map.setObject(obj);
		return loadBoundByCtrlType(user, map, pageSet, ctrlType);
	}

	/**
	 * Loads summarised records for a control type with the map's special SQL and the module
	 * filter; the filter is attached, prefixed by " 1=1 ", only when it is non-empty.
	 */
	public PageListBean loadBoundByCtrlType(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet, String ctrlType) {
		if (pageSet == null) {
			pageSet = new FPaginationDTO();
		}

		PageListBean bean = new PageListBean();
		map.setAlias("");

		List list = null;
		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		try {
			String str = map.getSpecialSql();
			if (str != null && !"".equals(str)) {
				obj.addSqlCondition(str);
			}
			String strFilter = plFuncConfigBusiness.getWhereObjWithCon(user
					.getModuleId(), obj, 0).getSpecialSql();
			if (strFilter != null && !"".equals(strFilter)) {
				strFilter = new StringBuffer().append(" 1=1 ").append(
						strFilter).toString();

				obj.addSqlCondition("and", "en_id", strFilter);
			}

			list = voucher.getSumCtrlRecordsByAccount(ctrlType, pageSet, obj);

			bean.setDataList(list);
			bean.setTotalrows(pageSet.getTotalrows());

			return bean;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
	}

	/**
	 * Saves agent bills received through exchange: attaches each bill's interface details
	 * (is_convert -3), checks bill number, voucher numbers, ids and non-zero amounts, and requires
	 * the detail total to equal the bill amount. Bills then go through an "INPUT" and a "NEXT"
	 * workflow step, bills and details are inserted, and the interface rows are deleted.
	 */
	public boolean doSaveAgentBill(CurrentUser user, List planAgentBillList) {
		int billSize = planAgentBillList.size();
		int detailListSize = 0;
		List voubillistCatch = new ArrayList();
		try {
			getPlanVoucherInterfaceByBillExchange(user, planAgentBillList,
					"agent_bill_id");
			for (int i = 0; i < billSize; i++) {
				PlanAgentBillDTO planAgentBilldto = new PlanAgentBillDTO();
				planAgentBilldto = (PlanAgentBillDTO) planAgentBillList.get(i);

				String bill_No = planAgentBilldto.getBill_no() == null ? ""
						: planAgentBilldto.getBill_no().trim();
				if (bill_No.equals("")) {
					throw new PlanException("授权额度到账通知单单号为空，操作失败！");
				}

				BigDecimal agent_Bill_Money = planAgentBilldto.getPlan_money();
				BigDecimal plan_Voucher_Money = new BigDecimal("0");

				List vouIntfdetailist = planAgentBilldto.getDetails();
				detailListSize = vouIntfdetailist.size();
				if (detailListSize <= 0) {
					throw new PlanException("数据不合法，没有对应明细");
				}

				if (!createAgentBillExchange(planAgentBilldto, user)) {
					throw new PlanException("生成异常，创建额度到账通知单失败！");
				}
				List voudetailistCatch = new ArrayList();
				for (int j = 0; j < detailListSize; j++) {
					PlanVoucherDTO intfVoudto = new PlanVoucherDTO();
					intfVoudto = (PlanVoucherDTO) vouIntfdetailist.get(j);

					String mVoucher_No = intfVoudto.getVoucher_no() == null ? ""
							: intfVoudto.getVoucher_no().trim();
					if (mVoucher_No.equals("")) {
						throw new PlanException(new StringBuffer().append(
								"额度到账通知单单号为[").append(
								planAgentBilldto.getBill_no()).append(
								"]的明细号为空，操作失败！").toString());
					}

					String mAgent_Bill_id = intfVoudto.getAgent_bill_id() == null ? ""
							: intfVoudto.getAgent_bill_id();
					if (mAgent_Bill_id.equals("")) {
						throw new PlanException(new StringBuffer().append(
								"明细号为").append(intfVoudto.getVoucher_no())
								.append("的额度到账通知单id值为空，操作失败！").toString());
					}

					if (intfVoudto.getPlan_money() == null
							|| intfVoudto.getPlan_money().doubleValue() == 0) {
						throw new PlanException(new StringBuffer().append(
								"明细号为").append(intfVoudto.getVoucher_no())
								.append("的计划金额为空，操作失败！").toString());
					}

					String mPlan_Voucher_id = intfVoudto.getId() == null ? ""
							: intfVoudto.getId();
					if (mPlan_Voucher_id.equals("")) {
						throw new PlanException(new StringBuffer().append(
								"明细号为").append(intfVoudto.getVoucher_no())
								.append("的计划明细id号为空，操作失败！").toString());
					}

					// For example details of 40 and 60 match a bill of 100, and a bill of 90 is
					// refused.
					plan_Voucher_Money = plan_Voucher_Money.add(intfVoudto
							.getPlan_money());

					intfVoudto.setBilltype_code(user.getBilltype_code());
					voudetailistCatch.add(intfVoudto);
				}
				if (agent_Bill_Money.compareTo(plan_Voucher_Money) != 0) {
					throw new PlanException(new StringBuffer().append("单号为[")
							.append(planAgentBilldto.getBill_no()).append(
									"]的额度到账通知单单据和明细金额不相等，操作失败！")
							.toString());
				}
				planAgentBilldto.setDetails(voudetailistCatch);
				voubillistCatch.add(planAgentBilldto);
			}

			// The user's action is changed for the two steps and remains "NEXT" afterwards.
			user.setActionType("INPUT");
			List tmpList = planBaseBusiness.doWorkFlow(user, "",
					voubillistCatch, true, true);
			user.setActionType("NEXT");
			tmpList = planBaseBusiness.doWorkFlow(user, "", tmpList, false,
					false);

			planAgentBillDAO.batchInsert(tmpList);

			detailListSize = tmpList.size();
			for (int i = 0; i < detailListSize; i++) {
				List voudetailistCatch = ((PlanAgentBillDTO) tmpList.get(i))
						.getDetails();
				planVoucherDAO.batchInsert(voudetailistCatch);
			}
			deleteAgentFromInterface(planAgentBillList);

			return true;
		} catch (Exception e) {
			throw new PlanException(e.getMessage());
		}
	}

	/**
	 * Replaces each bill's details with PlanVoucherDTO copies of its interface rows with
	 * is_convert -3 and returns them; a bill with none raises PlanException.
	 */
	private List getPlanVoucherInterfaceByBillExchange(CurrentUser user,
			List billList, String billIdName) {
		List detailList = new ArrayList();
		if (billList != null && billList.size() > 0) {
			String billID = "";
			for (int i = 0; i < billList.size(); i++) {
				try {
					billID = BeanUtils.getProperty(billList.get(i), "id");
				} catch (Exception e) {
					throw new PlatformException(e);
				}
				FVoucherDTO dto = (FVoucherDTO) billList.get(i);
				List tempDetail = null;
				WhereObject where = new WhereObject();
				where.and(billIdName, "=", new StringBuffer().append("'")
						.append(escapeQuotes(billID)).append("'").toString());
				where.and("is_convert", "=", "-3");
				where.setSpecialSql(where.toString());
				List list = new ArrayList();
				tempDetail = planVoucherInterfaceDAO.loadPlanVoucherInterfaceDTO(
						where, null, null);
				try {
					for (int j = 0; j < tempDetail.size(); j++) {
						PlanVoucherDTO obj = new PlanVoucherDTO();
						BeanUtils.copyProperties(obj, tempDetail.get(j));
						list.add(obj);
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				if (tempDetail == null || tempDetail.size() <= 0)
					throw new PlanException(new StringBuffer().append(billID)
							.append("没有找到对应的明细！").toString());
				dto.setDetails(list);
				detailList.addAll(list);
			}
			return detailList;
		}
		throw new PlanException(new StringBuffer().append(
				user.getOperationName()).append("传入的数据集错误！").toString());
	}

	/**
	 * 无CCID
	 */
	public int loadPlanBillInterfaceCount2(CurrentUser user, WhereObject map,
			String dataType) {
		try {
			// Counts interface bills with the data type filter and the data-right clause without
			// CCID.
			WhereObject sql = this.figurePlanVoucherReceipBillSql(user, map,
					dataType);
			sql.setSpecialSql(new StringBuffer().append(sql.getSpecialSql())
					.append(
							dataRight.getSqlBusiRightNoCCID(user.getUserId(),
									user.getRoleId(), sql.getAlias())).toString());
			return planBillInterfaceDAO.loadPlanBillInterfaceCount(sql);
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlatformException(e);
		}
	}

	private boolean createAgentBill(PlanAgentBillDTO planAgentbilldto,
			CurrentUser user) {
		try {
			String billID = PayIDGenerator.generate();
			String now = DateHandler.getDateFromNow(0);
			planAgentbilldto.setBilltype_code(user.getBusbilltype_code());

			planAgentbilldto.setCoa_id(billTypeService.getBillTypeByCode(
					user.getBusbilltype_code()).getCoa_id());

			String ccid = "";
			String rcid = "";
			try {
				String xml = planAgentbilldto.toXMLData().asXML("data");
				ccid = coa.getCCIDbyELEvalue(planAgentbilldto.getCoa_id(), xml);
			} catch (Exception e) {
				throw new CoaException("无法获得CCID");
			}
			try {
				rcid = dataRight.getRcid(planAgentbilldto.toXMLData());
			} catch (Exception e) {
				throw new DataRightException("无法获取对应的RCID");
			}

			planAgentbilldto.setId(billID);
			planAgentbilldto.setCcid(ccid);
			planAgentbilldto.setRcid(rcid);
			planAgentbilldto.setCreate_user(user.getUserId());
			planAgentbilldto.setCreate_date(now);
			planAgentbilldto.setBilltype_code(user.getBusbilltype_code());
			planAgentbilldto.setIs_valid(1);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets bill type, COA, ccid, rcid, creator, date and is_valid 1 on an exchange bill while
	 * keeping its existing id; any failure returns false.
	 */
	private boolean createAgentBillExchange(PlanAgentBillDTO planAgentbilldto,
			CurrentUser user) {
		try {
			String now = DateHandler.getDateFromNow(0);
			planAgentbilldto.setBilltype_code(user.getBusbilltype_code());

			planAgentbilldto.setCoa_id(billTypeService.getBillTypeByCode(
					user.getBusbilltype_code()).getCoa_id());

			String ccid = "";
			String rcid = "";
			try {
				String xml = planAgentbilldto.toXMLData().asXML("data");
				ccid = coa.getCCIDbyELEvalue(planAgentbilldto.getCoa_id(), xml);
			} catch (Exception e) {
				throw new CoaException("无法获得CCID");
			}
			try {
				rcid = dataRight.getRcid(planAgentbilldto.toXMLData());
			} catch (Exception e) {
				throw new DataRightException("无法获取对应的RCID");
			}

			planAgentbilldto.setCcid(ccid);
			planAgentbilldto.setRcid(rcid);
			planAgentbilldto.setCreate_user(user.getUserId());
			planAgentbilldto.setCreate_date(now);
			planAgentbilldto.setBilltype_code(user.getBusbilltype_code());
			planAgentbilldto.setIs_valid(1);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Builds "where 1=0 or id = '...'" deletes for the bill and detail interface rows of the given
	 * agent bills; an empty list deletes nothing.
	 */
	private void deleteAgentFromInterface(List agentBillList) {
		int billistSize = agentBillList.size();
		StringBuffer sqlBill = new StringBuffer();
		StringBuffer sqlDetail = new StringBuffer();
		PlanAgentBillDTO planAgentBilldto;
		sqlBill.append("delete from plan_bill_interface where 1=0 ");
		sqlDetail.append("delete from plan_voucher_interface where 1=0 ");

		for (int i = 0; i < billistSize; i++) {
			planAgentBilldto = (PlanAgentBillDTO) agentBillList.get(i);
			sqlBill.append(" or id = '");
			sqlBill.append(escapeQuotes(planAgentBilldto.getId()));
			sqlBill.append("' ");

			sqlDetail.append(" or  agent_bill_id = '");
			sqlDetail.append(escapeQuotes(planAgentBilldto.getId()));
			sqlDetail.append("' ");
		}
		generalDAO.executeBySql(sqlBill.toString());
		generalDAO.executeBySql(sqlDetail.toString());
	}

	/**
	 * True when executeBySql reports more than zero for a gp_barn query that finds the same
	 * project number under a different name.
	 */
	private boolean existsPro_noPLGovTrans(XMLData PLGovData) {
		StringBuffer bufSql = new StringBuffer(5000);
		String proName = "";
		String proNO = "";
		int rowsEle;
		try {
			if (PLGovData != null) {
				proName = PLGovData.get("project_name").toString();
				proNO = PLGovData.get("project_no").toString();
			}
			bufSql.append("select 1 ");

			// quotes are doubled so the values stay inside their SQL literals
			bufSql.append(" from gp_barn gp where gp.barn_name <> '");
			bufSql.append(proName.replace("'", "''"));
			bufSql.append("' and gp.barn_no = '");
			bufSql.append(proNO.replace("'", "''"));
			bufSql.append("' ");

			rowsEle = generalDAO.executeBySql(bufSql.toString());

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlanException(e.getMessage());
		}
		if (rowsEle > 0) {
			return true;
		}
		return false;
	}

	private boolean existsPro_namePLGovTrans(XMLData PLGovData) {
		StringBuffer bufSql = new StringBuffer(5000);
		String proName = "";
		String proNO = "";
		int rowsEle;
		try {
			if (PLGovData != null) {
				proName = PLGovData.get("project_name").toString();
				proNO = PLGovData.get("project_no").toString();
			}
			bufSql.append("select 1 ");

			// quotes are doubled so the values stay inside their SQL literals
			bufSql.append(" from gp_barn gp where gp.barn_name = '");
			bufSql.append(proName.replace("'", "''"));
			bufSql.append("' and gp.barn_no <> '");
			bufSql.append(proNO.replace("'", "''"));
			bufSql.append("' ");

			rowsEle = generalDAO.executeBySql(bufSql.toString());

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlanException(e.getMessage());
		}
		if (rowsEle > 0) {
			return true;
		}
		return false;
	}


    /**
     * The table name is checked by checkObjectName before it is placed in the SQL text; state,
     * remark and id are bound parameters.
     */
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

    /**
     * Lists valid vw_gp_barn rows whose toctrlid equals the record's fromctrlid.
     */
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

    /**
     * Same lookup keyed on the record's sum_id.
     */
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

    /**
     * Runs the edited vouchers through the no-save workflow, updates them in the plan table and
     * the ledger, and returns true; empty input returns false and any failure becomes
     * PlanException.
     */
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

        // Reads one system parameter from the session parameter map.
        return (String) SessionUtil.getParaMap().get(key);
    }

    /**
     * Like loadPlanSumBound but only requires avi_money > 0, so rows with zero remaining balance
     * are included.
     */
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

    /**
     * Builds one voucher per row with plan, input and advice money equal to the negated
     * canuse_money, the current month, fromctrlid from the row and toctrlid from its sum_id, then
     * inserts them; canuse_money 120.5 gives -120.5.
     */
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

    /**
     * Adds each voucher's plan_money to the unit's reserve_start (a negative amount lowers it),
     * then runs the workflow step; -120.5 lowers reserve_start by 120.5.
     */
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

    /**
     * Adds the absolute value of each plan_money back to reserve_start before the cancel workflow
     * step; -120.5 raises it by 120.5.
     */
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

    /**
     * Uploads agent bills and stamps and saves their export fields; details are not loaded here.
     */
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

    /**
     * Clear-bill version of the same upload.
     */
    public String uploadPlanClearBillBySmallTrans(List list, HeadInfo info, CurrentUser user)
            throws Exception {
        String result = "";
        try {
            result = exchangeDtoXml.uploadFiles(list, info, user);
            writeExportDate(list, user);
            planClearBillDAO.batchUpdate(list);
        } catch (PlatformException e) {
            throw e;
        }
        return result;
    }

    /**
     * Lists pending accredit payment vouchers of a unit whose fromctrlid is in the given sum_ids.
     * Returns null when either argument is missing.
     */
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
            // Every 500 ids the open list is closed and a new "or fromctrlid in(" starts; for ids
            // a and b the tail reads in('a','b')).
            if (!(i == 0 || i % 500 != 0)) {
                // The two deletions drop the comma and opening quote left after the last id.
                sql.deleteCharAt(sql.length() - 1);
                sql.deleteCharAt(sql.length() - 1);
                sql.append(") or fromctrlid in('");
            }
            sql.append(String.valueOf(map.get("sum_id")).replace("'", "''")).append("','");
        }
        sql.deleteCharAt(sql.length() - 1);
        sql.deleteCharAt(sql.length() - 1);
        sql.append("))");
        return generalDAO.findBySql(sql.toString());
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

    /**
     * Like insertPlanVoucherSlef, but each voucher's bill type comes from the voucher itself, so
     * one batch can mix bill types.
     */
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
        // The link name is validated before it is appended after @; both tables are copied in full
        // from the linked database.
        checkObjectName(dbLinkName);
        String planRemain = new StringBuffer().append(
                "insert into plan_remain select * from plan_remain@").append(dbLinkName)
                .toString();

        String planRemainSum = new StringBuffer().append(
                "insert into plan_remain_sum select * from plan_remain_sum@").append(dbLinkName)
                .toString();

        generalDAO.executeBySql(planRemain);
        generalDAO.executeBySql(planRemainSum);
        return true;
    }

    /**
     * Walks the control-id chain upward from a voucher with a hierarchical query over
     * vw_gl_bus_voucher_detail and returns the distinct balances reached with their sum types;
     * when the configured code is "635" the "631" type is also followed.
     */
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

    /**
     * Accepts letters, digits, _, $, #, . and @, so a.b@link passes and x;y raises PlanException;
     * null or empty also raises.
     */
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

    /**
     * Reads the configured budget sum-type code once, then looks up the ids for that code and
     * "631" from gl_sum_type.
     */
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
                    if (((String) data.get("sum_type_code")).equals(budget_sumtypecode)) {
                        this.budgetSumTypeId = ((String) data.get("sum_type_id"));
                    }
                    if (((String) data.get("sum_type_code")).equals("631"))
                        this.budgetSumType631ID = ((String) data.get("sum_type_id"));
                }
        }
    }

  
  
  /**
   * For "651" the balance comes from the control-record service, limited to the sum_id and months
   * up to the current one. For other types it is read from gl_balance joined to gl_ccids: avi 100,
   * minus 10 and use 30 give avi_money 90 and canuse_money 60. No row gives an empty XMLData.
   */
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
    // Runs the caller's SQL text as given.
    return generalDAO.findBySql(detail_sql);
  }
  
  /**
   * Returns the rule configuration of the business voucher type bound to the bill type.
   */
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
  
  /**
   * Keeps the accounts of matched models that are not flagged as plus-account-balance and that
   * have a COA.
   */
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
  
  /**
   * Collects the COA element details of all accounts, keeping the first detail per element code,
   * compared case-insensitively. For example accounts with elements [EN, BS] and [bs, PK] yield
   * EN, BS and PK.
   */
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
              // The first detail is added here because the duplicate scan above runs only on a
              // non-empty list.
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
  
  /**
   * Saves edited vouchers as modifyPlanVoucher does, then switches the user's action to "NEXT" and
   * sends them on through a no-save workflow step.
   */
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
  
  /**
   * Inserts vouchers as insertPlanVoucherSlef does, but runs a second no-save "NEXT" workflow step
   * before inserting; the user's action is left as "NEXT".
   */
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
  
  /**
   * Loads summarised records for control account "702" with non-zero remaining balance, the map's
   * conditions and the module filter, reading balances from the detail table.
   */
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
  
  /**
   * Per-month detail records for account "702", filtered only by the ConditionObj and the map's
   * special SQL.
   */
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
    return Integer.parseInt((String) data.get("num"));
  }
  
  /**
   * Counts plan vouchers whose import row has is_flag 2, within the user's data rights.
   */
  public int loadPlanVoucherForImport(CurrentUser user)
  {
    String sql = "select count(1) as num from vw_plan_voucher b where exists(select 1 from  plan_import_interface a where a.id = b.id and is_flag = 2)";
    String dataRightSql = getDataRightByUser(user, "b");
    sql = new StringBuffer().append(sql).append(dataRightSql).toString();
    List result = this.generalDAO.findBySql(sql);
    XMLData data = (XMLData) result.get(0);
    return Integer.parseInt((String) data.get("num"));
  }
  
  /**
   * Status "001" lists interface rows not yet turned into vouchers; any other status lists the
   * vouchers created from import rows with is_flag 2. Both are paged with bound row limits.
   */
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
    return this.generalDAO.findBySql(sql, obj);
  }
  
  /**
   * Lists import rows with the given is_flag within the user's data rights, paged only when
   * pageSet is given.
   */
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
  
  /**
   * Counts import rows with the given is_flag within the user's data rights on alias a.
   */
  public int loadAfterBudgetCheckImportDataCount(CurrentUser user, int flag)
  {
    String dataRightSql = getDataRightByUser(user, "a");
    String sql = new StringBuffer().append("select count(1) as num from plan_import_interface a  where 1 =1 ").append(dataRightSql).append(" and is_flag = ").append(flag).append("").toString();
    List xmlList = this.generalDAO.findBySql(sql);
    return Integer.parseInt(((XMLData) xmlList.get(0)).get("num").toString());
  }
  
  /**
   * Returns the budget-view rows for the import row's id.
   */
  public List loadMoreBudgetImportData(XMLData data)
  {
    String sql = "select * from  vw_import_plan_budget where id = ?";
    return this.generalDAO.findBySql(sql, new Object[] { String.valueOf((Object) data.get("id")) });
  }
  
  /**
   * Copies the XMLData into a PlanImportInterface and saves or updates it.
   */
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
    // For page 3 of 20 rows it returns "60" and "40"; with no pageSet it returns "1000" and "0".
    // Values are strings because they are bound as parameters.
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
    // The two placeholders come last so they line up with the two values boxUpParam appends at the
    // end of its array.
    StringBuffer sb = new StringBuffer();
    sb.append("select * from ( select row_.*, rownum rownum_ from ( ");
    sb.append(sql);
    sb.append(" ) row_ where rownum <= ?) where rownum_ > ?");
    return sb.toString();
  }

	
	/**
	 * Saves import rows: builds the relation cache once when it is empty, then for each row
	 * populates a PlanImportInterface, converts it with the cp_code comparison, fills secondary
	 * element fields from each relation by the row's primary element code, applies defaultData,
	 * and assigns a new id and the current month before saving all rows together.
	 */
	public void saveImportPlanData(List xmlList, XMLData defaultData,PlanImportBean bean) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		String cp_code =bean .getCp_code();
		CurrentUser user = bean.getUser();
		String[] relationCodes = bean.getRelationCodes();
		
		List list=new ArrayList();
		if(PresentFormCache.cacheRelationForImportPlan.size()==0){
			planNormalBusiness.createRelationCache(relationCodes);
		}
		int n=xmlList.size();
		for(int i=0;i<n;i++){
			XMLData data=(XMLData)xmlList.get(i);
			PlanImportInterface planInterface = new PlanImportInterface();
			PlatformTools.populate(planInterface, data);
			planInterface = (PlanImportInterface) comparsionManager.convertInDTOWithComparison(planInterface, cp_code, user);
			
			// 根据要素值代码从要素关系中找到要素值,并赋值
			for (int j = 0; j < relationCodes.length; j++) {
				// 从缓存中找到要素关联
				XMLData relationXml = (XMLData) PresentFormCache.cacheRelationForImportPlan.get(relationCodes[j]);
				String pri_ele_code = (String) relationXml.get("pri_ele_code");
				// The lookup key is the row's value for the primary element's "_code" property.
				String key = BeanUtils.getProperty(planInterface, new StringBuffer().append(pri_ele_code).append("_code").toString());
				Object relaObj = relationXml.get(key);
				// 取要素值对应的次要要素信息
				if (relaObj != null) {
					XMLData relaData = new XMLData();
					// 关联信息可能是单条记录，也可能是多条记录的列表，多条时合并
					if (relaObj instanceof XMLData) {
						relaData = (XMLData) relationXml.get(key);
					} else {
						List relaList = (List) relaObj;
						for (int a = 0; a < relaList.size(); a++) {
							XMLData currData = (XMLData) relaList.get(a);
							relaData.putAll(currData);
						}
					}
					PlatformTools.populate(planInterface, relaData);
					relationXml = null;
				}
			}
			// defaultData is populated after the relation data.
			PlatformTools.populate(planInterface, defaultData);
			data=null;
			// 自动产生ID主键
			String newid=UUIDRandom.generateServer();
			planInterface.setId(newid );
			planInterface.setSet_month(new Integer(DateHandler
					.getCurrentMonth()));
			list.add(planInterface);
		}
		
		generalDAO.saveOrUpdateAll(list);
	}

	/**
	 * 建立要素中要素值的关系放入缓存 
	 */
	public void createRelationCache(String []relationCodes){

		String sql = "select * from plan_sys_relation_manager where relation_code = ?";
		String detailSql = "select * from plan_sys_relations where relation_id = ?";
		for (int i = 0; i < relationCodes.length; i++) {
			String relation_code = relationCodes[i];
			// 从关系管理表中找到要素关系定义
			List xmlList = generalDAO.findBySql(sql, new Object[] { relation_code });
			if (null == xmlList || xmlList.size() == 0) {
				continue;
			}
			XMLData relationXml = (XMLData) xmlList.get(0);
			XMLData relationData = new XMLData();
			PresentFormCache.cacheRelationForImportPlan.put(relation_code, relationData);
			String pri_code = ((String) relationXml.get("pri_ele_code")).toLowerCase();
			String sec_code = ((String) relationXml.get("sec_ele_code")).toLowerCase();
			relationData.put("pri_ele_code", pri_code);
			relationData.put("sec_ele_code", sec_code);
			
			List detailList = generalDAO.findBySql(detailSql, new Object[] { relationXml.get("relation_id")});
			if(null==detailList||detailList.size()==0){
				throw new RuntimeException("根据要素关联关系ID "+relationXml.get("relation_id")+"无法取得要素关联!");
			}
			int n=detailList.size();
			for(int j=0;j<n;j++){
				XMLData xml=(XMLData)detailList.get(j);
				XMLData eleXml=new XMLData();
				eleXml.put(new StringBuffer().append(sec_code).append("_id").toString(), xml.get("sec_ele_value_id"));
				eleXml.put(new StringBuffer().append(sec_code).append("_code").toString(), xml.get("sec_ele_value_code"));
				eleXml.put(new StringBuffer().append(sec_code).append("_name").toString(), xml.get("sec_ele_value_name"));
				
				relationData.put(xml.get("pri_ele_value"), eleXml);
			}
		}
	}
	
    /**
     * Turns import rows with is_flag 1 in the user's data rights into plan vouchers: standard
     * fields, plan, input and advice money from plan_money, the bean's remark, pl_code "001",
     * origin_model 2, a bill number, the current month, and the unit's first type-12 account with
     * its bank. The rows are marked 2 and saved only after the vouchers are inserted.
     */
    public void doCreateGrantPlanVoucherByImportData(CurrentUser user, PlanImportBean bean) throws Exception {
        // 自动生成
        String dataRight = getDataRightByUser(user, "e");
        String checkSql = new StringBuffer().append("select * from  plan_import_interface e ").append(
                "where e.is_flag = 1 ").append(dataRight).toString();
        List xmlList = generalDAO.findBySql(checkSql);
        if (null == xmlList || xmlList.size() == 0) {
            return;
        }
        List signList = new ArrayList();
        List importList = new ArrayList();
        int n = xmlList.size();
        for (int i = 0; i < n; i++) {
            XMLData data = (XMLData) xmlList.get(i);
            PlanImportInterface importPlan = new PlanImportInterface();
            PlatformTools.populate(importPlan, data);
            importPlan.setIs_flag(2);
            importList.add(importPlan);

            String pl_code = "001";
            String billtype_code = user.getBilltype_code();
            String coa_id = billTypeService.getBillTypeByCode(billtype_code).getCoa_id();

            PlanVoucherDTO planVoucherDTO = new PlanVoucherDTO();
            signList.add(planVoucherDTO);
            PlatformTools.populate(planVoucherDTO, data);
            String now = DateHandler.getDateFromNow(0);
            planVoucherDTO.setCreate_user(user.getUserId());
            // 区划代码
            planVoucherDTO.setRg_code(user.getRg_code());
            planVoucherDTO.setCreate_date(now);
            planVoucherDTO.setBal_version(1);
            // 计划金额的原始金额，建议金额
            BigDecimal money = new BigDecimal(new StringBuffer().append(data.get("plan_money"))
                    .append("").toString());
            planVoucherDTO.setInput_money(money);// 原始金额
            planVoucherDTO.setAdvice_money(money);// 建议金额
            planVoucherDTO.setPlan_money(money);
            planVoucherDTO.setRemark(bean.getPlan_remark());// 添加备注

            planVoucherDTO.setPl_code(pl_code);
            planVoucherDTO.setOrigin_model(2);
            // 生成单号
            String vou_no = "";
            try {
                vou_no = billTypeService.getBillNo(billtype_code, planVoucherDTO.mapping());
            } catch (Exception e) {
                throw new BaseException("生成单号规则出错");
            }
            planVoucherDTO.setCoa_id(coa_id);
            planVoucherDTO.setVoucher_no(vou_no);
            planVoucherDTO.setBilltype_code(billtype_code);
            planVoucherDTO.setSet_year(user.getSetYear());
            planVoucherDTO.setSet_month(DateHandler.getCurrentMonth());
            // 根据预算单位取单位零余额账号
            String en_code = planVoucherDTO.getEn_code();
            List bapList = dictionary.findEleValues("bap", null, null,
                    false, "", new HashMap(), new StringBuffer(
                    "  and account_type =12 and owner_code ='")
                    .append(en_code == null ? null : en_code.replace("'", "''")).append("'").toString());
            if (null == bapList || bapList.size() == 0) {
                throw new BaseException("根据预算单位无法获得单位零余额账户");
            }
            XMLData bapData = (XMLData) bapList.get(0);
            planVoucherDTO.setBap_id((String) bapData.get("chr_id"));
            planVoucherDTO.setBap_code((String) bapData.get("chr_code"));
            planVoucherDTO.setBap_name((String) bapData.get("chr_name"));
            planVoucherDTO.setPb_id((String) bapData.get("bank_id"));
            planVoucherDTO.setPb_code((String) bapData.get("bank_code"));
            planVoucherDTO.setPb_name((String) bapData.get("bank_name"));
        }
        // The module id is cleared on the caller's user before the workflow call.
        user.setModuleId(null);
        try {

            List reVoucherList = planBaseBusiness.doWorkFlow(user, "计划录入", signList,
                    true, true);
            if (reVoucherList != null && reVoucherList.size() > 0) {
                try {
                    planVoucherDAO.batchInsert(reVoucherList);
                    generalDAO.saveOrUpdateAll(importList);
                } catch (Exception x) {
                    throw new BaseException("插入计划明细表出错");
                }
            } else {
                throw new BaseException("工作流异常");
            }
        } catch (Exception e) {
            // Every failure, including the inner ones, is rethrown as BaseException carrying only
            // the message.
            throw new BaseException(e.getMessage());
        }
    }

    public void updatePlanImport(String content, String ID) {
		int flag=0;
		// A null content sets is_flag 1 and stores the text "null"; any other content sets is_flag
		// 0.
		if (content==null) flag=1;
		String upStr="update plan_import_interface set content=?,is_flag=? where id=?";
		generalDAO.executeBySql(upStr, new Object[] { String.valueOf(content), Integer.valueOf(flag), ID });
	}
    
	/**
     * 数据检查，对初始状态(is_flag=0)的导入数据进行预算检查<br/>
     * 在预算视图中检索到的记录置为检查通过(is_flag=1)，重复记录只保留可用金额较大的一条<br/>
     * 检索不到的记录置为 is_flag=-2
     * */
	public void doCheckBudgetForImportData(CurrentUser user, PlanImportBean importBean, WhereObject object) {
		Map idCache = new HashMap();
		List passCheckList = new ArrayList();
		List noPassCheckList = new ArrayList();
		String dataRight = getDataRightByUser(user, object.getAlias());
		StringBuffer idBuffer = new StringBuffer("");
		List deleteIds = new ArrayList();
		
		List result = planVoucherDAO.loadPlanDataBySql(new StringBuffer().append("select * from vw_import_plan_budget ").append(object.getAlias())
				.append(" where 1 = 1 ").append(object.getSpecialSql()).append(dataRight).append(" and is_flag =0 ").toString(), null,
				new PlanImportInterface());
		// A row seen again for the same id marks the earlier one with is_convert 1 and replaces it
		// when its canuse_money is larger: rows of 50 then 80 keep the 80 row.
		int n = result.size();
		for (int i = 0; i < n; i++) {
			PlanImportInterface dto = (PlanImportInterface) result.get(i);
			if (idCache.containsKey(dto.getId())) {
				// 如果有重复数据要过滤掉
				PlanImportInterface oldDto = (PlanImportInterface) idCache.get(dto.getId());
				oldDto.setIs_convert(1);
				if (oldDto.getCanuse_money().doubleValue() < dto
						.getCanuse_money().doubleValue()) {
					dto.setIs_convert(1);
					dto.setIs_flag(1);
					idCache.put(dto.getId(), dto);
					passCheckList.remove(oldDto);
					passCheckList.add(dto);
				}
			} else {
				idCache.put(dto.getId(), dto);
				dto.setIs_flag(1);
				// 记录需从原始表中删除的ID
				idBuffer.append("?,");
				deleteIds.add(dto.getId());
				passCheckList.add(dto);
			}
		}
		// 从原始表中删除相应的数据
		if (idBuffer.length() != 0) {
			idBuffer.deleteCharAt(idBuffer.length() - 1);
			String deleteSql = new StringBuffer().append("delete from plan_import_interface where id in(").append(idBuffer).append(")").toString();
			// The passed rows are deleted from the import table and then written back through the
			// statements that generateSql returns.
			generalDAO.executeBySql(deleteSql, deleteIds.toArray());
		}
		// 保存\更新检查OK的记录
		List sqlList = PlatformTools.generateSql(passCheckList,
				"plan_import_interface");
		for (int i = 0; i < sqlList.size(); i++) {
			List temp = (List) sqlList.get(i);
			String sql = (String) temp.get(0);
			Object[] obj = (Object[]) temp.get(1);
			generalDAO.executeBySql(sql, obj);
		}

		// 保存\更新检查 FAIL 的记录
		noPassCheckList = planVoucherDAO.loadPlanDataBySql(new StringBuffer("select * from plan_import_interface ").append(object.getAlias()).append(" where is_flag = 0 ").append(
				object.getSpecialSql()).append(dataRight).toString(), null, new PlanImportInterface());
		int n1 = noPassCheckList.size();
		for (int i = 0; i < n1; i++) {
			PlanImportInterface dto = (PlanImportInterface) noPassCheckList.get(i);
			dto.setIs_flag(-2);
		}
		generalDAO.saveOrUpdateAll(noPassCheckList);
		idCache.clear();
	}

    /*************************************************************************************************************************************
     * 数据查询，预算检查，数据更新
     ************************************************************************************************************************************/
    private String getBudgetCheckSql(String[] ele_codes, String dataRight, WhereObject object) {
        String sql = "select * from  vw_import_plan_budget";
        WhereObject obj = figureLoadPlanBudgetSql(ele_codes, object);
        sql = new StringBuffer(sql).append(sql).append(obj.getSpecialSql())
                .append("is_flag = 0").append(dataRight).toString();
        return sql;

    }

    /**
     * Returns the data-right clause for the user and alias without CCID; a failure is printed and
     * raised as PlatformException.
     */
    private String getDataRightByUser(CurrentUser user, String aliasName) {
        String sql = "";
        try {
            sql = dataRight.getSqlBusiRightByUserNoCCID(user.getUserId(), aliasName);
        } catch (Exception e) {
            e.printStackTrace();
            throw new PlatformException(e);
        }
        return sql;

    }

    private WhereObject figureLoadPlanBudgetSql(String[] ele_codes,
            WhereObject object) {
        StringBuffer buffer = new StringBuffer("");

        for (int i = 0; i < ele_codes.length; i++) {
            // 所有的关联
            buffer.append(new StringBuffer().append(" and a.").append(ele_codes[i]).append(
                    "_code = b.").append(ele_codes[i]).append(" ").toString());
        }
        object.setSpecialSql(new StringBuffer().append(object.toString()).append(
                buffer.toString()).toString());
        return object;
    }

    private String getBudgetCheckSql(PlanImportBean importBean, String dataRightSql) {
        return "";
    }

	public IComparisonListManager getComparsionManager() {
		return comparsionManager;
	}

	public void setComparsionManager(IComparisonListManager comparsionManager) {
		this.comparsionManager = comparsionManager;
	}

	/**
	 * Deletes import rows by a comma-separated id list with one bound parameter per id, returning
	 * the count; "'a','b'" deletes ids a and b, and null returns 0.
	 */
	public int deletePlanImport(String ID) {
		if (ID == null) {
			return 0;
		}
		List ids = splitIdList(ID);
		StringBuffer marks = new StringBuffer();
		for (int i = 0; i < ids.size(); i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		String delStr="delete plan_import_interface where id in ("+marks+")";
	    int ret=generalDAO.executeBySql(delStr, ids.toArray());
		return ret;
	}

	/**
	 * Splits on commas, trims each part and strips surrounding quotes, undoubling inner ones:
	 * "'a', 'b''c'" gives a and b'c.
	 */
	private static List splitIdList(String ids) {
		List values = new ArrayList();
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			String v = parts[i].trim();
			if (v.length() >= 2 && v.startsWith("'") && v.endsWith("'")) {
				v = v.substring(1, v.length() - 1).replace("''", "'");
			}
			values.add(v);
		}
		return values;
	}
}
