package app.report;

/**
 * A row of a breakdown: the figures of an account for one period, labelled with the
 * period's first day in the row's pattern.
 */
public class ValueNode extends AbstractRowValue {

	public ValueNode(Session2 context, Key key, String pattern, Attributes data, DateRange2 meta, int[] indexes) {
		super(context, label(key, pattern), data, meta, indexes);
	}

	/**
	 * The day in the pattern; the plain day where the pattern (a hidden text) gives none.
	 */
	private static String label(Key key, String pattern) {
		if (pattern != null) {
			try {
				String text = key.format(pattern);
				if (text.length() > 0) {
					return text;
				}
			} catch (IllegalArgumentException e) {
				// not a pattern: its text is hidden
			}
		}
		return key.toString();
	}
}
