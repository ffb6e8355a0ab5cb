package app.report;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A calendar day (year, month, day): the key of every per-day figure.
 */
public final class Key implements Comparable<Key> {

	private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
	private static final long EPOCH = LocalDate.of(2000, 1, 1).toEpochDay();

	public static final String[] monthNames = new String[12];
	public static final String[] yearLabels = new String[100];
	public static final String[] dayLabels = new String[31];
	public static final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	private static int[] flags = null;

	static {
		System.arraycopy(new DateFormatSymbols(Locale.ENGLISH).getMonths(), 0, monthNames, 0, 12);
		for (int i = 0; i < yearLabels.length; i++)
			yearLabels[i] = String.valueOf(2000 + i);
		for (int i = 0; i < dayLabels.length; i++)
			dayLabels[i] = String.valueOf(i + 1);
	}

	public final short year;
	public final byte month;
	public final byte day;
	/** days since 2000-01-01 */
	public final short index;
	/** the day as yyyy-MM-dd */
	public final String value;

	private Key(int year, int month, int day) {
		this.year = (short) year;
		this.month = (byte) month;
		this.day = (byte) day;
		this.index = (short) (LocalDate.of(year, month, day).toEpochDay() - EPOCH);
		this.value = String.format("%04d-%02d-%02d", year, month, day);
	}

	/** The day year-month-day; out of range months and days roll over (month 13 is next January). */
	public static Key of(int year, int month, int day) {
		return of(LocalDate.of(year, 1, 1).plusMonths(month - 1).plusDays(day - 1));
	}

	private static Key of(LocalDate date) {
		return new Key(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
	}

	public static Key fromCalendar(Calendar calendar) {
		return new Key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	public static Key valueOf(short index) {
		return of(LocalDate.ofEpochDay(EPOCH + index));
	}

	/** Reads text with a SimpleDateFormat pattern; the whole text must be a valid day. */
	public static Key parse(String text, String pattern) throws ParseException {
		return parse(null, text, pattern);
	}

	/**
	 * Reads text with a pattern; where the pattern has no year, the day takes the year of
	 * base, or the year before when it would then fall after base.
	 */
	public static Key parse(Key base, String text, String pattern) throws ParseException {
		if (text == null)
			throw new ParseException("null", 0);
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setTimeZone(UTC);
		format.setLenient(false);
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		java.util.Date date = format.parse(trimmed, position);
		if (date == null || position.getIndex() < trimmed.length())
			throw new ParseException(text, Math.max(position.getErrorIndex(), position.getIndex()));
		GregorianCalendar calendar = new GregorianCalendar(UTC);
		calendar.setTime(date);
		Key key = fromCalendar(calendar);
		if (base != null && pattern.indexOf('y') < 0 && pattern.indexOf('Y') < 0) {
			key = of(base.year, key.month, key.day);
			if (key.isAfter(base))
				key = of(base.year - 1, key.month, key.day);
		}
		return key;
	}

	public static Key min(Key a, Key b) {
		return a.compareTo(b) <= 0 ? a : b;
	}

	public static Key max(Key a, Key b) {
		return a.compareTo(b) >= 0 ? a : b;
	}

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] flags) {
		Key.flags = flags;
	}

	private GregorianCalendar toCalendar() {
		GregorianCalendar calendar = new GregorianCalendar(UTC);
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	/** Formats the day with a SimpleDateFormat pattern. */
	public String format(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setTimeZone(UTC);
		return format.format(toCalendar().getTime());
	}

	/** The first millisecond of the day in the given zone. */
	public long toMillis(TimeZone zone) {
		GregorianCalendar calendar = new GregorianCalendar(zone);
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar.getTimeInMillis();
	}

	public Key plusDays(int days) {
		return of(LocalDate.of(year, month, day).plusDays(days));
	}

	public Key minusDays(int days) {
		return plusDays(-days);
	}

	public Key next() {
		return plusDays(1);
	}

	public Key previous() {
		return plusDays(-1);
	}

	/**
	 * Shifts by years, months and days, in that order; a day beyond the end of the
	 * month reached is cut to that month's last day (Jan 31 plus one month is Feb 28/29).
	 */
	public Key shiftByDate(int years, int months, int days) {
		return of(LocalDate.of(year, month, day).plusYears(years).plusMonths(months).plusDays(days));
	}

	/** 1 = Sunday ... 7 = Saturday, as java.util.Calendar. */
	public int dayOfWeek() {
		return toCalendar().get(Calendar.DAY_OF_WEEK);
	}

	/** The latest day on or before this one that falls on the given day of week (Calendar numbering). */
	public Key startOfWeek(int firstDay) {
		return plusDays(-((dayOfWeek() - firstDay + 7) % 7));
	}

	public Key startOfMonth() {
		return of(year, month, 1);
	}

	public Key endOfMonth() {
		return of(year, month + 1, 0);
	}

	public Key previousMonth() {
		return shiftByDate(0, -1, 0);
	}

	/** The whole month after this day's month. */
	public DateRange2 nextMonth() {
		return DateRange2.ofMonth(year, month + 1);
	}

	public int daysUntil(Key other) {
		return other.index - index;
	}

	public boolean isBefore(Key other) {
		return compareTo(other) < 0;
	}

	public boolean isAfter(Key other) {
		return compareTo(other) > 0;
	}

	public boolean isOnOrBefore(Key other) {
		return compareTo(other) <= 0;
	}

	public boolean isOnOrAfter(Key other) {
		return compareTo(other) >= 0;
	}

	@Override
	public int compareTo(Key other) {
		if (year != other.year)
			return year - other.year;
		if (month != other.month)
			return month - other.month;
		return day - other.day;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Key && compareTo((Key) other) == 0;
	}

	@Override
	public int hashCode() {
		return index;
	}

	@Override
	public String toString() {
		return value;
	}
}
