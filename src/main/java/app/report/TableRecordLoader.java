package app.report;

import java.util.HashMap;
import java.util.Map;

public class TableRecordLoader extends TimedEntity {

    private static final String[] primaryKeys;
    private static final String[] keyTypes;
    private static final String[] keyOptions;

    public TableRecordLoader() {
        super(strings[6]);
        setLogin(strings[3], strings[2], strings[0]);
        setCategory(strings[13]);
        setColumns(primaryKeys, keyTypes, keyOptions);
        this.setTitle(strings[18]);
        setTable(0, 0, strings[15], strings[11]);
        setFlags((short) 4, (short) 8, (short) 1024);
        addUrl(strings[16]);
    }

    @Override
    public boolean process(UrlResource responses, DateRange2 context) throws Exception {
        Map<Key, Attributes> completionStatusMap = new HashMap<Key, Attributes>();
        String[] flowState = FlowState.current();
        loadRows(context, completionStatusMap);
        boolean initialized;
        try {
            initialized = context.contains(getDate());
            if (flowState == null) {
                return initialized;
            }
            if (initialized) {
                fillMetadata(completionStatusMap);
            }
        } catch (Exception e) {
            throw wrap(e);
        }
        // Records are stored whether or not the context accepted this loader
        record(context, completionStatusMap);
        return true;
    }

    private void fillMetadata(Map<Key, Attributes> completionStatusMap) throws Exception {
        ResourceFetcher2 meta = getFetcher();
        UrlResource resp = meta.fetch(strings[4]);
        try {
            if (Config2.debug) CalendarRule.dump(resp, this, strings[8]);
        } catch (Exception e) {
            throw wrap(e);
        }
        String planRecId = resp.getTextAt(0, 0, strings[7], 0, 1);
        String planReId = resp.getTextAt(1, 0, strings[17], 1, 1);
        String startTime = resp.getTextAt(5, 0, strings[1], 5, 1);
        Attributes completionStatus = MapUtil.getOrCreate(completionStatusMap, getDate());
        completionStatus.slot4 = NumberParser2.parseInt(planReId);
        completionStatus.slot8 = NumberParser2.parseInt(planRecId);
        completionStatus.weight = TimeParser.parseTotal(startTime);
    }

    private void loadRows(DateRange2 context, Map<Key, Attributes> completionStatusMap) throws Exception {
        String[] flowState = FlowState.current();
        UrlResource resp = submit(bindings[0], context, primaryKeys, keyTypes, keyOptions);

        try {
            if (Config2.debug) CalendarRule.dump(resp, this, "");
        } catch (Exception e) {
            throw wrap(e);
        }
        try {
            if (getColumnTypes().length == 0) applyFlags(resp);
        } catch (Exception e) {
            throw wrap(e);
        }
        String[][] tableData = Parser.parseTable(resp);
        int rows = Parser.startIndex(tableData.length);

        int endRow = Parser.endIndex(tableData.length);
        for (int i = rows; i < endRow; i++) {
            String[] row = tableData[i];
            if (flowState == null) {
                break;
            }
            try {
                if (row == null) {
                    continue;
                }
                if (row.length <= this.minColumns) {
                    continue;
                }

                row = filterArgs(context, row);
                if (row != null) {
                    addRow(context, completionStatusMap, row);
                }
            } catch (Exception e) {
                throw wrap(e);
            }
        }
    }

    @Override
    protected boolean processRows(DateRange2 node, UrlResource resp) throws Exception {
        try {
            if (getColumnTypes().length == 0) applyFlags(resp);
        } catch (Exception e) {
            throw wrap(e);
        }
        return super.processRows(node, resp);
    }

    private void applyFlags(UrlResource resp) {
        Map<String, Integer> flags = new HashMap<String, Integer>();
        flags.put(strings[15], 1);
        flags.put(strings[17], 4);
        flags.put(strings[5], 8);
        flags.put(strings[14], 1024);
        short[] pos = ColumnIndex.locate(Parser.parseTable(resp)[0], flags);
        setColumnTypes(strings[12], pos);
    }

    private static Exception wrap(Exception e) {
        return e;
    }

    private static final String[] strings;

    static {
        String[] pre_strings = new String[19];
        java.util.Arrays.fill(pre_strings, "");
        // Per-position key bytes shared by both decoding passes
        int[] keyTable = {13, 248, 214, 78, 91, 138, 158};
        int offset = -1;
        int i = 0;
        String s = "";
        int size = s.length();
        char segmentLength = '\b';
        while (true) {
            offset++;
            char[] chars = s.substring(offset, Math.min(offset + segmentLength, size)).toCharArray();
            for (int x = 0; x < chars.length; x++)
                chars[x] ^= 233 ^ keyTable[x % 7];
            pre_strings[i++] = new String(chars).intern();
            if ((offset += segmentLength) >= size) break;
            segmentLength = s.charAt(offset);
        }
        segmentLength = '\u0006';
        offset = -1;
        while (true) {
            offset++;
            char[] chars = s.substring(offset, Math.min(offset + segmentLength, size)).toCharArray();
            for (int x = 0; x < chars.length; x++)
                chars[x] ^= 9 ^ keyTable[x % 7];
            pre_strings[i++] = new String(chars).intern();
            if ((offset += segmentLength) >= size) break;
            segmentLength = s.charAt(offset);
        }
        strings = pre_strings;
        primaryKeys = new String[]{strings[10]};
        keyTypes = new String[]{strings[9]};
        keyOptions = new String[]{strings[12]};
    }
}
