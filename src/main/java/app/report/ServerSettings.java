package app.report;

import java.util.HashMap;

public class ServerSettings extends TimedEntity {

    private String[] requiredNames;

    private String[] keyNames;

    private String[] valueNames;

    private static final String[] stringTable;

    // Decodes the string table: two length-prefixed sources, each XOR-masked with its own seed.
    static {
        String[] table = new String[29];
        int i = 0;
        String source = "";
        int base = -1;
        int count = source.length();
        char delta = 22;
        while (true) {
            ++base;
            delta = (char) Math.min(delta, count - base);
            String key = source.substring(base, base + delta);
            char[] buffer = key.toCharArray();
            int bufferSize = buffer.length;
            int p = 0;
            while (bufferSize > p) {
                char e = buffer[p];
                int seed;
                switch (p % 7) {
                case 0:
                    seed = 209;
                    break;
                case 1:
                    seed = 137;
                    break;
                case 2:
                    seed = 91;
                    break;
                case 3:
                    seed = 2;
                    break;
                case 4:
                    seed = 26;
                    break;
                case 5:
                    seed = 169;
                    break;
                default:
                    seed = 203;
                    break;
                }
                e = (char) (e ^ (227 ^ seed));
                buffer[p] = e;
                ++p;
            }
            String k = new String(buffer).intern();
            table[i++] = k;
            base += delta;
            if (base < count) {
                delta = source.charAt(base);
                continue;
            }
            source = "";
            base = -1;
            count = source.length();
            delta = 12;
            while (true) {
                ++base;
                delta = (char) Math.min(delta, count - base);
                key = source.substring(base, base + delta);
                buffer = key.toCharArray();
                bufferSize = buffer.length;
                for (p = 0; bufferSize > p; ++p) {
                    char e = buffer[p];
                    int seed;
                    switch (p % 7) {
                    case 0:
                        seed = 209;
                        break;
                    case 1:
                        seed = 137;
                        break;
                    case 2:
                        seed = 91;
                        break;
                    case 3:
                        seed = 2;
                        break;
                    case 4:
                        seed = 26;
                        break;
                    case 5:
                        seed = 169;
                        break;
                    default:
                        seed = 203;
                        break;
                    }
                    e = (char) (e ^ (27 ^ seed));
                    buffer[p] = e;
                }
                k = new String(buffer).intern();
                table[i++] = k;
                base += delta;
                if (base >= count) {
                    break;
                }

                delta = source.charAt(base);
            }
            break;
        }

        stringTable = table;
    }

    public ServerSettings() {
        super(stringTable[18]);
        this.requiredNames = new String[] { stringTable[12] };
        this.keyNames = new String[] { stringTable[28] };
        this.valueNames = new String[] { stringTable[9] };
        setLogin(stringTable[3], stringTable[23], stringTable[0]);
        addUrl(stringTable[6]);
        setColumns(this.keyNames, this.valueNames, this.requiredNames);
        addField(stringTable[21], stringTable[14]);
        setTable(0, 0, stringTable[26]);
        setFlags((short) 2, (short) 8, (short) 0x400);
        setTitle(stringTable[8]);
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource selectResponse = getFetcher().fetch(stringTable[3]);
        UrlFolder menu = selectResponse.getAttributeByKey(stringTable[22]);
        menu.setPropertyValue(stringTable[15], getPeriod().start.format(stringTable[12]));
        menu.setPropertyValue(stringTable[4], getPeriod().end.format(stringTable[12]));
        menu.setPropertyValue(stringTable[1], stringTable[11]);
        menu.openWith(getFetcher());
        UrlResource insertResponse = getFetcher().fetch(stringTable[6]);

        if (Config2.debug) {
            CalendarRule.dump(insertResponse, this, stringTable[17]);
        }
        if (this.getPeriod().type == 5) {
            this.setPeriod(createSnapshot());
        }
        return insertResponse;
    }

    @Override
    public boolean process(UrlResource targetDataset, DateRange2 dp) throws Exception {
        UrlResource insertResponse = getFetcher().fetch(stringTable[6],
                new KeyValue[] { new KeyValue(stringTable[28], dp.start.format(stringTable[12])),
                        new KeyValue(stringTable[9], dp.end.format(stringTable[12])),
                        new KeyValue(stringTable[21], stringTable[14]),
                        new KeyValue(stringTable[5], "") });

        if (Config2.debug) {
            CalendarRule.dump(insertResponse, this, stringTable[20]);
        }
        this.processRows(dp, insertResponse);
        return true;
    }

    private DateRange2 createSnapshot() {
        return new DateRange2(this.getPeriod().start, new DateRange2(this.getPeriod()).shiftByDate(0, -1, 0).end);
    }

    @Override
    protected boolean tallyPage(UrlResource attributesResponse, Attributes attrs) throws Exception {
        if (attributesResponse.findRowByKey(0, stringTable[26]) == null)
            return true;
        if (getColumnTypes().length == 0)
            this.applyAttributes(attributesResponse);
        return super.tallyPage(attributesResponse, attrs);
    }

    private void applyAttributes(UrlResource attributesResponse) {
        String[] signatures = trimSignatures(attributesResponse.findRowByKey(0, stringTable[26]));
        HashMap<String, Integer> modifiers = buildModifierMap();
        setColumnTypes(getKeyColumn(), ItemSync.toShortIds(signatures, modifiers));
    }

    // Cuts matching signatures right after their opening parenthesis.
    private String[] trimSignatures(String[] signatures) {
        for (int i = 0; i < signatures.length; i++) {
            if (signatures[i].startsWith(stringTable[7]) || signatures[i].startsWith(stringTable[10])
                    || signatures[i].startsWith(stringTable[24]) || signatures[i].startsWith(stringTable[19])) {
                signatures[i] = signatures[i].substring(0, signatures[i].indexOf('(') + 1);
            }
        }
        return signatures;
    }

    private HashMap<String, Integer> buildModifierMap() {
        HashMap<String, Integer> modifiers = new HashMap<String, Integer>();
        modifiers.put(stringTable[27], 2);
        modifiers.put(stringTable[13], 8);
        modifiers.put(stringTable[25], 8);
        modifiers.put(stringTable[2], 8);
        modifiers.put(stringTable[16], 8);
        modifiers.put(stringTable[7], 0x400);
        modifiers.put(stringTable[10], 0x400);
        modifiers.put(stringTable[24], 0x400);
        modifiers.put(stringTable[19], 0x400);
        return modifiers;
    }

}
