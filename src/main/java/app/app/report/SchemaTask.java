package app.report;

/** Fetches a report for each day of a range and sums the counts of its entries. */
public class SchemaTask extends TimedEntity {
    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] table = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'v';
        int offset = -1;
        while (true) {
            offset++;
            chunkLength = (char) Math.min(chunkLength, packedLength - offset);
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 243;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (246 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0002';
        offset = -1;
        while (true) {
            offset++;
            chunkLength = (char) Math.min(chunkLength, packedLength - offset);
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 12;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 10;
                        break;
                    case 5:
                        mask = 243;
                        break;
                    default:
                        mask = 114;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (46 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = table;
    }

    public SchemaTask() {
        super(strings[10]);
        setLogin(strings[6], strings[1], strings[8]);
        this.addBits((short) 1024);
    }

    @Override
    public boolean process(UrlResource reference, DateRange2 range) throws Exception {
        String[] guard = Guard.current();
        // Walk the range backwards from its end
        Key day = range.end;
        while (day.isOnOrAfter(range.start)) {
            UrlResource response = getFetcher().fetch(strings[2], new KeyValue[]{new KeyValue(strings[4], strings[0] + day.format(strings[5]) + strings[11] + day.format(strings[5]) + strings[3])});
            boolean logging = Config2.debug;
            if (guard == null) {
                return logging;
            }
            if (logging) {
                CalendarRule.dump(response, this, strings[13]);
            }
            accumulateStats(day, response);
            day = day.previous();
            if (guard == null) {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean accumulateStats(Key key, UrlResource reply) throws Exception {
        String[] guard = Guard.current();
        JsonObject root = new JsonObject(reply.getText());
        JsonArray entries = root.getArray(strings[7]);
        if (guard != null && entries.equals(strings[12])) {
            advance(new DateRange2(key));
            return true;
        }
        Attributes totals = new Attributes();
        int index = 0;
        while (index < entries.length()) {
            JsonObject entry = entries.getArray(index).getObject(2);
            if (guard != null && entry.getString(strings[9]) == null) {
                advance(new DateRange2(key));
            } else {
                // Add the entry's count to the running total
                totals.weight += NumberParser2.parseDouble(entry.getString(strings[9]));
            }
            index++;
            if (guard == null) {
                break;
            }
        }
        record(key, totals);
        return true;
    }
}
