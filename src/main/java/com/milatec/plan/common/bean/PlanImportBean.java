/*
 * Keeps import settings for a plan import in one shared object: the unit code from the file, the
 * importing user, the business elements, the match codes, the file structure, a remark and the
 * budget elements to check. The constructor is private and the static instance is created when the
 * class loads, so getInstance returns the same object every time. A value set by one caller is
 * therefore seen by every other caller in the JVM until it is overwritten. Setters store the given
 * array references without copying.
 */
package com.milatec.plan.common.bean;

import java.io.Serializable;

/**
 * 导入配置属性
 */	
public class PlanImportBean implements Serializable{
	private static final long serialVersionUID = 7364485971338587783L;
	/**
	 * Starts as null and stays null until setDefaultCode is called.
	 */
	private String defaultCode = null;
	private String cp_code;//导入文件中的预算单位信息
	private CurrentUser user;//导入的当前用户
	private String[] elements = null;//影响导入的业务要素
	private String[] relationCodes = null ;//用户自定关联匹配要素编码
	private String[] importFileStruct = null;//导入的文件结构
	private String plan_remark = null;//导入的备注信息
	private String[] checkBudgetEle;//导入校验的预算要素
	/**
	 * Created once when the class loads; this is the object that getInstance always returns.
	 */
	private static PlanImportBean bean = new PlanImportBean();
	
	/**
	 * Private, so no code outside this class can create a second instance.
	 */
	private PlanImportBean(){}
	
	public static PlanImportBean getInstance(){
		return bean;
	}
	
	/**
	 * 导入的要素默认关联代码
	 * @return 默认关联代码
	 */
	public String getDefaultCode() {
		return defaultCode;
	}
	/**
	 * 导入的要素默认关联代码
	 * @param defaultCode 默认关联代码
	 */
	public void setDefaultCode(String defaultCode) {
		this.defaultCode = defaultCode;
	}
	public String[] getElements() {
		return elements;
	}
	public void setElements(String[] elements) {
		this.elements = elements;
	}
	
	public CurrentUser getUser() {
		return user;
	}
	public void setUser(CurrentUser user) {
		this.user = user;
	}

	public String getCp_code() {
		return cp_code;
	}

	public void setCp_code(String cp_code) {
		this.cp_code = cp_code;
	}

	public String[] getRelationCodes() {
		return relationCodes;
	}

	public void setRelationCodes(String[] relationCodes) {
		this.relationCodes = relationCodes;
	}
	
	public String[] getImportFileStruct() {
		return importFileStruct;
	}

	public void setImportFileStruct(String[] importFileStruct) {
		this.importFileStruct = importFileStruct;
	}

	public String getPlan_remark() {
		return plan_remark;
	}

	public void setPlan_remark(String plan_remark) {
		this.plan_remark = plan_remark;
	}

	public String[] getCheckBudgetEle() {
		return checkBudgetEle;
	}

	public void setCheckBudgetEle(String[] checkBudgetEle) {
		this.checkBudgetEle = checkBudgetEle;
	}
	
}
