// Stand-in for the platform's BusVouAccount: a control account (row of GL_SUM_TYPE) and its chart of accounts.
package com.milatec.pf.gl.configure;

import java.io.Serializable;

import com.milatec.pf.dictionary.coa.FCoaDTO;

public class BusVouAccount implements Serializable {

	private String accountId;
	private String accountCode;
	private String accountName;
	private long coaId;
	private FCoaDTO coaDto;

	public BusVouAccount(String accountId, String accountCode, String accountName, long coaId, FCoaDTO coaDto) {
		this.accountId = accountId;
		this.accountCode = accountCode;
		this.accountName = accountName;
		this.coaId = coaId;
		this.coaDto = coaDto;
	}

	public String getAccountId() {
		return accountId;
	}

	public String getAccountCode() {
		return accountCode;
	}

	public String getAccountName() {
		return accountName;
	}

	public long getCoaId() {
		return coaId;
	}

	public FCoaDTO getCoaDto() {
		return coaDto;
	}
}
