package app.report;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RecipeParser extends TimedEntity {

	private static final HashMap<String, Integer> wordIndexMap;
	private static final String[] strings;

	static {
		// Decodes the packed string table in two passes with different seeds.
		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, Math.min(position + chunkLength, packedLength)).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 207;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 79;
						break;
					case 4:
						mask = 184;
						break;
					case 5:
						mask = 86;
						break;
					default:
						mask = 249;
						break;
				}
				chars[index] = (char) (chars[index] ^ (183 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}

		packed = "";
		packedLength = "".length();
		chunkLength = '\u0006';
		position = -1;
		while (true) {
			position++;
			char[] chars = packed.substring(position, Math.min(position + chunkLength, packedLength)).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 74;
						break;
					case 1:
						mask = 207;
						break;
					case 2:
						mask = 34;
						break;
					case 3:
						mask = 79;
						break;
					case 4:
						mask = 184;
						break;
					case 5:
						mask = 86;
						break;
					default:
						mask = 249;
						break;
				}
				chars[index] = (char) (chars[index] ^ (70 ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;

		wordIndexMap = new HashMap<>();
		wordIndexMap.put("", 0);
		wordIndexMap.put("", 3);
		wordIndexMap.put("", 2);
		wordIndexMap.put("", 1);
	}

	public RecipeParser() {
		super(strings[9]);
		setLogin(strings[16], strings[8], strings[12]);
		setDescription(strings[23]);
		setFlags((short) 4, (short) 8, (short) 1024);
		setLabel(strings[0]);
	}

	@Override
	public UrlResource login() throws Exception {
		UrlResource doc = super.login();
		if (doc.contains(strings[10]) || doc.contains(strings[19])) {
			Log.logThrowable(new Exception(strings[22]));
			throw new Exception();
		}
		return doc;
	}

	@Override
	public boolean process(UrlResource document, DateRange2 timeRange) throws Exception {

		HashMap<Key, Attributes> map = new HashMap<Key, Attributes>();

		if (Config2.debug)
			CalendarRule.dump(document, this, strings[21]);

		// Pages carrying either marker are rejected.
		if (document.contains(strings[10]) || document.contains(strings[19])) {
			Log.logThrowable(new Exception(strings[22]));
			throw new Exception();
		}

		List<HtmlNode> nodes = document.collectElements(new PrefixFilter(strings[18]));
		for (int nodeIndex = 0; nodeIndex < nodes.size(); nodeIndex++) {
			HtmlNode node = nodes.get(nodeIndex);

			if (isTargetLine(node)) {
				String label = extractLabel(node);

				ItemSync.pause();

				UrlResource span = getFetcher().fetch(strings[3] + label + strings[7]);
				if (Config2.debug)
					CalendarRule.dump(span, this, "" + nodeIndex);
				GroupEntry group = (GroupEntry) span.collectElements(new PrefixFilter(strings[6])).get(0);
				for (FlaggedResource groupItem : group.getItems()) {

					UrlResource document1 = getFetcher().fetch(strings[1] + label + strings[14] + label
							+ strings[17] + timeRange.start.format(strings[15]) + strings[2]
							+ timeRange.end.format(strings[15]) + strings[4] + groupItem.getDisplayName2());

					if (Config2.debug)
						CalendarRule.dump(document1, this, "" + nodeIndex);

					accumulateStats(timeRange, document1, map, groupItem.getDisplayName2());
				}
			}
		}

		record(timeRange, map);

		return true;
	}

	private boolean isTargetLine(HtmlNode node) {
		String className = node.getClassString();
		return className.contains("") && className.contains("");
	}

	private String extractLabel(HtmlNode node) {
		String className = node.getClassString().replaceAll(" ", "");
		int start = className.indexOf("");
		++start;
		int end = className.lastIndexOf("");
		return className.substring(start, end);
	}

	/** Adds the values of every row whose key lies in the time range to the entries of the map. **/
	protected boolean accumulateStats(DateRange2 timeRange, UrlResource document2, final HashMap<Key, Attributes> map, final String groupItemName) throws Exception {

		String[] lines = document2.getText().split(strings[11]);
		String headers[] = StringUtils2.removeAll(lines[0], "").split("");
		int column_KEY = Arrays.asList(headers).indexOf(strings[20]);
		int column_slot4 = Arrays.asList(headers).indexOf(strings[24]);
		int column_slot8 = Arrays.asList(headers).indexOf(strings[5]);
		int column_weight = Arrays.asList(headers).indexOf(strings[13]);

		for (int i = 1; i < lines.length; i++) {
			lines[i] = StringUtils2.removeAll(lines[i], "");
			lines[i].split("");
			String columns[] = StringUtils2.removeAll(StringUtils2.stripQuotes(lines[i]), "").split("");
			Key key = Key.parse(columns[column_KEY], strings[15]);

			if (!timeRange.contains(key))
				continue;
			Attributes stats_NEW = MapUtil.getOrCreate(map, key);

			stats_NEW.slot4 += this.parser.parseInt(columns[column_slot4]);
			stats_NEW.slot8 += this.parser.parseInt(columns[column_slot8]);
			stats_NEW.weight += Calculator.convert(this.parser.parse(columns[column_weight]), wordIndexMap.get(groupItemName).intValue(),
					2, key);
		}
		return true;
	}

	@Override
	public CookieTemplate[] getCookieTemplates() throws Exception {
		CookieTemplate[] fieldTypes = new CookieTemplate[2];
		fieldTypes[0] = new CookieTemplate(strings[16]);
		fieldTypes[1] = new CookieTemplate(strings[16], new KeyValue[] {
				new KeyValue(strings[8], getUsername()), new KeyValue(strings[12], getPassword()) });
		return fieldTypes;
	}
}
