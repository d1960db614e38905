// Stand-in for the platform's client log.
package com.milatec.pf.util.interfaces;

import org.apache.log4j.Logger;

public class LogClient {

	private static final Logger logger = Logger.getLogger("client");

	public static void error(String message) {
		logger.error(message);
	}
}
