// Stand-in for the platform's UUIDRandom: new ids ({GUID} form) and numbers from a database sequence.
package com.milatec.pf.util;

import java.util.List;
import java.util.UUID;

import com.milatec.pf.util.dao.springdao.GeneralDAO;
import com.milatec.pf.util.sessionmanager.SessionUtil;

public class UUIDRandom {

	public static String generate() {
		return "{" + UUID.randomUUID().toString().toUpperCase() + "}";
	}

	public static String generateServer() {
		return generate();
	}

	/** Next value of the named sequence. */
	public static String generateNumberBySeqServer(String sequence) {
		GeneralDAO dao = (GeneralDAO) SessionUtil.getServerBean("generalDAO");
		List rows = dao.findBySql("select " + sequence + ".nextval as num from dual");
		return (String) ((XMLData) rows.get(0)).get("num");
	}
}
