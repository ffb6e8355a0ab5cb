package app.report;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class StatsReportTask extends TimedEntity {

    private static final String[] strings;
    private static final KeyValue2[] defaultHeaders;
    private static final String[] fieldNames;
    private static final String[] sortKeys;
    private static final String[] columnNames;

    static {
        String[] decoded = new String[49];
        Arrays.fill(decoded, "");
        int count = decodeAll("", ':', 76, decoded, 0);
        decodeAll("", 'p', 117, decoded, count);
        strings = decoded;
        defaultHeaders = new KeyValue2[] {
                new KeyValue2(strings[31], strings[29]),
                new KeyValue2(strings[38], strings[35]) };
        fieldNames = StringUtils2.split(strings[19], ",");
        sortKeys = StringUtils2.split(strings[23], ",");
        columnNames = StringUtils2.split(strings[24], ",");
    }

    /**
     * Decodes a packed blob of segments into {@code target}, starting at {@code offset}.
     * The first segment has {@code firstLength} characters; every following segment is
     * preceded by a character holding its length. Returns the next free index.
     */
    private static int decodeAll(String packed, int firstLength, int seed, String[] target, int offset) {
        int length = firstLength;
        int position = 0;
        while (true) {
            length = Math.min(length, packed.length() - position);
            char[] chars = packed.substring(position, position + length).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (seed ^ keyAt(j % 7)));
            }
            target[offset++] = new String(chars).intern();
            position += length;
            if (position >= packed.length()) {
                return offset;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    private static int keyAt(int index) {
        switch (index) {
            case 0:
                return 203;
            case 1:
                return 70;
            case 2:
                return 139;
            case 3:
                return 232;
            case 4:
                return 53;
            case 5:
                return 227;
            default:
                return 7;
        }
    }

    public StatsReportTask() {
        super(strings[12]);
        setOptions(strings[39], defaultHeaders);
        setLogin(strings[16], strings[45], strings[28]);
        setCategory(strings[30]);
        setFlags((short) 4, (short) 2, (short) 8, (short) 256, (short) 1024, (short) 16);
        setComment(strings[27]);
    }

    @Override
    public void applyDefaults() {
        setDefaultCode(defaultHeaders[0].getKey());
        super.applyDefaults();
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 http = getFetcher();
        http.clearCookies();
        return requestRows();
    }

    private UrlResource requestRows() throws Exception, MalformedURLException {
        String userAgent = Environment2.userAgentFor(getUsername());
        ResourceFetcher2 http = getFetcher();
        http.setUserAgent(userAgent);
        http = getFetcher();
        http.clearCookies();
        http.putHeader(strings[44], strings[11]);
        http = getFetcher();
        http.putHeader(strings[48], strings[22]);
        UrlFolder form = getFetcher().fetch(strings[20]).getAttributeByKey(strings[32]);
        form.setPropertyValue(strings[32], getUsername());
        form.setPropertyValue(strings[41], getPassword());
        form.openWith(getFetcher());
        UrlResource resource = getFetcher().fetch(strings[0]);
        int[] stateTable = Request.getStateTable();
        http = getFetcher();
        http.clearCookies();
        UrlEntry entry = resource.findInputByName(strings[25]);

        http = getFetcher();
        http.fetch(entry.getUrl().toString());
        http = getFetcher();
        String token = http.getCookie(strings[14]);
        http = getFetcher();
        http.clearCookies();
        http.addCookie(new Cookie2(new URL(strings[16]), strings[18] + token));
        resource = http.fetch(strings[2]);
        // Without a state table the first page is returned as it is
        if (stateTable != null) {
            if (Config2.debug) {
                CalendarRule.dump(resource, this, strings[6]);
            }
            http = getFetcher();
            resource = http.fetch(strings[36]);
            if (Config2.debug) {
                CalendarRule.dump(resource, this, strings[37]);
            }
            http = getFetcher();
            resource = http.fetch(strings[3]);
        }
        if (Config2.debug) {
            CalendarRule.dump(resource, this, strings[40]);
        }
        return resource;
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 rangeRule) throws Exception {
        int[] stateTable = Request.getStateTable();
        Map<Key, Attributes> statsMap = new HashMap<Key, Attributes>();
        ResourceFetcher2 http = getFetcher();
        resource = http.fetch(strings[47] + rangeRule.start.format(strings[43]) +
                strings[15] + rangeRule.end.format(strings[43])
                + strings[17]);
        if (stateTable != null) {
            if (Config2.debug) {
                CalendarRule.dump(resource, this, strings[21]);
            }
            accumulateHits(resource, rangeRule, statsMap);
        }
        http = getFetcher();
        resource = http.fetch(strings[47] + rangeRule.start.format(strings[43]) +
                strings[15] + rangeRule.end.format(strings[43])
                + strings[46]);
        if (stateTable != null) {
            if (Config2.debug) {
                CalendarRule.dump(resource, this, strings[4]);
            }
            accumulateOffsets(resource, rangeRule, statsMap);
        }
        getFetcher().fetch(strings[8]).findInputByName(strings[9]).open(getFetcher());
        http = getFetcher();
        resource = http.fetch(strings[5]
                + rangeRule.start.format(strings[43])
                + strings[42]
                + rangeRule.end.format(strings[43])
                + strings[10] + getCode().toUpperCase() + strings[26]);
        // Without a state table nothing is stored and the debug flag is reported
        if (stateTable == null) {
            return Config2.debug;
        }
        if (Config2.debug) {
            CalendarRule.dump(resource, this, strings[33]);
        }
        accumulateTotals(resource, rangeRule, statsMap);
        record(rangeRule, statsMap);
        return true;
    }

    private void accumulateTotals(UrlResource resource, DateRange2 rangeRule, Map<Key, Attributes> statsMap) throws ParseException {
        String[][] grid = resource.getTable(0, 0, strings[13]);
        int[] stateTable = Request.getStateTable();
        Key timeKey;
        Attributes stats;
        String[] row;

        // The first and last rows are not data rows
        for (int i = 1; i < grid.length - 1; ++i) {
            row = grid[i];
            timeKey = Key.parse(row[0], strings[34]);
            if (stateTable == null) {
                break;
            }
            if (rangeRule.contains(timeKey)) {
                stats = findOrCreate(statsMap, timeKey);
                stats.weight += parser.parse(row[row.length - 1]);
                stats.slot8 += parser.parseInt(row[1]);
                stats.slot16 += parser.parseInt(row[3]);
            }
        }
    }

    private void accumulateOffsets(UrlResource resource, DateRange2 rangeRule, Map<Key, Attributes> statsMap) throws ParseException {
        String[][] grid = resource.getTable(0, 0, strings[1]);
        int[] stateTable = Request.getStateTable();
        Key timeKey;
        Attributes stats;
        String[] row;

        for (int i = 2; i < grid.length; ++i) {
            row = grid[i];
            timeKey = Key.parse(row[0], strings[34]);
            if (stateTable == null) {
                break;
            }
            if (rangeRule.contains(timeKey)) {
                stats = findOrCreate(statsMap, timeKey);
                stats.slot256 += parser.parseInt(row[1]);
            }
        }
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        String userAgent = Environment2.userAgentFor(getUsername());
        ResourceFetcher2 http = getFetcher();
        http.setUserAgent(userAgent);
        http = getFetcher();
        http.clearCookies();
        http.putHeader(strings[44], strings[11]);
        http = getFetcher();
        http.putHeader(strings[48], strings[22]);
        UrlFolder form = getFetcher().fetch(strings[20]).getAttributeByKey(strings[32]);
        form.setPropertyValue(strings[32], getUsername());
        form.setPropertyValue(strings[41], getPassword());
        form.openWith(getFetcher());
        UrlResource resource = getFetcher().fetch(strings[0]);
        http = getFetcher();
        http.clearCookies();
        UrlEntry entry = resource.findInputByName(strings[25]);

        return new CookieTemplate[] {
                new CookieTemplate(entry.getUrl().toString())
        };
    }

    private void accumulateHits(UrlResource resource, DateRange2 rangeRule, Map<Key, Attributes> statsMap) throws ParseException {
        String[][] grid = resource.getTable(0, 0, strings[1]);
        int[] stateTable = Request.getStateTable();
        Key timeKey;
        Attributes stats;
        String[] row;

        for (int i = 2; i < grid.length; ++i) {
            row = grid[i];
            timeKey = Key.parse(row[0], strings[34]);
            if (stateTable == null) {
                break;
            }
            if (rangeRule.contains(timeKey)) {
                stats = findOrCreate(statsMap, timeKey);
                stats.slot2 += parser.parseInt(row[1]);
                stats.slot4 += parser.parseInt(row[2]);
            }
        }
    }

    private Attributes findOrCreate(Map<Key, Attributes> statsMap, Key timeKey) {
        int[] stateTable = Request.getStateTable();
        Attributes stats = statsMap.get(timeKey);
        if (stateTable != null && stats == null) {
            stats = new Attributes();
            statsMap.put(timeKey, stats);
        }
        return stats;
    }

    @Override
    protected void prepare(UrlResource resource) throws Exception {
        resource = getFetcher().fetch(strings[7]);
        super.prepare(resource);
    }

}
