package com.milatec.plan.webservice.agent;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * One DATA block of a send message, holding its objects in insertion order.
 */
public class ExchangeDataInfo {

	private String datatype;

	private String description;

	private Collection object = new Vector();

	public Iterator iteratorExchangeObjectInfo() {
		return object.iterator();
	}

	public String getDatatype() {
		return datatype;
	}

	public String getDescription() {
		return description;
	}
}
