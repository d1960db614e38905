/*
 * Serializable bean pairing an outside code and name with an inner code, name and id. Every field
 * starts null and is set on its own, so a record may hold only part of a pair; no mapping logic
 * lives here.
 */
package com.milatec.plan.domain;

import java.io.Serializable;

public class CodingDataDTO implements Serializable
{
	private static final long serialVersionUID = 1436053487345065075L;

	private String out_code;
	private String out_name;
	private String inner_code;
	private String inner_name;
	private String inner_id;

	public void setOut_name(String out_name)
	{
		this.out_name = out_name;
	}

	public String getOut_name()
	{
		return out_name;
	}

	public void setInner_code(String inner_code)
	{
		this.inner_code = inner_code;
	}

	public String getInner_code()
	{
		return inner_code;
	}

	public void setInner_name(String inner_name)
	{
		this.inner_name = inner_name;
	}

	public String getInner_name()
	{
		return inner_name;
	}

	public void setOut_code(String out_code)
	{
		this.out_code = out_code;
	}

	public String getOut_code()
	{
		return out_code;
	}

	public String getInner_id()
	{
		return inner_id;
	}

	public void setInner_id(String inner_id)
	{
		this.inner_id = inner_id;
	}

}
