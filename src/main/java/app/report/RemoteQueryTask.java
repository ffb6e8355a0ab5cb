/*
 * A scheduled report task, rerun every four hours, that logs in to a remote endpoint with username
 * and password, fetches a table for a requested date range, rescales the last cell of each row and
 * records the rows. The constructor configures the inherited settings, while login and
 * getCookieTemplates build the same credential pairs from the base URL. process fetches the data
 * and hands the response to processRows, which runs each usable row through scaleLastValue and
 * addRow and then calls record. Whether anything is parsed depends on Request.getStateTable()
 * being non-null.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public class RemoteQueryTask extends TimedEntity {

    /**
     * Holds 21 entries, filled by the static block; every other string constant in the class is an
     * index into this table.
     */
    private static final String[] strings;

    // Decodes the string table used throughout this class.
    static {
        // 0x15 is 21 slots, shared by both loops through the running index, so together they must
        // yield at most 21 chunks or the store throws ArrayIndexOutOfBoundsException.
        String[] table = new String[0x15];
        int index = 0;
        String raw = "";
        int rawLen = raw.length();
        char chunkSize = 4;
        int rawOffset = -1;
        while (true) {
            // rawOffset starts at -1 so this increment lands on the first chunk; later it steps
            // past the length char. For example, offset 0 reads chunk [0,4), the offset moves to
            // 4, charAt(4) gives the next length, and the next chunk starts at 5.
            rawOffset++;
            int chunkEnd = Math.min(chunkSize + rawOffset, rawLen);
            String chunk = raw.substring(rawOffset, chunkEnd);
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            char[] buffer = chars;
            int initVector = 189;
            for (int j = 0; length > j; j++) {
                char b = buffer[j];
                int shift = j % 7;
                int shiftConst;
                switch (shift) {
                    case 0:
                        shiftConst = 124;
                        break;
                    case 1:
                        shiftConst = 100;
                        break;
                    case 2:
                        shiftConst = 138;
                        break;
                    case 3:
                        shiftConst = 213;
                        break;
                    case 4:
                        shiftConst = 190;
                        break;
                    case 5:
                        shiftConst = 122;
                        break;
                    default:
                        shiftConst = 199;
                        break;
                }
                // Each char is XORed with the fixed value and a constant chosen by position mod 7;
                // position 8 gives 8 % 7 = 1, so the char becomes c ^ 189 ^ 100.
                buffer[j] = (char) (b ^ initVector ^ shiftConst);
            }
            String value = new String(buffer).intern();
            table[index++] = value;
            rawOffset += chunkSize;
            if (rawOffset < rawLen) {
                chunkSize = raw.charAt(rawOffset);
            } else {
                break;
            }
        }
        // Same scheme with a first chunk length of 3 and fixed value 159; entries go after those
        // of the first loop because index keeps counting.
        raw = "";
        rawLen = raw.length();
        chunkSize = 3;
        rawOffset = -1;
        while (true) {
            rawOffset += 0x01;
            int chunkEnd = Math.min(chunkSize + rawOffset, rawLen);
            String chunk = raw.substring(rawOffset, chunkEnd);
            char[] chars = chunk.toCharArray();
            int length = chars.length;
            char[] buffer = chars;
            int initVector = 159;
            for (int j = 0; length > j; j++) {
                char b = buffer[j];
                int shift = j % 7;
                int shiftConst;
                switch (shift) {
                    case 0:
                        shiftConst = 124;
                        break;
                    case 1:
                        shiftConst = 100;
                        break;
                    case 2:
                        shiftConst = 138;
                        break;
                    case 3:
                        shiftConst = 213;
                        break;
                    case 4:
                        shiftConst = 190;
                        break;
                    case 5:
                        shiftConst = 122;
                        break;
                    default:
                        shiftConst = 199;
                        break;
                }
                buffer[j] = (char) (b ^ initVector ^ shiftConst);
            }
            String value = new String(buffer).intern();
            table[index++] = value;
            rawOffset += chunkSize;
            if (rawOffset < rawLen) {
                chunkSize = raw.charAt(rawOffset);
            } else {
                break;
            }
        }
        strings = table;
    }

    /**
     * Static initializers run in textual order, so these fields must stay below the static block;
     * above it strings would still be null and the lookup would throw NullPointerException.
     */
    private static final String[] keyNames = {strings[13]};
    private static final String[] paramNames = {strings[4]};
    private static final String[] headerNames = {strings[6]};
    private static final short[] flags = new short[0];

    public RemoteQueryTask() {
        super(strings[14]);

        setInterval(TimeZones.hoursToMillis(4L));

        // The second and third arguments are the same table entries that login and
        // getCookieTemplates use as parameter names for the username and password.
        setLogin(strings[11], strings[20], strings[7]);
        setTitle(strings[5]);
        setColumns(keyNames, paramNames, headerNames);
        setTable(0, 0, strings[0]);
        setColumnTypes(strings[6], flags);
        setLabel(strings[10]);
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 session = getFetcher();
        String path = this.baseUrl;
        KeyValue[] params = { 
            new KeyValue(strings[20], getUsername()), 
            new KeyValue(strings[7], getPassword()) 
        };
       
        // The fetch sits outside the try, so its exceptions propagate directly; the try only
        // guards the debug dump, and wrapException returns the exception unchanged.
        UrlResource response = session.fetch(path, params);

        try {
            if (Config2.debug) {
                CalendarRule.dump(response, this, strings[8]);
            }
            return response;
        } catch (Exception e) {
            throw wrapException(e);
        }
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        String path = this.baseUrl;
        KeyValue[] params = { 
            new KeyValue(strings[20], getUsername()), 
            new KeyValue(strings[7], getPassword()) 
        };
        // A single template pairs the base URL with the same credential pairs that login sends.
        return new CookieTemplate[] { 
            new CookieTemplate(path, params) 
        };
    }

    @Override
    public boolean accepts(DateRange2 range) {
        // With a state table present, ranges starting before the cutoff are rejected and the rest
        // defer to the superclass; without one, the filter result itself is returned.
        int[] stateTable = Request.getStateTable();
        boolean[] filterResult = { matchesFilter(range) };

        if (stateTable != null) {
            if (filterResult[0]) {
                return false;
            }
            return super.accepts(range);
        }
        return filterResult[0];
    }

    private boolean matchesFilter(DateRange2 range) {
        // The cutoff is the current key for the task's time zone, shifted by (-1, 0, 0) via
        // shiftByDate.
        Key cutoff = TimeZoneCache.forZone(getTimeZone()).shiftByDate(-1, 0, 0);
        return range.start.isBefore(cutoff);
    }

    @Override
    public boolean process(UrlResource resource, final DateRange2 requestedRange) throws Exception {
        
        final HashMap accumulator = new HashMap();
        
        boolean[] proceed = { false };
        if (Request.getStateTable() != null) proceed[0] = true;

        ItemSync.pause();

        ResourceFetcher2 session = getFetcher();
        String method = strings[5];
        String url = strings[18];

        // Start and end are formatted with strings[6], the same pattern processRows uses to parse
        // each row's first cell.
        KeyValue[] params = {
            new KeyValue(strings[15], strings[17]),
            new KeyValue(strings[9], strings[19]),
            new KeyValue(strings[2], ""),
            new KeyValue(strings[16], strings[3]),
            new KeyValue(strings[12], requestedRange.start.format(strings[6])),
            new KeyValue(strings[1], requestedRange.end.format(strings[6]))
        };
        UrlResource response = session.fetch(url, params);
        try {
            boolean debug = Config2.debug;
            // Without a state table, this returns before any rows are parsed or recorded.
            if (!proceed[0]) {
                return debug;
            }
            if (debug) {
                CalendarRule.dump(response, this, "");
            }
        } catch (Exception e) {
            throw wrapException(e);
        }

        return processRows(requestedRange, response, accumulator);
    }

    private boolean processRows(final DateRange2 requestedRange, UrlResource response, Map accumulator) throws Exception {
        String[][] rows = Parser.parseTable(response);
        int rowStart = Parser.startIndex(rows.length);
        boolean[] proceed = { false };
        if (Request.getStateTable() != null) proceed[0] = true;
        // The loop stops at rowEnd - 1, so the last index is skipped: if endIndex returns 10, rows
        // up to index 8 are handled.
        int rowEnd = Parser.endIndex(rows.length);
        final boolean[] result = { true };

        for (int i = rowStart; i < rowEnd - 1; i++) {
            String[] row = rows[i];
            if (!proceed[0]) {
                return result[0];
            }
            if (row == null) {
                continue;
            }
            // Rows with no more than minColumns cells are skipped along with null rows, so
            // scaleLastValue never sees them.
            if (row.length <= minColumns) {
                continue;
            }

            String[] scaledRow = scaleLastValue(Key.parse(row[0], strings[6]), row);
            if (scaledRow == null) {
                continue;
            }

            addRow(requestedRange, accumulator, scaledRow);
        }

        // record runs once after all rows have been added to the accumulator, not per row.
        record(requestedRange, accumulator);
        // result is never changed after initialization, so this path returns true.
        return result[0];
    }

    private String[] scaleLastValue(Key key, String[] row) {
        int lastIndex = row.length - 1;
        String raw = row[lastIndex];
        // The weight map is reset right after each parse, so state from one cell does not carry
        // into the next.
        double value = parser.parse(raw);
        parser.getWeightMap().reset();
        // Converts with factor 1, the current mode and the row's key, then writes the double back
        // as its string form, mutating the caller's row array in place.
        double scaled = Calculator.convert(value, 1, Calculator.currentMode(), key);
        row[lastIndex] = scaled + "";
        return row;
    }

    /**
     * Returns the same exception, so callers rethrow the original unchanged.
     */
    private static Exception wrapException(Exception e) {
        return e;
    }
}
