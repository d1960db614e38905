/*
 * Manages code comparison schemes that map element value codes between this system and an external
 * one. A scheme holds elements, and each element holds info rows that pair an inner code, name and
 * id with an outer code; saveData writes this tree to pay_code_comparison and
 * pay_comparison_detail, linked by a generated id, and the read methods rebuild it. Schemes that
 * are loaded or saved are kept in comparisonList, and getCacheWithCode checks that list before it
 * queries the database. The convert methods use a cached scheme to rewrite element code properties
 * on a DTO and its detail rows in either direction. The dictionary and the DAO must be set through
 * their setters before use.
 */
package com.milatec.plan.interfaces.comparison.bs;

import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.UUIDRandom;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.domain.PlanVoucherDTO;
import com.milatec.plan.interfaces.comparison.bean.ComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.EleComparisonObj;
import com.milatec.plan.interfaces.comparison.bean.InfoComparisonObj;
import com.milatec.plan.interfaces.comparison.ibs.IComparisonListManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

public class ComparisonListManager implements
		IComparisonListManager {
	private com.milatec.pf.dictionary.interfaces.IDictionary dictionary;
	/**
	 * In-memory cache of schemes, created lazily by saveCache and shrunk only by deleteComObj; it
	 * is the only non-injected field whose value matters between calls.
	 */
	private List comparisonList; 
	/**
	 * Working variable that several methods reassign; its value is not read across calls.
	 */
	private List list;
	private GeneralDAO generalDAO;
	private ComparisonObj comparisonObj;
	private EleComparisonObj eleObj;
	private InfoComparisonObj infoObj;
	private List eleList;
	private List infoList;

	/** 查询双中所有的要素
	 *	如果resultList为:
	 *
	 *	resultList
	 *		l r[] 
	 *		l Ele_Code
	 *		l Ele_Name
	 *		    
	 */
	public List loadEleList(){
		//Ele_Code,Ele_Name
		list = dictionary.getElementSet("");
		// Returns the dictionary result unchanged; the same list is also left in the shared list
		// field.
		return list;
	}
	
	//将xml封装成需要的信息对象
	private EleComparisonObj covertXmlToEleObj(XMLData data){
		// Reads ele_code and ele_name from the row, then runs one loadEleData query for that code
		// to fill the info list.
		EleComparisonObj eleObj=new EleComparisonObj();
		eleObj.setEleCode((String)data.get("ele_code"));
		eleObj.setEleName((String)data.get("ele_name"));
		List infoList = loadEleData((String)data.get("ele_code"));
		eleObj.setInfoList(infoList);
		return eleObj;
	}
	
	/**
	 * 查询第二套系统中的要素对照信息
	 * @param ele_code  要素编码
	 * @return  List
	 * ====================
	 * Inner_chr_code
	 * chr_name
	 */
	public List loadEleDataWithFore(String ele_code){
		//ele_code,ele_name,ele_fore_level,state
		String[] strStar	= {"*"};
		String sql			= "";
		// Runs the same query as loadEleData but returns the raw rows without converting them.
		list = dictionary.findEleValues(ele_code,
		(FPaginationDTO)null,
		strStar ,
		true,
		"",
		null,
		sql);
		return list;
	}
	
	/**
	 * 查询主双中要素的对照信息
	 * @param ele_code  要素编码
	 * @return  List
	 */
	public List loadEleData(String ele_code){
		List InfoList = new ArrayList();
		String[] strStar	= {"*"};
		String sql			= "";
		// The query arguments are passed straight through; every returned row is converted by
		// convertXmlToInfoObj, so an empty result gives an empty list rather than null.
		list = dictionary.findEleValues(ele_code,
		(FPaginationDTO)null,
		strStar ,
		true,
		"",
		null,
		sql);
		for(int i=0;i<list.size();i++){
			InfoComparisonObj infoObj = convertXmlToInfoObj((XMLData)list.get(i));
			InfoList.add(infoObj);
		}
		return InfoList;
	}
	
	//对服务返回的sysInfo封装为infoObj
	private InfoComparisonObj convertXmlToInfoObj(XMLData data){
		InfoComparisonObj infoObj = new InfoComparisonObj();
		// Maps ele_code to the inner code, ele_name to the name, out_name to the outer code and
		// ele_id to the inner id.
		infoObj.setInnerChrCode((String)data.get("ele_code"));
		infoObj.setChrName((String)data.get("ele_name"));
		
		//从本系统来看，Outer_chr_code相当于外部系统的chr_name
		infoObj.setOuterChrCode((String)data.get("out_name"));
		infoObj.setInnerChrID((String)data.get("ele_id"));
		return infoObj;
	}
	
	//转义SQL字符串中的单引号
	private static String escapeSql(String value){
		// Null passes through unchanged, and StringBuffer.append then writes it as the text null
		// inside the quotes.
		if(value==null){
			return null;
		}
		// Doubling each quote keeps it literal inside a quoted SQL string; for example, O'Hara
		// becomes O''Hara.
		return value.replace("'","''");
	}
	
	/**
	 * 将组装好的comparisonObj存到缓存中，comparisonObj中包括要对照的内容 <br>
	 * @param comparisonObj
	 */
	public void saveCache(ComparisonObj comparisonObj){
		// Nothing checks for duplicates, so saving the same code twice leaves two cache entries,
		// and lookups by code return the earlier one.
		if(comparisonList==null){
			comparisonList = new ArrayList();
		}
		comparisonList.add(comparisonObj);
		return;
	}
	
	
	/**
	 * param comparisonObj
	 */
	public void saveData(ComparisonObj comparisonObj,ComparisonObj oldComparisonObj){
		// One id is created per saved scheme, and every detail row stores it in CP_CODE_ID;
		// getEleList and deleteData find the details again by this id.
		String code_id=UUIDRandom.generateServer();
		String cp_code = comparisonObj.getCode();
		String cp_name = comparisonObj.getName();
		String in_sys_code = comparisonObj.getInSysCode();
		String out_sys_code = comparisonObj.getOutSysCode();
		String state = comparisonObj.getState();
		// Only the states save and update write anything; any other state returns without effect,
		// and a null state throws NullPointerException.
		if(state.equals("save")||state.equals("update")){
			
			if(state.equals("update")){
				// On update, the old header, its details and its cache entry are removed first, so
				// the new rows are written under a fresh id rather than merged; oldComparisonObj
				// must name a code that has a header row.
				deleteData(oldComparisonObj);
			}
			
			//存入pay_code_comparison
			String sql = new StringBuffer().append("insert into pay_code_comparison")
			.append("(id,cp_code,cp_name,in_sys_code,out_sys_code)")
			.append("values('").append(code_id).append("','")
			.append(escapeSql(cp_code)).append("','").append(escapeSql(cp_name)).append("','").append(escapeSql(in_sys_code)).append("','")
			.append(escapeSql(out_sys_code)).append("')").toString();
			generalDAO.executeBySql(sql);
			
			//存入pay_comparison_detail
			eleList = comparisonObj.getEleList();
			// getEleList must return a list here; an element whose info list is null writes no
			// detail rows.
			for(int i=0;i<eleList.size();i++){
				eleObj = (EleComparisonObj)eleList.get(i);  
				String ele_code = eleObj.getEleCode();
				String ele_name = eleObj.getEleName();
				infoList = eleObj.getInfoList();
				if(infoList!=null){
					for(int j=0;j<infoList.size();j++){
						// Each info row gets its own id, while code_id ties the row to the header
						// inserted above.
						String detail_code_id = UUIDRandom.generateServer();
						infoObj = (InfoComparisonObj)infoList.get(j);
						String inner_chr_code = infoObj.getInnerChrCode();
						String chr_name = infoObj.getChrName();
						String out_chr_code = infoObj.getOuterChrCode();
						String inner_chr_id = infoObj.getInnerChrID();
						sql = new StringBuffer().append("insert into pay_comparison_detail")
						.append("(ID,CP_CODE_ID,ELE_CODE,ELE_NAME,INNER_CHR_CODE,CHR_NAME,OUT_CHR_CODE,INNER_CHR_ID)")
						.append("values('").append(detail_code_id)
						.append("','").append(code_id).append("','").append(escapeSql(ele_code)).append("','").append(escapeSql(ele_name)).append("','")
						.append(escapeSql(inner_chr_code)).append("','").append(escapeSql(chr_name)).append("','").append(escapeSql(out_chr_code)).append("','")
						.append(escapeSql(inner_chr_id)).append("')").toString();
						generalDAO.executeBySql(sql);
					}	
				}
			}
			//将组装好的comparisonObj存到缓存中，comparisonObj中包括要对照的内容  
			saveCache(comparisonObj);
		}
	}
	
	/**
	 * 获取缓存中存放的对照方案可信息。
	 * @return List(comparisonObj)
	 */
	public List getCache(){
		// Returns a fresh empty list when nothing has been cached; otherwise it returns the live
		// cache, so any change a caller makes to it also changes the cache.
		if(comparisonList==null){
			return new ArrayList();
		}
		return comparisonList;
	}
	
	/**
	 * 获取双中存放的对照方案信息列表。
	 * @return List(XmlData)
	 * ==============================
	 * 
	 */
	public List getSysList(){
		String sql = "select * from pay_code_comparison";
		List data= generalDAO.findBySql(sql);
		return data;
	}
	
	/**
	 * 根据对照方案编码，获取数据库中的对照方案信息。
	 * @return ComparisonObj
	 */
	private ComparisonObj getComparisonObj(String cp_code){
		ComparisonObj comparisonObj=new ComparisonObj();
		String sql = new StringBuffer().append("select * from pay_code_comparison where cp_code='")
		.append(escapeSql(cp_code)).append("'").toString();
		List list = generalDAO.findBySql(sql);
		// At least one header row must exist for cp_code, or list.get(0) throws; when there are
		// several rows, only the first is used, and its id, not its code, keys the detail lookups.
		XMLData data = (XMLData)list.get(0);
		String id = (String)data.get("id");
		comparisonObj.setCode((String)data.get("cp_code"));
		comparisonObj.setName((String)data.get("cp_name"));
		comparisonObj.setInSysCode((String)data.get("in_sys_code"));
		comparisonObj.setOutSysCode((String)data.get("out_sys_code"));
		eleList = getEleList(id);
		comparisonObj.setEleList(eleList);		
		return comparisonObj;
	}
	
	private List getEleList(String cp_code_id){
		// Each distinct (ele_code, ele_name) pair becomes one element, followed by its own
		// getInfoList query, so loading a scheme costs one query plus one per element.
		String sql = new StringBuffer().append("select distinct(ele_code),ele_name from pay_comparison_detail where cp_code_id='")
		.append(escapeSql(cp_code_id)).append("'").toString();
		List list = generalDAO.findBySql(sql);
		eleList = new ArrayList();
		for(int i=0;i<list.size();i++){
			XMLData data=(XMLData)list.get(i);
			eleObj = new EleComparisonObj();
			String ele_code=(String)data.get("ele_code");
			eleObj.setEleCode(ele_code);
			eleObj.setEleName((String)data.get("ele_name"));
			eleObj.setInfoList(getInfoList(cp_code_id,ele_code));
			eleList.add(eleObj);
		}
		return eleList;
		
	}
	
	private List getInfoList(String cp_code_id,String ele_code){
		String sql = new StringBuffer().append("select inner_chr_code,CHR_NAME,OUT_CHR_CODE,INNER_CHR_ID from pay_comparison_detail where cp_code_id='")
		.append(escapeSql(cp_code_id)).append("' and ele_code='").append(escapeSql(ele_code)).append("'").toString();
		List list = generalDAO.findBySql(sql);
		infoList = new ArrayList();
		// Each detail row becomes an InfoComparisonObj that carries the same four values saveData
		// wrote.
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			InfoComparisonObj infoObj = new InfoComparisonObj();
			infoObj.setInnerChrCode((String)data.get("inner_chr_code"));
			infoObj.setChrName((String)data.get("chr_name"));
			infoObj.setOuterChrCode((String)data.get("out_chr_code"));
			infoObj.setInnerChrID((String)data.get("inner_chr_id"));
			infoList.add(infoObj);
		}
		return infoList;
	}
	
	public ComparisonObj getCacheWithCode(String code){
		boolean hold = false;
		ComparisonObj obj=null;
		// The cache is scanned first; on a miss the scheme is loaded from the database, which
		// throws if the code has no row, and is then cached so later calls skip the queries.
		if(comparisonList != null){
			for(int i=0; i<comparisonList.size();i++){
			comparisonObj = (ComparisonObj)comparisonList.get(i);
			String cp_code = comparisonObj.getCode();
			if(cp_code.equals(code)){
				obj = comparisonObj;
				hold =true;
				break;
			}
			}
		}
		if(!hold){
			obj = getComparisonObj(code);
			saveCache(obj);
		}
		return obj;
	}
	
	/**
	 * 检查code编码在对照方案中是否重复。
	 * @return boolean 返回是否重复,如果重复则返回true,否则返回false。
	 */
	public boolean checkCode(String cp_code){
		boolean check=false;
		String code="";
		//从双中获取对照方案
		List list =getSysList();
		// Loads every header row and compares codes in memory; cp_code must be non-null, and a
		// result of true means the code already exists.
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			code = (String)data.get("cp_code");
			if(cp_code.equals(code)){
				check=true;
				break;
			}
		}
		return check;
	}
	
	public void deleteData(ComparisonObj comparisonObj) {
		String cp_code=comparisonObj.getCode();
		String sql = new StringBuffer().append("select id from pay_code_comparison where cp_code='")
		.append(escapeSql(cp_code)).append("'").toString();
		List list = generalDAO.findBySql(sql);
		// The header id is read before the header is deleted because the detail rows are keyed by
		// it; a code with no header row makes list.get(0) throw before anything is deleted.
		String cp_id =(String)((XMLData)list.get(0)).getSubObject("id");
		sql = new StringBuffer().append("delete pay_code_comparison where cp_code='").append(escapeSql(cp_code)).append("'").toString();
		generalDAO.executeBySql(sql);
		sql = new StringBuffer().append("delete pay_comparison_detail where cp_code_id='").
		append(escapeSql(cp_id)).append("'").toString();
		generalDAO.executeBySql(sql);
		deleteComObj(comparisonObj);	
	}
	
	public void deleteComObj(ComparisonObj comparisonObj){
		if(comparisonList==null){
			return;
		}
		// List.remove drops only the first element equal to the argument; deleteDataWithCode
		// matches cache entries by code instead.
		comparisonList.remove(comparisonObj);
	}
	
	public void deleteDataWithCode(String cp_code){
		String sql = new StringBuffer().append("select id from pay_code_comparison where cp_code='")
		.append(escapeSql(cp_code)).append("'").toString();
		List list = generalDAO.findBySql(sql);
		String cp_id =(String)((XMLData)list.get(0)).getSubObject("id");
		sql = new StringBuffer().append("delete pay_code_comparison where cp_code='").append(escapeSql(cp_code)).append("'").toString();
		generalDAO.executeBySql(sql);
		sql = new StringBuffer().append("delete pay_comparison_detail where cp_code_id='").
		append(escapeSql(cp_id)).append("'").toString();
		generalDAO.executeBySql(sql);
		
		// Removes only the first cached entry with this code; the loop condition skips a null
		// cache.
		for(int i=0;comparisonList!=null&&i<comparisonList.size();i++){
			comparisonObj = (ComparisonObj)comparisonList.get(i);
			String code = comparisonObj.getCode();
			if(code.equals(cp_code)){
				deleteComObj(comparisonObj);
				break;
			}
		}
	}
	
	/**
	 * 将主双的dto对照成外部系统的内容
	 * @return dto
	 */
	private Object convertOutDTO(Object dto,String cp_code){
		String ele_code = "";
		comparisonObj = getCacheWithCode(cp_code);
		eleList = comparisonObj.getEleList();
		// For each element, reads the DTO property named by the lower-cased element code plus
		// _code, so element AB gives ab_code; if an info row's inner code equals that value, the
		// property is set to the outer code, and values with no match stay unchanged.
		for(int i=0;i<eleList.size();i++){
			eleObj = (EleComparisonObj)eleList.get(i);
			String code = eleObj.getEleCode().toLowerCase();
			infoList = eleObj.getInfoList();

			//主双
			try {
				ele_code =BeanUtils.getProperty(dto, code+"_code");
			}catch (Exception e){
			}
			for(int j=0;j<infoList.size()&&ele_code!=null;j++){
				InfoComparisonObj infoObj = (InfoComparisonObj)infoList.get(j);
				
				//外部系统
				String out_code = infoObj.getOuterChrCode();
				
				//主双
				String inner_code = infoObj.getInnerChrCode();
				if (ele_code.equals(inner_code)){
					try{
						BeanUtils.setProperty(dto, code+"_code",out_code);  
					}catch(Exception e){
					}
					// Stops at the first matching row, so when inner codes repeat the earliest
					// mapping wins.
					break;
				}
			}
		}
		return dto;
	}
	
	/**
	 * 将外部来的dto对照成主双的内容
	 * @return dto
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 */
	private Object convertInDTO(Object dto,String cp_code) throws IllegalAccessException, InvocationTargetException{
		//数据的对照
		
		String ele_code = "";
		comparisonObj = getCacheWithCode(cp_code);
		eleList = comparisonObj.getEleList();
		// Mirrors convertOutDTO but matches outer codes; a match writes the inner code, inner id
		// and name into the _code, _id and _name properties, and errors from setProperty reach the
		// caller.
		for(int i=0;i<eleList.size();i++){
			eleObj = (EleComparisonObj)eleList.get(i);
			String code = eleObj.getEleCode().toLowerCase();
			infoList = eleObj.getInfoList();

			//外部系统
			try {
				ele_code =BeanUtils.getProperty(dto, code+"_code");
			}catch (Exception e){
			}
			for(int j=0;j<infoList.size()&&ele_code!=null;j++){
				InfoComparisonObj infoObj = (InfoComparisonObj)infoList.get(j);
				
				//外部系统
				String out_code = infoObj.getOuterChrCode();
				
				//主双
				String inner_code = infoObj.getInnerChrCode();
				
				String chr_name = infoObj.getChrName();
				
				String inner_id = infoObj.getInnerChrID();
				
				if (ele_code.equals(out_code)){
					BeanUtils.setProperty(dto, code+"_code",inner_code);
					BeanUtils.setProperty(dto, code+"_id",inner_id);
					BeanUtils.setProperty(dto, code+"_name",chr_name);
					break;
				}
			}
		}
		return dto;
	}
	
	public Object convertInDTOWithComparison(Object dto,String cp_code,CurrentUser user){
		try {
			// Converts the top-level DTO first; then, if the DTO has a no-argument getDetails that
			// returns a list, each item (which must be an XMLData) is copied into a
			// PlanVoucherDTO, converted, and written back in place as XMLData. All exceptions are
			// swallowed, so a failure part-way still returns the DTO with the changes made before
			// it.
			convertInDTO(dto,cp_code);
			Method method = dto.getClass().getMethod("getDetails", null);
			List voucherList = (List)method.invoke(dto, null);
			for(int i=0; voucherList!=null&&i<voucherList.size(); i++){
				PlanVoucherDTO pdto = new PlanVoucherDTO();
				pdto.copy((XMLData)voucherList.get(i));
				pdto = (PlanVoucherDTO)convertInDTO(pdto,cp_code); 
				voucherList.set(i, pdto.toXMLData());
			}
		} catch (Exception e) {
			
		}
		return dto;		
	}
	
	public Object convertOutDTOWithComparison(Object dto,String cp_code,CurrentUser user){
		try {
			// Same flow as convertInDTOWithComparison, but it uses convertOutDTO for the header
			// and for each detail row.
			convertOutDTO(dto,cp_code);
			Method method = dto.getClass().getMethod("getDetails", null);
			List voucherList = (List)method.invoke(dto, null);
			for(int i=0; voucherList!=null&&i<voucherList.size(); i++){
				PlanVoucherDTO pdto = new PlanVoucherDTO();
				pdto.copy((XMLData)voucherList.get(i));
				pdto = (PlanVoucherDTO)convertOutDTO(pdto,cp_code); 
				voucherList.set(i, pdto.toXMLData());
			}
		} catch (Exception e) {
			
		}
		return dto;
	}

	public List getComparisonCode() {
		// Builds header-only objects from every row; unlike getComparisonObj, it loads no element
		// lists and puts nothing in the cache.
		List sysList=new ArrayList();
		String sql = "select * from pay_code_comparison";
		List list = generalDAO.findBySql(sql);
		for(int i=0;i<list.size();i++){
			XMLData data = (XMLData)list.get(i);
			ComparisonObj comparisonObj = convertComparisonObj(data);
			sysList.add(comparisonObj);
		}
		return sysList;
	}
	
	private ComparisonObj convertComparisonObj(XMLData data){
		ComparisonObj comparisonObj=new ComparisonObj();
		comparisonObj.setCode((String)data.get("cp_code"));
		comparisonObj.setName((String)data.get("cp_name"));
		comparisonObj.setInSysCode((String)data.get("in_sys_code"));
		comparisonObj.setOutSysCode((String)data.get("out_sys_code"));
		return comparisonObj;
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

	public void setGeneralDAO(GeneralDAO generalDao) {
		this.generalDAO = generalDao;
	}

}
