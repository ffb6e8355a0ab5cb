package app.report;

import java.text.Format;

/**
 * A column of a results table: its key, its label, its alignment code, its size and the
 * format of its cells (none for plain text).
 */
public class FormattedColumn {
	public final String key;
	public final String label;
	public final int width;
	public final int size;
	public final Format formatter;

	public FormattedColumn(String key, String label, int width, int size) {
		this(key, label, width, size, null);
	}

	public FormattedColumn(String key, String label, int width, int size, Format formatter) {
		this.key = key;
		this.label = label;
		this.width = width;
		this.size = size;
		this.formatter = formatter;
	}
}
