package app.report;

import java.util.HashMap;

public class SummaryView extends TimedEntity {

	private static final String[] strings;

	// Decodes the string table once when the class is loaded.
	static {
		String[] table = new String[15];
		int count = decode("", '\u0005', 34, table, 0);
		decode("", '\n', 190, table, count);
		strings = table;
	}

	public SummaryView() {
		super(strings[12]);
		configure(strings[6], strings[0], strings[14]);
		setSlots((short) 2, (short) 4, (short) 8, (short) 256, (short) 1024);
		setLabel(strings[8]);
	}

	@Override
	public UrlResource createTable() throws Exception {
		{
			getSession().clearCookies();

			int[] stateTable = Request.getStateTable();
			ResourceFetcher2 fetcher = getSession();
			UrlResource storesView = fetcher.fetch(strings[1]);
			UrlFolder[] folders = storesView.getFolders();

			folders[0].setPropertyValue(strings[0], this.getFirstValue());
			folders[0].setPropertyValue(strings[14], this.getSecondValue());
			folders[0].activateSubfolderWithValue(strings[3], strings[11]);
			folders[0].openWith(getSession());
			UrlResource view = getSession().fetch(strings[6]);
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
	public boolean copyRowsIntoTable(
		UrlResource reportView,
		DateRange2 dayRange) throws Exception {
		{
			Exception failure;
			Key day = dayRange.end;

			int[] stateTable = Request.getStateTable();
			HashMap map = new HashMap<>();
			int[] stateTableCopy = stateTable;
			boolean result;

			while (day.isOnOrBefore(dayRange.start)) {
				Attributes attributes = AttributeLookup.getKey(map, day);

				this.addSummary(
					attributes,
					getSession().fetch(
					strings[5] + day.format(strings[13]) + strings[7] +
						day.format(strings[13]) + strings[10]));

				UrlResource report = getSession().fetch(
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

			this.storeResults(dayRange, map);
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
					attributes.weight += this.numberParser.parseAmount(summaryLine[9] + summaryLine[10]);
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
					attributes.weight += this.numberParser.parseAmount(summaryLine[9]);
				}

				return true;
			} catch (Exception e) {
				throw wrapException(e);
			}
		}
	}

	@Override
	public CookieTemplate[] getColumns() throws Exception {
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
