// Stand-in for the platform's FBillTypeDTO: a bill type (row of SYS_BILLTYPE) and the chart of accounts of its bills.
package com.milatec.pf.gl.dto;

import java.io.Serializable;

public class FBillTypeDTO implements Serializable {

	private String billtype_id;
	private String billtype_code;
	private String coa_id;

	public FBillTypeDTO(String billtype_id, String billtype_code, String coa_id) {
		this.billtype_id = billtype_id;
		this.billtype_code = billtype_code;
		this.coa_id = coa_id;
	}

	public String getBilltype_id() {
		return billtype_id;
	}

	public String getBilltype_code() {
		return billtype_code;
	}

	public String getCoa_id() {
		return coa_id;
	}
}
