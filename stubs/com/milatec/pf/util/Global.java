// Stand-in for the platform's Global: the client's main frame, context and signed-in user code, set by the host.
package com.milatec.pf.util;

import javax.swing.JFrame;

public class Global {

	public static JFrame mainFrame;

	public static final ClientContext clientContext = new ClientContext();

	public static String user_code;

	/** Root of the program's files (reports under classes/planraq, temp files under classes/temp): the working directory. */
	public static String getWebPath() {
		return System.getProperty("user.dir");
	}
}
