package app.report;

/**
 * Aggregates tallies per row of input.
 */
public class ReportTask extends TimedEntity {
    private static final String[] STRINGS;
    private static final String[] HEADER_NAMES;
    private static final String[] HEADER_ALIASES;
    private static final String[] HEADER_FORMATS;
    private static final String[] DETAIL_NAMES;
    private static final String[] DETAIL_ALIASES;
    private static final String[] DETAIL_FORMATS;
    private static final String[] RESULT_NAMES;
    private static final String[] RESULT_ALIASES;
    private static final String[] RESULT_FORMATS;

    // Decodes the string table: each part is prefixed by its length and XOR-masked
    static {
        String name = "";
        String[] sArray = new String[35];
        int count = 0;

        String secret = name;
        int cur = secret.length();
        int i = -1;
        int d = 2;
        String temp;

        while (true) {
            i++;
            temp = secret.substring(i, Math.min(i + d, cur));

            char[] charArray = temp.toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                charArray[k] = (char) (charArray[k] ^ (k % 7 == 0 ? 253 :
                        (k % 7 == 1 ? 223 : (k % 7 == 2 ? 210 :
                                (k % 7 == 3 ? 117 : (k % 7 == 4 ? 214 : (
                                        k % 7 == 5 ? 234 : 168)))))) ^ 222);
            }

            temp = new String(charArray).intern();

            sArray[count++] = temp;

            if ((i += d) >= cur) {
                break;
            }
            d = secret.charAt(i);
        }

        secret = name;
        cur = secret.length();
        i = -1;
        d = 4;
        while (true) {
            i++;
            temp = secret.substring(i, Math.min(i + d, cur));

            char[] charArray = temp.toCharArray();
            for (int k = 0; k < charArray.length; k++) {
                charArray[k] = (char) (charArray[k] ^ (k % 7 == 0 ? 253 :
                        (k % 7 == 1 ? 223 : (k % 7 == 2 ? 210 :
                                (k % 7 == 3 ? 117 : (k % 7 == 4 ? 214 : (
                                        k % 7 == 5 ? 234 : 168)))))) ^ 155);
            }

            temp = new String(charArray).intern();

            sArray[count++] = temp;

            if ((i += d) >= cur) {
                break;
            }
            d = secret.charAt(i);
        }

        STRINGS = sArray;
        HEADER_NAMES = new String[]{sArray[16]};
        HEADER_ALIASES = new String[]{sArray[28]};
        HEADER_FORMATS = new String[]{sArray[6]};
        DETAIL_NAMES = new String[]{sArray[24]};
        DETAIL_ALIASES = new String[]{sArray[0]};
        DETAIL_FORMATS = new String[]{sArray[19]};
        RESULT_NAMES = new String[]{sArray[11], sArray[14], sArray[3]};
        RESULT_ALIASES = new String[]{sArray[10], sArray[34], sArray[5]};
        RESULT_FORMATS = new String[]{"", "", sArray[12]};
    }

    public ReportTask() {
        super(STRINGS[20]);

        setLogin(STRINGS[4], STRINGS[25], STRINGS[8]);
        bindings = new RuleSet[3];

        setFlags((short) 2, (short) 4, (short) 8, (short) 1024);

        setLabel(STRINGS[13]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource response = super.login();
        int threshold = Flags.getThreshold();

        ItemSync.pause();
        UrlResource source = getFetcher().fetch(STRINGS[1]);
        ItemSync.pause();
        UrlResource current = source.findInputByAction(STRINGS[17]).openWith(getFetcher());

        boolean verbose = Config2.debug;
        if (threshold != 0) {
            if (verbose) {
                CalendarRule.dump(current, this, STRINGS[33]);
            }

            bindings[0] = new RuleSet(current.findAttribute(HEADER_NAMES[0]));

            ItemSync.pause();
            current = getFetcher().fetch(STRINGS[27]);

            verbose = Config2.debug;
            if (verbose) {
                CalendarRule.dump(current, this, STRINGS[9]);
            }

            bindings[1] = new RuleSet(current.findAttribute(DETAIL_NAMES[0]));

            ItemSync.pause();
            UrlResource detail = getFetcher().fetch(STRINGS[18]);
            ItemSync.pause();
            current = detail.findInputByAction(STRINGS[31]).openWith(getFetcher());

            verbose = Config2.debug;
        }

        if (verbose) {
            CalendarRule.dump(current, this, STRINGS[15]);
        }

        bindings[2] = new RuleSet(current.findAttribute(RESULT_NAMES[0]));

        return response;
    }

    @Override
    public boolean process(UrlResource response, DateRange2 bounds)
            throws Exception {
        boolean out = true;

        submit(bindings[0], bounds,
                HEADER_NAMES, HEADER_ALIASES, HEADER_FORMATS);
        int threshold = Flags.getThreshold();

        String line = "" + bindings[0].get(HEADER_NAMES[0]) + "";
        String line2 = "" + bindings[0].get(HEADER_ALIASES[0]) + "";

        bindings[0].set(HEADER_NAMES[0], line);
        bindings[0].set(HEADER_ALIASES[0], line2);

        ItemSync.pause();
        UrlResource bookResponse = bindings[0].open(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(bookResponse, this, STRINGS[21] + bounds.start.format(STRINGS[30]));
        }

        String[][] table = bookResponse.getTable(0, 0, STRINGS[7]);

        for (int i = 1; i < table.length; i++) {
            String[] row = table[i];

            Key low = Key.parse(row[0], STRINGS[32]);
            Key high = low.shiftByDate(0, 0, 6);

            DateRange2 rowBounds = new DateRange2(low, high);
            if (threshold == 0) {
                break;
            }
            boolean conditional = accepts(rowBounds);
            if (conditional) {
                Attributes tally = new Attributes();
                String bookRow = row[2];
                tally.weight = NumberParser2.parseDouble(bookRow);
                ItemSync.pause();
                UrlResource subResponse = submit(bindings[1], rowBounds, DETAIL_NAMES, DETAIL_ALIASES,
                        DETAIL_FORMATS);
                if (Config2.debug) {
                    CalendarRule.dump(subResponse, this, STRINGS[2] + low.format(STRINGS[26]));
                }
                out &= accumulateOffsets(subResponse, tally);

                ItemSync.pause();
                subResponse = submit(bindings[2], rowBounds, RESULT_NAMES, RESULT_ALIASES,
                        RESULT_FORMATS);
                if (Config2.debug) {
                    CalendarRule.dump(subResponse, this, STRINGS[29] + low.format(STRINGS[26]));
                }
                out &= applyFilter(subResponse, tally);

                record(rowBounds, tally);
            }
        }

        return out;
    }

    private boolean applyFilter(UrlResource testedResponse, Attributes tally) {
        String result = testedResponse.getTextAt(0, -1, STRINGS[23], 1, -1);
        tally.slot8 = parser.parseInt(result);

        return true;
    }

    private boolean accumulateOffsets(UrlResource subResponse, Attributes tally) {
        String[][] subTable = subResponse.getTable(0, 0, STRINGS[22]);
        int level = Flags.getLevel();

        for (int k = 1; k < subTable.length - 1; k++) {
            String[] subRow = subTable[k];

            tally.slot2 += NumberParser2.parseDouble(subRow[3]);

            tally.slot4 += NumberParser2.parseDouble(subRow[4]);

            if (level != 0) {
                break;
            }
        }

        return true;
    }

    private static Exception wrap(Exception throwable) {
        return throwable;
    }
}
