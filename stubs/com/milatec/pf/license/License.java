// Stand-in for the platform's licence check. It always refuses: no licence is shipped or accepted, so
// nothing can be read from one and every check answers "no".
package com.milatec.pf.license;

import java.net.NetworkInterface;
import java.util.Enumeration;

public class License {

	/** path: the licence file; none is shipped, so it is not read. */
	public License(String path) {
	}

	/** "yes" would mean a valid licence; this stand-in never gives it. */
	public String licenseCheck() {
		return "no";
	}

	public String check(String item, String value) {
		return "no";
	}

	/** No licence, so no entry to read. */
	public String read(String item) {
		return null;
	}

	public String read(String subSystem, String item) {
		return null;
	}

	/** MAC address of this machine's first network card that has one. */
	public static Object getmac() {
		try {
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements();) {
				byte[] mac = ((NetworkInterface) e.nextElement()).getHardwareAddress();
				if (mac == null || mac.length == 0)
					continue;
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mac.length; i++)
					sb.append(i > 0 ? "-" : "").append(String.format("%02X", mac[i]));
				return sb.toString();
			}
		} catch (Exception e) {
		}
		return "";
	}
}
