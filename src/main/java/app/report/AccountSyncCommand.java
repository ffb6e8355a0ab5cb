package app.report;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

/**
 * 以浏览器形式登录，访问指定URL，获取指定返回
 */


public class AccountSyncCommand extends TimedEntity {

    private String responseBody;
    private String sessionKey;

    public AccountSyncCommand() {
        super(decodedStrings[33]);

        setLogin(decodedStrings[30], decodedStrings[15], decodedStrings[7]);
        setBaseUrl(decodedStrings[28]);
        setFlags((short) 1024);
        setCategory(decodedStrings[39]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource response = getFetcher().fetch(decodedStrings[30]);
        sessionKey = StringUtils2.substringBetween(response.getText(), decodedStrings[3], "");

        response = getFetcher().fetch(decodedStrings[21], new KeyValue[]{new KeyValue(decodedStrings[15], getUsername()), new KeyValue(decodedStrings[7], getPassword()), new KeyValue(decodedStrings[10], sessionKey)});
        if (Config2.debug) {
            CalendarRule.dump(response, this, decodedStrings[18]);
        }
        response = getFetcher().fetch(decodedStrings[28]);
        if (Config2.debug) {
            CalendarRule.dump(response, this, decodedStrings[9]);
        }
        sessionKey = StringUtils2.substringBetween(response.getText(), decodedStrings[3], "");

        return response;
    }

    @Override
    public boolean process(UrlResource response, DateRange2 dateRange) throws Exception {
        HashMap accounts = new HashMap<>();
        response = getFetcher().fetch(decodedStrings[23], new KeyValue[]{
                new KeyValue(decodedStrings[1], decodedStrings[34]),
                new KeyValue(decodedStrings[37], dateRange.start.format(decodedStrings[14])),
                new KeyValue(decodedStrings[5], decodedStrings[12]),
                new KeyValue(decodedStrings[17], dateRange.end.format(decodedStrings[14])),
                new KeyValue(decodedStrings[22], decodedStrings[29]),
                new KeyValue(decodedStrings[16], ""),
                new KeyValue(decodedStrings[10], sessionKey)});
        if (Config2.debug) {
            CalendarRule.dump(response, this, decodedStrings[8]);
        }
        getFetcher().fetch(decodedStrings[36], decodedStrings[20]);
        response = getFetcher().fetch(decodedStrings[35], new KeyValue[]{new KeyValue(decodedStrings[10], sessionKey)});
        if (Config2.debug) {
            CalendarRule.dump(response, this, decodedStrings[25]);
        }

        responseBody = StringUtils2.substringBetween(response.getText(), decodedStrings[19], "");
        response = getFetcher().fetch(decodedStrings[32], new KeyValue[]{
                new KeyValue(decodedStrings[4], responseBody),
                new KeyValue(decodedStrings[0], decodedStrings[34]),
                new KeyValue(decodedStrings[6], decodedStrings[27] + dateRange.start.format(decodedStrings[11]) + decodedStrings[13] + dateRange.end.format(decodedStrings[11]) + decodedStrings[31]),
                new KeyValue(decodedStrings[10], sessionKey)});
        if (Config2.debug) {
            CalendarRule.dump(response, this, decodedStrings[38]);
        }
        accumulateTotals(response, accounts);
        record(dateRange, accounts);
        return true;
    }

    private void accumulateTotals(UrlResource response, Map totals) throws ParseFailure, ParseException {
        JsonArray entries = new JsonObject(response.getText()).getArray(decodedStrings[26]);

        // The first entry is skipped.
        for (int i = 1; i < entries.length(); ++i) {
            JsonObject entry = entries.getObject(i);
            MapUtil.getOrCreate(totals, Key.parse(
                    entry.getString(decodedStrings[2]),
                    decodedStrings[14])).weight += NumberParser2.parseDouble(entry.getString(decodedStrings[24]));
        }
    }

    private static final String[] decodedStrings;

    // Decodes the packed string table.
    static {
        String[] s = new String[40];
        java.util.Arrays.fill(s, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u000b';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 0x24;
                        break;
                    case 1:
                        key = 0x78;
                        break;
                    case 2:
                        key = 0x60;
                        break;
                    case 3:
                        key = 0x69;
                        break;
                    case 4:
                        key = 0x02;
                        break;
                    case 5:
                        key = 0x3d;
                        break;
                    default:
                        key = 0xa5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (143 ^ key));
            }
            s[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0005';
        offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 7) {
                    case 0:
                        key = 0x24;
                        break;
                    case 1:
                        key = 0x78;
                        break;
                    case 2:
                        key = 0x60;
                        break;
                    case 3:
                        key = 0x69;
                        break;
                    case 4:
                        key = 0x02;
                        break;
                    case 5:
                        key = 0x3d;
                        break;
                    default:
                        key = 0xa5;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (189 ^ key));
            }
            s[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        decodedStrings = s;
    }
}
