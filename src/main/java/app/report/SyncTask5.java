package app.report;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SyncTask5 extends TimedEntity {

    private String sessionId;
    private Map<String, LinkTarget> entries;
    ExtendedLink currentEntry;

    public SyncTask5() {
        super(strings[21]);
        applyDefaults();
        setFlags((short)2, (short)4, (short)8, (short)16, (short)32, (short)64, (short)1024);
        String entityName = getName() + strings[14];
        Registry2.register(new SeriesItem(entityName, getDate()));
        initEntries();
        setLinkTargets(entries);
        setCode("");
    }

    private void initEntries() {
        entries = new HashMap<>();
        Map entries = this.entries;
        entries.put(strings[3], new ExtendedLink(strings[3], strings[22], strings[22]));
        entries.put(strings[15], new ExtendedLink(strings[15], strings[17], strings[17]));
        entries.put(strings[13], new ExtendedLink(strings[13], strings[23], strings[23]));
    }

    @Override
    public UrlResource login() throws Exception {
        ResourceFetcher2 fetcher = getFetcher();
        UrlResource response = fetcher.fetch(new StringBuilder().append(strings[18]).append(getUsername()).append(strings[16]).append(getPassword()).toString());
        try {
            if (Config2.debug)
                CalendarRule.dump(response, this, strings[28]);
        } catch (Exception e) {
            throw wrapException(e);
        }
        JsonObject json = new JsonObject(response.getText());
        this.sessionId = (String) json.get(strings[10]);
        return response;
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {

        boolean success = false;

        Map orders = new HashMap();
        Map itemData = new HashMap();

        int[] iv = Request.getStateTable();
        ResourceFetcher2 fetcher = getFetcher();

        StringBuilder sb = new StringBuilder();
        String[] strs = strings;
        String orderUrl = sb.append(strs[27]).append(sessionId)
                .append(strs[4]).append(range.start.format(strs[2]))
                .append("").append(range.end.format(strs[2]))
                .append(strs[12]).append(strs[26]).toString();

        UrlResource orderResponse = fetcher.fetch(orderUrl);

        try {
            success = Config2.debug;
            // Without a state table nothing is collected
            if (null == iv)
                return success;
            if (success)
                CalendarRule.dump(orderResponse, this, strings[8]);
        } catch (Exception e) {
            throw wrapException(e);
        }

        collectOrders(orderResponse, range, orders, itemData);

        success = true;
        return success;
    }

    private void collectOrders(UrlResource orderResponse, DateRange2 Range, Map orders, Map<String, HashMap<Key, Attributes>> itemData) throws Exception {

        int[] ivTable = Request.getStateTable();

        if (orderResponse.contains(strings[8])) {
            JsonObject json = new JsonObject(orderResponse.getText());
            JsonArray orderArray = json.getObject(strings[8]).getArray(strings[0]);
            int count1 = getEntryCount();

            orderLoop:
            {
                for (int i = 0; i < orderArray.length(); i++) {

                    JsonObject order = orderArray.getObject(i);
                    String name = strings[20];
                    Key id = Key.parse(order.getString(name), strings[9]);
                    Attributes counts = MapUtil.getOrCreate(orders, id);

                    int slot2 = counts.slot2;
                    NumericParser converter = this.parser;
                    counts.slot2 = slot2 + converter.parseInt(order.getString(strings[11]));
                    int slot4 = counts.slot4;
                    NumericParser converter2 = this.parser;
                    counts.slot4 = slot4 + converter2.parseInt(order.getString(strings[6]));
                    int slot8 = counts.slot8;
                    NumericParser converter3 = this.parser;
                    counts.slot8 = slot8 + converter3.parseInt(order.getString(strings[19]));
                    int slot16 = counts.slot16;
                    NumericParser converter4 = this.parser;
                    counts.slot16 = slot16 + converter4.parseInt(order.getString(strings[7]));
                    int slot32 = counts.slot32;
                    NumericParser converter5 = this.parser;
                    counts.slot32 = slot32 + converter5.parseInt(order.getString(strings[5]));
                    int slot64 = counts.slot64;
                    NumericParser converter6 = this.parser;
                    counts.slot64 = slot64 + converter6.parseInt(order.getString(strings[24]));
                    counts.weight += this.parser.parse(order.getString(strings[1]));
                    String key = getCode();
                    this.currentEntry = (ExtendedLink) entries.get(key);
                    // Without a state table the per-item totals and the property update are skipped
                    if (null == ivTable)
                        break orderLoop;
                    if ((null != key) && hasLinkTarget()) {
                        String name1 = StringUtils2.strip(order.getString(currentEntry.getFragment()), "\n");
                        EntityHelpers.getOrCreate(this, name1, name1, getName() + strings[14], SeriesItem.class);
                        Attributes item = MapUtil.getOrCreateNested(itemData, id, name1);

                        int slot2_ = item.slot2;
                        NumericParser converter7 = this.parser;
                        item.slot2 = slot2_ + converter7.parseInt(order.getString(strings[11]));
                        int slot4_ = item.slot4;
                        NumericParser converter8 = this.parser;
                        item.slot4 = slot4_ + converter8.parseInt(order.getString(strings[6]));
                        int slot8_ = item.slot8;
                        NumericParser converter9 = this.parser;
                        item.slot8 = slot8_ + converter9.parseInt(order.getString(strings[19]));
                        int slot16_ = item.slot16;
                        NumericParser converter10 = this.parser;
                        item.slot16 = slot16_ + converter10.parseInt(order.getString(strings[7]));
                        int slot32_ = item.slot32;
                        NumericParser converter11 = this.parser;
                        item.slot32 = slot32_ + converter11.parseInt(order.getString(strings[5]));
                        int slot64_ = item.slot64;
                        NumericParser converter12 = this.parser;
                        item.slot64 = slot64_ + converter12.parseInt(order.getString(strings[24]));
                        item.weight += this.parser.parse(order.getString(strings[1]));
                    }
                }

                record(Range, orders);
            }

            if (hasLinkTarget()) {
                groupLoop:
                {
                    Iterator iterator = itemData.keySet().iterator();
                    while (iterator.hasNext()) {
                        String item_key = (String) iterator.next();
                        HashMap item_data = itemData.get(item_key);
                        try {
                            processGroup(Range, item_key, item_data);
                        } catch (Exception e) {
                            throw wrapException(e);
                        }
                        if (null == ivTable)
                            break groupLoop;
                    }
                    EntityHelpers.applyToAll(this, Range);
                }
                int count2 = getEntryCount();
                EntityHelpers.checkEqual(count1, count2);
            }

            if (null != ivTable)
                return;
        }

        advance(Range);
    }

    private void processGroup(DateRange2 range, String key, HashMap<Key, Attributes> data) throws Exception {
        EntityHelpers.getOrCreate(this, key, key, getName() + strings[14], SeriesItem.class);
        DatedEntity entity = EntityHelpers.findEntity(this, key);
        try {
            if (range.start.isAfter(entity.getDate()))
                entity.record(range, data);
        } catch (Exception e) {
            throw wrapException(e);
        }
    }

    public boolean supportsBatch() {
        return false;
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[] { new CookieTemplate(strings[25]) };
    }

    private static final String[] strings;

    static {

        // Decodes the packed string table: each chunk is XOR-masked with a seed and a 7-step key,
        // and every chunk after the first is preceded by its length.
        String[] strs = new String[29];
        java.util.Arrays.fill(strs, ""); // entries the hidden text leaves out stay empty
        int count = 0;

        String src = "";
        int srcLength = "".length();
        char chunkLength = 6;
        int offset = -1;

        do {
            chunkLength = (char) Math.min(chunkLength, srcLength - offset - 1);
            char[] chars = src.substring(++offset, offset + chunkLength).toCharArray();
            for (int pos = 0, len = chars.length, seed = 51; pos < len; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 169;
                        break;
                    case 1:
                        mask = 244;
                        break;
                    case 2:
                        mask = 197;
                        break;
                    case 3:
                        mask = 182;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 142;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
            }
            strs[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < srcLength) {
                chunkLength = src.charAt(offset);
                continue;
            }
            break;
        } while (true);

        src = "";
        srcLength = "".length();
        chunkLength = 47;
        offset = -1;

        do {
            chunkLength = (char) Math.min(chunkLength, srcLength - offset - 1);
            char[] chars = src.substring(++offset, offset + chunkLength).toCharArray();
            for (int pos = 0, len = chars.length, seed = 55; pos < len; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 169;
                        break;
                    case 1:
                        mask = 244;
                        break;
                    case 2:
                        mask = 197;
                        break;
                    case 3:
                        mask = 182;
                        break;
                    case 4:
                        mask = 81;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 142;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ mask));
            }
            strs[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < srcLength) {
                chunkLength = src.charAt(offset);
                continue;
            }
            break;
        } while (true);

        strings = strs;
    }

    private static Exception wrapException(Exception e) {
        return e;
    }
}
