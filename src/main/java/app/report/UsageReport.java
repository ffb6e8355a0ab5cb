package app.report;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UsageReport extends TimedEntity {
    private final static String[] tableNames;
    private final static String[] summaryColumns;
    private final static String[] detailColumns;
    boolean detailed = false;
    private final static String[] strings;

    // decodes the string table
    static {
        String[] decoded = new String[25];
        java.util.Arrays.fill(decoded, "");
        int count = 0;

        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000f';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, Math.min(pos + chunkLength, data.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 169;
                        break;
                    case 1:
                        key = 195;
                        break;
                    case 2:
                        key = 165;
                        break;
                    case 3:
                        key = 69;
                        break;
                    case 4:
                        key = 50;
                        break;
                    case 5:
                        key = 150;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (179 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }

        String data2 = "";
        int dataLength2 = "".length();
        char chunkLength2 = '\u0006';
        int pos2 = -1;
        while (true) {
            pos2++;
            char[] chars = data2.substring(pos2, Math.min(pos2 + chunkLength2, data2.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 169;
                        break;
                    case 1:
                        key = 195;
                        break;
                    case 2:
                        key = 165;
                        break;
                    case 3:
                        key = 69;
                        break;
                    case 4:
                        key = 50;
                        break;
                    case 5:
                        key = 150;
                        break;
                    default:
                        key = 1;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (83 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos2 += chunkLength2) < dataLength2) {
                chunkLength2 = data2.charAt(pos2);
                continue;
            }
            break;
        }

        strings = decoded;
        tableNames = new String[]{strings[20], strings[17], strings[21]};
        summaryColumns = new String[]{strings[3], strings[6], strings[7]};
        detailColumns = new String[]{strings[13], "", ""};
    }

    public UsageReport() {
        super(strings[0]);
        setEnabled(true);
        setTitle(strings[10]);
        setDescription(strings[18]);
        setFlags((short) 0x4, (short) 0x8, (short) 0x400);
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 dateRange) throws Exception {
        Map usageMap = new HashMap();
        String name = "";

        String[] source = Parser.lines(resource);

        // look for the marker line; the line after it holds the name
        for (int i = 0; i < source.length; i++) {
            if (source[i].indexOf(strings[1]) != -1) {
                name = source[i + 1].trim();
                detailed = true;
                break;
            }
        }

        if (detailed) {
            accumulateUsage(resource, dateRange, name, usageMap);
            collectTotals(dateRange, usageMap, name, null);
        } else {
            String[] unmappedKeys = listUnmappedKeys();

            for (int i = 0; i < unmappedKeys.length; i++) {
                accumulateUsage(resource, dateRange, unmappedKeys[i], usageMap);
            }
            collectTotals(dateRange, usageMap, null, unmappedKeys);
        }

        // applying totals
        record(dateRange, filterByRange(usageMap, dateRange));

        return true;
    }

    private Map filterByRange(Map usageMap, DateRange2 dateRange) {
        Map out = new HashMap();
        Iterator it = usageMap.keySet().iterator();

        while (it.hasNext()) {
            Key key = (Key) it.next();

            if (dateRange.contains(key)) {
                out.put(key, usageMap.get(key));
            }
        }

        return out;
    }

    private String[] listUnmappedKeys() throws Exception {
        UrlResource response = getFetcher().fetch(strings[12]);

        if (Config2.debug) {
            CalendarRule.dump(response, this, strings[24]);
        }

        String[][] rows = response.getTable(0, 0, strings[2]);
        String[] out = new String[rows.length];
        Map totalsMap = new HashMap();

        for (int i = 1; i < rows.length; i++) {
            totalsMap.put(rows[i][0].trim(), rows[i][7].trim());
        }

        // keep the keys whose mapped value is not itself a key
        int count = 0;
        for (String name : (Set<String>) totalsMap.keySet()) {
            if (!totalsMap.containsKey(totalsMap.get(name))) {
                out[count++] = name;
            }
        }
        return out;
    }

    private void accumulateUsage(UrlResource resource, DateRange2 dateRange, String name, Map usage) throws Exception {
        // accessing counter data for given period
        String url = strings[4]
                + dateRange.start.format(strings[13])
                + strings[22]
                + dateRange.start.format(strings[9])
                + strings[23] + name;

        // loading counter page
        ResourceFetcher2 fetcher = getFetcher();
        UrlResource response = fetcher.fetch(url);

        // getting usage from table
        String[][] table = response.getTable(0, 0, strings[19]);

        for (int i = 1; i < table.length; i++) {
            String[] source = table[i];

            Key key = Key.parse(source[0], strings[14]);
            Attributes aggregatedInfo = (Attributes) usage.get(key);

            // updating usage info
            if (aggregatedInfo == null) {
                aggregatedInfo = new Attributes();
                usage.put(key, aggregatedInfo);
            }

            aggregatedInfo.slot4 += NumberParser2.parseInt(source[1]);
            aggregatedInfo.slot8 += NumberParser2.parseInt(source[2]);
        }
    }

    private void collectTotals(DateRange2 dateRange, Map usageMap, String name, String[] unmappedKeys) throws Exception {
        if (detailed) {
            // Loading usage data file
            ResourceFetcher2 fetcher = getFetcher();
            UrlResource response = fetcher.fetch(strings[8] + (detailed ? "" : strings[23] + name));
            String[][] table = response.getTable(0, 0, strings[11]);
            int i = 1;

            while (table != null && i < table.length) {
                String[] source = table[i];

                DateRange2 dateRangeInstance = parseDateRange(source[0]);

                if (dateRange.overlaps(dateRangeInstance)) {
                    Attributes attrib = new Attributes();
                    attrib.weight += parser.parse(source[2] + source[12]);
                    addAttributes(dateRangeInstance, usageMap, attrib);
                }
                i++;
            }
            return;
        }

        Map totals = new HashMap();

        for (int i = 0; i < unmappedKeys.length; i++) {
            String key = unmappedKeys[i];

            // Loading usage data file
            ResourceFetcher2 fetcher = getFetcher();
            UrlResource response = fetcher.fetch(strings[5] + key);
            String[][] table = response.getTable(0, 0, strings[11]);
            int j = 1;

            while (table != null && j < table.length) {
                String[] source = table[j];

                DateRange2 dateRangeInstance = parseDateRange(source[0]);

                // checking satisfying date range
                if (dateRange.overlaps(dateRangeInstance)) {
                    Attributes aggregatedInfo = (Attributes) totals.get(dateRangeInstance);

                    if (aggregatedInfo == null) {
                        aggregatedInfo = new Attributes();
                        totals.put(dateRangeInstance, aggregatedInfo);
                    }

                    aggregatedInfo.weight += parser.parse(source[2] + source[12]);
                }
                ++j;
            }
        }

        for (Iterator it = totals.keySet().iterator(); it.hasNext();) {
            DateRange2 dateRangeInstance = (DateRange2) it.next();
            addAttributes(dateRangeInstance, usageMap, (Attributes) totals.get(dateRangeInstance));
        }
    }

    // builds a one-week range starting at the given date
    private DateRange2 parseDateRange(String source) throws ParseException {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new SimpleDateFormat(strings[16]).parse(source + strings[15]));

        Key start = Key.fromCalendar(calendar);
        Key end = start.plusDays(6);

        return new DateRange2(start, end);
    }

    // adds a range's figures to the days of a map, spread evenly over the range's days
    private void addAttributes(DateRange2 range, Map usage, Attributes attributes) {
        for (Key day = range.start; !day.isAfter(range.end); day = day.next()) {
            attributes.addScaled(MapUtil.getOrCreate(usage, day), (short) -1, 1.0 / range.dayCount());
        }
    }
}
