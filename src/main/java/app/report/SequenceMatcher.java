package app.report;

import java.util.HashMap;

class SequenceMatcher extends TimedEntity {

    private static final String[] strings;
    private static final String[] pathSegments;
    private static final short[] emptyShorts;

    public SequenceMatcher(String name, String region) {
        super(name);
        setLogin(
                new StringBuilder().append(strings[1]).append(region).append(strings[9]).toString(),
                strings[2], strings[11]);
        setCategory(strings[10]);
        setLabel(strings[0]);
        setColumnTypes(strings[3], emptyShorts);
    }

    @Override
    public boolean process(UrlResource response, DateRange2 period)
            throws Exception {
        int[] flags = FlowGuard.current();

        try {
            processRows(DateRange2.ofMonth(currentMonth().year, currentMonth().month), response);
            boolean dispatched = period.contains(currentMonth());
            if (flags == null) {
                return dispatched;
            }
            if (dispatched) {
                return true;
            }
            Key month = currentMonth();
            // months from the period start to the current month
            int index = 12 * (month.year - period.start.year) + (month.month - period.start.month);
            if (index >= 0 && index < pathSegments.length) {
                processRows(period, getFetcher().fetch(strings[5],
                        new KeyValue[] { new KeyValue(strings[12], pathSegments[index]) }));
                return true;
            }
            advance(period);
            return true;
        } catch (Exception exception) {
            throw wrap(exception);
        }
    }

    @Override
    protected boolean processRows(DateRange2 period, UrlResource response)
            throws Exception {

        int[] flags = FlowGuard.current();

        MethodTable[] table = response.getTables();
        boolean isValid = Config2.debug;

        if (flags == null) {
            // only the first table is checked here
            if (table.length > 0) {
                isValid = table[0].contains(strings[8]);
            }
            return isValid;
        }

        if (isValid) {
            CalendarRule.dump(response, this, strings[4]);
        }
        isValid = false;

        int i = 0;

        for (; i < table.length; ++i) {
            if (table[i].contains(strings[8])) {
                isValid = true;
                break;
            }
        }

        if (isValid) {
            String[][] rows = table[i].getNameGrid();

            int j = 0;

            HashMap collected = new HashMap<>();

            for (; j < rows.length; j++) {
                if (strings[8].equals(rows[j][0])) {
                    break;
                }
            }
            j++;

            // rows after the header row, without the last row
            for (; j < rows.length - 1; j++) {
                if (rows[j] != null && rows[j].length == emptyShorts.length) {
                    addRow(period, collected, rows[j]);
                }
            }
            record(period, collected);
        }
        return true;
    }

    private Key currentMonth() {
        return TimeZoneCache.forZone(getTimeZone());
    }

    private static Exception wrap(Exception exception) {
        return exception;
    }

    // decodes the string table
    static {
        String[] data = new String[14];
        int dataIndex = 0;
        {
            String key = "";
            int keyLength = key.length();
            char encKeyChar = 18;
            int keySeedShift = 248;
            int offset = -1;
            while (true) {
                offset += 1;
                encKeyChar = (char) Math.min(encKeyChar, keyLength - offset);
                char[] encKeyPart = key.substring(offset, offset + encKeyChar).toCharArray();
                for (int encKey = 0; encKey < encKeyPart.length; encKey += 1) {
                    int encKeyMask;

                    switch (encKey % 7) {
                        case 0:
                            encKeyMask = 169;
                            break;
                        case 1:
                            encKeyMask = 216;
                            break;
                        case 2:
                            encKeyMask = 8;
                            break;
                        case 3:
                            encKeyMask = 9;
                            break;
                        case 4:
                            encKeyMask = 127;
                            break;
                        case 5:
                            encKeyMask = 143;
                            break;
                        default:
                            encKeyMask = 6;
                            break;

                    }

                    encKeyPart[encKey] = (char) (encKeyPart[encKey] ^ (keySeedShift ^ encKeyMask));
                }
                data[dataIndex++] = new String(encKeyPart).intern();

                offset += encKeyChar;

                if (offset < keyLength) {
                    encKeyChar = key.charAt(offset);
                    continue;
                }

                break;
            }
        }
        {
            String dataFenceKey = "";
            int dataFenceKeyLength = dataFenceKey.length();
            char dataFenceEncKeyChar = 7;
            int dataFenceKeySeedShift = 60;
            int offset = -1;
            while (true) {
                offset += 1;
                dataFenceEncKeyChar = (char) Math.min(dataFenceEncKeyChar, dataFenceKeyLength - offset);
                char[] dataFenceEncKeyPart = dataFenceKey.substring(offset, offset + dataFenceEncKeyChar).toCharArray();
                for (int encKey = 0; encKey < dataFenceEncKeyPart.length; encKey += 1) {
                    int dataFenceEncKeyMask;

                    switch (encKey % 7) {
                        case 0:
                            dataFenceEncKeyMask = 169;
                            break;
                        case 1:
                            dataFenceEncKeyMask = 216;
                            break;
                        case 2:
                            dataFenceEncKeyMask = 8;
                            break;
                        case 3:
                            dataFenceEncKeyMask = 9;
                            break;
                        case 4:
                            dataFenceEncKeyMask = 127;
                            break;
                        case 5:
                            dataFenceEncKeyMask = 143;
                            break;
                        default:
                            dataFenceEncKeyMask = 6;
                            break;

                    }

                    dataFenceEncKeyPart[encKey] = (char) (dataFenceEncKeyPart[encKey] ^ (dataFenceKeySeedShift ^ dataFenceEncKeyMask));
                }
                data[dataIndex++] = new String(dataFenceEncKeyPart).intern();

                offset += dataFenceEncKeyChar;

                if (offset < dataFenceKeyLength) {
                    dataFenceEncKeyChar = dataFenceKey.charAt(offset);
                    continue;
                }

                break;
            }
        }

        strings = data;
        emptyShorts = new short[]{};
        pathSegments = new String[] {
                strings[13],
                strings[7],
                strings[6],
        };
    }
}
