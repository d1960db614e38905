/*
 * Business service for plan bills, built on injected workflow, chart-of-accounts (coa),
 * dictionary, bill-type, data-right and DAO services whose fields start null until their setters
 * are called. Its main path turns detail records into summary bills: it picks grouping elements
 * from a rule or a coa and builds a grouped SQL query over the detail view. Each grouped row
 * becomes a bill with ccid, rcid and bill number, and its id is written back into the matching
 * detail rows before the bills are saved. Other methods pass calls to workflow, fill element ids
 * and names from codes, map element ids to other levels, update enterprise reserve amounts and
 * render license details as HTML.
 */
package com.milatec.plan.common.bs;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.dao.ConditionObj;
import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.gl.interfaces.IVoucherService;
import com.milatec.pf.license.License;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.rule.interfaces.IDataRight;
import com.milatec.pf.util.DateHandler;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.service.Log;
import com.milatec.pf.util.sessionmanager.SessionUtil;
import com.milatec.pf.workflow.interfaces.IWorkFlowNew;
import com.milatec.plan.common.bean.CreateBillParameter;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.conf.PayIDGenerator;
import com.milatec.plan.common.exception.BaseException;
import com.milatec.plan.common.exception.CoaException;
import com.milatec.plan.common.exception.PlatformException;
import com.milatec.plan.common.exception.VoucherServiceException;
import com.milatec.plan.common.exception.WorkFlowException;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.WhereObject;
import com.milatec.plan.controlproperty.bean.FlowControlAccountBean;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanUtils;

/**
 * Every collaborator below is injected through its setter; methods that reach an unset one fail
 * with a NullPointerException.
 */
public class BaseBusiness implements IBaseBusiness {
	private IDictionary dictionary = null;
    private ICoa coa = null;
    private IDataRight dataRight = null;
    private GeneralDAO generalDAO = null;
    private IBillTypeServices billTypeService = null;
    private IWorkFlowNew workFlow = null;
    private IVoucherService voucherService=null;
    /**
     * Created lazily by getflowcontrolaccountBean and then reused for the life of this object.
     */
    private FlowControlAccountBean fcontrolaccountbean = null;
    private IControlProperty controlProperty=null;
    /**
     * Used by loadBalance; voucherService above is a separate field with its own accessors.
     */
    private IVoucherService voucher = null;
	
	public FlowControlAccountBean getflowcontrolaccountBean() {
    	// The bean receives the collaborator values held at its first creation; setters called
    	// later do not reach an already built bean.
    	if (fcontrolaccountbean == null) {
    		fcontrolaccountbean = new FlowControlAccountBean(this, controlProperty, dictionary,
    				billTypeService,coa);
    	}
    	return fcontrolaccountbean;
    }
	
	
	/**
	 * 试算固定资料取数公式
	 * @param user
	 * @param ilist
	 */
	public List doTryFixedValue(CurrentUser user, List ilist){
		// Trial computation of fixed-value formulas is done entirely by the flow control account
		// bean.
		return getflowcontrolaccountBean().doTryFixedValue(user, ilist);
	}
	
	/**
	 * 执行工作流程
	 */
	public List doWorkFlow(CurrentUser user,String operationRemark,List dataList,boolean autoCcid,boolean autoRcid) {
		// An empty or null list skips the workflow call and yields null, not an empty list.
		if (dataList == null || dataList.size() < 1) return null;
		//获取系统当前日期
		String now = DateHandler.getDateFromNow(0);
		List returnList = null;
		try{
			// Identical to doWorkFlowNoSave except for the eighth argument, true here and false
			// there; the date passed is today's, from getDateFromNow(0).
			returnList = workFlow.doBatchAllProcessReturnObjWithNoTableName(user.getModuleId(), user.getRoleId(),
					user.getActionType(), user.getOperationName(), now, operationRemark,dataList,true,autoCcid,autoRcid);
		}catch(Exception e){
			e.printStackTrace();
			// Any failure from the workflow service is wrapped in WorkFlowException with the
			// original as cause.
			throw new WorkFlowException(e.getMessage(),e);
		}
		return returnList;
	}
	
	/**
	 * 执行工作流程 不影响单据表内容
	 */
	public List doWorkFlowNoSave(CurrentUser user,String operationRemark,List dataList,boolean autoCcid,boolean autoRcid) {
		if(dataList == null || dataList.size() < 1) return null;
		//获取系统当前日期
		String now = DateHandler.getDateFromNow(0);
		List returnList = null;
		try{
			// Passes false where doWorkFlow passes true; every other argument is built the same
			// way.
			returnList = workFlow.doBatchAllProcessReturnObjWithNoTableName(user.getModuleId(), user.getRoleId(),
					user.getActionType(), user.getOperationName(), now, operationRemark,dataList,false,autoCcid,autoRcid);
		}catch(Exception e){
			e.printStackTrace();
			throw new WorkFlowException(e.getMessage(),e);
		}
		return returnList;
	}
	
	/**
	 * Builds and runs the grouped summary query from the coa named by parameter.getBillCOA() but
	 * creates no bill; rows come back as detail DTOs with id, code and name per element plus the
	 * summed fields.
	 */
	public List doGetGroupDataByCoa(List voucherData, CreateBillParameter parameter,
			CurrentUser user) {
		String[] ids = new String[voucherData.size()];
		XMLData coaData = null;
		try{
			for(int i=0;i<voucherData.size();i++){
				// Each element must expose a string "id" property readable by BeanUtils; these ids
				// form the IN list of the inner query.
				ids[i] = (String)BeanUtils.getProperty(voucherData.get(i), "id");
			}
			coaData = coa.getCoabyID(parameter.getBillCOA());
		}catch(Exception e){
			Log.error(e.getMessage());
			throw new WorkFlowException(e.getMessage(),e);
		}
		
		// Each "row" record of the coa gives one grouping element through its ele_code and
		// level_num.
		List eleList = coaData.getRecordListByTag("row");
		if(eleList == null || eleList.size() <=0) throw new BaseException("生成汇总单错误,没有获得对应的单据汇总规则！");
		int groupLength = 0;
		if(parameter.getSpecialFields() != null && parameter.getSpecialFields().length>0){
			groupLength = eleList.size() + parameter.getSpecialFields().length;
		}else{
			groupLength = eleList.size();
		}
		// Three group columns per element (id, code, name) plus one per special field; for 2
		// elements and 1 special field the array holds 2*3 + 1 = 7 names.
		String[] groupStr = new String[eleList.size()*3 + (groupLength - eleList.size())];
		//准备相关的数据
		StringBuffer idsb = new StringBuffer(" ");
		StringBuffer joinsb = new StringBuffer(" ");
		StringBuffer fieldsb = new StringBuffer(" ");
		StringBuffer groupsb = new StringBuffer(" ");
		HashMap join2Map = new HashMap();
		for(int i=0;i<eleList.size();i++){
			XMLData eleData = (XMLData)eleList.get(i);
			String ele_code = (String)eleData.get("ele_code");
			String lve_num = (String)eleData.get("level_num");
			XMLData ElementDTO = dictionary.getElementSetByCode(ele_code);
			if(ElementDTO == null){
				throw new BaseException(new StringBuffer().append("生成汇总单错误,没有找到").append(ele_code).append("的要素级次！").toString());
			}
			// For a real level the element's source table is joined under the element code as
			// alias and the ancestor columns of that level are read; element EN at level 2 yields
			// EN.chr_id2 as EN_id and EN.chr_code2 as EN_code.
			if(!lve_num.equalsIgnoreCase("-1")){
				joinsb.append(new StringBuffer().append(" left join ").
						append((String)ElementDTO.get("ele_source")).append(" ").append(ele_code).
						append(" ON ").append("p.").append(ele_code).append("_id = ").
						append(ele_code).append(".chr_id").toString());
				fieldsb.append(new StringBuffer().append(",").
						append(ele_code).append(".").
						append("chr_id").append(lve_num).append(" as ").append(ele_code).append("_id").toString());				
				fieldsb.append(new StringBuffer().append(",").
						append(ele_code).append(".").
						append("chr_code").append(lve_num).append(" as ").append(ele_code).append("_code").toString());
				fieldsb.append(new StringBuffer().append(",(select chr_name from ").
						append((String)ElementDTO.get("ele_source")).append(" where chr_id = ").append(ele_code).append(".chr_id").
						append(lve_num).append(") as ").append(ele_code).append("_name").toString());
				join2Map.put(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString(),
							new StringBuffer().append(" join ").
							append((String)ElementDTO.get("ele_source")).append(" ").append(ele_code).
							append(" ON ").append("p.").append(ele_code).append("_id = ").
							append(ele_code).append(".chr_id and ").append(ele_code).append(".").
							append("chr_id").append(lve_num).append("=").toString()); 
				
			}else{
				// Level -1 means the detail view's own id, code and name columns are grouped as
				// they are.
				fieldsb.append(new StringBuffer().append(",p.").append(ele_code).append("_id").toString());
				fieldsb.append(new StringBuffer().append(",p.").append(ele_code).append("_code").toString());
				fieldsb.append(new StringBuffer().append(",p.").append(ele_code).append("_name").toString());
			}
			// Group names are lower case so they match the keys the query result is read by.
			groupStr[3*i] = new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString();
			groupStr[3*i+1] = new StringBuffer().append(ele_code.toLowerCase()).append("_code").toString();
			groupStr[3*i+2] = new StringBuffer().append(ele_code.toLowerCase()).append("_name").toString();
		}
		String[] specialFiedls = parameter.getSpecialFields();
		if(specialFiedls != null){
			for(int i=0;i<specialFiedls.length;i++){
				fieldsb.append(new StringBuffer().append(",p.").append(specialFiedls[i]).toString());
				groupStr[eleList.size()*3+i] = specialFiedls[i];
			}
		}
		
		for(int i=0;i<ids.length;i++){
			idsb.append(new StringBuffer().append(",'").append(ids[i]).append("'").toString());
		}
		
		String idstr = idsb.toString().substring(2,idsb.toString().length());
		for(int i=0;i<groupStr.length;i++){
			groupsb.append(new StringBuffer().append(",").append(groupStr[i]).toString());
		}
		String groupstr = groupsb.toString().substring(2, groupsb.toString().length());
		String joinstr = "";
		// When no element took the join branch the buffer is still a single space and the join
		// part stays empty.
		if(!joinsb.toString().equalsIgnoreCase(" ")){
			joinstr = joinsb.toString().substring(2,joinsb.toString().length());
		}
		String fieldstr = fieldsb.toString().substring(2,fieldsb.toString().length());
		// Each entry is an Object[] whose [1] is selected from the detail view in the inner query
		// and whose [0] is summed as [1] in the outer query.
		List sumFileName = parameter.getSumFileName();
		StringBuffer sumDetailFileNamesb = new StringBuffer("");
		StringBuffer sumBillFileNamesb = new StringBuffer("");
		for(int i=0;i<sumFileName.size();i++){
			Object[] tempObject = (Object[])sumFileName.get(i);
			sumDetailFileNamesb.append(new StringBuffer().append(",p.").append((String)tempObject[1]).toString());
			sumBillFileNamesb.append(new StringBuffer().append(",Sum(").append((String)tempObject[0]).append(") as " ).append((String)tempObject[1]).toString());
		}
		// The inner query limits the detail view to the given ids and the outer query groups it by
		// all group columns, so each distinct combination becomes one row.
		String sql1 = new StringBuffer().append("select ").append(fieldstr).append(sumDetailFileNamesb.toString()).append(" from ").
			append(parameter.getDetailViewName()).append(" p ").
			append(joinstr).append(" where id in (").
			append(idstr).append(")").toString();
		String sql = new StringBuffer().append("Select ").append(groupstr).
				append(sumBillFileNamesb.toString()).
				append("  from (").append(sql1).append(") group by ").
				append(groupstr).toString();
		List billList = generalDAO.findBySql(sql);
		return PlatformTools.xml2Dto(billList, parameter.getDetailDtoObject(), true);
	}
	
	private List doNonUnitCreateBill() {
		return null;
	}
	
	/**
	 * 根据汇总规则生成单据及明细信息
	 * @param voucheData
	 * @param parameter
	 * @param user
	 * @param commitDetail
	 * @return
	 */
	private List doCreatebill(List voucheData, CreateBillParameter parameter,CurrentUser user,boolean commitDetail){
		// Empty or null input yields null before any database work.
		if(voucheData == null || voucheData.size() <= 0) return null;

			try{
				// With commitDetail the details are inserted first, each generated entry holding
				// the SQL at index 0 and its parameters at index 1; otherwise the existing detail
				// rows only get their update fields rewritten.
				if(commitDetail){
				//保存明细单数据信息到明细单表中
				List pojo = PlatformTools.dto2pojo(voucheData, parameter.getDetailPojoObject(), true);
				List sqlList = PlatformTools.generateSql(pojo, parameter.getDetailTablename());
				for(int i=0;i<sqlList.size();i++){
					List temp = (List)sqlList.get(i);
					generalDAO.executeBySql((String)temp.get(0), (Object[])temp.get(1));
				}
				}else{
					modifyDetailField(parameter,voucheData);
				}
				String[] ids = new String[voucheData.size()];
				for(int i=0;i<voucheData.size();i++){
					ids[i] = (String)BeanUtils.getProperty(voucheData.get(i), "id");
				}

				//准备汇总字段
				List eleList = null;
				// A unite rule in the parameter takes precedence over the bill combination rule of
				// the user's bill type.
				if(parameter.getUniteBillRule() != null){
					eleList = parameter.getUniteBillRule();
				}else{
					eleList = billTypeService.getBillCombination(
							user.getBusbilltype_code()).getRuleMap();
				}
				// coaMap keys are "<ele_code>_id" in lower case for every element of the bill
				// type's coa; whether a grouping element is in it decides later if it is matched
				// through gl_ccids or on the detail row itself.
				String bill_coa_id = billTypeService.getBillTypeByCode(user.getBusbilltype_code()).getCoa_id();
				XMLData coaData = coa.getCoabyID(bill_coa_id);
				List coaList = coaData.getRecordListByTag("row");
				HashMap coaMap = new HashMap();
				for(int i=0;i<coaList.size();i++){
					coaMap.put(new StringBuffer().append(((XMLData)coaList.get(i)).get("ele_code").toString().toLowerCase()).append("_id").toString(),
							(XMLData)coaList.get(i));
				}

				if(eleList !=null && eleList.size() >0){
					List groupStr = new ArrayList();
					StringBuffer joinsb = new StringBuffer(" ");
					StringBuffer fieldsb = new StringBuffer(" ");
					StringBuffer groupsb = new StringBuffer(" ");
					HashMap join2Map = new HashMap();
					for(int i=0;i<eleList.size();i++){
						XMLData eleData = (XMLData)eleList.get(i);
						String ele_code = (String)eleData.get("ele_code");
						// A payee_account element is removed from the rule list and replaced by
						// three special fields; i-- keeps the loop on the element that moved into
						// this index. Special fields [a] become [a, payee_account_no,
						// payee_account_bank, payee_account_name], and setSpecialFields stores
						// that on the parameter, so it is still there after the call.
						if (ele_code.toLowerCase().equalsIgnoreCase("payee_account")) {
							eleList.remove(i);
							i--;
							
							String[] specialFiedls = parameter.getSpecialFields();
							int num = 0;
							if(specialFiedls != null)
								num = specialFiedls.length;
								
							String[] strings = new String[num + 3];	
							if(num > 0) {
								for(int j=0;j<specialFiedls.length;j++)
								{
									strings[j] = specialFiedls[j];
								}
							}
							
							strings[num + 0] = "payee_account_no";
							strings[num + 1] = "payee_account_bank";
							strings[num + 2] = "payee_account_name";
							
							parameter.setSpecialFields(strings);
							
							strings = new String[eleList.size() + num + 3];
							
							continue;
						}
						
						String lve_num = (String)eleData.get("level_num");
						XMLData ElementDTO = dictionary.getElementSetByCode(ele_code);
						if(ElementDTO == null){
							throw new BaseException(new StringBuffer().append("生成汇总单错误,没有找到").append(ele_code).append("的要素级次！").toString());
						}
						// Levels -1, -2 and 0 read the detail view's id column directly; any other
						// level joins the element table.
						if(!lve_num.equalsIgnoreCase("-1") && !lve_num.equalsIgnoreCase("-2")&& !lve_num.equalsIgnoreCase("0")){
							joinsb.append(new StringBuffer().append(" left join ").
									append((String)ElementDTO.get("ele_source")).append(" ").append(ele_code).
									append(" ON ").append("p.").append(ele_code).append("_id = ").
									append(ele_code).append(".chr_id").toString());
							// decode falls back to the element's own chr_id when the ancestor at
							// that level is null; for EN at level 2 this gives
							// decode(EN.chr_id2,null,EN.chr_id,EN.chr_id2) as EN_id.
							fieldsb.append(new StringBuffer().append(",decode(").append(ele_code).append(".").
									append("chr_id").append(lve_num).append(",null,").append(ele_code).append(".").append("chr_id,").append(ele_code).append(".")
									.append("chr_id").append(lve_num).append(") as ").append(ele_code).append("_id").toString());		
							// For an element in the coa, the join fragment lets gl_ccids match the
							// group value at any level from the given one down to 1, with &1 as
							// placeholder; at level 3 the tail is (EN.chr_id3= &1 or EN.chr_id2=
							// &1 or EN.chr_id1= &1).
							if(coaMap.get(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString()) != null){
								int level = Integer.parseInt(lve_num);
								String str = new StringBuffer().append(" join ").
										append((String)ElementDTO.get("ele_source")).append(" ").append(ele_code).
										append(" ON ").append("p.").append(ele_code).append("_id = ").
										append(ele_code).append(".chr_id and (").append(ele_code).append(".").
										append("chr_id").append(level).append("= &1").toString();
								while(level>1){
									level = level -1;
									str = new StringBuffer().append(str).append(" or ").append(ele_code).append(".").
										append("chr_id").append(level).append("= &1").toString();
								}
								if(level == 1){
									str = new StringBuffer().append(str).append(")").toString();
								}
								join2Map.put(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString(),
										str); 
							}else{
								// For an element outside the coa the fragment is an exists
								// subquery on the detail alias a, ending in "=" so the quoted
								// group value can be appended per bill.
								join2Map.put(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString(),new StringBuffer().append("select 1 from ").
										append((String)ElementDTO.get("ele_source")).append(" ").append(ele_code).
										append(" where a.").append(ele_code).append("_id = ").
										append(ele_code).append(".chr_id and ").append(ele_code).append(".").
										append("chr_id").append(lve_num).append("=").toString()); 
							}
							
						}else{
							fieldsb.append(new StringBuffer().append(",p.").append(ele_code).append("_id").toString());
						}
						// Only the id column of each element is grouped here, unlike
						// doGetGroupDataByCoa, which also groups code and name.
						groupStr.add(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString());
					}
					String[] specialFiedls = parameter.getSpecialFields();
					if(specialFiedls != null){
						for(int i=0;i<specialFiedls.length;i++){
							fieldsb.append(new StringBuffer().append(",p.").append(specialFiedls[i]).toString());
							groupStr.add(specialFiedls[i]);
						}
					}

					StringBuffer idsb = new StringBuffer(" ");
					for(int i=0;i<ids.length;i++){
						idsb.append(new StringBuffer().append(",'").append(ids[i]).append("'").toString());
					}

					String idstr = idsb.toString().substring(2,idsb.toString().length());
					for(int i=0;i<groupStr.size();i++){
						groupsb.append(new StringBuffer().append(",").append(groupStr.get(i).toString()).toString());
					}
					
					String groupstr = groupsb.toString().substring(2, groupsb.toString().length());
					String joinstr = "";
					if(!joinsb.toString().equalsIgnoreCase(" ")){
						joinstr = joinsb.toString().substring(2,joinsb.toString().length());
					}
					String fieldstr = fieldsb.toString().substring(2,fieldsb.toString().length());
					List sumFileName = parameter.getSumFileName();
					StringBuffer sumDetailFileNamesb = new StringBuffer("");
					StringBuffer sumBillFileNamesb = new StringBuffer("");
					for(int i=0;i<sumFileName.size();i++){
						Object[] tempObject = (Object[])sumFileName.get(i);
						sumDetailFileNamesb.append(new StringBuffer().append(",p.").append((String)tempObject[1]).toString());
						sumBillFileNamesb.append(new StringBuffer().append(",Sum(").append((String)tempObject[0]).append(") as " ).append((String)tempObject[1]).toString());
					}
					String sql1 = new StringBuffer().append("select ").append(fieldstr).append(sumDetailFileNamesb.toString()).append(" from ").
						append(parameter.getDetailViewName()).append(" p ").
						append(joinstr).append(" where id in (").
						append(idstr).append(")").toString();
					String sql = new StringBuffer().append("Select ").append(groupstr).
							append(sumBillFileNamesb.toString()).
							append("  from (").append(sql1).append(") group by ").
							append(groupstr).toString();

					List billList = generalDAO.findBySql(sql);
					// Grouping that yields no row is an error, since every bill must come from at
					// least one detail.
					if(billList == null || billList.size() < 1 ) throw new BaseException("生成汇总单错误,没有找到对应的汇总信息！");
					
					//生成单据
					for(int i=0;billList != null && i<billList.size();i++){
						StringBuffer joinTablesb = new StringBuffer();
						StringBuffer joinCcidsb = new StringBuffer();
						XMLData data = (XMLData)billList.get(i);
						// The group row is serialized under a "data" root so the coa service can
						// derive its ccid from the element values.
						String xml = data.asXML("data");
						//生成ccid，外部接口调用
						data.put("ccid", coa.getCCIDbyELEvalue(bill_coa_id, xml));
						data.put("is_valid", "1");
						data.put("rg_code", user.getRg_code());
						data.put("create_user", user.getUserId());
						data.put("create_date", DateHandler.getDateFromNow(0));
						data.put("set_year", String.valueOf(user.getSetYear()));
						data.put("billtype_code", user.getBusbilltype_code());
						// rcid and bill number are computed from the row after the preceding puts,
						// so they can use those fields; the bill id is added only later.
						data.put("rcid", dataRight.getRcid(data));
						data.put("bill_no", billTypeService.getBillNo(user.getBusbilltype_code(), data));
						// whereSql selects the details of this group: the original ids plus an
						// equality, or "is null" for a null value, on each group column outside
						// the coa.
						WhereObject whereSql = new WhereObject();
						whereSql.and("id","in",new StringBuffer().append("(").append(idstr).append(")").toString());
						for(int j=0;j<groupStr.size();j++){
							// Non-coa elements that have a fragment become an exists clause closed
							// with the quoted group value and a parenthesis.
							if(join2Map.get(groupStr.get(j).toString()) != null && coaMap.get(groupStr.get(j).toString()) == null ){
								joinTablesb.append(new StringBuffer().append(" and exists (").append(join2Map.get(groupStr.get(j).toString()).toString()).
										append("'").append((String)data.get(groupStr.get(j).toString())).append("')").toString());
							}else if(coaMap.get(groupStr.get(j).toString()) == null){
								if (data.get(groupStr.get(j).toString()) == null) {
									whereSql.and(groupStr.get(j).toString(),"is ", "null");
								} else
								whereSql.and(groupStr.get(j).toString(),"=", 
										new StringBuffer().append("'").append((String)data.get(groupStr.get(j).toString())).append("'").toString());
							}
						}
						whereSql.setAlias("a");
						WhereObject ccidSql = new WhereObject();
						// Coa elements are matched against gl_ccids: through their level fragment
						// with &1 replaced by the quoted value, or else through a plain equality
						// on alias p.
						for(int j=0;j<groupStr.size();j++){
							if(join2Map.get(groupStr.get(j).toString()) != null && coaMap.get(groupStr.get(j).toString()) != null ){
								String conStr = join2Map.get(groupStr.get(j).toString()).toString();
								conStr = conStr.replaceAll("&1",new StringBuffer().append("'").append((String)data.get(groupStr.get(j).toString())).append("'").toString());
								joinCcidsb.append(conStr);
								
							}else if(coaMap.get(groupStr.get(j).toString()) != null){
								ccidSql.and(groupStr.get(j).toString(),"=", 
								new StringBuffer().append("'").append((String)data.get(groupStr.get(j).toString())).append("'").toString());
							}
						}

						ccidSql.setAlias("p");
						
						// The special SQL ties each detail's ccid to a gl_ccids row that satisfies
						// the coa conditions, then adds the exists clauses of the non-coa
						// elements.
						whereSql.setSpecialSql(new StringBuffer().append("and exists (select 1 from gl_ccids p ").append(joinCcidsb.toString()).
								append(" where 1=1 and a.ccid = p.ccid ").
								append(ccidSql.toString()).append(")").
								append(joinTablesb.toString()).toString());
						// The id must be assigned before the detail update, which writes it into
						// the detail rows' bill id column.
						String entityid = PayIDGenerator.generate();
						data.put("id", entityid);
						//明细子单关联单据ID
						modifyDetailBillID(ids, entityid,parameter,whereSql,joinTablesb);

						StringBuffer sqlDetail = new StringBuffer(" ");
						sqlDetail.append("select * from ");
						sqlDetail.append(parameter.getDetailViewName());
						sqlDetail.append(new StringBuffer().
								append(" where ").append(parameter.getBillIDName()).
								append(" = '").append(entityid).append("'").toString());
						
						// Reads back the details now carrying this bill id; get(0) relies on
						// modifyDetailBillID having updated at least one row, which it enforces by
						// throwing otherwise.
						List list = generalDAO.findBySql(sqlDetail.toString(),
							    null);
						
						List detailList = PlatformTools.xml2Dto(list, parameter.getDetailDtoObject(), true);
						XMLData detailXML = (XMLData)list.get(0);
						// Summary, remark and origin fields of the bill are copied from the first
						// detail of the group.
						data.put("pay_summary_id", detailXML.get("pay_summary_id"));
						data.put("pay_summary_code", detailXML.get("pay_summary_code"));
						data.put("pay_summary_name", detailXML.get("pay_summary_name"));
						data.put("remark", detailXML.get("remark"));
						data.put("details", detailList);
						data.put("origin_model", detailXML.get("origin_model"));
					}
				
					// Bills are saved only after every group has its id and details, then returned
					// as bill DTOs.
					List pojo = PlatformTools.dto2pojo(billList, parameter.getBillPojoObject(), true);
					generalDAO.saveOrUpdateAll(pojo);
					
					billList = PlatformTools.xml2Dto(billList, parameter.getBillDtoObject(), true);
					return billList;
				}else{
					throw new BaseException("生成汇总单错误,没有获得对应的单据汇总规则！");
				}
			}catch(CoaException coa){
				throw coa;
			}catch(Exception e){				
				throw new PlatformException(e.getMessage(),e);
			}
	}

	/**
	 * 回写明细子单关联单据ID
	 * @param ids
	 * @param bill_id
	 * @param parameter
	 */
	private void modifyDetailBillID(String[] ids,String bill_id,CreateBillParameter parameter,WhereObject where,StringBuffer joinsb){
		// Builds "update <detail table> a set <bill id column>='<bill_id>' where 1=1" followed by
		// the WhereObject and its special SQL, both built for alias a; zero updated rows raises
		// PlatformException.
		if(ids != null){
			try{
				StringBuffer sql = new StringBuffer(" ");
				sql.append("update ");
				sql.append(new StringBuffer().append(parameter.getDetailTablename()).append(" a").toString());
				sql.append(new StringBuffer().
							append(" set ").append(parameter.getBillIDName()).
							append("='").append(bill_id).append("'").toString());
				sql.append(new StringBuffer().append(" where 1=1 ").
						append(where.toString()).append(where.getSpecialSql()).toString());
				int reslut = generalDAO.executeBySql(sql.toString());
				if(reslut <= 0)
					throw new PlatformException("更新明细ID出错");
			}catch(Exception e){
				throw new PlatformException(e.getMessage(),e);
			}
		}
	}
	
	/**
	 * 按更新字段回写明细数据
	 * @param parameter
	 * @param detailData
	 */
	private void modifyDetailField(CreateBillParameter parameter,List detailData){
		List list = parameter.getUpdateFields();
		// Without update fields no detail row is touched.
		if(list == null || list.size() <= 0) return;
		String string = new StringBuffer().
			append("update ").append(parameter.getDetailTablename()).
			append(" set ").toString();
		try{
			// One statement per detail row: fields [amt, remark] give " ,amt = ?,remark = ?", cut
			// to "amt = ?,remark = ?", then " where id = ?" with the row id as the last parameter.
			for(int i=0;i<detailData.size();i++){
				String upstr = " ";
				List values = new ArrayList();
				for(int j=0;j<list.size();j++){
					upstr = new StringBuffer().append(upstr).append(",").
						append(list.get(j).toString()).append(" = ?").toString();
					values.add(BeanUtils.getProperty(detailData.get(i), list.get(j).toString()));
				}
				upstr = upstr.substring(2,upstr.length());
				String sql = new StringBuffer().append(string).
					append(upstr).append(" where id = ?").toString();
				values.add(BeanUtils.getProperty(detailData.get(i), "id"));
				int reslut = generalDAO.executeBySql(sql.toString(), values.toArray());
				// A row that matches no id stops the loop with an exception; rows updated before
				// it in this loop have already been sent.
				if(reslut <= 0)
					throw new PlatformException("更新明细数据出错");
			}
		}catch(Exception e){
			throw new PlatformException(e.getMessage(),e);
		}
	}
	
	public List getMatchedELECODEToList(List dtoList,boolean isGetCCID) {
		try{
			// The matching service is always called with true; isGetCCID only decides whether a
			// ccid is then computed here.
			List list = billTypeService.getMatchedELECODEToList(dtoList,true);
			if(isGetCCID){
				for(int i=0;i<list.size();i++){
					FVoucherDTO voucherDTO = (FVoucherDTO)list.get(i);
					XMLData data = voucherDTO.toXMLData();
					String xml = data.asXML("data");
					// Each voucher's ccid comes from the coa of its own bill type, so one list may
					// mix several coas.
					String bill_coa_id = billTypeService.getBillTypeByCode(voucherDTO.getBilltype_code()).getCoa_id();
					voucherDTO.setCcid(coa.getCCIDbyELEvalue(bill_coa_id, xml));
				}
			}
			return list;
		}catch(Exception e){
			throw new PlatformException(e.getMessage(),e);
		}
	}
	
	public FVoucherDTO getMatchedELECODE(FVoucherDTO dto,boolean isGetCCID) {
		try{
			// Single-voucher form of getMatchedELECODEToList; the ccid is derived from the same
			// XML form of the voucher.
			FVoucherDTO voucherDTO = billTypeService.getMatchedELECODE(dto,true);
			if(isGetCCID){
				XMLData data = voucherDTO.toXMLData();
				String xml = data.asXML("data");
				String bill_coa_id = billTypeService.getBillTypeByCode(voucherDTO.getBilltype_code()).getCoa_id();
				voucherDTO.setCcid(coa.getCCIDbyELEvalue(bill_coa_id, xml));
			}
			return voucherDTO;
		}catch(Exception e){
			Log.error(e.getMessage());
			throw new PlatformException(e.getMessage(),e);
		}
	}
	/**
	 * 读取工作流处理日志
	 * @param tableName
	 * @param id
	 * @return
	 */
	public List LoadWFLog(String tableName,String id){
		List list = new ArrayList();
		try{
			// Returns the workflow log entries for the given table and record id; failures become
			// WorkFlowException.
			list = workFlow.getWfLogDTO(tableName, id);
		}catch(Exception e){
			throw new WorkFlowException(e.getMessage(),e);
		}
		return list;
	}
	
	public IControlProperty getControlProperty() {
		return controlProperty;
	}
	public void setControlProperty(IControlProperty controlProperty) {
		this.controlProperty = controlProperty;
	}

	public ICoa getCoa() {
		return coa;
	}
	public void setCoa(ICoa coa) {
		this.coa = coa;
	}
	
	public IVoucherService getVoucher() {
		return voucher;
	}
	public void setVoucher(IVoucherService ivoucher) {
		this.voucher = ivoucher;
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

	//保存单据明细并派生单据
	public List doCreateBillAndDetail(List voucheData,CreateBillParameter parameter,CurrentUser user){
		// Detail records are inserted before the summary bills are derived from them.
		return doCreatebill(voucheData, parameter, user,true);
	}
	
	//从已有的单据明细派生出详细单据
	public List doCreateBillByDetail(List voucheData,CreateBillParameter parameter,CurrentUser user){
		// The details already exist; only their update fields are rewritten before bills are
		// derived.
		return doCreatebill(voucheData, parameter, user,false);
	}	
	public IBillTypeServices getBillTypeService() {
		return billTypeService;
	}
	public void setBillTypeService(IBillTypeServices billTypeService) {
		this.billTypeService = billTypeService;
	}

	public IWorkFlowNew getWorkFlow() {
		return workFlow;
	}
	public void setWorkFlow(IWorkFlowNew workFlow) {
		this.workFlow = workFlow;
	}
	
	public IDataRight getDataRight() {
		return dataRight;
	}

	public void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}
	
	/**
	 * 获取序列的值
	 * @param seqName
	 * @return
	 */
	public List getSequence(String seqName){
		List list = new ArrayList();
		// Uses the nextval from dual form, so the name must be a database sequence; the single
		// value comes back as the first row of the list.
		String sql =  new StringBuffer().append("select ").append(seqName).append(".").append("nextval").append(" ").append("from dual").toString();
		list = generalDAO.findBySql(sql);
		return list;
		
	}

	/**
	 * 单据进行业务操作前进行的要素编码匹配
	 * @param dto
	 * @return
	 */
	public boolean fillDto(Object dto) {
		boolean result = true;
		// The cache map is shared by the header and all detail lines, so each element code is
		// looked up at most once per call.
		Map map = new HashMap();
		try {
			if(!fill(dto, map)) result = false;//对DTO自身进行处理
			
			//对明细分录的处理
			FVoucherDTO dto2 = (FVoucherDTO)dto;
			List list = dto2.getDetails();
			if (list == null) return result;
			for (int i = 0; i < list.size(); i++) {
				Object element = list.get(i);
				if(!fill(element, map)) result = false;
			}
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * For each property ending in _code with a non-empty value, the element name is the part
	 * before the suffix; en_code = 001 leads to a lookup of element en, code 001, and sets en_name
	 * and en_id. An unknown code sets en_id to -1 and makes the result false.
	 */
	private boolean fill(Object dto, Map map)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		boolean bool = true;
		Map desmap = BeanUtils.describe(dto);

		Set set = desmap.keySet();
		Object[] field = (Object[])set.toArray();
		for (int i = 0; i < field.length; i++) {
			String fieldname = (String) field[i];
			if (fieldname.endsWith("_code")) {
				String elename = fieldname.substring(0, fieldname.length() - 5);
				String code = (String)desmap.get(fieldname);
				
				if (code == null || code.equals(""))
					continue;
	
				FElementDTO data = null;
				String chr_id = "";
				String chr_name = "";
				Map codeMap = (Map)map.get(elename);
				// A new element gets an empty cache; an existing one may already hold this code's
				// value.
				if (codeMap == null)
					map.put(elename, new HashMap());
				else
					data = (FElementDTO)codeMap.get(code);
	
				if(data == null){
					try {
						data = dictionary.findEleValueByCode(elename, code);
					}catch (Exception e) {
						System.out.print("1");
					}
					((Map)map.get(elename)).put(code,data);
				}
	
				if(data == null) {
					bool = false;
					BeanUtils.setProperty(dto, new StringBuffer().append(elename).append("_id").toString(), "-1");
					continue;
				} else {
					chr_id = data.getChr_id();
					chr_name = data.getChr_name();
					BeanUtils.setProperty(dto, new StringBuffer().append(elename).append("_name").toString(), chr_name);
					BeanUtils.setProperty(dto, new StringBuffer().append(elename).append("_id").toString(), chr_id);
				}
			}
		}
		return bool;
	}

	
	/**
	 * 获取当前计划月份
	 * @return int -当前计划月份
	 */
	public int getCurrentPlanMonth(){
		// Returns the current month when the session's set year is the current year, and 1 for any
		// other year.
		int set_year = Integer.parseInt(SessionUtil.getUserInfoContext().getSetYear());
		if(set_year == DateHandler.getCurrentYear()){
			return DateHandler.getCurrentMonth();
		}else{
			return 1;
		}
	}
	
	public FCtrlRecordDTO getIncomeRecord(CurrentUser user,FVoucherDTO founderVoucherDTO, FPaginationDTO pageSet) {
		FCtrlRecordDTO dto = null;
		try {
			dto = new FCtrlRecordDTO();
            return dto;	
		} catch (Exception e) {
			throw new PlatformException(e);
		}
		
	}
	
	public IVoucherService getVoucherService() {
		return voucherService;
	}

	public void setVoucherService(IVoucherService voucherService) {
		this.voucherService = voucherService;
	}
	
	public List loadBalance(CurrentUser user, WhereObject map,
			FPaginationDTO pageSet) {
		// A missing page setting is replaced by a default one; the alias is cleared so the
		// conditions name columns without a prefix.
		if (pageSet==null) pageSet = new FPaginationDTO();
		String whereClause = " (avi_money-use_money-minus_money) <> 0";
		map.setAlias("");
		List list = null;

		ConditionObj obj = (ConditionObj) map.getObject();
		if (obj == null) {
			obj = new ConditionObj();
		}
		try {
			String str = (String) map.getSpecialSql();
			// Special SQL from the where object is added before the balance condition.
			if (str != null && !"".equals(str)) {
				obj.addSqlCondition(str);
			}
			// Keeps only records whose available money minus used and minus deducted money is not
			// zero.
			obj.addSqlCondition("and", "en_id", whereClause);
			list = voucher.findSumCtrlRecords(user.getBilltype_code(),
					pageSet, obj);

		} catch (Exception e) {
			Log.error(e.getMessage());
			throw new VoucherServiceException(e);
		}
		List listReturn = new ArrayList();
		try {
			// Each control record is returned in its XMLData form.
			for (int i=0;i<list.size();i++){
				listReturn.add((XMLData)((FCtrlRecordDTO)list.get(i)).toXMLData());
			}
		}catch (Exception e) {
		}
		return listReturn;
	}

	public List loadEnterprise(String str) {
		// Runs the given SQL text as it is and returns its rows.
		return generalDAO.findBySql(str);
	}
	
	public boolean modifyEnterprise(List list) {
		String chr_code = "";
		String reserve_amt = "";
		for (int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			chr_code = String.valueOf(data.getSubObject("chr_code"));
			// String.valueOf turns a missing value into the text null, so the ternary below passes
			// a real null for reserve_amt instead.
			reserve_amt = String.valueOf(data.getSubObject("reserve_amt"));
			
			String sql = "update ele_enterprise set reserve_amt=? where chr_code =?";
			Object[] params = new Object[]{
					data.getSubObject("reserve_amt") == null ? null : reserve_amt, chr_code};
			try{
				// Each row is updated by chr_code on its own; a failure stops the loop after
				// earlier rows were sent.
				generalDAO.executeBySql(sql, params);
				
			}catch(Exception e){
				throw new PlatformException(e);
			}
		}
		
		return true;
		
	}

	/** 按级次对预留金额进行批量修改
	 * @param code
	 * @param amt
	 * @param flag 1 -按级次 0-按层级
	 * @return boolean
	 */
	public boolean modifyBatchEnterprise(String  code,String amt,String flag){
		String sql;
		Object[] params;
		// Flag 0 updates every enterprise whose code starts with the given code and has at least
		// one more character, e.g. code 101 gives the pattern 101%_; every branch also requires
		// reserve_start not above the amount.
		if (flag.equals("0")) { //0-按层级
			sql = "update ele_enterprise set reserve_amt=? where chr_code like ? and reserve_start <=?";
			params = new Object[]{amt, new StringBuffer().append(code).append("%_").toString(), amt};
		}else if (code.equals("1")) {//按级次
			sql = "update ele_enterprise set reserve_amt=? where level_num= 2 and chr_code like '_%001' and  reserve_start <=?";
			params = new Object[]{amt, amt};
		} else {
			sql = "update ele_enterprise set reserve_amt=? where level_num=? and reserve_start <=?";
			params = new Object[]{amt, code, amt};
		}
		
		
		try{
			int res = generalDAO.executeBySql(sql, params);
			// Returns false when no row matched, true otherwise; database errors become
			// PlatformException.
			if (res<=0) return false;
			else return true;
			
		}catch(Exception e){
			throw new PlatformException(e);
		}
		
	}
	
	/** 计算--根据传入数据中某一要素字段的值，从指定科目中取出另外同一要素字段的数据(要素级别相同，但要素值不同)
	 *  如需生成不产生纵向合并关系的要素上级数据，isNewData传入为true，并需保证传入every个xmldata是通过克隆原数据生成的新值
	 * @param other_coa_id 目标科目ID
	 * @param dataList 传入要确定上级编码的数据，数据类型为xmldata-table
	 * @param isNewData 是否生成不影响传入数据的新数据值
	 * @return 根据other_coa_id科目取出传入要素数据的上级编码值集合
	 */
	public List getOtherCoaListData(String other_coa_id,List dataList,boolean isNewData){
	    List needCoaData=new ArrayList();
		String lev_num=null;
	    // Picks the elements of the target coa with a level above 0; each row's element id is then
	    // replaced by its ancestor id at that level.
	    List otherCoaData=coa.getCoabyID(other_coa_id).getRecordListByTag("row");
	    //获取otherCoaData中要素级别大于0的科目要素记录
	    for(int i=0;i<otherCoaData.size();i++){
	    	XMLData tempOtherEle=(XMLData)otherCoaData.get(i);
	    	lev_num= tempOtherEle.get("level_num").toString();
	    	if(Integer.parseInt(lev_num)>0){
		    	needCoaData.add(tempOtherEle);	
	    		
	    	}
	    } 
	    List list = getOtherCoaListByEleList(needCoaData, dataList, isNewData);
	    // One output row per input row is required; any other count raises PlatformException.
	    if (list.size()!=dataList.size()){
	    	  throw new PlatformException("获取上级数据出现错误，传入与传出数据数量不一致，程序错误，请检查");
	    }
		return list;
	}
	/**计算--根据传入数据中某一要素字段的值，从指定科目和原所属科目中取出另外同一要素字段的数据(要素级别和要素值完全不同)
	 *  如需生成不产生纵向合并关系的要素上级数据，isNewData传入为true，并需保证传入every个xmldata是通过克隆原数据生成的新值
	 *  执行上级编码取值 方法（具体执行单据中达成目标科目与原科目）
	 * @param other_coa_id 目标科目ID
	 * @param old_coa_id   原科目ID
	 * @param dataList     原数据	ID数据,类型为XMLData
	 * @param isNewData    是否为新数据
	 * @return
	 */
	public List getOtherCoaListDataByCoaID(String other_coa_id,String old_coa_id,List dataList,boolean isNewData){
	    List needCoaData=new ArrayList();
		String ele_code=null;
		String lev_num=null;
	    List otherCoaData=coa.getCoabyID(other_coa_id).getRecordListByTag("row");
	    List oldCoaData=coa.getCoabyID(old_coa_id).getRecordListByTag("row");
	    //获取otherCoaData中与原科目要素相同但级别不同、且级别不为-2的科目要素记录
	    for(int i=0;i<otherCoaData.size();i++){
	    	XMLData tempOtherEle=(XMLData)otherCoaData.get(i);
	    	ele_code= tempOtherEle.get("ele_code").toString();
	    	lev_num= tempOtherEle.get("level_num").toString();
	    	// Keeps target-coa elements whose level is not -2 and that also occur in the old coa
	    	// at a different level.
	    	if(!lev_num.equals("-2")){
	    		for(int j=0;j<oldCoaData.size();j++){
			    	XMLData tempOldEle=(XMLData)oldCoaData.get(j);
			    	if(ele_code.equals(tempOldEle.get("ele_code").toString())&&(!lev_num.equals(tempOldEle.get("level_num").toString()))){
				    	needCoaData.add(tempOtherEle);	
			    	}
	    		}
	    	}
	    } 
	    List list = getOtherCoaListByEleList(needCoaData, dataList, isNewData);
	    if (list.size()!=dataList.size()){
	    	  throw new PlatformException("获取上级数据出现错误，传入与传出数据数量不一致，程序错误，请检查");
	    }
		return list;
	}
	/**
	 * 获取指定要素级别中的上级ID值
	 * @param eleList 指定要取出要素级别的数据（为科目中的要素元数据）
	 * @param dataList 传入要求上级要素上级ID值的数据集合（类型为xmldata）
	 * @param isNewData 是否为新数据
	 * @return
	 */
	private List getOtherCoaListByEleList(List eleList,List dataList,boolean isNewData){
		// With no elements to map, the input list itself is returned, not a copy.
		List result=new ArrayList();	
		if(eleList==null||eleList.size()<=0){
			result=dataList;
			return result;
			
		}
		for(int j=0;j<dataList.size();j++){	
			XMLData data = null;
			// With isNewData each row is cloned so the caller's rows stay unchanged; otherwise
			// they are changed in place.
			if(isNewData == true){
				data = (XMLData)((XMLData)dataList.get(j)).clone();
			}else{
				data = (XMLData)dataList.get(j);
			}
			for(int i=0;i<eleList.size();i++){
				XMLData eleData = (XMLData)eleList.get(i);
				String ele_code = eleData.get("ele_code").toString();
				String lev_num = eleData.get("level_num").toString();
				String old_id = null;
				try{
					// A missing <ele>_id value fails in toString and is reported as a
					// PlatformException naming the element.
					old_id = data.get(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString()).toString();	
				}catch(Exception e){
					throw new PlatformException(new StringBuffer().append("没有获得要素"+eleData.get("ele_name").toString()+"的值").toString());
				}
				String sql = new StringBuffer().append(" and chr_id = '").append(old_id).append("'").toString();
		        // Finds the dictionary value whose chr_id equals the current id; the first match
		        // must exist, and its chr_id<level> column becomes the new id, e.g. level 1 takes
		        // chr_id1.
		        List List1 = dictionary.findEleValues(ele_code, (FPaginationDTO)null, null, true, "",new HashMap(),sql);
		        XMLData elevalue = (XMLData)List1.get(0);
		        String new_id = elevalue.get(new StringBuffer().append("chr_id").append(lev_num).toString()).toString();
		        data.put(new StringBuffer().append(ele_code.toLowerCase()).append("_id").toString(), new_id);
			}		
			result.add(data);
		}
	    return result;
	}
	/**从序列中获得ID
	 * @return String
	 */
	public String generate() {
		String numID = null;
		try{
			// The number comes from the sequence server using SEQ_PAYNUMID; failures become
			// WorkFlowException.
			numID = UUIDRandom.generateNumberBySeqServer("SEQ_PAYNUMID");
		}catch(Exception e){
			Log.error(e.getMessage());
			throw new WorkFlowException(e.getMessage(),e);
		}
		return numID;
	}

	public String getLicense() {
		License license = null;
		StringBuffer retBuff = new StringBuffer();
		try
		{
			// The license file is read from the classpath; its URL path is decoded as UTF-8 so
			// encoded characters such as %20 become the real path.
			java.net.URL url = this.getClass().getResource("/license/license.zip");
			String zippath = url.getFile();
			zippath	= URLDecoder.decode(zippath,"utf-8");
			license = new License(zippath);
		} 
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			throw new BaseException("没有检索到合法的license！");
		}
		
		// Result protocol: HTML ending in undo marks a failed check; null means the license is
		// valid and not close to expiry; HTML with a remaining-time warning means it expires soon;
		// a test prefix is added for a test license.
		String ret = license.licenseCheck();
		String subSystemList = null;
		if(!ret.equals("yes"))
		{
			retBuff.append("<html><table bgcolor=#6FB7B7 border=1  cellspacing=5 cellpadding=5  align=left>");
			
			retBuff.append("<tr><td border=1 colspan=2 align=center>非示例科技公司授权许可证</td></tr>");
			
		
			retBuff.append("</table></html>"+"undo");
			return retBuff.toString();
		}
		else
		{
			retBuff.append("<html><table bgcolor=#A3D1D1 border=1  cellspacing=5 cellpadding=5  align=left>");
			
			retBuff.append("<tr><td border=1 colspan=2 align=center>示例科技公司授权许可证</td></tr>");
			
			
			
			//校验子系统编码
			subSystemList = license.read("子系统编码列表");
			String SysID = SessionUtil.getUserInfoContext().getContext().get("user_sys_id").toString(); 
			
			// This is only a substring check against the whole list; the exact per-code match
			// happens in the token loop below.
			if(subSystemList!=null&&!subSystemList.trim().equals("")&&subSystemList.indexOf(SysID)!=-1){
				
				retBuff.append("<tr><td border=1>子系统编码列表</td><td border=1>").append(subSystemList).append("</td></tr>");
				
			}
			else{
				retBuff.append("<tr><td border=1 colspan=2 align=center><font Color='#FF0000'>注：许可证未授权子系统["+SysID+"]</font></td></tr>");
				retBuff.append("</html>"+"undo");
				return retBuff.toString();
			}
			
			//申请类型为测试时加标记
	        String type=license.read("申请类型");
	        if(type!=null&&type.indexOf("测试")!=-1){
	        	retBuff.insert(0,"test");
	        }
			retBuff.append("<tr><td border=1>申请类型</td><td border=1>").append(license.read("申请类型")).append("</td></tr>");
	        //申请日期
			retBuff.append("<tr><td border=1>申请日期</td><td border=1>").append(license.read("申请日期")).append("</td></tr>");
			//取申请人
			retBuff.append("<tr><td border=1>申请人</td><td border=1>").append(license.read("申请人")).append("</td></tr>");
			//区划码
			retBuff.append("<tr><td border=1>区划码</td><td border=1>").append(license.read("区化码")).append("</td></tr>");
			//客户名称
			retBuff.append("<tr><td border=1>客户名称</td><td border=1>").append(license.read("单位名称")).append("</td></tr>");
			//客户地址
			retBuff.append("<tr><td border=1>客户地址</td><td border=1>").append(license.read("客户地址")).append("</td></tr>");
			//注册MAC地址
			retBuff.append("<tr><td border=1>注册MAC地址</td><td border=1>").append(license.read("MAC号")).append("</td></tr>");
			retBuff.append("<tr><td border=1>本服务器MAC地址</td><td border=1>").append(License.getmac()).append("</td></tr>");
			
			// A MAC address that does not match the registered one ends the check as a failure.
			String retMac = license.check("注册MAC号", "");
			if(!"yes".equals(retMac))
			{
				retBuff.append("<tr><td  border=1 colspan=2><font Color='#FF0000'>注：MAC地址不匹配</font></td></tr>");
				retBuff.append("</table></html>undo");
				return retBuff.toString();
			}
			//单位编码
			retBuff.append("<tr><td border=1>单位编码</td><td border=1>").append(license.read("单位编码")).append("</td></tr>");
			
			//校验子系统,获取子系统列表,针对每个系统进行校验
			
			boolean showRet = false;
			try{ 
			    // Subsystem codes are separated by "/"; only the code equal to the session's
			    // subsystem id is evaluated.
			    StringTokenizer token = new StringTokenizer( subSystemList,"/"); 
			    while( token.hasMoreElements() ) 
			    { 
			        String subSystemCode = token.nextToken();
			        if(subSystemCode!=null&&!subSystemCode.trim().equals("")&&subSystemCode.equals(SysID)){
			        	showRet=true;
					    retBuff.append(new StringBuffer().append("<tr><td  border=1 colspan=2>子系统[").append(subSystemCode).append("]信息</td>").append("</tr>").toString());
					    //用户数
					    retBuff.append(new StringBuffer().append("<tr><td  border=1>注册用户数</td><td border=1>").append(license.read(subSystemCode,"注册用户数")).append("</td></tr>").toString());
					    //开始时间
					    retBuff.append(new StringBuffer().append("<tr><td border=1>开始时间</td><td border=1>").append(license.read(subSystemCode,"开始时间")).append("</td></tr>").toString());
					    //结束时间
					    String overDate=license.read(subSystemCode,"结束时间");
					    retBuff.append(new StringBuffer().append("<tr><td  border=1>结束时间</td><td  border=1><font Color='#FF0000'>").append(overDate).append("</font>").append("</td></tr>").toString());
					    DateFormat for2 = DateFormat.getDateInstance();
				        Date fate2 = for2.parse(overDate);
				        long l = fate2.getTime() - System.currentTimeMillis();
				        // The remaining milliseconds are split into days, hours, minutes and
				        // seconds; 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second.
				        long day = l / (24 * 60 * 60 * 1000);
				        long hour = (l / (60 * 60 * 1000) - day * 24);
				        long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
				        long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
				        String time = (String) SessionUtil.getParaMap().get("PAY_LICENSE_DATE");
				        // The warning threshold in days comes from the PAY_LICENSE_DATE parameter
				        // and is 30 when it is unset or empty.
				        long overdata=30;
				        if (time != null && !time.equals("")) overdata = Long.parseLong(time);
			            // Only 0 < day < threshold yields the warning page; any other day count
			            // returns null.
			            if (day < overdata && day > 0 ){
						    retBuff.append(new StringBuffer().append("<tr><td  border=1 colspan=2><font Color='#FF0000'>许可证还剩【"+day+"天"+hour+"小时"+min+"分"+s+"秒】到期！</font></td></tr>").toString());
					    	retBuff.append("</table></html>");
					    	return retBuff.toString();
					    }else return null;
			        }
			    }

			    // No matching subsystem token ends the check as a failure with the undo suffix.
			    if(!showRet){
					retBuff.append(new StringBuffer().append("<tr><td  border=1 colspan=2><font Color='#FF0000'>注：许可证中无子系统[").append(SysID).append("]对应的注册信息</font></td></tr>").toString());
					retBuff.append("</table></html>"+"undo");
					return retBuff.toString();
			    }
		    }catch (Exception e) {
				// Errors in this part, such as an unparsable end date, are printed and the method
				// falls through to return null.
				e.printStackTrace();
			} 
			
			return null;
		}
	}
	
}
