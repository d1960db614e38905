/*
 * Unchecked BaseException wrapping a cause; getResourceBalance throws it when loading or querying
 * records fails.
 */
package com.milatec.plan.common.exception;

public class VoucherServiceException extends BaseException {

	private static final long serialVersionUID = 1L;

	public VoucherServiceException(Throwable t) {
		super(t);
	}

	public VoucherServiceException(String message, Throwable t) {
		super(message, t);
	}
}
