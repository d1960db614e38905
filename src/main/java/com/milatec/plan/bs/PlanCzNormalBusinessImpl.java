/*
 * Implements two plan-business interfaces on one object. A small group of methods hands its
 * arguments unchanged to an injected IPlanNormalBusiness and returns that service's result. This
 * group covers budget-bound loading, voucher insert, modify, delete and blank-out, voucher
 * loading, voucher checking and the matching counts. Every other interface method either returns a
 * fixed value (false, null, 0, or true for three of them) or has an empty body, and touches
 * neither injected collaborator. loadSysPara is the one exception: it reads the session parameter
 * map through SessionUtil. Both collaborators arrive through setters, so setPlanNormalService must
 * run before any forwarding method is called.
 */
package com.milatec.plan.bs;

import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FBaseDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.FAppException;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.bean.PlanImportBean;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanGovBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.ibs.IPlanCzBusiness;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.interfaces.exchange.ExchangeHeadInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * A caller holding either interface type reaches the same object. Whether a call forwards or
 * returns a fixed value depends only on which method is called, not on which interface reference
 * is used.
 */
public class PlanCzNormalBusinessImpl implements IPlanNormalBusiness, IPlanCzBusiness {

    /**
     * Delegate for every forwarding method. It is null until setPlanNormalService runs, and a
     * forwarding call made before then throws NullPointerException.
     */
    private IPlanNormalBusiness planNormalService;

    /**
     * Set through setPlanVoucherDAO and handed back by getPlanVoucherDAO.
     */
    private IPlanVoucherDAO planVoucherDAO;
    
    /**
     * User, filter and paging pass straight through, so the PageListBean and its paging are built
     * by planNormalService alone.
     */
    public PageListBean loadBudgetBound(CurrentUser currentUser, WhereObject fpobj, FPaginationDTO pageSet) {
        return planNormalService.loadBudgetBound(currentUser,fpobj,pageSet);
    }

    /**
     * dataType is forwarded unchanged; any meaning or validation of that string lies with
     * planNormalService.
     */
    public List loadBudgetBound2(CurrentUser currentUser, String dataType) {
        return planNormalService.loadBudgetBound2(currentUser,dataType);
    }

    /**
     * The result flag comes from planNormalService. createnm passes through unchanged, and no null
     * or empty-list check is done at this level.
     */
    public boolean insertPlanVoucher(List newPlanVoucher, CurrentUser currentUser, String createnm) {
        return planNormalService.insertPlanVoucher(newPlanVoucher,currentUser,createnm);
    }

    /**
     * Returns false for any plan id list, including null, without calling either collaborator.
     */
    public boolean doCreateAllPlanBill(List plan_ids, CurrentUser currentUser) {
        return false;
    }

    /**
     * Reports a count of 0 whatever the filter or dataType; none of the arguments are read.
     */
    public int loadPlanGovTransCount(CurrentUser currentUser, WhereObject where,
			FPaginationDTO pageSet, String dataType) {
		return 0;
	}
    /**
     * A null or unknown id is handled by planNormalService, not here.
     */
    public PlanVoucherDTO findPlanVoucher(String planVoucherId) {
        return planNormalService.findPlanVoucher(planVoucherId);
    }

    /**
     * Old and new lists are forwarded in the same positions, so callers must keep the argument
     * order that planNormalService expects.
     */
    public boolean modifyPlanVoucher(List oldPlanVoucher, List newPlanVoucher, CurrentUser currentUser) {
        return planNormalService.modifyPlanVoucher(oldPlanVoucher,newPlanVoucher,currentUser);
    }

    /**
     * Deletion and its result flag come from planNormalService; the list is not inspected here.
     */
    public boolean deletePlanVoucher(List planVoucher, CurrentUser currentUser) {
        return planNormalService.deletePlanVoucher(planVoucher,currentUser);
    }

    /**
     * Blank-out is delegated with the same id list and user; the result flag is the delegate's.
     */
    public boolean doBlankoutPlanVoucher(List plan_ids, CurrentUser currentUser) {
        return planNormalService.doBlankoutPlanVoucher(plan_ids,currentUser);
    }

    /**
     * Only the user is forwarded, so any filtering by user happens in planNormalService.
     */
    public List loadPlanVoucher(CurrentUser currentUser) {
        return planNormalService.loadPlanVoucher(currentUser);
    }

    /**
     * Unlike loadPlanVoucher2 further down, which returns null, this variant forwards all four
     * arguments.
     */
    public List loadPlanVoucher3(CurrentUser currentUser, WhereObject whereObject, String dataType, FPaginationDTO pageSet) {
        return planNormalService.loadPlanVoucher3(currentUser,whereObject,dataType,pageSet);
    }

    /**
     * The check without auditinfo forwards. The auditinfo variant below returns false instead.
     */
    public boolean doCheckPlanVoucher2(List planBillData, CurrentUser currentUser) {
        return planNormalService.doCheckPlanVoucher2(planBillData,currentUser);
    }

    /**
     * Returns false for any input, unlike doCheckPlanVoucher2 and doCheckPlanVoucher, which
     * forward.
     */
    public boolean doCheckPlanVoucher3(List planBillData, String auditinfo, CurrentUser currentUser) {
        return false;
    }

    /**
     * This method and the three audit methods after it that take auditinfo return false without
     * reading their arguments.
     */
    public boolean doCancelCheckPlanVoucher(List planBillData, String auditinfo, CurrentUser currentUser) {
        return false;
    }

    public boolean doSendBackPlanVoucher(List planBillData, String auditinfo, CurrentUser currentUser) {
        return false;
    }

    public boolean doCancelSendBackPlanVoucher(List planBillData, String auditinfo, CurrentUser currentUser) {
        return false;
    }

    public boolean doApprovePlanVoucher(List planBillData, String auditinfo, CurrentUser currentUser) {
        return false;
    }

    /**
     * Returns null rather than a bill string, so a caller that dereferences the result gets a
     * NullPointerException.
     */
    public String doCreatePlanBill(List plan_ids, CurrentUser currentUser, String dataType) {
        return null;
    }

    public boolean doCancelCreatePlanVoucher(List billno, CurrentUser currentUser, String dataType) {
        return false;
    }

    /**
     * Returns null, not an empty list. Callers iterating the result must null-check it.
     */
    public List loadPlanBill(CurrentUser currentUser, String dataType) {
        return null;
    }

    /**
     * Returns null for any bill number list or dataType.
     */
    public List loadPlanBill3(List billno, CurrentUser currentUser, String dataType) {
        return null;
    }

    public boolean doPrintPlanBill(List billno, CurrentUser currentUser) {
        return false;
    }

    /**
     * Returns null for any voucher, including null.
     */
    public List loadPlanDetail(PlanVoucherDTO vo) {
        return null;
    }

    /**
     * Neither import nor export reads any state; both return false.
     */
    public boolean doImportPlan() {
        return false;
    }

    public boolean doExportPlan() {
        return false;
    }

    /**
     * Both checked-bill loaders return null whatever filter or page settings are given.
     */
    public List loadPlanCheckedBill(CurrentUser currentUser, WhereObject whereObject, String dataType, FPaginationDTO pageSet) {
        return null;
    }
    public List loadPlanCheckedBillByConfirmed(CurrentUser currentUser, WhereObject whereObject, String dataType, FPaginationDTO pageSet) {
        return null;
    }

    /**
     * Creating, printing and cancelling printing of checked bills all return false here.
     */
    public boolean doCreatePlanCheckedBill(List planVoucherData, CurrentUser currentUser) {
        return false;
    }

    public boolean doPrintPlanCheckedBill(
            List planCheckedBillData,
            CurrentUser currentUser) {
        return false;
    }
    
    public boolean doCancelPrintPlanCheckedBill(
            List planCheckedBillData,
            CurrentUser currentUser) {
        return false;
    }

    /**
     * Returns the delegate as injected; null if the setter has not run.
     */
    public IPlanNormalBusiness getPlanNormalService() {
        return planNormalService;
    }

    /**
     * Must be called before any forwarding method. Passing null brings back the state in which
     * forwarding throws NullPointerException.
     */
    public void setPlanNormalService(IPlanNormalBusiness planNormalService) {
        this.planNormalService = planNormalService;
    }

    public IPlanVoucherDAO getPlanVoucherDAO() {
        return planVoucherDAO;
    }

    /**
     * Stores the DAO reference as given, with no null check.
     */
    public void setPlanVoucherDAO(IPlanVoucherDAO planVoucherDAO) {
        this.planVoucherDAO = planVoucherDAO;
    }
    
    /**
     * currentState is forwarded as-is, alongside the user, filter and paging.
     */
    public List loadSumPlanVoucher(CurrentUser user, WhereObject where, String currentState, FPaginationDTO pageSet){
    	return planNormalService.loadSumPlanVoucher(user, where, currentState, pageSet);
    }

    /**
     * This is the only forwarding method with a String result. All six arguments, including the
     * int flags and applyDate_temp, pass through unchanged.
     */
    public String doCheckPlanVoucher(List plan_ids, String auditinfo, CurrentUser currentUser, int isDetaildata, int editMode, String applyDate_temp) {
    	return planNormalService.doCheckPlanVoucher(plan_ids, auditinfo, currentUser, isDetaildata, editMode, applyDate_temp);
    }

    /**
     * Forwards so that a total from here and a page from loadSumPlanVoucher come from the same
     * service.
     */
    public int loadSumPlanVoucherCount(CurrentUser user, WhereObject where, String currentState) {
    	return planNormalService.loadSumPlanVoucherCount(user, where, currentState);
    }
    
    /**
     * Forwarded count that pairs with the delegated voucher loaders for paging totals.
     */
    public int loadPlanVoucherCount(CurrentUser user, WhereObject where, String currentState) {
    	return planNormalService.loadPlanVoucherCount(user, where, currentState);
    }

	/**
	 * Creating agent or clear bills returns false for any voucher list.
	 */
	public boolean doCreatePlanAgentBill(List planVoucherData, CurrentUser user) {
		return false;
	}

	public boolean doCreatePlanClearBill(List planVoucherData, CurrentUser user) {
		return false;
	}

	/**
	 * Printing agent or clear bills returns false; the bill lists are not read.
	 */
	public boolean doPrintPlanAgentBill(List planAgentillData, CurrentUser user) {
		return false;
	}

	public boolean doPrintPlanClearBill(List planClearBilalData,
			CurrentUser user) {
		return false;
	}

	/**
	 * Agent bill loading returns null, and the matching count method returns 0.
	 */
	public List loadPlanAgentBill(CurrentUser user, WhereObject where,
			String dataType, FPaginationDTO pageSet) {
		return null;
	}

	public int loadPlanAgentBillCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}

	/**
	 * Clear bill loading returns null, and its count returns 0 whatever the filter.
	 */
	public List loadPlanClearBill(CurrentUser user, WhereObject where,
			String dataType, FPaginationDTO pageSet) {
		return null;
	}

	public int loadPlanClearBillCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}


	/**
	 * Cancelling clear-bill printing returns false for any input.
	 */
	public boolean doCancelPrintPlanClearBill(List planClearBilalData,
			CurrentUser user) {
		return false;
	}

	public boolean doCancelPrintPlanAgentBill(List planAgentillData,
			CurrentUser user) {
		return false;
	}


	/**
	 * Return confirmations for agent and clear bills both return false, as do their cancellations
	 * below.
	 */
	public boolean doConfirmAgentBillReturn(CurrentUser user, List billData) {
		return false;
	}

	public boolean doConfirmClearBillReturn(CurrentUser user, List billData) {
		return false;
	}

	
	public boolean doCancelConfirmAgentBillReturn(CurrentUser user,
			List billData) {
		return false;
	}

	public boolean doCancelConfirmClearBillReturn(CurrentUser user,
			List billData) {
		return false;
	}

	/**
	 * En bill loading returns null and its count returns 0.
	 */
	public List loadPlanEnBill(CurrentUser user, WhereObject where,
			String dataType, FPaginationDTO pageSet) {
		return null;
	}

	public int loadPlanEnBillCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}

	/**
	 * Printing, cancelling printing and creating En bills each return false.
	 */
	public boolean doPrintPlanEnBill(List planEnBillData, CurrentUser user) {
		return false;
	}

	public boolean doCancelPrintPlanEnBill(List planEnBillData, CurrentUser user) {
		return false;
	}

	public boolean doCreatePlanEnBill(List planVoucherData, CurrentUser user) {
		return false;
	}

	
	/**
	 * 确认制单收款
	 */
	public boolean doConfirmCheckedBill(CurrentUser user,
			List planCheckeBillData) {

		// Returns false without reading the user or the bill list.
		return false;
	}

	/**
	 * Cancelling the confirmation also returns false for any input.
	 */
	public boolean doCancelConfirmCheckedBill(CurrentUser user,
			List planCheckeBillData) {
		return false;
	}

	/**
	 * Each delete method in this group returns false, unlike deletePlanVoucher, which forwards.
	 */
	public boolean deletePlanCheckedBill(List planBillData, CurrentUser user) {
		return false;
	}

	public boolean deletePlanAgentBill(List planBillData, CurrentUser user) {
		return false;
	}

	public boolean deletePlanClearBill(List planBillData, CurrentUser user) {
		return false;
	}

	public boolean deletePlanEnBill(List planBillData, CurrentUser user) {
		return false;
	}

	/**
	 * AgentEn bill creation, loading, counting, confirmation and deletion return false, null or 0.
	 */
	public boolean doCreatePlanAgentEnBill(List planVoucherData, CurrentUser user) {
		return false;
	}

	public List loadPlanAgentEnBill(CurrentUser user, WhereObject where,
			String dataType, FPaginationDTO pageSet) {
		return null;
	}

	public int loadPlanAgentEnBillCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}

	public boolean doConfirmAgentEnBillReturn(CurrentUser user,
			List planAgentEnBillData) {
		return false;
	}

	public boolean doCancelConfirmAgentEnBillReturn(CurrentUser user,
			List planAgentEnBillData) {
		return false;
	}

	public boolean deletePlanAgentEnBill(List planBillData, CurrentUser user) {
		return false;
	}

	/**
	 * Returns null for any dataType and bill number.
	 */
	public List getWFLog(String dataType, String billNo) {
		return null;
	}

	/**
	 * Bound loading returns null here, whereas loadBudgetBound forwards.
	 */
	public List loadPlanBound(CurrentUser currentUser, WhereObject fpo, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * The map argument is a String here; it is not read and the result is null.
	 */
	public List loadBudgetReferByCtrlId(CurrentUser currentUser, FPaginationDTO pageSet, String map){
		return null;
	}

	/**
	 * Overload taking a String condition; the ConditionObj overload further down also returns
	 * null.
	 */
	public List loadPlanDetailBound(CurrentUser currentUser, String whereObject, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Both PageListBean loaders return null, so callers must null-check before reading paging
	 * data.
	 */
	public PageListBean loadPlanSumBound(CurrentUser currentUser, WhereObject fpo,
			FPaginationDTO pageSet) {
		return null;
	}

	public PageListBean loadPlanDetailBoundByMonth(CurrentUser currentUser,
			WhereObject fpobj, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Methods spelled Agenten with a lower-case e are separate from the AgentEn ones above; they
	 * return the same fixed values.
	 */
	public boolean doCreatePlanAgentenBill(List planVoucherData,
			CurrentUser user) {
		return false;
	}

	public List loadPlanAgentenBill(CurrentUser user, WhereObject where,
			String dataType, FPaginationDTO pageSet) {
		return null;
	}

	public int loadPlanAgentenBillCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}

	public boolean doConfirmAgentenBillReturn(CurrentUser user,
			List planAgentEnBillData) {
		return false;
	}

	public boolean doCancelConfirmAgentenBillReturn(CurrentUser user,
			List planAgentEnBillData) {
		return false;
	}

	public boolean deletePlanAgentenBill(List planBillData, CurrentUser user) {
		return false;
	}

	/**
	 * Returns null for any filter and paging.
	 */
	public List loadAllBudgetBound(CurrentUser currentUser, WhereObject fpObj,
			FPaginationDTO fpd) {
		return null;
	}

	
	/**
	 * ConditionObj overload of loadPlanDetailBound; it returns null just as the String overload
	 * does.
	 */
	public List loadPlanDetailBound(CurrentUser currentUser, ConditionObj map,
			FPaginationDTO pageSet) {
		return null;
	}
	/**
	 * Printing and cancelling printing of Agenten bills return false.
	 */
	public boolean doPrintPlanAgentenBill(List planAgentbillData,
			CurrentUser user) {
		return false;
	}

	public boolean doCancelPrintPlanAgentenBill(List planAgentenbillData,
			CurrentUser user) {
		return false;
	}

	/**
	 * Returns null rather than a generated identifier for any gov bill.
	 */
	public String insertPlanGovBillVoucher(PlanGovBillDTO govBillDTO,
			CurrentUser user) {
		return null;
	}

	/**
	 * Gov bill loading returns null, and deletion and checking below return false.
	 */
	public List loadPlanGovBill(CurrentUser user, WhereObject whereObj,
			String curState, FPaginationDTO pageSet) {
		return null;
	}

	public boolean deletePlanGovBill(List planGovBillList, CurrentUser user) {
		return false;
	}

	public boolean doCheckGovBillVoucher(List planBillData, CurrentUser user) {
		return false;
	}

	/**
	 * Returns false whatever auditinfo holds; the other check variants return false too.
	 */
	public boolean doCheckGovBillVoucherWithMark(List planBillData,
			String auditinfo, CurrentUser user) {
		return false;
	}

	public boolean doCancelCheckGovBillVoucher(List planBillData,
			CurrentUser user) {
		return false;
	}

	/**
	 * Two-argument form; the overload taking an auditing string also returns false.
	 */
	public boolean doConfirmGovBillGPP(List planGovBillList,CurrentUser user){
		return false;
	}
	
	/**
	 * Both insertOrUpdatePlanGovBill overloads return null: this one for a single DTO, the other
	 * for a list.
	 */
	public PlanGovBillDTO insertOrUpdatePlanGovBill(PlanGovBillDTO billDTO,
			CurrentUser user, boolean isBillNull) {
		return null;
	}

	public List insertOrUpdatePlanGovBill(List planGovBillDTOList,
			CurrentUser user, boolean autoGenBillFlag) {
		return null;
	}

	/**
	 * Four-argument overload; the one adding isVoucherNum also returns null.
	 */
	public PlanGovBillDTO doInsertGovVoucher(List planVoucherList,
			String voucherBillId, PlanGovBillDTO billDTO, CurrentUser user) {
		return null;
	}

	/**
	 * Modify and delete of gov vouchers return null instead of an updated bill.
	 */
	public PlanGovBillDTO doModifyGovVoucher(List oldPlanVoucherList,
			List newPlanVoucherList, PlanGovBillDTO billDTO, CurrentUser user) {
		return null;
	}

	public PlanGovBillDTO doDeleteGovVoucher(List planVoucherList,
			PlanGovBillDTO billDTO, CurrentUser user) {
		return null;
	}

	public List loadPlanGovBillByDetail(CurrentUser user, WhereObject whereObj,
			String curState, FPaginationDTO pageSet) {
		return null;
	}


	/**
	 * Returns null whatever bill or user is passed.
	 */
	public PlanGovBillDTO saveOrUpdatePlanGovBill(PlanGovBillDTO billDTO,
			CurrentUser user) {
		return null;
	}

	public List insertOrUpdatePlanGovBillList(List planGovBillDTOList,
			CurrentUser user, boolean autoGenBillFlag) {
		return null;
	}

	/**
	 * Both loadPlanGovBillByDetailCommon overloads return null.
	 */
	public List loadPlanGovBillByDetailCommon(CurrentUser user,
			WhereObject whereObj, String curState, FPaginationDTO pageSet) {
		return null;
	}

	public PlanGovBillDTO doInsertGovVoucher(List planVoucherList,
			String voucherBillId, PlanGovBillDTO billDTO, CurrentUser user,
			boolean isVoucherNum) {
		return null;
	}

	/**
	 * Returns null regardless of filter or paging.
	 */
	public List loadPlanVoucherNoWf(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Unlike loadPlanVoucher3, this variant returns null.
	 */
	public List loadPlanVoucher2(WhereObject whereObject, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Returns null rather than the list given.
	 */
	public List loadAndInsertPlan(List list,CurrentUser user, String dataType) {
		return null;
	}

	/**
	 * Adding, loading and deleting compact records return false, null and false.
	 */
	public boolean addPLGovBillCompact(List planGovBillCompactList) {
		return false;
	}

	public List loadPLGovBillCompact(WhereObject whereObject, FPaginationDTO pageSet) {
		return null;
	}

	public boolean deletePlanGovBillCompact(List planGovBillCompactList,
			CurrentUser user) {
		return false;
	}

	public List loadPlanVoucherInterface(WhereObject where,
			CurrentUser currentUser) {
		return null;
	}

	/**
	 * Returns false without reading the bill data.
	 */
	public boolean doImportPlanEnBill(CurrentUser user,
			List planCheckeBillData) {
		return false;
	}

	public int loadPlanBillInterfaceCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}
	
	
	/**
	 * Three doExportPlanEnBill overloads exist: this one returns a null List, the other two a null
	 * String.
	 */
	public List doExportPlanEnBill(List ids, String dataType) {
		return null;
	}
	/**
	 * Empty body; the file is not opened or read.
	 */
	public void doAditXMLDoc(File XMLDocFile) {
		
	}
	public String doExportPlanEnBill(List ids, String xsltFile,
			String dataType, CurrentUser user) {
		return null;
	}

	public List loadPlanGovBillByDetailCommon(WhereObject whereObj) {
		return null;
	}

	/**
	 * Returns false without opening the file.
	 */
	public boolean doAdmitXMLDoc(File XMLDocFile, String xsltFile,
			String dataType, CurrentUser user) {
		return false;
	}

	/**
	 * The boolean overload with a user returns false; the void overload taking only a list has an
	 * empty body.
	 */
	public boolean modifyPlanGovBill(CurrentUser user, List list) {
		return false;
	}

	/**
	 * Same pairing as modifyPlanGovBill: this boolean form returns false and the void form does
	 * nothing.
	 */
	public boolean modifyPlanGovBillVoucher(CurrentUser user, List list) {
		return false;
	}

   /**
    * Returns 0 on every call; no date or session value is read.
    */
   public int getCurrentPlanMonth() {
      	return 0;
	}

	public void modifyPlanGovBill(List list) {
	
	}

	public void modifyPlanGovBillVoucher(List list) {
		
	}
    
 
    
    /**
     * Returns false for any id array, whereas deletePlanVoucher forwards to the delegate.
     */
    public boolean delPlanVoucher(CurrentUser currentUser ,String[] ids) {
        return false;
    }

	/**
	 * Returns 0 for any filter.
	 */
	public int loadPlanCheckedBillCount(CurrentUser user, WhereObject where,
			String dataType) {
		return 0;
	}

	/**
	 * Returns null; none of the five arguments are read.
	 */
	public List loadPlanBillInterface(WhereObject where, String type,
			CurrentUser currentUser, FPaginationDTO pageSet, String dataType) {
		return null;
	}

	/**
	 * Returns null for any voucher DTO.
	 */
	public List loadAllBudgetBoundByVoucherDto(CurrentUser currentUser,
			WhereObject fpObj, FPaginationDTO fpd,FVoucherDTO voucherDto){
		return null;
	}

	/**
	 * Empty body; the list is left as given.
	 */
	public void deleteImportData(List list, CurrentUser user) {
		
	}

	public void doDeleteImportPlanEnBill(List list, CurrentUser user) {
	
	}

	public List loadExportPlanCheckedBill(CurrentUser currentUser,
			WhereObject where, String dataType, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * File generation returns null, and upload and download below also return null.
	 */
	public List generateFile(List billList, String codeConfigG, CurrentUser user) {
		return null;
	}

	/**
	 * The exchange user and password are not read.
	 */
	public String uploadFiles(List billList, String codeConfigG, CurrentUser user,
			String exchangeuser, String password) {
		return null;
	}

	public String downLoadFiles(String billType, CurrentUser user) {
		return null;
	}	
	
	/**
	 * The stream is not read or closed here; the result is false.
	 */
	public boolean doAdmitPlanEnBillByStream(InputStream in, String formNo,
			String dataType, CurrentUser user) {
		return false;
	}

	/**
	 * Both no-workflow counts return 0.
	 */
	public int loadPlanVoucherNoWfCount(CurrentUser currentUser,
			WhereObject whereObj, String curState) {
		return 0;
	}

	public int loadPlanCheckedBillNoWfCount(CurrentUser currentUser,
			WhereObject whereObj, String curState) {
		return 0;
	}

	/**
	 * Empty body; no export date is written.
	 */
	public void doUpdateExportDatePlanCheckedBill(List ids) {
		
	}

	/**
	 * Returns false without reading the XML string.
	 */
	public boolean doAdmitXMLByString(String XMLDocFile, String xsltFile,
			String dataType, CurrentUser user) {
		return false;
	}

	public List loadImportPlanEnBillNoWFXML(CurrentUser currentUser,
			WhereObject where, String dataType, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Returns 0 whatever the type value.
	 */
	public int loadExportPlanBillCount(CurrentUser currentUser, WhereObject where,
			String dataType, int type) {
		return 0;
	}

	/**
	 * Generation and upload of checked bills return null.
	 */
	public List generatePlanCheckedBill(List billList, HeadInfo headInfo,
			CurrentUser user) {
		return null;
	}

	public String uploadPlanCheckedBill(List dataList, ExchangeHeadInfo headInfo,
			CurrentUser user, String exchangeuser, String password) {
		return null;
	}

	public List loadAvingPlanByEnCode(String encode) {
		return null;
	}

	/**
	 * Returns null rather than a bill DTO.
	 */
	public PlanGovBillDTO doInsertGovVoucherAndBillDoWorkflow(
			List planVoucherList, String voucherBillId,
			PlanGovBillDTO billDTO, CurrentUser user, boolean isVoucherNum) {
		return null;
	}

	/**
	 * Export loading for agent bills returns null and the matching counts return 0.
	 */
	public List loadExportPlanAgentBill(CurrentUser currentUser,
			WhereObject where, String dataType, FPaginationDTO pageSet) {
		
		return null;
	}

	/**
	 * ExchangeHeadInfo overload of doExportPlanEnBill; returns null.
	 */
	public String doExportPlanEnBill(List ids, String xsltFile,
			ExchangeHeadInfo headInfo, CurrentUser user) {
		return null;
	}

	public List generatePlanAgentBill(List billList, HeadInfo headInfo,
			CurrentUser user) {
		return null;
	}

	public String uploadPlanAgentBill(List dataList, ExchangeHeadInfo headInfo,
			CurrentUser user, String exchangeuser, String password) {
		return null;
	}

	public int loadPlanAgentBillNoWfCount(CurrentUser currentUser,
			WhereObject where, String dataType) {
		return 0;
	}

	public int loadExportPlanAgentBillCount(CurrentUser currentUser,
			WhereObject where, String dataType) {
		return 0;
	}

	/**
	 * Returns null for any voucher map.
	 */
	public List loadPlanBoundByCtrlType(CurrentUser currentUser,
			Map planvoucher, FPaginationDTO pageSet, String dataType) {
		return null;
	}

	/**
	 * Five-argument form; the overload that adds bapList also returns false.
	 */
	public boolean modifyBapAccount(CurrentUser currentUser, Map planvoucher,
			FPaginationDTO pageSet, String dataType, XMLData planvoucherdata) {
		return false;
	}

	/**
	 * Admit and download methods for En bills return false or null.
	 */
	public boolean doAdmitPlanEnBillByString(String XMLString, String xsltFile,
			String dataType, CurrentUser user) {
		return false;
	}

	public String downLoadPlanVoucher(String billType, CurrentUser user,String xsltFile) {
		return null;
	}

	/**
	 * Returns null; the stream is neither read nor closed here.
	 */
	public List doAdmitXMLByStream(InputStream in, String xsltFile,
			String dataType, CurrentUser user) {
		return null;
	}

	/**
	 * Returns null whatever the flag.
	 */
	public String loadImportBillNo(CurrentUser user,String billType,
			WhereObject where, boolean flag) {
		return null;
	}

	/**
	 * Clear-bill export loading and generation return null.
	 */
	public List loadExportPlanClearBill(CurrentUser currentUser,
			WhereObject where, String dataType, FPaginationDTO pageSet) {
		return null;
	}

	public List generatePlanClearBill(List billList, HeadInfo headInfo,
			CurrentUser user) {
		return null;
	}

	/**
	 * Returns null for any en_code.
	 */
	public List loadPayVoucherMinuss(String en_code) {
		return null;
	}

	/**
	 * Returns false whatever voucherNum is.
	 */
	public boolean doCreateUniteBill(List billList, int voucherNum,List planVoucherList, CurrentUser user, String dataType) {
		return false;
	}

	/**
	 * Declares FAppException but returns null without throwing.
	 */
	public List getSumCtrlRecordsByCtrlType(String ctrlType, FPaginationDTO pageSet,ConditionObj condition) throws FAppException {
		return null;
	}

	/**
	 * Returns false; none of the three lists are read.
	 */
	public boolean modifyMonthPlan(List monthPlanVoucherList, List deletePlanVoucher, List modifyPlanVoucherList, CurrentUser user, String createNM) {
	
		return false;
	}

	/**
	 * Spare-voucher insert and delete return false.
	 */
	public boolean insertSparePlanVoucher(List newPlanVoucher, CurrentUser user,String pl_code) {
	
		return false;
	}

	public boolean deleteSparePlanVoucher(List encodeList, CurrentUser user) {
		
		return false;
	}

	/**
	 * Returns null rather than an empty map, so map lookups on the result throw
	 * NullPointerException.
	 */
	public Map loadEnSpareMoney(String en_code) {
		
		return null;
	}

	/**
	 * Returns null for any filter.
	 */
	public List loadSparePlanVoucher(WhereObject where, CurrentUser user, String dataType, FPaginationDTO pageSet) {
		
		return null;
	}

	/**
	 * Returns null for any control record.
	 */
	public FCtrlRecordDTO getIncomeRecord(CurrentUser user, FVoucherDTO ctrlRecord, FPaginationDTO pageSet) {
		
		return null;
	}

	/**
	 * These HeadInfo overloads sit beside the ExchangeHeadInfo upload forms above; all of them
	 * return null.
	 */
	public String uploadPlanClearBill(List dataList, HeadInfo headInfo,CurrentUser user) {
		
		return null;
	}

	public String uploadPlanCheckedBill(List dataList, HeadInfo headInfo,CurrentUser user) {
		return null;
	}

	public String uploadPlanAgentBill(List dataList, HeadInfo headInfo,
			CurrentUser user) {
		
		return null;
	}

	/**
	 * Returns null whatever the dataBase value.
	 */
	public List loadPlanBillInterfaceXML(WhereObject whereobj, CurrentUser user, FPaginationDTO pageSet, String dataBase) {
		return null;
	}

	/**
	 * Agenten admit, download and import return false or null.
	 */
	public boolean doAdmitPlanAgentenBillByString(String filecontent,
			String xsltFile, String dataType, CurrentUser user) {
		
		return false;
	}

	public String downLoadPlanAgentenBill(String billType, CurrentUser user, String xsltFile) {
		
		return null;
	}

	public boolean doImportPlanAgentenBill(CurrentUser user,
			List planCheckeBillData) {
		return false;
	}

	/**
	 * Receipt detail and receipt bill loaders both return null.
	 */
	public List loadPlanVoucherReceiptDetail(WhereObject where, FPaginationDTO pageSet, String targetName, String dataType) {
		return null;
	}

	public List loadPlanVoucherReceiptBill(CurrentUser currentUser, WhereObject fpobj, FPaginationDTO pageSet, String dataType) {
		return null;
	}

	/**
	 * Returns false for any data list.
	 */
	public boolean doRegisterAgentenBill(CurrentUser user, List dataList) {
		return false;
	}

	/**
	 * Returns null whether the flag is true or false.
	 */
	public List loadPlanGovTransStatInfo(boolean flag){
		return null;
	}

	/**
	 * Both counts return 0.
	 */
	public int loadPlanBillInterfaceCountNoWf(CurrentUser currentUser,WhereObject whereobj, String curState) {
		return 0;
	}

	public int loadPlanAgentenBillCount2(CurrentUser user, WhereObject where) {
		
		return 0;
	}

	/**
	 * Returns null regardless of filter.
	 */
	public List loadPlanAgentenBills(WhereObject whereobj, CurrentUser user, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Returns false, like the other gov-bill check variants.
	 */
	public boolean doCheckGovBillVoucher1(List planBillData, CurrentUser currentUser) {
		return false;
	}
	
	/**
	 * Gov transfer load, confirm, insert and modify return null or false.
	 */
	public List loadPlanGovTrans(CurrentUser currentUser,
			WhereObject whereObj, FPaginationDTO pageSet, String flag){
		return null;
	}
	
	public boolean doConfirmGovTrans(List endList, int colNum){
		return false;
	}
	
	public boolean insertPlanGovTrans(List planTransList, CurrentUser user){
		return false;
	}
	
	public boolean ModifyPlanGovTrans(List oldList, CurrentUser user){
		return false;
	}
	
	/**
	 * Returns null for any budget condition.
	 */
	public PageListBean loadPLGovTransBudget(CurrentUser user, WhereObject fpobj, FPaginationDTO pageSet, XMLData dataType){
		return null;
	}
	
	/**
	 * Fixing and cancelling fixes return false.
	 */
	public boolean doFixPlanGovTrans(XMLData oldPlans, CurrentUser user){
		return false;
	}
	public boolean doCancelFixPlanGovTrans(List existVocherDtos, CurrentUser user){
		return false;
	}
	/**
	 * Overload with an auditing string; returns false like the two-argument form.
	 */
	public boolean doConfirmGovBillGPP(List planGovBillList,String auditing,CurrentUser user){
		return false;
	}
	
	/**
	 * Returns false whatever bapList holds.
	 */
	public boolean modifyBapAccount(CurrentUser currentUser, Map planvoucher, FPaginationDTO pageSet, String dataType, XMLData planvoucherdata, List bapList) {
		return false;
	}

	/**
	 * Returns false for any list.
	 */
	public boolean doDeletePlanGovTrans(List dataList, CurrentUser user) {
		return false;
	}
	public int loadPlanClearBillCountNOWf(CurrentUser currentUser,WhereObject whereObj, String curState) {
		return 0;
	}
	
	/**
	 * Returns false; no export date is written.
	 */
	public boolean updateExportDate(CurrentUser user , List dataList){
		return false;
	}

	/**
	 * This is the last forwarding method: the delegate builds the result, while the sibling
	 * loaders returning PageListBean here return null.
	 */
	public PageListBean loadIncludeZeroBudgetBound(CurrentUser currentUser,
			WhereObject fpobj, FPaginationDTO pageSet) {
		return planNormalService.loadIncludeZeroBudgetBound(currentUser,fpobj,pageSet);
	}
	
	/**
	 * Returns null whatever ctrlType is.
	 */
	public PageListBean loadBudgetBoundByCtrlType(CurrentUser currentUser, WhereObject fpobj, FPaginationDTO pageSet, String ctrlType){
		return null;
	}
	
	/**
	 * Returns false without saving.
	 */
	public boolean doSaveAgentBill(CurrentUser currentUser,List planAgentillData){
		return false;
	}
	
	/**
	 * Returns 0 for any filter.
	 */
	public int loadPlanBillInterfaceCount2(CurrentUser user,
			WhereObject whereobj, String curState) {
		return 0;
	}
	
	/**
	 * Returns null for any condition.
	 */
	public List loadPlanBoundOfGov(XMLData o_cond) {
		return null;
	}
	
	public List loadContractVoucherByBalance(XMLData condition) {
		return null;
	}
	
	/**
	 * Returns false; the url, code and description are not read.
	 */
	public boolean doUpdateCallBackState(String url,String code,String desc,String billNo){
		return false;
	}
	
	/**
	 * Returns null even though loadIncludeZeroBudgetBound forwards.
	 */
	public PageListBean loadBudgetBoundByCtrlTypeWithZero(CurrentUser currentUser, WhereObject fpobj, FPaginationDTO pageSet, String ctrlType){
		return null;
	}

	/**
	 * Returns false for any month list.
	 */
	public boolean modifyPlanVoucherMonth(List pv_id_month, CurrentUser user){
		return false;
	}
	
	//根据关键字获取参数
	public String loadSysPara(String key) {
		// The initial value is overwritten two lines down, so the result is whatever the session
		// map holds for key, or null when the key is absent.
		String  value ="";
		// If the map obtained here is null, the get call below throws NullPointerException.
		Map map = SessionUtil.getParaMap();
		// The cast throws ClassCastException when the stored value is not a String; a stored "Y"
		// for key is returned as "Y".
		value =(String)map.get(key);
		return value;
	}
	
	/**
	 * Returns null for any filter.
	 */
	public PageListBean loadPlanSumBoundIncludeZero(CurrentUser user, WhereObject whereobj, FPaginationDTO pageSet) {
		return null;
	}
	
	/**
	 * Checking and cancelling imprest adjustments return false.
	 */
	public boolean doCheckAdjustImprestData(List datalist,CurrentUser currentUser){
		return false;
	}

	public boolean doCancelCheckAdjustImprestData(List datalist,CurrentUser currentUser){
		return false;
	}

	/**
	 * Declares Exception but returns null without throwing.
	 */
	public String uploadImprestPlanAgentBillBySmallTrans(List dataList,HeadInfo headInfo, CurrentUser user) throws Exception{
		return null;
	}
	
	/**
	 * Declares Exception but returns null.
	 */
	public String uploadPlanClearBillBySmallTrans(List list, HeadInfo headInfo, CurrentUser user) throws Exception {
		return null;
	}

	/**
	 * Returns null instead of the inserted vouchers.
	 */
	public List insertPlanVoucherNoFlow(List newPlanVoucher,CurrentUser currentUser, String createnm, String formId) throws Exception {
		return null;
	}

	/**
	 * Returns false whatever bap_code is.
	 */
	public boolean batchAdjustImprestData(List xmlList, CurrentUser user,
			String bap_code) {
		return false;
	}

	/**
	 * Both small-trans and plan-service agent uploads return null.
	 */
	public String uploadPlanAgentBillBySmallTrans(List dataList, HeadInfo headInfo,
			CurrentUser user) {
		return null;
	}
	
	public String uploadPlanAgentBillForPlanService(List dataList,HeadInfo headInfo, CurrentUser user)
	{
		return null;
	}

	/**
	 * Returns null for any id list.
	 */
	public List getPayVoucherOnTheWay(List fromctrlidList, String en_code){
		return null;
	}
	
	/**
	 * Returns true for any input, including null lists, without inserting anything.
	 */
	public boolean inserPlanVoucherMultiPK(List planVoucherList, CurrentUser user,String pl_code, boolean isGetBillNo){
		return true;
	}
	
	/**
	 * Returns false; the link name is not read.
	 */
	public boolean syncPlanRemain(String dbLinkName){
		return false;
	}
	
	/**
	 * Returns null for any vou_id.
	 */
	public List getAscendSumTypeList(String vou_id){
		return null;
	}
	
	/**
	 * Declares Exception but returns null.
	 */
	public XMLData getAscendBalance(String caller_appname,String vou_id,
			FPaginationDTO pagination)throws Exception {
		return null;
	}
	/**
	 * Returns null for any id.
	 */
	public List getAscendBalanceDetailList(String vou_id2){
		return null;
	}
	
	/**
	 * Both bill-type lookups return null.
	 */
	public List getRightELEByBillTypeCode(String billTypeCode){
		return null;
	}
		
	public List getAccountsByBillTypeCode(String billTypeCode,FBaseDTO baseDTO){
		return null;
	}
	
	/**
	 * Returns null for any element type list.
	 */
	public List getCoaELEByAccount(List ele_type){
		return null;
	}
		
	/**
	 * Returns true without modifying or checking anything, unlike modifyPlanVoucher, which
	 * forwards.
	 */
	public boolean modifyAndCheckPlanVoucher(List oldPlanVoucher,List newPlanVoucher, CurrentUser user){
		return true;
	}
	
	/**
	 * Returns true for any input.
	 */
	public boolean insertAndCheckPlanVoucher(List newPlanVoucher, CurrentUser user, String dataType , boolean isGetContractNo) {
		return true;
	}
	/**
	 * Both freeze loaders return null.
	 */
	public PageListBean loadFreezeSumBound(CurrentUser currentUser, WhereObject fpobj, FPaginationDTO pageSet) {
		return null;
	}

	public PageListBean loadFreezeDetailBoundByMonth(CurrentUser currentUser, WhereObject fpobj, FPaginationDTO pageSet) {
		return null;
	}

	/**
	 * Both import counts return 0.
	 */
	public int loadImportPlanCount(CurrentUser user) {
		return 0;
	}

	public int loadPlanVoucherForImport(CurrentUser user) {
		return 0;
	}

	/**
	 * Returns null for any dataType.
	 */
	public List loadImportDataOrPlanVoucher(CurrentUser user, WhereObject pk, String dataType, FPaginationDTO fpage) {
		return null;
	}

	/**
	 * Declares reflection exceptions but has an empty body, so none are thrown.
	 */
	public void saveImportPlanData(List xmlList, XMLData cfg, PlanImportBean planImpBean) 
			throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		
	}

	/**
	 * Empty body; the items are not read.
	 */
	public void createRelationCache(String[] dataItems) {
		
	}

	/**
	 * Empty body; no budget check is made.
	 */
	public void doCheckBudgetForImportData(CurrentUser user,PlanImportBean planImpBean,WhereObject pk) {
		
	}

	/**
	 * Three-argument overload with an empty body; the two-argument form below is empty too.
	 */
	public void doCreateGrantPlanVoucherByImportData(XMLData cfg,CurrentUser user,PlanImportBean planImpBean) {
		
	}

	/**
	 * Empty body; nothing is updated.
	 */
	public void updatePlanImport(String dataItem, String exp) {
		
	}

	/**
	 * Returns 0 as the deleted count.
	 */
	public int deletePlanImport(String dataItem) {
		return 0;
	}

	/**
	 * Returns null whatever dataType is.
	 */
	public List loadAfterBudgetCheckImportData(CurrentUser user, WhereObject pk, FPaginationDTO fpage, int dataType) {
		return null;
	}

	/**
	 * Returns 0 for any dataType.
	 */
	public int loadAfterBudgetCheckImportDataCount(CurrentUser user, int dataType) {
		return 0;
	}

	/**
	 * Returns null for any config.
	 */
	public List loadMoreBudgetImportData(XMLData cfg) {
		return null;
	}

	/**
	 * Empty body.
	 */
	public void doReplacePlanBudget(XMLData cfghead) {
		
	}

   

	/**
	 * Two-argument overload; declares Exception but its body is empty.
	 */
	public void doCreateGrantPlanVoucherByImportData(CurrentUser cu, PlanImportBean impBean) throws Exception
	{
		
	}


}
