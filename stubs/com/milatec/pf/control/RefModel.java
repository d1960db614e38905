// Stand-in for the platform's reference model: value/name pairs written "v1#name1+v2#name2".
package com.milatec.pf.control;

import java.util.ArrayList;
import java.util.List;

public class RefModel {

	final List values = new ArrayList();

	final List names = new ArrayList();

	public RefModel() {
	}

	public RefModel(String model) {
		if (model == null)
			return;
		String[] items = model.split("\\+");
		for (int i = 0; i < items.length; i++) {
			int p = items[i].indexOf('#');
			values.add(p < 0 ? items[i] : items[i].substring(0, p));
			names.add(p < 0 ? items[i] : items[i].substring(p + 1));
		}
	}

	public String getNameByValue(Object value) {
		int i = value == null ? -1 : values.indexOf(value.toString());
		return i < 0 ? "" : (String) names.get(i);
	}
}
