/*
 * A plain serializable pair of a file name and its text content, handed around as one value.
 */
package com.milatec.plan.common.bean;

import java.io.Serializable;

/**
 * One generated exchange file: its name and text.
 */
public class FileBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String filename;
	private String filecontent;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getFilecontent() {
		return filecontent;
	}

	public void setFilecontent(String filecontent) {
		this.filecontent = filecontent;
	}
}
