package app.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class StatsLoader2 extends TimedEntity {
    String basePath;

    private static final String[] strings;

    public static final void registerDefaults() {
        Registry2.register(new StatsLoader2(strings[47], strings[78]));
        Registry2.register(new StatsLoader2(strings[121], strings[112]));
        Registry2.register(new StatsLoader2(strings[63], strings[59]));
        Registry2.register(new StatsLoader2(strings[55], strings[34]));
        Registry2.register(new StatsLoader2(strings[86], strings[74]));
    }

    public StatsLoader2(String entityName, String basePath) {
        super(entityName);
        this.basePath = basePath;
        if (strings[47].equals(entityName) || strings[121].equals(entityName) || strings[86].equals(entityName)) {
            setLogin(this.basePath + strings[12], strings[48], strings[38]);
            addBits((short) 4);
            setFlags((short) 2, (short) 256, (short) 8, (short) 1024);
        } else {
            setLogin(this.basePath + strings[5], strings[48], strings[38]);
            setFlags((short) 2, (short) 256, (short) 8, (short) 1024);
        }
        addUrl(this.basePath + strings[97]);
        setLabel(strings[81]);
    }

    @Override
    public UrlResource login() throws Exception {
        this.getFetcher().clearCookies();
        return super.login();
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {
        if (strings[73].equals(getName()) || strings[63].equals(getName())) {
            return fillStats(range, response);
        }

        HashMap map = new HashMap<>();
        try {
            String ratesRaw;
            if (strings[47].equals(getName())) {
                if (!response.contains(strings[1])) throw new Exception(strings[110]);
                ratesRaw = StringUtils2.substringBetween(response.getText(), strings[126], strings[10]);
            } else if (strings[55].equals(getName()) || strings[86].equals(getName())) {
                ratesRaw = StringUtils2.substringBetween(response.getText(), strings[126], strings[50]);
            } else {
                ratesRaw = StringUtils2.substringBetween(response.getText(), strings[126], strings[8]);
            }

            UrlResource page = this.getFetcher().fetch(this.basePath + strings[40], new KeyValue[]{new KeyValue(strings[105], StringUtils2.right(ratesRaw, 4))});
            if (Config2.debug) CalendarRule.dump(page, this, "");

            if (strings[47].equals(getName()) || strings[121].equals(getName())) {
                UrlFolder folder = page.getAttributeByKey(strings[58]);
                folder.setPropertyValue(strings[43], range.start.format(strings[33]));
                folder.setPropertyValue(strings[107], range.end.format(strings[33]));
                page = this.getFetcher().fetch(this.basePath + strings[97], folder.getProperties());
                if (Config2.debug) CalendarRule.dump(page, this, strings[2]);
                page = this.getFetcher().fetch(this.basePath + strings[67], new KeyValue[]{new KeyValue("", "")});
                if (Config2.debug) CalendarRule.dump(page, this, strings[14]);
            } else if (strings[55].equals(getName())) {
                UrlFolder folder = page.getAttributeByKey(strings[58]);
                folder.setPropertyValue(strings[56], range.start.format(strings[33]));
                folder.setPropertyValue(strings[64], range.end.format(strings[33]));
                page = this.getFetcher().fetch(this.basePath + strings[97], folder.getProperties());
                if (Config2.debug) CalendarRule.dump(page, this, strings[2]);
                page = this.getFetcher().fetch(this.basePath + strings[67], new KeyValue[]{new KeyValue("", "")});
                if (Config2.debug) CalendarRule.dump(page, this, strings[14]);
            } else if (strings[86].equals(getName())) {
                UrlFolder folder = page.getAttributeByKey(strings[58]);
                folder.setPropertyValue(strings[56], range.start.format(strings[33]));
                folder.setPropertyValue(strings[64], range.end.format(strings[33]));
                folder.setPropertyValue(strings[15], range.start.format(strings[33]));
                folder.setPropertyValue(strings[89], range.end.format(strings[33]));
                folder.setPropertyValue(strings[70], strings[80]);
                page = this.getFetcher().fetch(this.basePath + strings[97], folder.getProperties());
                if (Config2.debug) CalendarRule.dump(page, this, strings[14]);
            } else {
                UrlFolder folder = page.findAttribute(strings[105]);
                KeyValue[] stats = this.buildFullAttrs(range, folder);
                page = this.getFetcher().fetch(this.basePath + strings[97], stats);
                if (Config2.debug) CalendarRule.dump(page, this, strings[2]);
                page = this.getFetcher().fetch(this.basePath + strings[67], new KeyValue[]{new KeyValue("", "")});
                if (Config2.debug) CalendarRule.dump(page, this, strings[14]);
            }

            String[] statsTable = page.getText().split(strings[41]);
            if (statsTable.length > 1) {
                String[] headers = statsTable[0].split(strings[32]);
                int clicksCol = ItemSync.indexOfName(headers, strings[7]);
                int expensesAllCol = ItemSync.indexOfName(headers, strings[61]);
                int expensesCpcCol = ItemSync.indexOfName(headers, strings[24]);
                int costsCol = ItemSync.indexOfName(headers, strings[119]);
                int resultValueCol = -1;
                int reachCol = -1;
                int postReactionCol = -1;
                int impressionsCol = -1;
                int shareCol = -1;
                int rangeEnd = statsTable.length;
                if (strings[47].equals(getName())) {
                    clicksCol = ItemSync.indexOfName(headers, strings[95]);
                    resultValueCol = ItemSync.indexOfName(headers, strings[0]);
                    expensesAllCol = ItemSync.indexOfName(headers, strings[16]);
                    expensesCpcCol = ItemSync.indexOfName(headers, strings[123]);
                    costsCol = ItemSync.indexOfName(headers, strings[119]);
                } else if (strings[86].equals(getName())) {
                    resultValueCol = ItemSync.indexOfName(headers, strings[0]);
                    expensesAllCol = ItemSync.indexOfName(headers, strings[69]);
                    postReactionCol = ItemSync.indexOfName(headers, strings[100]);
                    expensesCpcCol = ItemSync.indexOfName(headers, strings[46]);
                    costsCol = ItemSync.indexOfName(headers, strings[108]);
                    reachCol = ItemSync.indexOfName(headers, strings[66]);
                    impressionsCol = ItemSync.indexOfName(headers, strings[88]);
                    shareCol = ItemSync.indexOfName(headers, strings[99]);
                    rangeEnd -= 2;
                } else if (strings[55].equals(getName()) || strings[121].equals(getName())) {
                    expensesAllCol = ItemSync.indexOfName(headers, strings[114]);
                    costsCol = ItemSync.indexOfName(headers, strings[66]);
                    reachCol = ItemSync.indexOfName(headers, strings[87]);
                }

                for (int i = 1; i < rangeEnd; ++i) {
                    String[] row = statsTable[i].split(strings[32]);
                    Key k = Key.parse(row[0].split(" ")[0], strings[33]);
                    Attributes entry = MapUtil.getOrCreate(map, k);

                    if (clicksCol > 0) entry.slot2 += this.parser.parse(row[clicksCol]);
                    if (resultValueCol > 0) {
                        entry.slot4 += this.parser.parse(row[resultValueCol]);
                    } else if (strings[121].equals(getName())) {
                        // no own column here: derived from slot2
                        entry.slot4 += (int) Math.round(entry.slot2 * 0.8);
                    }

                    if (expensesAllCol > 0) entry.slot8 += this.parser.parse(row[expensesAllCol]);
                    if (postReactionCol > 0) entry.slot8 += this.parser.parse(row[postReactionCol]);

                    if (expensesCpcCol > 0) entry.slot256 += this.parser.parse(row[expensesCpcCol]);

                    if (costsCol > 0) entry.weight += this.parser.parse(row[costsCol]);
                    if (reachCol > 0) entry.weight += this.parser.parse(row[reachCol]);
                    if (impressionsCol > 0) entry.weight += this.parser.parse(row[impressionsCol]);
                    if (shareCol > 0) entry.weight += this.parser.parse(row[shareCol]);
                }
            }

            this.record(range, map);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage().contains(strings[85])) {
                if (strings[47].equals(getName())) {
                    advance(range);
                    return true;
                }
            }
            throw e;
        }
    }

    protected boolean fillStats(DateRange2 range, UrlResource response) throws Exception {
        HashMap map = new HashMap<>();
        String attrValueRaw = StringUtils2.substringBetween(response.getText(), strings[126], strings[54]);
        response = this.getFetcher().fetch(this.basePath + strings[40], new KeyValue[]{new KeyValue(strings[105], StringUtils2.right(attrValueRaw, 4))});
        if (Config2.debug) CalendarRule.dump(response, this, "");

        // one request per day of the range
        Key dayCursor = range.start;
        while (dayCursor.isOnOrBefore(range.end)) {
            UrlFolder folder = response.findAttribute(strings[105]);
            KeyValue[] rangeParams = this.buildAttrs(dayCursor, folder);
            response = this.getFetcher().fetch(this.basePath + strings[97], rangeParams);
            if (Config2.debug) CalendarRule.dump(response, this, strings[11]);
            response = this.getFetcher().fetch(this.basePath + strings[67], new KeyValue[]{new KeyValue("", "")});
            if (Config2.debug) CalendarRule.dump(response, this, strings[14]);

            String[] statsTable = response.getText().split(strings[41]);
            int vvload10Col = ItemSync.indexOfName(statsTable[0].split(strings[32]), strings[7]);
            if (statsTable.length > 1) {
                String[] row = statsTable[1].split(strings[32]);
                Attributes entry = MapUtil.getOrCreate(map, dayCursor);
                entry.slot2 += this.parser.parse(row[vvload10Col]);
            }

            dayCursor = dayCursor.next();
        }

        String folderId = this.getFetcher().fetch(this.basePath + strings[97]).getText();
        String pageName = StringUtils2.substringBetween(folderId, strings[126], strings[60]);
        UrlFolder folder = this.getFetcher().fetch(this.basePath + strings[40], new KeyValue[]{new KeyValue(strings[105], StringUtils2.right(pageName, 4))}).findAttribute(strings[105]);
        KeyValue[] stats2Attrs = this.buildAttrsFor(range, folder);
        response = this.getFetcher().fetch(this.basePath + strings[97], stats2Attrs);
        if (Config2.debug) CalendarRule.dump(response, this, strings[36]);
        response = this.getFetcher().fetch(this.basePath + strings[67], new KeyValue[]{new KeyValue("", "")});
        if (Config2.debug) CalendarRule.dump(response, this, strings[51]);

        String[] stats2Arr = response.getText().split(strings[41]);
        if (stats2Arr.length > 1) {
            String[] headers = stats2Arr[0].split(strings[32]);
            int clicksCol = ItemSync.indexOfName(headers, strings[68]);
            int impressionsCol = ItemSync.indexOfName(headers, strings[83]);
            int spentCol = ItemSync.indexOfName(headers, strings[52]);
            int expensesAllCol = ItemSync.indexOfName(headers, strings[109]);
            int clicksAllCol = ItemSync.indexOfName(headers, strings[93]);
            int expensesCpcCol = ItemSync.indexOfName(headers, strings[28]);
            int clicksOutboundCol = ItemSync.indexOfName(headers, strings[45]);
            int clicksAppCol = ItemSync.indexOfName(headers, strings[20]);
            int actionClickCol = ItemSync.indexOfName(headers, strings[90]);
            int action2Col = ItemSync.indexOfName(headers, strings[27]);
            int videoViewsCol = ItemSync.indexOfName(headers, strings[92]);
            int vvload10Col2 = ItemSync.indexOfName(headers, strings[118]);
            int videoViewsLtCol = ItemSync.indexOfName(headers, strings[23]);
            int action3Col = ItemSync.indexOfName(headers, strings[103]);
            int action4Col = ItemSync.indexOfName(headers, strings[42]);
            int costsCol = ItemSync.indexOfName(headers, strings[119]);

            for (int i = 2; i < stats2Arr.length; ++i) {
                String[] row = stats2Arr[i].split(strings[32]);
                Key key = Key.parse(row[0].split(" ")[0], strings[33]);
                Attributes entry = MapUtil.getOrCreate(map, key);

                if (clicksCol > 0) entry.slot8 += this.parser.parse(row[clicksCol]);
                if (impressionsCol > 0) entry.slot8 += this.parser.parse(row[impressionsCol]);
                if (spentCol > 0) entry.slot8 += this.parser.parse(row[spentCol]);
                if (expensesAllCol > 0) entry.slot8 += this.parser.parse(row[expensesAllCol]);
                if (clicksAllCol > 0) entry.slot8 += this.parser.parse(row[clicksAllCol]);
                if (expensesCpcCol > 0) entry.slot8 += this.parser.parse(row[expensesCpcCol]);
                if (clicksOutboundCol > 0) entry.slot8 += this.parser.parse(row[clicksOutboundCol]);
                if (clicksAppCol > 0) entry.slot8 += this.parser.parse(row[clicksAppCol]);
                if (actionClickCol > 0) entry.slot8 += this.parser.parse(row[actionClickCol]);

                if (action2Col > 0) entry.slot256 += this.parser.parse(row[action2Col]);
                if (videoViewsCol > 0) entry.slot256 += this.parser.parse(row[videoViewsCol]);
                if (vvload10Col2 > 0) entry.slot256 += this.parser.parse(row[vvload10Col2]);
                if (videoViewsLtCol > 0) entry.slot256 += this.parser.parse(row[videoViewsLtCol]);
                if (action3Col > 0) entry.slot256 += this.parser.parse(row[action3Col]);
                if (action4Col > 0) entry.slot256 += this.parser.parse(row[action4Col]);
                if (costsCol > 0) entry.weight += this.parser.parse(row[costsCol]);
            }
        }

        this.record(range, map);
        return true;
    }

    private KeyValue[] buildAttrs(Key key, UrlFolder rangeFolder) {
        ArrayList<KeyValue> attrs = new ArrayList<KeyValue>();
        attrs.add(new KeyValue(strings[43], key.format(strings[33])));
        attrs.add(new KeyValue(strings[107], key.format(strings[33])));
        attrs.add(new KeyValue(strings[98], strings[117]));
        attrs.add(new KeyValue(strings[65], strings[21]));
        attrs.add(new KeyValue(strings[13], strings[124]));
        attrs.add(new KeyValue(strings[113], strings[35]));
        attrs.add(new KeyValue(strings[84], strings[17]));
        attrs.add(new KeyValue(strings[71], strings[124]));
        attrs.add(new KeyValue(strings[96], strings[62]));
        attrs.add(new KeyValue(strings[49], strings[22]));
        attrs.add(new KeyValue(strings[120], strings[111]));
        attrs.add(new KeyValue(strings[77], strings[6]));
        return attrs.toArray(new KeyValue[0]);
    }

    private KeyValue[] buildAttrsFor(DateRange2 range, UrlFolder rangeFolder) {
        ArrayList<KeyValue> attrs = new ArrayList<KeyValue>();
        attrs.add(new KeyValue(strings[43], range.start.format(strings[33])));
        attrs.add(new KeyValue(strings[107], range.end.format(strings[33])));
        attrs.add(new KeyValue(strings[98], strings[117]));
        attrs.add(new KeyValue(strings[65], strings[21]));
        attrs.add(new KeyValue(strings[13], strings[124]));
        attrs.add(new KeyValue(strings[113], strings[35]));
        attrs.add(new KeyValue(strings[84], strings[17]));
        attrs.add(new KeyValue(strings[71], strings[124]));
        attrs.add(new KeyValue(strings[96], strings[62]));
        attrs.add(new KeyValue(strings[49], strings[22]));
        attrs.add(new KeyValue(strings[120], strings[111]));
        attrs.add(new KeyValue(strings[77], strings[124]));
        return attrs.toArray(new KeyValue[0]);
    }

    private KeyValue[] buildFullAttrs(DateRange2 range, UrlFolder rangeFolder) {
        ArrayList<KeyValue> attrs = new ArrayList<KeyValue>();
        attrs.add(new KeyValue(strings[43], range.start.format(strings[33])));
        attrs.add(new KeyValue(strings[107], range.end.format(strings[33])));
        attrs.add(new KeyValue(strings[98], strings[117]));
        attrs.add(new KeyValue(strings[65], strings[21]));
        attrs.add(new KeyValue(strings[13], strings[124]));
        attrs.add(new KeyValue(strings[113], strings[35]));
        attrs.add(new KeyValue(strings[84], strings[17]));
        attrs.add(new KeyValue(strings[71], strings[124]));
        attrs.add(new KeyValue(strings[96], strings[6]));
        attrs.add(new KeyValue(strings[49], strings[44]));
        attrs.add(new KeyValue(strings[120], strings[111]));
        attrs.add(new KeyValue(strings[77], ""));
        attrs.add(new KeyValue(strings[82], strings[57]));
        attrs.add(new KeyValue(strings[29], strings[31]));
        attrs.add(new KeyValue(strings[116], strings[104]));
        attrs.add(new KeyValue(strings[79], ""));
        attrs.add(new KeyValue(strings[26], strings[62]));
        attrs.add(new KeyValue(strings[94], strings[22]));
        attrs.add(new KeyValue(strings[18], strings[111]));
        attrs.add(new KeyValue(strings[101], strings[72]));
        attrs.add(new KeyValue(strings[76], strings[91]));
        attrs.add(new KeyValue(strings[115], strings[22]));
        attrs.add(new KeyValue(strings[102], strings[111]));
        attrs.add(new KeyValue(strings[30], ""));
        attrs.add(new KeyValue(strings[39], strings[122]));
        attrs.add(new KeyValue(strings[75], strings[22]));
        attrs.add(new KeyValue(strings[53], strings[111]));
        attrs.add(new KeyValue(strings[37], ""));
        attrs.add(new KeyValue(strings[106], strings[125]));
        attrs.add(new KeyValue(strings[25], strings[22]));
        attrs.add(new KeyValue(strings[19], strings[111]));
        attrs.add(new KeyValue(strings[3], ""));
        return attrs.toArray(new KeyValue[0]);
    }

    // decodes the packed string table
    static {
        String[] decoded = new String[127];
        Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = 13;
        int pos = -1;
        while (true) {
            ++pos;
            chunkLength = (char) Math.min(chunkLength, packedLength - pos);
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int idx = 0; idx < chars.length; ++idx) {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 191;
                        break;
                    case 2:
                        mask = 218;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 244;
                        break;
                    case 5:
                        mask = 177;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (252 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos = pos + chunkLength;
            if (pos >= packedLength) break;
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = 9;
        pos = -1;
        while (true) {
            ++pos;
            chunkLength = (char) Math.min(chunkLength, packedLength - pos);
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int idx = 0; idx < chars.length; ++idx) {
                int mask;
                switch (idx % 7) {
                    case 0:
                        mask = 67;
                        break;
                    case 1:
                        mask = 191;
                        break;
                    case 2:
                        mask = 218;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 244;
                        break;
                    case 5:
                        mask = 177;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[idx] = (char) (chars[idx] ^ (184 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos = pos + chunkLength;
            if (pos >= packedLength) break;
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
        entries = new KeyValue[]{new KeyValue(strings[4], strings[9])};
    }

    public static KeyValue[] entries;
}
