package app.report;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RemotePageLoader2 extends TimedEntity {
    private static final String[] stringTable;

    public static final KeyValue2[] defaultEntries;
    private int savedIndex;
    private String baseUrl;
    private String sourceName;
    private String savedProperty;
    List<Key> seenKeys;

    public static void registerAll() {
        Registry2.register(new RemotePageLoader2(stringTable[77], stringTable[60]));
        Registry2.register(new RemotePageLoader2(stringTable[23], stringTable[51]));
        Registry2.register(new RemotePageLoader2(stringTable[43], stringTable[17]));
        Registry2.register(new RemotePageLoader2(stringTable[54], stringTable[2]));
        Registry2.register(new RemotePageLoader2(stringTable[40], stringTable[63]));
        Registry2.register(new RemotePageLoader2(stringTable[20], stringTable[11]));
        Registry2.register(new RemotePageLoader2(stringTable[67], stringTable[53]));
        Registry2.register(new RemotePageLoader2(stringTable[46], stringTable[24]));
        Registry2.register(new RemotePageLoader2(stringTable[21], stringTable[29]));
        Registry2.register(new RemotePageLoader2(stringTable[48], stringTable[0]));
        Registry2.register(new RemotePageLoader2(stringTable[45], stringTable[61]));
        Registry2.register(new RemotePageLoader2(stringTable[59], stringTable[70]));
        Registry2.register(new RemotePageLoader2(stringTable[15], stringTable[8]));
    }

    public RemotePageLoader2(String name, String baseUrl) {
        super(name);
        this.baseUrl = baseUrl;
        if (stringTable[40].equals(name)) {
            setOptions(stringTable[66], defaultEntries);
        }
        setEnabled(true);
        setLogin(this.baseUrl + stringTable[14], stringTable[57], stringTable[26]);
        setCategory(stringTable[41]);
        setFlags((short) 4, (short) 8, (short) 256, (short) 1024);
        setDescription(stringTable[19]);
    }

    @Override
    public void reset() {
        if (stringTable[40].equals(getName())) {
            setDefaultCode(defaultEntries[0].getKey());
        }
        super.reset();
    }

    @Override
    public UrlResource login() throws Exception {
        if (getDisplayName().equals(stringTable[48])) {
            this.baseUrl = this.baseUrl.replace(stringTable[6], "");
        }
        if (StringUtils.isNotEmpty(stringTable[25])) {
            this.savedProperty = System.getProperty(stringTable[25]);
            System.setProperty(stringTable[25], stringTable[5]);
        }
        UrlResource page = super.login();
        if (getDisplayName().equals(stringTable[23])) {
            this.sourceName = page.getAttributeByKey(stringTable[1]).findPropertyValue(stringTable[1]);
        }
        if (getDisplayName().equals(stringTable[48])) {
            page = getFetcher().fetch(this.baseUrl + stringTable[80], new KeyValue[]{new KeyValue(stringTable[38], stringTable[7] + getUsername() + stringTable[52] + getPassword() + stringTable[62])}, true);
        } else {
            page = getFetcher().fetch(this.baseUrl + stringTable[49], new KeyValue[]{new KeyValue(stringTable[38], stringTable[28] + getUsername() + stringTable[72] + getPassword() + stringTable[74])});
        }
        if (getDisplayName().equals(stringTable[48])) {
            page = getFetcher().fetch(stringTable[76]);
            this.baseUrl = this.baseUrl.replace(stringTable[55], stringTable[44]);
        }
        if (Config2.debug) {
            CalendarRule.dump(page, this, stringTable[33]);
        }
        if (getDisplayName().equals(stringTable[20])) {
            return page;
        }
        try {
            this.savedIndex = parseCount(page);
            if (this.savedIndex != getIndex()) {
                setIndex(this.savedIndex);
                setIndex(this.savedIndex);
            }
        } catch (Exception e) {
            this.savedIndex = getIndex();
            if (Config2.debug) {
                Log.logThrowable(e);
            }
        }
        return page;
    }

    private int parseCount(UrlResource page) throws Exception {
        return NumberParser2.parseInt(getFetcher().fetch(this.baseUrl + stringTable[37]).getText().split(stringTable[13])[1].split(stringTable[27])[0]);
    }

    @Override
    public boolean process(UrlResource page, DateRange2 range) throws Exception {
        page = getFetcher().fetch(this.baseUrl + stringTable[73]);
        if (Config2.debug) {
            CalendarRule.dump(page, this, stringTable[22]);
        }
        int i;
        HashMap hashMap = new HashMap();
        List indices = parseIndices(page, new ArrayList<Integer>());
        UrlResource[] pages = new UrlResource[indices.size()];
        for (i = 0; i < indices.size(); i++) {
            URL url;
            String str = this.baseUrl + stringTable[78] + indices.get(i) + stringTable[16];
            if (getDisplayName().equals(stringTable[45]) || getDisplayName().equals(stringTable[23]) || getDisplayName().equals(stringTable[43]) || getDisplayName().equals(stringTable[67]) || getDisplayName().equals(stringTable[54]) || getDisplayName().equals(stringTable[59]) || getDisplayName().equals(stringTable[15]) || getDisplayName().equals(stringTable[21]) || getDisplayName().equals(stringTable[48]) || getDisplayName().equals(stringTable[40]) || getDisplayName().equals(stringTable[20]) || getDisplayName().equals(stringTable[46])) {
                url = new URL(str + stringTable[50] + range.start.format(stringTable[9]) + stringTable[35] + range.start.format("") + stringTable[4] + range.start.format("") + stringTable[75] + range.end.format(stringTable[9]) + stringTable[12] + range.end.format("") + stringTable[64] + range.end.format("") + stringTable[71]);
            } else {
                url = new URL(str + stringTable[58] + range.start.format(stringTable[9]) + stringTable[35] + range.start.format("") + stringTable[4] + range.start.format("") + stringTable[75] + range.end.format(stringTable[9]) + stringTable[12] + range.end.format("") + stringTable[64] + range.end.format("") + stringTable[71]);
            }
            InputStream in = getFetcher().openStream(url, null, null, false);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while (true) {
                int read = in.read();
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(read);
            }
            str = new String(byteArrayOutputStream.toByteArray(), stringTable[10]);
            str = StringUtils.replace(StringUtils.replace(StringUtils.replace(str, stringTable[47], stringTable[65]), stringTable[82], stringTable[42]), stringTable[34], stringTable[30]);
            UrlResource parsed = getFetcher().parse(new Query(str), url);
            pages[i] = parsed;
            if (Config2.debug) {
                CalendarRule.dump(parsed, this, stringTable[31]);
            }
            if (Config2.debug) {
                CalendarRule.dump(page, this, stringTable[18] + range.start);
            }
        }
        if (getDisplayName().equals(stringTable[45]) || getDisplayName().equals(stringTable[23]) || getDisplayName().equals(stringTable[43]) || getDisplayName().equals(stringTable[67]) || getDisplayName().equals(stringTable[54]) || getDisplayName().equals(stringTable[59]) || getDisplayName().equals(stringTable[15]) || getDisplayName().equals(stringTable[21]) || getDisplayName().equals(stringTable[48]) || getDisplayName().equals(stringTable[40]) || getDisplayName().equals(stringTable[20]) || getDisplayName().equals(stringTable[46])) {
            processAll(pages, range);
            advance(range);
            return true;
        }
        processFirst(pages, range);
        if (pages.length > 1) {
            collectDependencies(pages[1], range);
        }
        advance(range);
        return true;
    }

    /**
     * Adds the rows of the given key to the attributes, stopping at the first
     * row of another key that follows them.
     */
    private void accumulateMatching(UrlResource page, Key key, Attributes attributes) throws ParseException {
        String[][] rows = page.getTable(0, 0, stringTable[3]);
        Key found = null;
        if (rows.length <= 1) {
            return;
        }
        for (int i = 1; i < rows.length; i++) {
            String[] row = rows[i];
            if (row == null || row[0].contains(stringTable[32])) {
                continue;
            }
            Key current = Key.parse(row[1], stringTable[69]);
            if (current.equals(key)) {
                found = current;
                accumulate(attributes, row, current);
            }
            if (found != null && !found.equals(current)) {
                return;
            }
        }
    }

    protected void collectDependencies(UrlResource page, DateRange2 range) throws Exception {
        String[][] rows = page.getTable(0, 0, stringTable[3]);
        HashMap hashMap = new HashMap();
        Key current = null;
        this.seenKeys = new ArrayList<>();
        if (rows.length <= 1) {
            return;
        }
        for (int i = 1; i < rows.length; i++) {
            String[] row = rows[i];
            if (row == null || row[0].contains(stringTable[32])) {
                continue;
            }
            Key key = Key.parse(row[1], stringTable[69]);
            if (!this.seenKeys.contains(key)) {
                this.seenKeys.add(key);
            }
            if (current == null) {
                current = key;
            }
            // a new key, a child row or the summary row closes the current group
            if (!current.equals(key) || current.equals(key.startOfMonth()) || current.equals(getDate())) {
                record(current, MapUtil.getOrCreate(hashMap, current));
                hashMap = new HashMap();
                current = key;
            }
            if (!current.equals(null)) {
                accumulate(MapUtil.getOrCreate(hashMap, key), row, key);
            }
        }
    }

    private void accumulate(Attributes values, String[] row, Key key) {
        values.slot4 += NumberParser2.parseInt(row[2]);
        values.slot8 += NumberParser2.parseInt(row[3].substring(row[3].indexOf(40) + 1, row[3].indexOf(41)));
        values.slot256 += NumberParser2.parseInt(row[3].substring(0, row[3].indexOf(40)));
        String[] parts = row[5].split(stringTable[65]);
        if (getDisplayName().equals(stringTable[40])) {
            for (String part : parts) {
                if (part.contains(stringTable[68]) && getCode().equals(stringTable[68])) {
                    values.weight += this.parser.parse(part);
                }
            }
            return;
        }
        for (String part : parts) {
            values.weight += this.parser.parse(part);
        }
    }

    protected boolean processAll(UrlResource[] pages, DateRange2 range) throws ParseException {
        int i;
        HashMap hashMap = new HashMap();
        for (i = 0; i < pages.length; i++) {
            if (Config2.debug) {
                CalendarRule.dump(pages[i], this, stringTable[36] + i);
            }
        }
        for (i = 0; i < pages.length; i++) {
            String[][] rows = pages[i].getTable(0, 0, stringTable[3]);
            Attributes attributes = new Attributes();
            Key key = null;
            if (rows.length > 1 && rows != null) {
                // the last row of each table holds the totals
                String[] row = rows[rows.length - 1];
                key = Key.parse(row[1], stringTable[69]);
                attributes = MapUtil.getOrCreate(hashMap, key);
                attributes.slot4 += NumberParser2.parseInt(row[2]);
                attributes.slot256 += NumberParser2.parseInt(row[3]);
                attributes.slot8 += countWeight(rows);
                for (String part : row[5].split(stringTable[65])) {
                    attributes.weight += this.parser.parse(part);
                }
            }
            applyState(this, key, attributes);
            record(range, attributes);
        }
        return true;
    }

    protected int countWeight(String[][] rows) throws ParseException {
        int end = (getDisplayName().equals(stringTable[23]) || getDisplayName().equals(stringTable[43]) || getDisplayName().equals(stringTable[67]) || getDisplayName().equals(stringTable[54]) || getDisplayName().equals(stringTable[59]) || getDisplayName().equals(stringTable[15]) || getDisplayName().equals(stringTable[21]) || getDisplayName().equals(stringTable[48]) || getDisplayName().equals(stringTable[40]) || getDisplayName().equals(stringTable[20]) || getDisplayName().equals(stringTable[46])) ? rows.length : rows.length - 1;
        int total = 0;
        for (int i = 1; i < end; i++) {
            String[] row = rows[i];
            total += NumberParser2.parseInt(row[3].substring(row[3].indexOf(40) + 1, row[3].indexOf(41)));
        }
        return total;
    }

    protected boolean processFirst(UrlResource[] pages, DateRange2 range) throws ParseException {
        UrlResource urlResource = pages[0];
        String[][] rows = urlResource.getTable(0, 0, stringTable[3]);
        Attributes attributes = null;
        Map hashMap = new HashMap();
        Key key = null;
        if (rows.length > 1 && rows != null) {
            for (int i = 1; i < rows.length; i++) {
                String[] row = rows[i];
                if (row != null && !row[0].contains(stringTable[32])) {
                    Key current = Key.parse(row[1], stringTable[69]);
                    if (key == null) {
                        key = current;
                        this.seenKeys = new ArrayList<>();
                        this.seenKeys.add(key);
                    } else if (!key.equals(current) || key.equals(current.startOfMonth()) || key.equals(getDate())) {
                        accumulateMatching(pages[1], key, attributes);
                        record(key, MapUtil.getOrCreate(hashMap, key));
                        hashMap = new HashMap();
                        key = current;
                    }
                    attributes = MapUtil.getOrCreate(hashMap, current);
                    accumulate(attributes, row, current);
                }
            }
        }
        if (!(hashMap.size() <= 0 || key == null)) {
            record(key, MapUtil.getOrCreate(hashMap, key));
        }
        return true;
    }

    private ArrayList<Integer> parseIndices(UrlResource page, ArrayList<Integer> list) throws ParseFailure {
        JsonArray array = new JsonArray(page.getText());
        ArrayList<Integer> indices = new ArrayList<>();
        int i = 0;
        while (i < array.length()) {
            indices.add(Integer.valueOf(Integer.parseInt(array.getObject(i).get(stringTable[22]).toString())));
            i++;
        }
        return indices;
    }

    @Override
    public void record(Key key, Attributes values) {
        applyState(this, key, values);
        super.record(key, values);
    }

    public void applyState(Session2 session, Key key, Timed values) {
        WeightMap weights = this.parser.getWeightMap();
        try {
            if (weights.hasMany()) {
                if (values instanceof Attributes) {
                    Attributes attributes = (Attributes) values;
                    weights.verifyTotal(attributes.weight);
                    int index = this.savedIndex;
                    if (index == -1) {
                        index = session.getIndex();
                    }
                    if (index != session.getIndex()) {
                        session.setIndex(index);
                    }
                    attributes.weight = weights.weightedSum(key, index);
                }
                return;
            }
            restoreState(session, key, values);
        } finally {
            weights.reset();
        }
    }

    public void restoreState(Session2 session, Key key, Timed values) {
        WeightMap weights = this.parser.getWeightMap();
        if (weights.size() > 0) {
            int index = this.savedIndex;
            if (index != session.getIndex()) {
                session.setIndex(index);
            }
            ((Attributes) values).weight = weights.weightedSum(key, session.getIndex());
        }
    }

    @Override
    protected void prepare(UrlResource page) throws Exception {
        if (!getDisplayName().equals(stringTable[23]) && !getDisplayName().equals(stringTable[48])) {
            this.sourceName = page.getAttributeByKey(stringTable[1]).findPropertyValue(stringTable[1]);
        }
        if (getDisplayName().equals(stringTable[48])) {
            getFetcher().fetch(this.baseUrl.replace(stringTable[6], "") + stringTable[56]);
            return;
        }
        getFetcher().fetch(this.baseUrl + stringTable[39], new KeyValue[]{new KeyValue(stringTable[81], stringTable[79]), new KeyValue(stringTable[1], this.sourceName)});
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        if (getDisplayName().equals(stringTable[48])) {
            return new CookieTemplate[]{new CookieTemplate(stringTable[76])};
        }
        CookieTemplate[] cookieTemplateArr = new CookieTemplate[1];
        cookieTemplateArr[0] = new CookieTemplate(this.baseUrl + stringTable[14]);
        return cookieTemplateArr;
    }

    // Decodes the string table: length-prefixed chunks, each char XOR-masked by position.
    static {
        String[] table = new String[83];
        // entries past the (empty) packed text stay empty, not null
        Arrays.fill(table, "");
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000f';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (219 ^ (j % 7 != 0 ? j % 7 != 1 ? j % 7 != 2 ? j % 7 != 3 ? j % 7 != 4 ? j % 7 != 5 ? 203 : 167 : 245 : 250 : 255 : 156 : 7)));
            }
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0007';
        offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (147 ^ (j % 7 != 0 ? j % 7 != 1 ? j % 7 != 2 ? j % 7 != 3 ? j % 7 != 4 ? j % 7 != 5 ? 203 : 167 : 245 : 250 : 255 : 156 : 7)));
            }
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        stringTable = table;
        defaultEntries = new KeyValue2[]{new KeyValue2(stringTable[68], stringTable[68])};
    }
}
