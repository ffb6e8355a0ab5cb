package app.report;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class StatCalculator extends TimedEntity {

    private short[] flags;
    private HashMap<String, Integer> indexByName;
    private boolean hasFlag;
    private String prefix;
    private String suffix;

    private static final short[] emptyFlags = {};
    private static final short[] defaultFlags = { 0, 1, 0, 0, 0, 0, 0 };

    public static KeyValue2[] slotPairs;

    private static final short[] flagsA = {};
    private static final short[] flagsB = {};

    private static final String[] keysPrimary;
    private static final String[] keysSecondary;

    private static final String[] strings;

    protected StatCalculator(final String name, final short[] flags) {
        super(name);
        setOptions(strings[30], slotPairs);
        this.flags = flags;

        final int[] fixtableState = FlagUtils.getStateTable();

        setLogin(strings[38], strings[24], strings[12]);

        if (fixtableState != null) {
            setPrefix(strings[17]);
            if (name.equals(strings[29])) {
                setSuffix(strings[10]);
            } else {
                setSuffix(strings[23]);
            }
        } else { setSuffix(strings[17]); }

        setCategory(strings[2]);
        setColumns(keysPrimary, keysSecondary);
        setTable(0, 0, strings[21], strings[27]);

        setFlags((short) 8, (short) 1024);
        setMode(strings[1]);
    }

    private void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    private void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public static final void registerDefaults() {
        Registry2.register(new StatCalculator(strings[29], flagsA));
        Registry2.register(new StatCalculator(strings[20], flagsB));
    }

    @Override
    public void reset() {
        final int[] fixtableState = FlagUtils.getStateTable();

        setDefaultCode(slotPairs[0].getKey());

        if (fixtableState != null && getCode().equals(slotPairs[0].getKey())) {
            setColumnTypes(strings[28], emptyFlags);
        } else {
            setColumnTypes(strings[28], defaultFlags);
        }

        super.reset();
    }

    @Override
    protected UrlResource transform(ResourceFetcher2 fetcher, UrlResource resource) throws Exception {
        final int[] fixtableState = FlagUtils.getStateTable();
        final UrlFolder grp = resource.findAttribute(strings[12]);

        if (fixtableState != null) {
            if (grp != null) {
                grp.setPropertyValue(strings[12], getCode());
                resource = grp.openWith(fetcher);
            }
        } else { resource = grp.openWith(fetcher); }

        return super.transform(fetcher, resource);
    }

    @Override
    public UrlResource login() throws Exception {
        final int[] fixtableState = FlagUtils.getStateTable();

        if (fixtableState != null) {
            if (getCode().equals(slotPairs[1].getKey())) {
                loadIndex();
            }
        }

        return super.login();
    }

    private void loadIndex() {
        indexByName = new HashMap<String, Integer>();
        final String content = getComment();
        final String section = StringUtils2.substringBetween(
            content, strings[0], strings[0]
        );

        final int[] fixtableState = FlagUtils.getStateTable();
        final String[] parts = section.split("");

        int weight = 100;
        int index = 0;

        while (index < parts.length) {
            boolean isEmpty = parts[index].equals("");

            if (fixtableState == null) {
                weight = isEmpty ? 1 : 0;
            } else if (!isEmpty) {
                try {
                    // lines that parse as numbers set the weight for the names that follow
                    weight = (int) NumberParser2.parseDouble(parts[index]);
                } catch (Exception e) {
                    indexByName.put(parts[index], weight);
                }
            }

            index++;

            if (fixtableState == null) { break; }
        }
    }

    @Override
    public boolean process(final UrlResource resource, final DateRange2 range) throws Exception {
        final int[] fixtableState = FlagUtils.getStateTable();

        hasFlag = resource.contains(strings[35]);
        boolean matched = true;
        if (fixtableState != null && !hasFlag) { collectPages(resource, range); } else { processNodes(resource, range); }

        return matched;
    }

    private void collectPages(final UrlResource resource, final DateRange2 range) throws Exception {
        ItemSync.pause();

        final int[] fixtableState = FlagUtils.getStateTable();
        final ResourceFetcher2 fetcher = getFetcher();
        fetcher.putHeader(strings[34], strings[4]);

        final UrlResource startResource = resource.findInputByName(strings[15]).openWith(getFetcher());

        if (fixtableState != null) {
            if (Config2.debug) { CalendarRule.dump(startResource, this, strings[7]); }
        }

        final UrlFolder summaryEntry = startResource.getAttributeByKey(strings[14]);

        final GroupEntry childEntry = (GroupEntry) summaryEntry.getChildrenOfType(GroupEntry.getItemClass())[0];

        final String periodKey = childEntry.getAttribute(strings[16]);
        summaryEntry.setPropertyValue(periodKey, range.start.value);
        ItemSync.pause();

        final UrlResource periodResource = summaryEntry.openWith(getFetcher());

        if (Config2.debug) { CalendarRule.dump(periodResource, this, strings[6]); }

        final UrlEntry listEntry = periodResource.findInputByName(strings[8] + range.start.value);
        final Map<Key, Attributes> map = new HashMap<>();
        ItemSync.pause();

        final UrlResource listResource = listEntry.openWith(getFetcher());

        int pageNumber;

        if (fixtableState == null) {
            pageNumber = Config2.debug ? 1 : 0;
        } else {
            if (Config2.debug) { CalendarRule.dump(listResource, this, strings[19]); }

            collect(range, listResource, map);
            pageNumber = 11;
        }

        ItemSync.pause();
        UrlEntry nextPage = listResource.findInputByName(strings[36] + pageNumber);

        while (nextPage != null) {
            ItemSync.pause();

            final UrlResource pageResource = nextPage.openWith(getFetcher());

            if (fixtableState == null) { return; }

            if (Config2.debug) { CalendarRule.dump(pageResource, this, strings[9]); }

            pageNumber += 10;
            nextPage = pageResource.findInputByName(strings[36] + pageNumber);
            collect(range, pageResource, map);
        }

        record(range, map);
    }

    private void processNodes(final UrlResource resource, final DateRange2 range) throws Exception {
        setColumnTypes(getKeyColumn(), flags);

        final int[] fixtableState = FlagUtils.getStateTable();
        final Map<Key, Attributes> map = new HashMap<>();

        final String name = strings[31];
        final UrlEntry[] ops = resource.findInputsByName(name);
        int index = 0;

        while (index < ops.length) {
            final UrlEntry entry = ops[index];

            if (fixtableState == null) { return; }

            if (entry.getUrl().toExternalForm().indexOf(strings[11]) == -1) {
                ItemSync.pause();

                UrlResource entryResource = entry.openWith(getFetcher());

                if (Config2.debug) { CalendarRule.dump(entryResource, this, name + index); }

                final UrlEntry usedEntry = entryResource.findInputByName(strings[25]);

                if (usedEntry != null) {
                    ItemSync.pause();
                    entryResource = usedEntry.openWith(getFetcher());
                }

                final UrlFolder summaryEntry = entryResource.getAttributeByKey(strings[14]);

                final GroupEntry childEntry = (GroupEntry) summaryEntry.getChildrenOfType(GroupEntry.getItemClass())[0];

                final String periodKey = childEntry.getAttribute(strings[16]);
                summaryEntry.setPropertyValue(periodKey, range.start.value);

                final UrlResource periodResource = summaryEntry.openWith(getFetcher());

                if (Config2.debug) { CalendarRule.dump(periodResource, this, strings[6]); }

                final Key startKey = range.start;
                final String periodPath = startKey.format(strings[33]);
                final UrlEntry periodEntry = periodResource.findInputByName(periodPath);
                ItemSync.pause();

                final UrlResource finalResource = periodEntry.openWith(getFetcher());

                if (Config2.debug) { CalendarRule.dump(finalResource, this, strings[22]); }

                collectLeaves(finalResource, range, map);
            }

            index++;
        }

        record(range, map);
    }

    private void collectLeaves(final UrlResource resource, final DateRange2 range, final Map<Key, Attributes> statsMap) throws ParseException {
        final int[] fixtableState = FlagUtils.getStateTable();
        int tableIndex = resource.findRowIndex(1, 0, strings[21]);

        while (tableIndex != -1) {
            final MethodTable table = resource.getTable(tableIndex);
            final boolean isHeader = table.contains(strings[3]);

            if (fixtableState == null) { break; }

            if (!isHeader) {
                final String[][] grid = table.getNameGrid();

                int rowIndex = 2;

                while (rowIndex < grid.length - 1) {
                    final String[] row = grid[rowIndex];
                    final Key rowKey = Key.parse(row[1], strings[28]);

                    if (range.contains(rowKey)) {
                        Attributes stats = statsMap.get(rowKey);

                        if (stats == null) {
                            stats = new Attributes();
                            statsMap.put(rowKey, stats);
                        }

                        fill(stats, row);
                    }

                    rowIndex++;
                }
            }

            tableIndex = resource.findRowIndexFrom(1, 0, strings[21], tableIndex);
        }
    }

    protected boolean collect(DateRange2 range, UrlResource resource, Map<Key, Attributes> statsMap) throws Exception {
        final int[] fixtableState = FlagUtils.getStateTable();
        int tableIndex = resource.findRowIndex(0, 0, strings[21]);

        while (tableIndex != -1) {
            final MethodTable table = resource.getTable(tableIndex);
            final boolean isHeader = table.contains(strings[3]);

            if (fixtableState == null) { return isHeader; }

            if (!isHeader) {
                final String[][] grid = table.getNameGrid();

                if (grid != null) { collectRows(range, grid, statsMap); }
            }

            tableIndex = resource.findRowIndexFrom(0, 0, strings[21], tableIndex);
        }

        return true;
    }

    protected boolean collectRows(DateRange2 range, String[][] rows, Map<Key, Attributes> statsMap) throws Exception {
        final int startRow = Parser.startIndex(rows.length);
        final int[] fixtableState = FlagUtils.getStateTable();
        final int endRow = Parser.endIndex(rows.length);

        int rowIndex = startRow;

        while (rowIndex < endRow) {
            final String[] row = rows[rowIndex];

            if (fixtableState == null) { break; }

            if (row != null && row.length > this.minColumns) {
                final String[] extended = filterArgs(range, row);

                if (extended != null) { addRow(range, statsMap, extended); }
            }

            rowIndex++;
        }

        return true;
    }

    @Override
    public void fill(Attributes stats, String[] row) {
        final int[] fixtableState = FlagUtils.getStateTable();

        super.fill(stats, row);

        int value = 0;

        if (fixtableState != null) {
            if (hasFlag) {
                stats.slot8++;
                return;
            }

            value = (int) NumberParser2.parseDouble(row[4]);
        }

        int parenIndex = row[5].indexOf('(');
        boolean isSlotOne = false;

        if (fixtableState != null) {
            if (parenIndex == -1) {
                stats.slot8 += value;
            }

            isSlotOne = getCode().equals(slotPairs[1].getKey());
        }

        if (fixtableState != null) {
            if (isSlotOne) {
                int weight = indexByName.get(row[2]).intValue();
                double weightedAmount = parser.parse(row[row.length - 2]);

                stats.weight += weightedAmount * (weight / 100.0);
            }
        } else {
            stats.weight += parser.parse(row[row.length - 2]) * (parenIndex / 100.0);
        }

        if (fixtableState != null) { return; }

        stats.slot8++;
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[] { new CookieTemplate(prefix + suffix) };
    }

    // decodes the packed string table
    static {
        final String[] decoded = new String[39];
        Arrays.fill(decoded, "");
        int count = 0;

        final String packed = "";
        final int packedLength = "".length();
        char chunkLength = '\u0003';
        int position = -1;

        while (true) {
            position++;
            chunkLength = (char) Math.min(chunkLength, packedLength - position);
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();

            for (int j = 0; j < chars.length; j++) {
                final int key = switch (j % 7) {
                    case 0 -> 72;
                    case 1 -> 55;
                    case 2 -> 79;
                    case 3 -> 138;
                    case 4 -> 236;
                    case 5 -> 165;
                    default -> 118;
                };
                chars[j] = (char) (chars[j] ^ (41 ^ key));
            }

            decoded[count++] = new String(chars).intern();

            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }

            break;
        }

        final String packedSecond = "";
        final int packedSecondLength = "".length();
        char secondChunkLength = '\u0010';
        int secondPosition = -1;

        while (true) {
            secondPosition++;
            secondChunkLength = (char) Math.min(secondChunkLength, packedSecondLength - secondPosition);
            final char[] chars = packedSecond.substring(secondPosition, secondPosition + secondChunkLength).toCharArray();

            for (int j = 0; j < chars.length; j++) {
                final int key = switch (j % 7) {
                    case 0 -> 72;
                    case 1 -> 55;
                    case 2 -> 79;
                    case 3 -> 138;
                    case 4 -> 236;
                    case 5 -> 165;
                    default -> 118;
                };
                chars[j] = (char) (chars[j] ^ (196 ^ key));
            }

            decoded[count++] = new String(chars).intern();

            if ((secondPosition += secondChunkLength) < packedSecondLength) {
                secondChunkLength = packedSecond.charAt(secondPosition);
                continue;
            }

            break;
        }

        strings = decoded;
        keysPrimary = StringUtils2.asArray(strings[13]);
        keysSecondary = StringUtils2.asArray(strings[18]);
        slotPairs = new KeyValue2[] {
            new KeyValue2(strings[32], strings[37]),
            new KeyValue2(strings[26], strings[5]),
        };
    }
}
