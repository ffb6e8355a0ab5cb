package app.report;

public final class FixedEntity extends TimedEntity {

  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int key = 99;
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char)(chars[i] ^ (key ^ (i % 7 == 0? 57
        : i % 7 == 1? 246
        : i % 7 == 2? 17
        : i % 7 == 3? 71
        : i % 7 == 4? 143
        : i % 7 == 5? 105
        : 65)));
    }
    prefix = new String(chars).intern();
  }

  protected FixedEntity(String title) {
    super(title);
    setFlags((short) 1024, (short) 2, (short) 4, (short) 8, (short) 256);
    setFlags((short) 16, (short) 32, (short) 64, (short) 128);
    enabledFlag = false;
  }

  @Override
  public boolean isVolatile() {
    return true;
  }

  @Override
  public CookieTemplate[] getCookieTemplates() {
    return (new CookieTemplate[] {
      new CookieTemplate(prefix + getMode())
    });
  }

}
