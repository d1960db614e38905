/*
 * Unchecked BaseException that carries a message and no cause.
 */
package com.milatec.plan.common.exception;

public class CoaException extends BaseException {

	private static final long serialVersionUID = 1L;

	public CoaException(String message) {
		super(message);
	}
}
