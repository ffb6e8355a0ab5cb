package app.report;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForeignKeyTable extends TimedEntity {
    private static final String[] indexNames;
    private static final String[] keyColumns;
    private static final short[] defaultCodes;
    private static final short[] fallbackCodes;
    private String resourceName;
    private String baseName;
    private boolean needsLoad;
    private static final String[] stringPool;

    // Decodes the packed string table.
    static {
        final String[] pool = new String[51];
        java.util.Arrays.fill(pool, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        final int[] keys = {110, 241, 229, 215, 122, 74, 137};
        final String packed = "";
        final int packedLength = packed.length();
        char chunkLength = '\u0004';
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (205 ^ keys[j % 7]));
            }
            pool[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        final String packedTail = "";
        final int packedTailLength = packedTail.length();
        char tailChunkLength = '\u0017';
        int tailOffset = -1;
        while (true) {
            tailOffset++;
            final char[] chars = packedTail.substring(tailOffset, Math.min(tailOffset + tailChunkLength, packedTail.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (105 ^ keys[j % 7]));
            }
            pool[count++] = new String(chars).intern();
            if ((tailOffset += tailChunkLength) >= packedTailLength) {
                break;
            }
            tailChunkLength = packedTail.charAt(tailOffset);
        }
        stringPool = pool;
        indexNames = new String[] { pool[39] };
        keyColumns = new String[] { pool[32] };
        defaultCodes = new short[] {};
        fallbackCodes = new short[] {};
    }

    public static final void registerAll() {
        Registry2.register(new ForeignKeyTable(ForeignKeyTable.stringPool[50], ForeignKeyTable.stringPool[44], true, null));
        Registry2.register(new ForeignKeyTable(ForeignKeyTable.stringPool[49], ForeignKeyTable.stringPool[7], true, null));
        Registry2.register(new ForeignKeyTable(ForeignKeyTable.stringPool[34], ForeignKeyTable.stringPool[38], false, new short[] {}));
        Registry2.register(new ForeignKeyTable(ForeignKeyTable.stringPool[35], ForeignKeyTable.stringPool[42], false, new short[] {}));
        Registry2.register(new ForeignKeyTable(ForeignKeyTable.stringPool[31], ForeignKeyTable.stringPool[24], false, new short[] {}));
        Registry2.register(new ForeignKeyTable(ForeignKeyTable.stringPool[11], ForeignKeyTable.stringPool[5], false, new short[] {}));
    }

    private boolean isSpecialKind() {
        int guard = ControlFlags.getBranchState();
        boolean matches = this.getDisplayName().equals(ForeignKeyTable.stringPool[35]);
        if (guard == 0) {
            matches = matches
                    || this.getDisplayName().equals(ForeignKeyTable.stringPool[31])
                    || this.getDisplayName().equals(ForeignKeyTable.stringPool[43]);
        }
        return matches;
    }

    public ForeignKeyTable(String kindKey, String sourceTable, boolean needsLoad, short[] flags) {
        super(kindKey);
        int guard = ControlFlags.getBranchState();
        this.resourceName = "";
        this.needsLoad = false;
        this.baseName = sourceTable;
        this.needsLoad = needsLoad;
        this.setLogin(this.baseName + ForeignKeyTable.stringPool[3], ForeignKeyTable.stringPool[29], ForeignKeyTable.stringPool[16]);
        this.setColumns(ForeignKeyTable.indexNames, ForeignKeyTable.keyColumns);
        boolean specialKind = this.isSpecialKind();
        if (guard == 0) {
            if (!specialKind) {
                Log.logLine(this.baseName + ForeignKeyTable.stringPool[23]);
                this.setTable(0, 0, ForeignKeyTable.stringPool[36]);
            }
            specialKind = kindKey.equals(ForeignKeyTable.stringPool[50]);
        }
        if (specialKind) {
            this.setColumnTypes(ForeignKeyTable.stringPool[32], ForeignKeyTable.fallbackCodes);
            if (guard != 0) {
                this.setColumnTypes(ForeignKeyTable.stringPool[32], ForeignKeyTable.defaultCodes);
            }
        } else {
            this.setColumnTypes(ForeignKeyTable.stringPool[32], ForeignKeyTable.defaultCodes);
        }
        if (null != flags) {
            final short[] array = flags;
            for (int length = array.length, i = 0; i < length; ++i) {
                this.addBits(array[i]);
                if (guard != 0) {
                    return;
                }
            }
        }
        this.setDescription(ForeignKeyTable.stringPool[21]);
    }

    @Override
    public UrlResource login() throws Exception {
        int guard = ControlFlags.getBranchState();
        if (guard == 0 && this.needsLoad) {
            this.getFetcher().fetch(this.baseName + ForeignKeyTable.stringPool[22], new KeyValue[] { new KeyValue(ForeignKeyTable.stringPool[0], ForeignKeyTable.stringPool[4])});
        }
        final UrlResource buildSchema = super.login();
        boolean b = this.getDisplayName().equals(ForeignKeyTable.stringPool[35]);
        if (guard == 0) {
            if (b) {
                return buildSchema;
            }
            b = this.getDisplayName().equals(ForeignKeyTable.stringPool[31]);
            if (b) {
                return buildSchema;
            }
            b = this.getDisplayName().equals(ForeignKeyTable.stringPool[11]);
        }
        if (b) {
            return buildSchema;
        }
        this.readPrimaryKey(buildSchema);
        return buildSchema;
    }

    private void readPrimaryKey(final UrlResource urlResource) throws Exception {
        final FlaggedResource[] items = ((GroupEntry) urlResource.collectElements(new PrefixFilter(ForeignKeyTable.stringPool[33])).get(0)).getItems();
        final int length = items.length;
        final int guard = ControlFlags.getLoopState();
        for (int n = 0; n < length; n++) {
            if (guard == 0) {
                break;
            }
            final FlaggedResource flaggedResource = items[n];
            if (flaggedResource.hasAttribute(ForeignKeyTable.stringPool[37])) {
                this.resourceName = flaggedResource.getDisplayName2();
                return;
            }
        }
    }

    @Override
    protected String[] filterArgs(final DateRange2 dateRange2, final String[] array) {
        array[array.length - 1] = this.resourceName + array[array.length - 1];
        return super.filterArgs(dateRange2, array);
    }

    @Override
    public boolean process(final UrlResource urlResource, final DateRange2 dateRange2) throws Exception {
        final int guard = ControlFlags.getLoopState();
        final HashMap hashMap = new HashMap();
        final boolean b2 = ForeignKeyTable.stringPool[34].equals(this.getDisplayName());
        if (guard == 0) {
            return b2;
        }
        if (b2) {
            this.buildJoinIndex(hashMap, dateRange2);
            this.record(dateRange2, hashMap);
            return true;
        }
        this.buildReverseIndex(hashMap, dateRange2);
        this.record(dateRange2, hashMap);
        return true;
    }

    private void buildJoinIndex(final Map map, final DateRange2 dateRange2) throws Exception {
        final int guard = ControlFlags.getBranchState();
        final StringBuilder sb = new StringBuilder().append(this.baseName);
        final String[] strings = ForeignKeyTable.stringPool;
        UrlResource page = this.getFetcher().fetch(sb.append(strings[40]).append(dateRange2.start.format(ForeignKeyTable.keyColumns[0])).append(strings[15]).append(ForeignKeyTable.keyColumns[0]).append(strings[13]).append(dateRange2.end.format(ForeignKeyTable.keyColumns[0])).append(strings[13]).append(ForeignKeyTable.keyColumns[0]).append(strings[17]).toString());
        if (Config2.debug) {
            CalendarRule.dump(page, this, strings[27]);
        }
        String[] rowValues = page.findRowByKey(0, strings[1]);
        final Attributes attributes = new Attributes();
        attributes.slot4 += NumberParser2.parseInt(rowValues[1]);
        final UrlResource listing = this.getFetcher().fetch(this.baseName + strings[30]);
        if (guard == 0) {
            page = listing;
            if (Config2.debug) {
                CalendarRule.dump(page, this, strings[18]);
            }
        }
        final List groups = ((Element) listing.collectElements(new PrefixFilter(strings[28])).get(0)).collectElements(new PrefixFilter(strings[47]));
        String s = this.baseName + strings[45] + (dateRange2.start.month - 1) + strings[14] + dateRange2.start.year;
        int index = 0;
        final int size = groups.size();
        while (true) {
            if (index >= size) {
                page = this.getFetcher().fetch(s);
                break;
            }
            s = s + strings[41] + ((Element) groups.get(index)).getAttribute(strings[6]);
            index++;
            if (guard != 0) {
                break;
            }
        }
        boolean skip = Config2.debug;
        if (guard == 0) {
            if (skip) {
                CalendarRule.dump(page, this, strings[48]);
            }
            rowValues = page.findRowByKey(0, strings[1]);
            skip = page.contains(strings[25]);
        }
        if (!skip) {
            attributes.slot8 += NumberParser2.parseInt(rowValues[2]);
            attributes.slot256 += NumberParser2.parseInt(rowValues[1]);
            attributes.weight += this.parser.parse(rowValues[6]);
        }
        this.record(dateRange2, attributes);
    }

    private void buildReverseIndex(final Map map, final DateRange2 dateRange2) throws Exception {
        final int guard = ControlFlags.getLoopState();
        final StringBuilder sb = new StringBuilder().append(this.baseName);
        final String[] strings = ForeignKeyTable.stringPool;
        final UrlResource fetch = this.getFetcher().fetch(sb.append(strings[26]).append(new Integer(dateRange2.end.month).intValue() - 1).append(strings[14]).append(dateRange2.end.year).append(strings[15]).append(dateRange2.start.format(strings[32])).append(strings[12]).append(dateRange2.end.format(strings[32])).append(strings[10]).toString());
        boolean matches = Config2.debug;
        if (guard != 0) {
            if (matches) {
                CalendarRule.dump(fetch, this, strings[20]);
            }
            matches = strings[31].equalsIgnoreCase(this.getDisplayName());
        }
        String[] rowValues;
        if (guard != 0 && matches) {
            rowValues = fetch.findRowByKey(0, strings[19]);
        } else {
            if (guard != 0) {
                matches = strings[11].equalsIgnoreCase(this.getDisplayName());
            }
            if (matches) {
                rowValues = fetch.findRowByKey(0, strings[46]);
                if (guard == 0) {
                    rowValues = fetch.findRowByKey(0, strings[9]);
                }
            } else {
                rowValues = fetch.findRowByKey(0, strings[9]);
            }
        }
        final Attributes attributes = new Attributes();
        boolean firstFlag = fetch.contains(strings[25]);
        if (guard != 0) {
            firstFlag = !firstFlag;
        }
        boolean secondFlag = fetch.contains(strings[8]);
        if (guard != 0) {
            secondFlag = !secondFlag;
        }
        final boolean bothFlags = firstFlag & secondFlag;
        boolean thirdFlag = fetch.contains(strings[2]);
        if (guard != 0) {
            thirdFlag = !thirdFlag;
        }
        if (bothFlags & thirdFlag) {
            attributes.slot4 = NumberParser2.parseInt(rowValues[2]);
            attributes.slot8 = NumberParser2.parseInt(rowValues[5]);
            attributes.slot256 = NumberParser2.parseInt(rowValues[4]);
            attributes.weight = this.parser.parse(rowValues[9]);
        }
        this.record(dateRange2, attributes);
    }

}
