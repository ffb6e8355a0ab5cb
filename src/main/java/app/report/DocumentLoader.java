/*
 * Logs in to a remote site, keeps the fetched documents and the date range they cover, and turns
 * table rows matching a requested date into recorded attributes. Strings come from a table decoded
 * once in the static block, and the superclass is configured from that table in the constructor.
 * The order of calls is login (or getCookieTemplates), then process for each range; login stores
 * the main document and its date bounds, and prepare clears all cached state. process uses the
 * main document when its bounds enclose the range, and otherwise fetches a second document once
 * and looks up one row in it.
 */
package app.report;

public class DocumentLoader extends TimedEntity {
    /**
     * Passed to setColumnTypes in the constructor; the static block always leaves it as an empty
     * array.
     */
    private static final short[] keyTable;
    /**
     * Main document fetched at the end of login; process reads it through processRows whenever
     * bounds enclose the requested range.
     */
    private UrlResource document;
    /**
     * Second document, fetched by process at most once per prepare cycle and then reused for every
     * later range.
     */
    private UrlResource loadedDocument;
    /**
     * Date range covered by the main document, set by readBounds; when it is null, process goes to
     * the second-document path.
     */
    private DateRange2 bounds;
    /**
     * Decoded constants that every method reads by fixed index: URLs, form field names, header
     * values, date formats and labels.
     */
    private static final String[] strings;

    // Decodes the string table.
    static {
        // Holds 21 slots, and each decoded chunk fills the next one in order.
        String[] table = new String[21];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        int tableIndex = 0;
        String packed = "";
        int packedLength = packed.length();
        // Length of the first chunk; each later length is read from the character just after the
        // previous chunk.
        char chunkSize = '\u0016';
        int offset = -1;
        l1: while (true) {
            offset++;

            // Math.min clamps the last chunk so substring never runs past the end.
            char[] chunk = packed.substring(offset, Math.min(offset + chunkSize, packed.length())).toCharArray();
            int chunkLength = chunk.length;
            int chunkIndex = 0;
            char[] chunkCopy = chunk;
            int seed = 8;

            while (true) {
                int lengthNow = chunkLength;
                char[] chunkAlias = chunkCopy;
                int seedAlias = seed;
                chunkLength = lengthNow;

                // Once every character of the chunk is transformed, the chunk becomes the next
                // table entry.
                if (lengthNow <= chunkIndex) {
                    String decodedA = new String(chunkCopy).intern();
                    int lenCopy = chunkLength;

                    table[tableIndex++] = decodedA;
                    // Moves offset onto the length character; the outer loop's offset++ then steps
                    // past it to the next chunk's first character.
                    if ((offset += chunkSize) < packedLength) {
                        chunkSize = packed.charAt(offset);
                        break;
                    }

                    // Second packed source, decoded the same way but with seed 134 and its own
                    // first chunk length, filling the table slots that follow.
                    String packedB = "";
                    int packedBLength = packedB.length();
                    char chunkSizeB = '"';
                    int offsetB = -1;

                    while (true) {
                        offsetB++;

                        char[] chunkB = packedB.substring(offsetB, Math.min(offsetB + chunkSizeB, packedB.length())).toCharArray();
                        int chunkBLength = chunkB.length;
                        int chunkBIndex = 0;
                        char[] chunkBCopy = chunkB;
                        int seedB = 134;

                        while (true) {
                            int lengthNowB = chunkBLength;
                            char[] chunkBAlias = chunkBCopy;
                            int seedBAlias = seedB;
                            chunkBLength = lengthNowB;

                            if (lengthNowB <= chunkBIndex) {
                                String decodedB = new String(chunkBCopy).intern();
                                int lenCopyB = chunkBLength;

                                table[tableIndex++] = decodedB;
                                if ((offsetB += chunkSizeB) < packedBLength) {
                                    chunkSizeB = packedB.charAt(offsetB);
                                    break;
                                }

                                // Only after the second source is used up are the static finals
                                // assigned, which is why both of them are set in this one place.
                                strings = table;
                                keyTable = new short[]{};
                                break l1;
                            }

                            char[] chunkBWork = chunkBCopy;
                            int lenCopyWork = seedB;
                            int indexB = chunkBIndex;
                            char charB = chunkBWork[indexB];

                            int keyB;
                            // The key cycles with period 7 over the position in the chunk, so
                            // index 9 uses case 2, the same as index 2.
                            switch (chunkBIndex % 7) {
                                case 0:
                                    keyB = 248;
                                    break;
                                case 1:
                                    keyB = 128;
                                    break;
                                case 2:
                                    keyB = 222;
                                    break;
                                case 3:
                                    keyB = 102;
                                    break;
                                case 4:
                                    keyB = 114;
                                    break;
                                case 5:
                                    keyB = 73;
                                    break;
                                default:
                                    keyB = 207;
                                    break;
                            }

                            // Each character is XORed with the seed combined with the position
                            // key; the loop writes into the same array that becomes the string.
                            chunkBWork[indexB] = (char) (charB ^ (lenCopyWork ^ keyB));
                            chunkBIndex++;
                        }
                    }
                }

                char[] chunkC = chunkCopy;
                int seedValue = seed;
                int indexValue = chunkIndex;
                char charC = chunkC[indexValue];

                int keyC;
                switch (chunkIndex % 7) {
                    case 0:
                        keyC = 248;
                        break;
                    case 1:
                        keyC = 128;
                        break;
                    case 2:
                        keyC = 222;
                        break;
                    case 3:
                        keyC = 102;
                        break;
                    case 4:
                        keyC = 114;
                        break;
                    case 5:
                        keyC = 73;
                        break;
                    default:
                        keyC = 207;
                        break;
                }

                // Same transformation as for the second source, using seed 8.
                chunkC[indexValue] = (char) (charC ^ (seedValue ^ keyC));
                chunkIndex++;
            }
        }
    }

    /**
     * Sets the superclass up with login fields, two URLs, a category, the table location, the
     * column 0 date format and a label, all taken from the decoded table.
     */
    public DocumentLoader() {
        super(strings[20]);
        // strings[17] is also the form field name that login uses for the password.
        setLogin(strings[19], strings[5], strings[17]);
        addUrl(strings[2]);
        addUrl(strings[16]);
        setCategory(strings[3]);
        setTable(0, 0, strings[9]);
        // strings[8] is the same format that readBounds passes to Key.parse for the first column.
        setColumnTypes(strings[8], keyTable);
        setLabel(strings[13]);
    }

    @Override
    public UrlResource login() throws Exception {
        // The first fetch of strings[0] comes before the header is set, so the header applies only
        // to the requests after it.
        ResourceFetcher2 fetcher = getFetcher();
        fetcher.fetch(strings[0]);
        ResourceFetcher2 f = getFetcher();
        f.putHeader(strings[18], strings[4]);
        // Cached state is reset before the login request, so a failed login leaves no stale
        // documents or bounds.
        document = null;
        String[] environment = Environment2.flags();
        loadedDocument = null;
        String[] environment1 = environment;
        bounds = null;

        fetcher = getFetcher();
        // Posts the username and password under the field names strings[1] and strings[17].
        UrlResource fetchedResponse = fetcher.fetch(
            strings[7],
            new KeyValue[]{
                new KeyValue(strings[1], getUsername()),
                new KeyValue(strings[17], getPassword())
            },
            true
        );

        String[] stackMarker = environment1;
        // When Environment2.flags() gives null, the login response is returned and the main
        // document and bounds stay null.
        if (stackMarker == null) {
            return fetchedResponse;
        }
        if (Config2.debug) {
            CalendarRule.dump(fetchedResponse, this, strings[6]);
        }

        fetcher = getFetcher();
        // The page fetched after login becomes the main document, and its table sets bounds.
        UrlResource resource = fetcher.fetch(strings[15]);
        document = resource;
        readBounds(document);
        return resource;
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        // Clears headers first so this sequence starts from the same request state that login
        // builds.
        getFetcher().clearHeaders();
        String[] environment = Environment2.flags();
        ResourceFetcher2 f = getFetcher();
        f.fetch(strings[0]);
        getFetcher().putHeader(strings[18], strings[4]);
        String[] environment1 = environment;
        getFetcher().fetch(
            strings[7],
            new KeyValue[]{
                new KeyValue(strings[1], getUsername()),
                new KeyValue(strings[17], getPassword())
            },
            true
        );
        // The page fetched after logging in supplies the path for the cookie template.
        UrlResource loaded = getFetcher().fetch(strings[15]);

        String[] marker = environment1;
        boolean wrapped = Config2.debug;
        // The array gets one slot when flags are present, or when debug is on.
        if (marker != null) {
            if (wrapped) {
                CalendarRule.dump(loaded, this, strings[11]);
            }
            wrapped = true;
        }

        CookieTemplate[] templates = new CookieTemplate[wrapped ? 1 : 0];
        // The cookie template is the base strings[0] joined with the path of the loaded page's
        // URL.
        templates[0] = new CookieTemplate(strings[0] + loaded.getUrl().getPath());
        return templates;
    }

    @Override
    protected void prepare(UrlResource resource) throws Exception {
        // Drops documents and bounds from any earlier run so process cannot use them for a new
        // resource.
        document = null;
        loadedDocument = null;
        bounds = null;
        super.prepare(resource);
    }

    private void readBounds(UrlResource resource) throws Exception {
        String[] environment = Environment2.flags();
        // Reads the same table location that the constructor gave to setTable.
        String[][] table = resource.getTable(0, 0, strings[9]);
        String[][] table2 = table;
        // The null and length guards run only when flags are present; row 0 is skipped as a
        // header, so at least two rows are needed.
        if (environment != null) {
            if (table2 == null) {
                return;
            }
            if (table2.length <= 1) {
                return;
            }
        }
        // The first data row and the last row give the covered date range.
        String[] row = table2[1];
        String[] last = table[table.length - 1];
        String text = last[0];
        // The first value comes from the last row and the second from the first data row, both
        // read from column 0.
        bounds = new DateRange2(
            Key.parse(text, strings[8]),
            Key.parse(row[0], strings[8])
        );
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        String[] environment = Environment2.flags();
        DocumentLoader self = this;
        // If the main document already covers the whole range, its rows are processed and no other
        // request is made.
        if (environment != null && self.bounds != null && self.bounds.encloses(range)) {
            return processRows(range, document);
        }
        self = this;
        // The second document is fetched lazily, after a one-second pause, and only while it is
        // still null.
        if (environment != null && self.loadedDocument == null) {
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
            }

            loadedDocument = getFetcher().fetch(strings[12]);
            boolean patched = Config2.debug;
            if (environment == null) {
                return patched;
            }
            if (patched) {
                CalendarRule.dump(loadedDocument, this, strings[10]);
            }
        }

        // Every range not enclosed by bounds is looked up in the second document.
        return processEntry(range, loadedDocument);
    }

    private boolean processEntry(DateRange2 range, UrlResource resource) {
        String[] environment = Environment2.flags();
        // Finds the row whose first column equals the range's start date formatted with
        // strings[14].
        String[] names = resource.findRowByKey(0, range.start.format(strings[14]));

        // With flags present, a matching row is filled into attributes and recorded; advance runs
        // whether or not a row matched.
        if (environment != null) {
            if (names != null) {
                Attributes attributes = new Attributes();
                this.fill(attributes, names);
                record(range, attributes);
            }

            advance(range);
        }

        // Returns true even when no row matched or flags were absent.
        return true;
    }
}
