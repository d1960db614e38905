/*
 * Unchecked BaseException wrapping a cause; DisplayPanel throws it when the query panel fails.
 */
package com.milatec.plan.common.exception;

public class ViewException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ViewException(Throwable t) {
		super(t);
	}

	public ViewException(String message, Throwable t) {
		super(message, t);
	}
}
