/*
 * Describes how one field is exported: the property it is read from, the name written out, a data
 * type, a format and a default value, all as strings. GeneralExportSetManager builds one per
 * pl_export_field row.
 */
package com.milatec.plan.interfaces.interfaceset.bean;

import java.io.Serializable;

/**
 * One exported field: DTO property, exported name, type, format and default value.
 */
public class FieldInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fieldName;
	/**
	 * Comes from export_field_name; may differ from fieldName.
	 */
	private String exportFieldName;
	private String dataType;
	private String dataFormat;
	private String defaultValue;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getExportFieldName() {
		return exportFieldName;
	}

	public void setExportFieldName(String exportFieldName) {
		this.exportFieldName = exportFieldName;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getDataFormat() {
		return dataFormat;
	}

	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
