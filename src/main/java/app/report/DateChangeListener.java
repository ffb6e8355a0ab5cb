package app.report;

/**
 * Hears of a new date chosen in a DatePickerPanel.
 */
public interface DateChangeListener {
	void dateChanged(Key date);
}
