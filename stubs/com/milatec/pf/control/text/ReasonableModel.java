// Stand-in for the platform's input model of a text field: decides whether a text may be entered.
package com.milatec.pf.control.text;

public class ReasonableModel {

	/** Any text is reasonable here; subclasses narrow it. */
	public boolean isReasonable(String text) {
		return true;
	}
}
