/*
 * Orders table rows by one chosen column and stores that column and the sort direction in Prefs.
 * toggleSort or setSort picks the column, then compare hands pairs of rows to compareRows, which
 * compares cells as strings, numbers, dates or Coverage values and breaks ties with the first
 * column's text. Most steps first check AppContext.getRules(), and when it returns null they take
 * separate, shorter branches.
 */
package app.report;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

class RowComparator implements Comparator<AbstractRowValue> {
    final ResultTableModel owner;
    /**
     * Index of the cell that compareRows reads from both rows.
     */
    int column;
    private boolean ascending;

    RowComparator(ResultTableModel owner) {
        this.owner = owner;
    }

    public void setSort(int column, boolean ascending) {
        this.ascending = ascending;
        this.column = column;
    }

    /**
     * With rules, choosing the current column again flips ascending, and a new column resets it to
     * false; e.g. column 2 with ascending true: toggleSort(2) makes it false, toggleSort(4) gives
     * column 4 with false.
     */
    public void toggleSort(int index, boolean logRecord) {
        if (AppContext.getRules() != null) {
            if (column == index)
                ascending = !ascending;
            else {
                ascending = false;
                column = index;
            }
        } else
            column = index;

        logState(logRecord);
    }

    /**
     * With logRecord set, the state is stored under keys 3 and 2; if rules are present it stops
     * there, otherwise it is also stored under keys 0 and 1.
     */
    private void logState(boolean logRecord) {
        boolean active = AppContext.getRules() != null;
        if (logRecord) {
            Prefs.put(logKeys[3], ascending + "");
            Prefs.put(logKeys[2], column + "");
            if (active) {
                return;
            }
        }
        Prefs.put(logKeys[0], ascending + "");
        Prefs.put(logKeys[1], column + "");
    }

    public int compare(AbstractRowValue r1, AbstractRowValue r2) {
        int result = ascending ? 1 : 0;
        if (AppContext.getRules() != null) {
            // When ascending is set, the rows are swapped, which reverses the order compareRows
            // gives.
            if (ascending) {
                AbstractRowValue swap = r1;
                r1 = r2;
                r2 = swap;
            }
            result = compareRows(r1, r2);
        }
        return result;
    }

    public int compareRows(AbstractRowValue r1, AbstractRowValue r2) {
        Object o1 = r1.getItem(column);
        boolean active = AppContext.getRules() != null;
        Object o2 = r2.getItem(column);
        // Without rules, only the first cell is examined: null gives -1, a String gives 1,
        // anything else gives 0.
        if (!active) {
            if (o1 == null)
                return -1;
            return o1 instanceof String ? 1 : 0;
        }
        // A null cell sorts after a filled one; two null cells fall back to the first column.
        if (o1 == null) {
            if (o2 != null)
                return 1;
        } else if (o2 == null)
            return -1;

        double ret = 0;
        boolean str1 = o1 instanceof String;
        // Strings containing a colon are compared by their prefix and numeric part,
        // other strings by their lower case text.
        if (str1) {
            int pos1 = ((String)o1).indexOf((int)':');
            if (pos1 == -1) {
                ret = ((String)o1).toLowerCase().compareTo(((String)o2).toLowerCase());
            } else {
                String s1 = (String)o1;
                String s2 = (String)o2;
                // A value starting with '0' and having '0' at index 2 sorts after the other one.
                char ot1 = s1.charAt(0);
                if (ot1 == '0' && s1.charAt(2) == '0') {
                    ret = 1;
                } else {
                    ot1 = s2.charAt(0);
                    if (ot1 == '0' && s2.charAt(2) == '0') {
                        ret = -1;
                    } else {
                        // Compare the leading characters first.
                        ret = (double)(s2.charAt(0) - s1.charAt(0));
                        if (ret == 0) {
                            // If they match compare the numeric parts.
                            try {
                                // Both parts are parsed from index 2 onward; e.g. "x:12" against
                                // "x:7" gives 12 - 7 = 5. A parse failure counts as a tie.
                                ret = (double)(NumberParser2.intFormatter.parseInt(s1.substring(2)) - NumberParser2.intFormatter.parseInt(s2.substring(2)));
                            } catch (ParseException e) {
                                ret = 0;
                            }
                        }
                    }
                }
            }
        } else if (o1 instanceof Number) {
            // Numbers compare as o2 minus o1, the reverse of dates, which use o1 minus o2.
            ret = ((Number)o2).doubleValue() - ((Number)o1).doubleValue();
        } else if (o1 instanceof Date) {
            ret = ((Date)o1).getTime() - ((Date)o2).getTime();
        } else if (o1 instanceof Coverage) {
            ret = ((Coverage)o1).compareTo((Coverage)o2);
        }

        // Equal cells are ordered by the text of the first column.
        if (Math.abs(ret) < 0.00001) {
            ret = ((String)r1.getItem((int)0)).toLowerCase().compareTo(((String)r2.getItem((int)0)).toLowerCase());
        }

        // The double is reduced to -1, 0 or 1, so a large date gap in milliseconds is never
        // narrowed to int.
        if (ret < 0) {
            return -1;
        }
        return ret > 0 ? 1 : 0;
    }

    private static final String[] logKeys;

    static {
        // Four Prefs keys come from two unpack calls; the index returned by the first call tells
        // the second where to continue.
        String[] keys = new String[4];
        int count = unpack("", '\r', 254, keys, 0);
        unpack("", '\u0010', 185, keys, count);
        logKeys = keys;
    }

    // Splits the packed text into length-prefixed chunks and XOR-decodes each one into out,
    // starting at index; returns the next free index.
    private static int unpack(String packed, int firstLength, int seed, String[] out, int index) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 185;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 203;
                        break;
                    case 3:
                        mask = 247;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 59;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
            }
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos++);
        }
    }
}
