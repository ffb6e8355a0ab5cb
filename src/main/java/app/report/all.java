package app.report;

import java.util.HashMap;

public class all extends TimedEntity {
	
	private String[] tokens = {stringTable[1]};
	private String[] fieldNames = {stringTable[13]};
	private String[] sortKeys = {stringTable[9]};
	
	public all() {
		super(stringTable[17]);
		setLogin(stringTable[14], stringTable[5], stringTable[2]);
		addUrl(stringTable[15]);
		addBits((short) 1024);
		setLabel(stringTable[11]);
	}

	@Override
	public UrlResource login() throws Exception {
		UrlFolder f = getFetcher().fetch(stringTable[14]).getAttributeByKey(stringTable[19]);
		f.setPropertyValue(stringTable[6], getUsername());
		f.setPropertyValue(stringTable[10], getPassword());
		UrlResource result = f.openWith(getFetcher());
		if (Config2.debug) {
			CalendarRule.dump(result, this, stringTable[0]);
		}
		result = rewrite(result);
		return result;
	}
	
	@Override
	public boolean process(UrlResource resource, DateRange2 range) throws Exception {
		int dr = range.end.day - range.start.day;
		int maxCalDays = 6;
		if (dr <= maxCalDays) {
			// A short range is fetched with a single query
			UrlFolder f = getFetcher().fetch(stringTable[15]).getAttributeByKey(stringTable[16]);
			f.setPropertyValue(stringTable[18], range.start.format(stringTable[1]));
			f.setPropertyValue(stringTable[12], range.end.format(stringTable[1]));
			UrlResource result = f.openWith(getFetcher());
			
			if (Config2.debug) {
				CalendarRule.dump(result, this, stringTable[8]);
			}
			processRows(range, result);
				
		}
		else if (range.end.day <= range.end.endOfMonth().day){
			// Longer ranges are fetched one week at a time
			int i = 1;
			while (i <= range.end.day) {
				UrlFolder f = getFetcher().fetch(stringTable[15]).getAttributeByKey(stringTable[16]);
				f.setPropertyValue(stringTable[18], range.start.shiftByDate(0,0,i-1).format(stringTable[1]));
				boolean monthIsValid = range.start.shiftByDate(0,0,i+5).month == range.end.shiftByDate(0,1,0).month;
				if (monthIsValid) {
					f.setPropertyValue(stringTable[12], range.end.format(stringTable[1]));
				}
				else if(range.start.shiftByDate(0,0,i+5).day > TimeZoneCache.forZone(getTimeZone()).day && range.start.month == TimeZoneCache.forZone(getTimeZone()).month) {
					f.setPropertyValue(stringTable[12], TimeZoneCache.forZone(getTimeZone()).format(stringTable[1]));
				}
				else {
					f.setPropertyValue(stringTable[12], range.start.shiftByDate(0,0,i+5).format(stringTable[1]));
				}
				UrlResource result = f.openWith(getFetcher());
				if (Config2.debug) {
					CalendarRule.dump(result, this, stringTable[8]);
				}
				processRows(range, result);
				i+=7;
			}
		}
		return true;
	}
		
	@Override
	protected boolean processRows(DateRange2 range, UrlResource result) throws Exception {
		if (result.contains(stringTable[4])) {
			advance(range);
			return true;
		}
		
		HashMap<Key, Attributes> attributes = new HashMap<Key, Attributes>();
		String[][] calCols = result.getTable(0,0, stringTable[3]);
		int i = 1;
		while(i < calCols.length - 1){
			Key key = Key.parse(calCols[i][0], stringTable[7]);
			Attributes a = MapUtil.getOrCreate(attributes, key);
			a.weight += NumberParser2.parseDouble(calCols[i][3]);
			i++;
		}
		record(range, attributes);
		return true;
	}

	private final static String[] stringTable;
	static{
		// Decodes the string table from two packed segments
		String[] table = new String[20];
		java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char partLength = '\u0005';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 24;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 76;
						break;
					case 5:
						mask = 167;
						break;
					default:
						mask = 213;
						break;
				}
				chars[j] = (char) (chars[j] ^ (157 ^ mask));
			}
			table[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		packed = "";
		packedLength = ""
				.length();
		partLength = '"';
		pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 24;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 68;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 76;
						break;
					case 5:
						mask = 167;
						break;
					default:
						mask = 213;
						break;
				}
				chars[j] = (char) (chars[j] ^ (253 ^ mask));
			}
			table[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		stringTable = table;
	}
}
