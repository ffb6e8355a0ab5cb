/*
 * Logs in to a remote service with the account's credentials, posts a report form for a date range
 * and adds up the numbers from the JSON reply. process drives it: it calls fetchPage to log in and
 * keep a token in pageBody, then sends that token in a header with the form from buildForm. If the
 * reply holds either of two markers, it logs in again once and re-posts. collectStats then groups
 * and sums the rows and passes them to record. Every literal comes from ENTRY_KEYS, which the
 * static block fills once when the class loads.
 */
package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class SessionLogin2 extends TimedEntity
{

    /**
     * Token taken from the URL after login and sent as the suffix of a request header. Empty means
     * no login has run yet, so process calls fetchPage first.
     */
    private String pageBody = "";
    /**
     * Read only by index. It is filled once in the static block, and indices up to 45 are used.
     */
    private static final String ENTRY_KEYS[];

    // decodes the string table
    static
    {
        // Holds 46 slots, one per decoded chunk, stored in order through index.
        String table[] = new String[46];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk. Later lengths come from the char just before each chunk.
        char chunkLength = '\004';
        int offset = -1;
        decoding:
        while(true)
        {
            offset++;
            // Clamps the chunk to the chars left, so substring never runs past the end of packed.
            chunkLength = (char) Math.min(chunkLength, packedLength - offset);
            char chars[] = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            while(true)
            {
                if(chars.length <= pos)
                {
                    // Stores the decoded chunk. If data remains, the char at offset gives the next
                    // length, and the offset++ at the loop top steps past that char.
                    table[index++] = (new String(chars)).intern();
                    if((offset += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(offset);
                        break;
                    }
                    // Once the first stream runs out, a second stream is decoded the same way into
                    // the following slots, with its own start length and XOR constant.
                    String packed2 = "";
                    int packedLength2 = "".length();
                    char chunkLength2 = '\t';
                    int offset2 = -1;
                    while(true)
                    {
                        offset2++;
                        chunkLength2 = (char) Math.min(chunkLength2, packedLength2 - offset2);
                        char chars2[] = packed2.substring(offset2, offset2 + chunkLength2).toCharArray();
                        int pos2 = 0;
                        while(true)
                        {
                            if(chars2.length <= pos2)
                            {
                                table[index++] = (new String(chars2)).intern();
                                if((offset2 += chunkLength2) < packedLength2)
                                {
                                    chunkLength2 = packed2.charAt(offset2);
                                    break;
                                }
                                // The second stream running out ends the outer loop, so control
                                // goes on to assign ENTRY_KEYS.
                                break decoding;
                            }
                            int mask;
                            // The key cycles every 7 chars. For example, pos2 9 gives 9 % 7 = 2
                            // and mask 171.
                            switch(pos2 % 7)
                            {
                            case 0:
                                mask = 62;
                                break;
                            case 1:
                                mask = 160;
                                break;
                            case 2:
                                mask = 171;
                                break;
                            case 3:
                                mask = 200;
                                break;
                            case 4:
                                mask = 244;
                                break;
                            case 5:
                                mask = 247;
                                break;
                            default:
                                mask = 90;
                                break;
                            }
                            // XOR with 202 ^ mask is its own inverse, so applying it again would
                            // restore the stored char.
                            chars2[pos2] = (char)(chars2[pos2] ^ (202 ^ mask));
                            pos2++;
                        }
                    }
                }
                int mask;
                switch(pos % 7)
                {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 160;
                    break;
                case 2:
                    mask = 171;
                    break;
                case 3:
                    mask = 200;
                    break;
                case 4:
                    mask = 244;
                    break;
                case 5:
                    mask = 247;
                    break;
                default:
                    mask = 90;
                    break;
                }
                // Same scheme as the second stream, but with constant 166 in place of 202.
                chars[pos] = (char)(chars[pos] ^ (166 ^ mask));
                pos++;
            }
        }
        ENTRY_KEYS = table;
    }

    public SessionLogin2()
    {
        // Passes one decoded key to TimedEntity and sets six flags, each a distinct power of two.
        super(ENTRY_KEYS[27]);
        setFlags((short)4, (short)2, (short)8, (short)16, (short)64, (short)1024);
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 range)
        throws Exception
    {
        // A null table makes process skip the login and POST and return only the marker check on
        // the resource passed in.
        int state[] = Request.getStateTable();
        boolean flag;
        try
        {
            getFetcher().setFollowRedirects(true);
            // flag is reused in turn for "no token yet", then the debug switch, then the marker
            // checks.
            flag = pageBody.isEmpty();
            if(state != null && flag)
                fetchPage();
        }
        catch(Exception e)
        {
            throw wrap(e);
        }
        if(state != null)
        {
            // Authorization-style header: a fixed prefix plus the token that fetchPage found.
            getFetcher().putHeader(ENTRY_KEYS[3], ENTRY_KEYS[38] + pageBody);
            getFetcher().putHeader(ENTRY_KEYS[30], ENTRY_KEYS[41]);
            getFetcher().putHeader(ENTRY_KEYS[33], ENTRY_KEYS[41]);
            resource = getFetcher().fetch(ENTRY_KEYS[34], new KeyValue[] {
                new KeyValue(ENTRY_KEYS[15], buildForm(range))
            });
            flag = Config2.debug;
        }
        try
        {
            if(state != null && flag)
                CalendarRule.dump(resource, this, ENTRY_KEYS[20]);
        }
        catch(Exception e)
        {
            throw wrap(e);
        }
        // True if the reply holds the first marker. When state is null this result is returned as
        // it stands.
        flag = resource.contains(ENTRY_KEYS[31]);
        if(state == null)
            return flag;
        try
        {
            if(!flag)
                flag = resource.contains(ENTRY_KEYS[14]);
        }
        catch(Exception e)
        {
            throw wrap(e);
        }
        // Retries only once. The second reply is not checked for the markers again.
        if(flag)
        {
            // Clears the token so fetchPage fills it anew instead of reusing a stale one.
            pageBody = "";
            fetchPage();
            getFetcher().putHeader(ENTRY_KEYS[3], ENTRY_KEYS[38] + pageBody);
            getFetcher().putHeader(ENTRY_KEYS[30], ENTRY_KEYS[41]);
            getFetcher().putHeader(ENTRY_KEYS[33], ENTRY_KEYS[41]);
            resource = getFetcher().fetch(ENTRY_KEYS[34], new KeyValue[] {
                new KeyValue(ENTRY_KEYS[15], buildForm(range))
            });
            flag = Config2.debug;
            try
            {
                if(flag)
                    CalendarRule.dump(resource, this, ENTRY_KEYS[20]);
            }
            catch(Exception e)
            {
                throw wrap(e);
            }
        }
        // Reached on both paths, so process returns true unless parsing or fetching throws.
        collectStats(resource, range);
        return true;
    }

    /**
     * Sums numeric cells from each JSON row, grouped by a date-like key that is parsed from cell 0
     * with the pattern buildForm also uses. Rows that have key 2 are skipped. Every other row must
     * have at least 9 cells, since indices up to 8 are read. Slot8 adds both cell 5 and cell 7:
     * values "3" and "4" add 7. Weight adds two fields of cell 8.
     */
    private void collectStats(UrlResource response, DateRange2 range)
        throws ParseFailure, ParseException
    {
        try
        {
            HashMap totals = new HashMap();
            int state[] = Request.getStateTable();
            JsonObject root = new JsonObject(response.getText());
            JsonArray rows = root.getArray(ENTRY_KEYS[0]);
            int i = 0;
            while(i < rows.length())
            {
                JsonObject row = rows.getObject(i);
                // With a null state table the method returns before record, so nothing is stored.
                if(state == null)
                    return;
                if(!row.has(ENTRY_KEYS[2]))
                {
                    JsonArray cells = row.getArray(ENTRY_KEYS[19]);
                    JsonObject cell0 = cells.getObject(0);
                    JsonObject cell1 = cells.getObject(1);
                    JsonObject cell5 = cells.getObject(5);
                    JsonObject cell6 = cells.getObject(6);
                    JsonObject cell7 = cells.getObject(7);
                    JsonObject cell8 = cells.getObject(8);
                    // Rows that share a key add into the same Attributes value held in totals.
                    Attributes attributes = MapUtil.getOrCreate(totals, Key.parse(cell0.getObject(ENTRY_KEYS[39]).getString(ENTRY_KEYS[13]), ENTRY_KEYS[11]));
                    attributes.slot2 += parser.parseInt(cell1.getObject(ENTRY_KEYS[39]).getString(ENTRY_KEYS[13]));
                    attributes.slot4 += parser.parseInt(cell1.getObject(ENTRY_KEYS[44]).getString(ENTRY_KEYS[13]));
                    attributes.slot8 += parser.parseInt(cell5.getObject(ENTRY_KEYS[39]).getString(ENTRY_KEYS[13]));
                    attributes.slot16 += parser.parseInt(cell6.getObject(ENTRY_KEYS[39]).getString(ENTRY_KEYS[13]));
                    attributes.slot8 += parser.parseInt(cell7.getObject(ENTRY_KEYS[39]).getString(ENTRY_KEYS[13]));
                    attributes.weight += parser.parse(cell8.getObject(ENTRY_KEYS[39]).getString(ENTRY_KEYS[13]));
                    attributes.weight += parser.parse(cell8.getObject(ENTRY_KEYS[44]).getString(ENTRY_KEYS[13]));
                }
                i++;
            }
            // Runs once after all rows, with the combined map.
            record(range, totals);
        }
        catch(Throwable thrown)
        {
            // Any Throwable, checked or not, is thrown on unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Joins fixed fragments with the range's start and end, both formatted with the pattern at
     * index 11. The empty appends add nothing.
     */
    private String buildForm(DateRange2 range)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append("");
        String as[] = ENTRY_KEYS;
        stringbuilder = stringbuilder.append(as[40]).append(as[8]).append("").append(as[37]).append(as[32]).append(as[16] + range.start.format(as[11]) + as[5]);
        stringbuilder.append(as[7]).append("").append(as[37]).append(as[1]).append(as[16] + range.end.format(as[11]) + as[10]);
        stringbuilder.append("").append(as[6]).append(as[24]).append("").append(as[35]).append("").append(as[6]).append(as[17]).append("").append(as[37]).append(as[21]).append("").append(as[6]).append(as[9]);
        stringbuilder.append(as[29]).append("");
        return stringbuilder.toString();
    }

    private UrlResource fetchPage()
        throws Exception
    {
        // Clearing cookies first means the login starts with no session left over from earlier.
        getFetcher().clearCookies();
        int state[] = Request.getStateTable();
        getFetcher().putHeader(ENTRY_KEYS[30], ENTRY_KEYS[18]);
        UrlResource response = getFetcher().fetch(ENTRY_KEYS[43]);
        // Posts the username and password as two form fields.
        UrlResource loginResponse = getFetcher().fetch(ENTRY_KEYS[28], new KeyValue[] {
            new KeyValue(ENTRY_KEYS[42], getUsername()), new KeyValue(ENTRY_KEYS[26], getPassword())
        });
        if(state != null)
        {
            // response now refers to the login reply, so the URL checks below use it.
            response = loginResponse;
            try
            {
                if(Config2.debug)
                    CalendarRule.dump(response, this, ENTRY_KEYS[36]);
            }
            catch(Exception e)
            {
                throw wrap(e);
            }
            loginResponse = response;
        }
        String url = loginResponse.getBaseUrl().toString();
        if(state != null)
        {
            // If the final URL lacks the marker, one more POST with a fixed field goes to the same
            // base URL.
            if(!url.contains(ENTRY_KEYS[25]))
                try
                {
                    response = getFetcher().fetch(response.getBaseUrl(), new KeyValue[] {
                        new KeyValue(ENTRY_KEYS[22], ENTRY_KEYS[12])
                    });
                    if(Config2.debug)
                        CalendarRule.dump(response, this, ENTRY_KEYS[45]);
                }
                catch(Exception e)
                {
                    throw wrap(e);
                }
            // Taken from the newest response. That is the login reply when the extra POST was
            // skipped.
            url = response.getBaseUrl().toString();
        }
        // The token is the part of the final URL after marker 4, as StringUtils2.substringBetween
        // extracts it.
        pageBody = StringUtils2.substringBetween(url, ENTRY_KEYS[4], "");
        return response;
    }

    @Override
    public CookieTemplate[] getCookieTemplates()
        throws Exception
    {
        // Gives one cookie template, built from a single key.
        return (new CookieTemplate[] {
            new CookieTemplate(ENTRY_KEYS[23])
        });
    }

    private static Exception wrap(Exception exception)
    {
        // Returns its argument as it is, so throw wrap(e) rethrows the very same exception.
        return exception;
    }

    // throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
        throws T
    {
        // The cast is erased at runtime, so any Throwable passes through. The method never returns
        // normally, and its return type only lets callers write throw rethrow(x).
        throw (T)throwable;
    }

}
