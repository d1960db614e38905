// Stand-in for the platform's client context: attributes kept for the running client.
package com.milatec.pf.util;

import java.util.HashMap;
import java.util.Map;

public class ClientContext {

	private final Map attributes = new HashMap();

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
