// Stand-in for the platform's text change event: the text before and after an edit.
package com.milatec.pf.control.text;

public class TextFieldChangeEvent {

	private String oldValue;

	private String newValue;

	public TextFieldChangeEvent(String oldValue, String newValue) {
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}
}
