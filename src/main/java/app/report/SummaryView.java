package app.report;

import java.util.HashMap;

public class SummaryView extends TimedEntity {

	private static final String[] strings;

	// Decodes the string table once when the class is loaded.
	static {
		String[] table = new String[15];
		java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
		int count = decode("", '\u0005', 34, table, 0);
		decode("", '\n', 190, table, count);
		strings = table;
	}

	public SummaryView() {
		super(strings[12]);
		setLogin(strings[6], strings[0], strings[14]);
		setFlags((short) 2, (short) 4, (short) 8, (short) 256, (short) 1024);
		setLabel(strings[8]);
	}

	@Override
	public UrlResource login() throws Exception {
		{
			getFetcher().clearCookies();

			int[] stateTable = Request.getStateTable();
			ResourceFetcher2 fetcher = getFetcher();
			UrlResource storesView = fetcher.fetch(strings[1]);
			UrlFolder[] folders = storesView.getAttributes();

			folders[0].setPropertyValue(strings[0], this.getUsername());
			folders[0].setPropertyValue(strings[14], this.getPassword());
			folders[0].setPropertyValue(strings[3], strings[11]);
			folders[0].openWith(getFetcher());
			UrlResource view = getFetcher().fetch(strings[6]);
			if (stateTable == null) return view;
			try {
				if (Config2.debug) {
					CalendarRule.dump(view, this, strings[3]);
				}
			} catch (Exception e) {
				throw wrapException(e);
			}

			return view;
		}
	}

	@Override
	public boolean process(
		UrlResource reportView,
		DateRange2 dayRange) throws Exception {
		{
			Exception failure;
			Key day = dayRange.start;

			int[] stateTable = Request.getStateTable();
			HashMap map = new HashMap<>();
			int[] stateTableCopy = stateTable;
			boolean result;

			while (day.isOnOrBefore(dayRange.end)) {
				Attributes attributes = MapUtil.getOrCreate(map, day);

				this.addSummary(
					attributes,
					getFetcher().fetch(
					strings[5] + day.format(strings[13]) + strings[7] +
						day.format(strings[13]) + strings[10]));

				UrlResource report = getFetcher().fetch(
					strings[5] + day.format(strings[13]) + strings[7] +
					day.format(strings[13]) + strings[4]);
				try {
					this.addSummaryPartial(attributes, report);
					if (stateTableCopy == null) break;

					result = Config2.debug;
					if (result) {
						try {
							CalendarRule.dump(report, this, strings[9]);
						} catch (Exception e) {
							throw wrapException(e);
						}
					}

					day = day.next();
				} catch (Exception e) {
					failure = e;
					throw wrapException(failure);
				}
			}

			this.record(dayRange, map);
			result = true;
			return result;
		}
	}

	protected boolean addSummary(Attributes attributes, UrlResource report) throws Exception {
		{
			int[] stateTable = Request.getStateTable();
			String[][] cells = report.getTable(0, 0, strings[2]);
			try {
				String[] summaryLine;
				if (stateTable == null || cells != null) {
					summaryLine = cells[1];
					attributes.slot2 += NumberParser2.parseInt(summaryLine[1]);
					attributes.slot4 += NumberParser2.parseInt(summaryLine[2]);
					attributes.slot8 += NumberParser2.parseInt(summaryLine[7]);
					attributes.slot256 += NumberParser2.parseInt(summaryLine[5]);
					attributes.weight += this.parser.parse(summaryLine[9] + summaryLine[10]);
				}

				return true;
			} catch (Exception e) {
				throw wrapException(e);
			}
		}
	}

	protected boolean addSummaryPartial(Attributes attributes, UrlResource report) throws Exception {
		{
			int[] stateTable = Request.getStateTable();
			String[][] grid = report.getTable(0, 0, strings[2]);
			try {
				String[] summaryLine;
				if (stateTable == null || grid != null) {
					summaryLine = grid[1];
					attributes.slot8 += NumberParser2.parseInt(summaryLine[7]);
					attributes.weight += this.parser.parse(summaryLine[9]);
				}

				return true;
			} catch (Exception e) {
				throw wrapException(e);
			}
		}
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		{
			return new CookieTemplate[] {
				new CookieTemplate(strings[1])
			};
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
				return 176;
			case 1:
				return 53;
			case 2:
				return 40;
			case 3:
				return 31;
			case 4:
				return 174;
			case 5:
				return 176;
			default:
				return 51;
		}
	}

	private static Exception wrapException(Exception e) {
		return e;
	}

}
