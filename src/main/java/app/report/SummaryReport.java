package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummaryReport extends TimedEntity {

    private static final String[] STRINGS;

    static {
        String[] decoded = new String[18];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int count = decodeStrings(decoded, 0, "", '\u0012', 226);
        decodeStrings(decoded, count, "", '\u0005', 159);
        STRINGS = decoded;
    }

    // Splits the packed data into length-prefixed chunks and XOR-decodes each one.
    private static int decodeStrings(final String[] target, final int start, final String data,
                                     final int firstLength, final int key) {
        int[] mask = {110, 173, 148, 68, 218, 112, 197};
        int count = start;
        int length = firstLength;
        int position = -1;
        while (true) {
            position++;
            char[] chars = data.substring(position, Math.min(position + length, data.length())).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
            }
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
        }
    }

    public SummaryReport() {
        super(STRINGS[0]);
        setLogin(STRINGS[14], STRINGS[17], STRINGS[12]);
        setFlags((short) 4, (short) 1024);
        setLabel(STRINGS[8]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource base = super.login();
        UrlEntry input = base.findInputByName(STRINGS[10]);
        UrlResource result = input.openWith(getFetcher());
        if (Config2.debug) {
            CalendarRule.dump(result, this, STRINGS[9]);
        }
        return result;
    }

    @Override
    public boolean process(final UrlResource firstPage, final DateRange2 context)
            throws Exception {
        Map accumulator = new HashMap<>();

        processEntries(firstPage, context, accumulator);

        int pageCount = pageCount(firstPage);
        for (int i = 2; i <= pageCount; i++) {
            UrlResource response = getFetcher().fetch(STRINGS[5] + i);
            processEntries(response, context, accumulator);
        }

        record(context, accumulator);
        return true;
    }

    private int pageCount(final UrlResource firstPage) {
        List containing = firstPage.getElementsContainingText(STRINGS[6]);
        Element container = (Element) containing.get(0);
        HtmlNode[] children = container.getChildren();
        return children.length - 1;
    }

    private boolean processEntries(final UrlResource response, final DateRange2 context,
                                   final Map accumulator) throws Exception {
        List<UrlEntry> targets = collectTargets(response);
        for (UrlEntry input : targets) {
            Thread.sleep(1000L);
            UrlResource view = input.openWith(getFetcher());
            if (Config2.debug) {
                CalendarRule.dump(view, this, STRINGS[13]);
            }
            applyTotals(view, accumulator, context);
        }
        return true;
    }

    private boolean applyTotals(final UrlResource response, final Map accumulator,
                                final DateRange2 context) throws ParseException {
        if (hasMarker(response)) {
            advance(context);
            return true;
        }
        addSummaryRows(response, accumulator, context);
        addDetailRows(response, accumulator, context);
        return true;
    }

    private void addDetailRows(final UrlResource response, final Map accumulator,
                               final DateRange2 context) throws ParseException {
        if (!hasPrimaryRows(response)) {
            return;
        }

        String[][] rows = response.getTable(0, 1, STRINGS[1]);
        for (int i = 1; i < rows.length; i++) {
            String[] row = rows[i];
            Key key = Key.parse(row[0], STRINGS[11]);
            if (context.contains(key)) {
                Attributes bucket = MapUtil.getOrCreate(accumulator, key);
                int quantity = NumberParser2.parseInt(row[1]);
                bucket.slot4 += quantity;
                bucket.weight += this.parser.parse(row[3]);
            }
        }
    }

    private void addSummaryRows(final UrlResource response, final Map accumulator,
                                final DateRange2 context) throws ParseException {
        if (!hasSecondaryRows(response)) {
            return;
        }

        String[][] rows = response.getTable(0, 1, STRINGS[15]);
        for (int i = 1; i < rows.length; i++) {
            String[] row = rows[i];
            Key key = Key.parse(row[0], STRINGS[11]);
            if (context.contains(key)) {
                Attributes bucket = MapUtil.getOrCreate(accumulator, key);
                int quantity = NumberParser2.parseInt(row[1]);
                bucket.slot4 += quantity;
                bucket.weight += this.parser.parse(row[2]) * quantity;
            }
        }
    }

    private boolean hasMarker(final UrlResource response) {
        return response.hasClass(STRINGS[2]);
    }

    private boolean hasSecondaryRows(final UrlResource response) {
        return response.getTable(0, 1, STRINGS[15]) != null;
    }

    private boolean hasPrimaryRows(final UrlResource response) {
        return response.getTable(0, 1, STRINGS[1]) != null;
    }

    private List<UrlEntry> collectTargets(final UrlResource response) {
        List<Element> groups = findGroups(response);
        List<UrlEntry> result = new ArrayList<>();
        for (Element group : groups) {
            if (isMatchingGroup(group)) {
                UrlEntry[] dropDowns = group.getInputs();
                for (UrlEntry dd : dropDowns) {
                    if (isMatchingItem(dd)) {
                        result.add(dd);
                    }
                }
            }
        }
        return result;
    }

    private boolean isMatchingGroup(final Element group) {
        HtmlNode[] gridDropDowns = group.getChildrenOfType(Element.getSelfClass());
        for (HtmlNode node : gridDropDowns) {
            Element dd = (Element) node;
            String ddClass = dd.getAttributeOrDefault(STRINGS[16], "");
            if (ddClass.equals(STRINGS[3])) {
                return true;
            }
        }
        return false;
    }

    private boolean isMatchingItem(final UrlEntry dd) {
        String name = dd.getAttributeOrDefault(STRINGS[16], "");
        return name.equals(STRINGS[4]);
    }

    private List<Element> findGroups(final UrlResource response) {
        List<Element> result = new ArrayList<>();
        HtmlNode[] children = response.getChildrenOfType(Element.getSelfClass());
        for (HtmlNode node : children) {
            Element child = (Element) node;
            if (child.getAttributeOrDefault(STRINGS[16], "").equals(STRINGS[7])) {
                result.add(child);
            }
        }
        return result;
    }
}
