package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class FilterRule extends TimedEntity {
    private static final String[] STRINGS;
    private static final short[] VALUES;

    static {
        String[] strings = new String[11];
        java.util.Arrays.fill(strings, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        // decode string
        String packed = "";
        int length = packed.length();
        char pos = 18;
        int mask = 213;
        boolean second = false;
        int index = -1;
        while (true) {
            index++;
            char[] chars = packed.substring(index, Math.min(index + pos, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int step = i % 7;
                int keys;
                if (step == 0) {
                    keys = 120;
                } else if (step == 1) {
                    keys = 15;
                } else if (step == 2) {
                    keys = 120;
                } else if (step == 3) {
                    keys = 52;
                } else if (step == 4) {
                    keys = 47;
                } else if (step == 5) {
                    keys = 186;
                } else {
                    keys = 235;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ keys));
            }
            strings[count++] = new String(chars).intern();
            index += pos;
            if (index < length) {
                pos = packed.charAt(index);
            } else if (!second) {
                second = true;
                packed = "";
                length = packed.length();
                pos = 4;
                mask = 255;
                index = -1;
            } else {
                break;
            }
        }
        STRINGS = strings;
        VALUES = new short[0];
    }

    public FilterRule() {
        super(STRINGS[2]);
        setLogin(STRINGS[4], STRINGS[7], STRINGS[8]);
        setColumnTypes(STRINGS[5], VALUES);
        setDescription(STRINGS[1]);
    }

    @Override
    public boolean process(UrlResource data, DateRange2 range) throws Exception {
        String base = range.contains(getDate()) ? "" : "";
        Guard.check();
        data = getFetcher().fetch(STRINGS[10] + base);
        if (Config2.debug) {
            CalendarRule.dump(data, this, "");
        }
        return processRows(range, data);
    }

    @Override
    protected boolean processRows(DateRange2 range, UrlResource data) throws Exception {
        String[][] table = data.getTable(0, 0, STRINGS[9]);
        return range.contains(getDate()) ? checkRowFilters(range, table) : checkEntries(table);
    }

    private boolean checkRowFilters(DateRange2 range, String[][] table) throws ParseException {
        // collect rows as long as their key lies in the range
        HashMap days = new HashMap();
        int row = 2;
        while (row < table.length - 1) {
            Key key = Key.parse(table[row][0], STRINGS[5]);
            if (range.contains(key)) {
                Attributes day = MapUtil.getOrCreate(days, key);
                table[row] = normalizeValues(table[row]);
                fill(day, table[row++]);
            } else break;
        }
        record(range, days);
        return true;
    }

    private boolean checkEntries(String[][] table) throws ParseException {
        int row = 3;
        while (row < table.length - 1) {
            Key key = Key.parse(table[row][0], STRINGS[3]);
            DateRange2 rannge = DateRange2.ofMonth(key.year, key.month);
            if (rannge.start.isBefore(getDate().startOfMonth())) {
                Attributes entries = new Attributes();
                table[row] = normalizeValues(table[row]);
                fill(entries, table[row++]);
                record(rannge, entries);
            } else {
                break;
            }
        }
        return true;
    }

    protected String[] normalizeValues(String[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = StringUtils2.removeAll(values[i], STRINGS[6]);
        }
        return values;
    }

    @Override
    public void advance(DateRange2 range) {
        if (range.start.isAfter(TimeZoneCache.forZone(getTimeZone()))) {
            return;
        }
        super.advance(range);
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[]{
                new CookieTemplate(getName()),
                new CookieTemplate(getName(), new KeyValue[]{new KeyValue(STRINGS[0], ""), new KeyValue(STRINGS[7], getUsername()), new KeyValue(STRINGS[8], getPassword())})};
    }
}
