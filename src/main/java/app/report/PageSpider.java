/*
 * Collects a per-day numeric total from JSON pages and records it for a date range, built on
 * BaseSensor's fetcher. All literals come from a static string table filled once when the class
 * loads. The framework calls login, which resets the fetcher's cookies and headers, and prepare,
 * which warms up the session. It then calls process, which fetches one page per day, sums one
 * nested value over each array element into that day's Attributes, and hands the map to record.
 */
package app.report;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PageSpider
        extends BaseSensor {
    /**
     * Filled only by the static initializer; constructor and methods index into it by fixed
     * position, so entry order must stay stable.
     */
    private static final String[] strings;
    private Set<Cookie2> cookies = new HashSet<Cookie2>();

    public PageSpider() {
        super(PageSpider.strings[25]);
        setMode(strings[9]);
        // The first argument is the same table entry that prepare later fetches.
        setLogin(strings[18], strings[6], strings[5]);
        addBits((short)2048);
        setTitle(PageSpider.strings[20]);
    }

    @Override
    public UrlResource login()
            throws Exception {
        // Clears cookies and headers left over from earlier requests before the inherited login
        // runs.
        getFetcher().clearCookies();
        getFetcher().clearHeaders();
        return super.login();
    }

    @Override
    protected void prepare(UrlResource nextUrl)
            throws Exception {
        // The raw POST goes first, and its parsed result is discarded; only its side effects on
        // the session matter before the two plain fetches.
        fetchUrl(strings[23]);
        getFetcher().fetch(strings[10]);
        getFetcher().fetch(strings[18]);
        // Cookies gathered by the warm-up requests are dropped, so process starts with none from
        // this step.
        getFetcher().clearCookies();
    }

    /**
     * Sends a POST with an empty body, without following redirects, and parses the buffered reply
     * with the fetcher, bypassing the fetcher's own request path.
     */
    private UrlResource fetchUrl(String urlStr)
            throws Exception {
        Log.logLine(strings[14] + urlStr);

        URL url = new URL(urlStr);
        CalendarRule[] _lb = BaseSensor.getSharedSensors();
        URLConnection c = url.openConnection();
        ((HttpURLConnection) c).setRequestMethod(strings[15]);
        c.setRequestProperty(strings[24], strings[8]
        );
        c.setRequestProperty(strings[21], strings[12]
        );

        ((HttpURLConnection) c).setInstanceFollowRedirects(false);
        // Copies the fetcher's cookies onto this hand-made connection, because it does not go
        // through the fetcher.
        Cookie2.sendCookies(c, this.getFetcher().getCookies());
        c.setDoOutput(true);
        c.setDoInput(true);
        // Enabling output and flushing at once sends the request with no body bytes.
        c.getOutputStream().flush();

        Thread.sleep(100L);
        InputStream is = c.getInputStream();
        // Buffers the whole reply before parsing so parseStream gets a complete in-memory stream.
        ByteArrayOutputStream bais = new ByteArrayOutputStream();
        try {
            int ch;
            while ((ch = is.read()) != -1) {
                bais.write(ch);
                if (_lb != null) {
                    break;
                }
            }
        } catch (IOException e) {
            // One specific IOException message is tolerated, and whatever was read so far is still
            // parsed; any other message is rethrown.
            if ((_lb != null) || !e.getMessage().equals(PageSpider.strings[26]
            )) {

                throw e;
            }
        }

        UrlResource response = getFetcher().parseStream(new ByteArrayInputStream(bais.toByteArray()), null);


        return response;
    }

    @Override
    public boolean process(UrlResource data, DateRange2 range)
            throws Exception {
        // Maps each day to its accumulated Attributes; getOrCreate adds an entry the first time a
        // day is seen.
        HashMap<Key, Attributes> dailySentiment = new HashMap<Key, Attributes>();
        CalendarRule[] _lb = BaseSensor.getSharedSensors();
        days:
        for (Key current = range.start; current.isBefore(range.end); ) {
            Attributes sentimentAttribute = MapUtil.getOrCreate(dailySentiment, current);
            ItemSync.pause();

            ResourceFetcher2 fetcher = getFetcher();
            fetcher.putHeader(strings[22], strings[0]);
            // Joins three formatted parts of the day with one separator, and the result is placed
            // twice into the request URL below.
            String dateString = current.format(strings[19]) + strings[2] + current.format(strings[11]) + strings[2] + current.format(strings[16]);

            UrlResource response = getFetcher().fetch(strings[3] + dateString + strings[7] + dateString + strings[4]);
            if (_lb == null) {
                data = response;
            }

            if (Config2.debug || ((_lb != null))) {
                CalendarRule.dump(response, this, PageSpider.strings[1]);
            }

            // Parses data rather than response, which holds the current day's page once the
            // assignment above has run.
            JsonArray made = new JsonObject(data.getText()).getArray(strings[17]);

            int i = 0;
            while (i < made.length()) {
                JsonObject tweet = made.getObject(i);
                JsonObject m = (JsonObject) tweet.get(strings[1]);
                // Adds each element's nested value, parsed from a string, onto the day's weight,
                // so a day with three elements holding 1.5, 2 and 0.5 ends at 4.0.
                sentimentAttribute.weight += NumberParser2.parseDouble(m.getString(strings[13]));
                i++;
                if (_lb != null) {
                    break days;
                }
            }

            current = current.next();
            if (_lb != null) {
                break;
            }
        }
        // Record is called once with the whole range after the loop, not once per day.
        record(range, dailySentiment);
        return true;
    }

    // Decodes the string table from its two packed sections.
    static {
        // The array has room for 27 entries; each pass of either loop below writes one.
        String[] decoded = new String[27];
        int count = 0;

        String packed = "";
        int packedLength = "".length();
        char chunkLength = 14;
        int pos = -1;
        // Each chunk is read starting just after its length character; the first chunk's length is
        // fixed, and later lengths come from the character at the end of the previous chunk.
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 189;
                        break;
                    case 3:
                        key = 46;
                        break;
                    case 4:
                        key = 255;
                        break;
                    case 5:
                        key = 140;
                        break;
                    default:
                        key = 192;
                        break;
                }
                // The key cycles through seven values by position within the chunk and is combined
                // with a constant that differs per section.
                chars[j] = (char) (chars[j] ^ (95 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
            } else {
                break;
            }
        }

        String packed2 = "";
        int packedLength2 = "".length();
        char chunkLength2 = 20;
        int pos2 = -1;
        while (true) {
            pos2++;
            char[] chars = packed2.substring(pos2, Math.min(pos2 + chunkLength2, packed2.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 87;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 189;
                        break;
                    case 3:
                        key = 46;
                        break;
                    case 4:
                        key = 255;
                        break;
                    case 5:
                        key = 140;
                        break;
                    default:
                        key = 192;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (212 ^ key));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos2 += chunkLength2) < packedLength2) {
                chunkLength2 = packed2.charAt(pos2);
            } else {
                break;
            }
        }
        // Published only after both sections are decoded, so every reader sees the full table.
        strings = decoded;
    }
}
