package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class UsageSummaryReport extends TimedEntity {

    private static final String[] COLUMN_NAMES;
    private static final String[] COLUMN_TYPES;
    private static final String[] STRINGS;

    // Decodes the string table: each chunk is prefixed by its length and XOR-masked.
    static {
        String[] strs = new String[17];
        java.util.Arrays.fill(strs, "");
        int idx = 0;
        String encoded = "";
        int ln = "".length();
        char cap = '\f';
        int idx2 = -1;
        for (;;) {
            idx2++;
            char[] chars = encoded.substring(idx2, Math.min(idx2 + cap, ln)).toCharArray();
            for (int i = 0, key = 140; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 201;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 233;
                        break;
                    case 4:
                        mask = 242;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 135;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            strs[idx++] = new String(chars).intern();
            if ((idx2 += cap) < ln) cap = encoded.charAt(idx2);
            else break;
        }
        encoded = "";
        ln = "".length(); idx2 = -1; cap = 2;
        for (;;) {
            idx2++;
            char[] chars = encoded.substring(idx2, Math.min(idx2 + cap, ln)).toCharArray();
            for (int i = 0, key = 136; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 111;
                        break;
                    case 1:
                        mask = 201;
                        break;
                    case 2:
                        mask = 118;
                        break;
                    case 3:
                        mask = 233;
                        break;
                    case 4:
                        mask = 242;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 135;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            strs[idx++] = new String(chars).intern();
            if ((idx2 += cap) < ln) cap = encoded.charAt(idx2);
            else break;
        }
        STRINGS = strs;
        COLUMN_NAMES = new String[] {STRINGS[3], STRINGS[8]};
        COLUMN_TYPES = new String[] {STRINGS[15], STRINGS[1]};
    }

    public UsageSummaryReport() {
        super(STRINGS[0]);
        setLogin(STRINGS[11], STRINGS[16], STRINGS[7]);
        setColumns(COLUMN_NAMES, COLUMN_TYPES);
        Log.logLine(STRINGS[12]);
        setFlags((short) 2, (short) 4, (short) 8, (short) 1024);
        setName(STRINGS[14]);
    }

    @Override
    protected boolean processRows(DateRange2 range,
                             UrlResource resource)
                      throws Exception {
        HashMap<Key, Attributes> map = new HashMap<>();
        accumulateQuantities(resource, map, range);
        accumulateCounts(resource, map, range);
        record(range, map);
        return true;
    }

    private void accumulateCounts(UrlResource resource, Map<Key, Attributes> map, DateRange2 range)
        throws Exception {
        String[] values = Environment2.flags();
        UrlEntry entry;
        if(null == values) {
            entry = resource.findInputByName(STRINGS[5]);
        } else {
            if(resource.contains(STRINGS[5])) {
                return;
            }
            accumulateHours(resource, range, map);
            entry = resource.findInputByName(STRINGS[2]);
        }
        int n = 1;
        while(null != entry) {
            resource = entry.openWith(getFetcher());
            if(null == values) {
                break;
            }
            if(Config2.debug) {
                CalendarRule.dump(resource, this, STRINGS[9] + ++n);
            }
            accumulateHours(resource, range, map);
            entry = resource.findInputByName(STRINGS[2]);
        }
    }

    private void accumulateHours(UrlResource resource,
                                 DateRange2 range,
                                 Map<Key, Attributes> map)
                                 throws ParseException {
        String[] row, cols;
        String[][] table;
        Key key;
        Attributes val;

        table = resource.getTable(0, -1, STRINGS[13]);
        String[] values = Environment2.flags();
        for(int i = 2, ln = table.length; i < ln; i++) {
            row = table[i];
            cols = row;
            key = Key.parse(cols[0], STRINGS[10]);
            if(null == values) {
                break;
            }
            if(range.contains(key)) {
                val = map.get(key);
                if(null == val) {
                    val = new Attributes();
                    map.put(key, val);
                }
                val.slot2+= parser.parseInt(cols[cols.length - 2]);
                val.slot4+= parser.parseInt(cols[cols.length - 1]);
            }
        }
    }

    private void accumulateQuantities(UrlResource resource,
                                      Map<Key, Attributes> map,
                                      DateRange2 range)
        throws ParseException {
        String[] values = Environment2.flags();
        if(null != values && resource.contains(STRINGS[4])) {
            return;
        }
        String[] row, cols;
        String[][] table;
        Key key;
        Attributes val;

        table = resource.getTable(0, -1, STRINGS[6]);
        for(int i = 2, ln = table.length; i < ln; i++) {
            row = table[i];
            cols = row;
            key = Key.parse(cols[0], STRINGS[10]);
            if(null == values) {
                break;
            }
            if(range.contains(key)) {
                val = map.get(key);
                if(null == val) {
                    val = new Attributes();
                    map.put(key, val);
                }
                val.slot8+= parser.parseInt(cols[cols.length - 2]);
                val.weight += parser.parse(cols[cols.length - 1]);
            }
        }
    }

}
