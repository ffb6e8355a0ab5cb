package app.report;

public class BaseSyncTask extends TimedEntity {

    private String baseName;

    private static final String[] strings;

    // Decodes the string table in two runs, each with its own start key.
    static {
        final String[] table = new String[53];
        java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String data = "";
        int length = ""
                .length();
        char size = '\u001f';
        int pos = -1;
        while (true) {
            pos++;
            final char[] chars = data.substring(pos, Math.min(pos + size, length)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                final int mask;
                switch (k % 7) {
                    case 0:
                        mask = 255;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 195;
                        break;
                    case 3:
                        mask = 255;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 192;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (230 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((pos += size) < length) {
                size = data.charAt(pos);
                continue;
            }
            break;
        }

        data = "";
        length = ""
                .length();
        size = '\u0017';
        pos = -1;
        while (true) {
            pos++;
            final char[] chars = data.substring(pos, Math.min(pos + size, length)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                final int mask;
                switch (k % 7) {
                    case 0:
                        mask = 255;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 195;
                        break;
                    case 3:
                        mask = 255;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 192;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (120 ^ mask));
            }
            table[count++] = new String(chars).intern();
            if ((pos += size) < length) {
                size = data.charAt(pos);
                continue;
            }
            break;
        }
        strings = table;
    }

    public static final void registerTasks() {
        Registry2.register(
                new BaseSyncTask(
                        strings[44],
                        strings[40]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[23],
                        strings[33]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[36],
                        strings[52]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[4],
                        strings[16]
                )
        );

        Registry2.register(
                new BaseSyncTask(strings[30], strings[49]));

        Registry2.register(
                new BaseSyncTask(
                        strings[29],
                        strings[50]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[43],
                        strings[24]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[42],
                        strings[0]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[32],
                        strings[10]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[37],
                        strings[12]
                )
        );

        Registry2.register(
                new BaseSyncTask(
                        strings[46],
                        strings[18]
                )
        );
    }

    private BaseSyncTask(final String name, final String baseName) {
        this(name, baseName, baseName + strings[35]);
    }

    private BaseSyncTask(final String name, final String baseName, final String output) {
        super(name);

        this.baseName = baseName;
        setLogin(output,
                strings[39],
                strings[14]
        );

        setFlags((short) 4, (short) 8, (short) 1024);
        setCategory(strings[5]);
    }

    @Override
    public UrlResource login() throws Exception {
        final ResourceFetcher2 f = getFetcher();

        final String s = strings[25];
        UrlFolder folder = f.fetch(baseName + strings[35]).getAttributeByKey(s);
        final String[] state = GuardState.current();
        folder.setPropertyValue(strings[39], getUsername());

        folder.setPropertyValue(strings[14], getPassword());

        UrlResource u = folder.openWith(getFetcher());
        if (state != null && Config2.debug)
            CalendarRule.dump(u, this, strings[27]);
        return u;
    }

    @Override
    public boolean process(final UrlResource source, final DateRange2 processed) throws Exception {
        final String[] state = GuardState.current();
        Key key = processed.start;
        while (key.isBefore(processed.end)) {
            processRow(key, buildRecord(key));
            key = key.next();
            if (state == null) return true;
        }

        advance(processed);
        return true;
    }

    private UrlResource buildRecord(final Key key) throws Exception {
        ResourceFetcher2 f = getFetcher();
        UrlResource resource;
        resource = f.fetch(
                baseName + strings[22],
                new KeyValue[]{
                        new KeyValue(
                                strings[34],
                                key.format(strings[47])
                                        + strings[28]
                                        + key.format(strings[47])),
                        new KeyValue(
                                strings[7],
                                strings[8]),
                        new KeyValue(strings[11], key.format(strings[47])),
                        new KeyValue(strings[3], key.format(strings[47])),
                        new KeyValue(strings[6], strings[21]),
                        new KeyValue(strings[1], strings[13]),
                        new KeyValue(strings[20], strings[13]),
                        new KeyValue(strings[51], ""),
                        new KeyValue(strings[31], baseName + strings[19]),
                        new KeyValue(strings[41], ""),
                        new KeyValue(strings[26], strings[17])
                }
        );

        if (Config2.debug)
            CalendarRule.dump(resource, this, strings[45] + key);
        return resource;
    }

    protected boolean processRow(final Key key, final UrlResource etf) throws Exception {
        final String[] state = GuardState.current();
        final boolean found = etf.contains(strings[48]);
        if (state == null) return found;
        if (found) return true;
        final Attributes attributes = new Attributes();
        final String[][] grid = ((MethodTable) etf.collectElements(new PrefixFilter(strings[2])).get(0)).getNameGrid();
        attributes.slot4 += this.parser.parse(grid[0][1]);
        attributes.slot8 += this.parser.parse(grid[0][2]);
        attributes.weight += this.parser.parse(grid[0][5]);
        record(key, attributes);
        return true;
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        final String[] state = GuardState.current();
        int i = getName().equals(strings[36]) ? 1 : 0;
        if (state != null) {
            if (i != 0)
                return new CookieTemplate[]{new CookieTemplate(strings[38])};

            i = getName().equals(strings[23]) ? 1 : 0;

            if (i != 0) {
                UrlFolder u = getFetcher().fetch(strings[9]).getAttributeByKey(strings[25]);
                u.setPropertyValue(strings[39], getUsername());
                u.setPropertyValue(strings[14], getPassword());
                UrlResource resource = u.openWith(getFetcher());
                if (Config2.debug)
                    CalendarRule.dump(resource, this, strings[27]);
                return new CookieTemplate[]{new CookieTemplate(strings[15])};
            }
            i = 1;
        }

        final CookieTemplate[] outputs = new CookieTemplate[i];
        outputs[0] = new CookieTemplate(baseName + strings[35]);
        return outputs;
    }
}
