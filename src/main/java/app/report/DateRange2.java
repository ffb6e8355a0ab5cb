package app.report;

/**
 * An inclusive range of days, from start to end.
 */
public final class DateRange2 implements Comparable<DateRange2> {

	public Key start;
	public Key end;
	/** the kind of period the range stands for (0 unless set) */
	public int type;

	public DateRange2() {
		this(TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias));
	}

	/** The range of the single day. */
	public DateRange2(Key day) {
		this(day, day);
	}

	public DateRange2(Key start, Key end) {
		this.start = start;
		this.end = end;
	}

	public DateRange2(DateRange2 range) {
		this(range.start, range.end);
	}

	/** The whole month; month may run past 12 or below 1. */
	public static DateRange2 ofMonth(int year, int month) {
		Key first = Key.of(year, month, 1);
		return new DateRange2(first, first.endOfMonth());
	}

	public static DateRange2 ofYear(int year) {
		return new DateRange2(Key.of(year, 1, 1), Key.of(year, 12, 31));
	}

	public Key getStart() {
		return start;
	}

	public Key getEnd() {
		return end;
	}

	public int dayCount() {
		return start.daysUntil(end) + 1;
	}

	public boolean contains(Key day) {
		return !day.isBefore(start) && !day.isAfter(end);
	}

	/** True when the other range lies wholly within this one. */
	public boolean encloses(DateRange2 other) {
		return contains(other.start) && contains(other.end);
	}

	/** True when the two ranges share at least one day. */
	public boolean overlaps(DateRange2 other) {
		return !other.end.isBefore(start) && !other.start.isAfter(end);
	}

	/** The same range moved by a number of days. */
	public DateRange2 shiftByDays(int days) {
		return new DateRange2(start.plusDays(days), end.plusDays(days));
	}

	/** The same range moved by a number of months (see shiftByDate). */
	public DateRange2 shiftByMonths(int months) {
		return new DateRange2(this).shiftByDate(0, months, 0);
	}

	/**
	 * Moves this range by years, months and days, in place, and returns it; an end on the
	 * last day of its month stays on the last day of the month reached.
	 */
	public DateRange2 shiftByDate(int years, int months, int days) {
		boolean monthEnd = (years != 0 || months != 0) && end.equals(end.endOfMonth());
		start = start.shiftByDate(years, months, days);
		end = monthEnd ? end.shiftByDate(years, months, 0).endOfMonth().plusDays(days) : end.shiftByDate(years, months, days);
		return this;
	}

	/** The part of this range up to the given day of its first month. */
	public DateRange2 endAt(int day) {
		return new DateRange2(start, Key.min(end, Key.min(Key.of(start.year, start.month, day), start.endOfMonth())));
	}

	/** The part of this range's first month from the given day of that month on. */
	public DateRange2 startAt(int day) {
		return new DateRange2(Key.max(start, Key.of(start.year, start.month, day)), Key.min(end, start.endOfMonth()));
	}

	@Override
	public int compareTo(DateRange2 other) {
		int c = start.compareTo(other.start);
		return c != 0 ? c : end.compareTo(other.end);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof DateRange2 && compareTo((DateRange2) other) == 0;
	}

	@Override
	public int hashCode() {
		return start.hashCode() * 31 + end.hashCode();
	}

	@Override
	public String toString() {
		return start + " - " + end;
	}
}
