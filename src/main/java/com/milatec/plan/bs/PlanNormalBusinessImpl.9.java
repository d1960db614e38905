package com.milatec.plan.bs;
import com.milatec.pay.centerpay.dao.IPayVoucherBillDAO;
import com.milatec.pay.centerpay.dao.IPayVoucherDAO;
import com.milatec.pay.common.exception.ViewException;
import com.milatec.pay.domain.PayVoucherBillDTO;
import com.milatec.pay.domain.PayVoucherDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.domain.PlanClearBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanAgentBill;
import mappingfiles.plan.PlanClearBill;
import mappingfiles.plan.PlanVoucher;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {
	private ICoa coa;

	private IVoucherService voucher;

	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;

	private IPayVoucherDAO payVoucherDAO;

	private IPayVoucherBillDAO payVoucherBillDAO;

	private IBaseBusiness planBaseBusiness;

	private IBillTypeServices billTypeService;

	private IDictionary dictionary;

	private GeneralDAO generalDAO;

	/**
	 * Moves the vouchers returned for en_code and bap_code to the account given by the chr_*
	 * fields and the bank given by the bank_* fields. Each voucher's ccid and rcid are then
	 * recomputed with the coa of its own bill type. If nothing matches, no update is made. The
	 * method returns true and reports every failure as ViewException.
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
				String bill_coa_id = getBillTypeService().getBillTypeByCode(
						planVoucherDto.getBilltype_code()).getCoa_id();
				try {
					String ccid = coa.getCCIDbyELEvalue(bill_coa_id,
							planVoucherDto.toXMLData().asXML("data"));
					planVoucherDto.setCcid((String) ccid);
					String rcid = (String) dataRight.getRcid(planVoucherDto
							.toXMLData());
					planVoucherDto.setRcid((String) rcid);
					newDtoList.add(planVoucherDto);
					String entity_id = planVoucherDto.getId();
					// Workflow task rows are rewritten inside the loop, one voucher at a time,
					// before voucher.update and batchUpdate run for the whole list.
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

	/**
	 * bapPayAving holds the pay vouchers at index 0 and their bills at index 1. When there are no
	 * pay vouchers, nothing is saved, bills included.
	 */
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
					// The ccid of every pay voucher is resolved with the coa of bill type "361",
					// not with the voucher's own bill type.
					String bill_coa_id = getBillTypeService().getBillTypeByCode(
							"361").getCoa_id();
					String ccid = coa.getCCIDbyELEvalue(bill_coa_id,
							payVoucherDto.toXMLData().asXML("data"));
					payVoucherDto.setCcid((String) ccid);
					String rcid = (String) dataRight.getRcid(payVoucherDto
							.toXMLData());
					payVoucherDto.setRcid((String) rcid);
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
						// Each pay voucher takes the first bill whose id equals its
						// voucher_bill_id and copies its ccid and rcid onto it. Only matched bills
						// are saved by the batch update below; the break stops the scan at the
						// first match.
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
				// The details list is payList, not newPayDtoList. They hold the same entries,
				// because any failure in the loop throws before this point.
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
		return planVoucherDAO.loadAvingVoucher1(en_code);
	}

	/**
	 * Copies the voucher's ccid and rcid onto its rows in all three workflow task tables. The
	 * parameter order ccid, rcid, entity_id matches the placeholders.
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

	public String loadImportBillNo(CurrentUser user, String state,
			WhereObject where, boolean isWorkFlow) {
		String sql1 = "";
		String sqlWorkFlow = "";
		// The condition text built for this user and state is placed between the base select and
		// the group by clause.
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
			// Produces a numbered list, for example "1#B2+2# +", where a null hold3 shows as a
			// single space.
			buffer.append(i + 1 + "#" + bill_no + "+");
		}
		return buffer.toString();
	}

	/**
	 * Throws PlanException for a null or empty list. Returns true only when the workflow step
	 * returns at least one bill.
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

	private CreateBillParameter configCreateBillParam(String billType,
			List uniteBillRule, int doType) {
		CreateBillParameter parameter = new CreateBillParameter();
		// Any other billType leaves the bill COA, bill id name and bill objects unset.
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
			// This replaces the {"set_month"} special fields set above, so in this mode only "id"
			// is passed on.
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
		List converList = new ArrayList();
		// disp_name is stored as ele_name. A missing level_num, ele_code or disp_name throws
		// NullPointerException.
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
				// The voucher number is the current time to the millisecond (17 digits), so two
				// vouchers created in the same millisecond get the same number.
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
				// Both reserve values are read as numeric strings. A null value or non-numeric
				// text fails here and is wrapped in PlatformException by the last catch.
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
			// CoaException and DataRightException pass through unchanged. Everything else thrown
			// in the loop, including the messages above, reaches the caller as PlatformException.
			throw coa;
		} catch (DataRightException dataRightException) {
			throw dataRightException;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		try {
			// Workflow runs on the new vouchers before they are inserted. A null list returns
			// false, and an empty one still reaches this step.
			planBaseBusiness
					.doWorkFlow(user, user.getOperationName(), newVoucherList, true, true);
			planVoucherDAO.batchInsert(newVoucherList);
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return true;
	}

	 private String getCurrentTimeStr(){
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String vou_no = sdf.format(date);
			return vou_no;
	 }

}
