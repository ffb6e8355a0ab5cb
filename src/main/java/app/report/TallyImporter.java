package app.report;

import java.util.HashMap;

public class TallyImporter extends TimedEntity {

	private static final String[] KV;

	private static final KeyValue2[] kinds;

	public TallyImporter() {
		super(KV[7]);
		setOptions(KV[3], kinds);
		setLogin(KV[12], KV[0], KV[10]);
		setFlags((short) 4, (short) 1024);
		setLabel(KV[11]);
	}

	@Override
	public void reset() {
		setType(kinds[0].getKey());
		if (getCode().equals(kinds[0].getKey()))
			addBits((short) 2);
		super.reset();
	}

	@Override
	public boolean process(UrlResource response, DateRange2 range) throws Exception {

		ResourceFetcher2 fetcher = getFetcher();
		UrlResource page = fetcher.fetch(KV[13] + range.start.format(KV[9]) + KV[14]
				+ range.end.format(KV[9]));
		if (Config2.debug)
			CalendarRule.dump(page, this,
					KV[1] + range.start.value);
		processRows(range, page);
		return true;
	}

	/** Import rows */
	@Override
	protected boolean processRows(DateRange2 range, UrlResource response) throws Exception {
		HashMap<Key, Attributes> map = new HashMap<Key, Attributes>();
		String[][] rows = response.getTable(0, 0, KV[5]);
		if (rows.length <= 1) {
			advance(range);
			return true;
		}
		/* skip the header row and the last two rows */
		for (int i = 1; i < rows.length - 2; i++) {
			String[] row = rows[i];
			if (!row[0].contains(KV[4])) {
				Key key = Key.parse(row[0].split(" ")[0], KV[9]);
				Attributes entity = MapUtil.getOrCreate(map, key);
				if (getCode().equals(kinds[0].getKey())) {
					entity.slot2 += NumberParser2.parseInt(row[2]);
					entity.slot4 += NumberParser2.parseInt(row[1]);
					entity.weight += parser.parse(row[row.length - 1].replace("", ""));
				} else if (getCode().equals(kinds[1].getKey())) {
					entity.slot4 += NumberParser2.parseInt(row[2]);
					entity.weight += parser.parse(row[row.length - 1].replace("", ""));
				} else if (getCode().equals(kinds[2].getKey())) {
					entity.slot4 += NumberParser2.parseInt(row[1]);
					entity.weight += parser.parse(row[row.length - 1].replace("", ""));
				}

				if (row[0].indexOf("") != -1)
					advance(new DateRange2(key));
			}
		}
		record(range, map);
		return true;
	}

	/* decodes the string table */
	static {
		int[] crypt = { 148,162,76,147,101,186,25 };
		int seed = 200, seed2 = 174, end, i = 0, j, len;
		String[] strs = new String[15];
		java.util.Arrays.fill(strs, "");

		String encoded = "";
		len = encoded.length();
		end = 9;
		j = -1;
		while (true) {
			j++;
			char[] chars = encoded.substring(j, Math.min(j + end, len)).toCharArray();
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
			char[] chars = encoded2.substring(j, Math.min(j + end, len)).toCharArray();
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
