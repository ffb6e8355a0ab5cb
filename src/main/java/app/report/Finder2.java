package app.report;

/**
 * Finds the figures in a report that ExportTask exports for one day: the
 * fields of its last data line.
 */
final class Finder2 {

	private Finder2() {
	}

	/** the fields of the page's last line after the header, or none */
	static String[] find(UrlResource page) {
		String[][] rows = Parser.parseTable(page);
		return rows == null || rows.length < 2 ? new String[0] : rows[rows.length - 1];
	}
}
