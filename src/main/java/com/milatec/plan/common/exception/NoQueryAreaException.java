/*
 * Unchecked BaseException that is always built with both a message and a cause.
 */
package com.milatec.plan.common.exception;

public class NoQueryAreaException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NoQueryAreaException(String message, Throwable t) {
		super(message, t);
	}
}
