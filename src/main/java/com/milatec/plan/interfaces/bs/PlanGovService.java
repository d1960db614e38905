/*
 * Builds government procurement plan vouchers from a list of XMLData records, audits them as one
 * batch and inserts the audited rows into plan_voucher. doTask clones the input, and createGovPlan
 * resolves the session region, the user and the chart of accounts for bill type 263. createMap
 * then rolls each record's element ids up to the level that chart requires. setPlanVoucherDTOValue
 * turns each record into a PlanVoucherDTO with money, ccid, rcid and bill number, and sends
 * accredit-prefixed records through setBacInfo, which fills static caches in UICache that are
 * shared across calls.
 */
package com.milatec.plan.interfaces.bs;

import com.milatec.pay.common.bean.CurrentUser;
import com.milatec.pay.common.exception.BaseException;
import com.milatec.pay.common.util.PlatformTools;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.esb.IService;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.util.UICache;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mappingfiles.plan.PlanVoucher;

/**
 * 用途：生成政府采购计划服务
 *
 */
public class PlanGovService implements IService{
	private IBillTypeServices billTypeService;
	private ICoa coa;
	private IDictionary dictionary;
	private IDataRight dataRight;
	private GeneralDAO generalDAO;
	private IVoucherService voucher;
	private IPayConfigure configure;

	/**
	 * Compared with SELF_FINANCING in insertPlanDetails to decide whether fresh ids are generated;
	 * nothing in this class assigns it after initialisation.
	 */
	private int functionFlag = 0;
	/**
	 * The value 2 is written as each voucher's origin_model and is also compared with
	 * functionFlag.
	 */
	private final static int SELF_FINANCING = 2;

	/**
	 * 调用的主要接口方法
	 * @param obj
	 * @return
	 * @throws RemoteException
	 */
	@SuppressWarnings("unchecked")
	public Object doTask(Object obj) throws RemoteException {
		// 首先调用客户端提供的 clone方法 对传入的数据进行数据复制
		// 避免在生成计划的过程 客户端传入的数据相关的内容发生相应的改动
		List<XMLData> govXMLList = (List<XMLData>) obj;
		// Cloning matters because createMap later overwrites element id, name and code keys on
		// these records in place.
		List<XMLData> clonedGovList = new ArrayList<XMLData>();
		int size = 0;
		XMLData tmpData = null;
		// A null or empty list is rejected before any cloning or lookup happens.
		if (govXMLList == null || govXMLList.size() <= 0) {
			throw new BaseException("传入的政府采购信息为空，不能生成计划，请检查！");
		}
		size = govXMLList.size();
		for (int i = 0; i < size; i++) {
			tmpData = (XMLData) ((XMLData) govXMLList.get(i)).clone();
			clonedGovList.add(tmpData);
		}
		// 调用创建政府采购计划数据的
		return (Object) createGovPlan(clonedGovList);
	}

	/**
	 * 用途：通过传入的XMLData对象集合生成经过审核后的政府采购计划相关信息
	 */
	@SuppressWarnings("unchecked")
	private List createGovPlan(List newPlanVoucher) {
		List planList = new ArrayList();
		CurrentUser user = new CurrentUser();
		String rg_code;
		String billType_code ="263";

		// The region code comes from the session parameter map, and a null or blank value stops
		// the whole batch.
		rg_code = (String) SessionUtil.getParaMap().get("RG_CODE");

		if (rg_code == null || rg_code.trim().equals("")) {
			throw new BaseException("不能获取行政区划码，sys_userpara表中缺少chr_code为RG_CODE的参数数据。");
		}

		user.setRg_code(rg_code);
		user.setUserId(SessionUtil.getUserInfoContext().getUserID());
		user.setRoleId(SessionUtil.getUserInfoContext().getRoleID());
		user.setSetYear(Integer.valueOf(SessionUtil.getUserInfoContext().getSetYear()));
		user.setBilltype_code(billType_code);
		user.setActionType("INPUT");

		if (billType_code == null) {
			throw new PlanException("根据设置无法获取交易凭证类型。");
		}

		// The chart of accounts is found through the bill type. Its row list holds one entry per
		// element, carrying ele_code and level_num.
		String coa_id = billTypeService.getBillTypeByCode(billType_code).getCoa_id();
		XMLData coaXML = this.coa.getCoabyID(coa_id);
		List coaList = (List)coaXML.get("row");
		// Must run before the DTOs are populated, because it rewrites the records the DTOs are
		// copied from.
		this.createMap(newPlanVoucher, coaList);
		try {
			planList = setPlanVoucherDTOValue(newPlanVoucher, user, coa_id);
			List tmpList; 
			try {
				// The audit runs on the full list at once, so one failure rejects every voucher.
				// Its exception becomes a PlanException, which the outer catch then wraps in
				// PlatformException.
				tmpList = voucher.auditBatch(planList);
			} catch (Exception e1) {
				e1.printStackTrace();
				throw new PlanException("生成计划批复单后做终审记帐出错!", e1);
			}
			// Only a non-empty audit result is inserted and returned. On a null or empty result,
			// the unaudited DTO list is returned without being written.
			if (tmpList != null && tmpList.size() > 0) {
				planList = insertPlanDetails(tmpList);
			}
		} catch (CoaException coa) {
			throw coa;
		} catch (DataRightException datae) {
			throw datae;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		return planList;
	}

	/**
	 * 用途：将传入的参数集合、用户信息 以及 会计科目表主键转换成计划信息表数据结构  并进行一定的加工处理
	 */
	private List setPlanVoucherDTOValue(List newPlanVoucher, CurrentUser user, String coa_id) throws Exception{
		// Records are handled in order, and the first one that fails any check throws, so a
		// partial list is never returned.
		List planList = new ArrayList();
		int n = newPlanVoucher.size();
		for (int i = 0; i < n; i++) {
			XMLData govData = (XMLData) newPlanVoucher.get(i);
			PlanVoucherDTO planVoucherDto = new PlanVoucherDTO();
			// A record whose population throws PlanException rejects the whole batch.
			try{
				PlatformTools.populate(planVoucherDto, govData);
			}catch(PlanException e){
				throw new PlanException("传入的数据" + govData + "转换计划信息出错", e);
			}
			// 金额
			String moneyStr = "";
			// A missing or empty plan_money rejects the record. A non-numeric string fails later,
			// in the BigDecimal constructor.
			if (	govData.getSubObject("plan_money") == null||
					govData.getSubObject("plan_money").toString().length() <= 0) {
				throw new PlanException("传入的数据" + govData + "缺少金额信息");
			} else {
				moneyStr = govData.getSubObject("plan_money").toString();
			}			
			// The voucher_no shown in this message is whatever populate copied from the input,
			// since the bill number is assigned further down.
			String tocrlid = planVoucherDto.getToctrlid();
			if(PlatformTools.convertStrNullToEmpty(tocrlid).equals("")){
				throw new BaseException("传入的明细号为"+planVoucherDto.getVoucher_no()+"的政府采购信息的tocrlid为空，请检查！");
			}
			
			//设置与计划有关的数据，如：计划金额、填报金额、批复金额
			planVoucherDto.setFromctrlid(tocrlid);
			planVoucherDto.setToctrlid(null);
			planVoucherDto.setPlan_money(new BigDecimal(moneyStr));
			planVoucherDto.setInput_money(new BigDecimal(moneyStr));
			planVoucherDto.setAdvice_money(new BigDecimal(moneyStr));
			
			//设置操作员信息、日期和系统年月
			planVoucherDto.setBilltype_code(user.getBilltype_code());
			planVoucherDto.setCoa_id(coa_id);
			// The ccid is derived from the chart and the record's element values serialised as
			// XML; a null result throws CoaException.
			String sccid = coa.getCCIDbyELEvalue(coa_id, govData.asXML("data"));
			if (sccid == null) {
				throw new CoaException("功能未取得ccid,要素值为:" + govData);
			}

			planVoucherDto.setCcid(sccid);
			
			// The rcid is looked up from the DTO's own XML after ccid has been set, so the ccid is
			// part of that input.
			String srcid = dataRight.getRcid((XMLData) planVoucherDto
					.toXMLData());
			if (srcid == null) {
				throw new PlanException("功能未能取得rcid,要素值为:"
						+ planVoucherDto.toXMLData());
			}
			planVoucherDto.setRcid(srcid);
			planVoucherDto.setPl_code("001");
			// Creation date and month come from the current clock, while the year comes from the
			// session user.
			String now = DateHandler.getDateFromNow(0);
			planVoucherDto.setCreate_user(user.getUserId());
			planVoucherDto.setRg_code(user.getRg_code());
			planVoucherDto.setCreate_date(now);
			planVoucherDto.setBal_version(1);
			planVoucherDto.setOrigin_model(SELF_FINANCING);
			planVoucherDto.setIs_end(1);
			planVoucherDto.setIs_valid(1);
			planVoucherDto.setSet_year(user.getSetYear());
			planVoucherDto.setSet_month(DateHandler.getCurrentMonth());
			// 单据编号
			String vou_no = billTypeService.getBillNo(planVoucherDto.getBilltype_code(), planVoucherDto.mapping());
			planVoucherDto.setVoucher_no(vou_no);

			// 如果是定向挂接的数据则进行相应的使用直接计入账户定值的交易操作
			if (planVoucherDto.getPk_code().startsWith(configure.getAccreditPKCode())) {
				planVoucherDto = setBacInfo(planVoucherDto);
			}
			planList.add(planVoucherDto);
		}

		return planList;
	}

	/**
	 * For each chart element with a required level, record values deeper than that level are
	 * replaced by their ancestor at the required level. Values already at that level are left as
	 * they are, and shallower values throw.
	 */
	private void createMap(List budgetList, List coaList){
		Map elementMap = new HashMap();
		Map idMap = new HashMap();
		for(int i = 0; i < coaList.size();i ++){
			String[] strStar = new String[]{"*"};
			XMLData detail = (XMLData)coaList.get(i);
			String lev_num = (String)detail.get("level_num");
			String ele_code = ((String)detail.get("ele_code")).toLowerCase();
			//如果不是科目/项目/用款计划 则重新赋值相应的下级要素
			if(lev_num.equalsIgnoreCase("-2") || lev_num.equalsIgnoreCase("-1"))
				continue;
			// For ids a and b, the string grows to "and chr_id in ('a','b','". Cutting two
			// characters and adding ")" gives "and chr_id in ('a','b')".
			String inSql = "and chr_id in ('";
			int n = budgetList.size();
			for(int count = 0; count < n; count ++){
				XMLData data = (XMLData)budgetList.get(count);
				String chr_id = (String)data.getSubObject(ele_code.toLowerCase() + "_id");
				// idMap keeps each id once per element, so the IN list has no duplicates.
				if(!idMap.containsKey(chr_id)){
					idMap.put(chr_id, chr_id);
					inSql = inSql + escapeLiteral(chr_id) + "','";
				}
			}
			inSql = inSql.substring(0, inSql.length() - 2);
			inSql = inSql + ")";
			List resultList = dictionary.findEleValues(ele_code, (FPaginationDTO)null, strStar, true, "", null, inSql);
			for(int count = 0; count < resultList.size(); count ++){
				XMLData data = (XMLData)resultList.get(count);
				// The dictionary row's level_num is compared with the chart's level for this
				// element.
				int level_no = Integer.parseInt(data.getSubObject("level_num").toString());
				int stardand_no = Integer.parseInt(lev_num);
				XMLData result_data = null;
				//如果级次不相等
				if(level_no != stardand_no){
					//如果凭证要素级次小于限制级次 则报错
					if(level_no < stardand_no){
						throw new PlanException("数据：" + data + "中要素" + ele_code +"级次为" + level_no + "级，应该为" + stardand_no + "级。");
					}
					//存入的凭证要素是明细级次时，获取参照级次的上级要素
					else if(level_no > stardand_no){
						// With chart level 2 and a level-3 value, the ancestor id is read from the
						// value's chr_id2 column and fetched by a second query. If no row matches,
						// it throws.
						String sql = "and chr_id = '" + escapeLiteral(data.getSubObject("chr_id" + stardand_no).toString()) + "'";
						List list = dictionary.findEleValues(ele_code, (FPaginationDTO)null, strStar, true, "", null, sql);
						if(list == null || list.size() == 0)
							throw new BaseException("无法找到" + ele_code + stardand_no + "要素级次");
						result_data = (XMLData)list.get(0);
					}
					if(result_data != null){
						// Keyed by the detailed value's chr_id, which is the same id the records
						// hold under the element's _id key.
						elementMap.put(data.get("chr_id"), result_data);
					}
				}
			}
			XMLData budgetData = null;
			String chrID = null;
			XMLData ele_data;
			// Each record whose id was mapped has its _id, _name and _code replaced by the
			// ancestor's chr_id, chr_name and chr_code.
			for(int j = 0; j < budgetList.size(); j ++){
				budgetData = (XMLData) budgetList.get(j);
				chrID = (String)budgetData.getSubObject(ele_code.toLowerCase() + "_id");
				if(elementMap.get(chrID) != null){
					ele_data = (XMLData)elementMap.get(chrID);
					budgetData.put(ele_code.toLowerCase() + "_id", ele_data.get("chr_id"));
					budgetData.put(ele_code.toLowerCase() + "_name", ele_data.get("chr_name"));
					budgetData.put(ele_code.toLowerCase() + "_code", ele_data.get("chr_code"));
				}
			}
			// Both maps are cleared so that ids from one element do not carry into the next
			// element's query or rewrite.
			idMap.clear();
			elementMap.clear();
		}
	}
	
	/**
	 * 用途：定义定向授权支付情况下查找对应的银行账户和清算账户信息，为后面的账户定值提供基础判断
	 */
	private PlanVoucherDTO setBacInfo(PlanVoucherDTO planVoucherDTO) {
		try {
			// Rule matching fills the DTO's account elements, and a null bac_id afterwards throws.
			planVoucherDTO = (PlanVoucherDTO) billTypeService.getMatchedELECODE(planVoucherDTO, true);

			//查找规则是根据收款人户名去定值出清算账户，这里当规则能匹配上清算账户但是定值不出来的时候，则不进行计入账户定值，只是将定向授权支付额度信息写入数据库
			if (planVoucherDTO.getBac_id() == null) {
				throw new PlanException("数据" + planVoucherDTO.toXMLData()
						+ "定值失败！");
			}

			// The clearing bank is cached per bac_id in a static map. The bac row's bank_code is
			// matched to a cb row by chr_code, and that row's id, code and name are stored.
			if (!UICache.cacheMatchCb.containsKey(planVoucherDTO.getBac_id())) {
				String sql = "and chr_id = '" + escapeLiteral(String.valueOf(planVoucherDTO.getBac_id()))
						+ "'";
				System.out.println("看这里：" + sql);
				List xlist = dictionary.findEleValues("bac",
						(FPaginationDTO) null, null, true, "",
						new HashMap(), sql);
				// Either lookup returning no row rejects the voucher, with its number and amount
				// in the message.
				if (xlist == null || xlist.size() == 0)
					throw new PlanException("计划明细‘"
							+ planVoucherDTO.getVoucher_no() + "，金额为"
							+ planVoucherDTO.getPlan_money_str()
							+ "’的清算账户定值失败！请重新挂接计划的定值设置。");
				XMLData dataa = (XMLData) xlist.get(0);
				String bank_code = dataa.getSubObject("bank_code")
						.toString();
				sql = "and chr_code = '" + escapeLiteral(bank_code) + "'";
				List xlist2 = dictionary.findEleValues("cb",
						(FPaginationDTO) null, null, true, "",
						new HashMap(), sql);
				if (xlist2 == null || xlist2.size() == 0)
					throw new PlanException("计划明细‘"
							+ planVoucherDTO.getVoucher_no() + "，金额为"
							+ planVoucherDTO.getPlan_money_str()
							+ "’的清算账户定值失败！请重新挂接计划的定值设置。");
				dataa = (XMLData) xlist2.get(0);
				XMLData cbXml = new XMLData();
				cbXml.put("chr_id", dataa.getSubObject("chr_id")
						.toString());
				cbXml.put("chr_code", dataa.getSubObject("chr_code")
						.toString());
				cbXml.put("chr_name", dataa.getSubObject("chr_name")
						.toString());
				UICache.cacheMatchCb.put(planVoucherDTO.getBac_id(), cbXml);
			}

			XMLData outCb = (XMLData) UICache.cacheMatchCb
					.get(planVoucherDTO.getBac_id());
			// The cached clearing-bank id, code and name are copied onto the DTO before it is
			// serialised, so the recomputed ccid sees them.
			planVoucherDTO.setCb_id(outCb.get("chr_id").toString());
			planVoucherDTO.setCb_code(outCb.get("chr_code").toString());
			planVoucherDTO.setCb_name(outCb.get("chr_name").toString());
			XMLData data1 = (XMLData) planVoucherDTO.toXMLData();
			String xml = data1.asXML("data");
			
			// The bill type's chart id is cached by bill type code. The ccid is then recomputed
			// from the updated DTO, replacing the one set in setPlanVoucherDTOValue.
			if(!UICache.cacheBilltype2Coa.containsKey(planVoucherDTO.getBilltype_code())){
				String bill_coa_id = this.billTypeService.getBillTypeByCode(planVoucherDTO.getBilltype_code()).getCoa_id();
				UICache.cacheBilltype2Coa.put(planVoucherDTO.getBilltype_code(), bill_coa_id);
			}
			
			String outCoa = (String) UICache.cacheBilltype2Coa.get(planVoucherDTO.getBilltype_code());// 根据交易凭证类型自动获取会计科目表ID
			planVoucherDTO.setCcid(this.coa.getCCIDbyELEvalue(outCoa,
					xml));
		} catch (Exception e) {
			// Any failure, including the PlanExceptions above, is logged by its message and
			// rethrown as PlatformException.
			Log.error(e.getMessage());
			throw new PlatformException(e.getMessage(), e);
		}
		return planVoucherDTO;
	}
	/**
	 * 用途：将字符串中的单引号转义，用于拼入SQL条件中的字符串常量
	 */
	private static String escapeLiteral(String value) {
		// Doubles each single quote, so a'b becomes a''b inside a quoted SQL literal; null stays
		// null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 用途：将计划相关信息插入数据库
	 */
	private List insertPlanDetails(List newVoucherList){
		// A null or empty list returns a new empty list without touching the database.
		if (newVoucherList != null && newVoucherList.size() > 0) {
			try {
				// Fresh ids are assigned only when functionFlag equals SELF_FINANCING; otherwise
				// the ids the DTOs already carry are written.
				if (functionFlag == SELF_FINANCING) {
					for (int i = 0; i < newVoucherList.size(); i++) {
						PlanVoucherDTO dto = (PlanVoucherDTO) newVoucherList
								.get(i);
						String id = PayIDGenerator.generate();
						dto.setId(id);
					}
				}
				List<PlanVoucher> pojo = (List<PlanVoucher>) PlatformTools
						.dto2pojo(newVoucherList, new PlanVoucher(), false);
				// Each entry of the result is a list holding the SQL text at index 0 and its
				// parameter array at index 1.
				List sqlList = PlatformTools.generateSql(pojo, "plan_voucher");

				for (int j = 0; j < sqlList.size(); j++) {
					List temp = (List) sqlList.get(j);

					int result = generalDAO.executeBySql(
							(String) temp.get(0), (Object[]) temp.get(1));

					// A statement that affects no row throws and stops the remaining inserts.
					if (result <= 0) {
						throw new PlatformException("更新明细数据出错");
					}
				}

			} catch (Exception e) {
				// Every failure, including the zero-row case, is rethrown as PlatformException
				// carrying the original message.
				throw new PlatformException(e.getMessage(), e);
			}
		} else {
			return new ArrayList();
		}
		return newVoucherList;
	}

	/**
	 * The setters below inject the collaborators, and the methods above use them without checking
	 * for null.
	 */
	public IBillTypeServices getBillTypeService() {
		return billTypeService;
	}

	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}

	public ICoa getCoa() {
		return coa;
	}

	public void setCoa(ICoa coa) {
		this.coa = coa;
	}

	public IDataRight getDataRight() {
		return dataRight;
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	public IDictionary getDictionary() {
		return dictionary;
	}

	public void setDictionary(IDictionary dictionary) {
		this.dictionary = dictionary;
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public void setGeneralDAO(GeneralDAO generalDAO) {
		this.generalDAO = generalDAO;
	}

	public IVoucherService getVoucher() {
		return voucher;
	}

	public void setVoucher(IVoucherService voucher) {
		this.voucher = voucher;
	}

	public IPayConfigure getConfigure() {
		return configure;
	}


	public void setConfigure(IPayConfigure configure) {
		this.configure = configure;
	}
}
