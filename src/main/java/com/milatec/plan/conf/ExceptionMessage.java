package com.milatec.plan.conf;

/**
 * One configured error: its code and the message shown for it.
 */
public class ExceptionMessage {

	private String code;

	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
