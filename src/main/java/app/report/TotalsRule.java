package app.report;

import java.util.HashMap;

public class TotalsRule extends TimedEntity {
    public TotalsRule() {
        super(strings[6]);
        setLogin(strings[5], strings[3], strings[7]);
        getListeners().add(new RuleListener(this));
        setFlags((short) 2, (short) 4, (short) 8, (short) 1024);
        setLabel(strings[4]);
    }

    /**
     * Returns whether this rule is eligible to run for the given date range.
     */
    @Override
    public boolean accepts(DateRange2 range) {
        String[] state = Environment2.flags();
        boolean before = range.start.isBefore(Key.of(2012, 1, 1));
        return state != null
                ? (before ? false : super.accepts(range))
                : before;
    }

    /**
     * Executes the rule for the given date range.
     */
    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        String[] state = Environment2.flags();
        String urlFields = strings[12] + range.start.format(strings[11]) + strings[8] + range.end.format(strings[11]) + strings[2];
        UrlResource resp = getFetcher().fetch(urlFields);
        if (state == null) {
            return Config2.debug;
        }
        if (Config2.debug) {
            CalendarRule.dump(resp, this, strings[0] + range.start.value);
        }

        return processRows(range, resp);
    }

    /**
     * Processes table rows and adds numeric values.
     */
    @Override
    protected boolean processRows(DateRange2 range, UrlResource resp) throws Exception {
        HashMap map = new HashMap();
        String[] state = Environment2.flags();
        MethodTable table = resp.findCell(0, 1, strings[1]);

        String[][] names = table.getNameGrid();
        if (state == null) {
            return (names.length & 1) != 0;
        }

        // The first and the last row are not data rows
        if (names.length > 1) {
            for (int i = 1; i < names.length - 1; i++) {
                String[] row = names[i];
                Attributes rec = MapUtil.getOrCreate(map, Key.parse(row[0], strings[9]));
                rec.slot4 += this.parser.parseInt(row[1]);
                rec.slot2 += this.parser.parseInt(row[2]);
                rec.slot8 += this.parser.parseInt(row[3]);
                rec.weight += this.parser.parse(row[row.length - 1]);
            }

            record(range, map);
        }
        return true;
    }

    /**
     * Provides the parameters of this rule.
     */
    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[]{
            new CookieTemplate(strings[5],
                    new KeyValue[]{
                        new KeyValue(strings[3], getUsername()),
                        new KeyValue(strings[7], getPassword()),
                        new KeyValue(strings[10], "")
                    })
        };
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[13];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String encoded = "" + "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0005';
        int pos = -1;
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encodedLength));
            char[] chunkChars = chunk.toCharArray();
            int charCount = chunkChars.length;
            int seed = 57;
            char[] buffer = chunkChars;
            int limit = charCount;
            for (int k = 0; limit > k; k++) {
                {
                    buffer[k] = (char) (buffer[k] ^ (seed ^
                        (((k % 7 == 0) ? 233 : ((k % 7 == 1) ? 8 : ((k % 7 == 2) ? 122 : ((k % 7 == 3) ? 136 : ((k % 7 == 4) ? 133 : ((k % 7 == 5) ? 66 : 65)))))))));
                }
            }
            String value = new String(buffer).intern();
            decoded[count] = value;
            count++;
            pos += chunkLength;
            if (pos >= encodedLength)
                break;
            chunkLength = encoded.charAt(pos);
        }
        encoded = "" + "";
        encodedLength = encoded.length();
        char secondChunkLength = '\n';
        pos = -1;
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + secondChunkLength, encodedLength));
            char[] chunkChars = chunk.toCharArray();
            int charCount = chunkChars.length;
            int secondSeed = 131;
            char[] buffer = chunkChars;
            int limit = charCount;
            for (int k = 0; limit > k; k++) {
                {
                    buffer[k] = (char) (buffer[k] ^ (secondSeed ^
                        (((k % 7 == 0) ? 233 : ((k % 7 == 1) ? 8 : ((k % 7 == 2) ? 122 : ((k % 7 == 3) ? 136 : ((k % 7 == 4) ? 133 : ((k % 7 == 5) ? 66 : 65)))))))));
                }
            }
            String value = new String(buffer).intern();
            decoded[count] = value;
            count++;
            pos += secondChunkLength;
            if (pos >= encodedLength)
                break;
            secondChunkLength = encoded.charAt(pos);
        }
        strings = decoded;
    }
}
