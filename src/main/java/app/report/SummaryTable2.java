package app.report;

import java.util.HashMap;

public class SummaryTable2 extends TimedEntity {

	private static final String[] strings;

	// Decodes the string table once when the class is loaded.
	static {
		String[] table = new String[16];
		java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
		int count = decode("", '\b', 84, table, 0);
		decode("", '\b', 155, table, count);
		strings = table;
	}

	String tableName;

	public SummaryTable2() {
		super(app.report.SummaryTable2.strings[3]);
		setLogin(app.report.SummaryTable2.strings[10], app.report.SummaryTable2.strings[0], app.report.SummaryTable2.strings[14]);
		setFlags((short) 2, (short) 4, (short) 8, (short) 256, (short) 128, (short) 1024);
		setTitle(app.report.SummaryTable2.strings[15]);
	}

	@Override
	public UrlResource login() throws Exception {
		{
			ResourceFetcher2 fetcher = getFetcher();
			UrlResource folderView = fetcher.fetch(app.report.SummaryTable2.strings[1]);

			int[] stateTable = Request.getStateTable();
			UrlFolder folder = folderView.getAttributeByKey(app.report.SummaryTable2.strings[1]);
			int[] stateTableCopy = stateTable;
			folder.setPropertyValue(app.report.SummaryTable2.strings[0], this.getUsername());
			folder.setPropertyValue(app.report.SummaryTable2.strings[14], this.getPassword());
			this.tableName = folder.findPropertyValue(app.report.SummaryTable2.strings[5]);
			UrlResource reportView = folder.openWith(getFetcher());
			if (stateTableCopy != null) {
				try {
					if (Config2.debug) {
						CalendarRule.dump(reportView, this, app.report.SummaryTable2.strings[4]);
					}
				} catch (Exception e) {
					throw wrapException(e);
				}
			}
			return reportView;
		}
	}

	@Override
	public boolean process(UrlResource reportView, DateRange2 dayRange) throws Exception {
		{
			Exception failure;
			ResourceFetcher2 fetcher = getFetcher();
			fetcher.fetch(app.report.SummaryTable2.strings[11]);

			int[] stateTable = Request.getStateTable();
			UrlResource view = getFetcher().fetch(
				app.report.SummaryTable2.strings[9] + dayRange.start.format(app.report.SummaryTable2.strings[13]) +
				app.report.SummaryTable2.strings[2] +
					dayRange.end.format(app.report.SummaryTable2.strings[13]) + app.report.SummaryTable2.strings[7]);
			int[] stateTableCopy = stateTable;
			boolean result;
			try {
				result = Config2.debug;
				if (stateTableCopy == null) return result;
				if (result) {
					try {
						CalendarRule.dump(view, this, app.report.SummaryTable2.strings[8] + dayRange.start);
					} catch (Exception e) {
						throw wrapException(e);
					}
				}
			} catch (Exception e) {
				failure = e;
				throw wrapException(failure);
			}

			processRows(dayRange, view);
			result = true;
			return result;
		}
	}

	@Override
	protected boolean processRows(DateRange2 dayRange, UrlResource reportView) throws Exception {
		{

			HashMap map = new HashMap<>();

			int[] stateTable = Request.getStateTable();
			MethodTable table = reportView.findCell(0, 0, app.report.SummaryTable2.strings[6]);
			int[] stateTableCopy = stateTable;
			String[][] rows = table.getNameGrid();
			try {
				if (stateTableCopy == null || rows.length > 0) {
					String[] headers = rows[0];
					int i = 1;

					while (i < rows.length - 1) {
						String[] row = rows[i];
						Attributes result = MapUtil.getOrCreate(map, Key.parse(row[0], app.report.SummaryTable2.strings[12]));

						result.slot2 += NumberParser2.parseInt(row[1]);
						result.slot4 += NumberParser2.parseInt(row[2]);
						result.slot8 += NumberParser2.parseInt(row[4]);
						result.slot256 += NumberParser2.parseInt(row[3]);
						result.slot128 += NumberParser2.parseInt(row[7]);
						result.weight += parser.parse(row[8]);
						++i;
						if (stateTableCopy == null) {
							this.advance(dayRange);
							return true;
						}
					}

					this.record(dayRange, map);
					if (stateTableCopy == null) {
						this.advance(dayRange);
					}
				} else {
					this.advance(dayRange);
				}

				return true;
			} catch (Exception e) {
				Exception failure = e;
				throw wrapException(failure);
			}
		}
	}

	private static int decode(String encoded, char firstLength, int key, String[] table, int count) {
		char length = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			length = (char) Math.min(length, encoded.length() - pos);
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
			}
			table[count++] = new String(chars).intern();
			if ((pos += length) < encoded.length()) {
				length = encoded.charAt(pos);
			} else {
				return count;
			}
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 183;
			case 1:
				return 84;
			case 2:
				return 126;
			case 3:
				return 116;
			case 4:
				return 205;
			case 5:
				return 119;
			default:
				return 229;
		}
	}

	private static Exception wrapException(Exception e) {
		return e;
	}

}
