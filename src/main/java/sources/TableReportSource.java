package sources;

import java.util.HashMap;

import app.report.Attributes;
import app.report.CalendarRule;
import app.report.Config2;
import app.report.CookieTemplate;
import app.report.DateRange2;
import app.report.Key;
import app.report.KeyValue;
import app.report.MapUtil;
import app.report.Request;
import app.report.ResourceFetcher2;
import app.report.MethodTable;
import app.report.TimedEntity;
import app.report.UrlResource;

public class TableReportSource extends TimedEntity {
    private static final String[] strings;

    public TableReportSource() {
        super(strings[14]);
        setLogin(strings[7], strings[3], strings[13]);
        setFlags((short)8, (short)64, (short)0x400);
        setName(strings[1]);
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 fetcher = this.getFetcher();
        KeyValue[] params = new KeyValue[]{new KeyValue(strings[3], this.getUsername()), new KeyValue(strings[13], this.getPassword())};
        UrlResource response = fetcher.fetch(strings[7], params);
        try {
            if (Config2.debug) {
                CalendarRule.dump(response, this, strings[8]);
            }
            return response;
        }
        catch (Exception exception) {
            throw TableReportSource.wrapError(exception);
        }
    }

    @Override
    public boolean process(UrlResource page, DateRange2 range) throws Exception {
        int[] stateTable = Request.getStateTable();
        ResourceFetcher2 fetcher = this.getFetcher();
        String url = new StringBuilder().append(strings[11]).append(range.start.format(strings[16])).append(strings[2]).append(range.end.format(strings[16])).toString();
        UrlResource detail = fetcher.fetch(url);
        try {
            boolean enabled = Config2.debug;
            // Without a state table only the logging setting is reported
            if (stateTable == null) {
                return enabled;
            }
            if (enabled) {
                CalendarRule.dump(detail, this, strings[12]);
            }
        }
        catch (Exception exception) {
            throw TableReportSource.wrapError(exception);
        }
        this.processRows(range, detail);
        return true;
    }

    @Override
    protected boolean processRows(DateRange2 range, UrlResource page) throws Exception {
        HashMap<Key, Attributes> totals = new HashMap<Key, Attributes>();
        int[] stateTable = Request.getStateTable();
        MethodTable table = page.findCell(0, 0, strings[4]);
        String[][] rows = table.getNameGrid();
        try {
            if (stateTable == null || rows.length > 0) {
                String[] header = rows[0];
                int key8Idx = this.findColumn(header, strings[17]);
                int kbpsIdx = this.findColumn(header, strings[6]);
                int weightIdx = this.findColumn(header, strings[5]);
                int i = 1;
                while (i < rows.length) {
                    String[] row = rows[i];
                    Key key = Key.parse(row[0], strings[15]);
                    Attributes attrs = MapUtil.getOrCreate(totals, key);
                    if (stateTable == null) {
                        return (key8Idx & 1) != 0;
                    }
                    if (key8Idx != -1) {
                        attrs.slot8 += this.parser.parseInt(row[key8Idx]);
                    }
                    if (kbpsIdx != -1) {
                        attrs.slot64 += this.parser.parseInt(row[kbpsIdx]);
                    }
                    if (weightIdx != -1) {
                        attrs.weight += this.parser.parse(row[weightIdx]);
                    }
                    ++i;
                }
                this.record(range, totals);
                if (stateTable != null) {
                    return true;
                }
            }
            // Reached when the table has no rows
            this.advance(range);
            return true;
        }
        catch (Exception exception) {
            throw TableReportSource.wrapError(exception);
        }
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        String contact = this.getUsername().replace("", strings[9]);
        return new CookieTemplate[]{new CookieTemplate(new StringBuilder().append(strings[0]).append(contact).append(strings[10]).append(this.getPassword()).toString())};
    }

    private int findColumn(String[] header, String name) {
        int n = -1;
        int[] stateTable = Request.getStateTable();
        int i = 0;
        while (i < header.length) {
            boolean matches = name.equals(header[i]);
            if (stateTable == null) {
                return matches ? 1 : 0;
            }
            if (matches) {
                n = i;
            }
            ++i;
        }
        return n;
    }

    private static Exception wrapError(Exception exception) {
        return exception;
    }

    // Decodes the string table: chunks prefixed by their length, each char xor-ed with a seed and a 7-byte key
    static {
        String[] decoded = new String[18];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 55;
        int pos = -1;
        while (true) {
            char[] chars = data.substring(++pos, Math.min(pos + chunkLength, dataLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask = j % 7 == 0 ? 47 : (j % 7 == 1 ? 133 : (j % 7 == 2 ? 54 : (j % 7 == 3 ? 108 : (j % 7 == 4 ? 148 : (j % 7 == 5 ? 126 : 140)))));
                chars[j] = (char)(chars[j] ^ (156 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            break;
        }
        String data2 = "";
        int dataLength2 = data2.length();
        int chunkLength2 = 10;
        pos = -1;
        while (true) {
            char[] chars = data2.substring(++pos, Math.min(pos + chunkLength2, dataLength2)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask = j % 7 == 0 ? 47 : (j % 7 == 1 ? 133 : (j % 7 == 2 ? 54 : (j % 7 == 3 ? 108 : (j % 7 == 4 ? 148 : (j % 7 == 5 ? 126 : 140)))));
                chars[j] = (char)(chars[j] ^ (228 ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength2) < dataLength2) {
                chunkLength2 = data2.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
