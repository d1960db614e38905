// Stand-in for the platform's BusVouType: the booking rule of a bill type; getRuleConfigure lists the elements
// (RightGroupTypeDTO) a voucher must carry to be matched with a control record.
package com.milatec.pf.gl.configure;

import java.io.Serializable;
import java.util.List;

public class BusVouType implements Serializable {

	private List ruleConfigure;

	public BusVouType(List ruleConfigure) {
		this.ruleConfigure = ruleConfigure;
	}

	public List getRuleConfigure() {
		return ruleConfigure;
	}
}
