package app.report;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class TableSyncTask extends TimedEntity {
    private String savedPropertyValue;
    public TableSyncTask() {
        super(strings[25]);
        if (StringUtils.isNotEmpty(strings[23]))
            System.setProperty(strings[23], strings[19]);
        setLogin(strings[4], strings[13], strings[12]);
        setFlags((short)4, (short)8, (short)256, (short)1024);
        setMode(strings[24]);
    }
    @Override
    public void reset() {
        super.reset();
        setMode(strings[24]);
    }
    @Override
    public UrlResource login() throws Exception {
        if (StringUtils.isNotEmpty(strings[23]))
            savedPropertyValue = System.getProperty(strings[23]);
        int commandMask = ModeFlags.connectMode();
        if (StringUtils.isNotEmpty(strings[23]))
            System.setProperty(strings[23], strings[19]);
        super.login();
        UrlResource database = getFetcher().fetch(strings[9], new KeyValue[] {new KeyValue(strings[6], strings[1] + getUsername() + strings[0] + getPassword() + strings[3])});
        if (commandMask != 0) {
            try {
                if (Config2.debug) CalendarRule.dump(database, this, strings[11]);
            } catch (Exception e) {
                throw wrap(e);
            }
        }
        return database;
    }
    @Override
    public boolean process(UrlResource jwsdp, DateRange2 dateRange) throws Exception {
        int commandMask = ModeFlags.processMode();
        Map map = new HashMap();
        UrlResource response = getFetcher().fetch(strings[20]);
        // the passed result is only used when the mode flag is set
        if (commandMask == 0) {
            jwsdp = response;
        }
        try {
            if (commandMask != 0 || Config2.debug) {
                CalendarRule.dump(response, TableSyncTask.this, strings[14]);
            }
        }
        catch (Exception e) {
            throw wrap(e);
        }
        JsonArray array = new JsonArray(jwsdp.getText());
        int i = 0;
        for(; i < array.length(); i++) {
            JsonObject jsonObject = array.getObject(i);
            String tableName = jsonObject.getString(strings[14]);
            // Query table
            String fieldQuery = strings[27] + tableName + strings[5];
            String rowQuery = strings[29] + dateRange.start.format(strings[10]) + strings[17] + dateRange.start.format("") + strings[26] + dateRange.start.format("") + strings[8] + dateRange.end.format(strings[10]) + strings[21] + dateRange.end.format("") + strings[16] + dateRange.end.format("") + strings[15];
            UrlResource result = getFetcher().fetch(fieldQuery+rowQuery);
            if (commandMask != 0) {
                return Config2.debug;
            }
            try {
                if (Config2.debug) {
                    CalendarRule.dump(result, TableSyncTask.this, strings[7] + dateRange.start);
                }
            }
            catch (Exception e) {
                throw wrap(e);
            }
            // Accumulate result
            accumulate(dateRange, result, map);
            if (commandMask != 0) 
                break; 
        }
        record(dateRange, map);
        return true;
    }
    protected boolean accumulate(DateRange2 dateRange, UrlResource result, Map map) throws Exception {
        try {
            int commandMask = ModeFlags.processMode();
            String [][] cellset = result.getTable(0, 0, strings[18]);
            // without the mode flag the table is checked by length, with it only for null
            if (commandMask == 0 ? cellset.length <= 1 : cellset == null) {
                advance(dateRange);
                return true;
            }
            for(int i = 1; i < cellset.length; i++) {
                String[] row = cellset[i];

                String key = row[1];
                Attributes summary = MapUtil.getOrCreate(map, Key.parse(key, strings[22]));
                summary.slot4 += parser.parseInt(row[2]);
                summary.slot8 += parser.parseInt(StringUtils2.substringBetween(row[3], "", ""));
                summary.slot256 += parser.parseInt(StringUtils2.substringBetween(row[3], "", ""));
                summary.weight += parser.parse(row[5]);
                if (commandMask != 0) {
                    return true;
                } 
            }
            if (commandMask != 0) {
                advance(dateRange);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        return true;
    }
    @Override
    public CookieTemplate[] getCookieTemplates()
        throws Exception {
            return new CookieTemplate[] {
                new CookieTemplate(strings[4], new KeyValue[] {
                    new KeyValue(strings[13], getUsername()),
                    new KeyValue(strings[12], getPassword()),
                    new KeyValue(strings[2], strings[28]),
                })
            };
    }
    private static Exception wrap(Exception e) {
        return e;
    }
    private static final String[] strings;
    static {
        final String[] decoded = new String[30];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        // each chunk is followed by the length of the next one
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int offset = -1;
        do {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for(int k = 0; k < chars.length; k++) {
                chars[k] = (char)(chars[k] ^ (122 ^ (
                    switch (k % 7) {
                    case 0:
                        yield 7;
                    case 1:
                        yield 18;
                    case 2:
                        yield 36;
                    case 3:
                        yield 145;
                    case 4:
                        yield 190;
                    case 5:
                        yield 173;
                    default:
                        yield 174;
                    }
                )));
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            }
        } while (offset < packedLength);
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0007';
        offset = -1;
        do {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for(int k = 0; k < chars.length; k++) {
                chars[k] = (char)(chars[k] ^ (154 ^ (
                    switch (k % 7) {
                    case 0:
                        yield 7;
                    case 1:
                        yield 18;
                    case 2:
                        yield 36;
                    case 3:
                        yield 145;
                    case 4:
                        yield 190;
                    case 5:
                        yield 173;
                    default:
                        yield 174;
                    }
                )));
            }
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
            }
        } while (offset < packedLength);
        strings = decoded;
    }
}
