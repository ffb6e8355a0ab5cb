package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class ScoreRule extends TimedEntity {
    private static final String[] B;

    static {
        String[] decoded = new String[17];
        int count = 0;
        count = decode("", 10, 41, decoded, count);
        count = decode("", 26, 110, decoded, count);
        B = decoded;
    }

    // Each chunk is preceded by its length and XOR-ed with the key and a position-dependent mask.
    private static int decode(String packed, int firstLength, int key, String[] out, int count) {
        int length = packed.length();
        int chunk = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            chunk = Math.min(chunk, length - pos);
            char[] chars = packed.substring(pos, pos + chunk).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
            }
            out[count++] = new String(chars).intern();
            if ((pos += chunk) >= length) {
                return count;
            }
            chunk = packed.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 249;
            case 1:
                return 22;
            case 2:
                return 88;
            case 3:
                return 198;
            case 4:
                return 49;
            case 5:
                return 228;
            default:
                return 137;
        }
    }

    public ScoreRule() {
        super(B[3]);
        setLogin(B[4], B[8], B[9]);
        setFlags((short) 2, (short) 8, (short) 1024);
        setLabel(B[11]);
    }

    @Override
    public boolean process(UrlResource page, DateRange2 range) throws Exception {
        String[] E = Environment2.flags();
        boolean ok = true;
        HashMap<Key, Attributes> counts = new HashMap<Key, Attributes>();
        UrlResource res = null;
        {
            res = getFetcher().fetch(B[13]
                    + range.start.format(B[12])
                    + B[7]
                    + range.end.format(B[12])
                    + B[16]);
            boolean debug = Config2.debug;
            if (E == null) {
                return debug;
            }
            if (debug) {
                CalendarRule.dump(res, this, B[6]);
            }
            ok &= countHits(res, range, counts);
            ItemSync.pause();
            res = getFetcher().fetch(B[2]
                    + range.start.format(B[12])
                    + B[5]
                    + range.end.format(B[12])
                    + B[15]);
        }
        if (Config2.debug) {
            CalendarRule.dump(res, this, B[10]);
        }
        ok &= addWeights(res, range, counts);
        record(range, counts);
        return ok;
    }

    private boolean addWeights(UrlResource res, DateRange2 range, HashMap<Key, Attributes> out) throws ParseFailure, ParseException {
        JsonObject doc = new JsonObject(res.getText());
        String[] E = Environment2.flags();
        JsonArray results = doc.getArray(B[1]);
        if (results != null) {
            for (int i = 0; i < results.length(); ++i) {
                JsonObject result = results.getObject(i);
                Key key = null;
                {
                    String f = result.getString(B[14]).split(" ")[0];
                    key = Key.parse(f, B[12]);
                }
                if (E == null) {
                    break;
                }
                if (range.contains(key)) {
                    {
                        Attributes attr = MapUtil.getOrCreate(out, key);
                        {
                            attr.slot8++;
                            attr.weight += NumberParser2.parseDouble(result.getString(B[0]));
                        }
                    }
                }
            }
        }
        return true;
    }

    private boolean countHits(UrlResource res, DateRange2 range, HashMap<Key, Attributes> out) throws ParseFailure, ParseException {
        JsonObject doc = new JsonObject(res.getText());
        String[] E = Environment2.flags();
        JsonArray results = doc.getArray(B[1]);
        if (results != null) {
            for (int i = 0; i < results.length(); ++i) {
                JsonObject result = results.getObject(i);
                Key key = null;
                {
                    String f = result.getString(B[14]).split(" ")[0];
                    key = Key.parse(f, B[12]);
                }
                if (E == null) {
                    break;
                }
                if (range.contains(key)) {
                    {
                        Attributes attr = MapUtil.getOrCreate(out, key);
                        {
                            attr.slot2++;
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean accepts(DateRange2 range) {
        String[] E = Environment2.flags();
        boolean startsEarly = range.start.isBefore(TimeZoneCache.forZone(getTimeZone()).shiftByDate(0, -3, 0));
        if (E == null) {
            return startsEarly;
        }
        if (startsEarly) {
            return checkAccess(range);
        }
        return super.accepts(range);
    }

    private boolean checkAccess(DateRange2 range) {
        String[] E = Environment2.flags();
        boolean endsLate = range.end.isAfter(getDate());
        if (E == null) {
            return endsLate;
        }
        if (endsLate) {
            return false;
        }
        return super.accepts(range);
    }
}
