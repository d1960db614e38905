// Stand-in for the pay module's base exception (unchecked).
package com.milatec.pay.common.exception;

public class BaseException extends RuntimeException {

	public BaseException(String message) {
		super(message);
	}
}
