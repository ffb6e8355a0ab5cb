package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends TimedEntity {
	private String csrfToken;
	public static final KeyValue2[] headers;
	String pageToken;
	private static final String[] stringTable;

	// Decodes the string table
	static {
		String[] literalsA = new String[0x24];
		int countA = 0;
		String encodedA = "";
		int sizeA = encodedA.length();
		int xorKeyCharA = 0xb7;
		char sizeCharA = 0xc;
		int offsetA = -1;
		while (true) {
			offsetA++;
			char[] sliceA = encodedA.substring(offsetA, Math.min(offsetA + sizeCharA, encodedA.length())).toCharArray();
			for (int iA = 0; iA < sliceA.length; iA++) {
				int maskA = (int) switch (iA % 0x7) {
					case 0:
						yield 0x38;

					case 1:
						yield 0x54;

					case 2:
						yield 0xd4;

					case 3:
						yield 0x74;

					case 4:
						yield 0x4c;

					case 5:
						yield 0xb3;
					default:
						yield 0x12;

				};
				sliceA[iA] = (char) (sliceA[iA] ^ (xorKeyCharA ^ maskA));
			}
			literalsA[countA++] = new String(sliceA).intern();
			if ((offsetA += sizeCharA) >= sizeA) break;
			sizeCharA = encodedA.charAt(offsetA);
		}
		String encodedB = "";
		int sizeB = encodedB.length();
		int xorKeyCharB = 0xc2;
		char sizeCharB = 0xb;
		int offsetB = -1;
		while (true) {
			offsetB++;
			char[] sliceB = encodedB.substring(offsetB, Math.min(offsetB + sizeCharB, encodedB.length())).toCharArray();
			for (int iB = 0; iB < sliceB.length; iB++) {
				int maskB = (int) switch (iB % 0x7) {
					case 0:
						yield 0x38;

					case 1:
						yield 0x54;

					case 2:
						yield 0xd4;

					case 3:
						yield 0x74;

					case 4:
						yield 0x4c;

					case 5:
						yield 0xb3;
					default:
						yield 0x12;

				};
				sliceB[iB] = (char) (sliceB[iB] ^ (xorKeyCharB ^ maskB));
			}
			literalsA[countA++] = new String(sliceB).intern();
			if ((offsetB += sizeCharB) >= sizeB) break;
			sizeCharB = encodedB.charAt(offsetB);
		}
		stringTable = literalsA;
		headers = new KeyValue2[]{new KeyValue2(stringTable[0xc], stringTable[0x9]),
				new KeyValue2(stringTable[0x2], stringTable[0x0])};
	}

	public LoginRequest() {
		super(stringTable[0x1f]);

		csrfToken = stringTable[0x1b];
		setLogin(stringTable[0x1], stringTable[0x16], stringTable[0x23]);
		setCategory(stringTable[0x1c]);
		setOptions(stringTable[0x5], headers);
		setFlags((short) 0x2, (short) 0x8, (short) 0x100, (short) 0x400);
	}

	@Override
	public void reset() {
		setDefaultCode(headers[0x0].getKey());
		super.reset();
	}

	@Override
	public UrlResource login() throws Exception {
		UrlResource response = super.login();
		String html = response.findTextValue(stringTable[0x14]);
		int debug = ResourceCommand.getDebugMode();

		pageToken = html.substring(html.indexOf("") + 1, html.indexOf("")).trim();

		if (debug != 0 || getCode().equals(getOptions()[0x1].getKey())) {
			UrlResource res = getFetcher().fetch(stringTable[0x6]);

			if (Config2.debug) CalendarRule.dump(res, this, stringTable[0x1d]);

			JsonArray sets = new JsonObject(res.getText()).getArray(stringTable[0x17]);

			// Take the token of the entry whose id matches this request
			for (int i = 0; i < sets.length(); i++) {
				JsonObject set = sets.getObject(i);
				if (debug != 0) break;
				if (set.getString(stringTable[0x21]).equals(getDisplayName())) {
					csrfToken = set.getString(stringTable[0x15]);
					break;
				}
			}
		}
		return response;
	}

	@Override
	public boolean process(UrlResource previous, DateRange2 context) throws Exception {
		getFetcher().setUserAgent(stringTable[0x12]);

		int debug = ResourceCommand.getDebugMode();

		getFetcher().putHeader(stringTable[0x10], stringTable[0x7]);
		getFetcher().putHeader(stringTable[0x11], stringTable[0x13]);

		UrlResource res = getFetcher().fetch(stringTable[0x18] + context.start.format(stringTable[0x1e]) + stringTable[0xa] + context.end.format(stringTable[0x1e]) + stringTable[0x19] + pageToken + stringTable[0x8] + csrfToken + stringTable[0x4], stringTable[0x1a]);
		if (debug != 0) return Config2.debug;
		if (Config2.debug) CalendarRule.dump(res, this, stringTable[0x3]);
		return accumulateStats(res, context);
	}

	private boolean accumulateStats(UrlResource res, DateRange2 context) throws ParseFailure, ParseException {
		Map<Key, Attributes> weights = new HashMap<>();

		int debug = ResourceCommand.getThreshold();

		JsonArray results = new JsonObject(res.getText()).getArray(stringTable[0x17]);

		for (int i = 0; i < results.length(); i++) {
			JsonObject set = results.getObject(i);
			String csrfToken = set.getString(stringTable[0x15]);
			Key key = Key.parse(csrfToken, stringTable[0xe]);
			Attributes map = MapUtil.getOrCreate(weights, key);

			map.slot2 += set.getInt(stringTable[0x20]);
			map.slot8 += set.getInt(stringTable[0xd]);
			map.slot256 += set.getInt(stringTable[0x22]);
			map.weight += set.getDouble(stringTable[0xb]);

			// Without the flag only the first entry is counted and nothing is stored
			if (debug == 0) return true;
		}

		record(context, weights);
		return true;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		return new CookieTemplate[]{new CookieTemplate(stringTable[0xf])};
	}
}
