/*
 * Fetches remote resources for one resource id and turns their table or row contents into
 * date-keyed or range-keyed Attributes that are handed to record. Request paths are built from the
 * static strings table, the resourceId and the current code. process picks one of two paths: a
 * single fetch parsed by mergeEntries, or a slice-specific fetch parsed by loadEntries plus one
 * follow-up load for each listed row range that overlaps the slice. The static initializer fills
 * strings and entries before any constructor runs, because both constructors read them.
 */
package app.report;

import java.util.Arrays;

public class ResourceNode2 extends TimedEntity {

    protected String resourceId;

    protected int stateCode;

    /**
     * The default constructor takes its id and resourceId from the strings table, then applies the
     * shared entries as options; 4096 is the same bit value that process tests before fetching the
     * secondary resource.
     */
    protected ResourceNode2() {
        this(strings[7], strings[3]);
        setOptions(strings[6], entries);
        setFlags((short) 8, (short) 4096);
    }

    /**
     * resourceId is assigned before setLogin because the login text concatenates it; reversing the
     * two lines would put "null" into that text.
     */
    protected ResourceNode2(String id, String s) {
        super(id);
        this.resourceId = s;
        this.setLogin(strings[11] + this.resourceId + "", strings[18], strings[19]);
        addBits((short) 1024);
    }

    @Override
    public void reset() {
        setStatus("");
        super.reset();
        if (getCode().equals(strings[14])) {
            return;
        }
        if (getCode().equals("")) {
            return;
        }
        setFlags((short) 2, (short) 4);
    }

    @Override
    public boolean process(UrlResource urlResource, DateRange2 fetchSlice) throws Exception {
        UrlResource urlResource2;
        // The secondary resource is fetched only when bit 4096 is set; otherwise it stays null,
        // and the loaders then set stateCode to 0.
        if (hasBits((short) 4096)) {
            urlResource2 = getFetcher().fetch(strings[11] + resourceId + strings[5], urlResource);
        }
        else {
            urlResource2 = null;
        }
        // For this code a single resource is parsed by mergeEntries, and the slice-specific fetch
        // and the row listing are both skipped.
        if (getCode().equals(strings[14])) {
            mergeEntries(fetchSlice, getFetcher().fetch(strings[11] + resourceId + strings[16], urlResource), urlResource2);
            return true;
        }
        final ResourceFetcher2 fetcher = getFetcher();
        // The request path carries the slice bounds, each formatted with strings[12] and joined by
        // a '-'.
        final String string2 = strings[11] + resourceId + strings[20] + getCode() + strings[10] + fetchSlice.start.format(strings[12]) + '-' + fetchSlice.end.format(strings[12]);
        final UrlResource urlResource3 = fetcher.fetch(string2, urlResource);
        this.loadEntries(fetchSlice, urlResource3, urlResource2);
        // Fetches a listing for the code and keeps only its RowTag children; each row name may
        // describe a further date range to load.
        final RowTag[] array2 = (RowTag[])getFetcher().fetch(strings[11] + resourceId + strings[9] + getCode(), urlResource).getChildrenOfType(RowTag.getTypeClass());
        for (int i = 0; i < array2.length; ++i) {
            final String name = array2[i].getName(0);
            final int index = name.indexOf('-');
            // A row name counts as a range only when its first '-' is at index 2; its first 10
            // characters give the start and its last 10 the end, so a 21-character name splits
            // into characters 0–9 and 11–20.
            if (index == 2) {
                final DateRange2 dateRange = new DateRange2(Key.parse(StringUtils2.left(name, 10), strings[4]), Key.parse(StringUtils2.right(name, 10), strings[4]));
                // A range is loaded only when accepts allows it and it overlaps the requested
                // slice.
                if (!this.accepts(dateRange)) {
                    continue;
                }
                if (!dateRange.overlaps(fetchSlice)) {
                    continue;
                }
                // loadEntries is called again with the same secondary resource, so it recomputes
                // stateCode to the same value.
                this.loadEntries(fetchSlice, array2[i].findInputByName(strings[13]).openWith(getFetcher()), urlResource2);
            }
        }
        return true;
    }

    protected boolean loadEntries(final DateRange2 dateRange2, final UrlResource urlResource, final UrlResource urlResource2) throws Exception {
        // stateCode is parsed from the secondary resource's text when that resource exists;
        // otherwise it is 0.
        this.stateCode = ((urlResource2 != null) ? this.parser.parseInt(urlResource2.getTextAt(0, 0, strings[2], 1, 0)) : 0);
        final String[][] cellTable = urlResource.getTable(0, 0, strings[15]);
        // The first and last table rows are never parsed, so a table with fewer than three rows
        // records nothing.
        for (int i = 1; i < cellTable.length - 1; ++i) {
            final String name = cellTable[i][0];
            final int index = name.indexOf('-');
            if (index == 2) {
                // Columns 1 and 2 fill slot2 and slot4, and column 3 fills slot256 when bit 256 is
                // set or slot8 otherwise. The last column gives weight, so in a four-column row
                // column 3 is read twice.
                final Key of = Key.parse(cellTable[i][0], strings[4]);
                final Attributes attributes = new Attributes();
                attributes.slot2 = this.parser.parseInt(cellTable[i][1]);
                attributes.slot4 = this.parser.parseInt(cellTable[i][2]);
                if (this.hasBits((short)256)) {
                    attributes.slot256 = this.parser.parseInt(cellTable[i][3]);
                }
                else {
                    attributes.slot8 = this.parser.parseInt(cellTable[i][3]);
                }
                attributes.weight = this.parser.parse(cellTable[i][cellTable[i].length - 1]);
                this.record(of, attributes);
            }
        }
        return true;
    }

    public final boolean mergeEntries(final DateRange2 dateRange2, final UrlResource urlResource, final UrlResource urlResource2) throws Exception {
        // stateCode is set the same way as in loadEntries.
        this.stateCode = ((urlResource2 != null) ? this.parser.parseInt(urlResource2.getTextAt(0, 0, strings[2], 1, 0)) : 0);
        final RowTag[] array = (RowTag[])urlResource.getChildrenOfType(RowTag.getTypeClass());
        for (int i = 0; i < array.length; ++i) {
            final String name = array[i].getName(0);
            final int index = name.indexOf('-');
            if (index == 2) {
                // Row names are split into a range just as in process, but rows here are filtered
                // only by accepts, with no overlap test against dateRange2.
                final DateRange2 dateRange = new DateRange2(Key.parse(StringUtils2.left(name, 10), strings[4]), Key.parse(StringUtils2.right(name, 10), strings[4]));
                if (!this.accepts(dateRange)) {
                    continue;
                }
                // The second-to-last name fills slot256 or slot8, depending on bit 256, and the
                // last name gives weight; the entry is recorded under the range instead of a
                // single Key.
                final String[] names = array[i].getNames();
                final Attributes attributes = new Attributes();
                if (this.hasBits((short)256)) {
                    attributes.slot256 = this.parser.parseInt(names[names.length - 2]);
                }
                else {
                    attributes.slot8 = this.parser.parseInt(names[names.length - 2]);
                }
                attributes.weight = this.parser.parse(names[names.length - 1]);
                this.record(dateRange, attributes);
            }
        }
        return true;
    }

    static {
        // The table holds 21 entries. Both loops below write into it, one chunk per index, in
        // order.
        final String[] array = new String[21];
        // entries past the (empty) packed text stay empty, not null
        Arrays.fill(array, "");
        int n = 0;
        final String first = "";
        final int firstLength = "".length();
        char c = '\u0013';
        int n3 = -1;
        // each chunk is prefixed by its length and xor-decoded with a rotating key
        while (true) {
            ++n3;
            // The first chunk length is the initial c; after each chunk, n3 moves past it and the
            // next length is read from the character at that position.
            final char[] charArray = first.substring(n3, Math.min(n3 + c, firstLength)).toCharArray();
            for (int n5 = 0; n5 < charArray.length; ++n5) {
                char c3 = 0;
                switch (n5 % 7) {
                    case 0: {
                        c3 = '\u00f6';
                        break;
                    }
                    case 1: {
                        c3 = 'O';
                        break;
                    }
                    case 2: {
                        c3 = '\u0014';
                        break;
                    }
                    case 3: {
                        c3 = '\u00cd';
                        break;
                    }
                    case 4: {
                        c3 = '\u00bc';
                        break;
                    }
                    case 5: {
                        c3 = '\u00c8';
                        break;
                    }
                    default: {
                        c3 = '\u0013';
                        break;
                    }
                }
                // The key for each position cycles through seven values; each value is XORed with
                // 99 here and with 254 in the second loop.
                charArray[n5] = (char)(charArray[n5] ^ (99 ^ c3));
            }
            array[n++] = new String(charArray).intern();
            if ((n3 += c) < firstLength) {
                c = first.charAt(n3);
                continue;
            }
            break;
        }
        final String second = "";
        final int secondLength = "".length();
        c = '\b';
        n3 = -1;
        while (true) {
            ++n3;
            final char[] charArray2 = second.substring(n3, Math.min(n3 + c, secondLength)).toCharArray();
            for (int n7 = 0; n7 < charArray2.length; ++n7) {
                char c7 = 0;
                switch (n7 % 7) {
                    case 0: {
                        c7 = '\u00f6';
                        break;
                    }
                    case 1: {
                        c7 = 'O';
                        break;
                    }
                    case 2: {
                        c7 = '\u0014';
                        break;
                    }
                    case 3: {
                        c7 = '\u00cd';
                        break;
                    }
                    case 4: {
                        c7 = '\u00bc';
                        break;
                    }
                    case 5: {
                        c7 = '\u00c8';
                        break;
                    }
                    default: {
                        c7 = '\u0013';
                        break;
                    }
                }
                charArray2[n7] = (char)(charArray2[n7] ^ (254 ^ c7));
            }
            array[n++] = new String(charArray2).intern();
            if ((n3 += c) < secondLength) {
                c = second.charAt(n3);
                continue;
            }
            break;
        }
        // strings must be assigned before the next line runs, because the entries initializer
        // reads ResourceNode2.strings.
        strings = array;
        // Four option pairs, shared by every instance and passed to setOptions in the default
        // constructor.
        entries = new KeyValue2[] { new KeyValue2("", ResourceNode2.strings[1]), new KeyValue2("", ResourceNode2.strings[0]), new KeyValue2("", ResourceNode2.strings[8]), new KeyValue2(ResourceNode2.strings[14], ResourceNode2.strings[17]) };
    }
    
    /**
     * Has an empty body.
     */
    public static final void noop() {
    }
    
    /**
     * Filled once by the static initializer and read by index throughout the class.
     */
    private static final String[] strings;
    
    private static KeyValue2[] entries;
}
