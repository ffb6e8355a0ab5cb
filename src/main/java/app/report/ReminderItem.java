package app.report;

public class ReminderItem extends DatedEntity {

  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int key = 28;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 96
        : i % 7 == 1? 191
        : i % 7 == 2? 252
        : i % 7 == 3? 167
        : i % 7 == 4? 24
        : i % 7 == 5? 68
        : 224)));
    }
    prefix = new String(chars).intern();
  }

  public ReminderItem() {
    super(prefix);
    setFlags((short) 8, (short) 64, (short) 1024);
  }

}
