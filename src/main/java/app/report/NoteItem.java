package app.report;

public class NoteItem extends DatedEntity {

  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int key = 157;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 199
        : i % 7 == 1? 164
        : i % 7 == 2? 17
        : i % 7 == 3? 107
        : i % 7 == 4? 240
        : i % 7 == 5? 233
        : 23)));
    }
    prefix = new String(chars).intern();
  }

  public NoteItem() {
    super(prefix);
    setFlags((short) 4, (short) 8, (short) 64, (short) 1024);
  }

}
