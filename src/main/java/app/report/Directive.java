package app.report;

public class Directive extends TimedEntity
{
    private static final String[] primaryTags;
    private static final String[] secondaryTags;
    private static final String[] strings;

    // Decodes the class's string table from length-prefixed chunks
    static
    {
        String[] decoded = new String[29];
        java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, Math.min(pos + chunkLength, packed.length())), 21);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = ',';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, Math.min(pos + chunkLength, packed.length())), 236);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
        primaryTags = StringUtils2.asArray(strings[14], strings[0]);
        secondaryTags = StringUtils2.asArray(strings[22], strings[21]);
    }

    private static String decode(final String chunk, final int seed)
    {
        char[] chars = chunk.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 7) {
            case 0:
                mask = 10;
                break;
            case 1:
                mask = 204;
                break;
            case 2:
                mask = 95;
                break;
            case 3:
                mask = 219;
                break;
            case 4:
                mask = 70;
                break;
            case 5:
                mask = 215;
                break;
            default:
                mask = 202;
                break;
            }
            chars[k] = (char) (chars[k] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    public static final void registerAll()
    {
        Registry2.register(new Directive(strings[9], strings[24]));
        Registry2.register(new Directive(strings[12], strings[25]));
        Registry2.register(new Directive(strings[8], strings[13]));
        Registry2.register(new Directive(strings[23], strings[7]));
        Registry2.register(new Directive(strings[20], strings[15]));
        Registry2.register(new Directive(strings[19], strings[18]));
        Registry2.register(new Directive(strings[10], strings[27]));
        Registry2.register(new Directive(strings[28], strings[17]));
    }

    protected String key;

    protected String subKey;

    protected Directive(final String keyPrefix, final String key)
    {
        this(keyPrefix, key, strings[4]);
    }

    protected Directive(final String keyPrefix, final String key, final String subKey)
    {
        this(keyPrefix, key, subKey, primaryTags, secondaryTags);
    }

    protected Directive(final String keyPrefix, final String key, final String subKey, final String[] primaryTags, final String[] secondaryTags)
    {
        super(keyPrefix);
        this.key = key;
        this.subKey = subKey;
        setLogin(this.key + "" + this.subKey, strings[1], strings[5]);
        getListeners().add(new Listener3(this));
        setColumns(primaryTags, secondaryTags);
        setTable(-1, 0, strings[26]);
        setFlags((short) 2, (short) 4, (short) 8, (short) 1024);
    }

    @Override
    public CookieTemplate[] getCookieTemplates()
    {
        return new CookieTemplate[]{new CookieTemplate(this.key + "" + this.subKey, new KeyValue[]{new KeyValue(strings[1], this.getUsername()), new KeyValue(strings[5], this.getPassword())})};
    }

    @Override
    protected boolean processRows(final DateRange2 dateRange, final UrlResource urlResource)
            throws Exception {
        final String[] sharedStrings = FlowState.current();
        String[][] array = urlResource.getTable(-1, 0, strings[26]);
        int n = this.getMode().equals(strings[11]) ? 1 : 0;
        if (sharedStrings != null) {
            if (n != 0) {
                array = urlResource.getTable(-1, 0, strings[2]);
            }
            n = 0;
        }
        // Without shared strings only a single row is examined
        for (; n < array.length; ++n) {
            if (sharedStrings == null || array[n] != null) {
                if (sharedStrings != null && array[n][0].indexOf(' ') != -1) {
                    String substring = StringUtils2.removeAll(array[n][0], "");
                    if (substring.indexOf(' ') == 4) {
                        substring = substring.substring(0, 3) + substring.substring(4);
                    }
                    final Key key = Key.parse(dateRange.start, substring, strings[16]);
                    final Attributes attributes = new Attributes();
                    array[n][array[n].length - 1] = StringUtils2.removeAll(array[n][array[n].length - 1], strings[3]);
                    if (this.getMode().equals(strings[11])) {
                        attributes.slot2 += NumberParser2.parseInt(array[n][1]);
                        attributes.slot4 += NumberParser2.parseInt(array[n][2]);
                        attributes.slot8 += NumberParser2.parseInt(array[n][array[n].length - 2]);
                    } else {
                        attributes.slot2 += NumberParser2.parseInt(array[n][2]);
                        attributes.slot4 += NumberParser2.parseInt(array[n][3]);
                        attributes.slot8 += NumberParser2.parseInt(array[n][4]);
                    }
                    attributes.weight += this.parser.parse(array[n][array[n].length - 1]);
                    this.record(key, attributes);
                } else if (sharedStrings == null
                        ? array[n][0].indexOf(' ') == -1
                        : array[n][0].indexOf('-') == 4) {
                    final Key key = Key.parse(array[n][0], strings[6]);
                    final Attributes attributes = new Attributes();
                    attributes.slot2 += NumberParser2.parseInt(array[n][1]);
                    attributes.slot4 += NumberParser2.parseInt(array[n][2]);
                    attributes.slot8 += NumberParser2.parseInt(array[n][4]);
                    attributes.weight += this.parser.parse(array[n][array[n].length - 2]);
                    this.record(key, attributes);
                }
            }
            if (sharedStrings == null) {
                break;
            }
        }
        return true;
    }
}
