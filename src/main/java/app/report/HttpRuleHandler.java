package app.report;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HttpRuleHandler extends TimedEntity {

    private HashMap<String, Integer> modifierFlags;
    private String baseUrl;
    private String packageName;

    private static final String[] rootSymbols;
    private static final String[] dependencySymbols;
    private static final String[] requiredSymbols;

    private static final KeyValue2[] rulePairs;

    private static final String[] strings;
    static {
        String[] table = new String[91];
        int _pos = 0;
        String _data = "";
        int _dataLen = _data.length();
        int _si = -1;
        String _entry;

        char[] _buf;
        int _bi, _offset;
        int _entryLen, _bufLen;
        char _ch;

        // first block: chunk size starts at 13, every following size is read from the data
        int _cs = 13;
        do {
            _entry = _data.substring(++_si, Math.min(_si + _cs, _data.length()));
            _bi = -1;
            _buf = _entry.toCharArray();
            _entryLen = _buf.length;
            while (++_bi < _entryLen) {
                _ch = _buf[_bi];
                switch (_bi % 7) {
                    case 0: _offset = 102; break;
                    case 1: _offset = 159; break;
                    case 2: _offset = 125; break;
                    case 3: _offset = 41; break;
                    case 4: _offset = 154; break;
                    case 5: _offset = 30; break;
                    default: _offset = 244; break;
                }
                _bufLen = _offset ^ 127;
                _buf[_bi] = (char) (_ch ^ _bufLen);
            }
            table[_pos++] = new String(_buf).intern();
        } while ((_si += _cs) < _dataLen && (_cs = _data.charAt(_si)) >= 0);

        _dataLen = (_data = "").length();
        _cs = 8;
        _si = -1;
        do {
            _entry = _data.substring(++_si, Math.min(_si + _cs, _data.length()));
            _bi = -1;
            _buf = _entry.toCharArray();
            _entryLen = _buf.length;
            while (++_bi < _entryLen) {
                _ch = _buf[_bi];
                switch (_bi % 7) {
                    case 0: _offset = 102; break;
                    case 1: _offset = 159; break;
                    case 2: _offset = 125; break;
                    case 3: _offset = 41; break;
                    case 4: _offset = 154; break;
                    case 5: _offset = 30; break;
                    default: _offset = 244; break;
                }
                _bufLen = _offset ^ 189;
                _buf[_bi] = (char) (_ch ^ _bufLen);
            }
            table[_pos++] = new String(_buf).intern();
        } while ((_si += _cs) < _dataLen && (_cs = _data.charAt(_si)) >= 0);

        strings = table;

        requiredSymbols       = new String[] {strings[73]};
        dependencySymbols     = new String[] {strings[85]};
        rootSymbols           = new String[] {strings[26]};
        rulePairs             = new KeyValue2[] {
            new KeyValue2(strings[60], strings[76]), new KeyValue2("",  strings[18]),  new KeyValue2(strings[30],  strings[56]),  new KeyValue2(strings[77],  strings[32]),
            new KeyValue2(strings[16], strings[54]), new KeyValue2(strings[12], strings[28]), new KeyValue2(strings[66], strings[35]), new KeyValue2(strings[6],  strings[74]),
            new KeyValue2(strings[11], strings[69]),  new KeyValue2(strings[8],  strings[81]),  new KeyValue2(strings[66], strings[10]), new KeyValue2(strings[50], strings[0]),
            new KeyValue2(strings[22], strings[39]), new KeyValue2(strings[58], strings[3]), new KeyValue2(strings[43],  strings[29]), new KeyValue2(strings[36], strings[86]),
            new KeyValue2(strings[61],  strings[40]), new KeyValue2(strings[70], strings[52]), new KeyValue2(strings[21],  strings[78]), new KeyValue2(strings[46], strings[68]),
            new KeyValue2(strings[41],  strings[34]), new KeyValue2(strings[5],  strings[67])
        };
    }

    public static final void registerRules() {
        Registry2.register(new HttpRuleHandler(strings[87], strings[63], rulePairs, strings[89]));
        Registry2.register(new HttpRuleHandler(strings[27], strings[59], rulePairs, strings[89]));
        Registry2.register(new HttpRuleHandler(strings[37], strings[20], null, strings[89]));
        Registry2.register(new HttpRuleHandler(strings[31],  strings[84], null, strings[89]));
    }

    public HttpRuleHandler(String entityName, String url, KeyValue2[] Config, String edition) {
        super(entityName);
        this.packageName = strings[49];
        this.baseUrl = url;
        if (Config != null) {
            setOptions(strings[75], rulePairs);
        }
        this.packageName = edition;
        setLogin(baseUrl + strings[71], strings[23], strings[17]);
        setColumns(requiredSymbols, dependencySymbols, rootSymbols);
        setTable(0, 0, strings[62], strings[42]);
        setColumnTypes(packageName, new short[]{1});
        if (StringUtils.equals(entityName, strings[87]) || StringUtils.equals(entityName, strings[27]) || StringUtils.equals(entityName, strings[31]))  {
            setFlags((short) 4, (short) 8, (short) 1024, (short) 256);
        } else {
            setFlags((short) 2, (short) 8, (short) 1024, (short) 256);
        }
        addUrl(url + strings[1]);
    }

    @Override
    public void reset() {
        initModifierFlags();
        setDefaultCode(rulePairs[0].getKey());
        super.reset();
        String stringRep = getCode() + (isSecondOption() ? "" : "");
        if (isMatch(stringRep)) {
            setCode(rulePairs[0].getKey());
        }
        if (getName().equals(strings[31])) {
            setBaseUrl(baseUrl + strings[2]);
            requestDownload();
        } else if (getName().equals(strings[87]) || getName().equals(strings[27])) {
            setBaseUrl(baseUrl + strings[80] + stringRep + strings[65]);
            requestDownload();
        } else {
            setBaseUrl(baseUrl + strings[24] + stringRep + strings[38]);
            requestDownload();
        }
    }

    private void initModifierFlags() {
        this.modifierFlags = new HashMap<>();
        modifierFlags.put(strings[62], 1);

        if (getName().equals(strings[37])) {
            modifierFlags.put(strings[83], 1024);
            modifierFlags.put(strings[19], 2);
            modifierFlags.put(strings[51], 256);
            modifierFlags.put(strings[55], 8);
        } else if (getName().equals(strings[31])) {
            modifierFlags.put(strings[19], 4);
            modifierFlags.put(strings[51], 256);
            modifierFlags.put(strings[53], 8);
            modifierFlags.put(strings[47], 1024);
        } else {
            modifierFlags.put(strings[19],   4);
            modifierFlags.put(strings[45], 8);
            modifierFlags.put(strings[25],     8);
            modifierFlags.put(strings[33],    256);
            modifierFlags.put(strings[51],    256);
            if (isSecondOption()) {
                modifierFlags.put(strings[15], 1024);
            }
            modifierFlags.put(strings[9],    1024);
        }
    }

    private boolean isMatch(String stringRep) {
        return stringRep.equals(strings[4]);
    }

    private void requestDownload() {
        try {
            getFetcher().addCookie(new Cookie2(new URL(baseUrl), strings[48] + getPassword() + strings[7]));
        } catch (MalformedURLException e) {
            Log.logThrowable(e);
        }
    }

    @Override
    public UrlResource login() throws Exception {
        UrlResource responseResource = super.login();
        if (hasTarget(responseResource)) {
            throw new Exception(strings[14]);
        }
        this.bindings[0] = bind(responseResource);
        return responseResource;
    }

    private boolean hasTarget(UrlResource responseResource) {
        String raw = responseResource.getText();
        raw = StringUtils2.removeAll(raw, "");
        KeyValue2 symbol = rulePairs[Math.max(0, KeyValue2.indexOfKey(rulePairs, getCode()))];
        int upper = raw.indexOf(strings[13] + symbol.getKey());
        int lower = raw.indexOf(strings[13] + symbol.getValue());
        if (upper == -1) {
            return false;
        }
        return lower != -1;
    }

    private boolean isSecondOption() {
        return getCode().equals(rulePairs[1].getKey());
    }

    @Override
    protected boolean processRows(DateRange2 dateRange, UrlResource responseResource) throws Exception {
        if (isPresetOption()) {
            return applyRules(dateRange, responseResource);
        }
        HashMap<Key, Attributes> checkSums = new HashMap<>();
        addReference(dateRange, checkSums, KeyValue2.lookupValue(rulePairs, getCode()));
        applyFlags(responseResource);
        return applyWithMap(dateRange, responseResource, checkSums);
    }

    private boolean applyWithMap(DateRange2 rangeEnb,
                                 UrlResource responseResource,
                                 HashMap<Key, Attributes> checkSums) throws Exception {
        MethodTable[] methodTables;
        if (responseResource.contains(strings[42])) {
            advance(rangeEnb);
            return true;
        }
        methodTables = responseResource.getTables();
        for (MethodTable methodTable : methodTables) {
            String[][] all = methodTable.getNameGrid();
            int start = Parser.startIndex(all.length);
            int end = Parser.endIndex(all.length);
            for (int i = start; i < end; i++) {
                String[] row = all[i];
                if (row == null || row.length <= minColumns) continue;
                row = filterArgs(rangeEnb, row);
                if (row != null) {
                    addRow(rangeEnb, checkSums, row);
                }
            }
        }
        record(rangeEnb, checkSums);
        return true;
    }

    private void addReference(DateRange2 rangeEnb,
                              Map<Key, Attributes> checkSums,
                              String nameFrag) throws Exception {
        ResourceFetcher2 fetcher = getFetcher();
        UrlResource resource = fetcher
            .fetch(baseUrl + strings[82] +
                rangeEnb.start.format(rootSymbols[0]) +
                strings[57] +
                rangeEnb.end.format(rootSymbols[0]) +
            strings[72]);

        if (Config2.debug) {
            CalendarRule.dump(resource, this, strings[79]);
        }
        if (resource.contains(strings[42])) {
            advance(rangeEnb);
            return;
        }
        String[][] all = resource.getTable(0, 0, strings[62]);
        int nTypeIndex = ItemSync.indexOfName(all[0], nameFrag);
        for (int i = 2; i < all.length; i++) {
            Attributes nameHandler = MapUtil.getOrCreate(checkSums, Key.parse(all[i][0], this.packageName));
            nameHandler.weight = NumberParser2.parseDouble(TextNormalizer.wrapEdges(all[i][nTypeIndex]));
        }
        this.record(rangeEnb, checkSums);
    }

    private boolean isPresetOption() {
        return isFirstOption() || isSecondOption();
    }

    private boolean isFirstOption() {
        return getCode().equals(rulePairs[0].getKey());
    }

    private boolean applyRules( DateRange2 rangeEnb,UrlResource responseResource) throws Exception {
        MethodTable[] methodTables;

        if (responseResource.contains(strings[42])) {
            advance(rangeEnb);
            return true;
        }

        HashMap<Key, Attributes> checkSums = new HashMap<>();
        methodTables = responseResource.getTables();
        if (methodTables.length == 0) {
            throw new Exception(strings[88]);
        }

        for (MethodTable mTable : methodTables) {
            if (!hasNoParams(mTable)) {
                continue;
            }
            if (hasTypeMarker(mTable)) {
                collectTypes(mTable, checkSums, rangeEnb);
                continue;
            }

            collectMethods(mTable, checkSums, rangeEnb);
        }

        if (isFirstOption()) {
            addReference(rangeEnb, checkSums, strings[83]);
        }

        this.record(rangeEnb, checkSums);
        return true;
    }

    private void collectTypes(MethodTable mTable,
                              Map<Key, Attributes> checkSums,
                              DateRange2 enbRange) throws ParseException {
        int rtestCount = isSecondOption() ? 2 : 1;
        String[][] all = mTable.getNameGrid();
        for (String[] v : all) {
            if (!isPackageQualified(v)) {
                continue;
            }
            Key nameId = Key.parse(v[0], this.packageName);
            if (!enbRange.contains(nameId)) {
                continue;
            }
            Attributes nameHandler = MapUtil.getOrCreate(checkSums, nameId);
            nameHandler.weight += NumberParser2.parseDouble(TextNormalizer.wrapEdges(v[v.length - rtestCount]));
        }
    }

    private boolean hasTypeMarker(MethodTable m) {
        return m.contains(strings[90]);
    }

    private void collectMethods(MethodTable mTable,
                                Map<Key, Attributes> checkSums,
                                DateRange2 enbRange) throws ParseException {
        int rtestCount = isSecondOption() ? 2 : 1;
        String[][] all = mTable.getNameGrid();
        short[] nMap = toColumnTypes(all[0]);
        for (String[] v : all) {
            if (!isPackageQualified(v)) {
                continue;
            }
            Key nameId = Key.parse(v[0], this.packageName);
            if (!enbRange.contains(nameId)) {
                continue;
            }
            Attributes nameHandler = MapUtil.getOrCreate(checkSums, nameId);
            v[v.length - rtestCount] = TextNormalizer.wrapEdges(v[v.length - rtestCount]);
            v = filterArgs(enbRange, v);
            StatBonusList.applyEach(this, nameHandler, v, nMap);
        }
    }

    private short[] toColumnTypes(String[] names) {
        return ItemSync.toShortIds(names, modifierFlags);
    }

    private boolean isPackageQualified(String[] rawItem) {
        return rawItem[0].indexOf('/') != rawItem[0].lastIndexOf('/');
    }

    private boolean hasNoParams(MethodTable methodTable) {
        int params = methodTable.getColumnCount();
        if (params <= 1) {
            return false;
        }
        return methodTable.getChild(0).contains(strings[62]);
    }

    private void applyFlags(UrlResource responseResource) {
        String[][] items = Parser.parseTable(responseResource);
        if (items == null) {
            return;
        }
        short[] nMap = ItemSync.toShortIds(items[0], modifierFlags);
        setColumnTypes(packageName, nMap);
    }

    @Override
    protected String[] filterArgs(DateRange2 dateRange, String[] args) {
        boolean cond = isSecondOption();
        int pos = args.length - ((cond ? 2 : 1));
        if (args[pos] == "") {
            args[pos] = strings[44];
            return args;
        }
        args[pos] = StringUtils2.replaceAll(args[pos], strings[44], "");
        args[pos] = TextNormalizer.wrapEdges(args[pos]);
        if (!args[pos].contains(strings[64])) {
            args[pos] = strings[64] + args[pos];
        }
        return args;
    }

    @Override
    public boolean accepts(DateRange2 dateRange) {
        Key onePrior = TimeZoneCache.forZone(getTimeZone()).shiftByDate(0, -11, 0);
        if (dateRange.start.isBefore(onePrior)) {
            return false;
        }
        return super.accepts(dateRange);

    }

    @Override
    public void advance(DateRange2 dateRange) {
        Key oldest = TimeZoneCache.forZone(getTimeZone()).shiftByDate(0, -11, 0);

        // a range starting before the cut-off is also processed from the cut-off onwards
        if (dateRange.start.isBefore(oldest)) {
            super.advance(new DateRange2(oldest, dateRange.end));
        }

        super.advance(dateRange);
    }

}
