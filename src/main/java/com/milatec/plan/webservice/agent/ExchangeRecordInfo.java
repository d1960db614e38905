/*
 * Holds one exchange record as two Vector-backed collections, attributes and nested objects,
 * filled through addAttribute and addObject. ExchangeUtil.turn2XML walks the attribute iterator
 * first and the object iterator second to write a RECORD element. The setters replace a whole
 * collection, and later iterators walk the new one.
 */
package com.milatec.plan.webservice.agent;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class ExchangeRecordInfo {

	/**
	 * Elements must be ExchangeAttributeInfo, since turn2XML casts each one to that type.
	 */
	private Collection attribute;

	/**
	 * Elements must be ExchangeObjectInfo, since turn2XML casts each one to that type.
	 */
	private Collection object;

	public ExchangeRecordInfo() {
		attribute = new Vector();

		object = new Vector();

	}

	public Iterator iteratorExchangeAttributeInfo() {
		return attribute.iterator();
	}

	public Iterator iteratorExchangeObjectInfo() {
		return object.iterator();
	}

	public void addAttribute(ExchangeAttributeInfo attribute) {
		this.attribute.add(attribute);
	}

	public void addObject(ExchangeObjectInfo object) {
		this.object.add(object);
	}

	public static void main(String[] args) {
		ExchangeRecordInfo exchangeRecordInfo = new ExchangeRecordInfo();
	}

	/**
	 * @return Returns the attribute.
	 */
	public Collection getAttribute() {
		return attribute;
	}

	/**
	 * @param attribute
	 *            The attribute to set.
	 */
	public void setAttribute(Collection attribute) {
		this.attribute = attribute;
	}

	/**
	 * @return Returns the object.
	 */
	public Collection getObject() {
		return object;
	}

	/**
	 * @param object
	 *            The object to set.
	 */
	public void setObject(Collection object) {
		this.object = object;
	}

}
