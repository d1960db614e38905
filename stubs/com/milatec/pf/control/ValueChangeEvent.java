// Stand-in for the platform's value change event of a data field.
package com.milatec.pf.control;

import java.util.EventObject;

public class ValueChangeEvent extends EventObject {

	private Object oldValue;

	private Object newValue;

	public ValueChangeEvent(Object source, Object oldValue, Object newValue) {
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}
}
