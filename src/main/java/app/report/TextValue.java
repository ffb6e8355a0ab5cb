package app.report;

/**
 * A formatted cell of the footer row; the renderers show it in the header style.
 */
public class TextValue {
	private final String text;

	public TextValue(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
