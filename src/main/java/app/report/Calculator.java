package app.report;

/**
 * The currencies that amounts are shown in and their conversion by the day's rate,
 * read from the rate tables (RecordLoader) of each currency against the first one.
 */
public final class Calculator {

	/** the currencies; the rate tables give each one's rate against the first */
	public static final String[] names = {"USD", "EUR", "GBP", "JPY", "CAD", "AUD", "CHF", "CNY"};

	/** number patterns by count of decimals */
	public static final String[] patterns = {"#,##0", "#,##0.0", "#,##0.00", "#,##0.000", "#,##0.0000"};

	/** amounts added per target currency after conversion */
	public static final double[] offsets = new double[names.length];

	/** sites whose sign-in token is kept as given */
	public static final String[] knownSites = new String[0];

	private static final String PRIMARY = "currency.primary";
	private static final String SECONDARY = "currency.secondary";

	private static KeyWeight[][] rates;

	private Calculator() {
	}

	public static NumberFormatter[] createFormatters() {
		NumberFormatter[] formatters = new NumberFormatter[patterns.length];
		for (int i = 0; i < formatters.length; i++)
			formatters[i] = new NumberFormatter(i);
		return formatters;
	}

	/** the currency that all amounts are converted to, or -1 to keep each account's own */
	public static int getPrimaryIndex() {
		return index(Prefs.get(PRIMARY, "-1"), -1);
	}

	public static void setPrimaryIndex(int index) {
		Prefs.put(PRIMARY, String.valueOf(index));
	}

	/** the currency of amounts that carry none */
	public static int getSecondaryIndex() {
		return index(Prefs.get(SECONDARY, "0"), 0);
	}

	public static void setSecondaryIndex(int index) {
		Prefs.put(SECONDARY, String.valueOf(index));
	}

	private static int index(String value, int fallback) {
		try {
			int index = Integer.parseInt(value);
			return index >= -1 && index < names.length ? index : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** the currency amounts are shown in */
	public static int currentMode() {
		int primary = getPrimaryIndex();
		return primary >= 0 ? primary : getSecondaryIndex();
	}

	/** the index of a currency name, or -1 */
	public static int resolve(String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equalsIgnoreCase(name == null ? "" : name.trim()))
				return i;
		return -1;
	}

	/** whether amounts can be converted to or from the currency */
	public static boolean isAvailable(int index) {
		return index == 0 || (index > 0 && index < names.length && rates()[index] != null);
	}

	private static synchronized KeyWeight[][] rates() {
		if (rates == null)
			rates = RecordLoader.loadAllRecords();
		return rates;
	}

	/** the rate of a currency against the first one on a day: that of the latest entry on or before it */
	private static double rate(int index, Key day) {
		if (index <= 0)
			return 1.0;
		KeyWeight[] table = rates()[index];
		if (table == null)
			return Double.NaN;
		double rate = table[0].weight;
		for (KeyWeight entry : table) {
			if (entry.key.isAfter(day))
				break;
			rate = entry.weight;
		}
		return rate;
	}

	/**
	 * Converts an amount from one currency to another at the day's rates; an amount whose
	 * currency is unknown (-1) or has no rate table stays as it is.
	 */
	public static double convert(double value, int from, int to, Key day) {
		if (from == to || from < 0 || to < 0 || !isAvailable(from) || !isAvailable(to))
			return value;
		return value / rate(from, day) * rate(to, day);
	}

	/** Converts at today's rates and rounds to the given number of decimals. */
	public static double adjust(double value, int from, int to, int decimals) {
		double converted = convert(value, from, to, TimeZoneCache.forZone(java.util.TimeZone.getDefault()));
		double scale = Math.pow(10, decimals);
		return Math.round(converted * scale) / scale;
	}
}
