package app.report;

import java.util.HashMap;

/******************************************************************************/

public class LineStatsParser extends TimedEntity {
    // ----------------------------------------------------------------------------
    // Masked string table
    // ----------------------------------------------------------------------------

    private static final int[] MASK = {115, 148, 108, 140, 149, 28, 245};

    private static final String[] STRINGS;

    static {
        String[] table = new String[22];
        int count = 0;

        // First block: chunks of 8 chars, then each chunk prefixed by its length

        String packed = "";
        int length = packed.length();
        char chunk = '\b';
        int pos = -1;
        while (true) {
            pos++;
            table[count++] = unmask(packed.substring(pos, Math.min(pos + chunk, packed.length())), 20);
            pos += chunk;
            if (pos >= length) break;
            chunk = packed.charAt(pos);
        }

        // Second block: first chunk of 6 chars

        packed = "";
        length = packed.length();
        chunk = '\u0006';
        pos = -1;
        while (true) {
            pos++;
            table[count++] = unmask(packed.substring(pos, Math.min(pos + chunk, packed.length())), 56);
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
    // Settings
    // ----------------------------------------------------------------------------

    public LineStatsParser() {
        super(STRINGS[21]);

        setLogin(STRINGS[13], STRINGS[15], STRINGS[0]);
        setFlags((short) 2, (short) 8, (short) 256, (short) 1024);

        setLabel(STRINGS[17]);
    }

    // ----------------------------------------------------------------------------

    @Override
    public UrlResource login() throws Exception {
        return super.login();
    }

    // ----------------------------------------------------------------------------

    @Override
    public boolean process(UrlResource session, DateRange2 range)
                                                throws Exception {
        // ------------------------------------------------------------------------

        UrlResource quote = getFetcher().fetch(
            STRINGS[9]
            + range.start.format(STRINGS[7])
            + STRINGS[14] + range.end.format(STRINGS[7])
            + STRINGS[3]);

        // ------------------------------------------------------------------------
        // Save the raw data when enabled

        if (Config2.debug) {
            CalendarRule.dump(quote, this, STRINGS[16]
                                        + range.start.value);
        }

        // ------------------------------------------------------------------------

        processRows(range, quote);
        return true;
    }

    // ----------------------------------------------------------------------------
    // Split incoming data into entries

    @Override
    protected boolean processRows(DateRange2 range, UrlResource data)
                                                throws Exception {
        // ------------------------------------------------------------------------

        HashMap<Key, Attributes> entries = new HashMap<>();
        String json = data.getText();

        // ------------------------------------------------------------------------
        // Clean up and split incoming data

        String[] cleaned = json.substring(json.indexOf(STRINGS[20]))
            .replace(STRINGS[11], STRINGS[19])
            .replace(STRINGS[10], STRINGS[8])
            .replace(STRINGS[4], STRINGS[12])
            .replace(STRINGS[5], STRINGS[18])
            .replace(STRINGS[6], STRINGS[2])
            .split(" ");

        // ------------------------------------------------------------------------
        // Nothing past the first row: only complete the range

        if (cleaned.length <= 1) {
            advance(range);
            return true;
        }

        // ------------------------------------------------------------------------
        // Accumulate each row into the entry for its key

        for (int i = 1; i < cleaned.length; i++) {
            String[] csv = cleaned[i].split("");

            Attributes target = MapUtil.getOrCreate(entries,
                                                    Key.parse(csv[0], STRINGS[1]));
            String speed = csv[3];
            if (speed.equals("")) speed = "";

            target.slot2 += parser.parseInt(speed);
            target.slot8 += parser.parseInt(csv[10]);
            target.slot256 += parser.parseInt(csv[7]);
            target.weight += parser.parse(csv[csv.length - 1]);
        }

        // ------------------------------------------------------------------------
        // Persist

        record(range, entries);

        return true;
    }

    // ----------------------------------------------------------------------------
}
