// Stand-in for the platform's text change listener.
package com.milatec.pf.control.text;

public interface TextFieldChangeListener {

	void textFieldChanged(TextFieldChangeEvent e);
}
