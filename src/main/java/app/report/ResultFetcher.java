/*
 * Fetches a report page for a date range, reads rows from its first table and adds two of each
 * row's numeric columns into per-key totals, which are then recorded. The constructor sets up
 * login, code, flags and label from a string table decoded once when the class loads. In process,
 * the fetch runs first, then fillStats fills a map, and record receives it.
 */
package app.report;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ResultFetcher extends TimedEntity {

	/**
	 * Filled once by the static block below; the constructor and methods read it by index.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[13];
		int count = unpack("", '\b', 56, strings, 0);
		// Starts writing at the index returned by the first call, so both groups land in one array
		// without overwriting each other.
		unpack("", '\f', 61, strings, count);
		STRINGS = strings;
	}

	// Decodes consecutive chunks of the packed text; every chunk after the first is preceded by its length.
	private static int unpack(String packed, char chunkLength, int key, String[] out, int index) {
		int length = packed.length();
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunkLength, length)).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each character is XORed with the key combined with a mask that depends on its
				// position within the chunk.
				chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
			}
			out[index++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = packed.charAt(pos);
			} else {
				return index;
			}
		}
	}

	/**
	 * The result depends only on position modulo 7, so positions 0, 7 and 14 share one value.
	 */
	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 79;
			case 1:
				return 166;
			case 2:
				return 30;
			case 3:
				return 30;
			case 4:
				return 118;
			case 5:
				return 239;
			default:
				return 112;
		}
	}
	
	public ResultFetcher() {
		super(STRINGS[11]);
		
		setLogin(STRINGS[10], STRINGS[6], STRINGS[0]);
		setCode(STRINGS[1]);
		setFlags((short) 4, (short) 1024);
		setLabel(STRINGS[5]);
	}
	@Override
	public boolean process(UrlResource response, DateRange2 range) throws Exception {
		Map <Key, Attributes> map = new HashMap <Key, Attributes> ();
		String[] flags = ControlFlags.getFlags();
		UrlResource response_ = fetch(range);
		
		boolean debug = Config2.debug;
		// The request has already been made by this point, even when this branch returns the debug
		// flag.
		if (flags == null) {
			return debug;
		}
		if (debug) {
			CalendarRule.dump(response_, this, STRINGS[3]);
		}
		fillStats(range, response_, map);			
		record(range, map);
		return true;
	}

	private boolean fillStats(DateRange2 range, UrlResource response, Map <Key, Attributes> map) throws ParseException {
		String[] flags = ControlFlags.getFlags();
		
		String [][] responses = response.getTable(0, 0, STRINGS[7]);
		int start = (response.contains(STRINGS[8]) ? 1 : 0);
		
		if (flags != null) {
			// When flags are set and the marker text is present, the range is advanced and no rows
			// are read.
			if (start != 0) {
				advance(range);
				return true;
			}
			// the first row is skipped
			start = 1;
		}

		for (int i = start; i < responses.length; i ++) {
			String path = responses[i][0];
			
			String sesnum = responses[i][2];
			String pagnum = responses[i][6];
			
			// getOrCreate lets rows with equal keys add into one Attributes entry.
			Key pk = Key.parse(path, STRINGS[4]);
			Attributes attr = MapUtil.getOrCreate(map,pk);
			
			attr.slot4 += NumericParser.parseInt(sesnum);
			attr.weight += parser.parse(pagnum);
			// Without flags only one row is summed: with start 0, only row 0.
			if (flags == null) {
				break;
			}
		}
		
		return true;
	}

	private UrlResource fetch(DateRange2 range) throws Exception {
		getFetcher().setUserAgent(STRINGS[12]);
		// The URL-encoded pair of formatted start and end dates is appended to the base address.
		return getFetcher().fetch(STRINGS[9] + 
			URLEncoder.encode(range.start.format(STRINGS[4]) + "" + range.end.format(STRINGS[4]), STRINGS[2])
		);
	}
}
