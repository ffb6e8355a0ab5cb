/*
 * Every field is final and set once in the constructor, and toString shows only the coverage.
 */
package app.report;

/**
 * Holds a coverage value together with a text and a flag.
 */
public class ValueHolder {
	/**
	 * Shared instance with no value and no text, and marked set to true.
	 */
	public static final Object EMPTY = new ValueHolder(null, null, true);

	private final Coverage value;

	private final String text;
	private final boolean marked;

	public ValueHolder(Coverage d, String s, boolean marked) {
		value = d;
		text = s;
		this.marked = marked;
	}

	public String getText() {
		return text;
	}

	public Coverage getValue() {
		return value;
	}

	public boolean isMarked() {
		return marked;
	}

	@Override
	public String toString() {
		boolean hasRules = AppContext.getRules() != null;
		Coverage current = value;
		// With rules a null value yields an empty string; without rules a null value throws
		// NullPointerException on the line below.
		if (hasRules) {
			if (current == null) {
				return "";
			}
			current = value;
		}
		return current.toString();
	}
}
