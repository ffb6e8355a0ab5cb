package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a report for the given date range and adds up its amounts per key.
 */
public class LedgerImporter extends TimedEntity {

    /** Per-position XOR mask used to unpack the string table. */
    private static final int[] MASK = {51, 194, 1, 186, 44, 20, 160};

    private static final String[] headerNames;
    private static final String[] columnNames;
    private static final String[] defaultValues;

    private static final String[] text;

    static {
        String[] decoded = new String[24];
        int count = unpack("", 5, 154, decoded, 0);
        unpack("", 7, 240, decoded, count);
        text = decoded;
        headerNames = new String[]{text[1], text[23], text[8]};
        columnNames = new String[]{text[12], text[7], text[11]};
        defaultValues = new String[]{"", "", text[3]};
    }

    /**
     * Unpacks chunks of {@code packed} into {@code out} starting at {@code count}; the first chunk's
     * length is given, every following chunk is preceded by a char holding its length.
     */
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int chunk = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, Math.min(pos + chunk, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ MASK[j % 7]));
            }
            out[count++] = new String(chars).intern();
            pos += chunk;
            if (pos >= length) {
                return count;
            }
            chunk = packed.charAt(pos);
            pos++;
        }
    }

    public LedgerImporter() {
        super(text[10]);

        setLogin(text[13],text[20],text[5]);
        setColumns(headerNames,columnNames,defaultValues);
        Log.logLine(text[19]);
        setTable(0,1,text[2]);

        this.setFlags((short)1024);
        setLabel(text[9]);
    }

    @Override
    public boolean process(final UrlResource r, final DateRange2 p) throws Exception {
        super.accepts(p);

        final String[] env = Environment2.flags();
        final Map urlBooks = new HashMap();
        final UrlResource ledgerRep = getFetcher().fetch(
                text[15]+
                p.start.month +
                text[22]+
                p.start.day +
                text[18]+
                p.start.year +
                text[6] +
                p.end.month +
                text[14] +
                p.end.day +
                text[4] +
                p.end.year +
                text[16]);

        final boolean enabled = Config2.debug;
        if (env == null) {
            return enabled;
        }
        if (enabled) {
            CalendarRule.dump(ledgerRep, this, text[0]);
        }
        accumulateRows(ledgerRep, urlBooks);
        record(p,urlBooks);
        return true;
    }

    /**
     * Adds the amount column of the report's five-column rows to the map, keyed by their second column;
     * the second section skips its last two rows and rows whose key column equals a fixed value.
     */
    private void accumulateRows(final UrlResource r, final Map urlBooks) throws ParseException {

        String[][] transactions = r.getTable(0, 1, text[2]);
        final String[] env = Environment2.flags();

        for (int i = 1; i < transactions.length; i++) {
            if (env != null && transactions[i].length != 5) {
                continue;
            }

            MapUtil.getOrCreate(urlBooks, Key.parse(
                    transactions[i][1], text[21])).weight +=
                    NumberParser2.parseDouble(transactions[i][4]);

            if (env == null) {
                break;
            }
        }

        transactions = r.getTable(1).getNameGrid();

        for (int i = 1; i < transactions.length - 2; i++) {
            if (env != null) {
                if (transactions[i].length == 5 && !transactions[i][1].equals(text[17])) {
                    MapUtil.getOrCreate(urlBooks, Key.parse(
                            transactions[i][1], text[21])).weight +=
                            NumberParser2.parseDouble(transactions[i][4]);
                }
            } else {
                if (transactions[i].length == 0) {
                    MapUtil.getOrCreate(urlBooks, Key.parse(
                            transactions[i][1], text[21])).weight +=
                            NumberParser2.parseDouble(transactions[i][4]);
                }
                return;
            }
        }
    }
}
