/*
 * Unchecked BaseException that carries a message and no cause.
 */
package com.milatec.plan.common.exception;

public class DataRightException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DataRightException(String message) {
		super(message);
	}
}
