package app.report;

import java.util.HashMap;

public class ReportParser extends TimedEntity {
    public ReportParser() {
        super(strings[18]);
        setLogin(strings[6], strings[10], strings[16]);
        setColumns(keyNames, valueNames);
        setTable(1, 0, strings[9]);
        addField("", "");
        setFlags((short)2, (short)4, (short)8, (short)1024);
        addUrl(strings[14]);
    }

    @Override
    public UrlResource login() throws Exception {
        return super.login();
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        getFetcher().fetch(strings[17]);
        UrlResource page = getFetcher().fetch(strings[17]);
        if (Config2.debug)
        	CalendarRule.dump(page, this, strings[2]);
        return processRows(range, getFetcher().fetch(strings[17]
                , new KeyValue[] {new KeyValue(strings[3], "")
                , new KeyValue(strings[11], strings[15])
                , new KeyValue(strings[1], range.start.month + "")
                , new KeyValue(strings[5], range.start.year + "")}));
    }

    @Override
    protected boolean processRows(DateRange2 range, UrlResource resource) throws Exception {
        int edge, side, capacity, i;
        HashMap tally = new HashMap();
        if (Config2.debug)
        	CalendarRule.dump(resource, this, strings[2] + range.start.month);
        String[][] values = resource.getTable(1, 0, strings[9]);
        edge = indexOf(values[1], strings[4]);
        side = indexOf(values[1], strings[8]);
        capacity = indexOf(values[1], strings[0]);
        for (i = 2; i < values.length - 1; i += 1) {
            Attributes a = MapUtil.getOrCreate(tally, Key.parse(values[i][0], strings[7]));
    		a.slot2 += edge == -1 ||  values[i][edge].equals("") ? 0 : parser.parseInt(values[i][edge]);
    		a.slot4 += edge == -1 ||  values[i][edge].equals("") ? 0 : parser.parseInt(values[i][edge]);
    		a.slot8 += side == -1 ||  values[i][side].equals("") ? 0 : parser.parseInt(values[i][side]);
    		a.weight += capacity == -1 ||  values[i][capacity].equals("") ? 0 : parser.parse(values[i][capacity]);
        }
        record(range, tally);
        advance(range);
        return true;
    }

    private int indexOf(String[] strings, String s) {
        for (int i = 0; i < strings.length; i += 1) {
            if (strings[i].equals(s))
                return i;
        }
        return -1;
    }

	@Override
	protected void prepare(UrlResource r) throws Exception {
        getFetcher().fetch(strings[14]);
	}

    private static final String[] strings;
    private static final String[] keyNames;
    private static final String[] valueNames;

    // decodes the string table: each chunk is XORed with a fixed key, the next chunk length follows each chunk
    static {
        strings = new String[19];
        int count = 0;
    	String data = "";
    	int size = data.length();
    	int chunk = 6;
    	int xor = 139;
    	int offset = -1;
    	while (true) {
    		offset += 1;
    		char[] chars = data.substring(offset, Math.min(offset + chunk, size)).toCharArray();
    		int i = 0;
    		while (i < chars.length) {
    			char badChar = chars[i];
    			int xorKey = i % 7 == 0 ? 123 : i % 7 == 1 ? 226 : i % 7 == 2 ? 67 : i % 7 == 3 ? 214 : i % 7 == 4 ? 15 : i % 7 == 5 ? 35 : 25;
    			chars[i] = (char)(badChar ^ (xor ^ xorKey));
    			i += 1;
    		}
    		String string = new String(chars).intern();
    		strings[count++] = string;
    		offset += chunk;
    		if (offset >= size)
    			break;
    		chunk = data.charAt(offset);
    	}
    	data = "";
    	size = data.length();
    	chunk = 50;
    	xor = 81;
    	offset = -1;
    	while (true) {
    		offset += 1;
    		char[] chars = data.substring(offset, Math.min(offset + chunk, size)).toCharArray();
    		int i = 0;
    		while (i < chars.length) {
    			char badChar = chars[i];
    			int xorKey = i % 7 == 0 ? 123 : i % 7 == 1 ? 226 : i % 7 == 2 ? 67 : i % 7 == 3 ? 214 : i % 7 == 4 ? 15 : i % 7 == 5 ? 35 : 25;
    			chars[i] = (char)(badChar ^ (xor ^ xorKey));
    			i += 1;
    		}
    		String string = new String(chars).intern();
    		strings[count++] = string;
    		offset += chunk;
    		if (offset >= size)
    			break;
    		chunk = data.charAt(offset);
    	}
        keyNames = new String[] {strings[1], strings[5]};
        valueNames = new String[] {strings[12], strings[13]};
    }
}
