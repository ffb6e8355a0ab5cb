package app.report;

import java.util.Map;

// Parser that adds up the statistics of table rows into one Attributes per key.
public final class StatsParser extends TimedEntity {
    private static final String label = decode("".toCharArray()).intern();
    protected static final Key startDate = Key.of(2006, 1, 1);

    protected StatsParser() {
        super(StatsParser.label);
        setColumnCodes((short) 4,(short) 2,(short) 8, (short) 16, (short) 64, (short) 128, (short) 1024);
        active = false;


        setStartDate((int) StatsParser.startDate.year, (int) StatsParser.startDate.month, (int) StatsParser.startDate.day);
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
    public CookieTemplate[] getRecords() throws Exception {
        if (Session3.getState() != null) {
            return super.getRecords();
        }
        if (!isEnabled()) return new CookieTemplate[0];
        return super.getRecords();
    }

    @Override
    public boolean acceptsDate(Key date) {
        return false;
    }

    @Override
    public boolean acceptsRecord(DateRange2 record) {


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
        stats.columns1To3Total += this.parser.parseNumber(row.getName(colIx + 1).getCell(0).getText()) + this.parser.parseNumber(row.getName(colIx + 2).getCell(0).getText())
                + this.parser.parseNumber(row.getName(colIx + 3).getCell(0).getText());
        stats.column4Total += this.parser.parseNumber(row.getName(colIx + 4).getCell(0).getText());
        stats.column5Total += this.parser.parseNumber(row.getName(colIx + 5).getCell(0).getText());
        stats.column6Total += this.parser.parseNumber(row.getName(colIx + 6).getCell(0).getText());

        String token = Session3.getState();
        stats.column8Total += this.parser.parse(StringUtils2.strip(head[colIx + 8], " "));
        String selfDepositText = StringUtils2.strip(head[colIx + 10], " ");

        if (token == null) {
            boolean selfDepositsProvidedIndirectly = !"".equals(selfDepositText)
                    && Character.isDigit(selfDepositText.charAt(0));

            if (selfDepositsProvidedIndirectly) {
                boolean parsed = false;
                try {
                    stats.selfDeposits += this.parser.parseInt(selfDepositText);
                    parsed = true;
                } catch (Exception e) {
                    // an unreadable value falls back to the one derived from column 9
                }

                if (!StringUtils2.strip(head[colIx + 9], " ").equals("")) {
                    stats.proceeds += this.parser.parse(StringUtils2.strip(head[colIx + 9], " "));
                    if (!parsed) {
                        stats.selfDeposits += Math.round(this.parser.parseInt(StringUtils2.strip(head[colIx + 9], " ")) * 0.8f);
                    }
                } else {
                    // column 9 is empty: derive it back from column 10
                    stats.proceeds += Math.round(this.parser.parseInt(selfDepositText) / 0.8f);
                }
                return;
            }

            stats.proceeds += this.parser.parse(StringUtils2.strip(head[colIx + 9], " "));
        }

        // no usable value in column 10: derive it from column 9
        stats.selfDeposits += Math.round(this.parser.parseInt(StringUtils2.strip(head[colIx + 9], " ")) * 0.8f);
    }
    
    public void finalizeStats(Key date, Attributes rec) {
        record(date, rec);
    }
}
