// Stand-in for the platform's number reference model: holds the format of a number field.
package com.milatec.pf.control;

import java.text.Format;

public class NumberRefModel extends RefModel {

	private Format format;

	public NumberRefModel(Format format) {
		this.format = format;
	}

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
	}

	public String getNameByValue(Object value) {
		return value == null ? "" : value instanceof Number ? format.format(value) : value.toString();
	}
}
