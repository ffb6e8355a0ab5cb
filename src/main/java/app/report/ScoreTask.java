package app.report;

import java.text.ParseException;
import java.util.HashMap;

public class ScoreTask extends TimedEntity {

    private static final String[] headerKeys;
    private static final String[] footerKeys;
    private static final KeyValue2[] options;
    private HashMap<String, LinkTarget> entries;
    private String pageUrl;

    public ScoreTask() {
        this(ScoreTask.strings[Integer.valueOf(49).intValue()], ScoreTask.strings[Integer.valueOf(42).intValue()]);
    }

    protected ScoreTask(String id, String tag) {
        super(id);
        setOptions(strings[Integer.valueOf(20).intValue()], options);
        setTitle(strings[Integer.valueOf(14).intValue()]);
        setInterval(TimeZones.hoursToMillis(6L));
        setLogin(strings[Integer.valueOf(26).intValue()], strings[Integer.valueOf(35).intValue()], strings[Integer.valueOf(0).intValue()]);
        getListeners().add(new ScoreTaskHandler(this));
        setCategory(strings[Integer.valueOf(32).intValue()]);
        this.pageUrl = strings[Integer.valueOf(38).intValue()] + tag + strings[Integer.valueOf(52).intValue()];
        setLabel(ScoreTask.strings[Integer.valueOf(45).intValue()]);
        initEntries();
        setLinkTargets(this.entries);
    }

    @Override
    public void applyDefaults() {
        setCode(options[0].getKey());
        setFlags((short) 8, (short) 64, (short) 128, (short) 1024);
        super.applyDefaults();
    }

    private boolean isCurrentSource() {
        return getCode().equals(options[0].getKey());
    }

    private void initEntries() {
        this.entries = new HashMap();
        this.entries.put(strings[Integer.valueOf(30).intValue()], new LinkTarget(strings[Integer.valueOf(30).intValue()]));
    }

    @Override
    public void perform() {
        synchronized (getSentinel()) {
            super.perform();
        }
    }

    @Override
    public boolean accepts(DateRange2 key) {
        return afterUpdate(key, super.accepts(key));
    }

    @Override
    public boolean process(UrlResource page, DateRange2 span) throws Exception {
        boolean ok = true;
        int initialCosts = getEntryCount();
        if (isCurrentSource()) {
            ok = scanChildren(page, span);
        } else {
            UrlFolder ruleList = page.getAttributeByKey(ScoreTask.strings[Integer.valueOf(39).intValue()]);
            for (FlaggedResource rule : ((GroupEntry) ruleList.getChild(ScoreTask.strings[Integer.valueOf(39).intValue()])).getItems()) {
                if (!rule.getDisplayName2().equals("")) {
                    DateRange2 ruleRange = parseRange(rule);
                    if (overlaps(span, ruleRange)) {
                        ruleList.setPropertyValue(ScoreTask.strings[Integer.valueOf(39).intValue()], rule.getDisplayName2());
                        applyToEntry(ruleList, ruleRange);
                    }
                }
            }
        }
        if (hasLinkTarget()) {
            EntityHelpers.checkEqual(initialCosts, getEntryCount());
        }
        return ok;
    }

    private boolean scanChildren(UrlResource rulePage, DateRange2 span) throws Exception {
        Key date = span.start;
        while (date.isBefore(span.end)) {
            UrlResource[] pages = new UrlResource[2];
            getFetcher().putHeader(strings[Integer.valueOf(8).intValue()], strings[Integer.valueOf(47).intValue()]);
            pages[0] = getFetcher().fetch(strings[Integer.valueOf(51).intValue()] + date.format(ScoreTask.strings[Integer.valueOf(46).intValue()]) + ScoreTask.strings[Integer.valueOf(23).intValue()] + date.format(ScoreTask.strings[Integer.valueOf(46).intValue()]) + ScoreTask.strings[Integer.valueOf(36).intValue()]);
            if (Config2.debug) {
                CalendarRule.dump(pages[0], this, ScoreTask.strings[Integer.valueOf(4).intValue()] + date);
            }
            pages[1] = getFetcher().fetch(ScoreTask.strings[Integer.valueOf(24).intValue()] + date.format(ScoreTask.strings[Integer.valueOf(46).intValue()]) + ScoreTask.strings[Integer.valueOf(23).intValue()] + date.format(ScoreTask.strings[Integer.valueOf(46).intValue()]) + ScoreTask.strings[Integer.valueOf(3).intValue()]);
            if (Config2.debug) {
                CalendarRule.dump(pages[1], this, ScoreTask.strings[Integer.valueOf(48).intValue()] + date);
            }
            accumulateStats(date, pages);
            date = date.next();
        }
        return true;
    }

    @Override
    public boolean accumulateStats(Key key, UrlResource[] p) throws Exception {
        Attributes costs = new Attributes();
        MethodTable table = p[0].findCell(0, 1, ScoreTask.strings[Integer.valueOf(6).intValue()]);
        if (table != null) {
            String[][] rows = table.getNameGrid();
            // The first row is the header.
            for (int i = 1; i < rows.length; i++) {
                String[] entry = rows[i];
                String count = entry[1].split(ScoreTask.strings[Integer.valueOf(7).intValue()])[1];
                String amount = stripSpaces(entry[3].split(ScoreTask.strings[Integer.valueOf(7).intValue()])[0]);
                costs.weight += this.parser.parse(amount);
                costs.slot8 += NumericParser.parseInt(count);
            }
        }
        String summary = p[1].getText().split(ScoreTask.strings[Integer.valueOf(37).intValue()])[1];
        String first = summary.split(ScoreTask.strings[Integer.valueOf(28).intValue()])[0].split(ScoreTask.strings[Integer.valueOf(7).intValue()])[1];
        String second = summary.split(ScoreTask.strings[Integer.valueOf(28).intValue()])[1].split(ScoreTask.strings[Integer.valueOf(7).intValue()])[1];
        costs.slot64 = (int) (costs.slot64 + this.parser.parse(second));
        costs.slot128 = (int) (costs.slot128 + this.parser.parse(first));
        record(key, costs);
        return true;
    }

    private String stripSpaces(String numStr) {
        return numStr.replaceAll(" ", "").replaceAll(ScoreTask.strings[Integer.valueOf(18).intValue()], "").replaceAll(ScoreTask.strings[Integer.valueOf(11).intValue()], "");
    }

    private DateRange2 parseRange(FlaggedResource rule) throws ParseException {
        String[] keys = rule.getDisplayName2().split("");
        return new DateRange2(Key.parse(keys[0], ScoreTask.strings[Integer.valueOf(12).intValue()]), Key.parse(keys[1], ScoreTask.strings[Integer.valueOf(12).intValue()]));
    }

    private boolean overlaps(DateRange2 parent, DateRange2 child) throws ParseException {
        if (parent.contains(child.start)) {
            return true;
        }
        return parent.contains(child.end);
    }

    private void applyToEntry(UrlFolder source, DateRange2 range) throws Exception {
        ItemSync.pause();
        UrlResource page = source.openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(page, this, "");
        }
        Attributes costs = new Attributes();
        readStats(page, costs);
        record(range, costs);
        if (hasLinkTarget()) {
            for (FlaggedResource ruleTarget : ((GroupEntry) source.getChild(ScoreTask.strings[Integer.valueOf(15).intValue()])).getItems()) {
                String id = ruleTarget.getDisplayName2();
                if (id.equals("")) {
                    continue;
                }
                String targetId = ruleTarget.getClassString();
                EntityHelpers.getOrCreate(this, targetId, id, ScoreTask.strings[Integer.valueOf(9).intValue()], NoteItem.class);
                DatedEntity target = EntityHelpers.findEntity(this, id);
                source.setPropertyValue(ScoreTask.strings[Integer.valueOf(15).intValue()], ruleTarget.getDisplayName2());
                ItemSync.pause();
                page = source.openWith(getFetcher());
                if (Config2.debug) {
                    CalendarRule.dump(page, this, ScoreTask.strings[Integer.valueOf(17).intValue()] + id);
                }
                costs = new Attributes();
                readStats(page, costs);
                target.record(range, costs);
            }
        }
    }

    private void readStats(UrlResource page, Attributes costs) {
        costs.slot8 = NumericParser.parseInt(page.findRowByKey(0, strings[Integer.valueOf(1).intValue()])[1]);
        costs.slot64 = NumericParser.parseInt(page.findRowByKey(0, strings[Integer.valueOf(5).intValue()])[1]);
        String[] weightRow = page.findRowByKey(0, strings[Integer.valueOf(13).intValue()]);
        costs.weight = this.parser.parse(StringUtils2.replaceAll(page.findRowByKey(1, strings[Integer.valueOf(2).intValue()])[2], "", "") + weightRow[2]);
        costs.slot16 = NumericParser.parseInt(page.findRowByKey(0, strings[Integer.valueOf(27).intValue()])[1]);
    }

    protected boolean evaluate(Key key, UrlResource[] pages, Attributes costs) throws Exception {
        if (pages.length == 0) {
            throw new RuntimeException(ScoreTask.strings[Integer.valueOf(34).intValue()] + getName());
        }
        if (pages.length != 1) {
            throw new RuntimeException(getName() + ScoreTask.strings[Integer.valueOf(41).intValue()]);
        }
        evaluateNode(pages[0], costs, key);
        return true;
    }

    protected boolean evaluateNode(UrlResource parent, Attributes costs, Key key) throws Exception {
        if (parent.contains(strings[Integer.valueOf(21).intValue()])) {
            return true;
        }
        int index = parent.findRowIndex(-1, 0, strings[Integer.valueOf(13).intValue()]);
        if (index != -1) parent.getTable(index).getNameGrid();
        while (index != -1) {
            String[][] row = parent.getTable(index).getNameGrid();
            if (isPrimary(row)) {
                if (hasLinkTarget()) {
                    addPair(row, key, costs);
                } else {
                    addCosts(row, costs);
                }
            }
            index = parent.findRowIndexFrom(-1, 0, strings[Integer.valueOf(13).intValue()], index);
        }
        return true;
    }

    private void addCosts(String[][] stats, Attributes costs) {
        // The first row is the header.
        for (int i = 1; i < stats.length; i++) {
            String[] tmp = stats[i];
            if (tmp[0].equals(strings[Integer.valueOf(1).intValue()])) {
                costs.slot8 += NumericParser.parseInt(tmp[1]);
            } else if (tmp[0].equals(strings[Integer.valueOf(5).intValue()])) {
                costs.slot64 += NumericParser.parseInt(tmp[1]);
            } else if (tmp[0].equals(strings[Integer.valueOf(13).intValue()])) {
                costs.weight += this.parser.parse(tmp[2]);
            }
        }
    }

    private void addPair(String[][] stats, Key key, Attributes costs) throws Exception {
        String mark = stats[3][0];
        String id = mark.substring(0, mark.indexOf(ScoreTask.strings[Integer.valueOf(25).intValue()]));
        String tag = StringUtils2.replaceAll(mark.substring(mark.indexOf("") + 1), "", "");
        EntityHelpers.getOrCreate(this, id, tag, ScoreTask.strings[Integer.valueOf(43).intValue()], ReminderItem.class);
        DatedEntity ref = EntityHelpers.findEntity(this, tag);
        if (key.isAfter(ref.getDate())) {
            Attributes s1 = new Attributes();
            addCosts(stats, s1);
            addCosts(stats, costs);
            ref.record(key, s1);
        }
    }

    private boolean isPrimary(String[][] stats) {
        if (stats[0][0].contains(ScoreTask.strings[Integer.valueOf(16).intValue()])
                || stats[0][0].contains(ScoreTask.strings[Integer.valueOf(33).intValue()])
                || stats[3][0].contains(ScoreTask.strings[Integer.valueOf(16).intValue()])
                || stats[3][0].contains(ScoreTask.strings[Integer.valueOf(33).intValue()])) {
            return false;
        }
        return true;
    }

    public boolean isLeaf() {
        return false;
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        System.out.println(this.pageUrl);
        UrlFolder page = getFetcher().fetch(this.pageUrl).getAttributeByKey(ScoreTask.strings[Integer.valueOf(29).intValue()]);
        page.setPropertyValue(ScoreTask.strings[Integer.valueOf(35).intValue()], getUsername());
        page.setPropertyValue(ScoreTask.strings[Integer.valueOf(0).intValue()], getPassword());
        return new CookieTemplate[]{new CookieTemplate(ScoreTask.strings[Integer.valueOf(31).intValue()], page.getProperties())};
    }

    private static final String[] strings;

    // Decodes the packed string table.
    static {
        String[] table = new String[53];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\b';
        int offset = -1;
        while (true) {
            offset++;
            chunkLength = Math.min(chunkLength, packedLength - offset);
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 186;
                        break;
                    case 1:
                        mask = 129;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 156;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (32 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = ']';
        offset = -1;
        while (true) {
            offset++;
            chunkLength = Math.min(chunkLength, packedLength - offset);
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 186;
                        break;
                    case 1:
                        mask = 129;
                        break;
                    case 2:
                        mask = 78;
                        break;
                    case 3:
                        mask = 156;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 127;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (63 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        strings = table;
        headerKeys = new String[]{strings[Integer.valueOf(50).intValue()],
                strings[Integer.valueOf(10).intValue()], strings[Integer.valueOf(22).intValue()]};
        footerKeys = new String[]{"", "", strings[Integer.valueOf(44).intValue()]};
        options = new KeyValue2[]{
                new KeyValue2(strings[Integer.valueOf(40).intValue()], strings[Integer.valueOf(19).intValue()])};
    }
}
