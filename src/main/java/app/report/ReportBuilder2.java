package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ReportBuilder2 extends TimedEntity {

    private static final String[] primaryKeys;
    private static final String[] secondaryKeys;
    private static final String[] tertiaryKeys;

    private static final short[] skipIndexes;
    private Map statsByKey;
    private boolean firstPassDone;

    public static KeyValue2[] sourceEntries;
    private static final String[] decodedStrings;

    // Decodes the packed string table, then builds the field tables from it.
    static {
        String[] strings = new String[45];
        int stringIndex = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\n';
        int offset = -1;

        while (true) {
            ++offset;
            char[] chunk = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int position = 0; position < chunk.length; ++position) {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 250;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 216;
                        break;
                    case 3:
                        mask = 132;
                        break;
                    case 4:
                        mask = 254;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 86;
                }

                chunk[position] = (char) (chunk[position] ^ (237 ^ mask));
            }

            strings[stringIndex++] = new String(chunk).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        packed = "";
        packedLength = "".length();
        chunkLength = '+';
        offset = -1;

        while (true) {
            ++offset;
            char[] chunk = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int position = 0; position < chunk.length; ++position) {
                int mask;
                switch (position % 7) {
                    case 0:
                        mask = 250;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 216;
                        break;
                    case 3:
                        mask = 132;
                        break;
                    case 4:
                        mask = 254;
                        break;
                    case 5:
                        mask = 6;
                        break;
                    default:
                        mask = 86;
                }

                chunk[position] = (char) (chunk[position] ^ (237 ^ mask));
            }

            strings[stringIndex++] = new String(chunk).intern();
            offset += chunkLength;
            if (offset < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        decodedStrings = strings;
        primaryKeys = new String[]{decodedStrings[8], decodedStrings[23], decodedStrings[30]};
        secondaryKeys = new String[]{decodedStrings[41], decodedStrings[2], decodedStrings[17]};
        tertiaryKeys = new String[]{decodedStrings[44], decodedStrings[25], decodedStrings[15]};
        skipIndexes = new short[]{};
        sourceEntries = new KeyValue2[]{
                new KeyValue2(decodedStrings[39], decodedStrings[31]),
                new KeyValue2(decodedStrings[3], decodedStrings[37]),
                new KeyValue2(decodedStrings[5], decodedStrings[13]),
                new KeyValue2(decodedStrings[27], decodedStrings[1])
        };
    }

    public ReportBuilder2() {
        super(decodedStrings[36]);
        setOptions(decodedStrings[4], sourceEntries);
        setLogin(decodedStrings[19], decodedStrings[9], decodedStrings[16]);
        setDescription(decodedStrings[43]);
        setColumns(primaryKeys, secondaryKeys, tertiaryKeys);
        addField(decodedStrings[20], "");
        addField(decodedStrings[35], "");
        addField(decodedStrings[40], "");
        addField(decodedStrings[24], "");
        addField(decodedStrings[28], "");
        addField(decodedStrings[14], "");
        setTable(0, 0, decodedStrings[7]);
        setColumnTypes(decodedStrings[0], skipIndexes);
        addBits((short) 4);
        setCategory(decodedStrings[32]);
    }

    @Override
    public void reset() {
        setDefaultCode(sourceEntries[0].getKey());
        boolean matches = getCode().equals(sourceEntries[0].getKey());
        if (matches) {
            addBits((short) 2);
        }

        super.reset();
    }

    @Override
    public UrlResource login() throws Exception {
        getFetcher().clearCookies();
        this.statsByKey = new HashMap();
        this.firstPassDone = false;
        return super.login();
    }

    @Override
    public boolean process(UrlResource summarySheet, DateRange2 range) throws Exception {
        boolean matches = getCode().equals(sourceEntries[0].getKey());
        return matches
                ? this.accumulateRows(summarySheet, range)
                : this.processSecondPass(summarySheet, range);
    }

    private boolean accumulateRows(UrlResource summarySheet, DateRange2 range) throws Exception {
        Map counts = new HashMap();
        ItemSync.pause();
        UrlResource rawStats = submit(this.bindings[0], range, primaryKeys, secondaryKeys, tertiaryKeys);
        if (Config2.debug) {
            CalendarRule.dump(rawStats, this, decodedStrings[38]);
        }

        this.collectCounts(rawStats, range, counts);
        ItemSync.pause();

        UrlResource markerSheet = null;
        if (!this.firstPassDone) {
            markerSheet = this.findMarkerRow();
        }

        // Walks back from the end of the range; the detailed rows are loaded
        // only the first time a key has no totals yet.
        Key key = range.end;
        while (key.isOnOrAfter(range.start)) {
            if (this.accepts(key)) {
                Attributes totals = (Attributes) this.statsByKey.get(key);
                if (totals == null && !this.firstPassDone) {
                    this.firstPassDone = true;
                    this.collectRows(markerSheet);
                    totals = (Attributes) this.statsByKey.get(key);
                }

                Attributes counted = (Attributes) counts.get(key);
                record(key, this.mergeStats(totals, counted));
            }

            key = key.previous();
        }

        return true;
    }

    private boolean processSecondPass(UrlResource summarySheet, DateRange2 range) throws Exception {
        HashMap stats = new HashMap();
        ItemSync.pause();
        UrlResource sheet = this.buildSummarySheet(summarySheet, range);
        if (Config2.debug) {
            CalendarRule.dump(sheet, this, "");
        }

        if (this.getCode().equals(sourceEntries[1].getKey())) {
            this.readSizes(sheet, range, stats);
        } else {
            this.readCounts(sheet, range, stats);
        }

        record(range, stats);
        return true;
    }

    private UrlResource buildSummarySheet(UrlResource summarySheet, DateRange2 range) throws Exception {
        UrlResource template = null;
        if (this.getCode().equals(sourceEntries[1].getKey())) {
            template = this.getFetcher().fetch(decodedStrings[10]);
        } else if (this.getCode().equals(sourceEntries[2].getKey())) {
            template = this.getFetcher().fetch(decodedStrings[33]);
        } else if (this.getCode().equals(sourceEntries[3].getKey())) {
            template = this.getFetcher().fetch(decodedStrings[42]);
        }

        UrlFolder folder = template.getAttributeByKey(decodedStrings[23]);
        folder.setPropertyValue(decodedStrings[8], range.start.format(decodedStrings[44]));
        folder.setPropertyValue(decodedStrings[23], range.start.format(decodedStrings[25]));
        folder.setPropertyValue(decodedStrings[30], range.start.format(decodedStrings[15]));
        folder.setPropertyValue(decodedStrings[41], range.end.format(decodedStrings[44]));
        folder.setPropertyValue(decodedStrings[2], range.end.format(decodedStrings[25]));
        folder.setPropertyValue(decodedStrings[17], range.end.format(decodedStrings[15]));
        ItemSync.pause();
        return folder.openWith(this.getFetcher());
    }

    private void readSizes(UrlResource summarySheet, DateRange2 range, HashMap statsByKey) throws ParseException {
        String[][] rows = summarySheet.getTable(0, 0, decodedStrings[7]);

        for (int index = 1; index < rows.length; ++index) {
            String[] row = rows[index];
            Key key = Key.parse(row[0], decodedStrings[0]);
            if (range.contains(key)) {
                Attributes stats = MapUtil.getOrCreate(statsByKey, key);
                String weightText = row[row.length - 1].split(" ")[0];
                String sizeText = row[row.length - 1].split(" ")[1];
                stats.slot4 += this.parser.parseInt(sizeText);
                stats.weight += this.parser.parse(weightText);
            }
        }
    }

    private void readCounts(UrlResource summarySheet, DateRange2 range, HashMap statsByKey) throws ParseException {
        String[][] rows = summarySheet.getTable(0, 0, decodedStrings[7]);

        for (int index = 1; index < rows.length - 1; ++index) {
            String[] row = rows[index];
            Key key = Key.parse(row[0], decodedStrings[0]);
            if (range.contains(key)) {
                Attributes stats = MapUtil.getOrCreate(statsByKey, key);
                String weightText = row[row.length - 2];
                stats.weight += this.parser.parse(weightText);
            }
        }
    }

    private Attributes mergeStats(Attributes existing, Attributes incoming) {
        Attributes merged = new Attributes();
        if (existing != null) {
            merged.slot4 = existing.slot4;
            merged.slot2 = existing.slot2;
        }

        if (incoming != null) {
            merged.weight = incoming.weight;
        }

        return merged;
    }

    private void collectRows(UrlResource sourceFolder) throws Exception {
        this.statsByKey.clear();
        UrlFolder[] folders = sourceFolder.getAttributes();

        for (int index = 0; index < folders.length; ++index) {
            if (folders[index].getUrl2().getFile().indexOf(decodedStrings[22]) != -1) {
                ItemSync.pause();
                UrlFolder folder = folders[index];
                UrlResource sheet = folder.openWith(this.getFetcher());
                sheet = this.rewrite(sheet);
                if (Config2.debug) {
                    CalendarRule.dump(sheet, this, decodedStrings[21]);
                }

                this.addTotals(sheet);
            }
        }
    }

    private void addTotals(UrlResource totalsSheet) throws ParseException {
        String[][] lines = totalsSheet.getTable(0, 3, decodedStrings[12]);
        this.parseLines(lines, decodedStrings[0], 2);
    }

    private UrlResource findMarkerRow() throws Exception {
        UrlResource source = this.getFetcher().fetch(decodedStrings[11]);
        UrlResource sheet = this.rewrite(source);
        if (Config2.debug) {
            CalendarRule.dump(sheet, this, decodedStrings[26]);
        }

        this.statsByKey.clear();
        int index = -1;
        while ((index = sheet.findRowIndexFrom(0, 3, decodedStrings[12], index)) != -1) {
            MethodTable table = sheet.getTable(index);
            if (table.getAttribute(decodedStrings[34]) != null) {
                continue;
            }

            String[][] lines = table.getNameGrid();
            this.parseLines(lines, decodedStrings[6], 2);
        }

        return sheet;
    }

    private void parseLines(String[][] lines, String prefix, int attributes) throws ParseException {
        for (int index = 1; index < lines.length; ++index) {
            String[] line = lines[index];
            // only lines whose first cell contains '-'
            if (line[0].indexOf(45) == -1) {
                continue;
            }

            Key key = Key.parse(line[0], prefix);
            Attributes stats = this.lookupStats(this.statsByKey, key);
            String[] parts = StringUtils2.split(line[attributes], " ");
            if (parts.length != 2) {
                continue;
            }

            stats.slot4 += this.parser.parseInt(parts[0]);
            stats.slot2 += this.parser.parseInt(parts[1]);
        }
    }

    private Attributes lookupStats(Map statsMap, Key key) {
        Attributes stats = (Attributes) statsMap.get(key);
        if (stats == null) {
            stats = new Attributes();
            statsMap.put(key, stats);
        }

        return stats;
    }

    private void collectCounts(UrlResource rawStats, DateRange2 range, Map statsByKey) throws Exception {
        String[][] rows = Parser.parseTable(rawStats);
        int first = Parser.startIndex(rows.length);
        int end = Parser.endIndex(rows.length);

        for (int index = first; index < end; ++index) {
            String[] row = rows[index];
            if (row == null || row.length <= this.minColumns) {
                continue;
            }

            row = this.filterArgs(range, row);
            if (row != null) {
                this.addRow(range, statsByKey, row);
            }
        }
    }

    @Override
    protected String[] filterArgs(DateRange2 range, String[] parts) {
        if (parts.length > skipIndexes.length) {
            String[] trimmed = new String[skipIndexes.length];

            for (int index = 0; index < trimmed.length; ++index) {
                trimmed[index] = parts[index];
            }

            return trimmed;
        }

        return super.filterArgs(range, parts);
    }

    protected void clearState(UrlResource previousResult) throws Exception {
        this.statsByKey = null;
    }

    @Override
    protected UrlResource rewrite(UrlResource source) throws Exception {
        String text = source.getText();
        text = StringUtils2.replaceAll(text, decodedStrings[29], decodedStrings[18]);
        return this.getFetcher().parse(new Query(text), source.getUrl());
    }
}
