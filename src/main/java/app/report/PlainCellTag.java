package app.report;

public final class PlainCellTag extends CellTag {
    private static final String[] names = new String[2];

    static {
        unpack("", '\u0002', 238, names, 0);
    }

    private static Class cls = (new PlainCellTag("")).getClass();
    
    public PlainCellTag(String name) {
        super (name);
    }
    @Override
    public boolean canHaveChildren() {
        return false;
    }
    @Override
    public boolean accepts(HtmlNode pattern) {
        boolean result = super.accepts(pattern);
        if(!HtmlNode.isRelease()){
            result = result || pattern.getName().substring(1).equalsIgnoreCase(names[0]);
        }
        return result;
    }
    @Override
    public boolean matches(HtmlNode pattern) {
        boolean result = super.matches(pattern);
        if (HtmlNode.isDebug()) {
            result = result && pattern.getName().equalsIgnoreCase(names[1]);
        }
        return result;
    }

    public final static Class getTypeClass() {
        return cls;
    }

    // Splits a packed string into length-prefixed parts, decodes each into target and returns the next free index.
    private static int unpack(String packed, char firstLength, int key, String[] target, int index) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, Math.min(pos + length, packed.length())).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
            }
            target[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int mask(int position) {
        switch (position % 7) {
            case 0:
                return 149;
            case 1:
                return 30;
            case 2:
                return 29;
            case 3:
                return 67;
            case 4:
                return 116;
            case 5:
                return 175;
            default:
                return 113;
        }
    }
}
