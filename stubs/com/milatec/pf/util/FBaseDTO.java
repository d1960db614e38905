// Stand-in for the platform's FBaseDTO: base bean of the bill DTOs, filled from an XMLData row.
package com.milatec.pf.util;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class FBaseDTO implements Serializable {

	private String coa_id;

	public FBaseDTO() {
	}

	/** Copies every value whose key names a writable property of this bean. */
	public void copy(XMLData data) throws Exception {
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			String name = String.valueOf(e.getKey());
			if (e.getValue() != null && PropertyUtils.isWriteable(this, name))
				BeanUtils.setProperty(this, name, e.getValue());
		}
	}

	public String getCoa_id() {
		return coa_id;
	}

	public void setCoa_id(String coa_id) {
		this.coa_id = coa_id;
	}
}
