package app.report;

import org.apache.commons.lang.ArrayUtils;

import java.util.HashMap;
import java.util.Map;

//------------------------------------------------------------------------------

public final class StatsTask extends TimedEntity {
    private final static String[] keyColumns;
    private final static String[] valueColumns;
    private final static String[] groupColumns;
    private static final String[] strings;
    //--------------------------------------------------------------------------
    public StatsTask() {
        super(strings[10]);
        setLogin(strings[18], strings[6], strings[13]);
        setDefaultCode(strings[1]);
        setCategory(strings[7]);
        setName(strings[2]);
        setColumns(keyColumns, valueColumns, groupColumns);

        addField(strings[11],
               "");
        setFlags((short) 0x8, (short) 0x40, (short) 0x400); setComment(strings[16]);
    }
    //--------------------------------------------------------------------------
    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[] { new CookieTemplate(baseUrl) };
    }
    //--------------------------------------------------------------------------
    @Override
    public UrlResource login() throws Exception {
        getFetcher().clearCookies();
        return super.login();
    }
    //--------------------------------------------------------------------------
    @Override
    protected boolean processRows(DateRange2 dateRange, UrlResource fields2) throws Exception {
        final Map<Key, Attributes> map = new HashMap<Key, Attributes>();
        int row, stateCount, nameColumn, column;
        final int[] cookie = Request.getStateTable();
        String[][] names;
        MethodTable table;
        String campaign;
        Key key;
        Attributes c;

        for ( row = fields2.findRowIndex(0, 0, strings[12]);
              row != -1;
              row = fields2.findRowIndexFrom(0, 0, strings[12], row)){
            table = fields2.getTable(row);
            if ((stateCount = table.getChildCount()) > 2 || cookie == null) {
                if (cookie == null) {
                    return (stateCount & 0x1) != 0;
                }

                nameColumn = (names = table.getNameGrid())[0][1].endsWith(strings[0]) ? 1 : 2;
                column = ArrayUtils.lastIndexOf(names[0], strings[3]);
                for (int i = 1; i < names.length; i++) {
                    // only rows that reach the value column and whose name has '-' at position 2
                    if (names[i].length > column && names[i][nameColumn].indexOf('-') == 0x2) {
                        campaign = StringUtils2.left(names[i][nameColumn], 9);
                        key = Key.parse(campaign, strings[8]);
                        if ((c = map.get(key)) == null) {
                            map.put(key, c = new Attributes());
                        }
                        double control = NumberParser2.parseDouble(names[i][column]);
                        if (control >= 0.0) { ++c.slot8; } else { ++c.slot64; }
                        c.weight += control;
                    }
                }
            }
        }
        record(dateRange, map);
        return true;
    }
 	//--------------------------------------------------------------------------
    static{
        final String[] table = new String[20];
        final int count = decrypto("", '\u0004', 250, table, 0);
        decrypto("", ';', 139, table, count);
        strings = table;
        keyColumns = StringUtils2.asArray(strings[17], strings[19], strings[9]);
        valueColumns = StringUtils2.asArray(strings[14], strings[4], strings[15]);
        groupColumns = StringUtils2.asArray(strings[5], "", "");
    }
    //--------------------------------------------------------------------------
    // Splits the packed text into chunks (each later one prefixed by its length),
    // unmasks every chunk with the key and stores it from the given index on.
    private static int decrypto(final String packed, int length, final int key, final String[] out, int index) {
        int offset = 0;
        while (true) {
            length = Math.min(length, packed.length() - offset);
            final char[] chars = packed.substring(offset, offset + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ most(i)));
            }
            out[index++] = new String(chars).intern();
            if ((offset += length) >= packed.length()) {
                return index;
            }
            length = packed.charAt(offset++);
        }
    }
    //--------------------------------------------------------------------------
    private static final int most(final int position) {
        return (position%7 == 0 ? 0x35 : (position%7 == 1 ? 0x75 : (position%7 == 2 ? 0x40 : (position%7 == 3 ? 0x50 : (position%7 == 4 ? 0xB9 : position%7 == 5 ? 0xA : 0x29)))));
    }
    //--------------------------------------------------------------------------
}
