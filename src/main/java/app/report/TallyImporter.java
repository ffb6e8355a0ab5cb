package app.report;

import java.util.HashMap;

public class TallyImporter extends TimedEntity {

	private static final String[] KV;

	private static final KeyValue2[] kinds;

	public TallyImporter() {
		super(KV[7]);
		configure(KV[3], kinds);
		configure(KV[12], KV[0], KV[10]);
		configure((short) 4, (short) 1024);
		setLabel(KV[11]);
	}

	@Override
	public void reset() {
		setType(kinds[0].getKey());
		if (kind().equals(kinds[0].getKey()))
			addBits((short) 2);
		super.reset();
	}

	@Override
	public boolean process(UrlResource response, DateRange2 range) throws Exception {

		ResourceFetcher2 fetcher = fetcher();
		UrlResource page = fetcher.fetch(KV[13] + range.start.format(KV[9]) + KV[14]
				+ range.end.format(KV[9]));
		if (Config2.debug)
			CalendarRule.applyTo(page, this,
					KV[1] + range.start.value);
		importRows(range, page);
		return true;
	}

	/** Import rows */
	@Override
	protected boolean importRows(DateRange2 range, UrlResource response) throws Exception {
		HashMap<Key, Entity2> map = new HashMap<Key, Entity2>();
		String[][] rows = response.getTable(0, 0, KV[5]);
		if (rows.length <= 1) {
			finish(range);
			return true;
		}
		/* skip the header row and the last two rows */
		for (int i = 1; i < rows.length - 2; i++) {
			String[] row = rows[i];
			if (!row[0].contains(KV[4])) {
				Key key = Key.parse(row[0].split(" ")[0], KV[9]);
				Entity2 entity = EntityLookup.getOrCreate(map, key);
				if (kind().equals(kinds[0].getKey())) {
					entity.slot2 += NumberParser2.parseInt(row[2]);
					entity.slot4 += NumberParser2.parseInt(row[1]);
					entity.weight += numberParser.parse(row[row.length - 1].replace("", ""));
				} else if (kind().equals(kinds[1].getKey())) {
					entity.slot4 += NumberParser2.parseInt(row[2]);
					entity.weight += numberParser.parse(row[row.length - 1].replace("", ""));
				} else if (kind().equals(kinds[2].getKey())) {
					entity.slot4 += NumberParser2.parseInt(row[1]);
					entity.weight += numberParser.parse(row[row.length - 1].replace("", ""));
				}

				if (row[0].indexOf("") != -1)
					record(key);
			}
		}
		storeMap(range, map);
		return true;
	}

	/* decodes the string table */
	static {
		int[] crypt = { 148,162,76,147,101,186,25 };
		int seed = 200, seed2 = 174, end, i = 0, j, len;
		String[] strs = new String[15];

		String encoded = "";
		len = encoded.length();
		end = 9;
		j = -1;
		while (true) {
			j++;
			char[] chars = encoded.substring(j, j + end).toCharArray();
			for (int k = 0; k < chars.length; k++)
				chars[k] ^= seed ^ crypt[k % 7];
			strs[i++] = new String(chars).intern();
			if ((j += end) >= len)
				break;
			end = encoded.charAt(j);
		}

		String encoded2 = "";
		len = encoded2.length();
		end = 115;
		j = -1;
		while (true) {
			j++;
			char[] chars = encoded2.substring(j, j + end).toCharArray();
			for (int k = 0; k < chars.length; k++)
				chars[k] ^= seed2 ^ crypt[k % 7];
			strs[i++] = new String(chars).intern();
			if ((j += end) >= len)
				break;
			end = encoded2.charAt(j);
		}

		KV = strs;
		kinds = new KeyValue2[] { 
			new KeyValue2(strs[2],strs[2]),
			new KeyValue2(strs[8],strs[8]),
			new KeyValue2(strs[6],strs[6])
		};
	}
}
