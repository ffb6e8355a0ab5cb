package app.report;

public class ReportTask2 extends TimedEntity {
    private static final String[] strings;
    private final Source2 source;
    private static final String[] primaryKeys;
    private static final String[] secondaryKeys;
    private static final String[] tertiaryKeys;
    private Key since;
    private final String baseName;

    public static final void registerTasks() {
        Registry2.register(new ReportTask2(strings[31], strings[33], Key.of(2012,1,1),
                new Source2(strings[40], strings[35], null)));

        Registry2.register(new ReportTask2(strings[9], strings[16], null,
                new Source2(strings[40], strings[35], null)));

        Registry2.register(new ReportTask2(strings[6], strings[36], null,
                new AltSource(strings[40], strings[35], null)));

        Registry2.register(new ReportTask2(strings[12], strings[20], null,
                new AltSource(strings[40], strings[35], null)));

        Registry2.register(new ReportTask2(strings[14], strings[24], null,
                new AltSource(strings[5], strings[35], null)));

        Registry2.register(new ReportTask2(strings[34], strings[45], null,
                new Source2(strings[40], strings[35], null)));

        Registry2.register(new ReportTask2(strings[18], strings[44], null,
                new Source2(strings[40], strings[35], null)));

        Registry2.register(new ReportTask2(strings[26], strings[41], null,
                new Source2(strings[40], strings[35], null)));
        Registry2.register(new ReportTask2(strings[27], strings[7], null,
                new Source2(strings[40], strings[35], null)));

    }

    private ReportTask2(String name, String baseName, Key since, Source2 source) {
        super(name);
        this.baseName = baseName;
        this.since = since;
        this.source = source;
        setEndpoint(baseName + strings[25] + strings[4], strings[29], strings[42]);
        setCategory(strings[13]);
        setLayout(0, 0, source.getFormat());
        setLimits((short) 8, (short) 4, (short) 1024);
        setDetailPath(baseName + strings[25] + strings[1]);
    }

    @Override
    public boolean load(UrlResource urlResource, final DateRange2 dateRange) throws Exception {
        final String[] shared = TableLayoutBase.getSharedStrings();
        UrlResource resource;
        if (shared != null && this.getName().equals(strings[14])) {
            resource = getFetcher().fetch(baseName + strings[25] + strings[37],
                    new KeyValue[]{new KeyValue(strings[30], dateRange.start.format("")),
                            new KeyValue(strings[39], dateRange.start.format("")),
                            new KeyValue(strings[38], dateRange.start.format(strings[15])),
                            new KeyValue(strings[23], dateRange.end.format("")),
                            new KeyValue(strings[19], dateRange.end.format("")),
                            new KeyValue(strings[11], dateRange.end.format(strings[15])),
                            new KeyValue(strings[43], dateRange.start.format(strings[5]) +
                                    strings[3] +
                                    dateRange.end.format(strings[5])),
                            new KeyValue(strings[32], strings[2]),
                            new KeyValue(strings[21], dateRange.start.format(strings[5]) +
                                    strings[3] +
                                    dateRange.end.format(strings[5])),
                            new KeyValue(strings[17], strings[0])});
        } else {
            resource = getFetcher().fetch(baseName + strings[25] + strings[37], source.getParameters(dateRange));
        }

        if (shared == null) {
            return Config2.debug;
        }
        if (Config2.debug) {
            ResourceDumper.dump(resource, this, "");
        }
        return process(dateRange, resource);
    }

    /**
     * Ranges ending before the task's start date need no update.
     */
    @Override
    public boolean needsUpdate(final DateRange2 dateRange) {
        final String[] shared = TableLayoutBase.getSharedStrings();
        if (null != since) {
            boolean before = dateRange.end.isBefore(since);
            if (shared == null) {
                return before;
            }
            if (before) {
                return false;
            }
        }
        return super.needsUpdate(dateRange);
    }


    @Override
    protected boolean process(DateRange2 dateRange, UrlResource resource) throws Exception {
        final String[] shared = TableLayoutBase.getSharedStrings();
        prepare(dateRange);
        boolean ret = resource.contains(strings[28]);
        if (shared == null) {
            return ret;
        }
        if (ret) {
            return true;
        }
        if (null == table) {
            initTable(source.getColumns(), source.parse(resource));
        }
        return super.process(dateRange, resource);
    }

    @Override
    protected void handle(UrlResource urlResource) throws Exception {

        super.handle(urlResource);
    }


    static {
        final String[] decoded = new String[46];
        final String[] packed = {"", ""};
        final int[] firstLengths = {10, '!'};
        final int[] keys = {90, 47};
        int count = 0;
        for (int p = 0; p < packed.length; p++) {
            final String source = packed[p];
            final int length = source.length();
            final int base = keys[p];
            int segmentLength = firstLengths[p];
            int pos = -1;
            while (true) {
                pos++;
                final char[] s = source.substring(pos, pos + segmentLength).toCharArray();

                for (int k = 0; k < s.length; k++) {
                    switch (k % 7) {
                        default: s[k] ^= base ^ 0x16;
                            break;
                        case 5:
                            s[k] ^= base ^ 'a';
                            break;
                        case 4:
                            s[k] ^= base ^ 0x1a;
                            break;
                        case 3:
                            s[k] ^= base ^ 0x95;
                            break;
                        case 2:
                            s[k] ^= base ^ 'm';
                            break;
                        case 1:
                            s[k] ^= base ^ 0x9f;
                            break;
                        case 0:
                            s[k] ^= base ^ 0xc5;
                            break;

                    }
                }
                decoded[count++] = new String(s).intern();
                // each following segment is prefixed by its length
                if ((pos += segmentLength) < length) {
                    segmentLength = source.charAt(pos);
                } else {
                    break;
                }
            }
        }
        strings = decoded;
        primaryKeys = new String[]{
                strings[30],
                strings[39],
                strings[38],
                strings[43]
        };
        secondaryKeys = new String[]{
                strings[23],
                strings[19],
                strings[11],
                strings[21]
        };
        tertiaryKeys = new String[]{
                strings[22],
                strings[10],
                strings[15],
                strings[8]
        };
    }
}
