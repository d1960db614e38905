// Stand-in for the platform's BusVouAcctmdl: how a bill type's vouchers book on one account (adding to its
// balance, or drawing on it).
package com.milatec.pf.gl.configure;

import java.io.Serializable;

public class BusVouAcctmdl implements Serializable {

	private BusVouAccount busVouAccount;
	private boolean plusAccountBalance;

	public BusVouAcctmdl(BusVouAccount busVouAccount, boolean plusAccountBalance) {
		this.busVouAccount = busVouAccount;
		this.plusAccountBalance = plusAccountBalance;
	}

	public BusVouAccount getBusVouAccount() {
		return busVouAccount;
	}

	public boolean isPlusAccountBalance() {
		return plusAccountBalance;
	}
}
