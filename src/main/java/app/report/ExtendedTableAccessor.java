package app.report;

/**
 * The per-date TableFunction kind whose day pages the source addresses
 * itself (the pages of the chosen binding as AlternateTableAccessor's).
 */
public class ExtendedTableAccessor extends AlternateTableAccessor {

	public ExtendedTableAccessor(String basePath, boolean choice, String templateName) {
		super(basePath, choice, templateName);
	}
}
