// Stand-in for the platform's value change listener of a data field.
package com.milatec.pf.control;

import java.util.EventListener;

public interface ValueChangeListener extends EventListener {

	void valueChanged(ValueChangeEvent e);
}
