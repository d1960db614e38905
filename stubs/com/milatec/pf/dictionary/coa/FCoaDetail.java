// Stand-in for the platform's FCoaDetail: one element of a chart of accounts and the level it is kept at.
package com.milatec.pf.dictionary.coa;

import java.io.Serializable;

public class FCoaDetail implements Serializable {

	private String eleCode;
	private String eleName;
	private int levelNum;

	public FCoaDetail(String eleCode, String eleName, int levelNum) {
		this.eleCode = eleCode;
		this.eleName = eleName;
		this.levelNum = levelNum;
	}

	public String getEleCode() {
		return eleCode;
	}

	public String getEleName() {
		return eleName;
	}

	public int getLevelNum() {
		return levelNum;
	}
}
