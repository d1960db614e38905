package com.milatec.plan.bs;
import com.milatec.pay.common.exception.ViewException;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.bean.HeadInfo;
import com.milatec.plan.common.conf.IPayConfigure;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.ibs.IExchangeDtoXml;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.dao.IPlanCheckedBillDAO;
import com.milatec.plan.dao.IPlanClearBillDAO;
import com.milatec.plan.dao.IPlanVoucherDAO;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.exception.PlanException;
import com.milatec.plan.ibs.IPlanNormalBusiness;

import gov.mof.exchange.client.DataExchangeManager;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

public class PlanNormalBusinessImpl implements IPlanNormalBusiness {

	private IVoucherService voucher;
	private IPlanVoucherDAO planVoucherDAO;
	private IPlanCheckedBillDAO planCheckedBillDAO;
	private IBaseBusiness planBaseBusiness;
	private IPlanClearBillDAO planClearBillDAO;
	private IDictionary dictionary;
	private IPayConfigure payConfigure;
	private IExchangeDtoXml exchangeDtoXml;
	private GeneralDAO generalDAO;
	private IPLFuncConfigBusiness plFuncConfigBusiness;
	private IPlanNormalBusiness planNormalBusiness;

	/**
	 * 上传支付令，按笔上传
	 * @param dataList
	 * @param info
	 * @param user
	 * @return
	 */
	public String uploadPlanAgentBillBySmallTrans(List dataList,HeadInfo info,CurrentUser user){
		int sucess = 0;
		int failture = 0;
		// Details for the whole list are loaded once here, before the per-record uploads.
		this.setImportPlanBillVoucher(dataList,user,"agent_bill_id");
		List oneList = null;
		int n=dataList.size();
		for(int i=0;i<n;i++ )
		{	
			oneList = new ArrayList();
			oneList.add(dataList.get(i));
			try {
				// Each record goes through the injected planNormalBusiness in its own one-element
				// list, so a failing record only adds to the failure count and the loop carries on
				// with the next.
				planNormalBusiness.uploadPlanAgentBill(oneList,info, user);
			} catch (Exception e) {
				e.printStackTrace();
				failture++;
			}
			oneList = null;
		}
		// The success count is derived, not counted: 5 records with 2 throwing gives 3.
		sucess= dataList.size()-failture;
		return "共上传文件为"+dataList.size()+"条文件，成功上传文件为"+sucess+"条";
	}
	
	/**
	 * 上传支付令
	 * @param dataList
	 * @param info
	 * @param user
	 * @return
	 */
	public String uploadPlanAgentBillForPlanService(List dataList,HeadInfo info,CurrentUser user){
		setImportPlanBillVoucher(dataList,user,"agent_bill_id");
		return uploadPlanAgentBill(dataList,info,user);
	}

	public List generatePlanCheckedBill(List list,com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		List result = null;
		this.setImportPlanBillVoucher(list,user,"checked_bill_id");
		try{
			result =  exchangeDtoXml.generateFile(list,info,user);
			// Export date, user and count are written only after the file is generated, and are
			// persisted by the batch update that follows.
			writeExportDate(list,user);
			planCheckedBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	public String uploadPlanCheckedBill(List list,
			com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		String result = "" ;
		this.setImportPlanBillVoucher(list,user,"checked_bill_id");
		try{
			result = exchangeDtoXml.uploadFiles(list, info, user);
			writeExportDate(list,user);
			planCheckedBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	public List generatePlanClearBill(List list,com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		List result = null;
		this.setImportPlanBillVoucher(list,user,"clear_bill_id");
		try{
			result =  exchangeDtoXml.generateFile(list,info,user);
			writeExportDate(list,user);
			planClearBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	public String uploadPlanClearBill(List list,
			com.milatec.plan.common.bean.HeadInfo info, CurrentUser user) {
		String result = "";
		this.setImportPlanBillVoucher(list,user,"clear_bill_id");
		try{
			result =  exchangeDtoXml.uploadFiles(list,info,user);
			writeExportDate(list,user);
			planClearBillDAO.batchUpdate(list);
		}catch(PlatformException e){
			throw e;
		}
		return result;
	}

	/**
	 * 根据岗位传输来的业务ID生成它的详细项目。
	 * @param list
	 * @param user
	 * @param nameid
	 */
	public void setImportPlanBillVoucher(List list,CurrentUser user,String nameid){
		String id = "";
		WhereObject where = new WhereObject();
		for(int i = 0 ;i<list.size();i++)
		{
			Object dto = list.get(i);
			try{
				id = BeanUtils.getProperty(dto,"id");
			}
			catch (IllegalAccessException e) {
				e.printStackTrace();
			} 
			catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			catch (NoSuchMethodException e) {
				// A DTO with no id property aborts the whole call.
				throw new PlanException("找不到此id!");
			}
			List tempList = ((FVoucherDTO)dto).getDetails();
			// Details are only queried when the DTO has none; existing details are kept as they
			// are.
			if(tempList == null || tempList.size() == 0){
				//查出数据以后再放进去。
				where = new WhereObject();
				where.and(nameid,"=","'"+escapeSqlLiteral(id)+"'");
				where.setSpecialSql(where.toString());
				tempList = this.loadPlanVoucherNoWf(user,where,null);
			}
			((FVoucherDTO)dto).setDetails(tempList);
		}
		
	}

	public String downLoadPlanVoucher(String datatype,CurrentUser user,String billIdName) {
		//xml列表，里面有data_url等
		List list = null;
		int total  = 0;
		int success = 0;
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		InputStream in = null;
		try{
			list = this.downLoadFiles(datatype,user);
		}catch(Exception e){
			throw new PlatformException(e);
		}
		total = list.size();
		// An empty file list is reported as an error rather than as zero downloads.
		if(total==0)
			throw new PlatformException("暂时没有该类数据下载");
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData) list.get(i);
			String filename = (String)data.getSubObject("data_url");
			filename = filename.trim();
			String exchangeUser = (String)SessionUtil.getParaMap().get("PAY_EXCHANGE_USER");
			String password = (String)SessionUtil.getParaMap().get("PAY_EXCHANGE_PASSWORD");
			//返回输入流
			in = ((DataExchangeManager)PlatformTools.getDataExchangeManager()).downloadFileReturnInputStream(exchangeUser,
					password ,
					filename ,
					year,
					"000000031",
					false);
			// A null stream is skipped and not counted as a success, while total still counts
			// every listed file.
			if(in!=null){		
				boolean b = this.doAdmitPlanEnBillByStream(in,billIdName,datatype,user);
				if(b)
					success ++;
			}
		}
		return "共下载"+total+"个文件,导入成功"+success+"个";
	}

	/**
	 * 下载所需要的文件列表。
	 * @param datatype
	 * @param user
	 * @return
	 */
	private List downLoadFiles(String datatype,CurrentUser user){
		
		Calendar c = Calendar.getInstance();
		List list = null;
		int year = c.get(Calendar.YEAR);
		try{
			list = ((DataExchangeManager)PlatformTools.getDataExchangeManager()).getDownloadFileList("000000031",
					"EXCHANGE_PASSWORD_PLACEHOLDER",
					year,
					"000000031",
					datatype,
					0);
		}
		catch(Exception e1){
			e1.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 对支付单的明细进行预算单位，问银行，预算部门信息补充。
	 * @param list
	 */
	private void modifyDetail(List list){
		String accreditStr = payConfigure.getAccreditPKCode();
		String strStar []=  new String[] { "*" } ;
		for(int i=0;i<list.size();i++){
			PlanVoucherDTO planVoucherDto = (PlanVoucherDTO) list.get(i);
			// Every record must carry an en_code, since the payment account is looked up by it.
			if(planVoucherDto.getEn_code()==null){
				throw new PlanException("数据"+planVoucherDto.toString()+"缺少预算单位数据，请与系统管理员联系。");
			}
			
			String char_code = "";
			String char_name = "";
			char_code = planVoucherDto.getEn_code();
			char_name = planVoucherDto.getEn_name();
			//如果银行数据有缺损，则从分关系表中取得银行，账户等数据。不需要取得预算部门数据。
			if(planVoucherDto.getBap_id()==null||planVoucherDto.getPb_id()==null||planVoucherDto.getBap_id().length()<=0||planVoucherDto.getPb_id().length()<=0){
				//如果是授权支付的错误数据，则需要取得分关系表的数据。
				if(planVoucherDto.getPk_code()!=null&&planVoucherDto.getPk_code().startsWith(accreditStr)){
					List xmlList = null;
					String sql = " and owner_code='"+escapeSqlLiteral(char_code) +"'";
					try{
						xmlList= dictionary.findEleValues("bap", (FPaginationDTO) null, strStar, true, "",new HashMap(),sql );
					}catch(Exception e){
						throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
					}
					if(xmlList==null||xmlList.size()==0){
						throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
					}
					
					
					// The first account of type 12 that has both bank_id and chr_id is used; the
					// error is thrown only when the last entry is reached without such a match.
					for(int ip=0;ip<xmlList.size();ip++){
						XMLData datatm = (XMLData) xmlList.get(ip);
						//找到账户类型为12的账户就行。
						if(datatm.getSubObject("account_type").toString().equals("12")){
							if(datatm.getSubObject("bank_id")!=null&&datatm.getSubObject("chr_id")!=null){
								planVoucherDto.setPb_id(datatm.getSubObject("bank_id").toString());
								planVoucherDto.setPb_name(datatm.getSubObject("bank_name").toString());
								planVoucherDto.setPb_code(datatm.getSubObject("bank_code").toString());
								planVoucherDto.setBap_id(datatm.getSubObject("chr_id").toString());
								planVoucherDto.setBap_code(datatm.getSubObject("chr_code").toString());
								planVoucherDto.setBap_name(datatm.getSubObject("chr_name").toString());
								break;
							}
							else{
								if(ip==xmlList.size()-1){
									System.out.println(planVoucherDto.getVou_no());
									throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
								}
							}
						}
						else{
							if(ip==xmlList.size()-1){
								throw new PlanException("预算单位为"+char_name+"的付款账户未找到，请与系统管理员联系。");
							}
						}
					}
					
				}
			}
		}
	}
	
	
	/**
	 * 写入导出的时间、导出人并累加导出次数。
	 * @param dtoList
	 * @param user
	 */
	private void writeExportDate(List dtoList,CurrentUser user){
		String format = "yyyy-MM-dd HH:mm:ss";
		Object dto;
		String uid = user.getUserId();
		SimpleDateFormat dateFormat =new SimpleDateFormat(format);
		String date = dateFormat.format(new Date());
		try{
			for(int i=0;i<dtoList.size();i++){
				dto = (Object)dtoList.get(i);
				BeanUtils.setProperty(dto,"export_date",date);
				BeanUtils.setProperty(dto,"export_user",uid);
				// export_num must hold an integer string: 2 becomes 3. A null or non-numeric value
				// throws NumberFormatException, which is not caught here.
				String num = BeanUtils.getProperty(dto,"export_num");
				int n = Integer.parseInt(num);
				n ++;
				BeanUtils.setProperty(dto,"export_num",new Integer(n));
			}
		}catch(IllegalAccessException e){
			e.printStackTrace();
		}catch(InvocationTargetException e){
			e.printStackTrace();
		}catch(NoSuchMethodException e){
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * 根据分控额度查询用款额度
	 * @param user
	 * @param map
	 * @param pageSet
	 * @param contoltype
	 */
	public List loadPlanBoundByCtrlType(CurrentUser user ,
			Map map,
			FPaginationDTO pageSet,
			String contoltype){
		List list = loadPlanBoundByCtrlTypeWithDto(user ,
				map,
				pageSet,
				contoltype);
		// Null from the query becomes an empty list; records that fail XML conversion are left out
		// of the result.
		if(list==null)
			return new ArrayList();
		List xmlList = new ArrayList(list.size());
		for(int i=0;i<list.size();i++){
			FCtrlRecordDTO voucherDto = (FCtrlRecordDTO)list.get(i);
			try{
				//将对应的dto对象转换为xml格式,加入列表
				xmlList.add(voucherDto.toXMLData());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return xmlList;
	}
	
	public List loadPlanBoundByCtrlTypeWithDto(CurrentUser user ,
			Map map,
			FPaginationDTO pageSet,
			String contoltype){
		ConditionObj obj = new ConditionObj();
		obj.add("and","en_id","=",map.get("en_id").toString());
		obj.add("and","bap_id","=",map.get("bap_id").toString());
		WhereObject whereObj = plFuncConfigBusiness.getWhereObjWithCon(user.getModuleId(), obj, 0);
		String strFilter = whereObj.getSpecialSql();
		//假设还有用款额度在就可以分配
		
		strFilter = " (avi_money-use_money) > 0 "+strFilter;
		obj.addSqlCondition("and","en_id",strFilter);
		obj.setBalaceQueryByDetailtable(true);
		// Without paging, page 1 with up to 10000 rows is queried.
		if(pageSet ==null){
			pageSet = new FPaginationDTO();
			pageSet.setCurrpage(1);
			pageSet.setTotalrows(10000);
			pageSet.setRows(10000);
			pageSet.setPagecount(10000);
		}
		List list ;
		try{
		list = voucher.getSumCtrlRecordsByAccount(contoltype,pageSet,obj);
		return list;
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// A failed query returns null; loadPlanBoundByCtrlType turns that into an empty list.
		return null;
	}
	/**
	 * 调整现有付款户的账务。
	 *  1.用款额度调整出去。
	 *  2.用款额度生成一张预算，调整入去。
	 *  3.重新设定付款户的值并停用原付款户。
	 * @param user
	 * @param map 需含 en_id、bap_id、bap_code
	 * @param pageSet
	 * @param controltype
	 * @param data 要调整入去的账户信息
	 * @param payAving
	 * @return
	 */
	public boolean modifyBapAccount(CurrentUser user ,
			Map map,
			FPaginationDTO pageSet,
			String controltype,
			XMLData data,
			List payAving){
		
		//重新取得保险户的用款额度
		List list = loadPlanBoundByCtrlTypeWithDto(user ,
				map,
				pageSet,controltype);
		// No remaining balance means there is nothing to move, which counts as success.
		if(list==null||list.size()==0)
			return true;
		List planList = new ArrayList();
		// The shared user object is changed; bill type 265 is used for the out-adjustment and 263
		// for the in-adjustment later.
		user.setBilltype_code("265");
		for(int i=0;i<list.size();i++){
			FCtrlRecordDTO ctrlDto = (FCtrlRecordDTO) list.get(i);
			PlanVoucherDTO voucherDto = new PlanVoucherDTO();
			try{
				BeanUtils.copyProperties(voucherDto,ctrlDto);
				String avi = ctrlDto.getAvi_money();
				String use = ctrlDto.getUse_money();
				// use minus avi is negative while balance remains: avi 100 and use 30 give -70,
				// the amount taken out of the old account.
				BigDecimal planmoney = new BigDecimal(use).subtract(new BigDecimal(avi)) ;
				voucherDto.setPlan_money(planmoney);
				voucherDto.setBilltype_code(user.getBilltype_code());
				voucherDto.setPl_code("002");
				Calendar time = Calendar.getInstance();
				// The fields are joined without padding, and Calendar.MONTH counts from zero.
				String timeStr = ""+time.get(Calendar.YEAR)+time.get(Calendar.MONTH)+time.get(Calendar.DATE)
								  +time.get(Calendar.HOUR_OF_DAY)+time.get(Calendar.MINUTE)+time.get(Calendar.SECOND);
				voucherDto.setGroup_no(timeStr);
				voucherDto.setCtrllevel("0");
				planList.add(voucherDto);
			}catch(IllegalAccessException e){
				return false;
			}catch(InvocationTargetException e){
				return false;
			}
		}
		user.setActionType("INPUT");
		boolean b1 = this.insertPlanVoucher(planList,user,"002");
		if(!b1)//如果保存到用款额度预算分核表不成功。则不进行跳转。
			return false;
		//审核这批调整出去的数据
		FVoucherDTO fvoucherdto = new FVoucherDTO();
		// The out-adjustment is saved and audited before any in-adjustment is built from the same
		// DTOs.
		try{
			for(int m=0;m<planList.size();m++){
				PlanVoucherDTO plan = (PlanVoucherDTO)planList.get(m);
				plan.setIs_end(1);
			}
			fvoucherdto.setDetails(planList);
			fvoucherdto.setIs_end(1);
			fvoucherdto.setCtrllevel("0");
			
			voucher.audit(fvoucherdto);
		}catch(Exception e){
			throw new BaseException(e.getMessage());
		}
		//接下来，生成一笔入款单
		user.setBilltype_code("263");
		for(int n=0;n<planList.size();n++){
			PlanVoucherDTO planVoucher = (PlanVoucherDTO) planList.get(n);
			//金额取反
			BigDecimal planmoney = planVoucher.getPlan_money();
			// p - p - p equals -p, so the out-adjustment of -70 becomes an in-adjustment of 70.
			planmoney = planmoney.subtract(planmoney).subtract(planmoney);
			planVoucher.setPlan_money(planmoney);
			planVoucher.setIs_end(0);
			planVoucher.setBap_id((String)data.getSubObject("chr_id"));
			planVoucher.setBap_code((String)data.getSubObject("chr_code"));
			planVoucher.setBap_name((String)data.getSubObject("chr_name"));
			planVoucher.setPb_code(data.get("bank_code").toString());
			planVoucher.setPb_id(data.get("bank_id").toString());
			planVoucher.setPb_name(data.get("bank_name").toString());
			// Clearing account and ccid are cleared so that getMatchedELECODE sets them for the
			// new payment account; a null bac_id afterwards aborts.
			planVoucher.setBac_id(null);
			planVoucher.setBac_code(null);
			planVoucher.setBac_name(null);
			planVoucher.setCcid(null);
			planVoucher.setBilltype_code(user.getBilltype_code());
			planBaseBusiness.getMatchedELECODE(planVoucher,false);
			//此时获取bac_id与cb_id
			if(planVoucher.getBac_id()==null)
				throw new BaseException("清算帐户定值失败");
			String sql = "and chr_id = '"+escapeSqlLiteral(planVoucher.getBac_id())+"'";
			List xlist = dictionary.findEleValues("bac", (FPaginationDTO) null, null, true, "",new HashMap(),sql );
			if(xlist==null||xlist.size()==0){
				throw new BaseException("定出的清算帐户不存在");
			}
			XMLData dataa = (XMLData) xlist.get(0);
			String bank_code = dataa.getSubObject("bank_code").toString();
			// The clearing bank is found through the bank_code of the matched clearing account.
			sql = "and chr_code = '"+escapeSqlLiteral(bank_code)+"'";
			List xlist2 = dictionary.findEleValues("cb", (FPaginationDTO) null, null, true, "",new HashMap(),sql );
			if(xlist2==null||xlist2.size()==0)
				throw new BaseException("没有找到清算银行的值");
			dataa = (XMLData) xlist2.get(0);
			//定义银行
			planVoucher.setCb_id(dataa.getSubObject("chr_id").toString());
			planVoucher.setCb_code(dataa.getSubObject("chr_code").toString());
			planVoucher.setCb_name(dataa.getSubObject("chr_name").toString());
		}
		//保存入款单
		boolean b2 = this.insertPlanVoucher1(planList,user,"001");
		if(!b2)
			return false;
		//步骤3重新定一下保险户的值
		boolean flag = this.modifyBapAccountAving(map, data);
		if(!flag)
			return false;
		//将保险户 disable 住
		try{
			Object [] obj  = new Object[] {(String)map.get("bap_code")};
			planVoucherDAO.doBySql("update ele_account set enabled = 0 where chr_code = ?", obj);
		}catch(Exception e){
			throw new ViewException(e.getMessage());
		}
		return true;
		
	}
	
	
	/**
	 * 查询指定额度下授权支付有效且未支付的支付金额合计，无数据时返回"0"
	 * @param fromctrlid
	 * @param en_code
	 * @return
	 */
	public String getPayAvingMoney(String fromctrlid,String en_code){
		Object[] obj = new Object[] {en_code,fromctrlid};
	    
	    String accredit_pk = payConfigure.getAccPkCode();
		String sql = "select sum(a.pay_money) pay_money from  vw_pay_voucher a where a.pk_code = '"+accredit_pk+"' "+
					 " and a.is_valid = 1 and a.en_code = ? "+
					 " and a.pk_code = '"+accredit_pk+"' and a.is_valid = 1 and a.pay_date is null "+
					 "and a.fromctrlid = ?";
		
		List list = generalDAO.findBySql(sql, obj);
		// SUM over no rows yields a null pay_money, so both the empty and the null case return
		// "0".
		if(list==null||list.size()==0)
			return "0";
		XMLData data = (XMLData) list.get(0);
		if(data.get("pay_money")==null)
			return "0";
		return data.get("pay_money").toString();
	}

	/**
	 * 将值中的单引号转义，用于拼入SQL字符串常量。
	 * @param value
	 * @return
	 */
	private static String escapeSqlLiteral(String value){
		if(value==null)
			return null;
		// Single quotes are doubled, so a'b becomes a''b; null passes through unchanged.
		return value.replaceAll("'", "''");
	}
}
