package app.report;

import java.util.HashMap;
import java.util.Map;

class RequestSync extends AuthStep {
    protected RequestSync(String tenant, String user, String pass, String from, String filter) {
        super(tenant, user, pass, from, filter, null);
    }

    @Override
    public Response performRequest() throws Exception {
        String[] shared = TableLayoutBase.getSharedStrings();
        Response firstPage = getFetcher().fetch(endpoint);
        try {
            if (Config.enabled) {
                CalendarRule.logStep(firstPage, this, strings[11]);
            }
        } catch (Exception fx) { throw passThrough(fx); }

        UrlFolder searchFolder = firstPage.getFolderByKey(strings[7]);
        Response result = getFetcher().fetch(endpoint, new KeyValue(strings[8], ""), new KeyValue(strings[10], ""), new KeyValue(strings[16], searchFolder.findPropertyValue(strings[16])), new KeyValue(getText(), getValue()), new KeyValue(getHint(), getLabel()), new KeyValue(fieldPrefix + strings[12], ""));
        if (shared != null) {
            Response previous = result;
            try {
                if (Config.enabled) {
                    CalendarRule.logStep(previous, this, strings[1]);
                }
            } catch (Exception fx) { throw passThrough(fx); }
            result = finishRequest(getFetcher(), previous);
        }
        return result;
    }

    @Override
    public boolean handleResponse(Response dateRangeResponse, DateRange2 range) throws Exception {
        Map<DateRangeColumn2, ReportMap> collected = new HashMap<>();
        Response page1 = getFetcher().fetch(strings[0]);
        sessionData = null;
        Response form1 = sendForm(formKey, page1, range);
        Response form2 = sendTimedForm(formKey, form1, fieldPrefix + strings[13], range.start.shiftDate(0, -1, 0), range.end);
        sessionData = sendTimedForm(formKey, form2, fieldPrefix + strings[4], range.start.shiftDate(0, -1, 0), range.end.shiftDate(0, -1, 0)).get(0);
        processRows(range, form1, collected);
        getFetcher().fetch(strings[5]);
        ItemSync.pause();

        Response page2 = getFetcher().fetch(strings[18]);
        sessionData = null;
        Response form4 = sendForm(strings[3], page2, range);
        sendTimedForm(strings[3], form4, fieldPrefix + strings[13], range.start.shiftDate(0, -1, 0), range.end);
        sessionData = sendTimedForm(strings[3], form4, fieldPrefix + strings[4], range.start.shiftDate(0, -1, 0), range.end.shiftDate(0, -1, 0)).get(0);
        processRows(range, form4, collected);
        getFetcher().fetch(strings[6]);
        ItemSync.pause();

        Response page3 = getFetcher().fetch(strings[15]);
        sessionData = null;
        Response form6 = sendForm(strings[17], page3, range);
        sendTimedForm(strings[17], form6, fieldPrefix + strings[13], range.start.shiftDate(0, -1, 0), range.end);
        sessionData = sendTimedForm(strings[17], form6, fieldPrefix + strings[4], range.start.shiftDate(0, -1, 0), range.end.shiftDate(0, -1, 0)).get(0);
        processRows(range, form6, collected);
        getFetcher().fetch(strings[2]);
        ItemSync.pause();

        Response page4 = getFetcher().fetch(strings[9]);
        sessionData = null;
        Response form8 = sendForm(strings[14], page4, range);
        sendTimedForm(strings[14], form8, fieldPrefix + strings[13], range.start.shiftDate(0, -1, 0), range.end);
        sessionData = sendTimedForm(strings[14], form8, fieldPrefix + strings[4], range.start.shiftDate(0, -1, 0), range.end.shiftDate(0, -1, 0)).get(0);
        processRows(range, form8, collected);
        storeRows(range, collected);
        return true;
    }

    private void processRows(DateRange2 range, Response response, Map<DateRangeColumn2, ReportMap> collected) throws Exception {
        String[][] table = Parser.parseRows(response);
        String[] shared = TableLayoutBase.getSharedStrings();
        for (int i = Parser.clampStart(table.length), end = Parser.clampEnd(table.length); i < end; i++) {
            String[] row = table[i];
            // without the shared strings no row is processed
            if (shared == null) {
                break;
            }
            if (row == null || row.length <= maxColumns) {
                continue;
            }
            String[] transformed = transformResponse(range, row);
            if (transformed != null) {
                addRow(range, collected, transformed);
            }
        }
    }

    private static Exception passThrough(Exception e) { return e; }

    // === Encrypted strings ===
    private static final String[] strings;

    static {
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = 'L';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 149;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 229;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 230;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (28 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        String packed2 = "";
        int packedLength2 = ""
                .length();
        char chunkLength2 = '7';
        int offset2 = -1;
        while (true) {
            offset2++;
            char[] chars = packed2.substring(offset2, offset2 + chunkLength2).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 149;
                        break;
                    case 3:
                        mask = 104;
                        break;
                    case 4:
                        mask = 229;
                        break;
                    case 5:
                        mask = 102;
                        break;
                    default:
                        mask = 230;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (151 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((offset2 += chunkLength2) < packedLength2) {
                chunkLength2 = packed2.charAt(offset2);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
