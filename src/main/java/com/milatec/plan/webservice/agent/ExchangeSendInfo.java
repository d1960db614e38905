package com.milatec.plan.webservice.agent;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Top level of the exchange XML: sender, recipients and the DATA entries in the order they were
 * added.
 */
public class ExchangeSendInfo {

	private String sender;

	private String recipients;

	private Collection data;

	/**
	 * Stays 0 until set. ExchangeUtil.turn2XML writes neither setYear nor sendername.
	 */
	private int setYear;

	private String sendername;

	public ExchangeSendInfo() {
		data = new Vector();
	}

	public void add(ExchangeDataInfo cwdata) {
		this.data.add(cwdata);
	}

	/**
	 * @return Returns the sender.
	 */
	public String getSender() {
		return sender;
	}

	/**
	 * @param sender
	 *            The sender to set.
	 */
	public void setSender(String sender) {
		this.sender = sender;
	}

	/**
	 * @return Returns the recipients.
	 */
	public String getRecipients() {
		return recipients;
	}

	/**
	 * @param recipients
	 *            The recipients to set.
	 */
	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	/**
	 * @return Returns the data.
	 */
	public Collection getData() {
		return data;
	}

	/**
	 * @param data
	 *            The data to set.
	 */
	public void setData(Collection data) {
		this.data = data;
	}

	public Iterator iteratorExchangeDataInfo() {
		return data.iterator();
	}

	public static void main(String[] args) {
		ExchangeSendInfo exchangeCWParams = new ExchangeSendInfo();
	}

	/**
	 * @return Returns the setYear.
	 */
	public int getSetYear() {
		return setYear;
	}

	/**
	 * @param setYear
	 *            The setYear to set.
	 */
	public void setSetYear(int setYear) {
		this.setYear = setYear;
	}

	/**
	 * @return Returns the sendername.
	 */
	public String getSendername() {
		return sendername;
	}

	/**
	 * @param sendername
	 *            The sendername to set.
	 */
	public void setSendername(String sendername) {
		// Removes the words in this order, e.g. "路由用户A" becomes "A"; "用户" is removed anywhere else
		// in the name too. A null name throws NullPointerException.
		this.sendername = sendername.replaceAll("路由用户", "").replaceAll("路由", "")
				.replaceAll("用户", "");
	}
}
