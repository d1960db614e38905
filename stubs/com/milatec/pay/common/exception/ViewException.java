// Stand-in for the pay module's exception raised while preparing data for a screen (unchecked).
package com.milatec.pay.common.exception;

public class ViewException extends BaseException {

	public ViewException(String message) {
		super(message);
	}
}
