package app.report;

import java.util.HashMap;

public class SummaryReport2 extends TimedEntity {
    public SummaryReport2() {
        super(strings[18]);
        setLogin(strings[0], strings[9], strings[20]);
        setCategory(strings[19]);
        addUrl(strings[1]);
        setColumns(sourceFields, targetFields, groupFields);
        setTable(-1, 0, strings[16]);
        minColumns = -1;
        setFlags((short) 2, (short) 8, (short) 256, (short) 1024);
        setLabel(strings[6]);
    }

    @Override
    protected boolean tallyPage(UrlResource resource, Attributes rec) throws Exception {
        String[] state = Environment2.flags();
        boolean found = resource.contains(strings[21]);
        if (state == null) {
            return found;
        }
        if (found) {
            return true;
        }

        applyFormatting(resource);
        return super.tallyPage(resource, rec);
    }

    /**
     * Applies the formatting flags to the table.
     */
    private void applyFormatting(UrlResource resource) {
        HashMap map = buildFlagMap();
        setColumnTypes(getKeyColumn(), ItemSync.toShortIds(resource.findRowByKey(0, strings[8]),
                map
        ));
    }

    /**
     * Builds a flag map for format styling.
     */
    private HashMap<String, Integer> buildFlagMap() {
        HashMap map = new HashMap();
        map.put(strings[10], 2);
        map.put(strings[5], 8);
        map.put(strings[11], 256);
        map.put(strings[17], 1024);
        map.put(strings[14], 1024);
        return map;
    }

    /**
     * Populates the report for the given date range, walking back from its end.
     */
    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        String[] state = Environment2.flags();
        for (Key current = range.end; current.isOnOrAfter(range.start); current = current.previous()) {
            if (state != null) {
                if (!accepts(current)) {
                    continue;
                }
                ItemSync.pause();
            }
            UrlResource resp = getFetcher().fetch(strings[1], buildColumns(current));
            if (state == null) {
                break;
            }
            if (Config2.debug) {
                CalendarRule.dump(resp, this, "");
            }
            accumulateStats(current, new UrlResource[] {resp});
        }

        return true;
    }

    /**
     * Builds the key-value columns for the request.
     */
    private KeyValue[] buildColumns(Key key) {
        return new KeyValue[]{
            new KeyValue(strings[2], strings[2]),
            new KeyValue(strings[7], strings[4]
                    + key.format(groupFields[0])
                    + strings[12] + key.format(groupFields[0]) + strings[13])
        };
    }

    /**
     * Returns true if the given day has to be processed.
     */
    @Override
    public boolean accepts(Key key) {
        String[] state = Environment2.flags();
        boolean after = key.isAfter(getDate());
        return state != null
                ? (after ? true : super.accepts(key))
                : after;
    }

    private static final String[] strings;
    private static final String[] sourceFields;
    private static final String[] targetFields;
    private static final String[] groupFields;

    static {
        String[] decoded = new String[23];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String encoded = "" + "";
        int encodedLength = encoded.length();
        char chunkLength = '*';
        int pos = -1;
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + chunkLength, encodedLength));
            char[] chunkChars = chunk.toCharArray();
            int charCount = chunkChars.length;
            int seed = 200;
            char[] buffer = chunkChars;
            int limit = charCount;
            for (int k = 0; limit > k; k++) {
                {
                    buffer[k] = (char) (buffer[k] ^ (seed ^
                        (((k % 7 == 0) ? 240 : ((k % 7 == 1) ? 95 : ((k % 7 == 2) ? 200 : ((k % 7 == 3) ? 130 : ((k % 7 == 4) ? 118 : ((k % 7 == 5) ? 242 : 119)))))))));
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
        char secondChunkLength = '-';
        pos = -1;
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, Math.min(pos + secondChunkLength, encodedLength));
            char[] chunkChars = chunk.toCharArray();
            int charCount = chunkChars.length;
            int secondSeed = 78;
            char[] buffer = chunkChars;
            int limit = charCount;
            for (int k = 0; limit > k; k++) {
                {
                    buffer[k] = (char) (buffer[k] ^ (secondSeed ^
                        (((k % 7 == 0) ? 240 : ((k % 7 == 1) ? 95 : ((k % 7 == 2) ? 200 : ((k % 7 == 3) ? 130 : ((k % 7 == 4) ? 118 : ((k % 7 == 5) ? 242 : 119)))))))));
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
        sourceFields = new String[]{strings[3]};
        targetFields = new String[]{strings[15]};
        groupFields = new String[]{strings[22]};
    }
}
