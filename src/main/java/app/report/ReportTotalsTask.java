package app.report;

import java.text.ParseException;
import java.util.HashMap;

/**
 * Report task that either totals all response rows per key within a period or
 * publishes the attributes of a single summary row.
 */
public class ReportTotalsTask extends TimedEntity {
    public static KeyValue2[] sections;
    private static final String[] strings;
    static {
        String[] s = new String[21];
        int i = 0;
        String str = "";
        int n = str.length();
        int len = 3;
        int j = 0;
        while (true) {
            String t = str.substring(j, Math.min(j + len, n));
            char[] ca = t.toCharArray();
            for (int k = 0, m = ca.length; k < m; k++)
                ca[k] ^= (188 ^ (k % 7 == 0 ? 0xDB :
                                  k % 7 == 1 ? 0x9F :
                                  k % 7 == 2 ? 0xCE :
                                  k % 7 == 3 ? 0xED :
                                  k % 7 == 4 ? 0x12 :
                                  k % 7 == 5 ? 0x96 :
                                  7));
            s[i++] = new String(ca).intern();
            j += len;
            if (j >= n)
                break;
            // every further chunk is preceded by its length
            len = str.charAt(j);
            j++;
        }
        str = "";
        n = str.length();
        len = 7;
        j = 0;
        while (true) {
            String t = str.substring(j, Math.min(j + len, n));
            char[] ca = t.toCharArray();
            for (int k = 0, m = ca.length; k < m; k++)
                ca[k] ^= (43 ^ (k % 7 == 0 ? 0xDB :
                                k % 7 == 1 ? 0x9F :
                                k % 7 == 2 ? 0xCE :
                                k % 7 == 3 ? 0xED :
                                k % 7 == 4 ? 0x12 :
                                k % 7 == 5 ? 0x96 :
                                7));
            s[i++] = new String(ca).intern();
            j += len;
            if (j >= n)
                break;
            len = str.charAt(j);
            j++;
        }
        strings = s;
        sections = new KeyValue2[] {
            new KeyValue2(strings[10], strings[7]),
            new KeyValue2(strings[0], strings[15])
        };
    }

    /**
     * Constructs the task and registers its caption, sections, columns and flags.
     */
    public ReportTotalsTask() {
        super(strings[8]);
        setExtraField(strings[16]);
        setOptions(strings[12], sections);
        setLogin(strings[18], strings[2], strings[13]);
        setFlags((short) 4, (short) 1024, (short) 8, (short) 256);
    }

    @Override
    public void reset() {
        setDefaultCode(sections[0].getKey());
        super.reset();
    }

    /**
     * Runs either the summary request or the per-row totals request.
     *
     * @return always true; errors are thrown
     */
    @Override
    public boolean process(final UrlResource response, final DateRange2 period) throws Exception {
        int[] stateTable = Request.getStateTable();
        ItemSync.pause();
        /* A period whose start matches the offset row key is read as a summary;
           any other period gets the per-row totals. */
        if (stateTable != null && period.start.equals(TimeZoneCache.forZone(getTimeZone()).shiftByDate(0, -2, 0))) {
            accumulateSummary(response, period);
        } else
            accumulateTotals(response, period);
        return true;
    }

    private void accumulateTotals(final UrlResource response, final DateRange2 period) throws Exception {
        int[] stateTable = Request.getStateTable();
        final HashMap<Key, Attributes> map = new HashMap<>();
        UrlResource response2 = getFetcher().fetch(baseUrl, new KeyValue[] {
                        new KeyValue(strings[20], strings[5]),
                        new KeyValue(strings[2], getUsername()),
                        new KeyValue(strings[13], getPassword()),
                        new KeyValue(strings[6], strings[14])});
        if (stateTable != null) {
            if (Config2.debug)
                CalendarRule.dump(response2, this, strings[5]);
            setTable(1, 0, strings[4]);
        }
        final String[][] arr = Parser.parseTable(response2);
        if (stateTable == null)
            return;
        if (arr != null) {
            for (int i = 2; i < arr.length; i++) {
                final String[] a = arr[i];
                try {
                    /* parsed only so that a malformed label skips the row */
                    Key.parse(StringUtils2.decode(a[0]), strings[19]);
                    a[0] = a[0] + " " + period.start.value;
                    final Key k2 = Key.parse(StringUtils2.decode(a[0]), strings[17]);
                    if (!period.contains(k2))
                        continue;
                    final Attributes attributes = MapUtil.getOrCreate(map, k2);
                    if (getCode().equals(sections[0].getKey())) {
                        attributes.weight += parser.parse(a[a.length - 1]);
                        attributes.slot8 += NumberParser2.parseDouble(a[3]);
                        attributes.slot256 += NumberParser2.parseDouble(a[2]);
                    } else {
                        attributes.slot256 += NumberParser2.parseDouble(a[a.length - 1]);
                        attributes.weight += attributes.slot256 * Double.valueOf(getExtraValue());
                    }
                    attributes.slot4 += NumberParser2.parseDouble(a[1]);
                } catch (ParseException e) {
                    System.out.println(strings[3]);
                }
            }
            record(period, map);
        }
        advance(period);
    }

    private void accumulateSummary(final UrlResource response, final DateRange2 period) throws Exception {
        int[] stateTable = Request.getStateTable();
        UrlResource response2 = getFetcher().fetch(baseUrl, new KeyValue[] {
                        new KeyValue(strings[20], strings[1]),
                        new KeyValue(strings[2], getUsername()),
                        new KeyValue(strings[13], getPassword()),
                        new KeyValue(strings[6], strings[14])});
        if (stateTable != null) {
            if (Config2.debug)
                CalendarRule.dump(response2, this, strings[1]);
            setTable(1, 0, strings[11]);
        }
        final String[][] arr = Parser.parseTable(response2);
        if (arr == null)
            return;
        for (int i = 2; i < arr.length; i++) {
            final String[] a = arr[i];
            final Key k = Key.parse(a[0], strings[9]);
            if (stateTable == null)
                break;
            if (!period.contains(k))
                continue;
            final Attributes attributes = new Attributes();
            if (getCode().equals(sections[0].getKey())) {
                attributes.weight += parser.parse(a[a.length - 1]);
                attributes.slot8 += NumberParser2.parseDouble(a[3]);
            } else {
                attributes.slot256 += NumberParser2.parseDouble(a[a.length - 1]);
                attributes.weight += attributes.slot256 * Double.valueOf(getExtraValue());
            }
            attributes.slot4 += NumberParser2.parseDouble(a[1]);
            record(period, attributes);
            /* only the first row inside the period is published */
            return;
        }
    }
}
