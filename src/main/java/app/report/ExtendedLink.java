package app.report;

/*
 * How a source finds one kind of entry in an answer: its key and the name of the field that holds it.
 */
public final class ExtendedLink extends LinkTarget {

	private final String key;

	private final String fragment;

	private final String label;

	public ExtendedLink(String key, String fragment, String label) {
		super(key);
		this.key = key;
		this.fragment = fragment;
		this.label = label;
	}

	public String getFragment() {
		return fragment;
	}
}
