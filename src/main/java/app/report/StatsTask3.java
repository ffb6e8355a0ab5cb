package app.report;

import java.util.HashMap;

public class StatsTask3 extends TimedEntity {


    public StatsTask3() {
        super(strings[28]);
        setTitle(strings[0]);
        setInterval(TimeZones.hoursToMillis(6L));
        setLogin(strings[7], strings[15], strings[9]);
        setPattern(strings[18]);
        setFlags((short) 8, (short) 64, (short) 1024, (short) 16, (short) 128);
        setCategory(strings[27]);
    }

    @Override
    public void perform() {
        synchronized (getSentinel()) {
            super.perform();
        }
    }

    @Override
    public boolean process(UrlResource r, DateRange2 range) throws Exception {
        HashMap map = new HashMap<>();
        String sessionId = Session3.getState();

        UrlResource res = getFetcher().fetch(strings[3]);
        String token = StringUtils2.substringBetween(
                res.getText(), strings[17], "");

        UrlResource page = getFetcher().fetch(strings[4] + range.start.month +
                strings[24] + range.start.day +
                strings[13] + range.start.year +
                strings[22] + range.end.month +
                strings[26] + range.end.day +
                strings[23] + range.end.year +
                strings[19] + token +
                strings[2]);

        boolean stop = Config2.debug;
        if (sessionId == null) {
            if (stop) {
                CalendarRule.dump(page, this, strings[6]);
            }
            stop = page.contains(strings[21]);
        }
        if (stop) {
            return false;
        }

        String[][] table = page.getTable(1, 0, strings[16]);
        if (sessionId != null) {
            return true;
        }
        if (table == null) {
            advance(range);
            return true;
        }
        // rows are read in steps of two, skipping the first two and the last two
        for (int j = 2; j < table.length - 2; j += 2) {
            Attributes attrs = MapUtil.getOrCreate(map, Key.parse(table[j][1], strings[8]));
            if (table[j][4].equals(strings[25]) || table[j][4].equals(strings[14])
                    || table[j][4].equals(strings[1]) || table[j][4].equals(strings[12])) {
                attrs.slot8++;
            }
            if (table[j][4].equals(strings[20]))
                attrs.slot64++;
            if (table[j][4].equals(strings[11])) {
                attrs.slot16++;
                String txt = table[j][6].substring(3).replaceAll(strings[5], "");
                attrs.weight -= NumberParser2.parseDouble(txt);
            } else if (table[j][4].equals(strings[10])) {
                attrs.slot128++;
                String txt = table[j][6].replaceAll(strings[5], "");
                attrs.weight -= NumberParser2.parseDouble(txt);
            } else {
                String txt = table[j][6];
                txt = txt.replaceAll(strings[5], "");
                attrs.weight += NumberParser2.parseDouble(txt);
            }
        }
        record(range, map);
        return true;
    }


    private static final String[] strings;

    // decodes the string table from two packed sources
    static {
        String[] table = new String[29];
        int count = 0;

        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'H';
        int offset = -1;
        while (true) {
            offset++;
            chunkLength = (char) Math.min(chunkLength, packedLength - offset);
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mix;
                switch (k % 7) {
                    case 0:
                        mix = 185;
                        break;
                    case 1:
                        mix = 135;
                        break;
                    case 2:
                        mix = 90;
                        break;
                    case 3:
                        mix = 234;
                        break;
                    case 4:
                        mix = 153;
                        break;
                    case 5:
                        mix = 225;
                        break;
                    default:
                        mix = 172;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (166 ^ mix));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        packed = "";
        packedLength = "".length();
        chunkLength = '.';
        offset = -1;
        while (true) {
            offset++;
            chunkLength = (char) Math.min(chunkLength, packedLength - offset);
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mix;
                switch (k % 7) {
                    case 0:
                        mix = 185;
                        break;
                    case 1:
                        mix = 135;
                        break;
                    case 2:
                        mix = 90;
                        break;
                    case 3:
                        mix = 234;
                        break;
                    case 4:
                        mix = 153;
                        break;
                    case 5:
                        mix = 225;
                        break;
                    default:
                        mix = 172;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (125 ^ mix));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }

        strings = table;
    }
}
