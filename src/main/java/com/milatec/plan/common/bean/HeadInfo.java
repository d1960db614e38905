/*
 * Serializable header values for an exchange message: data type, sending application, division
 * code, version, year and a list of receivers.
 */
package com.milatec.plan.common.bean;

import com.milatec.plan.interfaces.exchange.ExchangeReceivesInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Header values of an exchange message; copied by property name into ExchangeHeadInfo.
 */
public class HeadInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String dataType;
	private String sendApp;
	private String admDivCode;
	private String version;
	/**
	 * Stays 0 until setYear is called.
	 */
	private int year;
	/**
	 * Starts empty so add works at once; each add appends one ExchangeReceivesInfo, keeping order
	 * and duplicates.
	 */
	private List receives = new ArrayList();

	public void add(ExchangeReceivesInfo info) {
		receives.add(info);
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getSendApp() {
		return sendApp;
	}

	public void setSendApp(String sendApp) {
		this.sendApp = sendApp;
	}

	public String getAdmDivCode() {
		return admDivCode;
	}

	public void setAdmDivCode(String admDivCode) {
		this.admDivCode = admDivCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
