// Stand-in for the platform's format factory.
package com.milatec.pf.control;

import java.text.Format;
import java.text.NumberFormat;

public class FormatManager {

	public static Format getIntegerNumberFormat() {
		return NumberFormat.getIntegerInstance();
	}
}
