/*
 * Carries the settings of one export interface: main and detail table names, the classes for bill
 * rows, detail rows and call back, a code comparison scheme id, a file rule, start lines, and two
 * lists of FieldInfo for bill and voucher fields. It has no logic. GeneralExportSetManager fills
 * every field from one pl_export_set row plus its field rows.
 */
package com.milatec.plan.interfaces.interfaceset.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Configuration of one export interface: tables, field lists (of FieldInfo), classes and rules.
 */
public class ExportSet implements Serializable {

	private static final long serialVersionUID = 1L;
	private String primaryTableName;
	private String detailTableName;
	/**
	 * FieldInfo entries for node type "bill", in disp_order; the manager sets an empty list rather
	 * than null when none exist.
	 */
	private List billFieldList;
	/**
	 * Same as the bill list, for node type "voucher".
	 */
	private List voucherFieldList;
	private String billClassName;
	private String detailClassName;
	private String callBackClass;
	/**
	 * Id of a code comparison scheme, stored as read; nothing is looked up here.
	 */
	private String codeComparisonId;
	/**
	 * Kept as raw text; this class does not interpret it.
	 */
	private String fileRule;
	/**
	 * Start lines are kept as strings; parsing them is left to the reader.
	 */
	private String billBeginLine;
	private String voucherBeginLine;

	public String getPrimaryTableName() {
		return primaryTableName;
	}

	public void setPrimaryTableName(String primaryTableName) {
		this.primaryTableName = primaryTableName;
	}

	public String getDetailTableName() {
		return detailTableName;
	}

	public void setDetailTableName(String detailTableName) {
		this.detailTableName = detailTableName;
	}

	public List getBillFieldList() {
		return billFieldList;
	}

	public void setBillFieldList(List billFieldList) {
		this.billFieldList = billFieldList;
	}

	public List getVoucherFieldList() {
		return voucherFieldList;
	}

	public void setVoucherFieldList(List voucherFieldList) {
		this.voucherFieldList = voucherFieldList;
	}

	public String getBillClassName() {
		return billClassName;
	}

	public void setBillClassName(String billClassName) {
		this.billClassName = billClassName;
	}

	public String getDetailClassName() {
		return detailClassName;
	}

	public void setDetailClassName(String detailClassName) {
		this.detailClassName = detailClassName;
	}

	public String getCallBackClass() {
		return callBackClass;
	}

	public void setCallBackClass(String callBackClass) {
		this.callBackClass = callBackClass;
	}

	public String getCodeComparisonId() {
		return codeComparisonId;
	}

	public void setCodeComparisonId(String codeComparisonId) {
		this.codeComparisonId = codeComparisonId;
	}

	public String getFileRule() {
		return fileRule;
	}

	public void setFileRule(String fileRule) {
		this.fileRule = fileRule;
	}

	public String getBillBeginLine() {
		return billBeginLine;
	}

	public void setBillBeginLine(String billBeginLine) {
		this.billBeginLine = billBeginLine;
	}

	public String getVoucherBeginLine() {
		return voucherBeginLine;
	}

	public void setVoucherBeginLine(String voucherBeginLine) {
		this.voucherBeginLine = voucherBeginLine;
	}
}
