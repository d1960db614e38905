/*
 * Unchecked BaseException that can be built from a message, a cause, or both.
 */
package com.milatec.plan.common.exception;

public class WorkFlowException extends BaseException {

	private static final long serialVersionUID = 1L;

	public WorkFlowException(String message) {
		super(message);
	}

	public WorkFlowException(Throwable t) {
		super(t);
	}

	public WorkFlowException(String message, Throwable t) {
		super(message, t);
	}
}
