/*
 * Serializable bean extending FVoucherDTO with seven String fields and one BigDecimal field, sfgz.
 * Each value is stored and returned as given, with no checks or defaults.
 */
package com.milatec.plan.domain;

import com.milatec.pf.rule.FVoucherDTO;

import java.io.Serializable;
import java.math.BigDecimal;

public class OriginSalaryDTO extends FVoucherDTO implements Serializable
{
	private static final long serialVersionUID = 8867231029697544783L;

	private String rq;
	private String zcmj;
	private String zjxz;
	private String gk;
	private String rskm;
	private String rsdw;
	private String yh;
	/**
	 * Unlike the other fields, held as BigDecimal, and null until set.
	 */
	private java.math.BigDecimal sfgz;

	public void setRq(String rq)
	{
		this.rq = rq;
	}

	public String getRq()
	{
		return rq;
	}

	public void setZcmj(String zcmj)
	{
		this.zcmj = zcmj;
	}

	public String getZcmj()
	{
		return zcmj;
	}

	public void setZjxz(String zjxz)
	{
		this.zjxz = zjxz;
	}

	public String getZjxz()
	{
		return zjxz;
	}

	public void setGk(String gk)
	{
		this.gk = gk;
	}

	public String getGk()
	{
		return gk;
	}

	public void setRskm(String rskm)
	{
		this.rskm = rskm;
	}

	public String getRskm()
	{
		return rskm;
	}

	public void setRsdw(String rsdw)
	{
		this.rsdw = rsdw;
	}

	public String getRsdw()
	{
		return rsdw;
	}

	public void setYh(String yh)
	{
		this.yh = yh;
	}

	public String getYh()
	{
		return yh;
	}

	public void setSfgz(BigDecimal sfgz)
	{
		this.sfgz = sfgz;
	}

	public BigDecimal getSfgz()
	{
		return sfgz;
	}

}
