package app.report;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Request extends TimedEntity {
    private Map handlers;
    private Map urlCache;
    private static final String[] strings;
    private static final int[] stateTable = new int[0];

    /** flow guard the sources read; non-null keeps the normal path */
    public static int[] getStateTable() {
        return stateTable;
    }

    // Decodes the packed string table used by this class.
    static {
        String[] decoded = new String[57];
        // entries past the (empty) packed text stay empty, not null
        Arrays.fill(decoded, "");
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001a';
        int offset = -1;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, Math.min(offset + chunkLength, packedLength)).toCharArray();
            decoded[count++] = new String(Request.decode(chars, 114)).intern();
            if ((offset += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        String packed2 = "";
        int packedLength2 = packed2.length();
        char chunkLength2 = '\u0016';
        int offset2 = -1;
        while (true) {
            offset2++;
            char[] chars = packed2.substring(offset2, Math.min(offset2 + chunkLength2, packedLength2)).toCharArray();
            decoded[count++] = new String(Request.decode(chars, 151)).intern();
            if ((offset2 += chunkLength2) >= packedLength2) {
                break;
            }
            chunkLength2 = packed2.charAt(offset2);
        }
        strings = decoded;
    }

    private static final Object lock = new Object();
    private static final KeyValue2[] defaultHeaders = Request.buildDefaultHeaders();
    private static final String[] headerNamesA = Request.buildHeaderNamesA();
    private static final String[] headerNamesB = Request.buildHeaderNamesB();
    private static final String[] headerNamesC = Request.buildHeaderNamesC();
    protected static final short[] tableA = new short[]{};
    protected static final short[] tableB = new short[]{};
    protected static final short[] tableC = new short[]{};
    protected static final short[] tableD = new short[]{};
    protected static final short[] tableE = new short[]{};
    protected static final short[] tableF = new short[]{};
    protected static final short[] tableG = new short[]{};
    protected static final short[] tableH = new short[]{};
    protected static final short[] tableI = new short[]{};
    protected static final short[] tableJ = new short[]{};
    protected static final short[] tableK = new short[]{};
    protected static final short[] tableL = new short[]{};
    protected static final short[] tableM = new short[]{};

    private static char[] decode(char[] chars, int seed) {
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 157;
                    break;
                case 1:
                    key = 202;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 84;
                    break;
                case 4:
                    key = 2;
                    break;
                case 5:
                    key = 109;
                    break;
                default:
                    key = 238;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return chars;
    }

    public static final void registerClasses() {
        Registry2.register(new Request(Request.strings[55], Request.strings[56], null));
        Registry2.register(new Request(Request.strings[16], Request.strings[10], null));
        Registry2.register(new Request(Request.strings[43], Request.strings[2], null));
        Registry2.register(new Request(Request.strings[3], Request.strings[0], defaultHeaders));
        Registry2.register(new Request(Request.strings[39], Request.strings[12], null));
        Registry2.register(new Request(Request.strings[44], Request.strings[41], null));
        Registry2.register(new Request(Request.strings[17], Request.strings[19], null));
    }

    private static KeyValue2[] buildDefaultHeaders() {
        return new KeyValue2[]{ new KeyValue2("", Request.strings[3]), new KeyValue2("", Request.strings[32]), new KeyValue2("", Request.strings[13]) };
    }

    private static String[] buildHeaderNamesA() {
        return StringUtils2.asArray(Request.strings[36], Request.strings[15], Request.strings[30]);
    }

    private static String[] buildHeaderNamesB() {
        return StringUtils2.asArray(Request.strings[33], Request.strings[35], Request.strings[31]);
    }

    private static String[] buildHeaderNamesC() {
        return StringUtils2.asArray(Request.strings[45], Request.strings[24], Request.strings[22]);
    }

    protected Request(String name, String path, KeyValue2[] keys) {
        super(name);
        this.urlCache = new HashMap();
        this.setTitle(Request.strings[1] + path + Request.strings[29]);
        if (keys != null) {
            this.setOptions(Request.strings[51], keys);
            this.setTitle(this.getTitle() + Request.strings[50]);
        }
        if (name.equals(Request.strings[43])) {
            this.setLogin(Request.strings[47], Request.strings[38], Request.strings[25]);
            this.setColumns(headerNamesA, headerNamesB, headerNamesC);
            this.setFlags((short) 4, (short) 8, (short) 1024);
            return;
        }
        if (name.equals(Request.strings[16])) {
            this.setLogin(Request.strings[47], Request.strings[38], Request.strings[25]);
        } else {
            this.setLogin(this.getTitle(), Request.strings[38], Request.strings[25]);
        }
        this.setColumns(headerNamesA, headerNamesB, headerNamesC);
        this.setFlags((short) 4, (short) 8, (short) 1024);
    }

    @Override
    public UrlResource login() throws Exception {
        this.getFetcher().clearCookies();
        if (this.getExtraValue() != null && this.getExtraValue().equals("")) {
            Log.logLine(Request.strings[52]);
        }
        Log.logLine(this.getTitle());
        if (this.getDisplayName().equals(Request.strings[16])) {
            Log.logPart(Request.strings[40]);
        }
        return super.login();
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        if (this.getExtraValue() != null && this.getExtraValue().equals("")) {
            this.setExtraValue(Request.strings[52]);
        }
        return super.getCookieTemplates();
    }

    @Override
    public void reset() {
        super.reset();
        this.setLabel(Request.strings[34] + this.getKey());
        this.handlers = new HashMap();
        this.registerHandlers();
    }

    @Override
    protected boolean processRows(DateRange2 stats, UrlResource resource) throws Exception {
        HashMap result = new HashMap();
        UrlEntry[] entries = resource.findInputsByName(Request.strings[27]);
        if (Request.strings[8].equals(this.getDisplayName())) {
            entries = resource.findInputsByName(Request.strings[37]);
        }
        for (int index = 0; index < entries.length; ++index) {
            String entryId = entries[index].getClassString();
            if ("".equals(entryId)) continue;
            RowTag mapping = (RowTag) entries[index].findAncestor(RowTag.getTypeClass());
            if (mapping.getTypeCount() < 4 && mapping.getNames().length > 1) {
                mapping = (RowTag) mapping.findAncestor(RowTag.getTypeClass());
            }
            String[] handlerNames = mapping.getNames();
            Handler handler = (Handler) this.handlers.get(handlerNames[0]);
            if (handler == null) {
                Log.logLine(Request.strings[11] + entries[index].getClassString());
                handler = (Handler) this.handlers.get(entryId);
            }
            handler.handle(result, stats, handlerNames, entries[index]);
        }
        this.record(stats, result);
        return true;
    }

    private void registerHandlers() {
        this.handlers.put(Request.strings[26], new DocHandler(this));
        this.handlers.put(Request.strings[9], new ImageHandler(this));
        this.handlers.put(Request.strings[42], new FrameHandler(this));
        this.handlers.put(Request.strings[4], new ObjectHandler(this));
        this.handlers.put(Request.strings[20], new LinkHandler(this));
        this.handlers.put(Request.strings[6], new FormHandler(this));
        this.handlers.put(Request.strings[23], new TableHandler(this));
        this.handlers.put(Request.strings[5], new MetaHandler(this));
        this.handlers.put(Request.strings[18], new ScriptHandler(this));
        this.handlers.put(Request.strings[54], new ObjectTagHandler(this));
        this.handlers.put(Request.strings[7], new ListHandler(this));
        this.handlers.put(Request.strings[53], new BodyHandler(this));
        this.handlers.put(Request.strings[48], this.handlers.get(Request.strings[26]));
        this.handlers.put(Request.strings[14], this.handlers.get(Request.strings[26]));
    }

    void processEntry(String[] names, String entryId, Map collection, DateRange2 stats, UrlEntry entry, short[] flags) throws Exception {
        if (names[names.length - 1].equals(entryId)) {
            return;
        }
        this.setFlags(flags);
        RuleSet binding = (RuleSet) this.urlCache.get(entry.resolveUrl().toExternalForm());
        if (binding == null) {
            UrlResource resource = entry.openWith(this.getFetcher());
            binding = new RuleSet(resource.findAttribute(headerNamesA[0]));
            binding.set(Request.strings[21], this.getKey());
            this.urlCache.put(entry.resolveUrl().toExternalForm(), binding);
        }
        binding.set(Request.strings[21], this.getKey());
        UrlResource resource = this.submit(binding, stats, headerNamesA, headerNamesB, headerNamesC);
        CalendarRule.dump(resource, this, Request.strings[46]);
        String[][] table = resource.getTable(3, 0, Request.strings[49]);
        if (table == null) {
            table = resource.getTable(2, 0, Request.strings[49]);
        }
        for (int index = 3; index < table.length - 2; ++index) {
            // Only rows whose first column has a '-' at position 4 are collected.
            if (table[index][0].indexOf('-') != 4) continue;
            Key ref = Key.parse(table[index][0], Request.strings[28]);
            Attributes attrs = (Attributes) collection.get(ref);
            if (attrs == null) {
                attrs = new Attributes();
                collection.put(ref, attrs);
            }
            this.fill(attrs, table[index]);
        }
    }

    @Override
    public final Object getSentinel() {
        return lock;
    }
}
