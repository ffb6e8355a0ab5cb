/*
 * Registers a timed report task that logs in by fetching a page and then, for each date range,
 * fetches a server page, binds a rule set from it and hands it to the superclass for processing.
 * Pages are tallied into an Attributes totals object. In normal mode a primary or fallback row is
 * filled in and a weight is added. In reloading mode a summary row is parsed instead. Keys, paths
 * and labels all come from a string table built in the static initializer, and column type codes
 * are chosen per page from the shape of its rows.
 */
package app.report;

public final class ActionTask extends TimedEntity {
    /**
     * Prefix for the server page fetched in process; it is set only by the constructor.
     */
    private String basePath;
    /**
     * When true, tallyPage parses a summary row instead of the normal rows; process clears it at
     * the start of every call.
     */
    private boolean reloading;

    public static void start() {
        // Key, title and base path are all entries from the string table, and the new instance is
        // handed to the registry.
        Registry2.register(new ActionTask(strings[8], strings[13], strings[7]));
    }

    private ActionTask(String key, String name, String basePath) {
        super(key);
        this.basePath = basePath;

        // The task runs on a one-hour interval.
        setInterval(TimeZones.hoursToMillis(1L));
        setTitle(name);
        setColumns(titles, labels);

        addField(strings[26], strings[20]);
        setFlags((short) 4, (short) 8, (short) 16, (short) 1024);

        setColumnTypes(strings[12], getColumnTypes());
    }

    @Override
    public boolean accepts(Key key) {
        return super.accepts(key);
    }

    @Override
    public UrlResource login() throws Exception {
        getFetcher().clearCookies();
        // Cookies are cleared first so the fetch starts without the old session, and the current
        // time appended to the URL makes each login URL distinct.
        UrlResource view = getFetcher().fetch(baseUrl + strings[23] + System.currentTimeMillis());

        try {
            // The page is dumped only in debug mode, and any failure from the dump is passed
            // through wrap and rethrown.
            if (Config2.debug) {
                CalendarRule.dump(view, this, strings[9]);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        return view;
    }

    @Override
    public void advance(DateRange2 interval) {
        // Ranges that start before a fixed cutoff date are skipped without calling the superclass.
        if (interval.start.isBefore(Key.of(2007, 4, 1))) {
            return;
        }
        super.advance(interval);
    }

    @Override
    public boolean process(UrlResource result, DateRange2 interval) throws Exception {
        try {
            // The same cutoff applies here only for the task whose key equals its registered key,
            // and returning true treats the range as handled without any fetch.
            if (getKey().equals(strings[8]) && interval.start.isBefore(Key.of(2007, 4, 1))) {
                return true;
            }
        } catch (Exception e) {
            throw wrap(e);
        }

        reloading = false;

        UrlResource server = getFetcher().fetch(basePath + strings[24]);

        // bindings[0] is replaced on every call with a RuleSet built from one attribute of the
        // fresh server page, and the same attribute name is then given another table value.
        bindings[0] = new RuleSet(server.findAttribute(strings[17]));
        bindings[0].set(strings[17], strings[16]);

        // Column sets are switched before the superclass processes the server page.
        setColumns(prefixes, suffixes, extras);
        return super.process(server, interval);
    }

    @Override
    protected boolean tallyPage(UrlResource page, Attributes totals) throws Exception {
        if (reloading) {
            parseSummary(page, totals);
            return true;
        }

        // falls back to the alternative row when the primary one is absent
        String[] cells = page.getCellValues(0, 0, strings[5], -1);
        // missing picks the column codes (codesD or codesC) and the weight index. With the primary
        // row present, values[3] goes to weight and the second-to-last value to slot16. With it
        // absent, values[4] goes to weight and slot16 is left alone.
        boolean missing = cells == null;
        if (missing) {
            cells = page.getCellValues(0, 0, strings[21], -1);
            setColumnTypes(getKeyColumn(), codesD);
        } else {
            setColumnTypes(getKeyColumn(), codesC);
        }
        fill(totals, cells);

        String[] values = page.getCellValues(0, 0, strings[19], -1);
        totals.weight += parser.parseDouble(values[missing ? 4 : 3]);
        if (missing) {
            return true;
        }
        totals.slot16 += NumberParser2.parseInt(values[values.length - 2]);
        return true;
    }

    private void parseSummary(UrlResource page, Attributes totals) {
        String[] cells = page.findRowByKey(0, strings[3]);
        // A 4-cell row selects codesB and an 8-cell row selects codesA; any other length keeps the
        // column types already set.
        switch (cells.length) {
            case 4:
                setColumnTypes(getKeyColumn(), codesB);
                break;
            case 8:
                setColumnTypes(getKeyColumn(), codesA);
                break;
            default:
                break;
        }
        fill(totals, cells);
        totals.weight += parser.parseDouble(page.getValueAt(0, strings[14], -1));
    }

    private static Exception wrap(Exception e) {
        return e;
    }

    /**
     * The titles and labels arrays are used by the constructor, while the prefixes, suffixes and
     * extras arrays are used by process.
     */
    private static final String[] titles;

    private static final String[] labels;

    private static final String[] prefixes;

    private static final String[] suffixes;

    private static final String[] extras;

    private static final short[] codesA;
    private static final short[] codesB;
    private static final short[] codesC;
    private static final short[] codesD;
    private static final String[] strings;
    // decodes the string table used by this report
    static {
        // Both passes below write into these 28 slots in order.
        String[] table = new String[28];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        int n = 0;
        String raw = "";
        int rawLength = raw.length();
        // The first chunk has a length of 9, and each later chunk length is read from the
        // character right after the previous chunk. For example, pos starts at -1 and becomes 0,
        // so the chunk is raw[0..9). Then pos becomes 9, step becomes raw[9], and the next chunk
        // starts at 10.
        char step = 9;
        int pos = -1;
        while (true) {
            pos++;
            char[] chunk = raw.substring(pos, Math.min(pos + step, rawLength)).toCharArray();
            int blockLength = chunk.length;
            for (int i = 0; blockLength > i; i++) {
                char ch = chunk[i];
                int mask;
                // The mask cycles through seven values by position within the chunk.
                switch (i % 7) {
                    case 0:
                        mask = 174;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 255;
                        break;
                    case 4:
                        mask = 185;
                        break;
                    case 5:
                        mask = 134;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                char replacement = (160);
                // Each character is XORed with the pass constant XOR the position mask.
                chunk[i] = (char) (ch ^ (replacement ^ mask));
            }

            // n keeps counting across both passes, so the second pass continues after the first
            // pass's entries.
            table[n++] = new String(chunk).intern();
            pos += step;
            if (pos >= rawLength) {
                break;
            }
            step = raw.charAt(pos);
        }

        raw = "";
        rawLength = raw.length();
        // The second pass differs only in its first chunk length and its XOR constant.
        step = 2;
        pos = -1;
        while (true) {
            pos++;
            char[] chunk = raw.substring(pos, Math.min(pos + step, rawLength)).toCharArray();
            int blockLength = chunk.length;
            for (int i = 0; blockLength > i; i++) {
                char ch = chunk[i];
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 174;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 255;
                        break;
                    case 4:
                        mask = 185;
                        break;
                    case 5:
                        mask = 134;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                char replacement = (82);
                chunk[i] = (char) (ch ^ (replacement ^ mask));
            }

            table[n++] = new String(chunk).intern();
            pos += step;
            if (pos >= rawLength) {
                break;
            }
            step = raw.charAt(pos);
        }

        strings = table;
        // These arrays must be built after strings is assigned, since each one reads table
        // entries.
        titles = StringUtils2.asArray(strings[1], strings[18], strings[10]);
        labels = StringUtils2.asArray(strings[2], strings[15], strings[25]);
        prefixes = StringUtils2.asArray(strings[11], strings[0], strings[4]);
        suffixes = StringUtils2.asArray(strings[27], strings[22], strings[6]);
        extras = StringUtils2.asArray(strings[2], "", strings[25]);
        codesA = new short[]{};
        codesB = new short[]{};
        codesC = new short[]{};
        codesD = new short[]{};
    }
}
