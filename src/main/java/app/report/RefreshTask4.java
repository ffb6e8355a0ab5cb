package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RefreshTask4 extends TimedEntity {
    private static final KeyValue2[] menuItems;
    private static final String[] titles;
    private static final String[] sizes;
    private static final String[] tooltips;
    private static final String[] strings;

    private boolean enabled;
    private UrlResource source;
    private List entries;

    public RefreshTask4() {
        super(strings[15]);
        setOptions(strings[9], menuItems);
        setLogin(strings[8], strings[13], strings[1]);
        setCategory(strings[10]);

        setTable(0, 0, strings[3]);
        setLevel(1);
        addBits((short) 1024);
        setComment(strings[0]);
    }

    @Override
    public void reset() {
        setDefaultCode(menuItems[0].getKey());
        int[] stateTable = Request.getStateTable();
        enabled = getCode().equals(menuItems[1].getKey());
        if (stateTable != null) {
            if (enabled) {
                setComment(strings[14]);
                if (stateTable != null) {
                    super.reset();
                    return;
                }
            }
            setColumns(titles, sizes, tooltips);
            Log.logLine(strings[12]);
        }
        setColumnTypes(strings[11], new short[]{});
        super.reset();
    }

    @Override
    protected void prepare(UrlResource response) throws Exception {
        source = null;
        entries = null;
        super.prepare(response);
    }

    @Override
    public boolean process(UrlResource response, DateRange2 range) throws Exception {
        int[] stateTable = Request.getStateTable();
        if (stateTable == null) return enabled;
        if (enabled) {
            if (stateTable != null && source == null) bindSource(response);
            return matchEntries(range);
        }
        return super.process(response, range);
    }

    private void bindSource(UrlResource response) throws ParseException {
        source = response;
        loadEntries();
    }

    private void loadEntries() throws ParseException {
        int[] stateTable = Request.getStateTable();
        if (stateTable != null && entries == null) entries = new ArrayList();
        entries.clear();
        String[][] strTable = source.getTable(0, 0, strings[3]);
        int i = 1;
        while (i < strTable.length) {
            Key key = parseKey(strTable[i][0]);
            if (stateTable != null) {
                if (key != null) entries.add(new WeightedEntry(key, strTable[i][strTable[i].length - 1]));
                i++;
            }
            if (stateTable == null) break;
        }
    }

    private Key parseKey(String s) throws ParseException {
        int[] stateTable = Request.getStateTable();
        String str = s;
        if (stateTable != null) {
            if (s.indexOf(',') == -1) return null;
            str = s;
        }
        return Key.parse(str, strings[7]);
    }

    private boolean matchEntries(DateRange2 range) throws Exception {
        int[] stateTable = Request.getStateTable();
        boolean empty = entries.isEmpty();
        if (stateTable == null) return empty;
        if (empty) {
            advance(range);
            return true;
        }
        new HashMap();
        Key day = range.start;
        while (day.isOnOrBefore(range.end)) {
            if (accepts(day)) {
                Attributes attributes = new Attributes();
                // collect the loaded entries for this day, fetching the next page once the day passes the last entry
                while (!entries.isEmpty() && day.isOnOrAfter(WeightedEntry.keyOf((WeightedEntry) entries.get(0)))) {
                    accumulate(attributes, day);
                    if (!day.isOnOrAfter(WeightedEntry.keyOf((WeightedEntry) entries.get(entries.size() - 1)))) break;
                    reloadSource();
                }
                record(day, attributes);
            }
            day = day.next();
        }
        return true;
    }

    private void reloadSource() throws Exception {
        entries.clear();
        int[] stateTable = Request.getStateTable();
        Thread.sleep(1000L);
        UrlEntry link = source.findInputByName("");
        if (stateTable != null && link == null) return;
        UrlResource response = link.openWith(getFetcher());
        if (Config2.debug) CalendarRule.dump(response, this, strings[2]);
        bindSource(response);
    }

    private void accumulate(Attributes attributes, Key key) {
        int[] stateTable = Request.getStateTable();
        int i = 0;
        while (i < entries.size()) {
            if (key.equals(WeightedEntry.keyOf((WeightedEntry) entries.get(i)))) {
                double d = NumberParser2.parseDouble(WeightedEntry.amountOf((WeightedEntry) entries.get(i)));
                if (stateTable != null) {
                    if (d > 0.0d) {
                        attributes.weight += d;
                    }
                    i++;
                }
            } else {
                i++;
            }
            if (stateTable == null) break;
        }
    }

    static {
        String[] table = new String[17];
        int index = 0;
        String source = "";
        int sourceLength = "".length();
        char key = 'A';
        int pos = -1;
        decode:
        while (true) {
            pos++;
            char[] chars = source.substring(pos, Math.min(pos + key, sourceLength)).toCharArray();
            int charLen = chars.length;
            int idx = 0;

            while (true) {
                if (charLen <= idx) {
                    String decoded = new String(chars).intern();
                    table[index++] = decoded;
                    if ((pos += key) < sourceLength) {
                        key = source.charAt(pos);
                        break;
                    }
                    source = "";
                    sourceLength = "".length();
                    key = '\b';
                    pos = -1;
                    while (true) {
                        pos++;
                        chars = source.substring(pos, Math.min(pos + key, sourceLength)).toCharArray();
                        charLen = chars.length;
                        idx = 0;

                        while (true) {
                            if (charLen <= idx) {
                                String decoded2 = new String(chars).intern();
                                table[index++] = decoded2;
                                if ((pos += key) < sourceLength) {
                                    key = source.charAt(pos);
                                    break;
                                }
                                break decode;
                            }

                            chars[idx] = (char) (chars[idx] ^ (218 ^ ((idx % 7) == 0 ? 221 : ((idx % 7) == 1 ? 75 : ((idx % 7) == 2 ? 26 : ((idx % 7) == 3 ? 117 : ((idx % 7) == 4 ? 135 : ((idx % 7) == 5 ? 43 : 199))))))));
                            idx++;
                        }
                    }
                }

                chars[idx] = (char) (chars[idx] ^ (36 ^ ((idx % 7) == 0 ? 221 : ((idx % 7) == 1 ? 75 : ((idx % 7) == 2 ? 26 : ((idx % 7) == 3 ? 117 : ((idx % 7) == 4 ? 135 : ((idx % 7) == 5 ? 43 : 199))))))));
                idx++;
            }
        }
        strings = table;
        menuItems = new KeyValue2[] {new KeyValue2("", strings[16]), new KeyValue2("", strings[5])};
        titles = StringUtils2.asArray(strings[6]);
        sizes = StringUtils2.asArray(strings[4]);
        tooltips = StringUtils2.asArray(strings[11]);
    }
}
