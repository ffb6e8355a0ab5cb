/*
 * Logs in to a score site through a form, reads two codes from the last page of that login
 * sequence, then for each date range fetches a report whose URL holds those codes and the range
 * ends, and sums its rows per key. login must run before process, because readHeader sets the
 * codes that process puts into the URL. All literals come from STRING_TABLE, which the static
 * block fills once.
 */
package app.report;

import java.util.HashMap;

public class ScoreReader extends TimedEntity {

    /**
     * Set by readHeader during login; until then it is null, and string concatenation would put
     * "null" into the report URL.
     */
    private String sourceCode;
    private String semesterCode;

    public ScoreReader() {
        super(STRING_TABLE[18]);
        setTitle(STRING_TABLE[16]);
        // The second and third arguments are the same field names that login fills with the
        // username and password.
        setLogin(STRING_TABLE[20], STRING_TABLE[5], STRING_TABLE[12]);
        setFlags((short) 1024, (short) 4);
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[]{new CookieTemplate(STRING_TABLE[2])};
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource resource;
        resource = getFetcher().fetch(STRING_TABLE[20]);
        if (Config2.debug) {
            CalendarRule.dump(resource, this, STRING_TABLE[0]);
        }
        UrlFolder learningIntroLink = resource.getAttributeByKey(STRING_TABLE[9]);

        learningIntroLink.setPropertyValue(STRING_TABLE[5], getUsername());
        learningIntroLink.setPropertyValue(STRING_TABLE[12], getPassword());
        // Submits the filled form through the shared fetcher, which also makes the two fetches
        // that follow.
        resource = learningIntroLink.openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(resource, this, STRING_TABLE[9]);
        }
        resource = getFetcher().fetch(STRING_TABLE[6]);
        if (Config2.debug) {
            CalendarRule.dump(resource, this, STRING_TABLE[21]);
        }
        resource = getFetcher().fetch(STRING_TABLE[4]);
        if (Config2.debug) {
            CalendarRule.dump(resource, this, STRING_TABLE[10]);
        }
        // Only this last page is read for the codes; the earlier responses are dumped when
        // debugging and then dropped.
        readHeader(resource);
        return resource;
    }

    /**
     * Takes the first element matched by each prefix filter and keeps its class string; only the
     * first value also goes through removeAll.
     */
    private void readHeader(UrlResource response) {
        sourceCode =
                StringUtils2.removeAll(
                        ((Element) response.collectElements(new PrefixFilter(STRING_TABLE[15])).get(0)).getClassString(),
                        "");
        semesterCode = ((Element) response.collectElements(new PrefixFilter(STRING_TABLE[19])).get(0)).getClassString();
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {
        // Fixed pieces of STRING_TABLE alternate with the two codes and the range ends, and both
        // ends use the same format pattern.
        response =
                getFetcher()
                        .fetch(
                                STRING_TABLE[13]
                                        + sourceCode
                                        + STRING_TABLE[17]
                                        + semesterCode
                                        + STRING_TABLE[22]
                                        + range.start.format(STRING_TABLE[7])
                                        + STRING_TABLE[23]
                                        + range.end.format(STRING_TABLE[7])
                                        + STRING_TABLE[14]);
        if (Config2.debug) {
            CalendarRule.dump(response, this, "");
        }
        parseRows(response, range);
        // Returns true whenever no exception is thrown.
        return true;
    }

    /**
     * Row 0 is the header, and each wanted column is found there by name; rows 1 onward are data.
     * Rows with the same parsed key share one entry, so their values add up: two rows for one key
     * with 3 and 5 in the counted column raise slot4 by 8.
     */
    private void parseRows(UrlResource response, DateRange2 range) throws Exception {
        HashMap scores = new HashMap<>();
        String[] rows = response.getText().split(" ");
        String[] columns = rows[0].split("");
        final int nameIndex = ItemSync.indexOfName(columns, STRING_TABLE[8]);
        final int franchiseIndex = ItemSync.indexOfName(columns, STRING_TABLE[3]);
        final int weightIndex = ItemSync.indexOfName(columns, STRING_TABLE[1]);
        for (int i = 1, j = rows.length; i < j; ++i) {
            columns = rows[i].split("");
            Attributes scoresOfSemester =
                    MapUtil.getOrCreate(
                            scores,
                            Key.parse(StringUtils2.removeAll(columns[nameIndex], ""),
                                    STRING_TABLE[11]));
            // Rows for which getOrCreate yields null add nothing.
            if (null != scoresOfSemester) {
                scoresOfSemester.slot4 +=
                        this.parser.parseInt(
                                StringUtils2.removeAll(columns[franchiseIndex],
                                        ""));
                scoresOfSemester.weight +=
                        this.parser.parse(StringUtils2.removeAll(columns[weightIndex],
                                ""));
            }
        }
        // Totals for this range are recorded before advance is called on it.
        record(range, scores);
        advance(range);
    }

    private static final String[] STRING_TABLE;

    // Decodes the encrypted string table.
    static {
        // Each pass reads a length char and takes that many following chars, clamped by Math.min
        // to what is left. It XORs each char with l ^ k, where k cycles through seven constants by
        // p % 7. The result is interned and stored at the next index, and the char just past the
        // chunk gives the next length.
        String[] table = new String[24];
        int i = 0;
        String s = "";
        int len = s.length();
        char sep = 13;
        int offset = -1;
        while(true) {
            offset += 1;
            sep = (char) Math.min(sep, len - offset);
            char[] c = s.substring(offset, offset + sep).toCharArray();
            int m = c.length;
            int p = 0;
            char[] chars1 = c;
            int remaining = m;
            int l = 201;
            int k;
            for(; remaining > p; p += 1) {
                switch(p % 7) {
                    case 0: k = 89; break;
                    case 1: k = 107; break;
                    case 2: k = 233; break;
                    case 3: k = 242; break;
                    case 4: k = 15; break;
                    case 5: k = 4; break;
                    default: k = 132;
                }
                // Example: at p = 8, p % 7 is 1, so k is 107 and the mask is 201 ^ 107 = 162.
                chars1[p] ^= l ^ k;
            }

            String r = new String(chars1).intern();
            m = remaining;
            table[i++] = r;
            offset += sep;
            if(offset >= len) break;
            sep = s.charAt(offset);
        }

        s = "";
        len = s.length();
        // Same scheme with a first length of 'I' and l = 206, filling on from the index where the
        // first block stopped.
        sep = 'I';
        offset = -1;

        while(true) {
            offset += 1;
            sep = (char) Math.min(sep, len - offset);
            char[] c = s.substring(offset, offset + sep).toCharArray();
            int m = c.length;
            int p = 0;
            char[] chars1 = c;
            int remaining = m;
            int l = 206;
            int k;

            for(; remaining > p; p += 1) {
                switch(p % 7) {
                    case 0: k = 89; break;
                    case 1: k = 107; break;
                    case 2: k = 233; break;
                    case 3: k = 242; break;
                    case 4: k = 15; break;
                    case 5: k = 4; break;
                    default: k = 132;
                }
                chars1[p] ^= l ^ k;
            }

            String r = new String(chars1).intern();
            m = remaining;
            table[i++] = r;
            offset += sep;

            if(offset >= len) {
                break;
            }

            sep = s.charAt(offset);
        }
        // Assigned only after both blocks finish.
        STRING_TABLE = table;
    }
}
