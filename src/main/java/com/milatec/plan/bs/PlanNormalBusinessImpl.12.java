package com.milatec.plan.bs;

import com.milatec.pay.centerpay.dao.IPayVoucherBillDAO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.dao.IPlanVoucherInterfaceDAO;
import com.milatec.plan.domain.PlanAgentBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private ICoa coa;

	private IVoucherService voucher;

	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;

	private IPayVoucherBillDAO payVoucherBillDAO;

	private IBaseBusiness planBaseBusiness;

	private IPlanAgentBillDAO planAgentBillDAO;

	private IPlanClearBillDAO planClearBillDAO;

	private IPlanBillInterfaceDAO planBillInterfaceDAO;

	private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;

	private IBillTypeServices billTypeService;
	private GeneralDAO generalDAO;

	private IPLFuncConfigBusiness plFuncConfigBusiness;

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

	public boolean updateExportDate(CurrentUser user, List list) {
		writeExportDate(list, user);
		planClearBillDAO.batchUpdate(list);
		return true;
	}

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

				createAgentBillExchange(planAgentBilldto, user);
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
						.append(billID).append("'").toString());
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
			sqlBill.append(planAgentBilldto.getId());
			sqlBill.append("' ");

			sqlDetail.append(" or  agent_bill_id = '");
			sqlDetail.append(planAgentBilldto.getId());
			sqlDetail.append("' ");
		}
		generalDAO.executeBySql(sqlBill.toString());
		generalDAO.executeBySql(sqlDetail.toString());
	}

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
}
