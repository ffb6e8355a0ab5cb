package app.report;

/**
 * Receives the name, range and grouping chosen in a SelectionPanel.
 */
public interface ItemHandler {

	void accept(String name, DateRange2 range, int mode);
}
