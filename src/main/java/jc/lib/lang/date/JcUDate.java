/*
 * Date helpers: a timestamp format that sorts as text, and a LocalDate-to-Date conversion.
 */
package jc.lib.lang.date;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public class JcUDate {

	public static final String PATTERN_SCIENTIFIC = "yyyy-MM-dd HH:mm:ss";

	/** Sorts as text in time order. Not thread-safe, as every SimpleDateFormat. */
	public static final SimpleDateFormat SCIENTIFIC = createSimpleDateFormat();

	/**
	 * Returns a new format on each call, for threads that must not share SCIENTIFIC.
	 */
	public static SimpleDateFormat createSimpleDateFormat() {
		return new SimpleDateFormat(PATTERN_SCIENTIFIC);
	}

	public static Date toDate(final LocalDate pDate) {
		// Midnight at the start of the day, in the system's default time zone.
		return Date.from(pDate.atStartOfDay(ZoneId.systemDefault()).toInstant());
	}
}
