package app.report;

/**
 * A day with the text of its amount, as a page lists them.
 */
final class WeightedEntry {

	private final Key key;
	private final String amount;

	WeightedEntry(Key key, String amount) {
		this.key = key;
		this.amount = amount;
	}

	static Key keyOf(WeightedEntry entry) {
		return entry.key;
	}

	static String amountOf(WeightedEntry entry) {
		return entry.amount;
	}
}
