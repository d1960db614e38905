// Stand-in for the platform's ICoa: charts of accounts (GL_COA, GL_COA_DETAIL) and code combinations (GL_CCIDS).
package com.milatec.pf.dictionary.interfaces;

import com.milatec.pf.util.XMLData;

public interface ICoa {

	/** The code combination id of the element values in xml (an XMLData as XML) under the chart coaId. */
	String getCCIDbyELEvalue(String coaId, String xml);

	/** The chart with its elements under "row". */
	XMLData getCoabyID(String coaId);

	/** All charts under "row". */
	XMLData getCoalist(Object setYear);
}
