package com.milatec.plan.common.ibs;

import com.milatec.plan.common.bean.CurrentUser;

import java.io.InputStream;
import java.util.List;

/**
 * Reads exchange XML back into bills.
 */
public interface IExchangeXmlDto {

	public List listXmlToDtoByStream(InputStream inputstream, CurrentUser user);
}
