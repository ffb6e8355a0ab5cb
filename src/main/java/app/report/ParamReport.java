package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class ParamReport extends BaseSensor {
    private static final KeyValue2[] pairs;
    private static final String[] strings;

    public ParamReport() {
        super(strings[20]);
        setLogin(strings[14], strings[25], strings[7]);
        setLabel(strings[23]);
        setOptions(strings[26], pairs);
        this.addBits((short) 2048);
    }

    @Override
    public void applyDefaults() {
        setName(pairs[0].getKey());
        super.applyDefaults();
    }

    @Override
    public boolean process(UrlResource resource, DateRange2 range) throws Exception {
        ResourceFetcher2 resourcefetcher2 = getFetcher();
        String as[] = strings;
        resourcefetcher2.putHeader(as[2], as[17]);
        CalendarRule[] acalendarrule = BaseSensor.getSharedSensors();
        HashMap hashmap = new HashMap();
        UrlResource urlresource1 = getFetcher().fetch(as[18], buildParams(resource, range));
        boolean enabled = Config2.debug;
        if (acalendarrule != null) {
            return enabled;
        }
        if (enabled) {
            CalendarRule.dump(urlresource1, this, "");
        }
        accumulate(urlresource1, hashmap, range);
        record(range, hashmap);
        return true;
    }

    private List<String> readLines(UrlResource urlresource) throws Exception {
        List<String> arraylist = new ArrayList<>();
        CalendarRule[] acalendarrule = BaseSensor.getSharedSensors();
        UrlResource urlresource1 = getFetcher().fetch(strings[10] + getBaseUrl());
        boolean skip = Config2.debug;
        if (acalendarrule == null) {
            if (skip) {
                CalendarRule.dump(urlresource1, this, strings[13]);
            }
            skip = StringUtils.isEmpty(urlresource1.getText());
        }
        if (!skip) {
            JsonObject jsonobject = new JsonObject(urlresource1.getText());
            Iterator iterator = jsonobject.getObject(strings[24]).keys();
            while (iterator.hasNext()) {
                String s = (String) iterator.next();
                if (acalendarrule != null) {
                    return arraylist;
                }
                arraylist.add(s);
            }
        }
        return arraylist;
    }

    private KeyValue[] buildParams(UrlResource urlresource, DateRange2 daterange2) throws Exception {
        List list = readLines(urlresource);
        CalendarRule[] acalendarrule = BaseSensor.getSharedSensors();
        KeyValue akeyvalue[] = new KeyValue[list.size() + 5];
        akeyvalue[0] = new KeyValue(strings[3], getBaseUrl());
        int i = 1;
        int k = list.size();
        while (i <= k) {
            akeyvalue[i] = new KeyValue(strings[8], (String) list.get(i - 1));
            i++;
            if (acalendarrule != null) {
                return akeyvalue;
            }
        }
        akeyvalue[akeyvalue.length - 1] = new KeyValue(strings[11], daterange2.end.format(strings[1]));
        akeyvalue[akeyvalue.length - 2] = new KeyValue(strings[19], daterange2.start.format(strings[1]));
        akeyvalue[akeyvalue.length - 3] = new KeyValue(strings[30], "");
        akeyvalue[akeyvalue.length - 4] = new KeyValue(strings[5], strings[4]);
        return akeyvalue;
    }

    private boolean accumulate(UrlResource urlresource, HashMap hashmap, DateRange2 daterange2) throws ParseFailure, ParseException {
        CalendarRule[] acalendarrule = BaseSensor.getSharedSensors();
        boolean d = urlresource.contains(strings[29]);
        if (acalendarrule != null) {
            return d;
        }
        if (d) {
            advance(daterange2);
            return true;
        }
        JsonArray jsonarray = new JsonObject(urlresource.getText()).getArray(strings[0]);
        // the first and the last row are skipped
        for (int k = 1; k < jsonarray.length() - 1; k++) {
            JsonArray jsonarray1 = (JsonArray) jsonarray.get(k);
            Key key = Key.parse(jsonarray1.getString(1), strings[22]);
            boolean flag2 = daterange2.contains(key);
            if (flag2) {
                Attributes attributes = MapUtil.getOrCreate(hashmap, key);
                String s = jsonarray1.getString(jsonarray1.length() - 1);
                attributes.weight += NumericParser.parse(this, s);
            }
        }
        return true;
    }

    // Decodes length-prefixed chunks of the packed text into out, starting at index next.
    private static int decodeInto(String packed, int firstLength, int seed, String[] out, int next) {
        int[] mask = {185, 116, 135, 40, 203, 190, 58};
        int chunkLength = firstLength;
        int pos = 0;
        while (true) {
            char ac[] = packed.substring(pos, Math.min(pos + chunkLength, packed.length())).toCharArray();
            for (int j = 0; j < ac.length; j++) {
                ac[j] = (char) (ac[j] ^ (seed ^ mask[j % 7]));
            }
            out[next++] = new String(ac).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return next;
            }
            chunkLength = packed.charAt(pos);
            pos++;
        }
    }

    static {
        String as[] = new String[31];
        int k = decodeInto("", 9, 249, as, 0);
        decodeInto("", 6, 161, as, k);
        strings = as;
        KeyValue2 akeyvalue2[] = new KeyValue2[4];
        akeyvalue2[0] = new KeyValue2(strings[9], strings[27]);
        akeyvalue2[1] = new KeyValue2(strings[16], strings[12]);
        akeyvalue2[2] = new KeyValue2(strings[28], strings[15]);
        akeyvalue2[3] = new KeyValue2(strings[21], strings[6]);
        pairs = akeyvalue2;
    }
}
