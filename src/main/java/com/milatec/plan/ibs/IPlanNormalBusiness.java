/*
 * Declares the service contract for plan vouchers, budget bounds, and the bills and gov-bill
 * records built from them; the interface holds no state of its own. Nearly every operation takes
 * the acting CurrentUser. Queries pair a WhereObject or ConditionObj filter with an FPaginationDTO
 * page and return a List or PageListBean. Many have an int-returning count twin that takes the
 * same filter and billNo but no page, so a caller fetches one page and the total with two calls.
 * Actions on selected rows take a List of records and report a boolean or String result, and undo
 * operations such as cancel-print or cancel-confirm are declared beside the actions they mirror.
 */
package com.milatec.plan.ibs;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.interfaces.exchange.ExchangeHeadInfo;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public interface IPlanNormalBusiness {
	/**
	 * Returns a PageListBean, while many later loaders return a bare List and have a separate
	 * count method for the total.
	 */
	public PageListBean loadBudgetBound(CurrentUser currentUser, WhereObject whereObject, FPaginationDTO pagination);

	/**
	 * Has the same parameters and return type as loadBudgetBound, so a call site can switch
	 * between the two without other changes.
	 */
	public PageListBean loadIncludeZeroBudgetBound(CurrentUser currentUser, WhereObject whereObject, FPaginationDTO pagination);

	/**
	 * Takes a ConditionObj from the gl DAO package instead of the WhereObject its neighbours use,
	 * and returns a bare List.
	 */
	public List loadPlanDetailBound(CurrentUser currentUser, ConditionObj condition, FPaginationDTO pagination);
	public PageListBean loadPlanDetailBoundByMonth(CurrentUser currentUser, WhereObject params, FPaginationDTO pageInfo);

	public PageListBean loadPlanSumBound(CurrentUser currentUser, WhereObject whereObject, FPaginationDTO pagination);

	/**
	 * Keyed by a plan bill number alone, with no filter or page.
	 */
	public List loadBudgetBound2(CurrentUser currentUser, String planBillNo);

	/**
	 * Takes no CurrentUser; originEntityCode is its only input.
	 */
	public List loadAvingPlanByEnCode(String originEntityCode);

	/**
	 * Reports success only as a boolean; insertPlanVoucherNoFlow further down instead returns a
	 * List and may throw a checked Exception.
	 */
	public boolean insertPlanVoucher(List objs, CurrentUser currentUser, String enterpriseCode);

	public List loadPlanVoucherNoWf(CurrentUser currentUser, WhereObject whereObject, FPaginationDTO pagination);

	public PlanVoucherDTO findPlanVoucher(String voucherNoLong);

	/**
	 * Callers must pass the rows as they stood before the edit (oldobjs) together with the edited
	 * rows (objs).
	 */
	public boolean modifyPlanVoucher(List oldobjs, List objs, CurrentUser currentUser);

	public boolean deletePlanVoucher(List objs, CurrentUser currentUser);

	public boolean doBlankoutPlanVoucher(List objs, CurrentUser currentUser);

	public List loadPlanVoucher(CurrentUser currentUser);

	public List loadPlanVoucher3(CurrentUser currentUser, WhereObject whereObject, String customTimestamp, FPaginationDTO pagination);

	public List loadSumPlanVoucher(CurrentUser currentUser, WhereObject whereObject, String customTimestamp, FPaginationDTO pagination);

	public List loadPlanCheckedBill(CurrentUser currentUser, WhereObject whereObject, String customTimestamp, FPaginationDTO pagination);

	public List loadExportPlanAgentBill(CurrentUser currentUser, WhereObject params, String customTimestamp, FPaginationDTO pagination);

	public boolean doCheckPlanVoucher2(List objs, CurrentUser currentUser);

	public boolean doCheckPlanVoucher3(List objs, String PBRelationCode, CurrentUser currentUser);

	/**
	 * Unlike doCheckPlanVoucher2 and doCheckPlanVoucher3, which return boolean, this variant
	 * returns a String. It also takes two int values, remainCommon and remainManager, plus a
	 * paraType string.
	 */
	public String doCheckPlanVoucher(List objs, String checkStatus, CurrentUser currentUser, int remainCommon, int remainManager, String paraType);

	public boolean doCancelCheckPlanVoucher(List objs, String checkStatus, CurrentUser currentUser);

	public boolean doSendBackPlanVoucher(List objs, String checkStatus, CurrentUser currentUser);

	public boolean doCancelSendBackPlanVoucher(List objs, String backStatus, CurrentUser currentUser);

	public boolean doApprovePlanVoucher(List objs, String checkStatus, CurrentUser currentUser);

	/**
	 * Returns a String, whereas doCreateAllPlanBill returns a boolean and takes no billNo.
	 */
	public String doCreatePlanBill(List objs, CurrentUser currentUser, String billNo);

	public boolean doCreateAllPlanBill(List objs, CurrentUser currentUser);

	public boolean doCancelCreatePlanVoucher(List objs, CurrentUser currentUser, String billNo);

	public boolean doCreatePlanCheckedBill(List objs, CurrentUser currentUser);

	public boolean doCreatePlanAgentBill(List objs, CurrentUser currentUser);

	public boolean doCreatePlanAgentenBill(List objs, CurrentUser currentUser);

	public boolean doCreatePlanClearBill(List objs, CurrentUser currentUser);

	public boolean doPrintPlanAgentBill(List objs, CurrentUser currentUser);

	public boolean doPrintPlanAgentenBill(List objs, CurrentUser currentUser);

	public boolean doCancelPrintPlanClearBill(List objs, CurrentUser currentUser);

	public boolean doCancelPrintPlanAgentBill(List objs, CurrentUser currentUser);

	public boolean doCancelPrintPlanAgentenBill(List objs, CurrentUser currentUser);

	public boolean doPrintPlanClearBill(List objs, CurrentUser currentUser);

	public List loadPlanBill(CurrentUser currentUser, String billTypeCode);

	public List loadPlanBill3(List objs, CurrentUser currentUser, String billNo);

	public boolean doPrintPlanBill(List objs, CurrentUser currentUser);

	public boolean doPrintPlanCheckedBill(List objs, CurrentUser currentUser);

	public boolean doCancelPrintPlanCheckedBill(List objs, CurrentUser currentUser);

	/**
	 * Count twins such as this one take the same WhereObject and billNo as their list loaders but
	 * no FPaginationDTO, so a page and its total come from two separate calls.
	 */
	public int loadSumPlanVoucherCount(CurrentUser currentUser, WhereObject params, String billNo);

	public int loadPlanVoucherCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadPlanAgentBill(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	public int loadPlanAgentBillCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadPlanAgentenBill(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	public int loadPlanAgentenBillCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadPlanClearBill(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	public int loadPlanClearBillCount(CurrentUser currentUser, WhereObject params, String billNo);

	/**
	 * This NoWf count and the others (loadPlanAgentBillNoWfCount, loadPlanCheckedBillNoWfCount,
	 * loadPlanBillInterfaceCountNoWf) share the signature of their plain counterparts, so only the
	 * method chosen decides which count is returned.
	 */
	public int loadPlanClearBillCountNOWf(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadPlanEnBill(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	public int loadPlanEnBillCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadPlanCheckedBillByConfirmed(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	/**
	 * The confirm and cancel-confirm methods take the user first and the list second, the reverse
	 * of the create and print methods above.
	 */
	public boolean doConfirmAgentBillReturn(CurrentUser currentUser, List objs);

	public boolean doConfirmAgentenBillReturn(CurrentUser currentUser, List objs);

	public boolean doConfirmClearBillReturn(CurrentUser currentUser, List objs);

	public boolean doConfirmCheckedBill(CurrentUser currentUser, List objs);

	public boolean doCancelConfirmCheckedBill(CurrentUser currentUser, List objs);

	public boolean doCancelConfirmAgentBillReturn(CurrentUser currentUser, List objs);

	public boolean doCancelConfirmAgentenBillReturn(CurrentUser currentUser, List objs);

	public boolean doCancelConfirmClearBillReturn(CurrentUser currentUser, List objs);

	public boolean doPrintPlanEnBill(List objs, CurrentUser currentUser);

	public boolean doCancelPrintPlanEnBill(List objs, CurrentUser currentUser);

	public boolean doCreatePlanEnBill(List objs, CurrentUser currentUser);

	public boolean deletePlanCheckedBill(List objs, CurrentUser currentUser);

	public boolean deletePlanAgentBill(List objs, CurrentUser currentUser);

	public boolean deletePlanAgentenBill(List objs, CurrentUser currentUser);

	public boolean deletePlanClearBill(List objs, CurrentUser currentUser);

	public boolean deletePlanEnBill(List objs, CurrentUser currentUser);

	public List getWFLog(String billType, String billNo);

	public List loadAllBudgetBound(CurrentUser currentUser, WhereObject params, FPaginationDTO pageInfo);

	public List loadAllBudgetBoundByVoucherDto(CurrentUser currentUser, WhereObject params, FPaginationDTO pageInfo, FVoucherDTO voucherDto);

	/**
	 * Batch form of insertOrUpdatePlanGovBill: the list form returns a List, the single form
	 * returns a PlanGovBillDTO, and both take an isTransform flag.
	 */
	public List insertOrUpdatePlanGovBillList(List govBills, CurrentUser currentUser, boolean isTransform);

	public PlanGovBillDTO insertOrUpdatePlanGovBill(PlanGovBillDTO govBill, CurrentUser currentUser, boolean isTransform);

	public List loadPlanGovBill(CurrentUser currentUser, WhereObject params, String customTimestamp, FPaginationDTO pageInfo);

	public List loadPlanGovBillByDetail(CurrentUser currentUser, WhereObject params, String customTimestamp, FPaginationDTO pageInfo);

	public List loadPlanGovBillByDetailCommon(WhereObject param);

	public List loadPlanVoucher2(WhereObject whereObject, FPaginationDTO pagination);

	public boolean deletePlanGovBill(List govBills, CurrentUser currentUser);

	public boolean doCheckGovBillVoucher(List vlist, CurrentUser currentUser);

	public boolean doCheckGovBillVoucher1(List vlist, CurrentUser currentUser);

	public boolean doCheckGovBillVoucherWithMark(List vlist, String mark, CurrentUser currentUser);

	public boolean doCancelCheckGovBillVoucher(List vlist, CurrentUser currentUser);

	public boolean doConfirmGovBillGPP(List vlist, String UniqueId, CurrentUser currentUser);

	public PlanGovBillDTO doInsertGovVoucher(List vlist, String UniqueId, PlanGovBillDTO dto, CurrentUser currentUser, boolean isTransform);

	/**
	 * Same parameters and return type as doInsertGovVoucher.
	 */
	public PlanGovBillDTO doInsertGovVoucherAndBillDoWorkflow(List vlist, String UniqueId, PlanGovBillDTO dto, CurrentUser currentUser, boolean isTransform);

	public PlanGovBillDTO doModifyGovVoucher(List oldVlist, List vlist, PlanGovBillDTO dto, CurrentUser currentUser);

	public PlanGovBillDTO doDeleteGovVoucher(List vlist, PlanGovBillDTO dto, CurrentUser currentUser);

	/**
	 * Declared without public, but interface methods are implicitly public and abstract, so it is
	 * as visible as the rest; the same holds for the other unmarked methods below.
	 */
	boolean addPLGovBillCompact(List objs);

	public List loadPLGovBillCompact(WhereObject param, FPaginationDTO pageInfo);

	public boolean deletePlanGovBillCompact(List govBills, CurrentUser currentUser);

	public List loadPlanBillInterfaceXML(WhereObject whereObject, CurrentUser currentUser, FPaginationDTO pagination, String billNo);

	public int loadPlanBillInterfaceCount(CurrentUser currentUser, WhereObject whereObject, String billNo);

	public List loadPlanVoucherInterface(WhereObject whereObject, CurrentUser currentUser);

	public boolean doImportPlanEnBill(CurrentUser currentUser, List planBills);

	public boolean doImportPlanAgentenBill(CurrentUser currentUser, List planBills);

	/**
	 * Returns void and declares no checked exception. It takes the list before the user, the
	 * reverse of doImportPlanEnBill.
	 */
	public void doDeleteImportPlanEnBill(List planBills, CurrentUser currentUser);

	public String doExportPlanEnBill(List planBills, String billNo, ExchangeHeadInfo headInfo, CurrentUser currentUser);

	public List loadAndInsertPlan(List voucherDTOs, CurrentUser currentUser, String billNo);

	/**
	 * Overloaded by modifyPlanGovBill(CurrentUser, List) below, which returns boolean; Java picks
	 * the overload from the arguments, so passing a user selects the boolean form.
	 * modifyPlanGovBillVoucher is overloaded the same way.
	 */
	public void modifyPlanGovBill(List voucherDTOs);

	public void modifyPlanGovBillVoucher(List voucherDTOs);

	public boolean delPlanVoucher(CurrentUser currentUser, String[] voucherNo);

	/**
	 * This method takes billNo before billCode, while doAdmitPlanAgentenBillByString takes
	 * billCode first. Both are Strings, so a swapped call still compiles.
	 */
	public boolean doAdmitPlanEnBillByString(String path, String billNo, String billCode, CurrentUser currentUser);

	public boolean doAdmitPlanAgentenBillByString(String path, String billCode, String billNo, CurrentUser currentUser);

	public List loadExportPlanCheckedBill(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	public List loadExportPlanClearBill(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO fpDTO);

	/**
	 * Unlike the other counts, it takes an extra int infoClass alongside the filter and billNo.
	 */
	public int loadExportPlanBillCount(CurrentUser currentUser, WhereObject params, String billNo, int infoClass);

	public boolean modifyPlanGovBill(CurrentUser currentUser, List voucherDTOs);

	public boolean modifyPlanGovBillVoucher(CurrentUser currentUser, List voucherDTOs);

	/**
	 * Takes no arguments and returns the month as an int.
	 */
	public int getCurrentPlanMonth();

	public int loadPlanCheckedBillCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List generatePlanCheckedBill(List list, HeadInfo headInfo, CurrentUser user);

	public String uploadPlanCheckedBill(List list, HeadInfo headInfo, CurrentUser user);

	public List generatePlanAgentBill(List list, HeadInfo headInfo, CurrentUser user);

	public String uploadPlanAgentBill(List list, HeadInfo headInfo, CurrentUser user);

	public String uploadPlanAgentBillBySmallTrans(List list, HeadInfo headInfo, CurrentUser user);

	public String uploadPlanAgentBillForPlanService(List list, HeadInfo headInfo, CurrentUser user);

	public List generatePlanClearBill(List list, HeadInfo headInfo, CurrentUser user);

	public String uploadPlanClearBill(List list, HeadInfo headInfo, CurrentUser user);

	public int loadPlanAgentBillNoWfCount(CurrentUser currentUser, WhereObject params, String billNo);

	public String downLoadPlanVoucher(String billCode, CurrentUser currentUser, String billNo);

	public String downLoadPlanAgentenBill(String billCode, CurrentUser currentUser, String billNo);

	/**
	 * The caller supplies the InputStream; nothing in the signature says which side closes it.
	 */
	public List doAdmitXMLByStream(InputStream xmlStream, String billCode, String billNo, CurrentUser currentUser);

	public int loadPlanCheckedBillNoWfCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadImportPlanEnBillNoWFXML(CurrentUser currentUser, WhereObject params, String billNo, FPaginationDTO pageInfo);


	/**
	 * Filters with a plain Map and a ctrlType string rather than a WhereObject.
	 */
	public List loadPlanBoundByCtrlType(CurrentUser currentUser, Map params, FPaginationDTO pagination, String ctrlType);

	public boolean modifyBapAccount(CurrentUser currentUser, Map param, FPaginationDTO pagination, String ctrlType, XMLData xmlData, List list);

	public int loadExportPlanAgentBillCount(CurrentUser currentUser, WhereObject params, String billNo);

	public List loadPayVoucherMinuss(String voucherNo);

	public String loadImportBillNo(CurrentUser currentUser,String voucherNo,WhereObject whereObject,boolean selectLastMonth);

	public boolean doCreateUniteBill(List vlist, int voucherType, List winList, CurrentUser currentUser, String type);

	/**
	 * Declares throws Exception, so every caller must catch or rethrow it. The same applies to the
	 * later upload, insert and import methods that declare it.
	 */
	List getSumCtrlRecordsByCtrlType(String ctrlType, FPaginationDTO pagination, ConditionObj condition) throws Exception;


	/**
	 * Takes three lists (saved vouchers, the previous ones and spare vouchers) plus a budgetZB
	 * string, and returns one boolean for the whole change.
	 */
	public boolean modifyMonthPlan(List savedPlanVoucherList, List oldPlanVoucherList, List spareVoucher, CurrentUser currentUser, String budgetZB);

	public boolean insertSparePlanVoucher(List planVouchers, CurrentUser currentUser, String billNo);

	public boolean deleteSparePlanVoucher(List objs, CurrentUser currentUser);

	public List loadSparePlanVoucher(WhereObject whereObject, CurrentUser currentUser, String customTimestamp, FPaginationDTO fpDTO);

	public Map loadEnSpareMoney(String voucherNo);

	public FCtrlRecordDTO getIncomeRecord(CurrentUser user, FVoucherDTO fvDto, FPaginationDTO fpaginationDTO);

	public List loadPlanVoucherReceiptDetail(WhereObject params, FPaginationDTO pageInfo, String uniqueCode, String budgetAssistZB);

	public List loadPlanVoucherReceiptBill(CurrentUser currentUser, WhereObject param, FPaginationDTO pageInfo, String admitStatus);

	public boolean doRegisterAgentenBill(CurrentUser currentUser, List objs);

	public List loadPlanAgentenBills(WhereObject whereObject, CurrentUser currentUser, FPaginationDTO pageinfo);

	public int loadPlanAgentenBillCount2(CurrentUser user, WhereObject wobj);

	public int loadPlanBillInterfaceCountNoWf(CurrentUser currentUser, WhereObject whereObject, String billNo);

	public boolean insertPlanGovTrans(List planList, CurrentUser user);

	public int loadPlanGovTransCount(CurrentUser user, WhereObject jCount, FPaginationDTO pageInfo, String extra);

	/**
	 * Takes only a boolean admin flag, with no user or filter.
	 */
	public List loadPlanGovTransStatInfo(boolean isUserDefAdmin);

	public boolean ModifyPlanGovTrans(List list, CurrentUser user);

	public boolean doDeletePlanGovTrans(List list, CurrentUser user);

	public boolean doFixPlanGovTrans(XMLData xmlData, CurrentUser user);

	public boolean doCancelFixPlanGovTrans(List list, CurrentUser user);

	public List loadPlanGovTrans(CurrentUser currentUser, WhereObject whereObject, FPaginationDTO pageInfo, String IsGuaPays);

	/**
	 * Takes no CurrentUser; the int nodeType is its only other input.
	 */
	public boolean doConfirmGovTrans(List whitelist, int nodeType);

	public PageListBean loadPLGovTransBudget(CurrentUser currentUser, WhereObject params, FPaginationDTO pageInfo, XMLData filterdata);

	public boolean updateExportDate(CurrentUser user, List planBills);

	public PageListBean loadBudgetBoundByCtrlType(CurrentUser user, WhereObject param, FPaginationDTO pageInfo, String ctrlType);

	public PageListBean loadBudgetBoundByCtrlTypeWithZero(CurrentUser user, WhereObject param, FPaginationDTO pageInfo, String ctrlType);

	public boolean doSaveAgentBill(CurrentUser currentUser, List planBills);
	public int loadPlanBillInterfaceCount2(CurrentUser user, WhereObject jCount, String billNo);
	/**
	 * Identifies the voucher by code and carries a callback code and message together with
	 * budgetZB.
	 */
	public boolean doUpdateCallBackState(String Voucher_Code, String callback_code, String callback_message, String budgetZB);
	public List loadPlanBoundOfGov(XMLData xml) ;

	public List loadContractVoucherByBalance(XMLData xml);
	public boolean modifyPlanVoucherMonth(List ht,CurrentUser user);
	
	public String loadSysPara(String code);

	public PageListBean loadPlanSumBoundIncludeZero(CurrentUser user, WhereObject whereObj, FPaginationDTO pageInfo);
	
	public boolean doCheckAdjustImprestData(List mainVouchers,CurrentUser currentUser);
	public boolean doCancelCheckAdjustImprestData (List mainVouchers,CurrentUser currentUser);
	
	public String uploadImprestPlanAgentBillBySmallTrans(List list, HeadInfo headInfo, CurrentUser user )throws Exception ;
	
	public String uploadPlanClearBillBySmallTrans(List list, HeadInfo headInfo, CurrentUser user )throws Exception ;
	
	/**
	 * Returns a List and throws a checked Exception, unlike insertPlanVoucher, which only reports
	 * a boolean.
	 */
	public List insertPlanVoucherNoFlow(List planVouchers, CurrentUser currentUser, String enterpriseCode,String customTimestamp) throws Exception ;
	
	public boolean batchAdjustImprestData(List mainVouchers,CurrentUser currentUser, String customTimestamp);
	
	public List getPayVoucherOnTheWay(List planGovTranss,String customTimestamp);

	/**
	 * Declared over two lines; isplanVoucherNo is a boolean flag passed alongside the enterprise
	 * code.
	 */
	public boolean inserPlanVoucherMultiPK(List vos, CurrentUser currentUser,
			String enterprise, boolean isplanVoucherNo);

	/**
	 * Takes only a bill number, with no user.
	 */
	public boolean syncPlanRemain(String billNo);
	
	List getAscendSumTypeList(String billTypeCode);
	
	/**
	 * Returns XMLData rather than a List and declares throws Exception.
	 */
	XMLData getAscendBalance(String BillTypeCode, String ExpandValue,FPaginationDTO pagination)throws Exception;

	List getAscendBalanceDetailList(String billTypeCode);
	
	
	public List getRightELEByBillTypeCode(String billTypeCode);

	public List getAccountsByBillTypeCode(String billTypeCode,FBaseDTO fbDto);

	public List getCoaELEByAccount(List acc);

	/**
	 * Declared without public like addPLGovBillCompact, and returns a single boolean for the whole
	 * list.
	 */
	boolean insertAndCheckPlanVoucher(List planVouchers,CurrentUser currentUser, String billCode,boolean isTransform);
	
	boolean modifyAndCheckPlanVoucher(List oldVos, List vos, CurrentUser currentUser);
	
	public PageListBean loadFreezeSumBound(CurrentUser user, WhereObject wObj, FPaginationDTO page);
	
	public PageListBean loadFreezeDetailBoundByMonth(CurrentUser user, WhereObject wObj, FPaginationDTO page);
	
	public int loadImportPlanCount(CurrentUser user);
	
	public int loadPlanVoucherForImport(CurrentUser currentUser);
	
	public List loadImportDataOrPlanVoucher(CurrentUser currentUser,WhereObject params,String type,FPaginationDTO pagination);
	
	public List loadAfterBudgetCheckImportData(CurrentUser currentUser,WhereObject params,FPaginationDTO pagination,int type);
	
	public int loadAfterBudgetCheckImportDataCount(CurrentUser currentUser,int type);
	
	public List loadMoreBudgetImportData(XMLData xmlData);
	
	public void doReplacePlanBudget(XMLData xmlData);
	
	/**
	 * Declares the checked reflection exceptions IllegalAccessException, InvocationTargetException
	 * and NoSuchMethodException. Callers must handle them one by one or through their common
	 * supertype ReflectiveOperationException.
	 */
	public void saveImportPlanData(List importDatas,XMLData xmlData,PlanImportBean importBean) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;
	
	
	/**
	 * Takes a String array named isBudgetcheck and returns nothing.
	 */
	public void createRelationCache(String[] isBudgetcheck);
	
	public void doCreateGrantPlanVoucherByImportData(CurrentUser currentUser,PlanImportBean importBean) throws Exception ;
	
	public void updatePlanImport(String billType,String billCode);
	
	/**
	 * Returns an int, unlike delete methods such as deletePlanVoucher, which return boolean.
	 */
	public int deletePlanImport(String billCode);
	
	/**
	 * Returns void and declares no throws clause, unlike doCreateGrantPlanVoucherByImportData
	 * above.
	 */
	public void doCheckBudgetForImportData(CurrentUser currentUser,PlanImportBean importBean,WhereObject whereObject);
	

}
