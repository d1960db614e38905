/*
 * Extends FCtrlRecordDTO with a detail list and a local_money string. It can be built from an
 * existing FCtrlRecordDTO by copying its properties by reflection with Commons BeanUtils
 * PropertyUtils, and the static copy converts a whole list this way.
 */
package com.milatec.plan.domain;

import com.milatec.pf.gl.dto.FCtrlRecordDTO;
import com.milatec.plan.common.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class FCtrlRecordPayDTO extends FCtrlRecordDTO
{
	private static final long serialVersionUID = -6809722795522472978L;
	
	private List details;
	/**
	 * Kept as text and set to "0" by default, so it reads as zero until a value is set.
	 */
	private String local_money = "0";
	
	public FCtrlRecordPayDTO()
	{
		super();
	}
	public FCtrlRecordPayDTO(FCtrlRecordDTO dto)
	{
		super();
		try
		{
			// Any failure in the reflective copy is rethrown wrapped in BaseException instead of
			// being declared.
			PropertyUtils.copyProperties(this, dto);
		}
		catch (Exception e)
		{
			throw new BaseException(e);
		}
	}

	/**
	 * Null or empty input gives a new empty list. Every element must be an FCtrlRecordDTO, or the
	 * cast throws ClassCastException.
	 */
	public static List copy(List list)
	{
		List returnList = new ArrayList();
		if (list == null || list.size() <= 0)
			return returnList;

		int n = list.size();
		for (int i = 0; i < n; i++)
		{
			FCtrlRecordDTO dto = (FCtrlRecordDTO) list.get(i);
			returnList.add(new FCtrlRecordPayDTO(dto));
		}

		return returnList;
	}
	
	public List getDetails()
	{
		// Created on first use, so getDetails never returns null and callers may add to the result
		// directly.
		if (this.details == null)
			this.details = new ArrayList();
		return details;
	}
	public void setDetails(List details)
	{
		this.details = details;
	}
	public String getLocal_money()
	{
		return this.local_money;
	}
	public void setLocal_money(String local_money)
	{
		this.local_money = local_money;
	}
	

	
}
