/*
 * Serializable bean holding a summary type's id, code and display name, a detail SQL string and
 * two panel ids. Every field starts as an empty string rather than null, so each getter returns ""
 * until a value is set.
 */
package com.milatec.plan.domain;

import java.io.Serializable;

/**
 * 计划平衡数据、余额除以流转　DTO
 */
public class PLBalanceDTO implements Serializable
{
	private static final long serialVersionUID = 6378517237878610707L;
	private String sum_type_id = "";
	private String sum_type_code = "";
	private String sum_type_disname = "";
	/**
	 * Holds SQL as plain text; nothing in this class checks or runs it.
	 */
	private String sum_detail_sql = "";
	private String balance_panel_id = "";
	private String detail_panel_id = "";


	
	public String getBalance_panel_id()
	{
		return balance_panel_id;
	}

	public void setBalance_panel_id(String balance_panel_id)
	{
		this.balance_panel_id = balance_panel_id;
	}

	public String getDetail_panel_id()
	{
		return detail_panel_id;
	}

	public void setDetail_panel_id(String detail_panel_id)
	{
		this.detail_panel_id = detail_panel_id;
	}

	public String getSum_detail_sql()
	{
		return sum_detail_sql;
	}

	public void setSum_detail_sql(String sum_detail_sql)
	{
		this.sum_detail_sql = sum_detail_sql;
	}

	public String getSum_type_code()
	{
		return sum_type_code;
	}

	public void setSum_type_code(String sum_type_code)
	{
		this.sum_type_code = sum_type_code;
	}

	public String getSum_type_disname()
	{
		return sum_type_disname;
	}

	public void setSum_type_disname(String sum_type_disname)
	{
		this.sum_type_disname = sum_type_disname;
	}

	public String getSum_type_id()
	{
		return sum_type_id;
	}

	public void setSum_type_id(String sum_type_id)
	{
		this.sum_type_id = sum_type_id;
	}

}
