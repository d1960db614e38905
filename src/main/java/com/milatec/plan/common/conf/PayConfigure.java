package com.milatec.plan.common.conf;

import com.milatec.pf.util.XMLData;
import com.milatec.plan.common.ibs.IPLFuncConfigBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads payment settings by key from a static list of key/value XMLData rows. The list is loaded
 * once through the injected IPLFuncConfigBusiness and is shared by every instance. Most string
 * getters go through getValueByKey. The setters only assign instance fields, which those getters
 * do not consult; getMk_code and getAccPkCode, and the two boolean flags, return their fields
 * directly. setBusiness must be called before the first keyed getter while the cache is still
 * empty.
 */
public class PayConfigure implements Serializable, IPayConfigure {

	/**
	 * Used only by getValueByKey, and only when the shared list is empty.
	 */
	private IPLFuncConfigBusiness business;

	private boolean isAgentDistribution = false;

	private boolean isCenterDeployMode = false;

	private String centerPKCode;

	private String directPKCode;

	private String accreditPKCode;

	private String realPKCode;
	
	private String basicOutcome;
	private String projectOutcome;
	private String isInpmRefer;
	private String cashCode;

	private String filtELEs;

	private String govFiltCodes;

	private String normalPlanFiltCodes;

	private String salaryFiltCodes;

	private String sumFiltElEs;

	private String notNormalPayFiltCodes;
	
	private String blankCheck;
	
	private String blankCheckValue; 
	
	private String pfSpareCode;
	
	private String strBPCode;

	private String strMKCode;

	private String mkFiltCodes;

	private String hold2SelfCodes;
	
	private String selfMk;

	private String mk_code;
	
	private String accPkCode;
	
	// 保存并校验模式
	private String saveAndCheckBtn;

	// 缓存的支付配置项（key/value）
	private static List planConfigList = new ArrayList();

	public void setAgentDistribution(boolean isAgentDistribution) {
		this.isAgentDistribution = isAgentDistribution;
	}

	public boolean isAgentDistribution() {
		return isAgentDistribution;
	}

	public boolean isCenterDeployMode() {
		return isCenterDeployMode;
	}

	public void setCenterDeployMode(boolean isCenterDeployMode) {
		this.isCenterDeployMode = isCenterDeployMode;
	}

	/**
	 * Returns the cached value for key accreditPKCode, or null when there is no such row. The
	 * value given to the setter is kept in a separate field.
	 */
	public String getAccreditPKCode() {
		return (String) getValueByKey("accreditPKCode");
	}

	public void setAccreditPKCode(String accreditPKCode) {
		this.accreditPKCode = accreditPKCode;
	}

	public String getCenterPKCode() {
		return (String) getValueByKey("centerPKCode");
	}

	public void setCenterPKCode(String centerPKCode) {
		this.centerPKCode = centerPKCode;
	}

	public String getDirectPKCode() {
		return (String) getValueByKey("directPKCode");
	}

	public void setDirectPKCode(String directPKCode) {
		this.directPKCode = directPKCode;
	}

	public String getRealPKCode() {
		return (String) getValueByKey("realPKCode");
	}

	public void setRealPKCode(String realPKCode) {
		this.realPKCode = realPKCode;
	}

	/**
	 * Like the other keyed getters, this one casts the stored value to String, so a non-string
	 * value in the row throws ClassCastException.
	 */
	public String getBasicOutcome() {
		return (String) getValueByKey("basicOutcome");
	}	
	public void setBasicOutcome(String value) {
		this.basicOutcome=value;
	}	
	public	String getProjectOutcome() {
		return (String) getValueByKey("projectOutcome");
	}	
	public	void setProjectOutcome(String value) {
		this.projectOutcome=value;
	}		
	public String getIsInpmRefer() {
		return (String) getValueByKey("isInpmRefer");
	}	
	public void setIsInpmRefer(String value) {
		this.isInpmRefer=value;
	}	
	public	String getFiltELEs() {
		return (String) getValueByKey("filtELEs");
	}
	public  void setFiltELEs(String filtELEs) {
		this.filtELEs = filtELEs;
	}

	public String getGovFiltCodes() {
		return (String) getValueByKey("govFiltCodes");
	}
	public void setGovFiltCodes(String govFiltCodes) {
		this.govFiltCodes = govFiltCodes;
	}

	public String getNormalPlanFiltCodes() {
		return (String) getValueByKey("normalPlanFiltCodes");
	}
	public void setNormalPlanFiltCodes(String normalPlanFiltCodes) {
		this.normalPlanFiltCodes = normalPlanFiltCodes;
	}

	public String getSalaryFiltCodes() {
		return (String) getValueByKey("salaryFiltCodes");
	}

	public void setSalaryFiltCodes(String salaryFiltCodes) {
		this.salaryFiltCodes = salaryFiltCodes;
	}


	public String getSumFiltElEs() {
		return (String) getValueByKey("sumFiltElEs");
	}
	public String getPfSpareCode() {
		return (String) getValueByKey("pfSpareCode");
	}
	public void setSumFiltElEs(String balanceFiltElEs) {
		this.sumFiltElEs = balanceFiltElEs;
	}


	public String getNotNormalPayFiltCodes() {
		return (String) getValueByKey("notNormalPayFiltCodes");
	}
	public void setNotNormalPayFiltCodes(String notNormalPayFiltCodes) {
		this.notNormalPayFiltCodes = notNormalPayFiltCodes;
	}


	public String getCashCode() {
		return (String) getValueByKey("cashCode");
	}
	public void setCashCode(String cashCode) {
		this.cashCode = cashCode;
	}


	public String getBlankCheck() {
		return (String) getValueByKey("blankCheck");
	}
	public void setBlankCheck(String blankCheck) {
		this.blankCheck = blankCheck;
	}

	public String getBlankCheckValue() {
		return (String) getValueByKey("blankCheckValue");
	}
	public void setBlankCheckValue(String blankCheckValue) {
		this.blankCheckValue = blankCheckValue;
	}
	
	public void setPfSpareCode(String pfSpareCode) {
		this.pfSpareCode = pfSpareCode;
	}

	public String getStrBPCode() {
		return (String) getValueByKey("strBPCode");
	}
	public void setStrBPCode(String strBPCode) {
		this.strBPCode = strBPCode;
	}

	public String getStrMKCode() {
		return (String) getValueByKey("strMKCode");
	}
	public void setStrMKCode(String strMKCode) {
		this.strMKCode = strMKCode;
	}

	public String getMkFiltCodes() {
		return (String) getValueByKey("mkFiltCodes");
	}
	public void setMkFiltCodes(String mkFiltCodes) {
		this.mkFiltCodes = mkFiltCodes;
	}

	public String getHold2SelfCodes() {
		return (String) getValueByKey("hold2SelfCodes");
	}
	public void setHold2SelfCodes(String hold2SelfCodes) {
		this.hold2SelfCodes = hold2SelfCodes;
	}

	/**
	 * Fills the shared list on first use and then scans every row, comparing keys without regard
	 * to case. The scan does not stop at a match, so the last matching row wins. For example, rows
	 * (CashCode, A) and (cashcode, B) make key "cashCode" return B. If nothing matches, the result
	 * is null. If the loaded list is itself empty, the load is repeated on every call.
	 */
	private Object getValueByKey(String key) {
		if (planConfigList.size() == 0) {
			// The argument 0 is passed through to the business call unchanged.
			planConfigList = business.loadPayConfigureListWithTree(0); 
		}
		Object value = null;
		XMLData xml = null;
		for (int i = 0; i < planConfigList.size(); i++) {
			xml = ((XMLData) planConfigList.get(i));
			// key.equalsIgnoreCase is called on the caller's key, so a row whose key is null
			// simply does not match.
			if (key.equalsIgnoreCase((String) xml.get("key"))) {
				value = xml.get("value");
			}
		}
		return value;
	}

	public String getSelfMk() {
		return (String) getValueByKey("selfMk");
	}

	public void setSelfMk(String selfMk) {
		this.selfMk = selfMk;
	}
	/**
	 * Unlike most getters here, this one and getAccPkCode return the field set by their setter.
	 */
	public String getMk_code() {
		return mk_code;
	}
	public void setMk_code(String mk_code) {
		this.mk_code = mk_code;
	}
	public String getAccPkCode() {
		return accPkCode;
	}
	public void setAccPkCode(String accPkCode) {
		this.accPkCode = accPkCode;
	}
	public IPLFuncConfigBusiness getBusiness() {
		return business;
	}
	public void setBusiness(IPLFuncConfigBusiness business) {
		this.business = business;
	}
	public String getSaveAndCheckBtn() {
		return (String) getValueByKey("saveAndCheckBtn");
	}
	public void setSaveAndCheckBtn(String saveAndCheckBtn) {
		this.saveAndCheckBtn = saveAndCheckBtn;
	}
	/**
	 * Has no setter; the value comes only from the cached list.
	 */
	public String getPayExecutingReport() {
		return (String) getValueByKey("payExecutingReport");
	}	
}
