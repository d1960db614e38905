/*
 * Holds one comparison scheme as keyed entries of the underlying XMLData: its code and name under
 * cp_code and cp_name, the inner and outer system codes, a state that saveData reads, and the
 * element list under eleList.
 */
package com.milatec.plan.interfaces.comparison.bean;

import com.milatec.pf.util.XMLData;

import java.util.List;

public class ComparisonObj extends XMLData {
	
	public String getCode(){
		return (String)get("cp_code");
	}
	public void setCode(String cp_code){
		put("cp_code",cp_code);
	}
	/**
	 * Returns the stored list as is; ComparisonListManager fills it with EleComparisonObj
	 * instances and reads them back by casting.
	 */
	public List getEleList(){
		return (List)get("eleList");
	}
	public void setEleList(List eleList){
		put("eleList",eleList);
	}
	public String getInSysCode(){
		return (String)get("inSysCode");
	}
	public void setInSysCode(String inSysCode){
		put("inSysCode",inSysCode);
	}
	public String getName(){
		return (String)get("cp_name");
	}
	public void setName(String cp_name){
		put("cp_name",cp_name);
	}
	public String getOutSysCode(){
		return (String)get("outSysCode");
	}
	public void setOutSysCode(String outSysCode){
		put("outSysCode",outSysCode);
	}
	public String getState(){
		return (String)get("state");
	}
	public void setState(String state){
		put("state",state);
	}
}
