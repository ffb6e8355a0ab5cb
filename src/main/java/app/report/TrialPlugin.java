package app.report;

public final class TrialPlugin extends TimedEntity {

    private static final KeyValue2[] entries;
    private Key expiry;
    private String prefix;
    private static final String[] requiredTags;
    private static final String[] optionalTags;
    private static final String[] lookupStrings;

    static {
        String[] table = new String[37];
        java.util.Arrays.fill(table, "");
        int index = 0;

        // Each chunk is XOR-decoded; the character after a chunk gives the length of the next one.
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, Math.min(pos + chunkLength, encodedLength)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 206;
                        break;
                    case 2:
                        mask = 146;
                        break;
                    case 3:
                        mask = 134;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 248;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (151 ^ mask));
            }
            table[index++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }

        encoded = "";
        encodedLength = "".length();
        chunkLength = 'S';
        pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, Math.min(pos + chunkLength, encodedLength)).toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 206;
                        break;
                    case 2:
                        mask = 146;
                        break;
                    case 3:
                        mask = 134;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 248;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (66 ^ mask));
            }
            table[index++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
            } else {
                break;
            }
        }

        lookupStrings = table;

        entries = new KeyValue2[] {
                new KeyValue2(lookupStrings[34], lookupStrings[12]),
                new KeyValue2(lookupStrings[3], lookupStrings[1])
        };

        requiredTags = StringUtils2.asArray(
                lookupStrings[22],
                lookupStrings[20],
                lookupStrings[15]);
        optionalTags = StringUtils2.asArray(
                lookupStrings[17],
                lookupStrings[31],
                lookupStrings[21]);
    }

    public static final void register() {
        Registry2.register(
                new TrialPlugin(
                        lookupStrings[9],
                        lookupStrings[8],
                        lookupStrings[5],
                        Key.of(2005, 2, 16)
                )
        );
    }

    protected TrialPlugin(String name, String host, String path, Key expiry) {
        super(name);
        setOptions(lookupStrings[11], entries);
        this.prefix = lookupStrings[6] + host + lookupStrings[5];
        this.expiry = expiry;

        setLogin(
                lookupStrings[6] + host + path,
                lookupStrings[2],
                lookupStrings[27]
        );

        setLabel(lookupStrings[13]);
    }

    @Override
    public void applyDefaults() {
        setTitle(entries[0].getKey());
        super.applyDefaults();

        if (!getName().equals(entries[0].getKey())) {
            setColumns(
                    new String[]{lookupStrings[24], lookupStrings[10]},
                    new String[]{lookupStrings[31], lookupStrings[17]}
            );
            setTable(0, 0, lookupStrings[30]);
            setColumnTypes(lookupStrings[7], new short[]{1, 8, 1024});
        } else {
            setColumns(requiredTags, optionalTags);

            addField(lookupStrings[26], lookupStrings[33]);
            setFlags((short) 4, (short) 8, (short) 16, (short) 1024, (short) 4096);
        }
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[] {
                new CookieTemplate(
                    prefix + lookupStrings[18],
                    new KeyValue[] {
                        new KeyValue(lookupStrings[2], getUsername()),
                        new KeyValue(lookupStrings[27], getPassword())
                    }
                ),
                new CookieTemplate(
                    prefix +
                    (hasOptions() ? getName() : lookupStrings[34])
                )
        };
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource b = null;

        if (baseUrl != null && baseUrl.length() > 0) {
            b = super.login();

            if (getType().equals(lookupStrings[9])) {
                b = getFetcher().fetch(prefix + "" + getName(), b);
            }

            bindings[0] = bind(b);
        }
        return b;
    }

    @Override
    public boolean accepts(Key date) {
        boolean pass = getName().equals(entries[0].getKey()) ?
                (date.isOnOrBefore(expiry) && super.accepts(date)) :
                super.accepts(date);
        return pass;
    }

    @Override
    public boolean process(UrlResource b, DateRange2 range) throws Exception {
        int splitDay = 15;
        if (range.start.month == 2) {
            splitDay = 14;
        }

        DateRange2 throughRange = range.endAt(splitDay);
        DateRange2 restOfMonth = range.startAt(splitDay + 1);
        accepts(throughRange);

        boolean secondHalfOfMonth =
                range.end.day >= splitDay + 1 &&
                accepts(restOfMonth);

        return super.process(b, range);
    }

    @Override
    protected String[] filterArgs(DateRange2 rewritten, String[] args) {
        int value = 0;

        // Values containing both '.' and '-' are not counted.
        for (int i = 1; i < args.length - 1; i++) {
            value += args[i].indexOf('.') != -1 ?
                    (args[i].indexOf('-') == -1 ? parser.parse(args[i]) : 0) :
                    parser.parse(args[i]);
        }

        return new String[]{
                args[0],
                String.valueOf(value),
                args[args.length - 1]
        };
    }

    @Override
    protected boolean tallyPage(UrlResource b, Attributes attrs) {
        boolean usePlaintext = lookupStrings[9].equals(getType());

        if (usePlaintext) {
            try {
                b = convertBinding(b);
            } catch (Exception e) {
                // a failed conversion keeps the original binding
            }
        }

        String[][] cells = b.getTable(0, 0, lookupStrings[32]);

        if (cells == null) {
            cells = b.getTable(0, 0, lookupStrings[14]);
        }

        int o = 0;
        if (cells == null) {
            cells = b.getTable(1, 0, lookupStrings[32]);
            o = 1;

            if (cells == null) {
                cells = b.getTable(2, 0, lookupStrings[32]);
                o = 2;
            }
        }

        if (cells == null) {
            return false;
        }
        if (getColumnTypes() == null || cells[o].length != getColumnTypes().length) {
            short[] mask = new short[cells[o].length];
            mask[0] = 0;
            mask[1] = 4;
            for (int i = 2; i < mask.length; i++) {
                if (lookupStrings[35].indexOf(cells[o][i]) != -1) {
                    mask[i] = 8;
                } else if (lookupStrings[28].indexOf(cells[o][i]) != -1) {
                    mask[i] = 16;
                }
            }
            setColumnTypes(getKeyColumn(), mask);
        }

        for (int i = o + 1; i < cells.length; i++) {
            if (cells[i] == null || cells[i].length != getColumnTypes().length) {
                continue;
            }
            if (!(cells[i][0].equals(lookupStrings[29]) || cells[i][0].equals(lookupStrings[4]))) {
                cells[i] = stripMarkers(cells[i]);
                fill(attrs, cells[i]);
            }
        }

        String expires = b.getValueAt(0, lookupStrings[23], -1);
        if (expires == null) {
            expires = b.getTextAt(0, 0, lookupStrings[25], -1, 4);
        }
        if (expires == null) {
            expires = b.getValueAt(0, lookupStrings[0], -1);
        }
        if (expires == null) {
            expires = b.getValueAt(0, lookupStrings[29], -1);
        }

        attrs.weight += parser.parse(expires);

        return true;
    }

    private UrlResource convertBinding(UrlResource b) throws Exception {
        String displayName = b.getDisplayName();
        displayName = StringUtils2.replaceAll(
                displayName, lookupStrings[36], lookupStrings[16]);

        return getFetcher().parse(new Query(displayName), b.getUrl());
    }

    private String[] stripMarkers(String[] cells) {
        for (int j = 0; j < cells.length; j++) {
            cells[j] = StringUtils2.replaceAll(cells[j], lookupStrings[19], "");
        }

        return cells;
    }

}
