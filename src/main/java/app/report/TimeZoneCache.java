package app.report;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Today's day in a time zone, read from one calendar kept per zone.
 */
public final class TimeZoneCache {

	private static final Map<String, Calendar> calendars = new HashMap<String, Calendar>();

	private TimeZoneCache() {
	}

	public static synchronized Key forZone(TimeZone zone) {
		Calendar calendar = calendars.get(zone.getID());
		if (calendar == null) {
			calendar = new GregorianCalendar(zone);
			calendars.put(zone.getID(), calendar);
		}
		calendar.setTimeInMillis(System.currentTimeMillis());
		return Key.fromCalendar(calendar);
	}
}
