package elsarex;

import java.util.Calendar;

public class Clock {
	/**
	 * The current time as "HH:MM", e.g. "09:05".
	 */
	public static String now() {
		Calendar c = Calendar.getInstance();
		int h = c.get(Calendar.HOUR_OF_DAY);
		int m = c.get(Calendar.MINUTE);
		return (h < 10 ? "0" : "") + h + (m < 10 ? ":0" : ":") + m;
	}
}
