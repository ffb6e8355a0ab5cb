package app.report;

import java.util.HashMap;

/**
 * Computes per-key totals from one column of the report page and adds a
 * weight derived from the running total.
 */
public class RowTotalsTask extends TimedEntity {
    private String[] headerLabels;
    private String[] headerKeys;
    private static final String[] strings;
    static {
        String[] s = new String[17];
        int i = 0;
        String str = "";
        int n = str.length();
        int len = 13;
        int j = 0;
        while (true) {
            String t = str.substring(j, Math.min(j + len, n));
            char[] ca = t.toCharArray();
            for (int k = 0, m = ca.length; k < m; k++)
                ca[k] ^= (42 ^ (k % 7 == 0 ? 0x62 :
                                  k % 7 == 1 ? 0x74 :
                                  k % 7 == 2 ? 0xC0 :
                                  k % 7 == 3 ? 0xAD :
                                  k % 7 == 4 ? 0x34 :
                                  k % 7 == 5 ? 0x6C :
                                  24));
            s[i++] = new String(ca).intern();
            j += len;
            if (j >= n)
                break;
            // every further chunk is preceded by its length
            len = str.charAt(j);
            j++;
        }
        str = "";
        n = str.length();
        len = 8;
        j = 0;
        while (true) {
            String t = str.substring(j, Math.min(j + len, n));
            char[] ca = t.toCharArray();
            for (int k = 0, m = ca.length; k < m; k++)
                ca[k] ^= (124 ^ (k % 7 == 0 ? 0x62 :
                                 k % 7 == 1 ? 0x74 :
                                 k % 7 == 2 ? 0xC0 :
                                 k % 7 == 3 ? 0xAD :
                                 k % 7 == 4 ? 0x34 :
                                 k % 7 == 5 ? 0x6C :
                                 24));
            s[i++] = new String(ca).intern();
            j += len;
            if (j >= n)
                break;
            len = str.charAt(j);
            j++;
        }
        strings = s;
    }

    public RowTotalsTask() {
        super(strings[7]);
        headerLabels = new String[] {strings[6], strings[0]};
        headerKeys = new String[] {strings[9], strings[13]};
        setLogin(strings[16], strings[15], strings[11]);
        setDescription(strings[10]);
        setColumns(headerLabels, headerKeys);
        addField(strings[14], strings[8]);
        setFlags((short) 8, (short) 1024);
    }

    /**
     * Aggregates column 7 of the rows from the fourth to the next-to-last whose
     * key lies in the period; other rows are skipped.
     */
    @Override
    protected boolean processRows(final DateRange2 period, final UrlResource response) throws Exception {
        final String[][] rows = response.getTable(0, 0, strings[4]);
        final HashMap<Key, Attributes> map = new HashMap<>();
        int[] stateTable = Request.getStateTable();
        boolean b;
        for (int i = 3; i < rows.length - 1; i++) {
            final String[] row = rows[i];
            /* the label is cleaned of four markers before the key is built */
            final Key k = Key.parse(
                StringUtils2.removeAll(
                StringUtils2.removeAll(
                StringUtils2.removeAll(
                StringUtils2.removeAll(row[0],
                        strings[2]),
                        strings[5]),
                        strings[1]),
                        strings[12]),
                strings[3]);
            if (stateTable == null)
                break;
            b = period.contains(k);
            if (!b)
                continue;
            final Attributes attributes = MapUtil.getOrCreate(map, k);
            attributes.slot8 += NumberParser2.parseDouble(row[7]);
            attributes.weight += attributes.slot8 * 0.05;
        }
        record(period, map);
        b = true;
        return b;
    }
}
