// Stand-in for the platform's FElementDTO: one element value (a row of an ELE_* table) as a map.
package com.milatec.pf.dictionary.dto;

import com.milatec.pf.util.XMLData;

public class FElementDTO extends XMLData {

	public String getChr_code() {
		return (String) get("chr_code");
	}

	public String getChr_id() {
		return (String) get("chr_id");
	}

	public String getChr_name() {
		return (String) get("chr_name");
	}
}
