// Stand-in for the platform's bill combination rule: the elements (and levels) bill details are grouped by.
package com.milatec.pf.gl.dto;

import java.io.Serializable;
import java.util.List;

public class FBillCombinationDTO implements Serializable {

	private List ruleMap;

	public FBillCombinationDTO(List ruleMap) {
		this.ruleMap = ruleMap;
	}

	/** Rows of ele_code, level_num. */
	public List getRuleMap() {
		return ruleMap;
	}
}
