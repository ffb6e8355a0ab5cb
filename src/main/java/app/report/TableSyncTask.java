package app.report;

import java.util.HashMap;
import java.util.Map;

public class TableSyncTask extends TimedEntity {
    private String savedPropertyValue;
    public TableSyncTask() {
        super(strings[25]);
        System.setProperty(strings[23], strings[19]);
        defineParameters(strings[4], strings[13], strings[12]);
        setSizes((short)4, (short)8, (short)256, (short)1024);
        configure(strings[24]);
    }
    @Override
    public void reset() {
        super.reset();
        configure(strings[24]);
    }
    @Override
    public QueryResult openConnection() throws Exception {
        savedPropertyValue = System.getProperty(strings[23]);
        int commandMask = ModeFlags.connectMode();
        System.setProperty(strings[23], strings[19]);
        super.openConnection();
        QueryResult database = client().connect(strings[9], new KeyValue[] {new KeyValue(strings[6], strings[1] + getServer() + strings[0] + getDatabase() + strings[3])});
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
    public boolean processRows(QueryResult jwsdp, DateRange2 dateRange) throws Exception {
        int commandMask = ModeFlags.processMode();
        Map map = new HashMap();
        QueryResult response = client().query(strings[20]);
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
            QueryResult result = client().query(fieldQuery+rowQuery);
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
        accumulateAll(dateRange, map);
        return true;
    }
    protected boolean accumulate(DateRange2 dateRange, QueryResult result, Map map) throws Exception {
        try {
            int commandMask = ModeFlags.processMode();
            String [][] cellset = result.getTable(0, 0, strings[18]);
            // without the mode flag the table is checked by length, with it only for null
            if (commandMask == 0 ? cellset.length <= 1 : cellset == null) {
                finishRun(dateRange);
                return true;
            }
            for(int i = 1; i < cellset.length; i++) {
                String[] row = cellset[i];

                String key = row[1];
                Attributes summary = MapUtil.getOrCreate(map, Key.parse(key, strings[22]));
                summary.column2Total += parser.parse(row[2]);
                summary.column3Total += parser.parse(StringUtils2.substringBetween(row[3], "", ""));
                summary.column3ExtraTotal += parser.parse(StringUtils2.substringBetween(row[3], "", ""));
                summary.column5Total += parser.parse(row[5]);
                if (commandMask != 0) {
                    return true;
                } 
            }
            if (commandMask != 0) {
                finishRun(dateRange);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        return true;
    }
    @Override
    public CookieTemplate[] getDefinitions()
        throws Exception {
            return new CookieTemplate[] {
                new CookieTemplate(strings[4], new KeyValue[] {
                    new KeyValue(strings[13], getServer()),
                    new KeyValue(strings[12], getDatabase()),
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
        int count = 0;
        // each chunk is followed by the length of the next one
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000e';
        int offset = -1;
        do {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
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
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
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
