package app.report;

/**
 * Hears of a new range chosen in a DateRangePanel.
 */
public interface RangeListener {
	void rangeChanged(DateRange2 range);
}
