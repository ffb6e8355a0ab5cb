package app.report;

import java.util.Calendar;

/**
 * A preset report period, counted back from today: a whole day, week, month or year
 * (or a run of days), which its kind then moves (IdentityStep, ForwardStep, BackwardStep).
 */
public abstract class Step implements Setting {

	private static final int DAYS = 0;

	/** today */
	public static final Step first = span(new IdentityStep(), Calendar.DAY_OF_MONTH, 0, 1);
	/** yesterday */
	public static final Step second = span(new IdentityStep(), Calendar.DAY_OF_MONTH, 1, 1);
	/** the last seven days up to today */
	public static final Step third = span(new ForwardStep(), DAYS, 1, 7);
	/** this week */
	public static final Step fourth = span(new IdentityStep(), Calendar.WEEK_OF_YEAR, 0, 1);
	/** last week */
	public static final Step fifth = span(new IdentityStep(), Calendar.WEEK_OF_YEAR, 1, 1);
	/** this month */
	public static final Step sixth = span(new IdentityStep(), Calendar.MONTH, 0, 1);
	/** last month */
	public static final Step seventh = span(new IdentityStep(), Calendar.MONTH, 1, 1);
	/** the last thirty days up to today */
	public static final Step eighth = span(new ForwardStep(), DAYS, 1, 30);
	/** the last twelve months up to this month */
	public static final Step ninth = span(new BackwardStep(), Calendar.MONTH, 1, 12);
	/** this year */
	public static final Step tenth = span(new IdentityStep(), Calendar.YEAR, 0, 1);
	/** last year */
	public static final Step eleventh = span(new IdentityStep(), Calendar.YEAR, 1, 1);

	/** the period pairs that the summary report sets side by side */
	public static final Step firstLeft = first;
	public static final Step firstRight = second;
	public static final Step secondLeft = sixth;
	public static final Step secondRight = seventh;
	public static final Step thirdLeft = tenth;
	public static final Step thirdRight = eleventh;

	/** the period shown at start */
	public static final Step INITIAL = seventh;

	private int unit;
	private int back;
	private int count;

	protected Step() {
	}

	private static Step span(Step step, int unit, int back, int count) {
		step.unit = unit;
		step.back = back;
		step.count = count;
		return step;
	}

	protected abstract DateRange2 apply(DateRange2 range);

	public abstract String getLabel();

	@Override
	public String getName() {
		return getLabel();
	}

	/** The period as of today (in the zone the period tabs use). */
	@Override
	public DateRange2 getSetting() {
		Key today = TimeZoneCache.forZone(TimeZones.zoneOffsetMinus8Alias);
		Key start;
		Key end;
		switch (unit) {
			case Calendar.DAY_OF_MONTH:
				start = today.minusDays(back);
				end = start.plusDays(count - 1);
				break;
			case Calendar.WEEK_OF_YEAR:
				start = today.startOfWeek(Calendar.MONDAY).minusDays(7 * back);
				end = start.plusDays(7 * count - 1);
				break;
			case Calendar.MONTH:
				start = today.startOfMonth().shiftByDate(0, -back - count + 1, 0);
				end = start.shiftByDate(0, count, 0).previous();
				break;
			case Calendar.YEAR:
				start = Key.of(today.year - back - count + 1, 1, 1);
				end = Key.of(start.year + count - 1, 12, 31);
				break;
			default:
				end = today.minusDays(back);
				start = end.minusDays(count - 1);
				break;
		}
		return apply(new DateRange2(start, end));
	}
}
