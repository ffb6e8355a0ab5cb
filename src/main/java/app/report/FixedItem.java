package app.report;

public class FixedItem extends DatedEntity {

  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int key = 34;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 19
        : i % 7 == 1? 112
        : i % 7 == 2? 39
        : i % 7 == 3? 152
        : i % 7 == 4? 169
        : i % 7 == 5? 76
        : 148)));
    }
    prefix = new String(chars).intern();
  }

  public FixedItem() {
    super(prefix);
    setFlags((short) 4, (short) 8, (short) 1024);
  }

}
