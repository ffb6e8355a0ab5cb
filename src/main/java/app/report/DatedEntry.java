package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class DatedEntry extends TimedEntity {
	private Key date;
	private String idKeys;
	private short[] optionFlags = new short[] {};

	public static void registerEntries() {
		Registry2.register(new DatedEntry(strings7[43], strings7[0], Key.of(2012, 12, 5)));
		Registry2.register(new DatedEntry(strings7[53], strings7[38], Key.of(2012, 3, 4)));
		Registry2.register(new DatedEntry(strings7[22], strings7[8], Key.of(2014, 11, 24)));
		Registry2.register(new DatedEntry(strings7[72], strings7[20], Key.of(2015, 6, 24)));
		Registry2.register(new DatedEntry(strings7[50], strings7[58], Key.of(2013, 12, 17)));
		Registry2.register(new DatedEntry(strings7[46], strings7[67], Key.of(2014, 1, 20)));
		Registry2.register(new DatedEntry(strings7[35], strings7[13], Key.of(2011, 11, 28)));
		Registry2.register(new DatedEntry(strings7[17], strings7[42], Key.of(2011, 6, 14)));
		Registry2.register(new DatedEntry(strings7[31], strings7[60], Key.of(2013, 5, 14)));
		Registry2.register(new DatedEntry(strings7[54], strings7[48], Key.of(2011, 10, 5)));
		Registry2.register(new DatedEntry(strings7[7], strings7[55], Key.of(2013, 2, 18)));
		Registry2.register(new DatedEntry(strings7[57], strings7[49], Key.of(2013, 5, 7)));
		Registry2.register(new DatedEntry(strings7[70], strings7[52], Key.of(2010, 9, 7)));
		Registry2.register(new DatedEntry(strings7[5], strings7[61], Key.of(2016, 5, 17)));
		Registry2.register(new DatedEntry(strings7[37], strings7[9], Key.of(2012, 3, 5)));
		Registry2.register(new DatedEntry(strings7[33], strings7[4], Key.of(2015, 9, 21)));
		Registry2.register(new DatedEntry(strings7[26], strings7[27], Key.of(2013, 2, 21)));
		Registry2.register(new DatedEntry(strings7[74], strings7[15], Key.of(2012, 3, 8)));
		Registry2.register(new DatedEntry(strings7[73], strings7[6], Key.of(2014, 3, 25)));
		Registry2.register(new DatedEntry(strings7[71], strings7[23], Key.of(2011, 9, 29)));
		Registry2.register(new DatedEntry(strings7[44], strings7[11], Key.of(2013, 7, 31)));
		Registry2.register(new DatedEntry(strings7[34], strings7[21], Key.of(2014, 7, 17)));
		Registry2.register(new DatedEntry(strings7[69], strings7[25], Key.of(2011, 9, 7)));
		Registry2.register(new DatedEntry(strings7[30], strings7[66], Key.of(2014, 11, 5)));
		Registry2.register(new DatedEntry(strings7[62], strings7[56], Key.of(2016, 4, 24)));
		Registry2.register(new DatedEntry(strings7[40], strings7[39], Key.of(2014, 12, 16)));
		Registry2.register(new DatedEntry(strings7[59], strings7[32], Key.of(2011, 6, 1)));
		Registry2.register(new DatedEntry(strings7[45], strings7[68], Key.of(2012, 12, 18)));
		Registry2.register(new DatedEntry(strings7[47], strings7[63], Key.of(2015, 8, 31)));
		Registry2.register(new DatedEntry(strings7[65], strings7[29], Key.of(2012, 8, 14)));
		Registry2.register(new DatedEntry(strings7[28], strings7[64], Key.of(2013, 2, 11)));
		Registry2.register(new DatedEntry(strings7[19], strings7[12], Key.of(2011, 10, 17)));
	}

	public DatedEntry(String name, String idKeys, Key date) {
		super(name);
		this.idKeys = idKeys;
		this.date = date;
	}

	@Override
	public boolean process(UrlResource resource, DateRange2 range) throws Exception {
		boolean handled = false;
		DateRange2 ownRange = range;
		if (this.matchesDate(range) && range.contains(this.date)) {
			// the part from the cut-off date onward is handled by the parent
			ownRange = new DateRange2(range.start, this.date.minusDays(1));
			super.process(resource, new DateRange2(this.date, range.end));
		}
		handled = this.matchesDate(range);

		if (handled) {
			this.processRecords(this.loadRecord(ownRange), ownRange);
			return true;
		} else {
			return super.process(resource, range);
		}
	}

	private boolean matchesDate(DateRange2 range) {
		return range.start.isBefore(this.date);
	}

	private UrlResource loadRecord(DateRange2 range) throws Exception {
		ItemSync.pause();
		getFetcher().fetch(this.idKeys + strings7[10] + range.start.format(strings7[24]) + strings7[2] + range.end.format(strings7[24]) + strings7[1]);
		ItemSync.pause();
		UrlResource record = getFetcher().fetch(this.idKeys + strings7[18] + range.start.format(strings7[24]) + strings7[2] + range.end.format(strings7[24]));
		if (Config2.debug) {
			CalendarRule.dump(record, this, strings7[16]);
		}

		return record;
	}

	private void processRecords(UrlResource response, DateRange2 range) throws ParseException {
		Map records = new HashMap();
		if (this.getName().equals(strings7[59])
				|| this.getName().equals(strings7[26])
				|| this.getName().equals(strings7[33])) {
			this.collectEntries(response, range, records);
		} else {
			String[][] tableData = response.getTable(0, 0, strings7[14]);
			if (tableData != null && !response.contains(strings7[51])) {
				// the first row is a header, the last one is skipped
				for (int row = 1; row < tableData.length - 1; ++row) {
					String[] rowValues = tableData[row];
					Key key = Key.parse(rowValues[0], strings7[24]);
					if (range.contains(key)) {
						StatBonusList.applyEach(this, MapUtil.getOrCreate(records, key), rowValues, flagTable);
					}
				}
			}
		}

		this.advance(range);
		this.record(range, records);
	}

	private void collectEntries(UrlResource resource, DateRange2 range, Map<Key, Attributes> records) throws ParseException {
		if (resource.contains(strings7[36])) {
			return;
		}

		int step = 11;
		setColumnTypes(strings7[41], this.optionFlags);
		String[] cells = resource.getTextValues();
		int width = this.optionFlags.length;

		for (int index = 0; index < cells.length; ++index) {
			if (cells[index].equals(strings7[14])) {
				this.groupEntries(index + step, cells.length, width, cells, records, this.optionFlags, step);
				return;
			}
		}
	}

	private void groupEntries(int from, int to, int width, String[] cells, Map records, short[] flags, int skip) throws ParseException {
		for (int position = from; position < to; position += width) {
			String[] values = new String[width];
			// a repeated header marker is skipped
			if (cells[position].equals(strings7[14])) {
				position += skip;
			}

			for (int column = 0; column < width; ++column) {
				values[column] = cells[position + column].startsWith("?") ? cells[position + column].substring(1) : cells[position + column];
			}

			if (this.containsMarker(values[0])) {
				return;
			}

			Key key = Key.parse(values[0], strings7[41]);
			Attributes attributes = (Attributes) records.get(key);
			if (attributes == null) {
				attributes = new Attributes();
				records.put(key, attributes);
			}

			fill(attributes, values);
		}
	}

	protected boolean containsMarker(String text) {
		return text.indexOf(strings7[3]) != -1;
	}

	private static final String[] strings7;
	private static final short[] flagTable;

	static {
		String[] decoded = new String[75];
		java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
		int count = 0;
		// each part is XOR-masked; the length of the next part is stored in the character before it
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u0019';
		int offset = -1;
		while (true) {
			offset++;
			char[] chars = packed.substring(offset, Math.min(offset + partLength, packed.length())).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				chars[index] = (char) (chars[index] ^ (94 ^ mask(index)));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
		}

		String packedTail = "";
		int tailLength = ""
				.length();
		partLength = '\r';
		offset = -1;
		while (true) {
			offset++;
			char[] chars = packedTail.substring(offset, Math.min(offset + partLength, packedTail.length())).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				chars[index] = (char) (chars[index] ^ (178 ^ mask(index)));
			}
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) >= tailLength) {
				break;
			}
			partLength = packedTail.charAt(offset);
		}

		strings7 = decoded;
		flagTable = new short[] {};
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 60;
			case 1:
				return 5;
			case 2:
				return 222;
			case 3:
				return 99;
			case 4:
				return 244;
			case 5:
				return 9;
			default:
				return 65;
		}
	}
}
