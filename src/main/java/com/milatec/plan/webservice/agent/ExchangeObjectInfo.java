package com.milatec.plan.webservice.agent;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * One OBJECT (a table) in the exchange XML, holding its records in insertion order.
 */
public class ExchangeObjectInfo {

	private String name;

	private String description;

	private Collection record = new Vector();

	public void add(ExchangeRecordInfo record) {
		this.record.add(record);
	}

	public Iterator iteratorExchangeRecordInfo() {
		return record.iterator();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
