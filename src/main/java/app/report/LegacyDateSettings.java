package app.report;

import org.apache.commons.lang.StringUtils;

public class LegacyDateSettings extends TimedEntity {

    private static final Key rangeEnd;

    private static final Key rangeStart;

    private static KeyValue2[] defaultEntries;

    private static final String[] endLabels;

    private static final String[] startLabels;

    private static final String[] stringTable;

    static {
        // Decodes the string table from length-prefixed segments.
        String t = "";
        String ST[] = new String[36];
        int stringCount = 0;
        int strLen = t.length();
        int offset = -1;
        for (char segLen = 7; ; ) {
            offset++;
            int pos = 0;
            char encBuf[] = t.substring(offset, Math.min(offset + segLen, t.length())).toCharArray();
            int encLen = encBuf.length;
            char dncBuf[] = encBuf;
            int key = 149;
            while (encLen > pos) {
                int gc = dncBuf[pos];
                dncBuf[pos] = (char) (gc ^ (key ^
                        ((pos % 7 == 0) ? 72 : (pos % 7 == 1) ? 102 : (pos % 7 == 2) ? 236 :
                                (pos % 7 == 3) ? 181 : (pos % 7 == 4) ? 148 : (pos % 7 == 5) ? 135 : 9)));
                ++pos;
            }
            ST[stringCount++] = (new String(dncBuf)).intern();

            offset += segLen;
            if (offset < strLen) {
                segLen = t.charAt(offset);
            } else break;
        }

        t = "";
        strLen = t.length();
        offset = -1;
        for (char segLen = ','; ; ) {
            offset++;
            int pos = 0;
            char encBuf[] = t.substring(offset, Math.min(offset + segLen, t.length())).toCharArray();
            int encLen = encBuf.length;
            char dncBuf[] = encBuf;
            int key = 114;
            while (encLen > pos) {
                int gc = dncBuf[pos];
                dncBuf[pos] = (char) (gc ^ (key ^
                        ((pos % 7 == 0) ? 72 : (pos % 7 == 1) ? 102 : (pos % 7 == 2) ? 236 :
                                (pos % 7 == 3) ? 181 : (pos % 7 == 4) ? 148 : (pos % 7 == 5) ? 135 : 9)));
                ++pos;
            }
            ST[stringCount++] = (new String(dncBuf)).intern();

            offset += segLen;
            if (offset < strLen) {
                segLen = t.charAt(offset);
            } else break;
        }

        stringTable = ST;
        rangeStart = Key.of(2006, 4, 1);
        rangeEnd = Key.of(2009, 5, 31);

        defaultEntries = new KeyValue2[]{
                new KeyValue2(stringTable[31], stringTable[25]),
                new KeyValue2(stringTable[8], stringTable[20])
        };

        startLabels = StringUtils2.asArray(stringTable[32]);

        endLabels = StringUtils2.asArray(stringTable[26]);
    }

    public static final void register() {
        Registry2.register(new LegacyDateSettings(stringTable[7], true));
    }

    protected LegacyDateSettings(String resolved, boolean refresh) {
        super(resolved);
        setLogin(stringTable[12],
                stringTable[1],
                stringTable[9]);
        setTitle(stringTable[11]);

        String[] infoStrings = FlowState.current();
        
        if (infoStrings == null) {
            setDefaultCode(stringTable[16]);
        } else {
            setCode(stringTable[16]);
            if (refresh) {
                setOptions(stringTable[0],
                        defaultEntries);

                if (infoStrings == null) {
                    setDefaultCode(stringTable[8]);
                }
            } else {
                setDefaultCode(stringTable[8]);
            }
        }

        setCategory(stringTable[17]);
    }

    private void super$refresh() {
        super.reset();
    }

    @Override
    public void reset() {
        String[] infoStrings = FlowState.current();

        boolean needMonitoring = StringUtils.equals(stringTable[31], getCode());

        if (infoStrings != null) {
            if( needMonitoring ) {
                setCode(stringTable[31]);
            }
            needMonitoring = StringUtils.equals(stringTable[31], getCode());
        }

        if ( needMonitoring ) {
            setLogin(stringTable[33],
                    stringTable[28],
                    stringTable[19]);

        }

        if (!needMonitoring || infoStrings == null) {
            setTitle(stringTable[22]);
            setCategory(stringTable[3]);
            setLabel(stringTable[13]);
            setDescription(stringTable[32]);

            setPattern(Calculator.patterns[2]);
            setColumns(startLabels, endLabels);
        }

        if (infoStrings != null) {
            super$refresh();

            if (!StringUtils.equals(stringTable[8], getCode())) {
                return;
            }
        }

        setEnabled(false);
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        String[] infoStrings = FlowState.current();

        CookieTemplate sections[];

        if (infoStrings == null) {
            sections = new CookieTemplate[StringUtils.equals(stringTable[31], getCode()) ? 1 : 0];
        }
        else if (StringUtils.equals(stringTable[31], getCode())) {
            sections = new CookieTemplate[2];
        } else {
            return super.getCookieTemplates();
        }

        sections[0] = new CookieTemplate(
                stringTable[5]);

        sections[1] = new CookieTemplate(
                stringTable[34],
                new KeyValue[]{
                        new KeyValue(
                                stringTable[10],
                                stringTable[14]),
                        new KeyValue(
                                stringTable[24],
                                ""),
                        new KeyValue(
                                stringTable[28],
                                getUsername()),
                        new KeyValue(
                                stringTable[19],
                                getPassword())
                });

        return sections;
    }

    @Override
    public boolean accepts(Key key) {
        String[] infoStrings = FlowState.current();

        boolean after = key.isAfter(rangeStart);

        if (infoStrings == null) {
            return after;
        }
        else if (after) {
            if( StringUtils.equals(stringTable[31], getCode()) ) {
                return false;
            }
        }

        return super.accepts(key);
    }

    @Override
    public boolean accepts(DateRange2 dateRange) {
        String[] infoStrings = FlowState.current();

        boolean after = dateRange.end.isAfter(rangeStart);

        if (infoStrings == null) {
            return after;
        }
        if( after && StringUtils.equals(stringTable[31], getCode()) ) {
            return false;
        }
        return super.accepts(dateRange);
    }

    @Override
    public UrlResource login() throws Exception {
        String[] infoStrings = FlowState.current();

        UrlResource resource = super.login();

        if (infoStrings == null) {
            bindings[1] = null;
        }
        else if (StringUtils.equals(stringTable[31], getCode())) {
            bindings[0].set(stringTable[21],
                    stringTable[15]);
            bindings[1] = null;
        }

        return resource;
    }

    @Override
    public boolean process(UrlResource resource,
                                  DateRange2 rangeAttrs) throws Exception {
        String[] infoStrings = FlowState.current();

        boolean handled;

        if (infoStrings == null) {
            handled = StringUtils.equals(stringTable[31], getCode());
        }
        else if(!StringUtils.equals(stringTable[31], getCode())) {
            handled = super.process(resource, rangeAttrs);
        }
        else if(!rangeAttrs.start.isAfter(rangeEnd)) {
            handled = super.process(resource, rangeAttrs);
        }
        else if(!accepts(rangeAttrs)){
            handled = super.process(resource, rangeAttrs);
        }
        else {
            resource = resource.findInputByAction(stringTable[35]).open(getFetcher());

            if( Config2.debug ) { CalendarRule.dump(resource, this, stringTable[23]); }

            resource = getFetcher().fetch(stringTable[29] +
                            rangeAttrs.start.format(stringTable[4]) +
                            stringTable[6] +
                            rangeAttrs.end.format(stringTable[4]),
                    resource);

            if( Config2.debug ) { CalendarRule.dump(resource, this, stringTable[18]); }

            handled = applyResult(resource, rangeAttrs);
        }

        return handled;
    }

    private boolean applyResult(UrlResource resource,
                                DateRange2 rangeAttrs) {
        Attributes newAttrs = new Attributes();
        String fa[] = resource.findRowByKey(0,
                stringTable[30]);
        newAttrs.slot2 = this.parser.parseInt(fa[1]);
        newAttrs.slot4 = this.parser.parseInt(fa[2]);
        newAttrs.slot8 = this.parser.parseInt(fa[3]);
        newAttrs.weight = this.parser.parse(fa[fa.length - 2]);
        record(rangeAttrs, newAttrs);
        return true;
    }

    @Override
    public final boolean processRows(DateRange2 dateRange,
                                       UrlResource resource) throws Exception {
        String[] infoStrings = FlowState.current();

        if( StringUtils.equals(stringTable[31], getCode()) )
        {
            String table[][] = resource.getTable(1, 0,
                    stringTable[27]);

            if( getColumnTypes().length == 0 ) {
                if( table[1].length == 6 && infoStrings == null ) {
                    this.setColumnTypes(getKeyColumn(), new short[]{});
                }
                this.setColumnTypes(getKeyColumn(), new short[]{});
            }

            for( int ii = 2; ii < table.length; ii++ ) {
                String date;

                if (infoStrings == null) {
                    date = table[ii][0];
                }
                else if( table[ii][0].indexOf('-') == 4 ) {
                    date = table[ii][0];
                } else {
                    continue;
                }

                Key rowKey = Key.parse(date,
                        stringTable[26]);

                Attributes rowAttrs = new Attributes();
                this.fill(rowAttrs, table[ii]);
                this.record(rowKey,
                        rowAttrs);

                if (infoStrings == null) {
                    break;
                }
            }

            if (infoStrings != null) {
                return true;
            }
        }

        String fa[] = resource.getCellValues(-1, 0,
                stringTable[2],
                -1);

        Attributes newAttrs = new Attributes();
        newAttrs.slot4 = this.parser.parseInt(fa[1]);
        newAttrs.slot8 = this.parser.parseInt(fa[2]);
        newAttrs.weight = this.parser.parse(fa[fa.length - 1]);
        this.record(dateRange,
                newAttrs);

        return true;
    }

}
