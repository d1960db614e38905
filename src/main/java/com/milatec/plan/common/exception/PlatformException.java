/*
 * General unchecked exception of the module; XMLHandler wraps parse failures in it and passes its
 * own instances through unchanged.
 */
package com.milatec.plan.common.exception;

public class PlatformException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PlatformException() {
		super();
	}

	public PlatformException(String message) {
		super(message);
	}

	public PlatformException(Throwable t) {
		super(t);
	}

	public PlatformException(String message, Throwable t) {
		super(message, t);
	}
}
