package app.report;

import java.util.HashMap;
import java.util.Map;

/******************************************************************************/

public class ColumnLoader extends TimedEntity {

    private short[] columnSlots = {0, 2, 8, 1024};

    // ----------------------------------------------------------------------------
    // Masked string table

    private static final int[] MASK = {85, 103, 129, 112, 156, 173, 152};

    private static final String[] STRINGS;

    static {
        String[] table = new String[7];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        int count = 0;

        // First block: chunks of 8 chars, then each chunk prefixed by its length

        String packed = "";
        int length = packed.length();
        char chunk = '\b';
        int pos = -1;
        while (true) {
            pos++;
            table[count++] = unmask(packed.substring(pos, Math.min(pos + chunk, packed.length())), 66);
            pos += chunk;
            if (pos >= length) break;
            chunk = packed.charAt(pos);
        }

        // Second block: first chunk of 5 chars

        packed = "";
        length = packed.length();
        chunk = '\u0005';
        pos = -1;
        while (true) {
            pos++;
            table[count++] = unmask(packed.substring(pos, Math.min(pos + chunk, packed.length())), 138);
            pos += chunk;
            if (pos >= length) break;
            chunk = packed.charAt(pos);
        }

        STRINGS = table;
    }

    // ----------------------------------------------------------------------------

    private static String unmask(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
        }
        return new String(chars).intern();
    }

    // ----------------------------------------------------------------------------

    public ColumnLoader() {
        super(STRINGS[3]);
        setLogin(STRINGS[4], STRINGS[1], STRINGS[0]);
        setColumnTypes(STRINGS[6], columnSlots);
        setFlags(columnSlots);
    }

    // ----------------------------------------------------------------------------

    @Override
    public void advance(DateRange2 range) { }

    // ----------------------------------------------------------------------------

    @Override
    public boolean process(UrlResource session, DateRange2 range)
                                                throws Exception {
        return processRows(session, range);
    }

    // ----------------------------------------------------------------------------

    private boolean processRows(UrlResource session, DateRange2 range)
                                                throws Exception {
        // ------------------------------------------------------------------------

        range.start = Key.max(range.start, getPeriod().start);

        // ------------------------------------------------------------------------
        // Read the rows of the session

        String[][] columns = session.getTable(0, 0, STRINGS[5]);
        Map<String, Attributes> entries = new HashMap<>();

        // ------------------------------------------------------------------------
        // One entry per row that lies within the range

        if (columns != null) {
            for (int i = 1; i < columns.length; i++) {
                String[] row = columns[i];
                Key start = Key.parse(STRINGS[2] + row[0], STRINGS[6]);
                Key end = start.next();
                DateRange2 sub = new DateRange2(start, end);

                // A row running past the end is cut at the end
                if (sub.end.isAfter(getPeriod().end)) {
                    sub.end = getPeriod().end;
                }
                if (range.encloses(sub)) {
                    Attributes entry = new Attributes();
                    fill(entry, row);
                    record(sub, entry);
                }
            }
        }

        advance(range);
        return true;
    }
}
