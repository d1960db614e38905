/*
 * Holds one value mapping inside an element: the name, the code and id used in this system, and
 * the code used by the external system. ComparisonListManager matches DTO codes against the inner
 * or outer code and, when converting inbound, also copies the id and name.
 */
package com.milatec.plan.interfaces.comparison.bean;

import com.milatec.pf.util.XMLData;

public class InfoComparisonObj extends XMLData {
		
	public String getChrName(){
		return (String)get("chrName");
	}
	public void setChrName(String chrName){
		put("chrName",chrName);
	}
	
	/**
	 * 主双中的信息编码
	 * @return
	 */
	public String getInnerChrCode(){
		return (String)get("innerChrCode");
	}
	
	public void setInnerChrCode(String innerChrCode){
		put("innerChrCode",innerChrCode);
	}
	
	/**
	 * 外部系统的信息编码
	 * @return
	 */
	public String getOuterChrCode(){
		return (String)get("outerChrCode");
	}
	
	public void setOuterChrCode(String outerChrCode){
		put("outerChrCode",outerChrCode);
	}
	
	/**
	 * 要素在主双中的ID
	 * @return
	 */
	public String getInnerChrID(){
		return (String)get("innerChrID");
	}
	
	public void setInnerChrID(String innerChrID){
		put("innerChrID",innerChrID);
	}

}
