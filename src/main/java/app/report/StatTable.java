/*
 * Defines a report source that signs in to a web site with stored credentials, fetches a table for
 * a date range, and sums its columns per row key into attribute records. A static block first
 * unpacks a table of strings. Those strings supply URL suffixes, form field names, column headers
 * and a date pattern. registerDefaults builds five instances and registers them. login posts the
 * credentials and loads the base page. process fetches the range page and hands it to processRows,
 * which uses findColumn to locate headers and passes the per-key totals to record.
 */
package app.report;

import java.util.HashMap;

public class StatTable
extends TimedEntity {

    /**
     * Filled once by the static block; every use below reads a fixed index, so reordering entries
     * changes every lookup.
     */
    private static final String[] strings;

    static {
        // Sized for 29 entries; count keeps advancing across both loops, so the second table's
        // entries land after the first's.
        String[] decoded = new String[29];
        int count = 0;
        // Packed table: each chunk is preceded by its length and XOR-masked per position
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\b';
        int pos = -1;
        while (true) {
            pos++;
            // Clamps the chunk to the characters left so substring never runs past the end. The
            // first length comes from the seed char; later ones come from the char read at the end
            // of the loop, which the pos++ at the top then steps over.
            chunkLength = (char) Math.min(chunkLength, packedLength - pos);
            char[] chunk = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chunk.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 148;
                        break;
                    case 4:
                        mask = 206;
                        break;
                    case 5:
                        mask = 188;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                // Each char is XORed with a mask chosen by its position modulo 7, combined with a
                // per-table constant (179 here, 42 in the second loop).
                chunk[j] = (char) (chunk[j] ^ (179 ^ mask));
            }
            decoded[count++] = new String(chunk).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        // Second packed table, same layout with a different seed
        packed = "";
        packedLength = "".length();
        chunkLength = '%';
        pos = -1;
        while (true) {
            pos++;
            chunkLength = (char) Math.min(chunkLength, packedLength - pos);
            char[] chunk = packed.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chunk.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 148;
                        break;
                    case 4:
                        mask = 206;
                        break;
                    case 5:
                        mask = 188;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (42 ^ mask));
            }
            decoded[count++] = new String(chunk).intern();
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }
    
    /**
     * Builds five instances, each from a (who, baseName) pair taken from the unpacked table.
     */
    public static final void registerDefaults() {
        Registry2.register(new StatTable(strings[25], strings[19]));
        Registry2.register(new StatTable(strings[13], strings[24]));
        Registry2.register(new StatTable(strings[7], strings[5]));
        Registry2.register(new StatTable(strings[10], strings[14]));
        Registry2.register(new StatTable(strings[16], strings[27]));
    }
    
    String baseName;
    
    public StatTable(String who, String baseName) {
        super(who);
        this.baseName = baseName;
        // These field names are the same ones login and getCookieTemplates use for the username
        // and password.
        this.setLogin(baseName, strings[15], strings[2]);
        // The first three values match the slot4, slot8 and slot16 fields that processRows fills.
        setFlags((short)4, (short)8, (short)16, (short)1024);
        this.setLabel(baseName + strings[3]);
    }
    
    @Override
    public UrlResource login() throws Exception {
        int threshold = Flags.getThreshold();
        ResourceFetcher2 fetcher = getFetcher();
        StringBuilder sb = new StringBuilder();
        // The response to the credential post is not kept; the base page is then fetched on the
        // same fetcher and returned.
        fetcher.fetch(sb.append(baseName).append(strings[21]).toString(), new KeyValue[] { new KeyValue(strings[15], getUsername()), new KeyValue(strings[2], getPassword()), new KeyValue(strings[18], "") });
        UrlResource response = getFetcher().fetch(baseName);
        // Dumps only when both the threshold is nonzero and debug is on.
        if ((threshold != 0) && (Config2.debug)) {
            try {
                CalendarRule.dump(response, this, strings[6]);
            } catch (Exception _ex) {
                // wrapError returns its argument unchanged, so the original exception is rethrown.
                throw wrapError(_ex);
            }
        }
        return response;
    }
    
    @Override
    public boolean process(UrlResource response, DateRange2 dateRange2) throws Exception {
        int flags = Flags.getPhase();
        ResourceFetcher2 fetcher = getFetcher();
        // Both dates use the pattern at index 17, the same pattern processRows uses to parse row
        // keys.
        UrlResource page = fetcher.fetch(
            baseName + strings[11],
            new KeyValue[] {
                new KeyValue(strings[20], 
                    dateRange2.start.format(strings[17])),
                new KeyValue(strings[23],
                    dateRange2.end.format(strings[17])),
                new KeyValue(strings[26], ""),
                new KeyValue(strings[0], ""),
                new KeyValue(strings[18], strings[4])
            }
        );
        // When the phase is nonzero, no rows are processed and the debug setting is returned; when
        // it is zero, the result is true after processRows.
        boolean result = Config2.debug;
        if (flags == 0) {
            if (result) {
                try {
                    CalendarRule.dump(page, this, strings[28]);
                } catch (Exception _ex) {
                    throw wrapError(_ex);
                }
            }
            processRows(dateRange2, page);
            result = true;
        }
        return result;
    }
    
    @Override
    protected boolean processRows(DateRange2 dateRange2, UrlResource response) throws Exception {
        // Maps parsed row keys to Attributes; rows with the same key add into one entry.
        HashMap hashMap = new HashMap();
        String cells[][] = response.getTable(0, 0, strings[12]);
        String headers[] = cells[0];
        
        int slot4Column = findColumn(headers, strings[1]);
        int slot8Column = findColumn(headers, strings[22]);
        
        int currentFlags = Flags.getPhase();
        int slot16Column = findColumn(headers, strings[9]);
        int weightColumn = findColumn(headers, strings[8]);
        
        // Starts at 1 to skip the header row and stops before the last row, so a 5-row table
        // processes rows 1 to 3.
        for (int rowIndex = 1; rowIndex < cells.length - 1; ++rowIndex) {
            String[] row = cells[rowIndex];
            String key = row[0];
            Attributes attributes = MapUtil.getOrCreate(hashMap, Key.parse(key, strings[17]));
            
            if (currentFlags != 0) {
                return (slot4Column & 1) != 0;
            }
            if (slot4Column != -1) {
                // Integer division truncates: a cell of 1234 adds 12, and 99 adds 0.
                attributes.slot4 += parser.parseInt(row[slot4Column]) / 100;
            }
            if (slot8Column != -1) {
                attributes.slot8 += parser.parseInt(row[slot8Column]) / 100;
            }
            if (slot16Column != -1) {
                attributes.slot16 += parser.parseInt(row[slot16Column]) / 100;
            }
            if (weightColumn != -1) {
                // Weight is added without the divide-by-100 scaling used for the slots.
                attributes.weight += parser.parse(row[weightColumn]);
            }
        }
        
        // record receives the whole map once, after every row has been summed.
        record(dateRange2, hashMap);
        return true;
    }
    
    /**
     * Returns -1 when the full scan finds no match or headers is empty; callers treat -1 as an
     * absent column and skip it.
     */
    private int findColumn(String[] headers, String targetName) {
        int pos = -1;
        boolean fullScan = Flags.getThreshold() != 0;
        
        // Without a full scan only the first header is checked (1 on match, 0 otherwise);
        // with it, the last matching index wins
        int i = 0;
        while (i < headers.length) {
            boolean match = targetName.equals(headers[i]);
            if (!fullScan) {
                return match ? 1 : 0;
            }
            if (match) {
                pos = i;
            }
            ++i;
        }
        return pos;
    }
    
    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        CookieTemplate[] cookies = new CookieTemplate[1];
        // Repeats the login post's URL and three fields, so a change to one must be made in both.
        cookies[0] = new CookieTemplate(baseName + strings[21], 
            new KeyValue[]{
                new KeyValue(strings[15], getUsername()),
                new KeyValue(strings[2], getPassword()),
                new KeyValue(strings[18], "")
            });
        return cookies;
    }
   
    private static Exception wrapError(Exception e) {
        return e;
    }
}
