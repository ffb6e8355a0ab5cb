/*
 * Logs in to a service with a username and password, downloads a tabular report for a date range,
 * and turns its rows into per-key totals. login posts the credentials as two key-value pairs, and
 * getCookieTemplates describes the same request. process builds a URL from the range's start and
 * end, formatted with one pattern, and passes the response to processRows. processRows either
 * advances past the range when the response holds a marker string, or reads the grid's data rows
 * into a fresh map and records it. All literals come from the strings table, which is built when
 * the class loads.
 */
package app.report;

import java.util.HashMap;

public class ReportImporter
extends TimedEntity {

	private static final String[] strings;

	static {
		// Fifteen slots are filled in order by the two segment loops below.
		String[] array = new String[15];
		int n = 0;
		// two length-prefixed groups of XOR-encoded strings
		String string = "";
		int n2 = string.length();
		// The first segment's length is set here; later lengths are read from the source after
		// each segment.
		int n3 = '\t';
		int n4 = -1;
		while (true) {
			++n4;
			char[] array2 = string.substring(n4, Math.min(n4 + n3, n2)).toCharArray();
			for (int n5 = 0; n5 < array2.length; ++n5) {
				int n6;
				switch (n5 % 7) {
					case 0:
						n6 = 242;
						break;
					case 1:
						n6 = 105;
						break;
					case 2:
						n6 = 13;
						break;
					case 3:
						n6 = 17;
						break;
					case 4:
						n6 = 106;
						break;
					case 5:
						n6 = 184;
						break;
					default:
						n6 = 182;
						break;
				}
				array2[n5] = (char)(array2[n5] ^ (122 ^ n6));
			}
			array[n++] = new String(array2).intern();
			if ((n4 += n3) >= n2) break;
			n3 = string.charAt(n4);
		}
		string = "";
		n2 = string.length();
		n3 = '\f';
		n4 = -1;
		while (true) {
			++n4;
			char[] array2 = string.substring(n4, Math.min(n4 + n3, n2)).toCharArray();
			for (int n5 = 0; n5 < array2.length; ++n5) {
				int n6;
				switch (n5 % 7) {
					case 0:
						n6 = 242;
						break;
					case 1:
						n6 = 105;
						break;
					case 2:
						n6 = 13;
						break;
					case 3:
						n6 = 17;
						break;
					case 4:
						n6 = 106;
						break;
					case 5:
						n6 = 184;
						break;
					default:
						n6 = 182;
						break;
				}
				array2[n5] = (char)(array2[n5] ^ (168 ^ n6));
			}
			array[n++] = new String(array2).intern();
			if ((n4 += n3) >= n2) break;
			n3 = string.charAt(n4);
		}
		strings = array;
	}

	/**
	 * The credential keys in strings[0] and strings[14] are reused by login and getCookieTemplates
	 * as the form field names.
	 */
	public ReportImporter() {
		super(ReportImporter.strings[7]);
		this.setLogin(ReportImporter.strings[1], ReportImporter.strings[0], ReportImporter.strings[14]);
		this.setFlags((short)4, (short)8, (short)1024);
		this.setLabel(ReportImporter.strings[9]);
	}

	@Override
	public UrlResource login() throws Exception {
		// Target and field names match getCookieTemplates, so a change to one must be made in the
		// other.
		UrlResource urlResource = this.getFetcher().fetch(ReportImporter.strings[5], new KeyValue[]{new KeyValue(ReportImporter.strings[0], this.getUsername()), new KeyValue(ReportImporter.strings[14], this.getPassword())});
		try {
			if (Config2.debug) {
				CalendarRule.dump(urlResource, this, ReportImporter.strings[3]);
			}
			return urlResource;
		}
		catch (Exception exception) {
			throw ReportImporter.unwrap(exception);
		}
	}

	@Override
	public boolean process(UrlResource urlResource, DateRange2 dateRange) throws Exception {
		String[] stringArray = Environment2.flags();
		// Start and end use the same pattern from strings[2], joined by strings[13] and followed
		// by strings[8].
		UrlResource urlResource2 = this.getFetcher().fetch(ReportImporter.strings[6] + dateRange.start.format(ReportImporter.strings[2]) + ReportImporter.strings[13] + dateRange.end.format(ReportImporter.strings[2]) + ReportImporter.strings[8]);
		try {
			boolean debug = Config2.debug;
			if (stringArray == null) {
				return debug;
			}
			if (debug) {
				// The dump label includes the start month, so dumps for different months stay
				// apart.
				CalendarRule.dump(urlResource2, this, ReportImporter.strings[4] + dateRange.start.month);
			}
		}
		catch (Exception exception) {
			throw ReportImporter.unwrap(exception);
		}
		// processRows decides whether to record or advance; process reports success either way.
		this.processRows(dateRange, urlResource2);
		return true;
	}

	@Override
	protected boolean processRows(DateRange2 dateRange, UrlResource urlResource) throws Exception {
		String[] stringArray = Environment2.flags();
		HashMap<Key, Attributes> hashMap = new HashMap<Key, Attributes>();
		try {
			// A response containing this marker is not parsed; the range is advanced and nothing
			// is recorded.
			if (stringArray != null && urlResource.contains(ReportImporter.strings[11])) {
				this.advance(dateRange);
				return true;
			}
			// The grid comes from the cell search starting at row 0, column 0.
			String[][] stringArray2 = urlResource.findCell(0, 0, ReportImporter.strings[12]).getNameGrid();
			int n = stringArray2.length;
			// the first four rows and the last two rows are not data rows
			if (stringArray == null || n > 4) {
				int n2 = stringArray == null ? n : 4;
				// Rows from index 4 up to but excluding the last two are read; with ten rows that
				// is indexes 4 to 7, and grids of four rows or fewer add nothing.
				for (int i = n2; i < stringArray2.length - 2; ++i) {
					String[] stringArray3 = stringArray2[i];
					if (stringArray == null) break;
					// Rows with an empty first cell carry no key and are skipped.
					if (stringArray3[0].equals("")) continue;
					Key key = Key.parse(stringArray3[0], ReportImporter.strings[10]);
					// Rows that parse to the same key add into one Attributes entry.
					Attributes attributes = MapUtil.getOrCreate(hashMap, key);
					attributes.slot4 += this.parser.parseInt(stringArray3[2]);
					attributes.slot8 += this.parser.parseInt(stringArray3[3]);
					attributes.weight += this.parser.parse(stringArray3[5]);
				}
				// Called even when no row matched, so a grid with more than four rows always
				// records the range, possibly with an empty map.
				this.record(dateRange, hashMap);
			}
			if (stringArray != null) {
				return true;
			}
		}
		catch (Exception exception) {
			throw ReportImporter.unwrap(exception);
		}
		this.advance(dateRange);
		return true;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return new CookieTemplate[]{new CookieTemplate(ReportImporter.strings[5], new KeyValue[]{new KeyValue(ReportImporter.strings[0], this.getUsername()), new KeyValue(ReportImporter.strings[14], this.getPassword())})};
	}

	/**
	 * Hands the exception back unchanged so the original type reaches the caller.
	 */
	private static Exception unwrap(Exception exception) {
		return exception;
	}
}
