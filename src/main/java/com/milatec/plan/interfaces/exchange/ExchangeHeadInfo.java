/*
 * Holds the header values of an exchange message and its receiver blocks. The send time and the
 * year are also exposed as strings for output. The send time is taken when the object is built, so
 * a header reused for a later send keeps the earlier time.
 */
package com.milatec.plan.interfaces.exchange;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Header of an exchange message; filled by property name from HeadInfo.
 */
public class ExchangeHeadInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;

	private String compressCode;

	private String encrptCode;

	private String name;

	private String description;

	private String exchangeId;

	private String responseFlag;

	// the header is sent when it is built
	private Date sendTime = new Date();

	/**
	 * Kept as an int, so getStrYear returns "0" until setYear is called.
	 */
	private int year;

	private String sendApp;

	private String sender;

	private String dataType;

	private String admDivCode;

	/**
	 * Receiver blocks, kept in the order add was called.
	 */
	private List receives = new ArrayList();

	public void add(ExchangeReceivesInfo info) {
		receives.add(info);
	}

	/**
	 * Builds a new formatter on every call, so no formatter is shared between threads. The output
	 * is a 24-hour, zero-padded time with seconds, in the JVM's default time zone.
	 */
	public String getStrSendTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sendTime);
	}

	public String getStrYear() {
		return String.valueOf(year);
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCompressCode() {
		return compressCode;
	}

	public String getEncrptCode() {
		return encrptCode;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getExchangeId() {
		return exchangeId;
	}

	public String getResponseFlag() {
		return responseFlag;
	}

	public String getSendApp() {
		return sendApp;
	}

	public void setSendApp(String sendApp) {
		this.sendApp = sendApp;
	}

	public String getSender() {
		return sender;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getAdmDivCode() {
		return admDivCode;
	}

	public void setAdmDivCode(String admDivCode) {
		this.admDivCode = admDivCode;
	}
}
