package app.report;

import java.util.HashMap;

public class SummaryReport2 extends TimedEntity {
    public SummaryReport2() {
        super(strings[18]);
        defineParameters(strings[0], strings[9], strings[20]);
        setSection(strings[19]);
        setSourceName(strings[1]);
        setFieldGroups(sourceFields, targetFields, groupFields);
        setColumnLayout(-1, 0, strings[16], -1, strings[21]);
        setFormatFlags((short) 2, (short) 8, (short) 256, (short) 1024);
        setLabel(strings[6]);
    }

    @Override
    protected boolean checkRecord(UrlResource resource, Attributes rec) throws Exception {
        String[] state = Environment2.flags();
        boolean found = resource.contains(skipMarker);
        if (state == null) {
            return found;
        }
        if (found) {
            return true;
        }

        applyFormatting(resource);
        return super.checkRecord(resource, rec);
    }

    /**
     * Applies the formatting flags to the table.
     */
    private void applyFormatting(UrlResource resource) {
        HashMap map = buildFlagMap();
        addFormat(ItemSync.toShortIds(resource.findRowByKey(0, strings[8]),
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
    public boolean execute(UrlResource resource, DateRange2 range) throws Exception {
        String[] state = Environment2.flags();
        for (Key current = range.end; current.isOnOrAfter(range.start); current = current.previous()) {
            if (state != null) {
                if (!shouldProcess(current)) {
                    continue;
                }
                ItemSync.pause();
            }
            UrlResource resp = getClient().query(strings[1], buildColumns(current));
            if (state == null) {
                break;
            }
            if (Config2.debug) {
                CalendarRule.dump(resp, this, "");
            }
            importDay(current, resp);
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
    public boolean shouldProcess(Key key) {
        String[] state = Environment2.flags();
        boolean after = key.isAfter(getSettings().get(4));
        return state != null
                ? (after ? true : super.shouldProcess(key))
                : after;
    }

    private static final String[] strings;
    private static final String[] sourceFields;
    private static final String[] targetFields;
    private static final String[] groupFields;

    static {
        String[] decoded = new String[23];
        int count = 0;
        String encoded = "" + "";
        int encodedLength = encoded.length();
        char chunkLength = '*';
        int pos = -1;
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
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
            String chunk = encoded.substring(pos, pos + secondChunkLength);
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
