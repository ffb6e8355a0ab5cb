package app.report;

public class ExtraItem extends DatedEntity {

  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int key = 62;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 44
        : i % 7 == 1? 212
        : i % 7 == 2? 164
        : i % 7 == 3? 165
        : i % 7 == 4? 93
        : i % 7 == 5? 255
        : 93)));
    }
    prefix = new String(chars).intern();
  }

  public ExtraItem() {
    super(prefix);
    setFlags((short) 2, (short) 4, (short) 8, (short) 16, (short) 32);
    setFlags((short) 64, (short) 128, (short) 256, (short) 512, (short) 1024);
  }

}
