package app.report;

public class TaskItem extends DatedEntity {

  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int key = 245;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 26
        : i % 7 == 1? 65
        : i % 7 == 2? 47
        : i % 7 == 3? 57
        : i % 7 == 4? 223
        : i % 7 == 5? 144
        : 123)));
    }
    prefix = new String(chars).intern();
  }

  public TaskItem() {
    super(prefix);
    setFlags((short) 2, (short) 8, (short) 1024);
  }

  @Override
  public void record(DateRange2 dr, Attributes bs) {
    super.record(dr, bs);
  }

}
