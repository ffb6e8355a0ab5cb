package app.report;

public final class Marker extends TimedEntity
{
    private static final String[] leftTags;
    private static final String[] rightTags;

    // Decodes the class's string table from length-prefixed chunks
    static
    {
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\n';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, Math.min(pos + chunkLength, packedLength)), 208);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0004';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(packed.substring(pos, Math.min(pos + chunkLength, packedLength)), 162);
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        leftTags = StringUtils2.asArray(decoded[0], decoded[3]);
        rightTags = StringUtils2.asArray(decoded[2], decoded[1]);
    }

    private Marker()
    {
        super(null);
    }

    private static String decode(final String chunk, final int seed)
    {
        char[] chars = chunk.toCharArray();
        for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 7) {
            case 0:
                mask = 89;
                break;
            case 1:
                mask = 129;
                break;
            case 2:
                mask = 1;
                break;
            case 3:
                mask = 32;
                break;
            case 4:
                mask = 247;
                break;
            case 5:
                mask = 63;
                break;
            default:
                mask = 233;
                break;
            }
            chars[k] = (char) (chars[k] ^ (seed ^ mask));
        }
        return new String(chars).intern();
    }

    public static final void registerAll()
    {
    }
}
