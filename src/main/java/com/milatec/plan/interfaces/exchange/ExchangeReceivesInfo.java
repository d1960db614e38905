package com.milatec.plan.interfaces.exchange;

import java.io.Serializable;

/**
 * The receivers block of an exchange message header.
 */
public class ExchangeReceivesInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String receiver;

	private String receivers;

	public String getReceiver() {
		return receiver;
	}

	public String getReceivers() {
		return receivers;
	}
}
