// Stand-in for the platform's RightGroupTypeDTO: an element (code and name) of a booking rule.
package com.milatec.pf.rule.dto;

import java.io.Serializable;

public class RightGroupTypeDTO implements Serializable {

	private String ELE_CODE;
	private String ELE_NAME;

	public RightGroupTypeDTO(String eleCode, String eleName) {
		ELE_CODE = eleCode;
		ELE_NAME = eleName;
	}

	public String getELE_CODE() {
		return ELE_CODE;
	}

	public String getELE_NAME() {
		return ELE_NAME;
	}
}
