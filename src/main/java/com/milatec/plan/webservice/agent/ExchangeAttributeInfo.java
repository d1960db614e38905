/*
 * Mutable holder for one attribute's name, type, description and value. type and description have
 * only getters, so nothing in this class ever sets them.
 */
package com.milatec.plan.webservice.agent;

/**
 * One attribute of a RECORD in the exchange XML.
 */
public class ExchangeAttributeInfo {

	private String name;

	private String type;

	private String description;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
