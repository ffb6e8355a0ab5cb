/*
 * Logs in with a credential form post, then fetches one page per date of a range, cuts a section
 * out of its text and sums five figures into Attributes records that are handed to record. The
 * static initializer fills STRINGS through decode before any instance exists. Every URL, label,
 * form key and date pattern used by the constructor, login and process is an index into that
 * table. register builds one instance and adds it to Registry2.
 */
package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ReportPage extends TimedEntity {

    /**
     * Holds 35 slots, filled in order by the two decode calls.
     */
    private final static String[] STRINGS;
    private final static String[] COLUMN_IDS;
    private final static String[] COLUMN_TITLES;
    private final static String[] COLUMN_KEYS;
    private final static short[] KEY_TYPES;
    private String pageName;

    static {
        String[] strings = new String[35];
        // decode returns the next free index, so the second table continues right after the first.
        // Together they must fit in 35 slots or the initializer throws.
        int count = decode("", 175, strings, 0);
        decode("", 242, strings, count);
        STRINGS = strings;
        COLUMN_IDS = new String[1];
        COLUMN_IDS[0] = STRINGS[6];
        COLUMN_TITLES = new String[1];
        COLUMN_TITLES[0] = STRINGS[15];
        COLUMN_KEYS = new String[1];
        COLUMN_KEYS[0] = STRINGS[24];
        KEY_TYPES = new short[0];
    }

    // Decodes a packed table of length-prefixed, xor-masked strings into out, starting at index.
    private static int decode(String packed, int key, String[] out, int index) {
        // The first chunk is 12 characters long. After it, the character at the current position
        // gives the next chunk's length. For example, position goes from -1 to 0, the chunk covers
        // characters 0 to 11, position becomes 12, the character there is read as the length, and
        // the next pass starts at 13.
        int length = packed.length();
        char chunkLength = '\f';
        int position = -1;
        while (true) {
            position += 1;
            char[] chars = packed.substring(position, Math.min(position + chunkLength, length)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                // The mask depends on k mod 7 and is combined with key, so each character position
                // in a chunk gets its own xor value.
                switch (k % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 187;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 192;
                        break;
                    case 4:
                        mask = 172;
                        break;
                    case 5:
                        mask = 145;
                        break;
                    default:
                        mask = 172;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
            }
            // Interning lets equal entries share one instance.
            out[index++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = packed.charAt(position);
            } else {
                // Returns one past the last slot written, which the caller uses as the next start
                // index.
                return index;
            }
        }
    }

    public final static void register() {
        Registry2.register(new ReportPage(STRINGS[4], STRINGS[19]));
    }

    public ReportPage(String string1, String string2) {
        super(string1);
        pageName = string2;
        // STRINGS[12] and STRINGS[23] are also the form keys for username and password in login,
        // so the two must stay in step.
        setLogin(STRINGS[21] + string2 + STRINGS[26], STRINGS[12], STRINGS[23]);
        setDescription(STRINGS[32]);
        setColumns(COLUMN_IDS, COLUMN_TITLES, COLUMN_KEYS);
        addField(STRINGS[5], STRINGS[31]);
        addField(STRINGS[1], "");
        addField(STRINGS[20], STRINGS[18]);
        setTable(-2, 0, STRINGS[33], STRINGS[7]);
        setColumnTypes(STRINGS[24], KEY_TYPES);
        // The values 2, 4, 8 and 256 match the names of the Attributes slots that process fills.
        setFlags((short) 2, (short) 4, (short) 8, (short) 256, (short) 1024);
        setLabel(STRINGS[9]);
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 fetcher = getFetcher();
        // Posts four pairs: the username and password, one fixed pair, and one key with an empty
        // value.
        UrlResource resource = fetcher.fetch(STRINGS[29], new KeyValue[]{
                new KeyValue(STRINGS[12], getUsername()),
                new KeyValue(STRINGS[23], getPassword()),
                new KeyValue(STRINGS[30], STRINGS[8]),
                new KeyValue(STRINGS[14], "")});
        if (Config2.debug) {
            CalendarRule.dump(resource, this, STRINGS[30]);
        }
        return resource;
    }

    @Override
    public boolean process(final UrlResource request, final DateRange2 range) throws Exception {
        boolean ret = true;
        Key start = range.start;
        // Without the flags only the first day of the range is read.
        final boolean flag = Environment2.flags() != null;
        // Maps a Key to an Attributes record that MapUtil.getOrCreate creates on first use. Dates
        // that format to the same key under STRINGS[2] add into one record.
        final Map map = new HashMap();
        while (start.isOnOrBefore(range.end)) {
            ResourceFetcher2 fetcher = getFetcher();
            String url = STRINGS[17];
            // The date is formatted twice, with two different patterns, between the base URL and
            // the suffix.
            UrlResource page = fetcher.fetch(url + start.format(STRINGS[28]) + STRINGS[10] +
                    start.format(STRINGS[24]) + STRINGS[16]);
            // The page is dumped only when both the flags and Config2.debug are set.
            if (flag) {
                if (Config2.debug) {
                    CalendarRule.dump(page, this, STRINGS[3] + start);
                }
            }
            String section = page.getText();
            // First narrows the text to the part between two markers. Each figure is then read
            // after its own label within that part.
            section = StringUtils2.substringBetween(section, STRINGS[34], STRINGS[0]);
            String impressionsText = StringUtils2.substringBetween(section, STRINGS[11], "");
            String clicksText = StringUtils2.substringBetween(section, STRINGS[27], "");
            String leadsText = StringUtils2.substringBetween(section, STRINGS[22], "");
            String salesText = StringUtils2.substringBetween(section, STRINGS[25], "");
            String revenueText = StringUtils2.substringBetween(section, STRINGS[13], "");
            Attributes daoFind = MapUtil.getOrCreate(map,
                    Key.parse(start.format(STRINGS[2]), STRINGS[2]));
            // Using += means repeated keys accumulate: four figures are parsed as integers into
            // slots, and revenue is parsed into weight.
            daoFind.slot2 += parser.parseInt(impressionsText);
            daoFind.slot4 += parser.parseInt(clicksText);
            daoFind.slot8 += parser.parseInt(leadsText);
            daoFind.slot256 += parser.parseInt(salesText);
            daoFind.weight += parser.parse(revenueText);
            start = start.next();
            if (!flag) {
                break;
            }
        }
        // record is called once, with the whole range and every accumulated entry.
        record(range, map);
        return ret;
    }

    @Override
    protected String[] filterArgs(final DateRange2 range,
            final String[] array) {
        try {
            // Normalizes the last argument in place, so the array must have at least one element.
            // On a ParseException the failure is logged, the original value stays and the
            // superclass still runs.
            array[array.length - 1] = TextNormalizer.normalize(array[array.length - 1]);
        } catch (ParseException e) {
            Log.logThrowable(e);
        }
        return super.filterArgs(range, array);
    }

}
