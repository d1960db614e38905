// Stand-in for the platform's IDictionary: element registry (SYS_ELEMENT) and element values (ELE_* tables).
package com.milatec.pf.dictionary.interfaces;

import java.util.List;
import java.util.Map;

import com.milatec.pf.dictionary.dto.FElementDTO;
import com.milatec.pf.util.FPaginationDTO;
import com.milatec.pf.util.XMLData;

public interface IDictionary {

	FElementDTO findEleValueByCode(String eleCode, Object chrCode);

	FElementDTO findEleValueById(String eleCode, String chrId);

	/** Values of an element: fields (null or "*" = all), related values (element code to value code), extra SQL. */
	List findEleValues(String eleCode, FPaginationDTO page, String[] fields, boolean withRight, String coaId,
			Map related, String sql);

	List getElementSet(String sql);

	XMLData getElementSetByCode(String eleCode);

	List getPrimaryRelationElement(String eleCode);
}
