package com.milatec.plan.bs;
import com.milatec.pf.util.DateHandler;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.domain.PlanCheckedBillDTO;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.domain.PlanEnBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.util.ArrayList;
import java.util.List;

import mappingfiles.plan.PlanAgentBill;
import mappingfiles.plan.PlanCheckedBill;
import mappingfiles.plan.PlanClearBill;
import mappingfiles.plan.PlanEnBill;
import mappingfiles.plan.PlanVoucher;

/**
 * 制单节点业务控制类
 */
public class PlanNormalBusinessImpl implements IPlanNormalBusiness {
	private IPlanVoucherDAO planVoucherDAO;

	private IPlanCheckedBillDAO planCheckedBillDAO;

	private IBaseBusiness planBaseBusiness;

	private IPlanAgentBillDAO planAgentBillDAO;

	private IPlanClearBillDAO planClearBillDAO;

	private IPayConfigure payConfigure;

	/**
	 * 多支付方式下创建支付清单、支付划单和核定单
	 */
	public boolean doCreateAllPlanBill(List planVoucherData, CurrentUser user) {
		// Null or empty input is rejected before any bill is made. The error message reads the
		// operation name from user, so user must not be null even here.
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
				// Accredit is tested before direct and real, so a pk_code that starts with more
				// than one configured prefix is treated as accredit. A voucher with a null pk_code
				// or no matching prefix lands in no list, so it gets no bill and no workflow step.
				if (pk_code != null && pk_code.startsWith(accreditStr)) {
					accreditList.add(planVoucherData.get(i));
				} else if (pk_code != null && pk_code.startsWith(directStr)) {
					directList.add(planVoucherData.get(i));
				} else if (pk_code != null && pk_code.startsWith(realStr)) {
					realList.add(planVoucherData.get(i));
				}
			}
			CreateBillParameter parameter = new CreateBillParameter();
			parameter.setDetailCOA("{133B9535-10AD-11DB-AAB9-ED6BF18962AF}");
			parameter.setDetailViewName("vw_plan_voucher");
			parameter.setDetailTablename("PLAN_VOUCHER");
			parameter.setDetailPojoObject(new PlanVoucher());
			parameter.setDetailDtoObject(new PlanVoucherDTO());
			parameter.addSumFileName("plan_money", "plan_money");
			parameter.addUpdateFields("ccid");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);

			List billList = null;
			parameter.setBillCOA("{77B177FE-E222-47B7-893B-5DD60C2A75AC}");
			parameter.setBillIDName("agent_bill_id");
			parameter.setBillPojoObject(new PlanAgentBill());
			parameter.setBillDtoObject(new PlanAgentBillDTO());
			// These codes are written onto the caller's user object and are not restored, so after
			// this method returns the user still carries the checked-bill codes set further down.
			user.setBilltype_code("263");
			user.setBusbilltype_code("231");

			// 创建授权支付部分的支付清单
			billList = planBaseBusiness.doCreateBillByDetail(accreditList, parameter, user);
			// A null result is treated as no bills, so the loop below leaves the accredit list
			// empty.
			if (billList == null) {
				billList = new ArrayList();
			}
			// From here accreditList no longer holds the caller's vouchers but the details
			// returned inside the new agent bills, so the clear bills are built from what the
			// agent step produced.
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
			// The accredit list is swapped again, now for the clear-bill details, and these are
			// the objects that go into the checked bill and the accredit workflow call.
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
			// The checked bill is made with no bill type code, and only the business bill type is
			// set.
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
				// Only the details returned inside the checked bills are saved. Each one takes
				// toctrlid, is_end and is_valid from the voucher with the same id after the
				// workflow step. The search is nested, so 50 details against 50 vouchers means
				// 2,500 comparisons.
				for (int j = 0; j < list.size(); j++) {
					voucherDTO = (PlanVoucherDTO) list.get(j);
					voucherID = voucherDTO.getId();
					for (int k = 0; k < voucherList.size(); k++) {
						voucherDTO1 = (PlanVoucherDTO) voucherList.get(k);
						if (voucherID.equals(voucherDTO1.getId())) {
							voucherDTO.setToctrlid(voucherDTO1.getToctrlid());
							voucherDTO.setIs_end(voucherDTO1.getIs_end());
							voucherDTO.setIs_valid(voucherDTO1.getIs_valid());
							// The approve date is set only on a detail that has a matching
							// voucher. An offset of 0 gives today's date.
							String now = DateHandler.getDateFromNow(0);
							voucherDTO.setApprove_date(now);
						}
					}
				}
				// This runs only after all three workflow calls have succeeded; any exception is
				// printed and rethrown as WorkFlowException, and no voucher is updated.
				planVoucherDAO.batchUpdate(list);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				// The original exception is kept as the cause so the workflow failure can be
				// traced.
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
			// Only the checked-bill paths add ccid as an update field; the agent, clear and en
			// bill paths do not.
			parameter.addUpdateFields("ccid");
			String[] specialFields = { "set_month" };
			parameter.setSpecialFields(specialFields);
			List billList = planBaseBusiness.doCreateBillByDetail(planVoucherData, parameter, user);

			// 修改锁定字段
			if (planVoucherData != null && planVoucherData.size() > 0) {
				try {
					// The workflow here runs on the created bills, not on the input vouchers.
					// Afterwards every detail of those bills is set to is_end 0 and stamped with
					// today's approve date.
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
					// Creating the bill and running its workflow is all this path does; no voucher
					// field is written back.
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
		// The result of the check is ignored, so printing an en bill always reports true.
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
		// The bills are saved only when the check passes; otherwise false is returned and nothing
		// is written.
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
		// Only this cancel passes the check result back; the other print cancels always return
		// true.
		return this.doCancelCheckBillVoucher(planCheckedBillData, user, "checked_bill_id");

	}

	public boolean doConfirmAgentBillReturn(CurrentUser user, List planAgentBillData) {
		boolean b = this.doCheckBillVoucher(planAgentBillData, user, "agent_bill_id");

		// The confirm date and user are written onto the caller's own DTOs, which are then saved
		// in one batch. A null list returns false once the check has run.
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

		// Undoing the confirmation clears the confirm date and user on each bill, and saves only
		// when the cancel check succeeds.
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

}
