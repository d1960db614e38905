// Stand-in for the platform's DateHandler: the current date and time as the bills store them.
package com.milatec.pf.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateHandler {

	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Date and time, days from now, as yyyy-MM-dd HH:mm:ss. */
	public static String getDateFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
	}

	/** Today as yyyy-MM-dd. */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
	}
}
