package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class DateRangeRule extends TimedEntity {
    private static final String[] labels;

    // Decodes the packed label table.
    static {
        String[] decoded = new String[21];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0011';
        int pos = -1;
        do {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 176;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 147;
                        break;
                    case 5:
                        mask = 197;
                        break;
                    default:
                        mask = 207;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (114 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
            }
        } while (pos < packedLength);

        packed = "";
        packedLength = "".length();
        partLength = '\u0006';
        pos = -1;
        do {
            pos++;
            char[] chars = packed.substring(pos, Math.min(pos + partLength, packed.length())).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 176;
                        break;
                    case 1:
                        mask = 108;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 106;
                        break;
                    case 4:
                        mask = 147;
                        break;
                    case 5:
                        mask = 197;
                        break;
                    default:
                        mask = 207;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (230 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
            }
        } while (pos < packedLength);
        labels = decoded;
    }

    public DateRangeRule() {
        super(labels[11]);
        setLogin(labels[9], labels[3], labels[16]);
        setFlags((short)2, (short)4, (short)8, (short)256, (short)1024);
        setTitle(labels[8]);
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        HashMap<Key, Attributes> aggregated = new HashMap<Key, Attributes>();
        int startOffset = dayOfWeekOffset(range.start);
        int endOffset = startOffset + (range.end.day - range.start.day);
        StringBuilder query = new StringBuilder();
        query.append(labels[17]).append(startOffset).append("").append(endOffset);
        query.append(labels[5]).append(range.start.format(labels[20]));
        query.append(labels[13]).append(range.end.format(labels[20]));
        query.append(labels[0]);
        UrlResource resp = getFetcher().fetch(query.toString());
        if (Config2.debug) CalendarRule.dump(resp, this, "");
        boolean noRows = resp.contains(labels[2]);
        if (!noRows) {
            String[][] grid = resp.getTable(0, 0, labels[12]);
            String[] headerRow = grid[0];
            int keyCol = ItemSync.indexOfName(headerRow, labels[12]);
            int val2Col = ItemSync.indexOfName(headerRow, labels[18]);
            int val4Col = ItemSync.indexOfName(headerRow, labels[15]);
            int val256Col = ItemSync.indexOfName(headerRow, labels[7]);
            int val8Col = ItemSync.indexOfName(headerRow, labels[1]);
            int weightCol = ItemSync.indexOfName(headerRow, labels[10]);
            int rowIndex = 1;
            while (rowIndex < grid.length) {
                if (!grid[rowIndex][0].equals(labels[4])) {
                    if (!grid[rowIndex][0].equals(labels[19])) {
                        Key rowKey = Key.parse(grid[rowIndex][keyCol], labels[20]);
                        if (range.contains(rowKey)) {
                            Attributes slot = MapUtil.getOrCreate(aggregated, rowKey);
                            slot.slot2 += parser.parseInt(grid[rowIndex][val2Col]);
                            slot.slot4 += parser.parseInt(grid[rowIndex][val4Col]);
                            if (val8Col > 0) slot.slot8 += parser.parseInt(grid[rowIndex][val8Col]);
                            slot.slot256 += parser.parseInt(grid[rowIndex][val256Col]);
                            slot.weight += parser.parse(grid[rowIndex][weightCol]);
                        }
                    }
                }
                rowIndex += 4;
            }
        }
        record(range, aggregated);
        return true;
    }

    private int dayOfWeekOffset(Key date) throws ParseException {
        int baseDays = 44308;
        Key anchor = Key.parse(labels[6], labels[14]);
        int monthLength = anchor.month - date.month + 12;
        int offset = (int)Math.ceil(-((date.month - 12) / 2.0));
        if (date.month == 4 || date.month == 6 || date.month == 9 || date.month == 11) {
            offset = -(date.month - 11) / 2;
        }
        if (date.isBefore(anchor)) {
            return baseDays - date.daysUntil(anchor) - 2 * monthLength + offset;
        }
        if (date.equals(anchor)) {
            return baseDays;
        }
        if (date.isAfter(anchor)) {
            return baseDays + 32 * (date.month - anchor.month);
        }
        return baseDays;
    }
}
