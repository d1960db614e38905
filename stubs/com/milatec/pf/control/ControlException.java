// Stand-in for the platform's control exception, thrown when a control can't be built or filled.
package com.milatec.pf.control;

public class ControlException extends Exception {

	public ControlException(String message) {
		super(message);
	}

	public ControlException(Throwable cause) {
		super(cause);
	}
}
