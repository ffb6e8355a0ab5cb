package app.report;

import java.util.HashMap;
import java.util.Map;

public class SummaryReport3 extends TimedEntity {
    private static final String[] labels;

    // Decodes the label table from its packed form.
    static {
        String[] decoded = new String[37];
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\f';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ 196 ^
                        (index % 7 == 0 ? 58 :
                        (index % 7 == 1 ? 254 :
                        (index % 7 == 2 ? 105 :
                        (index % 7 == 3 ? 187 :
                        (index % 7 == 4 ? 185 :
                        (index % 7 == 5 ? 35 : 65)))))));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0007';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ 177 ^
                        (index % 7 == 0 ? 58 :
                        (index % 7 == 1 ? 254 :
                        (index % 7 == 2 ? 105 :
                        (index % 7 == 3 ? 187 :
                        (index % 7 == 4 ? 185 :
                        (index % 7 == 5 ? 35 : 65)))))));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        labels = decoded;
    }

    public SummaryReport3() {
        super(labels[8]);
        configureSource(labels[19], labels[3], labels[4]);
        setAggregates((short) 4, (short) 8, (short) 256, (short) 1024);
        setFlags2(labels[21]);
    }

    @Override
    public UrlResource build() throws Exception {
        UrlFolder _this = getFetcher().fetch(labels[19]).subFolder(labels[10]);
        _this.setPropertyValue(labels[3], getFirstParameter());
        _this.setPropertyValue(labels[4], getSecondParameter());
        UrlResource result = _this.openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(result, this, labels[36]);
        }
        return result;
    }

    @Override
    public boolean applyResult(UrlResource response, DateRange2 dateRange) throws Exception {
        // Look for daily breakdown
        Map<Key, Attributes> resMap = new HashMap<Key, Attributes>();

        response = getFetcher().fetch(labels[25] + dateRange.start.format(labels[11])
                + labels[14] + dateRange.end.shiftByDate(0, 0, 1).format(labels[11])
                + labels[22]);

        if (Config2.debug) {
            CalendarRule.dump(response, this, labels[7]);
        }

        collectCounts(dateRange, response, resMap);

        response = getFetcher().fetch(labels[30], new KeyValue[]{
                new KeyValue(labels[34], ""),
                new KeyValue(labels[29], labels[6]),
                new KeyValue(labels[35], ""),
                new KeyValue(labels[9], ""),
                new KeyValue(labels[31], ""),
                new KeyValue(labels[0], labels[31]),
                new KeyValue(labels[32], ""),
                new KeyValue(labels[33], labels[15]),
                new KeyValue(labels[2], dateRange.start.format(labels[23])),
                new KeyValue(labels[28], dateRange.start.format(labels[11])),
                new KeyValue(labels[24], dateRange.end.shiftByDate(0, 0, 1).format(labels[11])),
                new KeyValue(labels[17], ""),
                new KeyValue(labels[27], labels[15]),
        });

        if (Config2.debug) {
            CalendarRule.dump(response, this, labels[13]);
        }

        collectRows(dateRange, response, resMap);
        markCollected(dateRange);
        return true;
    }

    protected boolean collectCounts(DateRange2 requestedRange, UrlResource unit, Map<Key, Attributes> resultMap) throws Exception {
        MethodTable mt = unit.getTable(0, 0, labels[5]);

        if (mt == null) {
            // No per-day table: everything is booked on the start day
            mt = unit.getTable(0, 0, labels[16]);
            String[][] table = mt.getNameGrid();

            Key hasKey = requestedRange.start;
            for (int i = 1; i < table.length; i++) {
                String[] row = table[i];
                Attributes attributes = MapUtil.getOrCreate(resultMap, hasKey);
                attributes.slot4 += numbers.toInt(row[1]);
                attributes.slot256 += numbers.toInt(row[2]);
                attributes.slot8 += numbers.toInt(row[5]);
            }

            storeResults(requestedRange, resultMap);
        } else {
            String[][] table = mt.getNameGrid();
            for (int i = 1; i < table.length; i++) {
                String[] row = table[i];
                Attributes attributes = MapUtil.getOrCreate(resultMap, Key.parse(row[0], labels[11]));

                attributes.slot4 += numbers.toInt(row[1]);
                attributes.slot256 += numbers.toInt(row[2]);
                attributes.slot8 += numbers.toInt(row[5]);
            }

            storeResults(requestedRange, resultMap);
        }
        return true;
    }

    protected boolean collectRows(DateRange2 requestedRange, UrlResource unit, Map<Key, Attributes> resultMap) throws Exception {
        if (unit.contains(labels[18])) {
            return true;
        }

        // The last row is skipped
        String[][] table2 = unit.findCell(0, 0, labels[26]).getNameGrid();
        for (int i = 1; i < table2.length - 1; i++) {
            String[] row = table2[i];
            Attributes attr = MapUtil.getOrCreate(resultMap, Key.parse(row[0], labels[11]));
            String valDateStr = row[5].replace("", "");
            attr.weight += numbers.parse(valDateStr);
        }

        storeResults(requestedRange, resultMap);
        return true;
    }

    @Override
    public CookieTemplate[] getSources() throws Exception {
        return new CookieTemplate[]{new CookieTemplate(labels[1]
                + getFirstParameter()
                + labels[20]
                + getSecondParameter()
                + labels[12]
        )};
    }
}
