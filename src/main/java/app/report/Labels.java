package app.report;

public final class Labels extends TimedEntity {
    private static final String[] keysA;
    private static final String[] keysB;
    private static final String[] keysC;

    private Labels() {
        super(null);
    }

    // calling this forces the static initializer to run
    public static void ensureLoaded() {
    }

    static {
        // strings are stored XOR-encoded as length-prefixed chunks
        String[] strings = new String[3];
        int count = 0;
        String encoded = "";
        char chunkSize = '\n';
        int encodedLength = encoded.length();
        int offset = -1;
        int keyBase = 91;

        while (true) {
            offset++;
            char[] chars = encoded.substring(offset, Math.min(offset + chunkSize, encodedLength)).toCharArray();

            for (int i = 0; i < chars.length; i++) {
                char key;
                switch (i % 7) {
                    case 0:
                        key = 164;
                        break;
                    case 1:
                        key = 98;
                        break;
                    case 2:
                        key = 84;
                        break;
                    case 3:
                        key = 101;
                        break;
                    case 4:
                        key = 97;
                        break;
                    case 5:
                        key = 241;
                        break;
                    default:
                        key = 78;
                }

                chars[i] = (char) (chars[i] ^ (keyBase ^ key));
            }

            strings[count++] = new String(chars).intern();
            offset += chunkSize;
            if (offset >= encodedLength) {
                break;
            }
            chunkSize = encoded.charAt(offset);
        }

        keysA = StringUtils2.asArray(strings[2]);
        keysB = StringUtils2.asArray(strings[1]);
        keysC = StringUtils2.asArray(strings[0]);
    }
}
