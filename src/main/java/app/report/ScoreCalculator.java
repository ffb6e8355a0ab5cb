package app.report;

public class ScoreCalculator extends BaseSensor {

    public ScoreCalculator() {
        super(strings[14]);
        setLogin(strings[15], strings[5], strings[18]);
        getListeners().add(new CalcListener(this));
        setCategory(strings[7]);
        setTable(0, 0, strings[10]);
        setFlags((short) 4, (short) 2048);
        setLabel(strings[17]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource v = super.login();

        if (v.contains(strings[1])) {
            throw new Exception(strings[11]);
        }
        return v;
    }

    @Override
    public boolean accepts(Key n) {
        if (n.isAfter(TimeZoneCache.forZone(getTimeZone()).minusDays(1))) {
            return true;
        } else {
            return super.accepts(n);
        }
    }

    @Override
    public boolean process(UrlResource t, DateRange2 p1) throws Exception {
        Key last = p1.end;
        while (last.isAfter(p1.start)) {
            if (accepts(last)) {
                // pause before each query
                Thread.sleep(1 * 1000);
                UrlResource[] nodes = new UrlResource[1];
                nodes[0] = getFetcher().fetch((strings[9] + last.format(strings[4])) + "" + last.plusDays(1).format(strings[4]));
                if (Config2.debug) {
                    CalendarRule.dump(nodes[0], this, "");
                }
                accumulateStats(last, nodes);
            }
            last = last.previous();
        }
        return true;
    }

    @Override
    public boolean accumulateStats(Key last, UrlResource[] nodes) throws Exception {
        Attributes attrs = new Attributes();
        if (!tallyPages(nodes, attrs)) {
            return false;
        }
        resetScoreIfSelf(last, attrs);
        record(last, attrs);
        return true;
    }

    private void resetScoreIfSelf(Key last, Attributes attrs) {
        if (last.equals(TimeZoneCache.forZone(getTimeZone()))) {
            if (attrs.slot4 != 0) {
                return;
            }
            attrs.weight = 0.0;
        }
    }

    @Override
    protected boolean tallyPage(final UrlResource nodes, final Attributes members) throws Exception {
        MethodTable table = nodes.findCell(0, 0, strings[10]);
        if (table == null) return true;
        int rowIndex;
        rowIndex = 1;
        while (rowIndex < table.getChildCount()) {
            final RowTag row = table.getChild(rowIndex);
            if (isNotMarker(row.getName(1))) {
                members.slot4 += parser.parseInt(row.getName(5));
                addRowScore(members, row);
            }
            ++rowIndex;
        }
        return true;
    }

    private boolean isNotMarker(final String text) {
        return !text.equalsIgnoreCase(strings[2]);
    }

    private void addRowScore(Attributes a, RowTag row) throws Exception {
        String text = readCellText(row);
        if (hasFirstMarker(text)) {
            addPlainScore(text, a);
        } else if (hasSecondMarker(text)) {
            String scoreText = row.getName(6);
            addWeightedScore(text, scoreText, a);
        } else {
            throw new UnsupportedOperationException(strings[3]);
        }
    }

    private String readCellText(RowTag row) throws Exception {
        UrlResource response = row.findInputByName(strings[13]).openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(response, this, strings[16]);
        }
        return response.getValueAt(0, strings[12], 1);
    }

    private boolean hasFirstMarker(String text) {
        return (text.indexOf(strings[0]) != -1);
    }

    private boolean hasSecondMarker(String text) {
        return (text.indexOf(strings[6]) != -1);
    }

    private void addWeightedScore(String text, String nodeInfo, Attributes a) {
        double scoreValue = parseDoubleBefore(text, strings[8]);
        int maxValue = parseIntBetween(text, strings[8], strings[6]);
        a.weight += parser.parseInt(nodeInfo) * scoreValue / maxValue;
    }

    private int parseIntBetween(String text, String begin, String end) {
        int startIndex = text.indexOf(begin);
        String value = text.substring(startIndex + begin.length(), text.indexOf(end)).trim();
        return parser.parseInt(value);
    }

    private void addPlainScore(String text, Attributes a) {
        double scoreValue = parseDoubleBefore(text, strings[8]);
        int maxValue = parseIntBetween(text, strings[8], strings[0]);
        a.weight += scoreValue / maxValue;
    }

    private double parseDoubleBefore(String str, String param) {
        return parser.parse(str.substring(0, str.indexOf(param)).trim());
    }

    private static final String[] strings;

    // decodes one entry of the packed string table
    private static String strings(char[] chars, int key) {
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 28;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 10;
                    break;
                case 4:
                    mask = 181;
                    break;
                case 5:
                    mask = 160;
                    break;
                default:
                    mask = 250;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    static {
        String[] table = new String[19];
        int count = 0;

        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0004';
        int pos = -1;
        while (true) {
            pos++;
            chunkLength = (char) Math.min(chunkLength, packedLength - pos);
            table[count++] = strings(packed.substring(pos, pos + chunkLength).toCharArray(), 12);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        String packed2 = "";
        int packedLength2 = "".length();
        char chunkLength2 = '\u0006';
        int pos2 = -1;
        while (true) {
            pos2++;
            chunkLength2 = (char) Math.min(chunkLength2, packedLength2 - pos2);
            table[count++] = strings(packed2.substring(pos2, pos2 + chunkLength2).toCharArray(), 141);
            if ((pos2 += chunkLength2) >= packedLength2) {
                break;
            }
            chunkLength2 = packed2.charAt(pos2);
        }

        strings = table;
    }
}
