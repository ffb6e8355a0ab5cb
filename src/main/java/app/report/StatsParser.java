package app.report;

import java.util.Map;

// Parser that adds up the statistics of table rows into one Attributes per key.
public final class StatsParser extends TimedEntity {
    private static final String label = decode("".toCharArray()).intern();
    protected static final Key startDate = Key.of(2006, 1, 1);

    protected StatsParser() {
        super(StatsParser.label);
        setFlags((short) 4,(short) 2,(short) 8, (short) 16, (short) 64, (short) 128, (short) 1024);
        enabledFlag = false;


        setDate((int) StatsParser.startDate.year, (int) StatsParser.startDate.month, (int) StatsParser.startDate.day);
    }

    // reverses the XOR encoding of the label text
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 65;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 251;
                    break;
                case 4:
                    key = 182;
                    break;
                case 5:
                    key = 129;
                    break;
                default:
                    key = 225;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (96 ^ key));
        }
        return new String(chars);
    }


    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        if (Session3.getState() != null) {
            return super.getCookieTemplates();
        }
        if (!isEnabled()) return new CookieTemplate[0];
        return super.getCookieTemplates();
    }

    @Override
    public boolean accepts(Key date) {
        return false;
    }

    @Override
    public boolean accepts(DateRange2 record) {


        return false;
    }

    // creates the entry for the key on first use and adds the row to it
    public void accumulate(Map map, Key date, RowTag row, int colIx) {
        String token = Session3.getState();
        Attributes stats = (Attributes) map.get(getKey());

        if (token == null) {
            if (stats == null) {
                stats = new Attributes();
                map.put(getKey(), stats);
            }

            addRecord(stats, row, colIx);
        }
    }

    public final void addRecord(Attributes stats, RowTag row, int colIx) {
        String[] head = row.getNames();
        stats.slot4 += this.parser.parseInt(row.getName(colIx + 1)) + this.parser.parseInt(row.getName(colIx + 2))
                + this.parser.parseInt(row.getName(colIx + 3));
        stats.slot2 += this.parser.parseInt(row.getName(colIx + 4));
        stats.slot8 += this.parser.parseInt(row.getName(colIx + 5));
        stats.slot16 += this.parser.parseInt(row.getName(colIx + 6));

        String token = Session3.getState();
        stats.slot64 += this.parser.parse(StringUtils2.strip(head[colIx + 8], " "));
        String selfDepositText = StringUtils2.strip(head[colIx + 10], " ");

        if (token == null) {
            boolean selfDepositsProvidedIndirectly = !"".equals(selfDepositText)
                    && Character.isDigit(selfDepositText.charAt(0));

            if (selfDepositsProvidedIndirectly) {
                boolean parsed = false;
                try {
                    stats.slot128 += this.parser.parseInt(selfDepositText);
                    parsed = true;
                } catch (Exception e) {
                    // an unreadable value falls back to the one derived from column 9
                }

                if (!StringUtils2.strip(head[colIx + 9], " ").equals("")) {
                    stats.weight += this.parser.parse(StringUtils2.strip(head[colIx + 9], " "));
                    if (!parsed) {
                        stats.slot128 += Math.round(this.parser.parseInt(StringUtils2.strip(head[colIx + 9], " ")) * 0.8f);
                    }
                } else {
                    // column 9 is empty: derive it back from column 10
                    stats.weight += Math.round(this.parser.parseInt(selfDepositText) / 0.8f);
                }
                return;
            }

            stats.weight += this.parser.parse(StringUtils2.strip(head[colIx + 9], " "));
        }

        // no usable value in column 10: derive it from column 9
        stats.slot128 += Math.round(this.parser.parseInt(StringUtils2.strip(head[colIx + 9], " ")) * 0.8f);
    }
    
    public void finalizeStats(Key date, Attributes rec) {
        record(date, rec);
    }
}
