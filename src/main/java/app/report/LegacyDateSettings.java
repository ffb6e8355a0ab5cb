package app.report;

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
        super(resolved,
                stringTable[12],
                stringTable[1],
                stringTable[9],
                stringTable[11]);

        String[] infoStrings = FlowState.current();
        
        if (infoStrings == null) {
            setDefaultValue(stringTable[16]);
        } else {
            setStoredValue(stringTable[16]);
            if (refresh) {
                setChoices(stringTable[0],
                        defaultEntries);

                if (infoStrings == null) {
                    setDefaultValue(stringTable[8]);
                }
            } else {
                setDefaultValue(stringTable[8]);
            }
        }

        setGroup(stringTable[17]);
    }

    private void super$refresh() {
        super.refresh();
    }

    @Override
    public void refresh() {
        String[] infoStrings = FlowState.current();

        boolean needMonitoring = isMonitored();

        if (infoStrings != null) {
            if( needMonitoring ) {
                selectValue(stringTable[31]);
            }
            needMonitoring = stringTable[31].equals(getValue());
        }

        if ( needMonitoring ) {
            setFieldNames(stringTable[33],
                    stringTable[28],
                    stringTable[19]);

            setFieldDefaults(BaseSettings.DEFAULT_FIELD_NAME,
                    BaseSettings.DEFAULT_FIRST_FIELD,
                    BaseSettings.DEFAULT_SECOND_FIELD);
        }

        if (!needMonitoring || infoStrings == null) {
            displayName = stringTable[22];
            heading = stringTable[3];
            unitLabel = stringTable[13];
            labelList = stringTable[32];

            setDecimalPlaces( (short) 2);
            setColumnLabels(startLabels, endLabels);
        }

        if (infoStrings != null) {
            super$refresh();

            if (!stringTable[8].equals(getValue())) {
                return;
            }
        }

        setEnabled(false);
    }

    @Override
    public TaggedResource[] createSections() throws Exception {
        String[] infoStrings = FlowState.current();

        TaggedResource sections[];

        if (infoStrings == null) {
            sections = new TaggedResource[stringTable[31].equals(getValue()) ? 1 : 0];
        }
        else if (stringTable[31].equals(getValue())) {
            sections = new TaggedResource[2];
        } else {
            return super.createSections();
        }

        sections[0] = new TaggedResource(
                stringTable[5]);

        sections[1] = new TaggedResource(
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
                                getFirstFieldValue()),
                        new KeyValue(
                                stringTable[19],
                                getSecondFieldValue())
                });

        return sections;
    }

    @Override
    public boolean isAfterStart(Key key) {
        String[] infoStrings = FlowState.current();

        boolean after = key.isAfter(rangeStart);

        if (infoStrings == null) {
            return after;
        }
        else if (after) {
            if( stringTable[31].equals(getValue()) ) {
                return false;
            }
        }

        return super.isAfterStart(key);
    }

    @Override
    public boolean isAfterStartFor(DateRange2 dateRange) {
        String[] infoStrings = FlowState.current();

        boolean after = dateRange.end.isAfter(rangeStart);

        if (infoStrings == null) {
            return after;
        }
        if( after && stringTable[31].equals(getValue()) ) {
            return false;
        }
        return super.isAfterStartFor(dateRange);
    }

    @Override
    public UrlResource buildRequest() throws Exception {
        String[] infoStrings = FlowState.current();

        UrlResource resource = super.buildRequest();

        if (infoStrings == null) {
            bindings[1] = null;
        }
        else if (stringTable[31].equals(getValue())) {
            bindings[0].set(stringTable[21],
                    stringTable[15]);
            bindings[1] = null;
        }

        return resource;
    }

    @Override
    public boolean handleResponse(UrlResource resource,
                                  DateRange2 rangeAttrs) throws Exception {
        String[] infoStrings = FlowState.current();

        boolean handled;

        if (infoStrings == null) {
            handled = stringTable[31].equals(getValue());
        }
        else if(!stringTable[31].equals(getValue())) {
            handled = super.handleResponse(resource, rangeAttrs);
        }
        else if(!rangeAttrs.start.isAfter(rangeEnd)) {
            handled = super.handleResponse(resource, rangeAttrs);
        }
        else if(!isAfterStartFor(rangeAttrs)){
            handled = super.handleResponse(resource, rangeAttrs);
        }
        else {
            resource = resource.select(stringTable[35]).bind(getFetcher());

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
        String fa[] = resource.getRow(0,
                stringTable[30]);
        newAttrs.slot2 = this.parser.parseInt(fa[1]);
        newAttrs.slot4 = this.parser.parseInt(fa[2]);
        newAttrs.slot8 = this.parser.parseInt(fa[3]);
        newAttrs.weight = this.parser.parse(fa[fa.length - 2]);
        store(rangeAttrs, newAttrs);
        return true;
    }

    @Override
    public final boolean parseResponse(DateRange2 dateRange,
                                       UrlResource resource) throws Exception {
        String[] infoStrings = FlowState.current();

        if( stringTable[31].equals(getValue()) )
        {
            String table[][] = resource.getTable(1, 0,
                    stringTable[27]);

            if( columnWidths == null ) {
                if( table[1].length == 6 && infoStrings == null ) {
                    this.setColumnWidths(new short[]{});
                }
                this.setColumnWidths(new short[]{});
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
                this.fillAttributes(rowAttrs, table[ii]);
                this.storeForDate(rowKey,
                        rowAttrs);

                if (infoStrings == null) {
                    break;
                }
            }

            if (infoStrings != null) {
                return true;
            }
        }

        String fa[] = resource.findRow(-1, 0,
                stringTable[2],
                -1);

        Attributes newAttrs = new Attributes();
        newAttrs.slot4 = this.parser.parseInt(fa[1]);
        newAttrs.slot8 = this.parser.parseInt(fa[2]);
        newAttrs.weight = this.parser.parse(fa[fa.length - 1]);
        this.store(dateRange,
                newAttrs);

        return true;
    }

}
