// Stand-in for the platform's client-side chart of accounts access: reads a chart through the "pf.coa" service.
package com.milatec.pf.dictionary.client;

import com.milatec.pf.ServiceFactory;
import com.milatec.pf.util.XMLData;

public class CoaClient {

	/** The chart with its elements under "row". */
	public XMLData getCoaDetailbyID(String coaId) {
		return ServiceFactory.getICoa().getCoabyID(coaId);
	}
}
