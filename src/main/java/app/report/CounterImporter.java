package app.report;

import java.util.HashMap;
import java.util.Map;

/**
 * Imports per-key counts from a fetched report into the attribute records.
 */
public class CounterImporter extends TimedEntity {

	private static final String[] strings;

	static {
		String[] decoded = new String[15];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = decode("", '\u0016', 84, decoded, 0);
		decode("", '\u0007', 13, decoded, count);
		strings = decoded;
	}

	public CounterImporter() {
		super(strings[3]);
		setLogin(strings[6], strings[11], strings[14]);

		setFlags((short) 1024);
	}

	@Override
	public boolean accepts(DateRange2 dz1) {
		boolean accepted = dz1.contains(getDate());

		if (accepted)
			return true;

		// also accept a range holding the date one month back, early in the month
		accepted = dz1.contains(getDate().shiftByDate(0, -1, 0));

		if (accepted) {
			boolean onceAWeek = getDate().day <= 3;
			if (onceAWeek)
				return true;
		}

		accepted = super.accepts(dz1);

		return accepted;
	}


	/** {@inheritDoc} */
	@Override
	public boolean process(final UrlResource b, DateRange2 dz1) throws Exception {
		Map map = new HashMap(); // K=Key, V=Attributes
		ItemSync.pause();
		UrlResource csv = getFetcher()
				.fetch(strings[8],
						new KeyValue[] {new KeyValue(strings[2], strings[4]
								+ dz1.start.format(strings[7])
								+ strings[1]
								+ dz1.end.format(strings[7])
								+ strings[12])});

		boolean result = Config2.debug;
		if (result) {
			CalendarRule.dump(csv, CounterImporter.this, "");
		}

		// adds values for this input file to the map
		loadRecords(dz1, csv, map);

		// persist the collected map
		record(dz1, map);

		result = true;
		return result;
	}


	protected void loadRecords(DateRange2 dz1, UrlResource b, Map map) throws Exception {
        JsonArray rows;
        try {
            rows = new JsonObject(b.getText()).getArray(strings[13]);
        } catch (ParseFailure e) {
            // unparseable response
            advance(dz1);
            return;
        }

        if (rows.length() == 0) {
            // no rows: the range is marked as failed
            advance(dz1);
            return;
        }

        for (int i=0; i<rows.length(); i++) {
            JsonObject row = rows.getObject(i);

            String buf = row.getString(strings[5]);
            // keep only the text after the first comma
            buf = buf.substring(buf.indexOf(',')+1).trim();
            Key key = Key.parse(buf, strings[10]);

            if (!dz1.contains(key))
                continue;

            addCount(key, map, row);
        }
	}

	private void addCount(Key key, Map map, JsonObject row) {
		Attributes attrs = MapUtil.getOrCreate(map, key);
        try {
            attrs.weight += NumberParser2.parseDouble(row.getString(strings[9]));
        } catch (ParseFailure e) {
            e.printStackTrace();
        }
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return new CookieTemplate[] {new CookieTemplate(strings[0])};
	}

	/** Splits packed into length-prefixed chunks and unmasks each one into out, starting at index. */
	private static int decode(String packed, char firstLength, int seed, String[] out, int index) {
		char chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
			}
			out[index++] = new String(chars).intern();
			if ((pos += chunkLength) >= packed.length()) {
				return index;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
			case 0:
				return 102;
			case 1:
				return 138;
			case 2:
				return 112;
			case 3:
				return 89;
			case 4:
				return 233;
			case 5:
				return 227;
			default:
				return 19;
		}
	}
}
