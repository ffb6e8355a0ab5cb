package app.report;

public final class TrialPlugin extends TimedEntity {

    private static final PluginEntry[] entries;
    private Key expiry;
    private static final String[] requiredTags;
    private static final String[] optionalTags;
    private static final String[] lookupStrings;

    static {
        String[] table = new String[37];
        int index = 0;

        // Each chunk is XOR-decoded; the character after a chunk gives the length of the next one.
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0006';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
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
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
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

        entries = new PluginEntry[] {
                new PluginEntry(lookupStrings[34], lookupStrings[12]),
                new PluginEntry(lookupStrings[3], lookupStrings[1])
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
        registerEntries(lookupStrings[11], entries);
        this.prefix = lookupStrings[6] + host + lookupStrings[5];
        this.expiry = expiry;

        configure(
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
            addPair(
                    new String[]{lookupStrings[24], lookupStrings[10]},
                    new String[]{lookupStrings[31], lookupStrings[17]}
            );
            addRow(0, 0, lookupStrings[30]);
            applyFlags(lookupStrings[7], new short[]{1, 8, 1024});
        } else {
            addTags(requiredTags, optionalTags);

            writer.put(lookupStrings[26], lookupStrings[33]);
            applyMask((short) 4, (short) 8, (short) 16, (short) 1024, (short) 4096);
        }
    }

    @Override
    public CookieTemplate[] buildSubEntries() throws Exception {
        return new CookieTemplate[] {
                new CookieTemplate(
                    prefix + lookupStrings[18],
                    new KeyValue[] {
                        new KeyValue(lookupStrings[2], currentValue()),
                        new KeyValue(lookupStrings[27], currentLabel())
                    }
                ),
                new CookieTemplate(
                    prefix +
                    (hasEntry() ? getName() : lookupStrings[34])
                )
        };
    }

    @Override
    public UrlResource findBinding() throws Exception {
        UrlResource b = null;

        if (text != null && text.length() > 0) {
            b = buildResponse();

            if (getType().equals(lookupStrings[9])) {
                b = loader().fetch(prefix + "" + getName(), b);
            }

            if (writer != null) {
                results[0] = writer.record(b, this);
            }
        }
        return b;
    }

    @Override
    public boolean isValidOn(Key date) {
        boolean pass = getName().equals(entries[0].getKey()) ?
                (date.isOnOrBefore(expiry) && super.isValidOn(date)) :
                super.isValidOn(date);
        return pass;
    }

    @Override
    public boolean processNode(UrlResource b, DateRange2 range) throws Exception {
        int splitDay = 15;
        if (range.start.month == 2) {
            splitDay = 14;
        }

        DateRange2 throughRange = range.endAt(splitDay);
        DateRange2 restOfMonth = range.startAt(splitDay + 1);
        matchesRange(throughRange);

        boolean secondHalfOfMonth =
                range.end.day >= splitDay + 1 &&
                matchesRange(restOfMonth);

        return super.processNode(b, range);
    }

    @Override
    protected String[] rewriteArgs(DateRange2 rewritten, String[] args) {
        int value = 0;

        // Values containing both '.' and '-' are not counted.
        for (int i = 1; i < args.length - 1; i++) {
            value += args[i].indexOf('.') != -1 ?
                    (args[i].indexOf('-') == -1 ? numericParser.parse(args[i]) : 0) :
                    numericParser.parse(args[i]);
        }

        return new String[]{
                args[0],
                String.valueOf(value),
                args[args.length - 1]
        };
    }

    @Override
    protected boolean parseInto(UrlResource b, Attributes attrs) {
        boolean usePlaintext = lookupStrings[9].equals(getType());

        if (usePlaintext) {
            try {
                b = convertBinding(b);
            } catch (Exception e) {
                // a failed conversion keeps the original binding
            }
        }

        String[][] cells = b.getCellTable(0, 0, lookupStrings[32]);

        if (cells == null) {
            cells = b.getCellTable(0, 0, lookupStrings[14]);
        }

        int o = 0;
        if (cells == null) {
            cells = b.getCellTable(1, 0, lookupStrings[32]);
            o = 1;

            if (cells == null) {
                cells = b.getCellTable(2, 0, lookupStrings[32]);
                o = 2;
            }
        }

        if (defaults == null || cells[o].length != defaults.length()) {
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
            applyMask(mask);
        }

        for (int i = o + 1; i < cells.length; i++) {
            if (cells[i] == null || cells[i].length != defaults.length()) {
                continue;
            }
            if (!(cells[i][0].equals(lookupStrings[29]) || cells[i][0].equals(lookupStrings[4]))) {
                cells[i] = stripMarkers(cells[i]);
                tally(attrs, cells[i]);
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

        attrs.weight += numericParser.parseAmount(expires);

        return true;
    }

    private UrlResource convertBinding(UrlResource b) throws Exception {
        String displayName = b.getDisplayName();
        displayName = StringUtils2.replaceAll(
                displayName, lookupStrings[36], lookupStrings[16]);

        return loader().parse(new Query(displayName), b.getUrl());
    }

    private String[] stripMarkers(String[] cells) {
        for (int j = 0; j < cells.length; j++) {
            cells[j] = StringUtils2.replaceAll(cells[j], lookupStrings[19], "");
        }

        return cells;
    }

}
