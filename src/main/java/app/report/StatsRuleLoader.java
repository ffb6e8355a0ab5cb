package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class StatsRuleLoader extends TimedEntity {
    private static final String[] strings;
    protected static final String[] headerKeys;
    protected static final String[] indexColumns;
    public static final KeyValue2[] pairColumns;
    protected static final String[] idKeys;
    protected static final String[] rowKeys;
    protected static final String[] valueKeys;
    private static final String[] primaryKeys;
    protected static final String[] groupKeys;
    private static final String[] labelKeys;
    private static final KeyValue2[] baseColumns;
    private boolean flagged;
    private HashMap keyMap;
    private RowSource source;

    static {
        String[] decoded = new String[67];
        int count = decodeSegment("", '&', 17, decoded, 0);
        decodeSegment("", '\u000b', 215, decoded, count);
        strings = decoded;
        primaryKeys = new String[]{strings[33]};
        labelKeys = new String[]{strings[27]};
        headerKeys = new String[]{strings[5]};
        baseColumns = new KeyValue2[]{new KeyValue2(strings[17], strings[48])};
        pairColumns = new KeyValue2[]{new KeyValue2(strings[17], strings[48]), new KeyValue2(strings[57], strings[66])};
        indexColumns = new String[]{strings[52], strings[61], strings[64], strings[11], strings[25], strings[38],
                strings[7], strings[8], strings[41]};
        idKeys = new String[]{strings[29]};
        rowKeys = new String[]{strings[2]};
        valueKeys = new String[]{strings[56], strings[55], strings[13], strings[30], strings[62]};
        groupKeys = new String[]{strings[45], strings[20], strings[47], strings[32], strings[20], strings[49],
                strings[59], strings[15], strings[58], strings[4]};
    }

    // Every chunk after the first is preceded by a char holding its length.
    private static int decodeSegment(String encoded, int firstLength, int key, String[] out, int count) {
        int length = encoded.length();
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 159;
                        break;
                    case 1:
                        mask = 114;
                        break;
                    case 2:
                        mask = 66;
                        break;
                    case 3:
                        mask = 167;
                        break;
                    case 4:
                        mask = 198;
                        break;
                    case 5:
                        mask = 140;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) {
                return count;
            }
            chunkLength = encoded.charAt(pos);
            pos++;
        }
    }

    public static final void noOp() {
    }

    @Override
    public void load() {
        ensureKey(baseColumns[0].getKey());
        int index = source.indexOf(getMode());
        if (index != -1) {
            addKey(baseColumns[index].getKey());
        }
        if (getMode().equals(strings[42])) {
            addKey(baseColumns[0].getKey());
        }
        flagged = getMode().equals(pairColumns[1].getKey());
        setFlags((short) 4, (short) 8, (short) 1024);
        super.load();
    }

    @Override
    public UrlResource buildRecord() throws Exception {
        fetcher().clearCookies();
        if (isActive()) {
            entries.clear();
            setTarget(prefix + strings[50] + pairColumns[0].getKey() + "");
        }
        UrlResource response = fetcher().fetch(strings[24]);
        if (Config2.enabled) {
            CalendarRule.logResponse(response, this, strings[40]);
        }
        UrlFolder url = response.getFolder(strings[35]);
        url.setPropertyValue(strings[22], getName());
        url.setPropertyValue(strings[9], getToken());
        KeyValue[] input = url.getProperties();
        fetcher().putHeader(strings[21], strings[28]);
        fetcher().putHeader(strings[3], strings[54]);
        fetcher().putHeader(strings[23], strings[31]);
        fetcher().putHeader(strings[12], strings[46]);
        response = fetcher().post(strings[24], input);
        if (Config2.enabled) {
            CalendarRule.logResponse(response, this, strings[14]);
        }
        return response;
    }

    @Override
    public boolean save(UrlResource url, DateRange2 dates) throws Exception {
        keyMap = new HashMap();
        url = fetcher().fetch(strings[53]);
        if (Config2.enabled) {
            CalendarRule.logResponse(url, this, strings[6]);
        }
        UrlFolder folder = url.getFolder(strings[44]);
        folder.setPropertyValue(strings[39], dates.start.lookup(strings[18]));
        folder.setPropertyValue(strings[51], dates.end.lookup(strings[18]));
        folder.setPropertyValue(strings[39], dates.start.lookup(strings[5]));
        folder.setPropertyValue(strings[51], dates.end.lookup(strings[5]));
        KeyValue[] args = folder.getProperties();
        url = fetcher().post(strings[53], args);
        if (Config2.enabled) {
            CalendarRule.logResponse(url, this, strings[36]);
        }
        setRange(0, 0, strings[37], strings[16]);
        readRecords(dates, url);
        return true;
    }

    @Override
    protected boolean readRecords(DateRange2 data, UrlResource dates) throws Exception {
        int i = 0;
        String[] row = dates.findRow(i, strings[63]);
        if (row == null) {
            row = dates.findRow(i, strings[34]);
        }
        if (row == null && isEnabled(dates)) {
            return true;
        }
        if (null == row) {
            throw new IllegalStateException(strings[1]);
        }
        if (getKind().equals(strings[43]))
            parseRows(data, dates);
        processEntries(data, keyMap);
        return true;
    }

    private void parseRows(DateRange2 data, UrlResource dates) throws ParseException {
        String[][] seriesList = dates.findCells(0, 0, strings[34]);
        if (seriesList == null)
            seriesList = dates.findCells(0, 0, strings[63]);
        int i = 0;
        String[] interrupts = seriesList[i];
        int valueIndex = findColumn(interrupts, strings[34]);
        int status = findColumn(interrupts, strings[65]);
        int domain = findColumn(interrupts, strings[29]);
        int elb = findColumn(interrupts, strings[56]);
        int tree = findColumn(interrupts, strings[55]);
        int zone = findColumn(interrupts, strings[13]);
        int transport = findColumn(interrupts, strings[30]);
        int queue = findColumn(interrupts, strings[62]);
        int recovery = findColumn(interrupts, strings[19]);
        ArrayList list = new ArrayList();
        for (i = 0; i < indexColumns.length; i++)
            list.add(Integer.valueOf(findColumn(interrupts, indexColumns[i])));
        for (i = 1; i < seriesList.length - 1; i++) {
            String[] signalsCount = seriesList[i];
            Key key = Key.of(signalsCount[valueIndex], strings[60]);
            Attributes attrs = MapUtil.getOrCreate(keyMap, key);
            if (status != -1)
                attrs.slot4 += numberParser.parseInt(signalsCount[status]);
            for (Iterator iter = list.iterator();
                 iter.hasNext(); ) {
                Integer val = (Integer) iter.next();
                if (val.intValue() != -1)
                    attrs.slot8 += numberParser.parseInt(signalsCount[val.intValue()]);
            }
            // The weighted value, a single total column, or else the sum of the part columns.
            if (isActive())
                attrs.weight = attrs.slot8 * Double.valueOf(getWeightText()).doubleValue();
            else if (domain != -1)
                attrs.weight += numberParser.parse(signalsCount[domain]);
            else {
                if (elb != -1)
                    attrs.weight += numberParser.parse(signalsCount[elb]);
                if (tree != -1)
                    attrs.weight += numberParser.parse(signalsCount[tree]);
                if (zone != -1)
                    attrs.weight += numberParser.parse(signalsCount[zone]);
                if (transport != -1)
                    attrs.weight += numberParser.parse(signalsCount[transport]);
                if (queue != -1)
                    attrs.weight += numberParser.parse(signalsCount[queue]);
                if (recovery != -1)
                    attrs.weight += numberParser.parse(signalsCount[recovery]);
            }
        }
        finish(data);
    }

    private int findColumn(String[] input, String value) {
        int index = -1;
        for (int i = 0; i < input.length; i++) {
            if (value.equalsIgnoreCase(input[i]))
                index = i;
        }
        return index;
    }

    private boolean isEnabled(UrlResource dates) {
        return (dates.hasAttribute(strings[26]) || dates.hasAttribute(strings[10]));
    }

    private boolean isActive() {
        return (source.isReady() && flagged);
    }

    @Override
    protected boolean processRows(DateRange2 data, String[][] dates) throws Exception {
        int start = RowRange.startOf(dates.length);
        int end = RowRange.endOf(dates.length);
        for (int i = start; i < end; i++) {
            String[] range = dates[i];
            if (range != null &&
                    range.length > minColumns) {
                range = adjustRow(data, range);
                if (range != null)
                    storeRow(data, keyMap, range);
            }
        }
        return true;
    }

    @Override
    protected void computeValue(Attributes attrs, String[] dates) {
        if (isActive())
            attrs.weight = attrs.slot8 * Double.valueOf(getWeightText()).doubleValue();
        super.computeValue(attrs, dates);
    }

    @Override
    public RequestStep[] buildRequests() throws Exception {
        fetcher().clearCookies();
        UrlResource response = fetcher().fetch(strings[24]);
        if (Config2.enabled) {
            CalendarRule.logResponse(response, this, strings[40]);
        }
        UrlFolder url = response.getFolder(strings[35]);
        url.setPropertyValue(strings[22], getName());
        url.setPropertyValue(strings[9], getToken());
        KeyValue[] input = url.getProperties();
        fetcher().putHeader(strings[21], strings[28]);
        fetcher().putHeader(strings[3], strings[54]);
        fetcher().putHeader(strings[23], strings[31]);
        fetcher().putHeader(strings[12], strings[46]);
        return new RequestStep[]{new RequestStep(strings[24], input), new RequestStep(strings[0])};
    }
}
