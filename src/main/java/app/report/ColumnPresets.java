package app.report;

/**
 * The columns of the results tables: the account's name, kind, status and comment,
 * the date, the counts of the figure slots (2 to 512), the amount, the ratios
 * between them and the figures of the chosen period. Their labels come from the
 * message bundle.
 */
public final class ColumnPresets {

	public static final FormattedColumn[] columns;

	private static final String[] keys = { "name", "kind", "status", "comment", "date", "count2", "count4",
			"count8", "count16", "count32", "count64", "count128", "count256", "count512", "amount", "first",
			"last", "days", "ratio8to2", "ratio8toDays", "amountPer2", "amountPerDay", "amountPer8", "average",
			"minimum", "maximum", "trend", "share", "periodCount", "periodAmount", "periodAverage",
			"periodShare" };

	static {
		columns = new FormattedColumn[keys.length];
		for (int i = 0; i < keys.length; i++) {
			boolean text = i < 5;
			// the amounts carry a NumberFormatter: the tables round them to AppContext.getPrecision() decimals
			columns[i] = new FormattedColumn(keys[i], Messages.getMessage(keys[i]), text ? 0 : 1, text ? 12 : 9,
					keys[i].startsWith("amount") ? new NumberFormatter(2) : null);
		}
	}

	private ColumnPresets() {
	}

	/**
	 * The index of the column with a key or a label, or -1.
	 */
	public static int indexOf(String name) {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].key.equals(name) || columns[i].label.equals(name)) {
				return i;
			}
		}
		return -1;
	}
}
