package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TableFormatter extends TimedEntity {
    private static final String[] strings;

    static {
        String[] table = new String[31];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\u0007';
        int pos = -1;
        outer:
        while (true) {
            int start = ++pos;
            char[] chars = data.substring(start, Math.min(start + chunk, length)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 235;
                        break;
                    case 1:
                        mask = 234;
                        break;
                    case 2:
                        mask = 213;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 201;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (171 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((pos += chunk) < length) {
                chunk = data.charAt(pos);
                continue;
            }
            data = "";
            length = "".length();
            chunk = ')';
            pos = -1;
            while (true) {
                start = ++pos;
                char[] chars2 = data.substring(start, Math.min(start + chunk, length)).toCharArray();
                for (int i = 0; i < chars2.length; i++) {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 235;
                            break;
                        case 1:
                            mask = 234;
                            break;
                        case 2:
                            mask = 213;
                            break;
                        case 3:
                            mask = 109;
                            break;
                        case 4:
                            mask = 201;
                            break;
                        case 5:
                            mask = 100;
                            break;
                        default:
                            mask = 75;
                            break;
                    }
                    chars2[i] = (char) (chars2[i] ^ (128 ^ mask));
                }
                table[count++] = new String(chars2).intern();
                if ((pos += chunk) < length) {
                    chunk = data.charAt(pos);
                    continue;
                }
                break outer;
            }
        }
        strings = table;
    }

    private static final String[] startTags = new String[]{strings[17]};
    private static final String[] endTags = new String[]{strings[25]};
    private static final String[] headerTags = new String[]{strings[7]};
    private static final String[] rowTags = new String[]{strings[1]};
    private static final String[] cellTags = new String[]{strings[14]};
    private static final KeyValue2[] parsers = new KeyValue2[]{new KeyValue2("", strings[16]), new KeyValue2("", strings[27])};
    private short[] cellFlags = new short[]{};
    private short[] defaultFlags = new short[]{};
    private Map<String, Integer> flagByName;

    public TableFormatter() {
        super(strings[19]);
        setOptions(strings[13], parsers);
        setLogin(strings[29], strings[18], strings[28]);
        setFlags((short) 4, (short) 8, (short) 64, (short) 128, (short) 1024);
        addUrl(strings[6]);
        initFlagMap();
    }

    // configures the tags for the selected parser before running the base processing
    @Override
    public void reset() {
        setDefaultCode(parsers[0].getValue());
        boolean isFirst = getCode().equals(parsers[0].getValue());
        if (isFirst) {
            setMode(strings[20]);
            setColumns(startTags, endTags, cellTags);
            addField(strings[4], strings[4]);
            addField(strings[0], strings[0]);
            addField(strings[10], strings[10]);
            super.reset();
            return;
        }
        boolean isSecond = getCode().equals(parsers[1].getValue());
        if (isSecond) {
            setMode(strings[26]);
            setColumns(headerTags, rowTags, cellTags);
            setTable(0, 0, strings[24], strings[11]);
            setColumnTypes(getKeyColumn(), defaultFlags);
        }
        super.reset();
    }

    private void initFlagMap() {
        flagByName = new HashMap<String, Integer>();
        flagByName.put(strings[12], 8);
        flagByName.put(strings[21], 64);
        flagByName.put(strings[8], 128);
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {
        boolean isFirst = getCode().equals(parsers[0].getValue());
        if (isFirst) {
            Map accumulators = new HashMap();
            processRecords(range, accumulators);
            processCells(range, accumulators);
            record(range, accumulators);
        } else {
            super.process(response, range);
        }

        return true;
    }

    private boolean processRecords(DateRange2 range, Map accumulators) throws Exception {
        ItemSync.pause();
        UrlResource response = submit(bindings[0],
                range, startTags, endTags, cellTags);
        if (Config2.debug) {
            CalendarRule.dump(response, this, "");
        }
        processSection(response, accumulators, range);
        processChildren(response, accumulators, range);
        return true;
    }

    // follows the first matching link and continues with the page it leads to
    private void processChildren(UrlResource response, Map accumulators, DateRange2 range) throws Exception {
        List children = response.collectElements(new PrefixFilter(strings[22]));
        if (null != children) {
            for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
                HtmlNode child = (HtmlNode) iterator.next();
                if (child.getClassString().contains("")) {
                    child = child.getChildren()[0];
                    UrlEntry link = (UrlEntry) child;
                    ItemSync.pause();
                    UrlResource childResponse = link.openWith(getFetcher());
                    if (Config2.debug) {
                        CalendarRule.dump(childResponse, this, "");
                    }
                    processSection(childResponse, accumulators, range);
                    processChildren(childResponse, accumulators, range);
                    return;
                }
            }
        }
    }

    private boolean processSection(UrlResource response, Map accumulators, DateRange2 range) throws ParseException {
        if (!response.contains(strings[5])) {
            String[][] cells = response.getTable(0, 0, strings[23]);
            for (int r = 1; r < cells.length - 1; r++) {
                Key key = Key.parse(cells[r][0], cellTags[0]);
                if (range.contains(key)) {
                    Attributes entry;
                    int index;
                    entry = MapUtil.getOrCreate(accumulators, key);
                    short[] flags = cellFlags;
                    index = 2;
                    Map map = flagByName;
                    String flagName = cells[r][2];
                    Object object = map.get(flagName);
                    Integer code = (Integer) object;
                    short value = code.shortValue();
                    flags[index] = value;
                    cells[r][2] = "";
                    StatBonusList.applyEach(this, entry, cells[r], cellFlags);
                }
            }
        }
        return true;
    }

    private void processCells(DateRange2 range, Map accumulators) throws Exception {
        for (Key key = range.end; key.isOnOrAfter(range.start); key = key.previous()) {
            if (!accepts(key)) continue;
            String date = key.format(cellTags[0]);
            ItemSync.pause();
            ResourceFetcher2 fetcher = getFetcher();
            StringBuilder stringBuilder = new StringBuilder();
            UrlResource response2 = fetcher.fetch(stringBuilder.append(strings[15]).append(date).append(strings[9]).append(date).toString());
            if (Config2.debug) {
                CalendarRule.dump(response2, this, "");
            }
            tallyPage(response2, MapUtil.getOrCreate(accumulators, key));
        }
    }

    @Override
    protected boolean tallyPage(UrlResource response, Attributes accumulator) throws Exception {
        if (getCode().equals(parsers[1].getValue()) && !response.contains(strings[30])) {
            String[][] rows = getTable(response);
            for (int i = 1; i < rows.length; i++) {
                fill(accumulator, rows[i]);
            }
            return true;
        }
        String content = StringUtils2.substringBetween(
                response.getText(),
                strings[3], strings[2]);
        accumulator.slot4 = accumulator.slot4 + this.parser.parseInt(content);
        return true;
    }

    @Override
    public boolean accepts(DateRange2 range) {
        boolean before = range.start.isBefore(TimeZoneCache.forZone(getTimeZone()).shiftByDate(-1, 0, 0));
        return !before;
    }
}
