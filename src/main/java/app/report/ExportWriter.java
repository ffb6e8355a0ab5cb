package app.report;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the figures that the accounts (manual entries too) hold for the days of a range
 * to a file: a line of column labels, then one line an account and day
 * (name;date;counts;amount;).
 */
public class ExportWriter {
	private final String path;

	public ExportWriter(String path) {
		this.path = path;
	}

	public void write(DateRange2 range) {
		try (Writer out = new FileWriter(path)) {
			StringBuilder header = new StringBuilder();
			header.append(ColumnPresets.columns[0].label).append(';').append(ColumnPresets.columns[4].label).append(';');
			for (int i = 5; i <= 14; i++) {
				header.append(ColumnPresets.columns[i].label).append(';');
			}
			out.write(header.append('\n').toString());
			for (Session2 account : AliasIndex.getInstance().listPages(true)) {
				for (Key day = range.start; day.isOnOrBefore(range.end); day = day.next()) {
					Attributes figures = account.get(day);
					if (figures != null) {
						out.write(account.getName() + ';' + day + ';' + figures + '\n');
					}
				}
			}
		} catch (IOException e) {
			Log.logThrowable(e);
		}
	}
}
