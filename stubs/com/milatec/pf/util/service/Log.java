// Stand-in for the platform's server log.
package com.milatec.pf.util.service;

import org.apache.log4j.Logger;

public class Log {

	private static final Logger logger = Logger.getLogger("server");

	public static void error(String message) {
		logger.error(message);
	}
}
