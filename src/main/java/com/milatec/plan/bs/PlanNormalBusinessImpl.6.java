package com.milatec.plan.bs;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.gl.dto.FBillTypeDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;
import com.milatec.plan.dao.IPlanEnBillDAO;
import com.milatec.plan.dao.IPlanGovBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.dao.IPlanVoucherInterfaceDAO;
import com.milatec.plan.domain.PlanEnBillDTO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.ibs.IPlanTreeStructureBusiness;
import com.milatec.plan.interfaces.exchange.ExchangeHeadInfo;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import mappingfiles.plan.PlanBillInterface;
import mappingfiles.plan.PlanVoucherInterface;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private ICoa coa;
	private IVoucherService voucher;
	private IPlanVoucherDAO planVoucherDAO;
	private IPlanGovBillDAO planGovBillDAO;
	private IPlanEnBillDAO planEnBillDAO;
	private IBaseBusiness planBaseBusiness;
	private IPlanTreeStructureBusiness planTreeBusiness;
	private IPlanBillInterfaceDAO planBillInterfaceDAO;
	private IPlanVoucherInterfaceDAO planVoucherInterfaceDAO;
	private IBillTypeServices billTypeService;

	public int loadPlanBillInterfaceCount(
			CurrentUser user,
			WhereObject map,
			String state) {
		// The WhereObject passed in is changed by this call.
		WhereObject sql = figureLoadPlanVoucherInterfaceData(map);
		return planBillInterfaceDAO.loadPlanBillInterfaceCount(sql);
	}

	/**
	 * The bills in the list are changed in place. XMLData details become PlanVoucherDTO objects,
	 * and a bill without details gets them loaded by billIDName = id.
	 */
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
					throw new PlatformException(e.getCause());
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
		String result = "";
		return result;
	}
	/**
	 * The condition text of map is set as, or appended to, its special SQL. The passed object
	 * itself is changed and returned, so each further call appends the condition again.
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
			throw new PlatformException(e.getCause());
		}
	}
	public void setPlanVoucherInterfaceDAO(
			IPlanVoucherInterfaceDAO planVoucherInterfaceDAO) {
		this.planVoucherInterfaceDAO = planVoucherInterfaceDAO;
	}

	/**
	 * Audited and excess vouchers both pass through the workflow and are inserted. When both lists
	 * are non-empty, the result comes from the fail-list call. When both are empty, the result is
	 * false.
	 */
	private boolean admitImportBill(
			List billList,
			List voucherList,
			CurrentUser user) {
		Map dataMap = null;
		boolean result = false;
		List list = new ArrayList();
		// Bill type, coa and pl_code must be set on the vouchers before doSavePlanBill copies
		// them.
		setImportPlanBillMsg(billList, voucherList, user);
		list = null;
		dataMap = doSavePlanBill(user, voucherList);
		list = (List) dataMap.get("successData");
		if (list.size() > 0)
			result = doWorkFlowNoSave(user, billList, list);
		list = (List) dataMap.get("failData");
		if (list.size() > 0)
			result = doWorkFlowNoSave(user, billList, list);
		return result;
	}

	private void setImportPlanBillMsg(
			List billList,
			List voucherList,
			CurrentUser user) {
		List detailList = null;
		String busBillType = user.getBusbilltype_code();
		// An empty code stops the import here. A null code throws NullPointerException before this
		// check.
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
							// The lookups below read user.getBilltype_code() only after this call
							// has run.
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
						// Zero counts as an addition ("001") and only a negative amount as a
						// reduction ("002"). A null plan_money throws, and the catch below wraps
						// it.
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

	private Map doSavePlanBill(CurrentUser user, List billList) {
		List successList = new ArrayList();
		List failList = new ArrayList();
		try {
			for (int i = 0; i < billList.size(); i++) {
				Object obj = (Object) billList.get(i);
				PlanVoucherDTO dto = new PlanVoucherDTO();
				// Audit runs on a fresh copy, so the objects in the input list keep their original
				// properties.
				BeanUtils.copyProperties(dto, obj);
				try {
					voucher.audit(dto);
					successList.add(dto);
					// The list holds this same object, so setting is_excess after the add still
					// applies to the listed entry.
					BeanUtils.setProperty(dto, "is_excess", new Integer(0));
				} catch (Exception e) {
					// Only messages that start with one of these two six-character prefixes are
					// treated as excess. Those vouchers go to the fail list with is_excess 1. Any
					// other error ends the whole loop.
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
	 * The workflow gets a new CurrentUser that carries only the action type, user id, role id and
	 * operation name.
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
			e.getMessage();
		}
		// Every bill and detail is stored with is_excess 0. Details must be non-null, which
		// getPlanVoucherInterfaceByBill ensures for imports.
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
			// Bills are inserted, then vouchers. The interface rows are deleted only when both
			// inserts succeed.
			planEnBillDAO.batchInsert(billList);
			planVoucherDAO.batchInsert(list);
			deleteImportPlanBillInterface(billList, user);
			return true;
		} catch (Exception e) {
			throw new PlatformException(e.getMessage());
		}
	}

	/**
	 * Loads the converted interface details, rejects the whole batch if any voucher was received
	 * before, then audits and stores it.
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
	 * Only interface rows with is_convert = 1 are read. Each bill's details are replaced with
	 * PlanVoucherDTO copies and also collected into one flat list. A bill without such rows, or a
	 * null or empty bill list, throws PlanException.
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
	 * Bill rows are deleted before detail rows. The details come from each DTO, or from the
	 * database when a DTO has none.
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
	 * Only a missing "details" entry triggers a database load. An empty list adds nothing for that
	 * bill.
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
	 * When a bill has null details, the rows are loaded by en_bill_id. A null load result adds
	 * nothing.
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
		// Returns true only when no (vou_no, en_code) pair already exists in the plan voucher
		// table, and stops at the first match. An empty list returns false. The column named by
		// billNoType is compared with vou_no.
		boolean check = false;
		for (int i = 0; i < voucherList.size(); i++) {
			PlanVoucherDTO dto = (PlanVoucherDTO) voucherList.get(i);
			String bill_no = dto.getVou_no();
			String en_code = dto.getEn_code();
			if (bill_no != null && en_code != null) {
				WhereObject where = new WhereObject();
				where.and(billNoType, "=", "'" + bill_no.replace("'", "''") + "'");
				where.and("en_code", "=", "'" + en_code.replace("'", "''") + "'");
				where.setSpecialSql(where.toString());
				List dtoList =
					planVoucherDAO.loadPlanVoucherXml(where, null, null);
				if (dtoList == null || dtoList.size() == 0)
					check = true;
				else {
					check = false;
					break;
				}
			} else {
				// Every voucher must carry both a voucher number and an en_code.
				throw new PlatformException("无法获取单据编号或预算编码，请检查文件!");
			}
		}
		return check;
	}

	/**
	 * Doubles single quotes and wraps the value, so ab'c becomes 'ab''c'. A null value becomes
	 * 'null' through String.valueOf.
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
	 * Each voucher gets a ccid from the coa of the user's bill type, and its fill mode code is
	 * rewritten for the current month. This happens before the vouchers become interface rows.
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
			collectCreateBill(pojoList, "en_bill_id", user);
			admit = true;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return admit;
	}

	/**
	 * Converts a fill mode code into a code for the current month, with the month padded to three
	 * digits. For March, m is "003", so "0" gives "001003", "1" gives "003001003" and "2" gives
	 * "002001003". For November, m is "011", so "1" gives "003002011" and "2" gives "002004011".
	 * Any other code gives "", and a null code throws NullPointerException.
	 */
	private String modifyFillModeCode(List fillModeList, String fillModeCode) {
		String fill_mode = "";
		Calendar c = Calendar.getInstance();
		// Calendar 的月份从 0 开始，这里换算为 1 到 12
		int month = c.get(2) + 1;
		String m = "";
		// Months 1 to 9 become "001" to "009", and months 10 to 12 become "010" to "012".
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

}
