/*
 * Holds one element of a comparison scheme in the underlying XMLData: its code, its name and the
 * list of InfoComparisonObj rows that map this element's values.
 */
package com.milatec.plan.interfaces.comparison.bean;

import com.milatec.pf.util.XMLData;

import java.util.List;

public class EleComparisonObj extends XMLData {
		
	public String getEleCode(){
		return (String)get("eleCode");
	}
	public void setEleCode(String eleCode){
		put("eleCode",eleCode);
	}
	
	public String getEleName(){
		return (String)get("eleName");
	}
	public void setEleName(String eleName){
		put("eleName",eleName);
	}
	
	/**
	 * 该要素要对照的信息List
	 * @return
	 */
	public List getInfoList(){
		return (List)get("infoList");
	}
	
	public void setInfoList(List infoList){
		remove("infoList");
		put("infoList",infoList);	  
	}

}
