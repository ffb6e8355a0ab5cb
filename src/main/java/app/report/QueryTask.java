/*
 * Logs into a remote site through a form, then for each day of a date range fetches a result link,
 * loads that result and adds two table cells into that day's totals, which it records once at the
 * end. login clears cookies, sets a user agent, fills the first page's form with the account's
 * username and password, and submits it. process makes its requests through the same fetcher. All
 * URLs, field names and labels come from a string table that the static initializer builds once,
 * and every member reads that table by index.
 */
package app.report;

import java.util.HashMap;

public class QueryTask extends TimedEntity {
    public QueryTask() {
        super(strings[11]);
        // Indices 7 and 15 are the same entries that login uses as the form's field names.
        setLogin(strings[8], strings[7], strings[15]);
        setFlags((short) 4, (short) 1024);
        setComment(strings[5]);
    }

    @Override
    public UrlResource login() throws Exception {
        // Clearing cookies first means each login starts without session cookies from an earlier
        // run.
        getFetcher().clearCookies();
        String result = strings[0];
        String username = strings[7];
        String user_password = strings[15];

        getFetcher().setUserAgent(strings[13]);
        UrlResource baseResource = getFetcher().fetch(strings[9]);
        UrlFolder formElements = baseResource.getAttributeByKey(result);
        formElements.setPropertyValue(username, getUsername());
        formElements.setPropertyValue(user_password, getPassword());
        UrlResource responseResource = formElements.openWith(getFetcher());

        if (Config2.debug) CalendarRule.dump(responseResource, this, strings[3]);
        return responseResource;
    }

    @Override
    public boolean process(UrlResource in, DateRange2 dateRange) throws Exception {
        Key key = dateRange.start;
        ItemSync.pause();
        HashMap<Key, Attributes> dates = new HashMap<Key, Attributes>();
        // This response is discarded; the request runs once before the per-day loop.
        getFetcher().fetch(strings[10]);
        // The end date is inclusive, so a start of Monday and an end of Wednesday give three
        // iterations.
        while (key.isOnOrBefore(dateRange.end)) {
            UrlResource response = getFetcher().fetch(strings[1], new KeyValue[]{
                    new KeyValue(strings[16], key.format(strings[17])),
                    new KeyValue(strings[14], key.format(strings[17]))});
            if (Config2.debug) CalendarRule.dump(response, this, strings[18] + key);
            JsonObject resultJson = new JsonObject(response.getText());
            String resultLink = (String) resultJson.get(strings[12]);
            UrlResource final_response = getFetcher().parse(new Query(resultLink), null);
            if (Config2.debug) CalendarRule.dump(final_response, this, strings[4] + key);
            // Days whose result contains this marker get no map entry at all.
            if (!final_response.contains(strings[6])) {
                String[][] table = final_response.getTable(0, 0, strings[2]);
                Attributes attr = MapUtil.getOrCreate(dates, key);
                // Row 1 is read: column 2 is added to slot4 as an integer, and column 3 is added
                // to weight through parser.
                attr.slot4 += NumericParser.parseInt(table[1][2]);
                attr.weight += parser.parse(table[1][3]);
            }

            key = key.next();
        }
        // Called once with the whole range, even if no day produced an entry; process always
        // returns true.
        record(dateRange, dates);
        return true;
    }

    private static final String[] strings;

    static {
        // Decodes the packed string table: every chunk is XORed with a seed and a seven-entry key.
        int[] mask = {224, 90, 88, 14, 40, 113, 181};

        String[] ss;
        int ssi = 0;
        ss = new String[19];

        {
            String es0 = "";
            int l = es0.length();
            int p = -1;
            char k = '%';
            while (true) {
                String s = es0.substring(++p, Math.min(p + k, l));
                char[] cs = s.toCharArray();
                // The index i restarts at 0 for each chunk, so mask[i % 7] cycles from the chunk's
                // first character; j differs between the two passes.
                for (int j = 43, j2 = cs.length, i = 0; j2 > i; ++i)
                    cs[i] = (char) (cs[i] ^ (j ^ mask[i % 7]));
                s = new String(cs).intern();
                ss[ssi++] = s;
                // The character after a chunk holds the next chunk's length, and ++p at the loop
                // top steps over it.
                if ((p += k) < l) {
                    k = es0.charAt(p);
                } else {
                    break;
                }
            }

            es0 = "";
            l = es0.length();
            p = -1;
            k = 10;
            while (true) {
                String s = es0.substring(++p, Math.min(p + k, l));
                char[] cs = s.toCharArray();
                for (int j = 60, j2 = cs.length, i = 0; j2 > i; ++i)
                    cs[i] = (char) (cs[i] ^ (j ^ mask[i % 7]));
                s = new String(cs).intern();
                ss[ssi++] = s;
                if ((p += k) < l) {
                    k = es0.charAt(p);
                } else {
                    break;
                }
            }
        }

        // ss has 19 slots, so the two passes together must yield at most 19 chunks or ssi runs
        // past the array.
        strings = ss;
    }
}
