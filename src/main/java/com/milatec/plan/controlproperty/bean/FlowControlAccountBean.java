/*
 * Builds an in-memory three-level index of flow-control account settings: module id, then bill
 * type id, then account id, ending in a SysWfAccountBean. Alongside it sits a table of element
 * account types keyed by id. Both are loaded through IControlProperty in the first two
 * constructors. Each level of the index keeps a "key_list" of child ids in first-seen order, which
 * the listing methods walk to flatten the index into beans or display rows. doTryFixedValue
 * applies the automatic fixed-value beans of the user's module and bill type to a list of
 * vouchers. For each one, doEvaluateAutoFixValue resolves bank fields and a CCID through the
 * dictionary, bill type and COA services and the static caches in UICache. Only the five-argument
 * constructor sets those services.
 */
package com.milatec.plan.controlproperty.bean;

import com.milatec.pf.dictionary.interfaces.ICoa;
import com.milatec.pf.dictionary.interfaces.IDictionary;
import com.milatec.pf.gl.interfaces.IBillTypeServices;
import com.milatec.pf.rule.FVoucherDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.bean.CurrentUser;
import com.milatec.plan.common.ibs.IBaseBusiness;
import com.milatec.plan.common.util.PlatformTools;
import com.milatec.plan.common.util.UICache;
import com.milatec.plan.controlproperty.ibs.IControlProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class FlowControlAccountBean implements Serializable {
    private static final long serialVersionUID = 1238282170458435913L;

    // module_id -> billtype_id -> account_id -> SysWfAccountBean, each level with a "key_list"
    private XMLData dataCache;
    /**
     * Holds element account types keyed by their "id" value and is read by the four getAccount
     * lookups. It stays null when the instance is built from the List constructor.
     */
    private XMLData eleacountypeCache;
    private IControlProperty iBusiness;
    /**
     * baseBusiness, dic, billTypeService and coa are set only by the five-argument constructor and
     * are used only by doEvaluateAutoFixValue.
     */
    private IBaseBusiness baseBusiness;
    private IDictionary dic;
    private IBillTypeServices billTypeService;
    private ICoa coa;
    
    /**
     * Leaves every field null. Nothing else in the class creates dataCache, so the lookup and
     * listing methods throw NullPointerException on an instance built this way.
     */
    public FlowControlAccountBean() {
		super();
	}
	
	public FlowControlAccountBean(IBaseBusiness baseBusiness, IControlProperty iBusiness, IDictionary dic,
			IBillTypeServices billTypeService, ICoa coa) {
		super();
		this.baseBusiness = baseBusiness;
		this.iBusiness = iBusiness;
		this.coa = coa;
		this.dic = dic;
		this.billTypeService = billTypeService;

		// dataCache is always null at this point in a constructor, so the index is always built.
		// Records missing any of the three ids are dropped by buildRelationship.
		if (this.dataCache == null) {
        	this.dataCache = new XMLData();
            List relations = iBusiness.getFlowNodeReleationAccount(null, null);
            for (int i = 0; i < relations.size(); i++) {
                XMLData recordata = (XMLData) relations.get(i);
                buildRelationship(recordata);
            }
        }
        if (this.eleacountypeCache == null) {
        	this.eleacountypeCache = iBusiness.turnListoXmldata(iBusiness.loadEleAccountType(), "id");
        }
	}
	
    /**
     * Sets only iBusiness. Because the other four services stay null, doEvaluateAutoFixValue fails
     * inside its try block and returns null, so doTryFixedValue returns null for any voucher run.
     */
    public FlowControlAccountBean(IControlProperty ibusiness) {
    	
    	this.iBusiness = ibusiness;
        if (this.dataCache == null) {
        	this.dataCache = new XMLData();
            List relations = iBusiness.getFlowNodeReleationAccount(null, null);
            for (int i = 0; i < relations.size(); i++) {
                XMLData recordata = (XMLData) relations.get(i);
                buildRelationship(recordata);
            }
          
        }
        if (this.eleacountypeCache == null) {
        	this.eleacountypeCache = iBusiness.turnListoXmldata(iBusiness.loadEleAccountType(), "id");
        }
    }
    /**
     * Looks up the account type row by id. It throws NullPointerException if the id is unknown or
     * the row lacks "code". The three methods below work the same way for their own field names.
     */
    public String getAccountCode(String keyvalue){
    	XMLData tm = (XMLData)eleacountypeCache.get(keyvalue);
    	return tm.get("code").toString();
    }
    public String getAccountOwnerCode(String keyvalue){
    	XMLData tm = (XMLData)eleacountypeCache.get(keyvalue);
    	return tm.get("owner_code").toString();
    }
    public String getAccountOwnerField(String keyvalue){
    	XMLData tm = (XMLData)eleacountypeCache.get(keyvalue);
    	return tm.get("owner_field").toString();
    	
    }
    /**
     * The field named by bank_field is the bank element that doEvaluateAutoFixValue queries and
     * rewrites.
     */
    public String getAccountBankField(String keyvalue){
    	XMLData tm = (XMLData)eleacountypeCache.get(keyvalue);
    	return tm.get("bank_field").toString();
    	
    }

    /**
     * Builds only the relationship index from the given records. eleacountypeCache stays null, so
     * the getAccount lookups throw on such an instance.
     */
    public FlowControlAccountBean(List irecordsdata) {
        if (this.dataCache == null) {
        	this.dataCache = new XMLData();
        }
        for (int i = 0; i < irecordsdata.size(); i++) {
            XMLData recordata = (XMLData) irecordsdata.get(i);
            buildRelationship(recordata);

        }
    }

    /**
     * Files one record under module_id, billtype_id and chr_id, and ignores it if any of the three
     * is null; a non-String value fails the cast. For example, records (M1,B1,A1), (M1,B1,A2) and
     * (M1,B2,A1) give a top key_list of [M1], a key_list of [B1,B2] under M1, and a key_list of
     * [A1,A2] under B1.
     */
    public void buildRelationship(XMLData ixmldata) {
        String module_id = (String) ixmldata.get("module_id");
        String billtype_id = (String) ixmldata.get("billtype_id");
        String account_id = (String) ixmldata.get("chr_id");
        if (module_id == null) {
            return;
        }
        if (billtype_id == null) {
            return;
        }
        if (account_id == null) {
            return;
        }
        XMLData billtypexml;
        XMLData accountxml;
        List keylist;
        // A new module or bill type is added to its parent's key_list only when first created, so
        // each id appears there once.
        if (this.dataCache.get(module_id) != null) {
            billtypexml = (XMLData) this.dataCache.get(module_id);

        } else {
            billtypexml = new XMLData();
            this.dataCache.put(module_id, billtypexml);
            keylist = (List) this.dataCache.get("key_list");
            if (keylist == null) {
                keylist = new ArrayList<String>();
                this.dataCache.put("key_list", keylist);
            }
            keylist.add(module_id);
        }
        if (billtypexml.get(billtype_id) != null) {
            accountxml = (XMLData) billtypexml.get(billtype_id);
        } else {
            accountxml = new XMLData();
            billtypexml.put(billtype_id, accountxml);
            keylist = (List) billtypexml.get("key_list");
            if (keylist == null) {
                keylist = new ArrayList<String>();
                billtypexml.put("key_list", keylist);
            }
            keylist.add(billtype_id);

        }
        // A repeated account under the same module and bill type keeps the bean from the first
        // record, and the later one is discarded.
        if (accountxml.get(account_id) == null) {
            SysWfAccountBean syswfacountbean = new SysWfAccountBean(ixmldata);
            accountxml.put(account_id, syswfacountbean);
            keylist = (List) accountxml.get("key_list");
            if (keylist == null) {
                keylist = new ArrayList<String>();
                accountxml.put("key_list", keylist);
            }
            keylist.add(account_id);

        }
    }

    /**
     * Expects {module_id, billtype_id, account_id}. It stores null under the account key but
     * leaves the id in key_list, so the listing methods yield a null bean for it. It throws
     * NullPointerException if the module or bill type is absent, and otherwise always returns
     * true.
     */
    public boolean dodeleteNode(String[] parameterid) {
        ((XMLData) ((XMLData) this.dataCache.get(parameterid[0])).get(parameterid[1])).put(parameterid[2], null);


        return true;
    }

    public List getSetModuleKeyList() {
        return getKeyList(this.dataCache);
    }

    private List getKeyList(XMLData dataxml) {
        return (List) dataxml.get("key_list");
    }

    private XMLData getKeyData(XMLData dataxml, String key_id) {
        return (XMLData) dataxml.get(key_id);
    }

    public List getModuleKeyList() {
        return getKeyList(this.dataCache);
    }

    /**
     * Returns null when the module is unknown, and otherwise the bill type ids in first-seen
     * order.
     */
    public List getBillTypeKeyList(String module_id) {
        XMLData tmpxmldata = getBillTypeData(module_id);
        if (tmpxmldata == null) {
            return null;
        }
        return getKeyList(tmpxmldata);
    }

    public List getAccountKeyList(String module_id, String billtype_id) {
        XMLData tmpxmldata = getAccountData(module_id, billtype_id);
        if (tmpxmldata == null) {
            return null;
        }
        return getKeyList(tmpxmldata);
    }


    public XMLData getBillTypeData(String module_id) {
        return getKeyData(this.dataCache, module_id);
    }

    public XMLData getAccountData(String module_id, String billtype_id) {
        XMLData tmpxmldata = getBillTypeData(module_id);
        if (tmpxmldata == null) {
            return null;
        }
        return getKeyData(tmpxmldata, billtype_id);
    }

    public SysWfAccountBean getDetailBean(String module_id,
                                          String billtype_id, String account_id) {
        XMLData tmpxmldata = getAccountData(module_id, billtype_id);
        if (tmpxmldata == null) {
            return null;
        }
        return (SysWfAccountBean) tmpxmldata.get(account_id);
    }

    /**
     * Flattens one module to its account beans: bill types in key_list order, then the accounts
     * within each. It returns null for a null or unknown module. Bill types without an account map
     * are skipped, and deleted accounts appear as null entries.
     */
    public List getDetailBeanList(String module_id) {
        List reList = new ArrayList();
        if (module_id == null) {
            return null;
        }
        // 获取单据类型数据
        XMLData ibilltypedata = getBillTypeData(module_id);
        if (ibilltypedata == null) {
            return null;
        }
        List ibilltypelist = getBillTypeKeyList(module_id);
        if (ibilltypelist == null) {
            return null;
        }
        for (int i = 0; i < ibilltypelist.size(); i++) {
            String billtypeidStr = ibilltypelist.get(i).toString();
            List iaccountlist = getAccountKeyList(module_id,
                    billtypeidStr);
            if (iaccountlist == null) {
                continue;
            }
            for (int j = 0; j < iaccountlist.size(); j++) {

                reList.add(getDetailBean(module_id,
                        billtypeidStr,
                        iaccountlist.get(j).toString()));

            }
        }
        return reList;
    }
    /**
     * Covers a single bill type. It returns null only for a null or unknown module; an unknown
     * bill type under a known module gives an empty list.
     */
    public List getDetailBeanListbyModulIdandBillTypeId(String module_id,String billtype_id) {
        List reList = new ArrayList();
        if (module_id == null) {
            return null;
        }
        // 获取单据类型数据
        XMLData ibilltypedata = getBillTypeData(module_id);
        if (ibilltypedata == null) {
            return null;
        }
         
            List iaccountlist = getAccountKeyList(module_id,
            		billtype_id);
            if (iaccountlist != null) {
            for (int j = 0; j < iaccountlist.size(); j++) {

                reList.add(getDetailBean(module_id,
                		billtype_id,
                        iaccountlist.get(j).toString()));

            }
            }
        
        return reList;
    }

    /**
     * Turns beans into display rows and skips null entries. verify_set_mode "10", "01" and "11"
     * map to the check, assign and check/assign labels, and any other value keeps "无".
     */
    public List doBeanListtoXmlist(List beanlist){
        List reList = new ArrayList();
        XMLData txml;
        for(int i=0; i < beanlist.size();i++){
        	String setmode = "无";
        	SysWfAccountBean ibean = (SysWfAccountBean)beanlist.get(i);
	        if(ibean !=null){
	        	txml = new XMLData();
	        	txml.put("id", ibean.getid());
	        	txml.put("billtype_dispname", ibean.getbilltype_dispname());
	        	txml.put("module_dispname", ibean.getmodule_dispname());
	        	txml.put("account_dispname", ibean.getchr_dispname());
	        	txml.put("account_id", ibean.getchr_id());
	        	txml.put("billtype_id", ibean.getbilltype_id());
	        	txml.put("module_id", ibean.getModule_id());
	        	if("10".equals(ibean.getverify_set_mode())){
	        		setmode = "校验";
	        	}else if ("01".equals(ibean.getverify_set_mode())){
	        		setmode = "赋值";
	        	}else if ("11".equals(ibean.getverify_set_mode())){
	        		setmode = "校验/赋值";
	        	}
	        	txml.put("set_mode", setmode);

	        	// Auto and manual parts are concatenated. For example, auto with fix index 2 plus
	        	// the depend flag gives "自动：定值方式[2]  数据属主   ". A manual-only bean starts with a
	        	// space before "手动：".
	        	String setvalueStr = "";
	        	if(ibean.getEvaluateAutoFlag()){
	             	setvalueStr="自动：";
	             	if(ibean.getEvaluateAutoFixvalueFlag()){
	             		setvalueStr = setvalueStr+"定值方式["+new Integer(ibean.getEvaluateAutoFixvalueIndex()).toString()+"]" +"  ";
	             	}
	             	if(ibean.getEvaluateAutoDependFlag()){
	             		setvalueStr = setvalueStr+"数据属主   ";
	             	}
		        }
                if(ibean.getEvaluateShiftFlag()){
                	setvalueStr=setvalueStr+" 手动："; 
                	if(ibean.getEvaluateShiftRelacingFlag()){
                		setvalueStr=setvalueStr+"关联方式 "; 
                		setvalueStr=setvalueStr+"["+ibean.getEvalateShiftRelacingField()+"] ";
                	}
                	if(ibean.getEvaluateShiftDependFlag()){
                		setvalueStr=setvalueStr+"数据属主 ";
                	}
                }
	        	txml.put("evaluate_set_value", setvalueStr);
	        	reList.add(txml);
	        }
	        
        }
        
        return reList;
        
    }
	/**
	 * Looks up the user's module, using the user's bill type code as the bill type key, and
	 * returns null if the module is unknown. The result holds one row per (bean, voucher) pair. A
	 * single failed evaluation makes the whole call return null, and having no fixed-value beans
	 * gives an empty list.
	 */
	public List doTryFixedValue(CurrentUser user,List ilist) {
	    String billtype_code = user.getBilltype_code();
	    String module_id = user.getModuleId();
	    List tList = getDetailBeanListbyModulIdandBillTypeId(module_id, billtype_code);
	    List reList = new ArrayList();
	    if(tList == null){
	    	return null;
	    }
	    SysWfAccountBean accountBean;
	    // fixed-value beans keyed by their fix value index, in ascending order
	    TreeMap tdata = new TreeMap();
	    for(int i = 0;i< tList.size();i++){
        	accountBean = (SysWfAccountBean) tList.get(i);
    		if(accountBean != null && accountBean.getEvaluateAutoFlag()){
    			if(accountBean.getEvaluateAutoDependFlag()){
    				
    			}
    			if(accountBean.getEvaluateAutoFixvalueFlag()){
    				// Two beans with the same fix index collide here, and the later one in list
    				// order replaces the earlier one.
    				tdata.put(new Integer(accountBean.getEvaluateAutoFixvalueIndex()),accountBean);
    			}
    		}
	    }
    	if(tdata == null || tdata.size() == 0){
    		
    	}else{
    		// Beans are applied in ascending index order, whatever indexes they carry.
    		Iterator beans = tdata.values().iterator();
    		for(int i = 0;i< tdata.size();i++){
    	    	accountBean = (SysWfAccountBean) beans.next();
    	    	for(int j = 0;j< ilist.size();j++){
    		        // Each voucher is repopulated into a fresh DTO for every bean, so one bean's
    		        // results do not feed into the next.
    		        FVoucherDTO dto = new FVoucherDTO();
    		        XMLData data = (XMLData) ilist.get(j);
    		        PlatformTools.populate(dto, data);
    		        XMLData txdata = doEvaluateAutoFixValue(dto,false,accountBean);
    		        if(txdata == null || txdata.size()==0){
    		        	return null;
    		        }else{
    		        	reList.add(txdata);
    		        }
    	    	}    			
    		}
    	}
		return reList;
	}


	
    /**
     * Matches the voucher's element codes, finds the bank that belongs to the relation element
     * value, optionally writes that bank into the voucher, then asks the COA service for a CCID.
     * Any exception anywhere, including a missing field, ends in null.
     */
    private XMLData doEvaluateAutoFixValue(FVoucherDTO dto,boolean isGetCCID,
    		SysWfAccountBean accountBean){
    	try{
            dto = baseBusiness.getMatchedELECODE(dto,false);
            XMLData dtoData =dto.toXMLData();
        	String accountStr = accountBean.getEvalateShiftRelacingField();
            String bkStr = getAccountBankField(accountBean.getchr_id());
            // The related element's id is read from "<field>_id". For example, a replacing field
            // "account" reads "account_id" from the matched voucher.
            String relationStrId = dtoData.get(accountStr + "_id").toString();
			// cacheMatchCb is accessed statically and keyed only by the relation id, so a resolved
			// bank is reused by every instance and every bank field. Failed lookups are not cached
			// and are queried again on the next call.
			if(!UICache.cacheMatchCb.containsKey(relationStrId)){
        		// Single quotes are doubled so that an id like O'B becomes O''B inside the quoted
        		// SQL literal.
        		String sql = "and chr_id = '"+relationStrId.replace("'", "''")+"'";
				List xlist = dic.findEleValues(accountStr,(FPaginationDTO)null, null, true,"",new HashMap(), sql);
	        	XMLData dataa;
	        	if(xlist == null || xlist.size() == 0){
	        		return null;
	        	}else{
	        		// Only the first matching row is used, and its bank_code then selects the bank
	        		// element row by chr_code.
	        		dataa = (XMLData) xlist.get(0);
	        		String bank_code = dataa.getSubObject("bank_code").toString();
	        		sql = "and chr_code = '" +bank_code.replace("'", "''")+"'";
					List xlist2 = dic.findEleValues(bkStr,(FPaginationDTO)null, null, true,"",new HashMap(), sql);
	    			if(xlist2 == null || xlist2.size() == 0){
	    				return null;
	    			}else{
		        		dataa = (XMLData) xlist2.get(0);
		        		XMLData cbXml = new XMLData();
		        		cbXml.put("chr_id", dataa.getSubObject("chr_id").toString());
		        		cbXml.put("chr_code", dataa.getSubObject("chr_code").toString());
		        		cbXml.put("chr_name", dataa.getSubObject("chr_name").toString());
		        		UICache.cacheMatchCb.put(relationStrId, cbXml);
	    			}
	        	}
        	}
			// Copies the cached bank into "<bank>_id", "<bank>_code" and "<bank>_name". For
			// example, a bank field "bk" fills bk_id, bk_code and bk_name.
			if(accountBean.getBankRewriteFlag()){
				XMLData outCb = (XMLData) UICache.cacheMatchCb.get(relationStrId);
				dtoData.put(bkStr+"_id", outCb.get("chr_id").toString());
        		dtoData.put(bkStr+"_code", outCb.get("chr_code").toString());
        		dtoData.put(bkStr+"_name", outCb.get("chr_name").toString());
        	}
			// Serialised after the bank rewrite so that the CCID lookup sees the rewritten bank
			// values.
			String xml = dtoData.asXML("data");
			//根据单据类型取得COA_ID
			if(!UICache.cacheBilltype2Coa.containsKey(dto.getBilltype_code())){
				// The COA id is cached statically per bill type code. An unknown code throws
				// inside the try block and yields null.
				String bill_coa_id = this.billTypeService.getBillTypeByCode(dto.getBilltype_code()).getCoa_id();
				UICache.cacheBilltype2Coa.put(dto.getBilltype_code(), bill_coa_id);
			}
			String outCoa = (String) UICache.cacheBilltype2Coa.get(dto.getBilltype_code());
			String ccid = coa.getCCIDbyELEvalue(outCoa,xml);
			dtoData.put("ccid",ccid);
         
			return dtoData;
        }catch(Exception ex){
        	return null;
        }
    	
    }

}
