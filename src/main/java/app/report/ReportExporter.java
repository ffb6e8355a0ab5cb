/*
 * Fetches one report per date range and stores per-key totals from its JSON body. The constructor
 * registers login, category, flags and a single URL on the TimedEntity base. process waits,
 * fetches a URL made from a fixed prefix plus the range's digits, and hands the response to
 * storeParams. storeParams runs parseEntries, which fills a fresh map through accumulateCounts,
 * then passes that map to record for the same range. Every literal the class uses comes from the
 * strings table, which is filled once when the class loads.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public class ReportExporter
extends TimedEntity {

	private static final String[] strings;

	static {
		// Holds thirteen entries, filled in order by the two loops below; each index the
		// constructor and parsers read must be filled by then.
		String[] array = new String[13];
		int n = 0;
		// two length-prefixed groups of XOR-encoded strings
		String string = "";
		int n2 = string.length();
		// The first segment's length is given here; each later segment's length is read from the
		// character just after the previous segment.
		int n3 = '6';
		int n4 = -1;
		while (true) {
			++n4;
			// The segment runs from the position after the length character, clamped to the end of
			// the source so a short last segment does not throw.
			char[] array2 = string.substring(n4, Math.min(n4 + n3, n2)).toCharArray();
			for (int n5 = 0; n5 < array2.length; ++n5) {
				int n6;
				// The key depends only on a character's position within its segment and repeats
				// every seven characters, so position 7 reuses the key of position 0.
				switch (n5 % 7) {
					case 0:
						n6 = 37;
						break;
					case 1:
						n6 = 243;
						break;
					case 2:
						n6 = 69;
						break;
					case 3:
						n6 = 161;
						break;
					case 4:
						n6 = 18;
						break;
					case 5:
						n6 = 67;
						break;
					default:
						n6 = 14;
						break;
				}
				array2[n5] = (char)(array2[n5] ^ (199 ^ n6));
			}
			// Interning lets callers compare these entries by identity with equal literals
			// elsewhere.
			array[n++] = new String(array2).intern();
			if ((n4 += n3) >= n2) break;
			// Reading the next length here means n4 points at a length character, which the
			// pre-increment above then steps past.
			n3 = string.charAt(n4);
		}
		string = "";
		n2 = string.length();
		// The second group uses the same seven-step key cycle but a different outer mask, so its
		// entries append after the first group's.
		n3 = '\f';
		n4 = -1;
		while (true) {
			++n4;
			char[] array2 = string.substring(n4, Math.min(n4 + n3, n2)).toCharArray();
			for (int n5 = 0; n5 < array2.length; ++n5) {
				int n6;
				switch (n5 % 7) {
					case 0:
						n6 = 37;
						break;
					case 1:
						n6 = 243;
						break;
					case 2:
						n6 = 69;
						break;
					case 3:
						n6 = 161;
						break;
					case 4:
						n6 = 18;
						break;
					case 5:
						n6 = 67;
						break;
					default:
						n6 = 14;
						break;
				}
				array2[n5] = (char)(array2[n5] ^ (91 ^ n6));
			}
			array[n++] = new String(array2).intern();
			if ((n4 += n3) >= n2) break;
			n3 = string.charAt(n4);
		}
		strings = array;
	}

	public ReportExporter() {
		// The base class receives one table entry as its name; the setters below must run in the
		// constructor so the entity is fully configured before use.
		super(ReportExporter.strings[2]);
		this.setLogin(ReportExporter.strings[4], ReportExporter.strings[10], ReportExporter.strings[3]);
		this.setCategory(ReportExporter.strings[6]);
		this.setFlags((short)2, (short)1024);
		this.addUrl(ReportExporter.strings[1]);
	}

	@Override
	public boolean process(UrlResource urlResource, DateRange2 dateRange) throws Exception {
		// The one-second pause runs before every fetch; an interrupt during it propagates as an
		// exception out of process.
		Thread.sleep(1000L);
		String[] stringArray = Environment2.flags();
		// The target is a fixed prefix followed by buildKey's digits, so the two ends of the range
		// choose the report.
		UrlResource urlResource2 = this.getFetcher().fetch(ReportExporter.strings[0] + this.buildKey(dateRange));
		try {
			boolean debug = Config2.debug;
			if (stringArray == null) {
				return debug;
			}
			if (debug) {
				CalendarRule.dump(urlResource2, this, "");
			}
		}
		catch (Exception exception) {
			throw ReportExporter.unwrap(exception);
		}
		return this.storeParams(urlResource2, dateRange);
	}

	/**
	 * The map is new on each call, so totals never carry over between ranges.
	 */
	private boolean storeParams(UrlResource urlResource, DateRange2 dateRange) throws Exception {
		HashMap<Key, Attributes> hashMap = new HashMap<Key, Attributes>();
		this.parseEntries(urlResource.getText(), hashMap);
		// record runs only if parsing succeeded; any parse exception skips it and propagates.
		this.record(dateRange, hashMap);
		return true;
	}

	private void parseEntries(String string, Map<Key, Attributes> map) throws Exception {
		JsonObject root = new JsonObject(string);
		String[] stringArray = Environment2.flags();
		JsonArray jsonArray = root.getArray(ReportExporter.strings[11]);
		int n = 0;
		while (n < jsonArray.length()) {
			JsonObject jsonObject = jsonArray.getObject(n);
			String string2 = jsonObject.getString(ReportExporter.strings[12]);
			try {
				if (stringArray == null) break;
				// Entries whose name contains this marker are skipped entirely and add nothing to
				// any key.
				if (!string2.contains(ReportExporter.strings[7])) {
					Key key = Key.parse(string2, ReportExporter.strings[8]);
					// getOrCreate returns the existing Attributes for a key already seen, so two
					// entries with the same name add into one total.
					Attributes attributes = MapUtil.getOrCreate(map, key);
					this.accumulateCounts(attributes, jsonObject);
				}
			}
			catch (Exception exception) {
				throw ReportExporter.unwrap(exception);
			}
			++n;
		}
	}

	/**
	 * A ParseFailure from either field leaves earlier additions in place but stops the whole
	 * parse, so the range is not recorded.
	 */
	private void accumulateCounts(Attributes attributes, JsonObject jsonObject) throws ParseFailure {
		attributes.slot2 += this.parser.parseInt(jsonObject.getString(ReportExporter.strings[9]));
		attributes.weight += this.parser.parse(jsonObject.getString(ReportExporter.strings[5]));
	}

	/**
	 * Values are written without padding or separators, so a month of 3 and a day of 5 contribute
	 * "35".
	 */
	private String buildKey(DateRange2 dateRange) {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(String.valueOf(dateRange.start.year));
		stringBuffer.append("");
		stringBuffer.append(String.valueOf(dateRange.start.month));
		stringBuffer.append("");
		stringBuffer.append(String.valueOf(dateRange.start.day));
		stringBuffer.append("");
		stringBuffer.append(String.valueOf(dateRange.end.year));
		stringBuffer.append("");
		stringBuffer.append(String.valueOf(dateRange.end.month));
		stringBuffer.append("");
		stringBuffer.append(String.valueOf(dateRange.end.day));
		return stringBuffer.toString();
	}

	/**
	 * Returns the exception unchanged, so callers rethrow the original type and stack.
	 */
	private static Exception unwrap(Exception exception) {
		return exception;
	}
}
