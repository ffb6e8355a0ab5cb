package app.report;

import java.util.HashMap;
import java.util.Map;

public class PageLoader extends TimedEntity {

  private int index = 0;

  private Map<Key, String> pageValues;

  private boolean loaded;

  public PageLoader() {
    super(STRINGS[6]);
    pageValues = new HashMap<Key, String>();
    loaded = false;
    setLogin(STRINGS[4], STRINGS[10], STRINGS[2]);
    addBits((short) 1024);
    setLabel(STRINGS[0]);
  }

  @Override
  public UrlResource login() throws Exception {
    getFetcher().fetch(STRINGS[3]);
    return getFetcher().fetch(STRINGS[3], new KeyValue[] {
        new KeyValue(STRINGS[10], getUsername()),
        new KeyValue(STRINGS[2], getPassword()),
        new KeyValue(STRINGS[7], "")
    });
  }

  @Override
  public boolean process(UrlResource resource, DateRange2 range) throws Exception {
    if (!pageValues.containsKey(range.start)) {
      loadPages(range);
    }

    Attributes attributes = new Attributes();
    attributes.weight += NumberParser2.parseDouble(pageValues.get(range.start));

    record(range, attributes);

    return true;
  }

  private void loadPages(DateRange2 range) throws Exception {
    String[] state = Environment2.flags();
    UrlResource resource = getFetcher().fetch(STRINGS[4]);
    if (Config2.debug) {
      CalendarRule.dump(resource, this, STRINGS[8]);
    }
    String[][] entries = resource.findCell(0, 0, STRINGS[5]).getNameGrid();
    Key key = range.start;
    int offset = 0;
    for (int i = 1; i < entries.length - 1; ++i) {
      if (i == 1) {
        pageValues.put(range.start, entries[i][1]);
      }
      if (i != 1 || state == null) {
        pageValues.put(key.shiftByDate(0, --offset, 0), entries[i][1]);
      }

      // on January continue from the previous year
      short value = key.month;
      if (state != null) {
        if (value != 1) {
          continue;
        }
        value = range.start.year;
      }
      key = Key.parse(Short.valueOf((short) (value - 1)) + STRINGS[1], STRINGS[9]);
      offset = 1;
      if (state == null) {
        break;
      }
    }

    loaded = true;
  }

  @Override
  public CookieTemplate[] getCookieTemplates() throws Exception {
    return new CookieTemplate[] {
        new CookieTemplate(STRINGS[4])
    };
  }

  private static final String[] STRINGS;

  // Decodes the string table used by this class.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '.';
    int offset = -1;
    outer:
    while (true) {
      offset++;
      char[] chars = data.substring(offset, Math.min(offset + partLength, data.length())).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 134;
            break;
          case 2:
            mask = 152;
            break;
          case 3:
            mask = 202;
            break;
          case 4:
            mask = 138;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 145;
            break;
        }
        chars[i] = (char) (chars[i] ^ (104 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      String tail = "";
      int tailLength = "".length();
      char tailPartLength = '\n';
      int tailOffset = -1;
      while (true) {
        tailOffset++;
        char[] tailChars = tail.substring(tailOffset, Math.min(tailOffset + tailPartLength, tail.length())).toCharArray();
        for (int i = 0; i < tailChars.length; i++) {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 52;
              break;
            case 1:
              mask = 134;
              break;
            case 2:
              mask = 152;
              break;
            case 3:
              mask = 202;
              break;
            case 4:
              mask = 138;
              break;
            case 5:
              mask = 95;
              break;
            default:
              mask = 145;
              break;
          }
          tailChars[i] = (char) (tailChars[i] ^ (130 ^ mask));
        }
        decoded[count++] = new String(tailChars).intern();
        if ((tailOffset += tailPartLength) < tailLength) {
          tailPartLength = tail.charAt(tailOffset);
          continue;
        }
        break outer;
      }
    }
    STRINGS = decoded;
  }
}
