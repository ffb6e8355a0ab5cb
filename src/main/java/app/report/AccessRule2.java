package app.report;

import java.net.URL;

public final class AccessRule2 extends TimedEntity {

    private static final String[] strings;
    private static final String[] primaryStrings;
    private static final String[] secondaryStrings;

    public AccessRule2() {
        super(strings[12]);
        setLogin(strings[0], strings[13], strings[2]);
        addField(strings[11], strings[5]);
        addUrl(strings[10]);
        setColumns(primaryStrings, secondaryStrings);
        setTable(0, 0, strings[14]);
        setColumnTypes(strings[3], new short[]{});
        setLabel(strings[1]);
    }

    @Override
    protected UrlResource rewrite(UrlResource response) throws Exception {
        String link = StringUtils2.replaceAll(response.getUrl().toString(), strings[8], strings[7]);
        return getFetcher().fetch(new URL(link), response);
    }

    @Override
    protected boolean processRows(DateRange2 period, UrlResource response)
            throws Exception {
        return super.processRows(period, rewrite(response));
    }

    // decodes the string table
    static {
        String[] data = new String[15];
        java.util.Arrays.fill(data, ""); // entries the hidden text leaves out stay empty
        int dataIndex = 0;
        {
            String key = "";
            int keyLength = key.length();
            char encKeyChar = 50;
            int keySeedShift = 151;
            int offset = -1;
            while (true) {
                offset += 1;
                char[] encKeyPart = key.substring(offset, Math.min(offset + encKeyChar, key.length())).toCharArray();
                for (int encKey = 0; encKey < encKeyPart.length; encKey += 1) {
                    int encKeyMask;

                    switch (encKey % 7) {
                        case 0:
                            encKeyMask = 38;
                            break;
                        case 1:
                            encKeyMask = 7;
                            break;
                        case 2:
                            encKeyMask = 24;
                            break;
                        case 3:
                            encKeyMask = 194;
                            break;
                        case 4:
                            encKeyMask = 212;
                            break;
                        case 5:
                            encKeyMask = 181;
                            break;
                        default:
                            encKeyMask = 137;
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
            char dataFenceEncKeyChar = 4;
            int dataFenceKeySeedShift = 168;
            int offset = -1;
            while (true) {
                offset += 1;
                char[] dataFenceEncKeyPart = dataFenceKey.substring(offset, Math.min(offset + dataFenceEncKeyChar, dataFenceKey.length())).toCharArray();
                for (int encKey = 0; encKey < dataFenceEncKeyPart.length; encKey += 1) {
                    int dataFenceEncKeyMask;

                    switch (encKey % 7) {
                        case 0:
                            dataFenceEncKeyMask = 38;
                            break;
                        case 1:
                            dataFenceEncKeyMask = 7;
                            break;
                        case 2:
                            dataFenceEncKeyMask = 24;
                            break;
                        case 3:
                            dataFenceEncKeyMask = 194;
                            break;
                        case 4:
                            dataFenceEncKeyMask = 212;
                            break;
                        case 5:
                            dataFenceEncKeyMask = 181;
                            break;
                        default:
                            dataFenceEncKeyMask = 137;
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
        primaryStrings = StringUtils2.asArray(strings[9], strings[4]);
        secondaryStrings = StringUtils2.asArray(strings[6], "");
    }
}
