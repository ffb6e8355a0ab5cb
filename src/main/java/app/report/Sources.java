package app.report;

/** The sections of the summary report: the primary one holds all the accounts. */
public final class Sources {

	public static final String primary = "";

	public static final String[] paths = { primary };

	private Sources() {
	}
}
