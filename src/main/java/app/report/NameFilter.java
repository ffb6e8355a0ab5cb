package app.report;

/*
 * Accepts the text nodes below an element whose text holds a given piece of text.
 */
public final class NameFilter implements Predicate {

	private final Element root;

	private final String text;

	public NameFilter(Element root, String text) {
		this.root = root;
		this.text = text;
	}

	public boolean matches(Object object) {
		return object != root && object instanceof UnescapedText
				&& ((UnescapedText) object).getText().indexOf(text) != -1;
	}
}
