package app.report;

import java.net.URL;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public class ParameterFlagsFilter extends TimedEntity {

    public ParameterFlagsFilter() {
        super(strings[8]);
        setLogin(strings[9], strings[10], strings[16]);
        setColumns(primaryKeys, secondaryKeys, tertiaryKeys);
        setTable(0, 1, strings[17]);
        setFlags((short) 4, (short) 256, (short) 8, (short) 16, (short) 64, (short) 1024);
        addUrl(strings[18]);
    }

    @Override
    protected boolean processRows(DateRange2 dateRange2, UrlResource cachedResponse) throws Exception {

        cachedResponse = rewrite(cachedResponse);

        MethodTable table;
        String names[];
        short flags[];
        int grid_index = cachedResponse.findRowIndex(0, 1, strings[17]);

        Map aData = new HashMap();

        while (grid_index != -1) {
            table = cachedResponse.getTable(grid_index);

            // get and assign ordered Header columns Names array
            names = table.getChild(0).getNames();// Header/Name grid

            // one flag per header column
            flags = new short[names.length];
            flags[0] = 1;

            // count of value columns; grids with at most one are skipped
            int valuesIndex = table.getLastChild().getNames().length;

            if (valuesIndex > 1) {
                for (int i = 1; i < names.length; ++i) {
                    if (strings[17].equals(names[i])) {
                        flags[i] = 4;
                    } else if (strings[6].equals(names[i])) {
                        flags[i] = 256;
                    } else if (strings[5].equals(names[i])) {
                        flags[i] = 8;
                    } else if (strings[7].equals(names[i])) {
                        flags[i] = 16;
                    } else if (strings[2].equals(names[i])) {
                        flags[i] = 64;
                    } else if (strings[23].equals(names[i])) {
                        flags[i] = 1024;
                    } else {
                        flags[i] = 0;
                    }
                }

                setColumnTypes(strings[20], flags);

                processRows(dateRange2, table.getNameGrid(), aData);
            }
            grid_index = cachedResponse.findRowIndexFrom(0, 1, strings[17], grid_index);
        }

        record(dateRange2, aData);

        return true;

    }

    /// PROCESS ROWS

    protected boolean processRows(DateRange2 dateRange2, String data[][], Map aData) throws Exception {

        String row[];

        for (int i = 1, j = data.length - 1; i <= j; ++i) {

            row = data[i];
            if (row != null && row.length > minColumns) {
                row = filterArgs(dateRange2, row);
                if (row != null) {
                    String flagKeyPart = row[0];
                    if (flagKeyPart.length() > 0) {
                        // rows whose key cannot be parsed are skipped
                        try {
                            Key.parse(dateRange2.start, flagKeyPart, getKeyColumn());
                            addRow(dateRange2, aData, row);
                        } catch (ParseException e) {
                        }
                    }
                }
            }

        }
        return true;
    }


    @Override
    protected UrlResource rewrite(UrlResource response) throws Exception {


        String location = response.getUrl().toExternalForm();
        location = StringUtils2.replaceAll(StringUtils2.replaceAll(location,
                strings[21], strings[22]),
                strings[11], strings[22]);
        return getFetcher().fetch(new URL(location), response);
    }

    private static final String[] primaryKeys;
    private static final String[] secondaryKeys;
    private static final String[] tertiaryKeys;
    private static final String[] strings;

    static {
        String[] decoded = new String[24];
        int count = 0;

        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0007';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, Math.min(pos + segmentLength, data.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (113 ^ keyAt(j)));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) >= dataLength) {
                break;
            }
            segmentLength = data.charAt(pos);
        }

        String data2 = "";
        int dataLength2 = "".length();
        char segmentLength2 = '\u0003';
        int pos2 = -1;
        while (true) {
            pos2++;
            char[] chars = data2.substring(pos2, Math.min(pos2 + segmentLength2, data2.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (87 ^ keyAt(j)));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos2 += segmentLength2) >= dataLength2) {
                break;
            }
            segmentLength2 = data2.charAt(pos2);
        }

        strings = decoded;
        primaryKeys = new String[]{strings[14], strings[12], strings[15]};
        secondaryKeys = new String[]{strings[0], strings[19], strings[1]};
        tertiaryKeys = new String[]{strings[13], strings[4], strings[3]};
    }

    // XOR mask for the given position within a string segment
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 187;
            case 1:
                return 72;
            case 2:
                return 230;
            case 3:
                return 4;
            case 4:
                return 45;
            case 5:
                return 121;
            default:
                return 8;
        }
    }
}
