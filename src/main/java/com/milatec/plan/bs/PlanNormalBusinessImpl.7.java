package com.milatec.plan.bs;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.common.ibs.IExchangeXmlDto;
import com.milatec.plan.common.util.PlatformTools;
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
import com.milatec.plan.domain.PlanAgentenBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import gov.mof.exchange.client.DataExchangeManager;
import gov.mof.exchange.client.util.ComAndEnc;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import mappingfiles.plan.PlanBillInterface;
import mappingfiles.plan.PlanVoucherInterface;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private IDataRight dataRight;

	private IPlanVoucherDAO planVoucherDAO;

	/**
	 * 政府采购单
	 */
	private IPlanGovBillDAO planGovBillDAO;

	/**
	 * 单位采购单
	 */
	private IPlanEnBillDAO planEnBillDAO;

	/**
	 * 已审核计划单
	 */
	private IPlanCheckedBillDAO planCheckedBillDAO;

	/**
	 * 计划业务总控
	 */
	private IBaseBusiness planBaseBusiness;

	/**
	 * 委托业务单
	 */
	private IPlanAgentBillDAO planAgentBillDAO;

	/**
	 * 结算单
	 */
	private IPlanClearBillDAO planClearBillDAO;

	/**
	 * 代理单位
	 */
	private IPlanAgentenBillDAO planAgentenBillDAO;

	/**
	 * 单据信息接口层
	 */
	private IPlanBillInterfaceDAO planBillInterfaceDAO;

	/**
	 * 明细信息接口层
	 */
	private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;

	/**
	 * 单据类型服务
	 */
	private IBillTypeServices billTypeService;

	/**
	 * Xml转为DTO
	 */
	private IExchangeXmlDto exchangeXmlDto;

	/**
	 * DTO转为XML
	 */
	private IExchangeDtoXml exchangeDtoXml;

	public boolean doAdmitPlanEnBillByString(String filecontent,
			String billNameId, String configCode, CurrentUser user) {
		ByteArrayInputStream bStream = new ByteArrayInputStream(filecontent
				.getBytes());
		InputStream inputStream;
		try {
			// An IllegalArgumentException from the stream conversion is reported as a data format
			// error, and anything else is wrapped. filecontent is encoded with the platform
			// default charset.
			inputStream = ComAndEnc.notComAndEnc(bStream, "002", "002");
			return doAdmitPlanEnBillByStream(inputStream, billNameId,
					configCode, user);
		}  catch (IllegalArgumentException e) {
			throw new PlatformException("数据格式不正确!");
		} catch (Exception e) {
			throw new PlatformException(e);
		}
	}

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
		// An empty download list is reported as an error rather than returned as a zero count.
		if (total == 0) {
			throw new PlatformException("暂时没有该类数据下载");
		}
		try {
			for (int i = 0; i < list.size(); i++) {
				XMLData data = (XMLData) list.get(i);
				String filename = (String) data.getSubObject("data_url");
				boolean b;
				filename = filename.trim();
				// Exchange credentials are read from the session parameter map once per file. The
				// year passed to the download is the current calendar year.
				String exchangeUser = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_USER");
				String password = (String) SessionUtil.getParaMap().get("PAY_EXCHANGE_PASSWORD");
				InputStream in = ((DataExchangeManager) PlatformTools
						.getDataExchangeManager())
						.downloadFileReturnInputStream(exchangeUser,
								password, filename, year, "000000031", false);
				// A null stream is skipped and not counted as a success, but total still counts
				// every listed file. Example: 5 files, 2 null streams and 1 import returning false
				// give "共下载5个文件,导入成功2个".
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
		List detailList = getPlanVoucherInterfaceByBill(user, billList,
				"agenten_bill_id");
		WhereObject where;
		String busBillType = user.getBusbilltype_code();
		String billType = user.getBilltype_code();
		// Both type codes must be non-empty before any bill is touched. An empty code stops the
		// import with a PlanException naming the operation.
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
				// Zero counts as non-negative and gets "001"; only a strictly negative plan_money
				// gets "002", e.g. 0.00 gives "001" and -5.00 gives "002". A null plan_money
				// throws here.
				if (detailDto.getPlan_money().doubleValue() >= 0) {
					detailDto.setPl_code("001");
				} else {
					detailDto.setPl_code("002");
				}

			}
		}
		try {
			for (int i = 0; i < billList.size(); i++) {
				// Each bill must also be an FVoucherDTO here. Its details are replaced by the
				// vouchers stored under agent_bill_id equal to the bill id, and each voucher is
				// tagged with that id and origin_model 1.
				FVoucherDTO dto = (FVoucherDTO) billList.get(i);
				id = (String) BeanUtils.getProperty(dto, "id");
				where = new WhereObject();
				where.and("agent_bill_id", "=", quoteSqlLiteral(id));
				where.setSpecialSql(where.toString());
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
		// The workflow gets a fresh user carrying only action type, user id, role id and operation
		// name. Other fields of the caller's user are not passed on.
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
		// Inserts run even when the workflow returned no rows; the return value is true only if it
		// returned at least one. Vouchers are updated after the bills are inserted.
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
		// String.valueOf turns a null id into the text "null", so the result is the quoted literal
		// 'null', not SQL NULL. Example: O'Neil becomes 'O''Neil'.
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
			// Bills are inserted before their details, and both go only into the interface tables.
			// Any failure in parsing, copying or inserting surfaces as PlatformException.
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
				convert = convertDTO(pojoList.get(i));
				object = pojoList.get(i);
				BeanUtils.setProperty(object, "origin_model", new Integer(1));
				BeanUtils.setProperty(object, "data_type", configCode);
				if (!convert) {
					// A row with no "-1" id is stored with is_convert 1, and a matched row with
					// -1. The mapping is inverted on purpose relative to the flag name.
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
				// Any bean property whose name ends in "_id" and holds exactly "-1" marks the row.
				// The first match stops the scan, and a bean with no such property returns false.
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
		// Both table and view names point at the interface tables. The bill's plan_money is filled
		// from the plan_money field of its details.
		parameter.addSumFileName("plan_money", "plan_money");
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
				// A fresh id replaces whatever id the XML carried, and it is set before fillDto
				// runs. Bills with a null detail list are kept but get no detail processing.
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
		// Any billType other than 0 or 1 returns 0 without querying.
		return 0;
	}

	/**
	 * 按导出状态追加条件：001 未导出，002 已导出
	 */
	private void figureLoadExportBill(CurrentUser user, WhereObject where,
			String currentState) {
		StringBuffer sql = new StringBuffer();
		// This appends to the where's existing specialSql in place, so running it twice on the
		// same WhereObject adds the clause twice. States other than "001" and "002" add no clause.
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

	public List loadExportPlanAgentBill(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
		WhereObject where = figureloadExportPlanAgentBill(user, map, state);
		return planAgentBillDAO.loadPlanAgentBillXml(where, null, pageSet);
	}

	public int loadExportPlanAgentBillCount(CurrentUser user,
			WhereObject where, String currentState) {
		figureloadExportPlanAgentBill(user, where, currentState);
		return planAgentBillDAO.loadPlanAgentBillCount(where);
	}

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
			// clause. If fetching rights fails, the where comes back with only the export-state
			// clause.
			sql = new StringBuffer().append(where.getSpecialSql()).append(" ")
					.append(where.toString()).append(sql).toString();
			where.setSpecialSql(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return where;
	}

	public List loadImportPlanEnBillNoWFXML(CurrentUser user, WhereObject map,
			String state, FPaginationDTO pageSet) {
		WhereObject where = figureloadImportPlanEnBillNoWF(user, map, state);
		return planEnBillDAO.loadPlanEnBillXml(where, null, pageSet);
	}

	private WhereObject figureloadImportPlanEnBillNoWF(CurrentUser user,
			WhereObject where, String currentState) {
		try {
			where.and("origin_model", "=", "1");
			where.setSpecialSql(where.toString());
			return where;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e.getCause());
		}
	}

	public boolean modifyPlanGovBill(CurrentUser user, List planGovBillDTOList) {
		boolean flag = false;
		// A null or empty list returns false without running the workflow. Otherwise the list
		// saved is the one the workflow returns, and any failure becomes a WorkFlowException.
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

	public boolean modifyPlanGovBillVoucher(CurrentUser user,
			List planGovBillVoucherDTOList) {
		boolean flag = false;
		// A null or empty list returns false without running the workflow. Otherwise the updated
		// rows are those the workflow returns.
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
		// The export date is written only after the file is generated. The batch update then
		// persists it, so a failed generation leaves bills unmarked.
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
			// The export date is written and persisted only after the upload call returns without
			// error.
			result = exchangeDtoXml.uploadFiles(list, info, user);
			writeExportDate(list, user);
			planAgentBillDAO.batchUpdate(list);
		} catch (PlatformException e) {
			throw e;
		}
		return result;
	}

}
