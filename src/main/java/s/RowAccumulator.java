package s;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import app.report.Attributes;
import app.report.CalendarRule;
import app.report.Config2;
import app.report.DateRange2;
import app.report.ItemSync;
import app.report.Key;
import app.report.KeyValue;
import app.report.MapUtil;
import app.report.RuntimeState;
import app.report.TimedEntity;
import app.report.UrlEntry;
import app.report.UrlResource;

public class RowAccumulator extends TimedEntity {

	private static final String[] strings;
	private static final String[] keys;

	@Override
	public boolean process(UrlResource urlResource, DateRange2 dateRange)
			throws Exception {
		Map<Key, Attributes> map1 = new HashMap();
		String[] urls = RuntimeState.getMarkers();
		UrlResource urlResource2 = getFetcher().fetch(
				strings[23],
				new KeyValue[] { new KeyValue(strings[9], strings[11]),
						new KeyValue(strings[5], strings[20]),
						new KeyValue(strings[18], dateRange.start.format(keys[0])),
						new KeyValue(strings[22], dateRange.end.format(keys[0])),
						new KeyValue(strings[3], ""),
						new KeyValue(strings[15], strings[26]),
						new KeyValue(strings[27], strings[17]),
						new KeyValue(strings[7], strings[1]),
						new KeyValue(strings[25], strings[21]) });

		int i1;

		if (urls == null) {
			i1 = Config2.debug ? 1 : 0;
		} else {
			if (Config2.debug) {
				CalendarRule.dump(urlResource2, this, "");
			}
			accumulateRows(dateRange, urlResource2, map1);
			i1 = 2;
		}

		// Follow the numbered page links until no further page is found.
		UrlEntry urlEntry = urlResource2.findInputByName(strings[13] + i1);

		while (urlEntry != null) {
			ItemSync.pause();

			UrlResource r4 = urlEntry.open(getFetcher());

			if (urls == null) {
				return Config2.debug;
			}
			if (Config2.debug) {
				CalendarRule.dump(r4, this, strings[16]);
			}

			i1 = i1 + 1;
			urlEntry = r4.findInputByName(strings[13] + i1);

			accumulateRows(dateRange, r4, map1);
		}

		record(dateRange, map1);

		return true;
	}

	private void accumulateRows(DateRange2 dateRange, UrlResource urlResource,
			Map<Key, Attributes> map) throws ParseException {

		String[][] arr3;

		String[] arrCpy;

		String[] markers = RuntimeState.getMarkers();

		if (markers != null && urlResource.contains(strings[8])) {
			advance(dateRange);
			return;
		}

		arr3 = urlResource.getTable(0, 0, strings[2]);

		// Row 0 is skipped; each further row adds its columns 1 to 3 to the entry keyed by column 0.
		for (int index = 1; index < arr3.length; index++) {
			arrCpy = arr3[index];
			Key key = Key.parse(arrCpy[0], strings[4]);
			Attributes attributes = MapUtil.getOrCreate(map, key);
			attributes.slot4 += this.parser
					.parseInt(arrCpy[1]);
			attributes.slot8 += this.parser
					.parseInt(arrCpy[2]);
			attributes.weight += this.parser
					.parse(arrCpy[3]);
			if (markers == null) {
				break;
			}
		}
	}

	public RowAccumulator() {
		super(strings[12]);
		this.setLogin(strings[6], strings[10], strings[14]);
		this.setCategory(strings[24]);
		this.setFlags((short) 4, (short) 8, (short) 1024);
		this.setDescription(strings[0]);
	}

	// Decodes the string table from its two encoded pools.
	static {
		String[] pool = new String[28];
		int count = 0;

		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 6;
		int offset = -1;

		while (true) {
			++offset;
			char[] chunk = encoded.substring(offset, Math.min(offset + chunkLength, encodedLength)).toCharArray();

			for (int index = 0; index < chunk.length; ++index) {
				char mask;
				switch (index % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 248;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 174;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 140;
					break;
				default:
					mask = 24;
				}

				chunk[index] = (char) (chunk[index] ^ (59 ^ mask));
			}

			pool[count++] = (new String(chunk)).intern();
			offset += chunkLength;
			if (offset >= encodedLength) {
				break;
			}

			chunkLength = encoded.charAt(offset);
		}

		encoded = "";
		encodedLength = encoded.length();
		chunkLength = 6;
		offset = -1;

		while (true) {
			++offset;
			char[] chunk = encoded.substring(offset, Math.min(offset + chunkLength, encodedLength)).toCharArray();

			for (int index = 0; index < chunk.length; ++index) {
				char mask;
				switch (index % 7) {
				case 0:
					mask = 17;
					break;
				case 1:
					mask = 248;
					break;
				case 2:
					mask = 4;
					break;
				case 3:
					mask = 174;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 140;
					break;
				default:
					mask = 24;
				}

				chunk[index] = (char) (chunk[index] ^ (250 ^ mask));
			}

			pool[count++] = (new String(chunk)).intern();
			offset += chunkLength;
			if (offset >= encodedLength) {
				break;
			}

			chunkLength = encoded.charAt(offset);
		}

		strings = pool;
		keys = new String[] { strings[19] };
	}
}
