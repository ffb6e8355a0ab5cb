package app.report;

import java.util.HashMap;
import java.util.Map;

public class SummaryReport3 extends TimedEntity {
    private static final String[] labels;

    // Decodes the label table from its packed form.
    static {
        String[] decoded = new String[37];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int count = 0;

        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\f';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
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
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packedLength)).toCharArray();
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
        setLogin(labels[19], labels[3], labels[4]);
        setFlags((short) 4, (short) 8, (short) 256, (short) 1024);
        setLabel(labels[21]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlFolder _this = getFetcher().fetch(labels[19]).getAttributeByKey(labels[10]);
        _this.setPropertyValue(labels[3], getUsername());
        _this.setPropertyValue(labels[4], getPassword());
        UrlResource result = _this.openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(result, this, labels[36]);
        }
        return result;
    }

    @Override
    public boolean process(UrlResource response, DateRange2 dateRange) throws Exception {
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
        advance(dateRange);
        return true;
    }

    protected boolean collectCounts(DateRange2 requestedRange, UrlResource unit, Map<Key, Attributes> resultMap) throws Exception {
        MethodTable mt = unit.findCell(0, 0, labels[5]);

        if (mt == null) {
            // No per-day table: everything is booked on the start day
            mt = unit.findCell(0, 0, labels[16]);
            String[][] table = mt.getNameGrid();

            Key hasKey = requestedRange.start;
            for (int i = 1; i < table.length; i++) {
                String[] row = table[i];
                Attributes attributes = MapUtil.getOrCreate(resultMap, hasKey);
                attributes.slot4 += parser.parseInt(row[1]);
                attributes.slot256 += parser.parseInt(row[2]);
                attributes.slot8 += parser.parseInt(row[5]);
            }

            record(requestedRange, resultMap);
        } else {
            String[][] table = mt.getNameGrid();
            for (int i = 1; i < table.length; i++) {
                String[] row = table[i];
                Attributes attributes = MapUtil.getOrCreate(resultMap, Key.parse(row[0], labels[11]));

                attributes.slot4 += parser.parseInt(row[1]);
                attributes.slot256 += parser.parseInt(row[2]);
                attributes.slot8 += parser.parseInt(row[5]);
            }

            record(requestedRange, resultMap);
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
            attr.weight += parser.parse(valDateStr);
        }

        record(requestedRange, resultMap);
        return true;
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[]{new CookieTemplate(labels[1]
                + getUsername()
                + labels[20]
                + getPassword()
                + labels[12]
        )};
    }
}
