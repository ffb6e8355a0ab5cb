/*
 * Logs into a site and sums per-timestamp figures from a text report for a date range. login()
 * fetches a page, fills the form found under one attribute with the stored username and password,
 * and submits it with the shared fetcher. process() posts a query for the range, fetches the
 * report and hands it to processRows(), which adds each row's fields into one Attributes per Key
 * and passes the map to record(). Every URL, field name and format comes from the strings table,
 * which the static initializer fills once.
 */
package app.report;

import java.util.HashMap;

public class SegmentScanner extends TimedEntity {
	public SegmentScanner() {
		// The static initializer has filled strings before any constructor runs, so reading it
		// here is valid.
		super(strings[21]);
		String[] data = strings;
		// Entries 15 and 0 are the same form field names that login() fills with the username and
		// password.
		setLogin(data[6], data[15], data[0]);
		setFlags((short)2, (short)8, (short)1024);
		setLabel(data[5]);
	}
	
	@Override
	public UrlResource login() throws Exception {
		String[] data = strings;
		UrlResource response = getFetcher().fetch(data[6]);
		if (Config2.debug) CalendarRule.dump(response, this, data[19]);
		UrlFolder folder = response.getAttributeByKey(data[16]);
		folder.setPropertyValue(data[15], getUsername());
		folder.setPropertyValue(data[0], getPassword());
		UrlResource result = folder.openWith(getFetcher());
		if (Config2.debug) CalendarRule.dump(result, this, data[10]);
		return result;
	}
			
	@Override
	public boolean process(UrlResource response, DateRange2 dateRange) throws Exception {
		String[] data = strings;
		ResourceFetcher2 fetcher = getFetcher();
		// The reply to this request is discarded. The report is read by the separate fetch below,
		// and both dates are formatted with entry 23.
		fetcher.fetch(data[18], new KeyValue[] {
				new KeyValue(data[14], data[13]),
				new KeyValue(data[1], data[20]),
				new KeyValue(data[3], dateRange.start.format(data[23])),
				new KeyValue(data[2], dateRange.end.shiftByDate(0, 0, 1).format(data[23])),
				new KeyValue(data[11], data[7]),
				new KeyValue(data[8], "")});
		UrlResource forecast = getFetcher().fetch(data[22]);
		if (Config2.debug) CalendarRule.dump(forecast, this, data[12] + dateRange.start.value);
		processRows(dateRange, forecast);
		return true;
	}
	
	@Override
	protected boolean processRows(DateRange2 dateRange, UrlResource forecast) throws Exception {
		HashMap<Key, Attributes> map = new HashMap<Key, Attributes>();
		String[] data = strings;
		String[] segments = forecast.getText().split(data[4]);
		// Only a header line: nothing to collect
		if (segments.length <= 1) {
			advance(dateRange);
			return true;
		}
		// Starting at 1 skips the leading header segment.
		for (int i = 1; i < segments.length; i++) {
			String part = segments[i];
			// A row needs at least three fields. Field 0 is the timestamp, fields 1 and 2 are
			// integers, and the last field is the weight.
			String[] pair = part.split(data[17]);
			Key dateTime = Key.parse(pair[0], data[9]);
			// Rows outside the range are dropped. Rows with equal timestamps are summed, so values
			// 3 and 4 give slot2 7.
			if ((dateRange.contains(dateTime))) {
				Attributes aw = MapUtil.<Key, Attributes>getOrCreate(map, dateTime);
				aw.slot2 += parser.parseInt(pair[1]);
				aw.slot8 += parser.parseInt(pair[2]);
				aw.weight += parser.parse(pair[pair.length - 1]);
			}
		}
		record(dateRange, map);
		return true;
	}
	
	/**
	 * Holds 24 entries, filled in order across both passes of the initializer.
	 */
	private static final String[] strings;
	static {
		String[] s = new String[24];
		int si = 0;
		String data = "";
		int length1 = data.length();
		char ch;
		int m = 15;
		// Each chunk's length is the char that follows it. The first length is 15 and is clipped
		// to what remains. Each char is XORed with a repeating seven-value key combined with 177.
		for (int xi = -1; true; m = ch) {
			xi++;
			m = Math.min(m, length1 - xi);
			char[] c = data.substring(xi, xi + m).toCharArray();
			for (int length2 = c.length, i = 0; length2 > i; i++) {
				int ci;
				switch (i % 7) {
				case 0:
					ci = 185;
					break;
				case 1:
					ci = 18;
					break;
				case 2:
					ci = 159;
					break;
				case 3:
					ci = 230;
					break;
				case 4:
					ci = 35;
					break;
				case 5:
					ci = 79;
					break;
				default:
					ci = 63;
				}
				c[i] ^= ci ^ 177;
			}
			s[si++] = new String(c).intern();		
			xi += m;
			if (xi < length1) {
				ch = data.charAt(xi);
			} else {
				break;
			}
		}
		data = "";
		length1 = data.length();
		m = 85;
		// Works like the first pass, with a starting length of 85 and 222 in the XOR. si carries
		// on from where the first pass stopped.
		for (int xi = -1; true; m = ch) {
			xi++;
			m = Math.min(m, length1 - xi);
			char[] c = data.substring(xi, xi + m).toCharArray();
			for (int length2 = c.length, i = 0; length2 > i; i++) {
				int ci;
				switch (i % 7) {
				case 0:
					ci = 185;
					break;
				case 1:
					ci = 18;
					break;
				case 2:
					ci = 159;
					break;
				case 3:
					ci = 230;
					break;
				case 4:
					ci = 35;
					break;
				case 5:
					ci = 79;
					break;
				default:
					ci = 63;
				}
				c[i] ^= ci ^ 222;
			}
			s[si++] = new String(c).intern();		
			xi += m;
			if (xi < length1) {
				ch = data.charAt(xi);
			} else {
				break;
			}
		}
		strings = s;
	}
}
