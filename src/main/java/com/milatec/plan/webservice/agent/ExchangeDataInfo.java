/*
 * Holds one data block's type and description plus its exchange objects. add appends to a Vector,
 * and the iterator returns the objects in the order added, duplicates included.
 */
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

	public void add(ExchangeObjectInfo object) {
		this.object.add(object);
	}

	public Iterator iteratorExchangeObjectInfo() {
		// The iterator is live over the internal list and fail-fast, so adding while iterating
		// throws ConcurrentModificationException.
		return object.iterator();
	}

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
