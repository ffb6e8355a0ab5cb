/*
 * Sets up and runs a group of report clients, each holding a connect name and a server URL, that
 * log in to a web account, read a session token and fetch per-session usage data for a date range.
 * Every literal comes from the STRINGS table built once in the static block. The order of calls is
 * login, then process: login sets the user agent, signs in and stores sessionToken, and process
 * puts that token into the URL of its data request. parseResponse groups the JSON sessions by date
 * key, and applyField adds each session's numbers into that key's Attributes before record
 * receives the whole map.
 */
package app.report;

import java.net.URL;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;

public class SessionClient extends TimedEntity {

    protected String sessionToken;
    protected String serverUrl;
    /**
     * Holds 97 entries that are filled once in the static block and read only by fixed index.
     */
    private static final String[] STRINGS;

    // Decodes the string table: length-prefixed chunks, each character XORed with a seed and a position-dependent value.
    static {
        // Filling with empty strings means any slot the loop never reaches is non-null, so later
        // concatenation and equals calls on such a slot do not throw.
        String[] table = new String[97];
        Arrays.fill(table, "");
        int count = 0;
        // The two parts each have their own first chunk length and seed, while count carries on
        // across both, so part 1 entries follow part 0's in the table.
        for (int part = 0; part < 2; part++) {
            String source = part == 0 ? "" : "";
            int chunkLength = part == 0 ? 9 : 21;
            int seed = part == 0 ? 194 : 128;
            int pos = 0;
            while (true) {
                // Clamps the chunk so the last one cannot read past the end of the source.
                chunkLength = Math.min(chunkLength, source.length() - pos);
                char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
                for (int k = 0; k < chars.length; k++) {
                    int shift;
                    // The position k restarts at zero for each chunk, so the pattern of seven
                    // values is taken afresh per entry; for example, k = 8 gives 8 % 7 = 1 and
                    // selects case 1.
                    switch (k % 7) {
                        case 0:
                            shift = 34;
                            break;
                        case 1:
                            shift = 195;
                            break;
                        case 2:
                            shift = 115;
                            break;
                        case 3:
                            shift = 254;
                            break;
                        case 4:
                            shift = 147;
                            break;
                        case 5:
                            shift = 180;
                            break;
                        default:
                            shift = 217;
                            break;
                    }
                    chars[k] = (char) (chars[k] ^ (seed ^ shift));
                }
                table[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= source.length()) {
                    break;
                }
                // After each chunk, the code of the next character is the length of the following
                // chunk, and pos++ steps over that length character.
                chunkLength = source.charAt(pos);
                pos++;
            }
        }
        STRINGS = table;
    }

    /**
     * Builds 33 clients, each from a connect name and a server URL taken from the table, and hands
     * every one to Registry2; indices are used in pairs as they appear in the calls and not in
     * order.
     */
    public static void registerHandlers() {
        Registry2.register(new SessionClient(STRINGS[23], STRINGS[22]));
        Registry2.register(new SessionClient(STRINGS[35], STRINGS[82]));
        Registry2.register(new SessionClient(STRINGS[18], STRINGS[86]));
        Registry2.register(new SessionClient(STRINGS[62], STRINGS[9]));
        Registry2.register(new SessionClient(STRINGS[83], STRINGS[52]));
        Registry2.register(new SessionClient(STRINGS[64], STRINGS[61]));
        Registry2.register(new SessionClient(STRINGS[81], STRINGS[51]));
        Registry2.register(new SessionClient(STRINGS[0], STRINGS[3]));
        Registry2.register(new SessionClient(STRINGS[73], STRINGS[4]));
        Registry2.register(new SessionClient(STRINGS[76], STRINGS[30]));
        Registry2.register(new SessionClient(STRINGS[41], STRINGS[94]));
        Registry2.register(new SessionClient(STRINGS[29], STRINGS[85]));
        Registry2.register(new SessionClient(STRINGS[32], STRINGS[75]));
        Registry2.register(new SessionClient(STRINGS[79], STRINGS[92]));
        Registry2.register(new SessionClient(STRINGS[59], STRINGS[90]));
        Registry2.register(new SessionClient(STRINGS[2], STRINGS[89]));
        Registry2.register(new SessionClient(STRINGS[28], STRINGS[19]));
        Registry2.register(new SessionClient(STRINGS[33], STRINGS[47]));
        Registry2.register(new SessionClient(STRINGS[57], STRINGS[91]));
        Registry2.register(new SessionClient(STRINGS[27], STRINGS[66]));
        Registry2.register(new SessionClient(STRINGS[55], STRINGS[95]));
        Registry2.register(new SessionClient(STRINGS[42], STRINGS[48]));
        Registry2.register(new SessionClient(STRINGS[25], STRINGS[53]));
        Registry2.register(new SessionClient(STRINGS[38], STRINGS[15]));
        Registry2.register(new SessionClient(STRINGS[31], STRINGS[45]));
        Registry2.register(new SessionClient(STRINGS[16], STRINGS[46]));
        Registry2.register(new SessionClient(STRINGS[77], STRINGS[96]));
        Registry2.register(new SessionClient(STRINGS[80], STRINGS[24]));
        Registry2.register(new SessionClient(STRINGS[58], STRINGS[54]));
        Registry2.register(new SessionClient(STRINGS[60], STRINGS[5]));
        Registry2.register(new SessionClient(STRINGS[87], STRINGS[65]));
        Registry2.register(new SessionClient(STRINGS[74], STRINGS[44]));
        Registry2.register(new SessionClient(STRINGS[40], STRINGS[68]));
    }

    public SessionClient(String connectName, String serverUrl) {
        super(connectName);
        // When the guard is non-null, the login target is built from serverUrl and the client
        // named STRINGS[83] gets flag 256 in place of 8, which matches the choice applyField makes
        // between slot256 and slot8.
        String[] guard = Environment2.flags();
        this.serverUrl = serverUrl;
        if (guard != null) {
            setLogin(STRINGS[26] + serverUrl, STRINGS[36], STRINGS[10]);
            if (connectName.equals(STRINGS[83]))
                setFlags((short) 4, (short) 256, (short) 1024);
            else
                setFlags((short) 4, (short) 8, (short) 1024);
        } else {
            setFlags((short) 4, (short) 8, (short) 1024);
        }
        setLabel(STRINGS[67]);
    }

    /**
     * initSession runs first so the user agent is in place before any fetch. A form post or the
     * superclass login follows, and loadSessionToken runs on both paths, so process always finds
     * sessionToken set after a successful login.
     */
    @Override
    public UrlResource login() throws Exception {
        String[] guard = Environment2.flags();
        UrlResource resp;
        boolean formLogin;
        try {
            initSession();
            formLogin = guard != null && needsFormLogin();
        } catch (Exception e) {
            throw wrapException(e);
        }
        if (formLogin) {
            try {
                resp = submitLogin();
            } catch (Exception e) {
                throw wrapException(e);
            }
        } else {
            resp = super.login();
        }
        loadSessionToken();
        return resp;
    }

    /**
     * Only STRINGS[17] matches when the guard is null; with a guard, five more display names also
     * choose the form login.
     */
    private boolean needsFormLogin() {
        String[] guard = Environment2.flags();
        boolean matches = getDisplayName().equals(STRINGS[17]);
        if (guard != null) {
            matches = matches
                    || getDisplayName().equals(STRINGS[29])
                    || getDisplayName().equals(STRINGS[80])
                    || getDisplayName().equals(STRINGS[17])
                    || getDisplayName().equals(STRINGS[11])
                    || getDisplayName().equals(STRINGS[62]);
        }
        return matches;
    }

    /**
     * Fetches the login page and then posts the form fields back to that page's own URL, passing
     * the page as context, and the reply then goes through rewrite.
     */
    private UrlResource submitLogin() throws Exception {
        UrlResource loginPage = getFetcher().fetch(baseUrl);
        ResourceFetcher2 client = getFetcher();
        URL url = loginPage.getUrl();
        // The cookie value is the part of serverUrl starting two characters past the first match
        // of STRINGS[13], joined with a date in the account's time zone moved by shiftByDate(1, 0,
        // 0).
        client.addCookie(new Cookie2(url, STRINGS[93] + serverUrl.substring(serverUrl.indexOf(STRINGS[13]) + 2) + STRINGS[37]
                + TimeZoneCache.forZone(getTimeZone()).shiftByDate(1, 0, 0).format(STRINGS[50])));
        ItemSync.pause();
        KeyValue[] nodes = new KeyValue[]{
                new KeyValue(STRINGS[1], STRINGS[12]),
                new KeyValue(STRINGS[36], getUsername()),
                new KeyValue(STRINGS[10], getPassword())};
        UrlResource resp = getFetcher().fetch(loginPage.getUrl(), loginPage, nodes);
        return rewrite(resp);
    }

    private void loadSessionToken() throws Exception {
        String[] guard = Environment2.flags();
        UrlResource sessionResp = getFetcher().fetch(STRINGS[26] + serverUrl + STRINGS[71]);
        try { if (Config2.debug) CalendarRule.dump(sessionResp, this, STRINGS[88]); }
        catch (Exception e) { throw wrapException(e); }
        // If no input named STRINGS[39] exists, the token is read from the first response;
        // otherwise, with a guard, the page it opens replaces it.
        UrlEntry entry = sessionResp.findInputByName(STRINGS[39]);
        if (guard == null) {
            try { if (Config2.debug) CalendarRule.dump(sessionResp, this, STRINGS[69]); }
            catch (Exception ex) { throw wrapException(ex); }
        } else if (null != entry) {
            sessionResp = entry.openWith(getFetcher());
            try { if (Config2.debug) CalendarRule.dump(sessionResp, this, STRINGS[69]); }
            catch (Exception ex) { throw wrapException(ex); }
        }
        // The token is cut out of the page text by substringBetween after the marker STRINGS[56]
        // and trimmed, and process depends on this stored value.
        sessionToken = StringUtils2.substringBetween(sessionResp.getText(), STRINGS[56], "").trim();
    }

    private void initSession() {
        // The user agent is derived from the username through Environment2, so each account passes
        // its own value to the fetcher.
        String userAgent = getUsername();
        userAgent = Environment2.userAgentFor(userAgent);
        getFetcher().setUserAgent(userAgent);
        if (Config2.debug) Log.logLine(getDisplayName() + STRINGS[8] + userAgent);
    }

    @Override
    public boolean process(UrlResource resp, DateRange2 dateRange) throws Exception {
        String[] guard = Environment2.flags();
        String sessionListUrl = STRINGS[26] + serverUrl + STRINGS[70] + sessionToken
                + STRINGS[7] + dateRange.start.format(STRINGS[78])
                + STRINGS[21] + dateRange.end.format(STRINGS[78])
                + STRINGS[72];
        UrlResource authResp = getFetcher().fetch(sessionListUrl);
        try {
            boolean enabled = Config2.debug;
            if (guard == null) return enabled;
            if (enabled) CalendarRule.dump(authResp, this, "");
        } catch (Exception e) { throw wrapException(e); }
        return parseResponse(dateRange, authResp);
    }

    private boolean parseResponse(DateRange2 dateRange, UrlResource authResp) throws ParseFailure, ParseException {
        String text = authResp.getText();
        String[] guard = Environment2.flags();
        JsonArray sessions = new JsonObject(text).getArray(STRINGS[63]);
        // Keys are dates, so sessions that share a date share one Attributes through getOrCreate
        // and their values add up; for example, two sessions on one day with uploads 10 and 5 give
        // slot4 = 15 for that key.
        HashMap<Key, Attributes> aggMap = new HashMap<Key, Attributes>();
        for (int i = 0; i < sessions.length(); i++) {
            JsonObject session = sessions.getObject(i);
            String dateStr = session.getString(STRINGS[43]);
            Key aggKey = Key.parse(dateStr, STRINGS[78]);
            Attributes attrs = MapUtil.getOrCreate(aggMap, aggKey);
            try {
                applyField(session, attrs);
                if (guard == null) return true;
            } catch (ParseFailure e) { throw wrapException(e); }
        }
        // Each date key's Attributes has been fully summed before record runs, and record runs
        // once for the whole range.
        record(dateRange, aggMap);
        return true;
    }

    /**
     * Upload always goes to slot4 and time to weight, while download goes to slot256 only for the
     * STRINGS[83] client when a guard is present and to slot8 in every other case; the parser
     * throws ParseFailure on bad text.
     */
    protected void applyField(JsonObject session, Attributes attrs) throws ParseFailure {
        String uploadVal = session.getString(STRINGS[49]);
        String[] guard = Environment2.flags();
        attrs.slot4 += parser.parseInt(uploadVal);
        String downloadVal = session.getString(STRINGS[14]);
        if (guard != null && getDisplayName().equals(STRINGS[83]))
            attrs.slot256 += parser.parseInt(downloadVal);
        else
            attrs.slot8 += parser.parseInt(downloadVal);
        String timeVal = session.getString(STRINGS[20]);
        attrs.weight += parser.parse(timeVal);
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        initSession();
        UrlResource loginPage = getFetcher().fetch(baseUrl);
        try { if (Config2.debug) CalendarRule.dump(loginPage, this, STRINGS[34]); }
        catch (Exception e) { throw wrapException(e); }

        UrlFolder folder = loginPage.getAttributeByKey(STRINGS[36]);

        return new CookieTemplate[]{
                new CookieTemplate(baseUrl, new KeyValue[]{
                        new KeyValue(STRINGS[1], STRINGS[12]),
                        new KeyValue(STRINGS[6], folder.findPropertyValue(STRINGS[6])),
                        new KeyValue(STRINGS[36], getUsername()),
                        new KeyValue(STRINGS[10], getPassword()),
                        new KeyValue(STRINGS[84], folder.findPropertyValue(STRINGS[84]))})};
    }

    /**
     * Returns its argument unchanged; being generic, it keeps the checked exception type, so each
     * throw site rethrows the original exception.
     */
    private static <E extends Exception> E wrapException(E e) {
        return e;
    }
}
