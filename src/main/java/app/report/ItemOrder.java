package app.report;

import java.util.Comparator;

/**
 * Orders accounts by a column of the results list (ItemComparator's column numbers), optionally reversed.
 */
public final class ItemOrder implements Comparator<Session2> {

	private final ItemComparator comparator;
	private final boolean reversed;

	public ItemOrder(int column) {
		this(column, false);
	}

	public ItemOrder(int column, boolean reversed) {
		this.comparator = new ItemComparator(column);
		this.reversed = reversed;
	}

	@Override
	public int compare(Session2 first, Session2 second) {
		int result = comparator.compare(first.getAccrual(), second.getAccrual());
		return reversed ? -result : result;
	}
}
