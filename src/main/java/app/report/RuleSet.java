package app.report;

/**
 * A request form of a source's site that the run fills for each range
 * (its date fields, and the values the source sets) and sends.
 */
public class RuleSet {

	private final UrlFolder form;

	public RuleSet(UrlFolder form) {
		this.form = form;
	}

	/** sets a field of the form (adds it when the form has no field of that name) */
	public void set(String name, String value) {
		form.setPropertyValue(name, value);
	}

	/** the value the form sends for a field, or null */
	public String get(String name) {
		return form.findPropertyValue(name);
	}

	public ResourceEntry[] getEntries() {
		return form.getFields();
	}

	/** sends the form and returns the page that answers */
	public UrlResource open(ResourceFetcher2 fetcher) throws Exception {
		return form.openWith(fetcher);
	}
}
