/*
 * Wraps one XMLData row of report settings and exposes fixed keys through getters and setters.
 * Getters read through getValue, which turns a missing value into "" and trims it. Setters write
 * straight into the wrapped XMLData, so anyone holding the same object sees the change. With the
 * no-arg constructor, data is null until setData is called.
 */
package com.milatec.plan.controlproperty.bean;

import com.milatec.pf.util.XMLData;

/**
 * 报表设置数据的包装类
 *
 */
public class ReportFormBean{
	private XMLData data;
    public ReportFormBean() {
        super();
    }
    
    public ReportFormBean(XMLData data) {
    	this.data = data;
    }
    
    public String getArg_list() {
        return getValue("arg_list");
    }

    public void setArg_list(String arg_list) {
        this.data.put("arg_list", arg_list);
    }

    public String getBilltype_id() {
        return getValue("billtype_id");
    }

    public void setBilltype_id(String billtype_id) {
        this.data.put("billtype_id", billtype_id);
    }

    /**
     * getDiplay_order and setDiplay_order read and write the key "display_order", spelled as
     * written there.
     */
    public String getDiplay_order() {
        return getValue("display_order");
    }

    public void setDiplay_order(String display_order) {
        this.data.put("display_order", display_order);
    }


    public String getId() {
        return getValue("id");
    }

    public void setId(String id) {
        this.data.put("id", id);
    }


    public String getReport_file() {
        return getValue("report_file");
    }

    public void setReport_file(String report_file) {
        this.data.put("report_file",  report_file);
    }


    public String getPara_list() {
        return getValue("para_list");
    }

    public void setPara_list(String para_list) {
        this.data.put("para_list",  para_list);
    }


    public String getReport_title(){
        return getValue("report_title");
    }

    public void setReport_title(String report_title){
        this.data.put("report_title",  report_title);
    }

	public XMLData getData() {
		return data;
	}

	public void setData(XMLData data) {
		this.data = data;
	}

    /**
     * Casts to String, so a non-String value throws ClassCastException. A null result becomes "",
     * and a value like " a.rpt " comes back as "a.rpt".
     */
    private String getValue(String key) {
        Object object = this.data.getSubObject(key);
        String m = (String) (object == null ? "" : object);
        return m.trim();
    }
    
}
