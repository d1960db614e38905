package com.milatec.plan.bs;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.workflow.dto.FWFSqlDTO;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanAgentBillDAO;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanEnBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private ICoa coa;

	private IWorkFlowNew workFlow;

	private IPlanVoucherDAO planVoucherDAO;

	private IPlanEnBillDAO planEnBillDAO;

	private IPlanCheckedBillDAO planCheckedBillDAO;

	private IBaseBusiness planBaseBusiness;

	private IPlanAgentBillDAO planAgentBillDAO;

	private IBillTypeServices billTypeService;

	private IPayConfigure payConfigure;

	public PlanVoucherDTO findPlanVoucher(String planVoucherId) {
		return planVoucherDAO.findDTOByid(planVoucherId);
	}
	
	/**
	 * 修改计划明细
	 */
	public boolean modifyPlanVoucher(List oldPlanVoucher,
			List newPlanVoucher,  CurrentUser user) {
		if (oldPlanVoucher == null || newPlanVoucher == null
				|| oldPlanVoucher.size() != newPlanVoucher.size()) {
			throw new PlanException("修改前数据与修改后数据不匹配，请联系管理员！");
		}
		String accreditStr = payConfigure.getAccreditPKCode();
		List planVoucher = new ArrayList();
		try{
			//oldPlanVoucher数据不管
			for(int i=0,n=newPlanVoucher.size();i<n;i++){
				PlanVoucherDTO newVoucher = (PlanVoucherDTO) newPlanVoucher.get(i);
				//将单据类型对应的账套写入明细
				String coa_id = billTypeService.getBillTypeByCode(user.getBilltype_code()).getCoa_id();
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
		if (planVoucher == null || planVoucher.size() <= 0) {
			throw new PlanException(new StringBuffer()
							.append(user.getOperationName())
							.append("环节传入的计划集合错误！").toString());
		}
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
		return planVoucherDAO.loadPlanVoucherXml(null, null, null);
	}

	public List loadPlanVoucherNoWf(CurrentUser user, WhereObject map,FPaginationDTO pageSet) {
		WhereObject where = figureLoadPlanVoucherNoWf(user, map);
		return planVoucherDAO.loadPlanVoucherXml(where, null, pageSet);
	}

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
			throw new PlatformException(e.getCause());
		}
		map.setDetailAlias(map.getAlias());
		return map;
	}

	public List loadPlanVoucher3(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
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
		List planDetail = planVoucherDAO.loadPlanVoucherXml(where, null , null);
		return planDetail;
	}
	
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
			throw new WorkFlowException(e.getMessage(),e);
		}
	}

	private WhereObject figureLoadSumPlanVoucherSql(CurrentUser user,
			WhereObject map, String state) {
		try {
			String alias = map.getAlias();
			if (alias.equals(""))
				alias = "p";
			String sql = workFlow.getTasksWithRightBySql(user.getUserId(), user
					.getRoleId(), "PLAN_VOUCHER", "ID", user.getModuleId(),
					state, "Detail");

			String detailsql = "select group_no,sum(plan_money) as plan_money,sum(input_money) as input_money,sum(Advice_money) as Advice_money from Plan_voucher Detail where 1=1 ";
			detailsql = new StringBuffer().append(detailsql).append(" ").append(
					sql).append(" group by group_no").toString();
			detailsql = new StringBuffer().append(" left join (").append(
					detailsql).append(") de on ").append(alias).append(
					".group_no = de.group_no ").toString();
			map.and("group_no", "=", "de.group_no");

			sql = new StringBuffer().append(detailsql).append("where 1=1 ")
					.append(map.getSpecialSql()).append(" ").append(
							map.toString()).toString();
			sql = new StringBuffer().append("select ").append(alias).append(
					".*,de.plan_money,de.input_money,de.Advice_money from vw_plan_voucher_group ").append(
					alias).append("").append(sql).toString();
			map.setSpecialSql(sql);
			return map;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e.getCause());
		}
	}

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
			throw new PlatformException(e.getCause());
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
			throw new PlatformException(e.getCause());
		}
	}

	public int loadPlanAgentBillCount(CurrentUser user, WhereObject map,
			String state) {
		WhereObject sql = figureloadPlanAgentBill(user, map, state);
		return planAgentBillDAO.loadPlanAgentBillCount(sql);
	}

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
			throw new PlatformException(e.getCause());
		}
	}

	public int loadPlanEnBillCount(CurrentUser user, WhereObject map,
			String state) {
		WhereObject sql = figureloadPlanAgentBill(user, map, state);
		return planEnBillDAO.loadPlanEnBillCount(sql);
	}
	
	public boolean doCheckPlanVoucher2(List planList, CurrentUser user) {
		return doCheckPlanVoucher3(planList, "", user);
	}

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
				planVoucherDAO.batchUpdate(detailDtoList);
			}
			workFlowList = planBaseBusiness.doWorkFlow(user, advice,
					detailDtoList, false, false);
			for (int n = 0; n < workFlowList.size(); n++) {
				pvDto = (PlanVoucherDTO) workFlowList.get(n);
				if (pvDto.getWarning() != null && !pvDto.getWarning().equals("")) {
					sb.append(new StringBuffer().append("单号:").append(pvDto.getVoucher_no()).append(",").append(pvDto.getWarning()).append(";").toString());
				}
			}
			return new StringBuffer().append(sb.toString()).append("&").append(true).toString();
		} catch (Exception e) {
			throw new WorkFlowException(e.getMessage(),e);
		}
	}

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

}
