package app.report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class EntryParser extends TimedEntity
{
    private static final String[] strings = decodeStrings();
    private String[] primaryColumns;
    private String[] secondaryColumns;
    private String[] sortColumns;
    private String header;
    private String footer;
    private ArrayList<Entry> entries;
    private String charsetName;
    
    public EntryParser() {
        super(EntryParser.strings[3]);
        this.primaryColumns = new String[] { EntryParser.strings[18] };
        this.secondaryColumns = new String[] { EntryParser.strings[21] };
        this.sortColumns = new String[] { EntryParser.strings[4] };
        this.setTitle(EntryParser.strings[10]);
        this.setDescription(EntryParser.strings[7]);
        this.setLogin(EntryParser.strings[1], EntryParser.strings[8], EntryParser.strings[23]);
        this.addUrl(EntryParser.strings[0]);
        this.setColumns(this.primaryColumns, this.secondaryColumns, this.sortColumns);
        this.setFlags((short)4, (short)1024);
        this.setCharsetName(EntryParser.strings[25]);
    }
    
    @Override
    public UrlResource login() throws Exception {
        this.getFetcher().clearCookies();
        final UrlResource resource = super.login();
        this.header = StringUtils2.substringBetween(resource.getText(), EntryParser.strings[11], EntryParser.strings[9]);
        this.footer = (getCode().trim().equalsIgnoreCase(EntryParser.strings[5]) ? "" : getCode().trim());
        this.entries = this.parseEntries(resource);
        return resource;
    }
    
    private ArrayList<Entry> parseEntries(final UrlResource resource) throws ParseFailure {
        final ArrayList<Entry> entries = new ArrayList<Entry>();
        final JsonArray jsonArray = new JsonArray(StringUtils2.substringBetween(resource.getText(), EntryParser.strings[22], EntryParser.strings[19]));
        for (int i = 0; i < jsonArray.length(); ++i) {
            final JsonObject jsonObject = jsonArray.getObject(i);
            final Entry entry = new Entry(this, null);
            entry.setName(jsonObject.getString(EntryParser.strings[6]));
            entry.setId(jsonObject.getString(EntryParser.strings[17]));
            if (!jsonObject.getString(EntryParser.strings[20]).equals(EntryParser.strings[12])) {
                continue;
            }
            entries.add(entry);
        }
        return entries;
    }
    
    @Override
    public boolean process(final UrlResource resource, final DateRange2 dateRange2) throws Exception {
        final HashMap<Key, Attributes> hashMap = new HashMap<Key, Attributes>();
        for (int i = 0; i < this.entries.size(); ++i) {
            ItemSync.pause();
            final UrlResource c = this.getFetcher().fetch(EntryParser.strings[24] + Entry.idOf(this.entries.get(i)) + EntryParser.strings[15] + Entry.nameOf(this.entries.get(i)) + EntryParser.strings[14] + dateRange2.start.format(EntryParser.strings[4]) + EntryParser.strings[13] + dateRange2.end.format(EntryParser.strings[4]) + EntryParser.strings[2] + this.footer + EntryParser.strings[16] + this.header);
            if (Config2.debug) {
                CalendarRule.dump(c, this, i + "");
            }
            this.accumulate(c, dateRange2, hashMap);
        }
        this.record(dateRange2, hashMap);
        return true;
    }
    
    private void accumulate(final UrlResource resource, final DateRange2 dateRange2, final HashMap<Key, Attributes> hashMap) throws ParseException {
        final String[] split = resource.getText().split(" ");
        for (int i = 2; i < split.length; ++i) {
            final String[] split2 = split[i].split("");
            final Key a = Key.parse(split2[0], EntryParser.strings[4]);
            if (dateRange2.contains(a)) {
                final Attributes orCreate = MapUtil.getOrCreate(hashMap, a);
                final Attributes attributes = orCreate;
                attributes.weight += this.parser.parse(split2[1]);
                final Attributes attributes2 = orCreate;
                final int slot4 = attributes2.slot4;
                attributes2.slot4 = slot4 + NumericParser.parseInt(split2[9]);
            }
        }
    }
    
    private void setCharsetName(final String charsetName) {
        this.charsetName = charsetName;
    }

    // Builds the string table from its two encoded blocks.
    private static String[] decodeStrings() {
        final String[] table = new String[26];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        final int count = decodeChunks(table, 0, "", 19, 163);
        decodeChunks(table, count, "", 101, 100);
        return table;
    }
    
    // Each chunk's length is given by the character that follows the previous chunk.
    private static int decodeChunks(final String[] table, int index, final String data, int chunkLength, final int seed) {
        int pos = -1;
        while (true) {
            ++pos;
            final char[] chars = data.substring(pos, Math.min(pos + chunkLength, data.length())).toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                chars[i] = (char)(chars[i] ^ (seed ^ mask(i)));
            }
            table[index++] = new String(chars).intern();
            if ((pos += chunkLength) >= data.length()) {
                return index;
            }
            chunkLength = data.charAt(pos);
        }
    }
    
    private static int mask(final int position) {
        switch (position % 7) {
            case 0:
                return 128;
            case 1:
                return 169;
            case 2:
                return 164;
            case 3:
                return 255;
            case 4:
                return 54;
            case 5:
                return 149;
            default:
                return 83;
        }
    }
}
