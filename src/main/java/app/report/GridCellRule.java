package app.report;

import java.util.HashMap;
import java.util.Map;

public final class GridCellRule extends TimedEntity {
    private static final String[] DEFAULTS;
    private static final String[] L;
    private static final String[] VAL;
    private static final String[] DFLT;
    private static final Object OBJ;


    public static final void registerDefaults() {
        Registry2.register(new GridCellRule(DEFAULTS[5], new short[]{}));
        Registry2.register(new GridCellRule(DEFAULTS[9], new short[]{}));
        Registry2.register(new GridCellRule(DEFAULTS[8], new short[]{}));
    }

    protected GridCellRule(final String s, final short[] array) {
        super(s);
        this.setLogin(DEFAULTS[7], DEFAULTS[10], DEFAULTS[2]);
        this.setLabel(DEFAULTS[4]);
        this.setCategory(DEFAULTS[12]);
        this.setColumns(GridCellRule.L, GridCellRule.VAL, GridCellRule.DFLT);
        this.setTable(0, 0, DEFAULTS[14]);
        this.setColumnTypes(DEFAULTS[3], array);
    }

    @Override
    public CookieTemplate[] getCookieTemplates() throws Exception {
        return new CookieTemplate[] { new CookieTemplate(DEFAULTS[7], new KeyValue[] { new KeyValue(DEFAULTS[10], this.getUsername()), new KeyValue(DEFAULTS[2], this.getPassword()) }) };
    }

    @Override
    public UrlResource login() throws Exception {
        final String[] strings = FlowState.current();
        UrlResource u = super.login();
        if (strings != null) {
            if (this.bindings[1] != null) {
                return u;
            }
            u = this.getFetcher().fetch(GridCellRule.DEFAULTS[13], u);
        }
        this.bindings[1] = new RuleSet(u.findAttribute(GridCellRule.L[0]));
        return u;
    }

    @Override
    public boolean process(final UrlResource urlResource, final DateRange2 dateRange2) throws Exception {
        final int[] array = {
            dateRange2.start.month,
            dateRange2.start.day,
            dateRange2.start.year - 2000
        };
        final String[] strings = FlowState.current();
        final int[] array2 = {
            dateRange2.end.month,
            dateRange2.end.day,
            dateRange2.end.year - 2000
        };
        final String string = array[0] * 32 + 1 * array[1] + 385 * array[2] + 38500 + "" + (array2[0] * 32 + 1 * array2[1] + 385 * array2[2] + 38500);
        for (int n = 0; n < this.bindings.length; n++) {
            if (strings == null) {
                break;
            }
            final RuleSet setRule = this.bindings[n];
            if (setRule != null) {
                setRule.set(GridCellRule.DEFAULTS[11], string);
            }
        }
        return super.process(urlResource, dateRange2);
    }

    @Override
    public boolean processPages(final DateRange2 dateRange2, final UrlResource[] array) throws Exception {
        final String[] strings = FlowState.current();
        final String[][] e = array[0].getTable(0, 0, GridCellRule.DEFAULTS[14]);
        if (e != null) {
            final Map<Key, Attributes> map = new HashMap<Key, Attributes>();
            for (int n = 1; n < e.length; n++) {
                final String name = e[n][0];
                char separator = '/';
                if (strings != null) {
                    // rows without a '/' are skipped
                    if (name.indexOf('/') == -1) {
                        continue;
                    }
                    separator = ' ';
                }
                final Key a = Key.parse(StringUtils2.substringBefore(name, separator), GridCellRule.DEFAULTS[3]);
                Attributes value = map.get(a);
                if (strings != null && value == null) {
                    value = new Attributes();
                    map.put(a, value);
                }
                this.fill(value, e[n]);
                if (strings == null) {
                    break;
                }
            }
            final String[][] e2 = array[1].getTable(0, 0, GridCellRule.DEFAULTS[14]);
            for (int n = 1; n < e2.length; n++) {
                final String name = e2[n][0];
                char separator = '/';
                if (strings != null) {
                    if (name.indexOf('/') == -1) {
                        continue;
                    }
                    separator = ' ';
                }
                final Key a2 = Key.parse(StringUtils2.substringBefore(name, separator), GridCellRule.DEFAULTS[3]);
                Attributes value2 = map.get(a2);
                if (strings != null && value2 == null) {
                    value2 = new Attributes();
                    map.put(a2, value2);
                }
                value2.weight += NumberParser2.parseDouble(e2[n][4]);
                if (strings == null) {
                    break;
                }
            }
            this.record(dateRange2, map);
            if (strings != null) {
                return true;
            }
        }
        final Key last = Key.parse(StringUtils2.substringAfterLast(array[0].findTextValue(GridCellRule.DEFAULTS[6]).trim(), ' '), GridCellRule.DEFAULTS[3]);
        this.setDate(last.year, last.month, last.day);
        return true;
    }

    @Override
    public final Object getSentinel() {
        return GridCellRule.OBJ;
    }

    static {
        // the string table is stored XOR-encoded in two packed blocks of length-prefixed parts
        final String[] strings = new String[15];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        char partLength = '\u0003';
        int offset = -1;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, Math.min(offset + partLength, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 224;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 234;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 216;
                        break;
                    case 5:
                        mask = 216;
                        break;
                    default:
                        mask = 231;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (249 ^ mask));
            }
            strings[count++] = new String(chars).intern();
            if ((offset += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(offset);
        }
        final String packed2 = "";
        final int packedLength2 = "".length();
        char partLength2 = '=';
        int offset2 = -1;
        while (true) {
            offset2++;
            final char[] chars = packed2.substring(offset2, Math.min(offset2 + partLength2, packed2.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 224;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 234;
                        break;
                    case 3:
                        mask = 99;
                        break;
                    case 4:
                        mask = 216;
                        break;
                    case 5:
                        mask = 216;
                        break;
                    default:
                        mask = 231;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (195 ^ mask));
            }
            strings[count++] = new String(chars).intern();
            if ((offset2 += partLength2) >= packedLength2) {
                break;
            }
            partLength2 = packed2.charAt(offset2);
        }
        DEFAULTS = strings;
        OBJ = new Object();
        L = StringUtils2.asArray(DEFAULTS[0]);
        VAL = StringUtils2.asArray(DEFAULTS[1]);
        DFLT = StringUtils2.asArray(DEFAULTS[3]);
    }
}
