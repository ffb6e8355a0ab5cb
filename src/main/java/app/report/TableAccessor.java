package app.report;

/**
 * How a TableFunction kind reaches its site: the base path of its pages,
 * whether the account picks one of the kind's bindings first, and whether
 * the figures come from per-date pages or from a monthly table.
 */
public class TableAccessor {

	private final String basePath;
	private final boolean choice;
	private final String templateName;

	public TableAccessor(String basePath, boolean choice, String templateName) {
		this.basePath = basePath;
		this.choice = choice;
		this.templateName = templateName;
	}

	/** whether a binding must be chosen before the run */
	public boolean requiresChoice() {
		return choice;
	}

	/** the base path of the pages of the chosen binding */
	public String getBasePath(KeyValue2 binding) {
		return basePath;
	}

	/** the login page */
	public String getQuery(KeyValue2 binding) {
		return getBasePath(binding);
	}

	/** true when the figures are read from one page per day */
	public boolean isPerDate(KeyValue2 binding) {
		return false;
	}

	/** the page posted the credentials after login, or null */
	public String getTemplateName(KeyValue2 binding) {
		return templateName;
	}
}
