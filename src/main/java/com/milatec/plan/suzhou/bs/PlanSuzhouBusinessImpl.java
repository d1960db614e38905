/*
 * Serves self-financed fund plans and plan-detail adjustments by unit. It lists rows from the
 * plan_bill_interface table, either unposted or posted and joined to ledger balances with a paid
 * flag, always filtered by the user's data rights. It also posts self-financing entries: it fills
 * defaults, zero-balance account and bank, business office, ccid, rcid and voucher number, audits
 * them through the voucher service, writes the result back to the interface row and inserts the
 * plan records, and it can reverse that posting. updatePlanELE adjusts a control record by posting
 * and auditing a negative entry, then a positive re-entry. Every collaborator is injected through
 * the setters, and several public methods hand straight through to planNormalBusiness.
 */
package com.milatec.plan.suzhou.bs;

import com.milatec.pay.centerpay.dao.IPayVoucherBillDAO;
import com.milatec.pay.centerpay.dao.IPayVoucherDAO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.PageListBean;
import com.milatec.plan.common.conf.BatchInputConfigure;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.DataRightException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanBillInterfaceDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;
import com.milatec.plan.suzhou.dao.IPlanSuzhouDAO;
import com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

/**
 * @ibs业务层
 * @see com.milatec.plan.suzhou.ibs.IPlanSuzhouBusiness
 */
public class PlanSuzhouBusinessImpl implements IPlanSuzhouBusiness {

	/**
	 * Loads, batch-inserts and deletes plan voucher records once the voucher service has audited
	 * or removed them.
	 */
	private IPlanVoucherDAO planVoucherDAO;

	private IPlanBillInterfaceDAO planBillInterfaceDAO;

	private ICoa coa;

	private IWorkFlowNew workFlow;

	private IDataRight dataRight;

	private IVoucherService voucher;

	private IBillTypeServices billTypeService;

	private IDictionary dictionary;

	private IPayVoucherDAO payVoucherDAO;

	private IPayVoucherBillDAO payVoucherBillDAO;

	/**
	 * Reads the interface rows and relation rows, and writes posting results back into
	 * plan_bill_interface.
	 */
	private IPlanSuzhouDAO planSuzhouDAO;

	/**
	 * Handles plain plan insert, modify and query calls, and the negative entry in updatePlanELE.
	 */
	private IPlanNormalBusiness planNormalBusiness;

	/**
	 * Runs the workflow step for insertPlanVoucher1 and matches the clearing account in
	 * updatePlanELE.
	 */
	private IBaseBusiness planBaseBusiness;
	
	/**
	 * Supplies the module-configured filter that loadUpdateELEPlanSumBound adds to its condition.
	 */
	private IPLFuncConfigBusiness plFuncConfigBusiness;

	/**
	 * Nothing is set here, so each collaborator must be injected through its setter before any
	 * business method runs.
	 */
	public PlanSuzhouBusinessImpl() {

	}

	/**
	 * Builds its SQL with the same helper as the count method, so a page and its total always use
	 * the same filters.
	 */
	public List loadSelfBlanceBill(CurrentUser user, WhereObject where,
			FPaginationDTO pageSet, String state) {
		String sql = figureLoadSelfBlanceBill(user, where, state);
		return planSuzhouDAO.loadelfBlanceBill(sql, pageSet);
	}

	public int loadSelfBlanceBillCount(CurrentUser user, WhereObject where,
			String state) {
		String sql = figureLoadSelfBlanceBill(user, where, state);
		return planSuzhouDAO.loadSelfBlanceBillCount(sql);
	}

	/**
	 * <p>
	 * 方法名称: figureLoadSelfBlanceBill|描述: 普通记账串和高级查询串返回字符串
	 * </p>
	 * 
	 * @return String
	 */
	private String figureLoadSelfBlanceBill(CurrentUser user, WhereObject map,
			String state) {
		try {
			// 用户id
			String userid = user.getUserId();
			// 获取用户所能看到的数据的查询串 不带记录ccid
			String usql = null;

			// The rights fragment is built for alias "a", so both query shapes below must expose
			// their rows under alias a.
			usql = dataRight.getSqlBusiRightByUserNoCCID(userid, "a");

			String sql = null;

			// A null state throws here, and the catch below rethrows it as a PlatformException.
			// State "001" lists rows not yet posted, which have no toctrlid.
			if (state.equals("001")) {
				sql = "select a.* from plan_bill_interface a where a.toctrlid is  null ";

			} else {
				// Any other state lists posted rows joined to gl_balance by sum_id and to
				// gl_ccids. payflag reads '已支付' (paid) if any pay_voucher row has this toctrlid as
				// fromctrlid, otherwise '未支付' (unpaid). rownum=1 stops the subquery after one hit.
				sql = " select * from (select p.voucher_no,p.bill_no,"
						+ "p.toctrlid,p.input_money,p.remark,p.data_type, "
						+ "nvl(( select  '已支付' from pay_voucher where "
						+ "fromctrlid=p.toctrlid and rownum=1 ),'未支付')  as payflag "
						+ ",b.create_date,c.*"
						+ " from plan_bill_interface  p  ,gl_balance b ,gl_ccids c "
						+ "where p.toctrlid=b.sum_id and b.ccid=c.ccid and p.toctrlid is not null ) a "
						+ "where 1=1";
			}
			// Both fragments are plain text appended after a where clause, so each one must begin
			// with its own connective, such as " and ...".
			sql = sql + map.getSpecialSql() + usql;
			return sql;
		} catch (Exception e) {
			// Any failure is logged and raised again as an unchecked PlatformException.
			Log.error(e.getMessage());
			throw new PlatformException(e);
		}
	}

	/**
	 * 创建自筹资金记账
	 * 
	 * @param newPlanVoucher
	 * @param user
	 * @return
	 */
	public boolean CreatePLSelfFinancing(List newPlanVoucher, CurrentUser user)
			throws PlanException {
		// A null or empty batch returns false before any service is called.
		if (newPlanVoucher == null || newPlanVoucher.size() <= 0) {
			return false;
		}

		String billTypeCode = user.getBilltype_code();

		// The bill type comes from the user. Without one, a failure dialog is shown and false is
		// returned instead of an exception.
		if (billTypeCode == null || billTypeCode.length() <= 0) {
			PlatformTools.showFailDialog("未能取得交易凭证编码。");
			return false;
		}
		// The coa id is looked up once and used for every record in the batch.
		String coa_id = billTypeService.getBillTypeByCode(billTypeCode)
				.getCoa_id();
		List planVoucherDtoList = new ArrayList();
		BatchInputConfigure localConfigure = new BatchInputConfigure("003");
		// Maps each incoming id to its original remark. The remark field then carries the old id
		// through auditBatch. For example, id X with remark r gives remarks{X:r}, remark=X and a
		// new generated id. After the audit, X finds row X and restores r.
		HashMap remarks = new HashMap();
		try {
			for (int i = 0; i < newPlanVoucher.size(); i++) {

				PlanVoucherDTO planVoucherDto = (PlanVoucherDTO) newPlanVoucher
						.get(i);

				// All three money fields take the input amount before the defaults are applied.
				planVoucherDto.setAdvice_money(planVoucherDto.getInput_money());
				planVoucherDto.setPlan_money(planVoucherDto.getInput_money());
				planVoucherDto.setSet_year(user.getSetYear());
				
				// 获取带默认数据的基本数据
				XMLData inputData = planVoucherDto.toXMLData();
				// Defaults from configuration "003" are merged into the record's XML form and
				// copied back onto the same DTO.
				XMLData fillData = localConfigure
						.fillInDefaultData(inputData);
				PlatformTools.populate(planVoucherDto,fillData);
				
				
                // 设置零余额帐户和银行
				planVoucherDto = setAccreditBapInfo(planVoucherDto);
				
				//	根据单位得到业务处室
				List listmb = setMBbyen();
				String mbcode1=null;	//	第一个匹配的业务处室
				int a=0;
				// The first row matching the record's en_code sets mb_code, even when that code is
				// 005 or 009. A later match then replaces it with the first code that is not 005
				// or 009, and the loop stops. For example, matches 005, 009, 012 give 012, and a
				// lone 005 stays 005. en_code must be non-null or equals throws.
				for (a = 0; a < listmb.size(); a++) {
					XMLData tempData=(XMLData)listmb.get(a);
					String encode = planVoucherDto.getEn_code();
					if (!encode.equals(tempData.get("sec_ele_value"))) {
						continue;
					}else
					{
						if (mbcode1 == null)
						{
							mbcode1=tempData.get("pri_ele_value").toString();
							planVoucherDto.setMb_code(mbcode1);
							continue;
						}
						else
						{
							String mbcode2=tempData.get("pri_ele_value").toString();
							if (mbcode2.equals("005") || mbcode2.equals("009"))
							{
								// 跳过编码为005、009的业务处室
								continue;
							}
							else
							{
								planVoucherDto.setMb_code(mbcode2);
								break;
							}
						}
					}
				}
				// When no row matches, an mb_code already on the incoming record is kept. Only a
				// blank code fails.
				if(planVoucherDto.getMb_code() == null || "".equals(planVoucherDto.getMb_code()))
				{
					throw new PlatformException("当前单位未能找到对应的业务处室，请检查要素关联关系！");
				}
				else
				{
					// Converts the chosen MB code into its element id through the dictionary.
					XMLData data = dictionary.findEleValueByCode("MB", planVoucherDto.getMb_code());
					String mbid = data.get("chr_id").toString();
					planVoucherDto.setMb_id(mbid);
				}

				// coa_id must be set before toXMLData so that the ccid lookup sees it.
				planVoucherDto.setCoa_id(coa_id);
				// The ccid is derived from all element values, serialised as XML with the root
				// "data".
				String sccid = this.coa.getCCIDbyELEvalue(coa_id,
						planVoucherDto.toXMLData().asXML("data"));
				if (sccid == null) {
					throw new CoaException("功能未取得ccid,要素值为:");
				}
				planVoucherDto.setCcid(sccid);

				// 数据权
				String srcid = dataRight.getRcid(planVoucherDto
						.toXMLData());
				if (srcid == null) {
					throw new DataRightException("功能未能取得rcid,要素值为:");
				}
				planVoucherDto.setRcid(srcid);

				// 时间
				String now = DateHandler.getDateFromNow(0);

				planVoucherDto.setCreate_user(user.getUserId());
				planVoucherDto.setRg_code(user.getRg_code());
				planVoucherDto.setCreate_date(now);
				planVoucherDto.setBal_version(1);

				planVoucherDto.setSet_month(DateHandler.getCurrentMonth());

				// 生成交易凭证号
				String vou_no = billTypeService.getBillNo(billTypeCode,
						planVoucherDto.mapping());
				planVoucherDto.setVoucher_no(vou_no);
				planVoucherDto.setBilltype_code(billTypeCode);

				// rowid

				String entityid = PayIDGenerator.generate();
				remarks.put(planVoucherDto.getId(), planVoucherDto.getRemark());
				planVoucherDto.setRemark(planVoucherDto.getId());
				planVoucherDto.setId(entityid);

				planVoucherDto.setIs_end(1);


				planVoucherDto.setIs_valid(1);
				// 为无权值
				planVoucherDto.setCtrllevel("0");
				planVoucherDtoList.add(planVoucherDto);
			}
		} catch (CoaException coa) {
			throw coa;
		} catch (DataRightException datae) {
			throw datae;
		} catch (Exception e) {
			throw new PlatformException(e);
		}

		try {
			if (planVoucherDtoList != null && planVoucherDtoList.size() > 0) {

				// auditBatch returns the list that is used from here on, and toctrlid is read from
				// that result.
				planVoucherDtoList = voucher.auditBatch(planVoucherDtoList);
				for (int b = 0; b < planVoucherDtoList.size(); b++) {
					PlanVoucherDTO pdto = (PlanVoucherDTO) planVoucherDtoList
							.get(b);
					String toctrlid = pdto.getToctrlid();
					String id = pdto.getRemark();
					String remark = (String) remarks.get(id);
					String vouno = pdto.getVoucher_no();

					// Writes toctrlid, the original remark and the voucher number into interface
					// row id. If zero rows are updated, the whole call fails.
					int back = planSuzhouDAO.updateBillInterface(toctrlid,
							remark, id, vouno);
					if (back == 0) {
						throw new PlanException("回写接口表发生错误！");
					}
					// The real remark is restored before the insert, so the id placeholder never
					// reaches the plan table.
					pdto.setRemark(remark);
				}
				// Plan records are inserted only after every interface row has been updated. Any
				// failure here is rethrown as PlanException.
				planVoucherDAO.batchInsert(planVoucherDtoList);
				return true;
			} else {
				throw new PlanException("数据传入错误！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlanException(e);
		}

	}

	/**
	 * 根据EN得到关联的MB
	 */
	private List setMBbyen() {
		try {
			// Only the first primary relation defined for "EN" is used. Its relation_id selects
			// rows that carry pri_ele_value (MB code) and sec_ele_value (EN code).
			List bapPrimaryRelationList = dictionary.getPrimaryRelationElement("EN");
			if (bapPrimaryRelationList == null
					|| bapPrimaryRelationList.size() < 1) {
				throw new PlanException("业务处室与预算单位关联关系没有挂接！");
			}
			XMLData relationData = (XMLData) bapPrimaryRelationList.get(0);
			String relationID = relationData.get("relation_id").toString();

			List list = planSuzhouDAO.getRelationMB(relationID);

			if (list == null || list.size() < 1) {
				throw new PlanException("业务处室与预算单位关联关系没有挂接！");
			}
			return list;
		} catch (Exception e) {
			Log.error(e.getMessage());
			// An empty relation throws PlanException, which is re-wrapped here as
			// PlatformException with the same message.
			throw new PlatformException(e.getMessage(), e);
		}
	}

	/**
	 * 根据预算单位设置零余额帐户及其银行
	 */
	private PlanVoucherDTO setAccreditBapInfo(PlanVoucherDTO planVoucherDTO) {
		try {
			// Records that already have both bap_id and pb_id are returned untouched.
			if ((planVoucherDTO.getBap_id() == null || planVoucherDTO.getBap_id().equals("")) 
					|| (planVoucherDTO.getPb_id() == null || planVoucherDTO.getPb_id().equals(""))) {
				//	零余额帐户或对应的银行为空时
				String en_code = planVoucherDTO.getEn_code();
				// When en_code is blank, it is taken from the en element found by en_id.
				if (en_code == null || en_code.equals("")) 
				{
					XMLData data = dictionary.findEleValueById("en", planVoucherDTO
							.getEn_id());
					en_code = data.get("chr_code").toString();
				}
				if (en_code == null || en_code.equals("")) {
					throw new PlanException("计划明细‘"
								+ planVoucherDTO.getVoucher_no() + "，金额为"
								+ planVoucherDTO.getPlan_money_str() + "’的预算单位不正确。");
				}
		
				// Picks accounts owned by the unit whose account_type is 12. en_code is placed
				// into the SQL text as it stands.
				String sql = " and owner_code = '" + en_code
						+ "' and account_type = 12";
		
				List list = dictionary.findEleValues("bap", (FPaginationDTO) null, null, true, "",
							new HashMap(), sql);
				if (list == null || list.size() <= 0) {
					throw new PlanException("没有获得'" + en_code
								+ "'单位的零余额帐户的值！");
				}
		
				// When the unit has several such accounts, the first one returned is used. Both
				// bap_id and pb_id are overwritten, even if one of them was already set.
				XMLData data = (XMLData) list.get(0);
		
				planVoucherDTO.setBap_id(data.get("chr_id").toString());
				// The bank is found through the account's bank_code, looked up as a pb element
				// code.
				String pb_code = data.get("bank_code").toString();
		
				XMLData pbData = dictionary.findEleValueByCode("pb", pb_code);
				if (pbData == null) {
					throw new PlanException("没有获得'" + en_code
								+ "'单位的零余额帐户的银行！");
				}
		
				planVoucherDTO.setPb_id(pbData.get("chr_id").toString());
			}
			return planVoucherDTO;
		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new PlatformException(e.getMessage(), e);
		}
	}

	/**
	 * 取消自筹资金记账
	 * 
	 * @param voucher_no
	 * @return
	 */
	public boolean CancelPLSelfFinancing(String voucher_no) {

		// voucher_no goes into IN(...) as raw text, so the caller must pass an already quoted,
		// comma-separated list such as 'V1','V2'. The same string is passed to
		// deleteBillInterface.
		String specialSql = " and voucher_no in (" + voucher_no + ") ";
		WhereObject where = new WhereObject();
		where.setDetailAlias(where.getAlias());
		where.setSpecialSql(specialSql);

		List planDtoList = planVoucherDAO.loadPlanVoucherDTO(where, null, null);

		try {
			// Ledger entries are deleted first, then the plan rows, then the interface rows. If
			// zero interface rows are affected, the call fails as PlanException.
			voucher.deleteBatch(planDtoList);
			planVoucherDAO.delete(planDtoList);
			int flag = planSuzhouDAO.deleteBillInterface(voucher_no);
			if (flag == 0) {
				throw new PlanException("回写接口表数据出错！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new PlanException(e);
		}

		return true;
	}

	public PageListBean loadUpdateELEPlanSumBound(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		// A null page setting is replaced so that totalrows can still be read at the end.
		if (pageSet == null)
			pageSet = new FPaginationDTO();
		PageListBean bean = new PageListBean();

		// Keeps only records whose available money differs from the used money. map.toString() is
		// appended only when map was passed in.
		String whereClause = " (avi_money-use_money) <> 0 ";
		if (map != null) {
			whereClause = (new StringBuffer()).append(whereClause).append(map.toString()).toString();
		}
        List list = null;
		try {
			// A null map is replaced after whereClause is built, so the replacement adds nothing
			// to whereClause.
			if (map == null) {
				map = new WhereObject();
			}
			ConditionObj obj = (ConditionObj) map.getObject();
			if (obj == null) {
				obj = new ConditionObj();
			}
			// Fetches the filter configured for the user's module. When it is non-empty, a leading
			// space is added before it is appended to the special SQL.
			String strFilter = this.plFuncConfigBusiness.getWhereObjWithCon(user
					.getModuleId(), obj, 0).getSpecialSql();
			if (strFilter == null || "".equals(strFilter)) {
				strFilter = "";
			} else {
				strFilter = " " + strFilter;
			}
			map.setSpecialSql(map.getSpecialSql() + strFilter);
			String str = map.getSpecialSql();
			if (str == null || "".equals(str)) {

			} else {
				obj.addSqlCondition(str);
			}
			// whereClause is attached to the condition together with the field name en_id.
			obj.addSqlCondition("and", "en_id", whereClause);
			// The total row count is read from pageSet after this call, so the count depends on
			// the voucher service filling it in.
			list = voucher.getSumCtrlRecordsByAccount("651", pageSet, obj);
		}catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}

		bean.setDataList(list);
		bean.setTotalrows(pageSet.getTotalrows());
		return bean;
	}

	/**
	 * Runs the full paged query and returns only its total.
	 */
	public int loadUpdateELEPlanSumBoundCount(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		return loadUpdateELEPlanSumBound(user, map, pageSet).getTotalrows();
	}

	/**
	 * 
	 * <p>
	 * 方法名称:updatePlanELE|描述:根据预算单位更新计划明细
	 * </p>
	 * 
	 * @param user
	 * @param bapData
	 * @param inputData
	 * @param ctrlDto
	 * @param inputMoney
	 * @param isGrant
	 * @return
	 */
	public boolean updatePlanELE(CurrentUser user, XMLData bapData, XMLData inputData,
			FCtrlRecordDTO ctrlDto, String inputMoney, boolean isGrant) {
		if (ctrlDto == null)
			return false;
		List planList = new ArrayList();
		// Changes the caller's user object. On return, its bill type is left at 261 or 263, and
		// its action type at whatever insertPlanVoucher1's caller set, here "INPUT".
		user.setBilltype_code("265");
		// 生成负的录入数据
		PlanVoucherDTO voucherDto = new PlanVoucherDTO();

		try {
			// The negative entry starts as a property copy of the control record.
			BeanUtils.copyProperties(voucherDto, ctrlDto);
			// Negates the amount. For example, "150.00" becomes -150.00. A non-numeric inputMoney
			// throws NumberFormatException, which these catch clauses do not catch.
			BigDecimal planmoney = new BigDecimal("0").subtract(new BigDecimal(inputMoney));
			voucherDto.setPlan_money(planmoney);
			voucherDto.setInput_money(planmoney);
			voucherDto.setAdvice_money(planmoney);
			voucherDto.setBilltype_code(user.getBilltype_code());
			voucherDto.setPl_code("002");
			voucherDto.setOrigin_model(2);
			Calendar time = Calendar.getInstance();
			// A yyyyMMddHHmmss timestamp string serves as the group number.
			String timeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(time.getTime());
			voucherDto.setGroup_no(timeStr);
			planList.add(voucherDto);
		} catch (IllegalAccessException e) {
			return false;
		} catch (InvocationTargetException e) {
			return false;
		}

		user.setActionType("INPUT");
		// The negative entry is inserted with pl_code "002" through the normal plan business.
		boolean b1 = this.planNormalBusiness.insertPlanVoucher(planList, user,
				"002");
		if (!b1)
			return false;
		
		// The same FVoucherDTO is reused for both audits. Its details are replaced before each
		// one.
		FVoucherDTO fvoucherdto = new FVoucherDTO();

		try {
			for (int m = 0; m < planList.size(); m++) {
				PlanVoucherDTO plan = (PlanVoucherDTO) planList.get(m);
				plan.setIs_end(1);
			}
			fvoucherdto.setDetails(planList);
			fvoucherdto.setIs_end(1);
			// Audits the negative entry with is_end 1.
			this.voucher.audit(fvoucherdto);
		} catch (Exception e) {
			throw new BaseException(e.getMessage());
		}
		
		// The positive entry reuses the same DTO objects. toctrlid is cleared, inputData overlays
		// the fields, and the amount becomes positive with is_end 0.
		if (isGrant) {
			user.setBilltype_code("263");
			for (int n = 0; n < planList.size(); n++) {
				PlanVoucherDTO planVoucher = (PlanVoucherDTO) planList.get(n);
				planVoucher.setToctrlid(null);
				
				if (inputData != null)
					PlatformTools.populate(planVoucher, inputData);
				
				planVoucher.setPlan_money(new BigDecimal(inputMoney));
				planVoucher.setInput_money(new BigDecimal(inputMoney));
				planVoucher.setAdvice_money(new BigDecimal(inputMoney));
				planVoucher.setIs_end(0);
				if (bapData != null) {
					// The zero-balance account comes from bapData. Clearing account, clearing bank
					// and ccid are cleared, so that they are worked out again for the new account.
					planVoucher.setBap_id((String) bapData.getSubObject("chr_id"));
					planVoucher.setBap_code((String) bapData.getSubObject("chr_code"));
					planVoucher.setBap_name((String) bapData.getSubObject("chr_name"));

					planVoucher.setPb_code(bapData.get("bank_code").toString());
					planVoucher.setPb_id(bapData.get("bank_id").toString());
					planVoucher.setPb_name(bapData.get("bank_name").toString());
				}
				planVoucher.setBac_id(null);
				planVoucher.setBac_code(null);
				planVoucher.setBac_name(null);
				planVoucher.setCb_id(null);
				planVoucher.setCb_code(null);
				planVoucher.setCb_name(null);
				planVoucher.setCcid(null);
				planVoucher.setBilltype_code(user.getBilltype_code());

				// 计算清算账户
				planBaseBusiness.getMatchedELECODE(planVoucher, false);
				if (planVoucher.getBac_id() == null) {
					throw new BaseException("清算帐户定值失败");
				}
							
				// Finds the clearing account by its id, then its bank by the account's bank_code.
				// The first row of each lookup is used.
				String sql = "and chr_id = '" + planVoucher.getBac_id() + "'";
				List xlist = dictionary.findEleValues("bac", (FPaginationDTO) null, null, true, "",
						new HashMap(), sql);
				if (xlist == null || xlist.size() == 0) {
					throw new BaseException("定出的清算帐户不存在");
				}
				XMLData dataa = (XMLData) xlist.get(0);
				String bank_code = dataa.getSubObject("bank_code").toString();
	
				sql = "and chr_code = '" + bank_code + "'";
				List xlist2 = dictionary.findEleValues("cb", (FPaginationDTO) null, null, true, "",
						new HashMap(), sql);
				if (xlist2 == null || xlist2.size() == 0) {
					throw new BaseException("没有找到清算银行的值");
				}
				dataa = (XMLData) xlist2.get(0);

				planVoucher.setCb_id(dataa.getSubObject("chr_id").toString());
				planVoucher.setCb_code(dataa.getSubObject("chr_code").toString());
				planVoucher.setCb_name(dataa.getSubObject("chr_name").toString());
			}
		}else {
			// Without grant, every account and bank field and the ccid are cleared, and only
			// inputData and the amount are carried over.
			user.setBilltype_code("261");
			for (int n = 0; n < planList.size(); n++) {
				PlanVoucherDTO planVoucher = (PlanVoucherDTO) planList.get(n);
				planVoucher.setToctrlid(null);
				if (inputData != null)
					PlatformTools.populate(planVoucher, inputData);
				planVoucher.setPlan_money(new BigDecimal(inputMoney));
				planVoucher.setInput_money(new BigDecimal(inputMoney));
				planVoucher.setAdvice_money(new BigDecimal(inputMoney));
				planVoucher.setIs_end(0);
				planVoucher.setBap_id(null);
				planVoucher.setBap_code(null);
				planVoucher.setBap_name(null);
				planVoucher.setPb_code(null);
				planVoucher.setPb_id(null);
				planVoucher.setPb_name(null);
				planVoucher.setBac_id(null);
				planVoucher.setBac_code(null);
				planVoucher.setBac_name(null);
				planVoucher.setCb_id(null);
				planVoucher.setCb_code(null);
				planVoucher.setCb_name(null);
				planVoucher.setCcid(null);
				planVoucher.setBilltype_code(user.getBilltype_code());
			}
		}
		// insertPlanVoucher1 gives each record a new id and voucher number, so the positive rows
		// are stored as separate records from the negative ones.
		boolean b2 = this.insertPlanVoucher1(planList, user, "001");
		if (!b2)
			return false;
		try {
			// The records are marked pl_code "001" and is_end 1 before the second audit.
			for (int j = 0; j < planList.size(); j++) {
				PlanVoucherDTO plan = (PlanVoucherDTO) planList.get(j);
				plan.setPl_code("001");
				plan.setIs_end(1);
			}
			fvoucherdto.setDetails(planList);
			fvoucherdto.setIs_end(1);
			this.voucher.audit(fvoucherdto);
            return true;
		} catch (Exception e) 
		{
			e.printStackTrace();
			throw new BaseException(e.getMessage());
		}
	}

	public boolean insertPlanVoucher1(List newPlanVoucher, CurrentUser user, String pl_code) {
		PlanVoucherDTO planVoucherDTO;

		List newVoucherList = new ArrayList();

		// A null list returns false. An empty list also ends as false, because newVoucherList
		// stays empty.
		if (newPlanVoucher == null)
			return false;
		try {
			int n = newPlanVoucher.size();

			for (int i = 0; i < n; i++) {
				planVoucherDTO = (PlanVoucherDTO) newPlanVoucher.get(i);
				// The bill type and coa id are read from the user again for each record, so all
				// records in one call share them.
				String billTypeCode = user.getBilltype_code();

				if (billTypeCode == null || billTypeCode.equalsIgnoreCase("")) {
					throw new PlanException(user.getOperationName() + "功能未能取得交易凭证编码");
				}
				String coa_id = billTypeService.getBillTypeByCode(billTypeCode)
						.getCoa_id();

				planVoucherDTO.setCoa_id(coa_id);
				// 取得新数据在表中的唯一标识id
				String entityid = PayIDGenerator.generate();
				String now = DateHandler.getDateFromNow(0);

				// Each record gets a fresh id, creator, region, creation date and balance version
				// 1 before its voucher number is generated.
				planVoucherDTO.setId(entityid);
				planVoucherDTO.setCreate_user(user.getUserId());
				planVoucherDTO.setRg_code(user.getRg_code());
				planVoucherDTO.setCreate_date(now);
				planVoucherDTO.setBal_version(1);
				// 计划类型
				planVoucherDTO.setPl_code(pl_code);

				// 生成交易凭证号
				String vou_no = billTypeService.getBillNo(user.getBilltype_code(), planVoucherDTO
						.mapping());

				planVoucherDTO.setVoucher_no(vou_no);
				newVoucherList.add(planVoucherDTO);
				planVoucherDTO.setBilltype_code(billTypeCode);
				planVoucherDTO.setSet_year(user.getSetYear());
			}
		} catch (CoaException coa) {
			throw coa;
		} catch (DataRightException datae) {
			throw datae;
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		if (newVoucherList.size() > 0) {
			try {
				// The workflow receives a separate user that carries only action type, user id and
				// module id.
				CurrentUser cuser = new CurrentUser();
				cuser.setActionType(user.getActionType());
				cuser.setUserId(user.getUserId());
				cuser.setModuleId(user.getModuleId());
				// 工作流处理
				List reVoucherList = planBaseBusiness.doWorkFlow(cuser, "计划录入",
						newVoucherList, true, true);
				if (reVoucherList == null || reVoucherList.size() <= 0) {
					throw new WorkFlowException("工作流异常，插入业务表失败！");
				}
				planVoucherDAO.batchInsert(reVoucherList);
				PlanVoucherDTO plan = (PlanVoucherDTO) reVoucherList.get(0);
				System.err.println(plan.getPlan_money().toString());
				return true;
			} catch (Exception e) {
				throw new WorkFlowException(e);
			}
		}

		return false;
	}

	/**
	 * These methods pass their arguments straight to planNormalBusiness and return its result.
	 */
	public boolean insertPlanVoucher(List newPlanVoucher, CurrentUser user, String pl_code) {
		return this.planNormalBusiness.insertPlanVoucher(newPlanVoucher, user, pl_code);
	}

	public boolean modifyPlanVoucher(List oldPlanVoucher, List newPlanVoucher, CurrentUser user) {
		return this.planNormalBusiness.modifyPlanVoucher(oldPlanVoucher, newPlanVoucher, user);
	}

	public int getCurrentPlanMonth() {
		return this.planNormalBusiness.getCurrentPlanMonth();
	}

	public int loadPlanVoucherCount(CurrentUser user, WhereObject where, String currentState) {
		return this.planNormalBusiness.loadPlanVoucherCount(user, where, currentState);
	}

	public List loadSumPlanVoucher(CurrentUser user, WhereObject map, String state,
			FPaginationDTO pageSet) {
		return this.planNormalBusiness.loadSumPlanVoucher(user, map, state, pageSet);
	}

	public List loadPlanVoucher3(CurrentUser user, WhereObject map, String state,
			FPaginationDTO pageSet) {
		return this.planNormalBusiness.loadPlanVoucher3(user, map, state, pageSet);
	}


	/**
	 * Getters and setters are the injection points for the collaborators used above.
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

	public IPayVoucherBillDAO getPayVoucherBillDAO() {
		return payVoucherBillDAO;
	}

	public void setPayVoucherBillDAO(IPayVoucherBillDAO payVoucherBillDAO) {
		this.payVoucherBillDAO = payVoucherBillDAO;
	}

	public IPayVoucherDAO getPayVoucherDAO() {
		return payVoucherDAO;
	}

	public void setPayVoucherDAO(IPayVoucherDAO payVoucherDAO) {
		this.payVoucherDAO = payVoucherDAO;
	}

	public IPlanBillInterfaceDAO getPlanBillInterfaceDAO() {
		return planBillInterfaceDAO;
	}

	public void setPlanBillInterfaceDAO(
			IPlanBillInterfaceDAO planBillInterfaceDAO) {
		this.planBillInterfaceDAO = planBillInterfaceDAO;
	}

	public IPlanSuzhouDAO getPlanSuzhouDAO() {
		return planSuzhouDAO;
	}

	public void setPlanSuzhouDAO(IPlanSuzhouDAO planSuzhouDAO) {
		this.planSuzhouDAO = planSuzhouDAO;
	}

	public IPlanVoucherDAO getPlanVoucherDAO() {
		return planVoucherDAO;
	}

	public void setPlanVoucherDAO(IPlanVoucherDAO planVoucherDAO) {
		this.planVoucherDAO = planVoucherDAO;
	}

	public IVoucherService getVoucher() {
		return voucher;
	}

	public void setVoucher(IVoucherService voucher) {
		this.voucher = voucher;
	}

	public IWorkFlowNew getWorkFlow() {
		return workFlow;
	}

	public void setWorkFlow(IWorkFlowNew workFlow) {
		this.workFlow = workFlow;
	}

	public IPlanNormalBusiness getPlanNormalBusiness() {
		return planNormalBusiness;
	}

	public void setPlanNormalBusiness(IPlanNormalBusiness planNormalBusiness) {
		this.planNormalBusiness = planNormalBusiness;
	}

	public IBaseBusiness getPlanBaseBusiness() {
		return planBaseBusiness;
	}

	public void setPlanBaseBusiness(IBaseBusiness planBaseBusiness) {
		this.planBaseBusiness = planBaseBusiness;
	}
	
	public IPLFuncConfigBusiness getPlFuncConfigBusiness() {
		return plFuncConfigBusiness;
	}

	public void setPlFuncConfigBusiness(
			IPLFuncConfigBusiness plFuncConfigBusiness) {
		this.plFuncConfigBusiness = plFuncConfigBusiness;
	}



}
