/*
 * Declares the shared plan services that screens call, mostly with a CurrentUser. They cover
 * workflow steps on a list of bills with the flags autoCcid and autoRcid, creating bills from
 * vouchers or from details, and matching element codes on a voucher. They also cover reading a
 * record's workflow log, the current plan month, enterprise updates, id generation and the license
 * string.
 */
package com.milatec.plan.common.ibs;

import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.controlproperty.bean.FlowControlAccountBean;

import java.util.List;

/**
 * Shared business services of the plan module (workflow, bill creation, element matching).
 */
public interface IBaseBusiness {

	public List doWorkFlow(CurrentUser user, String operationRemark, List dataList, boolean autoCcid, boolean autoRcid);

	public List doWorkFlowNoSave(CurrentUser user, String operationRemark, List dataList, boolean autoCcid, boolean autoRcid);

	public List doCreateBillAndDetail(List voucheData, CreateBillParameter parameter, CurrentUser user);

	public List doCreateBillByDetail(List voucheData, CreateBillParameter parameter, CurrentUser user);

	public FVoucherDTO getMatchedELECODE(FVoucherDTO dto, boolean isGetCCID);

	public List LoadWFLog(String tableName, String id);

	public boolean fillDto(Object dto);

	public int getCurrentPlanMonth();

	public FlowControlAccountBean getflowcontrolaccountBean();

	public boolean modifyEnterprise(List list);

	public boolean modifyBatchEnterprise(String code, String amt, String flag);

	public String generate();

	public String getLicense();
}
