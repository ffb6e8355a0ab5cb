package s;

import app.report.Attributes;
import app.report.Calculator;
import app.report.CalendarRule;
import app.report.Config2;
import app.report.DateRange2;
import app.report.FlowGuard;
import app.report.ItemSync;
import app.report.JsonArray;
import app.report.JsonObject;
import app.report.Key;
import app.report.MapUtil;
import app.report.PageEntry;
import app.report.StringUtils2;
import app.report.TimedEntity;
import app.report.UrlResource;
import app.report.PageEntry;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PageCollector extends TimedEntity {

    private static final String[] defaultKeys;
    private static final String[] defaultValues;
    private static final String[] defaultFlags;

    private String ownId;
    String lastName;
    private Set<PageEntry> entries;

    public PageCollector() {
        super(strings[42]);
        this.ownId = strings[10];
        this.lastName = "";
        this.entries = new HashSet();
        setLogin(strings[41], strings[18], strings[30]);
        setDefaultCode(strings[25]);
        setCategory(strings[15]);
        setColumns(defaultKeys, defaultValues, defaultFlags);
        setFlags((short) 4, (short) 8, (short) 256, (short) 1024);
        setComment(strings[5]);
    }

    @Override
    public UrlResource login() throws Exception {
        this.entries = new HashSet();
        String[] strs = FlowGuard.state();
        UrlResource result = super.login();
        if (strs == null || !result.getUrl().toExternalForm().contains(strings[19])) {
            return result;
        }
        String pageKey = StringUtils2.substringBetween(result.getText(), strings[39], "");
        if (pageKey.equals("")) {
            return result;
        }
        result = getFetcher().fetch(strings[1] + pageKey + strings[40]);
        if (Config2.debug) {
            CalendarRule.dump(result, this, strings[36]);
        }
        JsonObject profileJson = new JsonObject(result.getText());
        String employeeId = profileJson.getString(strings[28]);
        String employeeName = profileJson.getString(strings[7]);
        this.ownId = employeeName;
        PageEntry selfEntry = new PageEntry(this, employeeId, pageKey, employeeName);
        this.entries.add(selfEntry);
        ItemSync.pause();
        result = getFetcher().fetch(strings[27] + employeeId + strings[24] + pageKey + strings[26]);
        if (Config2.debug) {
            CalendarRule.dump(result, this, strings[9]);
        }
        JsonArray subordinates = new JsonObject(result.getText()).getArray(strings[31]);
        lastName = pageKey;
        int idx = 0;
        while (idx < subordinates.length()) {
            JsonObject subordinate = subordinates.getObject(idx);
            String subKey = subordinate.getString(strings[34]);
            String subId = subordinate.getString(strings[4]);
            if (!subId.equals(employeeId)) {
                ItemSync.pause();
                getFetcher().fetch(strings[1] + lastName + strings[29] + subKey + strings[35]);
                ItemSync.pause();
                result = getFetcher().fetch(strings[1] + subKey + strings[40]);
                if (Config2.debug) {
                    CalendarRule.dump(result, this, strings[36]);
                }
                JsonObject subResult = new JsonObject(result.getText());
                String subDisplayName = subResult.getString(strings[7]);
                PageEntry subEntry = new PageEntry(this, subId, subKey, subDisplayName);
                entries.add(subEntry);
                lastName = subKey;
            }
            idx++;
        }
        return result;
    }

    @Override
    public boolean process(UrlResource result, DateRange2 range) throws Exception {
        String[] strs = FlowGuard.state();
        boolean beforeStart = range.start.isBefore(Key.parse(strings[20], strings[38]));
        if (strs == null) {
            return beforeStart;
        }
        if (beforeStart) {
            return true;
        }
        Map employeeMap = new HashMap();
        Iterator entryIter = entries.iterator();
        while (entryIter.hasNext()) {
            PageEntry entry = (PageEntry) entryIter.next();
            ItemSync.pause();
            getFetcher().fetch(strings[1] + lastName + strings[29] + entry.getKey() + strings[35]);
            ItemSync.pause();
            UrlResource detailResp = getFetcher().fetch(strings[17] + entry.getId() + strings[33] + range.start.format(strings[22]) + strings[12] + range.end.format(strings[22]) + strings[37]);
            if (Config2.debug) {
                CalendarRule.dump(detailResp, this, strings[21] + entry.getId());
            }
            accumulateStats(detailResp, range, employeeMap, entry.getName());
            lastName = entry.getKey();
            if (strs == null) {
                break;
            }
        }
        record(range, employeeMap);
        return true;
    }

    private void accumulateStats(UrlResource response, DateRange2 range, Map employeeMap, String employeeName) throws Exception {
        String[] strs = FlowGuard.state();
        String body = response.getText();
        if (strs == null) {
            return;
        }
        if (body.contains(strings[23])) {
            advance(range);
            return;
        }
        JsonObject parsed = new JsonObject(response.getText());
        Object scheduleObj = parsed.get(strings[32]);
        if (!(scheduleObj instanceof JsonObject)) {
            return;
        }
        JsonObject root = (JsonObject) scheduleObj;
        Object singleDay = root.get(strings[13]);
        // A single day comes as an object, several days as an array
        if (singleDay instanceof JsonObject) {
            JsonObject day = (JsonObject) singleDay;
            Key bookingSpec = Key.parse(day.getString(strings[11]).split(" ")[0], strings[16]);
            Attributes attrs = MapUtil.getOrCreate(employeeMap, bookingSpec);
            attrs.slot4 += this.parser.parseInt(day.getString(strings[8]));
            attrs.slot8 += this.parser.parseInt(day.getString(strings[3]));
            attrs.slot256 += this.parser.parseInt(day.getString(strings[2]));
            if (!employeeName.equals(this.ownId)) {
                double converted = Calculator.convert(day.getDouble(strings[14]), Calculator.resolve(employeeName), Calculator.resolve(this.ownId), bookingSpec);
                attrs.weight += this.parser.parse(converted + this.ownId);
            } else {
                attrs.weight += this.parser.parse(day.getString(strings[14]) + employeeName);
            }
            return;
        }

        JsonArray entries = root.getArray(strings[13]);
        int i = 0;
        while (i < entries.length()) {
            JsonObject entry = entries.getObject(i);
            Key bookingSpec = Key.parse(entry.getString(strings[11]).split(" ")[0], strings[16]);
            Attributes attrs = MapUtil.getOrCreate(employeeMap, bookingSpec);
            attrs.slot4 += this.parser.parseInt(entry.getString(strings[8]));
            attrs.slot8 += this.parser.parseInt(entry.getString(strings[3]));
            attrs.slot256 += this.parser.parseInt(entry.getString(strings[2]));
            if (!employeeName.equals(this.ownId)) {
                double converted = Calculator.convert(entry.getDouble(strings[14]), Calculator.resolve(employeeName), Calculator.resolve(this.ownId), bookingSpec);
                attrs.weight += this.parser.parse(converted + this.ownId);
            } else {
                attrs.weight += this.parser.parse(entry.getString(strings[14]) + employeeName);
            }
            i++;
            if (strs == null) {
                break;
            }
        }
    }

    private static final String[] strings;

    // Decodes the packed string table
    static {
        String[] arr = new String[43];
        int count = 0;
        String raw = "";
        int len = raw.length();
        char div = '\u0007';
        int i = -1;
        while (true) {
            i++;
            char[] chunk = raw.substring(i, Math.min(i + div, raw.length())).toCharArray();
            for (int j = 0; j < chunk.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 148;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 167;
                        break;
                    case 3:
                        mask = 130;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (118 ^ mask));
            }
            arr[count++] = new String(chunk).intern();
            if ((i += div) < len) {
                div = raw.charAt(i);
            } else {
                break;
            }
        }
        raw = "";
        len = raw.length();
        div = '\u001e';
        i = -1;
        while (true) {
            i++;
            char[] chunk = raw.substring(i, Math.min(i + div, raw.length())).toCharArray();
            for (int j = 0; j < chunk.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 148;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 167;
                        break;
                    case 3:
                        mask = 130;
                        break;
                    case 4:
                        mask = 93;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chunk[j] = (char) (chunk[j] ^ (62 ^ mask));
            }
            arr[count++] = new String(chunk).intern();
            if ((i += div) < len) {
                div = raw.charAt(i);
            } else {
                break;
            }
        }
        strings = arr;
        defaultKeys = new String[]{strings[6]};
        defaultValues = new String[]{strings[0]};
        defaultFlags = new String[]{strings[22]};
    }

}
