/*
 * Holds the settings for turning detail rows into bills. These are the where strings and the table
 * or view names for the bill query and the detail query, the bill ID column, template objects for
 * bill and detail rows, and lists of summed and updated fields. It only stores values: callers
 * fill it through setters and read them back through getters. The two list fields start as empty
 * lists, so the add methods work without any setup, while uniteBillRule stays null until it is
 * set.
 */
package com.milatec.plan.common.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生单参数
 */
public class CreateBillParameter implements Serializable {
	private String billCOA;  //单据查询wherestring
	private String detailCOA; //明细查询wherestring
	private String billTableName; //单据查询表名或者是单据查询视图
    private String detailTableName; //明细查询表名或者是明细查询视图
    private String billViewName; //单据查询视图名
    private String detailViewName; //明细查询视图名
	private String billIDName; //单据ID
	private Object billPojoObject; //单据表的POJO对象
	private Object detailPojoObject; //明细单据表的POJO对象
    private Object detailDtoObject;
    private Object billDtoObject;
    private int uniteBillFlag = -1; //是否采用统一单据的标志，默认-1
    private List uniteBillRule = null; //统一单据规则配置
    /**
	 * 汇总字段，每项格式如下：
	 * 明细字段名,单据字段名
	 */
	private List sumFileName = new ArrayList();
	
	/**
	 * 需要更新的字段
	 */
	private List updateFields = new ArrayList();
	
	/**
	 * 特殊字段名称，不需要时为null
	 */
	private String [] specialFields; 
	
	public String getBillCOA() {
		return billCOA;
	}
	
	public int getUniteBillFlag()
	{
		return uniteBillFlag;
	}
	
	public void setUniteBillFlag(int uBillFlag)
	{
		this.uniteBillFlag = uBillFlag;
	}
	
	public List getUniteBillRule()
	{
		return uniteBillRule;
	}
	
	public void SetUniteBillRule(List uBillRule)
	{
		this.uniteBillRule = uBillRule;
	}

	public void setBillCOA(String billCOA) {
		this.billCOA = billCOA;
	}
	
	public String getBillTableName() {
		return billTableName;
	}

	public void setBillTableName(String billTableName) {
		this.billTableName = billTableName;
	}

	public String getDetailCOA() {
		return detailCOA;
	}

	public void setDetailCOA(String detailCOA) {
		this.detailCOA = detailCOA;
	}

	/**
	 * getDetailTablename and getDetailTableName read the same detailTableName field, and both
	 * setter spellings write it, so a value set through one pair is seen through the other.
	 */
	public String getDetailTablename() {
		return detailTableName;
	}

	public void setDetailTablename(String detailTablename) {
		this.detailTableName = detailTablename;
	}

	public Object getBillPojoObject() {
		return billPojoObject;
	}

	public void setBillPojoObject(Object pojoObject) {
		this.billPojoObject = pojoObject;
	}
	
	public String getBillIDName() {
		return billIDName;
	}

	public void setBillIDName(String billIDName) {
		this.billIDName = billIDName;
	}

	public String getDetailViewName() {
		return detailViewName;
	}

	public void setDetailViewName(String detailViewName) {
		this.detailViewName = detailViewName;
	}

	public String getBillViewName() {
		return billViewName;
	}

	public void setBillViewName(String billViewName) {
		this.billViewName = billViewName;
	}

	public Object getDetailPojoObject() {
		return detailPojoObject;
	}

	public void setDetailPojoObject(Object detailPojoObject) {
		this.detailPojoObject = detailPojoObject;
	}

	public String getDetailTableName() {
		return detailTableName;
	}

	public void setDetailTableName(String detailTableName) {
		this.detailTableName = detailTableName;
	}

	/**
	 * Each entry is a two-element Object array holding the detail field name and then the bill
	 * field name, as built by addSumFileName. There is no setter, so the list grows only through
	 * that method or through the returned reference.
	 */
	public List getSumFileName() {
		return sumFileName;
	}

	/**
	 * Appends one pair in detail-then-bill order. Duplicates are not filtered, so adding the same
	 * pair twice leaves two equal entries.
	 */
	public void addSumFileName(String deltailFieldName,String billFieldName) {
		this.sumFileName.add(new Object[]{deltailFieldName,billFieldName});
	}

	public String[] getSpecialFields() {
		return specialFields;
	}

	public void setSpecialFields(String[] specialFields) {
		this.specialFields = specialFields;
	}

	public Object getBillDtoObject() {
		return billDtoObject;
	}

	public void setBillDtoObject(Object billDtoObject) {
		this.billDtoObject = billDtoObject;
	}

	public Object getDetailDtoObject() {
		return detailDtoObject;
	}

	public void setDetailDtoObject(Object detailDtoObject) {
		this.detailDtoObject = detailDtoObject;
	}

	public List getUpdateFields() {
		return updateFields;
	}

	/**
	 * Replaces the list outright. addUpdateFields appends to whatever list is current, so after
	 * setUpdateFields(null) it throws NullPointerException.
	 */
	public void setUpdateFields(List updateFields) {
		this.updateFields = updateFields;
	}
	
	/**
	 * Adds to the current list, either the initial empty one or the one passed to setUpdateFields.
	 */
	public void addUpdateFields(String string){
		this.updateFields.add(string);
	}
}
