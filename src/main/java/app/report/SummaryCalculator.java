package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class SummaryCalculator extends TimedEntity {
	private String[] keyColumns;
	private String[] valueColumns;
	private String[] groupColumns;

	public SummaryCalculator() {
		super(decodedStrings[1]);

		this.keyColumns = new String[] { decodedStrings[0] };
		this.valueColumns = new String[] { decodedStrings[12] };
		this.groupColumns = new String[] { decodedStrings[2] };

		this.setLogin(decodedStrings[17], decodedStrings[13], decodedStrings[11]);
		this.addUrl(decodedStrings[8]);
		this.setColumns(keyColumns, valueColumns, groupColumns);

		this.addField(decodedStrings[5], decodedStrings[16]);
		this.addField(decodedStrings[5], decodedStrings[10]);
		this.setFlags((short) 4, (short) 8, (short) 1024);

		this.setLabel(decodedStrings[3]);
	}

	@Override
	public boolean process(UrlResource response, DateRange2 range) throws Exception {
		HashMap map = new HashMap();

		ItemSync.pause();
		UrlResource result = this.submit(bindings[0], range, keyColumns, valueColumns, groupColumns);
		if (Config2.debug) {
			CalendarRule.dump(result, this, "");
		}

		this.addCounts(result, map);
		this.writeRows(map, range);
		this.record(range, map);
		return true;
	}

	private void writeRows(HashMap map, DateRange2 range) throws Exception {
		Key date = range.end;

		ItemSync.pause();
		ResourceFetcher2 fetcher = this.getFetcher();
		String workbookName = decodedStrings[18];
		UrlResource workbook = fetcher.fetch(workbookName);
		if (Config2.debug) {
			CalendarRule.dump(workbook, this, decodedStrings[4]);
		}

		UrlFolder table2 = workbook.getAttributeByKey(decodedStrings[0]);
		table2.addChild(Text.create(decodedStrings[5], decodedStrings[16]));
		table2.addChild(Text.create(decodedStrings[5], decodedStrings[10]));
		table2.addChild(Text.create(decodedStrings[5], decodedStrings[9]));

		while (date.isOnOrAfter(range.start)) {
			if (this.accepts(new DateRange2(date))) {
				Attributes count = MapUtil.getOrCreate(map, date);
				table2.setPropertyValue(decodedStrings[0], date.format(decodedStrings[2]));
				table2.setPropertyValue(decodedStrings[12], date.format(decodedStrings[2]));
				table2.setPropertyValue(decodedStrings[6], "");
				ItemSync.pause();
				UrlResource g = table2.openWith(this.getFetcher());
				if (Config2.debug) {
					CalendarRule.dump(g, this, decodedStrings[21]);
				}
				this.accumulateCounted(date, g, count);

				table2.setPropertyValue(decodedStrings[6], "");
				ItemSync.pause();
				g = table2.openWith(this.getFetcher());
				if (Config2.debug) {
					CalendarRule.dump(g, this, decodedStrings[15]);
				}
				this.accumulateAmounts(date, g, count);
			}

			date = date.previous();
		}

	}

	private void addCounts(UrlResource response, HashMap map) throws ParseException {
		String name = decodedStrings[19];
		if (!response.contains(name)) {
			String[][] rows = response.getTable(0, 0, decodedStrings[7]);
			for (int i = 1; i < rows.length; ++i) {
				String[] textRow = rows[i];
				String text = textRow[0];
				Key key = Key.parse(text, decodedStrings[2]);
				Attributes attributes = MapUtil.getOrCreate(map, key);
				int count = attributes.slot4;
				NumericParser numericParser = this.parser;
				text = textRow[textRow.length - 1];
				count += numericParser.parseInt(text);
				attributes.slot4 = count;
			}
		}

	}

	private void accumulateCounted(Key key, UrlResource response, Attributes attrs) {
		NumericParser numericParser = this.parser;
		if (!response.contains(decodedStrings[14])) {
			String[][] rows = response.getTable(0, 0, decodedStrings[20]);
			attrs.slot8 += rows.length - 1;
			for (int i = 1; i < rows.length; ++i) {
				String[] counted = rows[i];
				String text = counted[2];
				text = TextNormalizer.wrapEdges(text);
				double value = numericParser.parse(text);

				numericParser.getWeightMap().reset();
				int unit = numericParser.locateUnit(text);
				value = Calculator.convert(value, unit, 0, key);
				value += attrs.weight;
				attrs.weight = value;
			}
		}

	}

	private void accumulateAmounts(Key key, UrlResource response, Attributes attrs) {
		NumericParser numericParser = this.parser;
		if (!response.contains(decodedStrings[14])) {
			String[][] rows = response.getTable(0, 0, decodedStrings[20]);
			for (int i = 1; i < rows.length; ++i) {
				String[] amount = rows[i];
				String text = amount[2];

				text = TextNormalizer.wrapEdges(text);
				double value = numericParser.parse(text);
				numericParser.getWeightMap().reset();
				int unit = numericParser.locateUnit(text);
				value = Calculator.convert(value, unit, 0, key);
				value += attrs.weight;
				attrs.weight = value;
			}
		}

	}

	private static final String[] decodedStrings;

	static {
		String[] strings = new String[22];
		java.util.Arrays.fill(strings, ""); // entries the hidden text leaves out stay empty
		int next = decodeSegments("", '\u0010', 61, strings, 0);
		decodeSegments("", '\u0002', 32, strings, next);
		decodedStrings = strings;
	}

	// Each packed string holds segments; the char after a segment gives the next segment's length.
	private static int decodeSegments(String packed, char firstLength, int seed, String[] target, int next) {
		char length = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				chars[k] = (char) (chars[k] ^ (seed ^ keyAt(k)));
			}
			target[next++] = new String(chars).intern();
			if ((pos += length) < packed.length()) {
				length = packed.charAt(pos);
			} else {
				return next;
			}
		}
	}

	private static int keyAt(int index) {
		switch (index % 7) {
		case 0:
			return 9;
		case 1:
			return 7;
		case 2:
			return 66;
		case 3:
			return 240;
		case 4:
			return 27;
		case 5:
			return 82;
		default:
			return 63;
		}
	}
}
