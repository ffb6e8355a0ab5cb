package app.report;

import java.util.HashMap;
import java.util.Map;

class ResourceSyncTask extends ImportRule {
    private String lookupPrefix;
    private String childPrefix;
    private String indexPrefix;

    public ResourceSyncTask(String elementName, String query, String paramName, short[] typeIds) {
        super(elementName, query, paramName, typeIds);
        StringBuilder path = new StringBuilder();
        lookupPrefix = path.append(strings5[8]).append(query).append(strings5[3]).toString();
        childPrefix = strings5[8] + query + strings5[6];
        indexPrefix = strings5[8] + query + strings5[0];
        addTypes((short) 2, (short) 4, (short) 16, (short) 128, (short) 64, (short) 8, (short) 1024);
    }

    @Override
    protected boolean collectRules(DateRange2 dateRange, UrlResource[] entries) throws Exception {
        UrlEntry[] subEntries = entries[0].findEntries(strings5[7]);
        HashMap indexCache = new HashMap<>();

        if (subEntries != null) {
            for (int j = 0; j < subEntries.length; ++j) {
                String childPath = buildPath(subEntries[j].getQuery(), lookupPrefix);
                UrlResource subRes = getLoader().load(childPath, entries[0]);

                if (Config2.traceEnabled) {
                    CalendarRule.trace(subRes, this, strings5[9]);
                }

                readGroups(dateRange, subRes, entries[0], indexCache);
            }
        }

        UrlEntry indexEntry = entries[0].findEntry(strings5[2]);
        if (indexEntry != null) {
            String indexPath = buildPath(indexEntry.getQuery(), indexPrefix);
            UrlResource indexRes = getLoader().load(indexPath, entries[0]);

            readRecords(dateRange, indexRes, indexCache);
        }

        commit(dateRange, indexCache);
        finish(dateRange);
        return true;
    }

    private boolean readRecords(DateRange2 dateRange, UrlResource res, Map outputIndex) throws Exception {

        boolean exists = true;

        String[][] data = res.extractRows(0, 0, strings5[4]);

        // row 0 is the header
        int col = 1;

        while (col < data.length) {
            Key key = Key.of(data[col][0], origin);

            Attributes attr = (Attributes) outputIndex.get(key);

            if (attr == null) {
                attr = new Attributes();
                outputIndex.put(key, attr);
            }

            StatBonusList.applyEach(this, attr, data[col], typeTableD);

            col++;
        }

        return exists;
    }

    private void readGroups(DateRange2 dateRange, UrlResource grpCache, UrlResource cache, Map outputIndex) throws Exception {
        UrlEntry[] grpEntries = grpCache.listEntries(strings5[5]);

        if (grpEntries == null) {
            return;
        }

        int i = 0;

        while (i < grpEntries.length) {
            String grpPath = buildPath(grpEntries[i].getQuery(), childPrefix);
            UrlResource grpRes = getLoader().load(grpPath, cache);

            if (Config2.traceEnabled) CalendarRule.trace(grpRes, this, strings5[1]);

            readTable(dateRange, grpRes, outputIndex);

            i++;
        }
    }

    private boolean readTable(DateRange2 dateRange, UrlResource res, Map outputMap) throws Exception {
        boolean result = true;
        String[][] inputRows = res.extractRows(0, 0, strings5[4]);

        if (inputRows != null && inputRows.length >= 5) {
            // records span five rows each, after the header row
            int j = 1;

            for (; j < inputRows.length; j += 5) {
                Key key = Key.of(inputRows[j][0], origin);
                Attributes attrs = (Attributes) outputMap.get(key);
                if (attrs == null) {
                    attrs = new Attributes();
                    outputMap.put(key, attrs);
                }
                StatBonusList.applyEach(this, attrs, inputRows[j], typeTableA);
                StatBonusList.applyEach(this, attrs, inputRows[j + 1], typeTableB);
                StatBonusList.applyEach(this, attrs, inputRows[j + 2], typeTableC);
            }
        }
        return result;
    }

    private String buildPath(String query, String prefix) {
        String decoded = query.substring(0, query.indexOf('\''));
        return prefix + decoded;
    }

    private static final short[] typeTableA = {
    };

    private static final short[] typeTableB = {
    };

    private static final short[] typeTableC = {
    };

    private static final short[] typeTableD = {
            0,
            0,
            1024
    };

    private static final String[] strings5;

    static {
        String[] ___strings = new String[10];
        int ___position = 0;

        String packed = "";
        int z = "".length();
        int chunkLevel = 29;
        int x = -1;
        while (true) {
            char[] chars = packed.substring(++x, x + chunkLevel).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 225;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 129;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 214;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (239 ^ mask));
            }
            ___strings[___position++] = new String(chars).intern();
            if ((x += chunkLevel) < z) {
                // the next chunk's length is stored in front of it
                chunkLevel = packed.charAt(x);
            } else {
                break;
            }
        }

        packed = "";
        z = "".length();
        chunkLevel = 7;
        x = -1;
        while (true) {
            char[] chars = packed.substring(++x, x + chunkLevel).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 225;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 19;
                        break;
                    case 3:
                        mask = 129;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 214;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (71 ^ mask));
            }
            ___strings[___position++] = new String(chars).intern();
            if ((x += chunkLevel) < z) {
                chunkLevel = packed.charAt(x);
            } else {
                break;
            }
        }
        strings5 = ___strings;
    }

}
