// Stand-in for the platform's FCoaDTO: a chart of accounts (code combination layout) and its elements.
package com.milatec.pf.dictionary.coa;

import java.io.Serializable;
import java.util.List;

public class FCoaDTO implements Serializable {

	private List coaDetail;

	public List getCoaDetail() {
		return coaDetail;
	}

	public void setCoaDetail(List coaDetail) {
		this.coaDetail = coaDetail;
	}
}
