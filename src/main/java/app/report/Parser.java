package app.report;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text of a fetched report (comma-, semicolon- or tab-separated
 * values, fields optionally in double quotes) into rows of fields, and gives
 * the rows that hold data: all but the header row.
 */
public final class Parser {

	private Parser() {
	}

	/**
	 * The lines of a page's text.
	 */
	public static String[] lines(UrlResource page) {
		String text = page.getText();
		if (text == null) {
			return new String[0];
		}
		return text.split("\r\n|\r|\n");
	}

	/**
	 * The fields of a page's first line, or null when it has none.
	 */
	public static String[] fields(UrlResource page) {
		String[][] rows = parseTable(page);
		return rows.length == 0 ? null : rows[0];
	}

	/**
	 * The rows of a page's text, each split into its fields.
	 */
	public static String[][] parseTable(UrlResource page) {
		String[] lines = lines(page);
		char separator = separatorOf(lines);
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines) {
			if (line.trim().length() > 0) {
				rows.add(split(line, separator));
			}
		}
		return rows.toArray(new String[rows.size()][]);
	}

	private static char separatorOf(String[] lines) {
		String first = lines.length == 0 ? "" : lines[0];
		if (first.indexOf('\t') != -1) {
			return '\t';
		}
		if (first.indexOf(';') != -1 && first.indexOf(',') == -1) {
			return ';';
		}
		return ',';
	}

	private static String[] split(String line, char separator) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					field.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					field.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == separator) {
				fields.add(field.toString().trim());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString().trim());
		return fields.toArray(new String[fields.size()]);
	}

	/**
	 * The first data row of a table of the given length: the one after the header.
	 */
	public static int startIndex(int length) {
		return Math.min(1, length);
	}

	/**
	 * The end (exclusive) of the data rows of a table of the given length.
	 */
	public static int endIndex(int length) {
		return length;
	}
}
