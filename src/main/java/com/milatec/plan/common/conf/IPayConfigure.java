/*
 * Declares the accessors for payment configuration: two boolean mode flags and a set of string
 * settings, mostly primary-key codes and filter-code lists, each with a getter and a setter.
 * PayConfigure implements it. There, most string getters look the value up by key in a shared,
 * lazily loaded configuration list, while the setters store into instance fields.
 */
package com.milatec.plan.common.conf;

public interface IPayConfigure {
	/**
	 * In PayConfigure this flag and the center deploy mode flag are plain fields that start as
	 * false; neither is read from the cached configuration list.
	 */
	public void setAgentDistribution(boolean isAgentDistribution);

	public boolean isAgentDistribution();

	public boolean isCenterDeployMode();

	public void setCenterDeployMode(boolean isCenterDeployMode);

	public String getAccreditPKCode();

	public void setAccreditPKCode(String accreditPKCode);

	public String getCenterPKCode();

	public void setCenterPKCode(String centerPKCode);

	public String getDirectPKCode();

	public void setDirectPKCode(String directPKCode);

	public String getRealPKCode();

	public void setRealPKCode(String realPKCode);

	public String getPfSpareCode();
	
	public void setPfSpareCode(String pfSpareCode);

	public String getBasicOutcome();
	public void setBasicOutcome(String basicOutcome);
	public String getProjectOutcome();
	public void setProjectOutcome(String projectOutcome);
	public String getIsInpmRefer();
	public void setIsInpmRefer(String isInpmRefer) ;
	public String getCashCode();
	public void setCashCode(String cashCode) ;
	/**
	 * The filter settings from here on are single strings; this interface does not define how
	 * several codes are separated within one value.
	 */
	public String getFiltELEs();

	public void setFiltELEs(String filtELEs);

	public String getGovFiltCodes();

	public void setGovFiltCodes(String govFiltCodes);

	public String getNormalPlanFiltCodes();

	public void setNormalPlanFiltCodes(String normalPlanFiltCodes);

	public String getSalaryFiltCodes();

	public void setSalaryFiltCodes(String salaryFiltCodes);

	public String getSumFiltElEs();

	/**
	 * The parameter is named balanceFiltElEs, but it supplies the value that getSumFiltElEs pairs
	 * with.
	 */
	public void setSumFiltElEs(String balanceFiltElEs);
	
	public String getNotNormalPayFiltCodes();

	public void setNotNormalPayFiltCodes(String notNormalPayFiltCodes);

	public String getBlankCheck();

	public void setBlankCheck(String blankCheck);
	
	public String getBlankCheckValue();

	public void setBlankCheckValue(String blankCheckValue);

	public String getStrBPCode();

	public void setStrBPCode(String strBPCode);

	public String getStrMKCode();

	public void setStrMKCode(String strMKCode);

	public String getMkFiltCodes();

	public void setMkFiltCodes(String mkFiltCodes);

	public String getHold2SelfCodes();

	public void setHold2SelfCodes(String hold2SelfCodes);

	public String getSelfMk();

	public void setSelfMk(String selfMk);

	/**
	 * PayConfigure answers this getter and getAccPkCode from its own fields, so here a value
	 * passed to the setter is the value returned.
	 */
	public String getMk_code();

	public void setMk_code(String mk_code);

	public String getAccPkCode();

	public void setAccPkCode(String accPkCode);
	
	public String getSaveAndCheckBtn();
	
	public void setSaveAndCheckBtn(String saveAndCheckBtn);
	
	/**
	 * This getter has no setter, so implementations can only supply the value from their own
	 * source, such as a configuration lookup.
	 */
	public String getPayExecutingReport();
	
}
