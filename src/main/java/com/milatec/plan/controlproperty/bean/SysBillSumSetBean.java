/*
 * Wraps one XMLData row of bill total settings and exposes its upper-case keys, plus "disp_name",
 * through getters and setters. Reads go through getValue, and writes go straight into the wrapped
 * object. With the no-arg constructor, data is null until setData is called.
 */
package com.milatec.plan.controlproperty.bean;

import com.milatec.pf.util.XMLData;

/**
 * 合计设置bean
 */
public class SysBillSumSetBean {
	private XMLData data;
	
	public SysBillSumSetBean() {
		super();
	}
	
	public SysBillSumSetBean(XMLData data) {
		this.data = data;
	}
	
	

	public XMLData getData() {
		return data;
	}

	public void setData(XMLData data) {
		this.data = data;
	}

	public String getID() {
		return getValue("ID");
	}

	public String getBILLTYPE_ID() {
		return getValue("BILLTYPE_ID");
	}

	public String getELE_CODE() {
		return getValue("ELE_CODE");
	}
	
	/**
	 * Reads the lower-case key "disp_name" and has no setter, so the value must already be in the
	 * wrapped data.
	 */
	public String getDisp_name() {
		return getValue("disp_name");
	}

	public String getDISP_TYPE() {
		return getValue("DISP_TYPE");
	}

	public String getLEVEL_NUM() {
		return getValue("LEVEL_NUM");
	}

	public String getLEVEL_LIMIT() {
		return getValue("LEVEL_LIMIT");
	}

	public String getDISP_ORDER() {
		return getValue("DISP_ORDER");
	}

	public String getLAST_VER() {
		return getValue("LAST_VER");
	}

	public void setID(String ivalue) {
		this.data.put("ID", ivalue);
	}

	public void setBILLTYPE_ID(String ivalue) {
		this.data.put("BILLTYPE_ID", ivalue);
	}

	public void setELE_CODE(String ivalue) {
		this.data.put("ELE_CODE", ivalue);
	}

	public void setDISP_TYPE(String ivalue) {
		this.data.put("DISP_TYPE", ivalue);
	}

	public void setLEVEL_NUM(String ivalue) {
		this.data.put("LEVEL_NUM", ivalue);
	}

	public void setLEVEL_LIMIT(String ivalue) {
		this.data.put("LEVEL_LIMIT", ivalue);
	}

	public void setDISP_ORDER(String ivalue) {
		this.data.put("DISP_ORDER", ivalue);
	}

	public void setLAST_VER(String ivalue) {
		this.data.put("LAST_VER", ivalue);
	}
	
	/**
	 * Turns null into "" but does not trim, unlike ReportFormBean, so " 2" stays " 2". A
	 * non-String value throws ClassCastException.
	 */
	private String getValue(String key) {
		Object object = this.data.getSubObject(key);
        return (String) (object == null ? "" : object);
    }
}
