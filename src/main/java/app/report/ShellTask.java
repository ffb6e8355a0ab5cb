package app.report;

import java.util.HashMap;

public class ShellTask extends TimedEntity {
  private static final String[] strings;
  private String baseTag;

  static {
    String[] table = new String[19];
    int next = unpack(table, 0, "", 16, 67);
    unpack(table, next, "", 28, 100);
    strings = table;
  }

  // Decodes length-prefixed chunks of packed into table, starting at index; returns the next free index.
  private static int unpack(String[] table, int index, String packed, int firstLength, int key) {
    int chunk = firstLength;
    int pos = 0;
    while (true) {
      chunk = Math.min(chunk, packed.length() - pos);
      char[] chars = packed.substring(pos, pos + chunk).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
      }
      table[index++] = new String(chars).intern();
      pos += chunk;
      if (pos >= packed.length()) return index;
      chunk = packed.charAt(pos);
      pos++;
    }
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0:
        return 219;
      case 1:
        return 185;
      case 2:
        return 177;
      case 3:
        return 110;
      case 4:
        return 178;
      case 5:
        return 247;
      default:
        return 81;
    }
  }

  public static final void register() {
    Registry2.register(new ShellTask(strings[3], strings[16], ""));
    Registry2.register(new ShellTask(strings[7], strings[9], ""));
  }

  protected ShellTask(String name, String typeFilter, String placeTag) {
    super(name);
    this.baseTag = placeTag;
    this.baseUrl = new StringBuilder().append(strings[1]).append(typeFilter).append(strings[18]).toString();
    this.setLogin(this.baseUrl, strings[10], strings[2]);
    this.setFlags((short) 2, (short) 8, (short) 1024, (short) 16);
  }

  @Override
  public boolean process(UrlResource report, DateRange2 date) throws Exception {
    int[] stateTable = Request.getStateTable();
    UrlResource results = this.getFetcher().fetch(new StringBuilder().append(strings[17]).append(this.baseTag).append(strings[0]).append(date.start.format(strings[12])).append(strings[4]).append(date.end.format(strings[12])).toString());
    boolean enabled = Config2.debug;
    if (stateTable == null) return enabled;
    if (enabled) {
      CalendarRule.dump(results, this, strings[5]);
    }
    enabled = this.processRows(date, results);
    return enabled;
  }

  @Override
  protected boolean processRows(DateRange2 date, UrlResource report) throws Exception {
    HashMap<Key, Attributes> tally = new HashMap<Key, Attributes>();
    JsonObject root = new JsonObject(report.getText());
    int[] stateTable = Request.getStateTable();
    JsonArray rows = root.getArray(strings[6]);
    int count = rows.length();
    // Without a state table only the parity of the row count is reported.
    if (stateTable == null) return (count & 1) != 0;
    if (count > 0) {
      for (int i = 0; i < rows.length(); ++i) {
        JsonObject obj = rows.getObject(i);
        Key key = Key.parse(obj.getString(strings[15]), strings[12]);
        Attributes score = MapUtil.getOrCreate(tally, key);
        score.slot2 += this.parser.parseInt(rows.getObject(i).getString(strings[14]));
        score.slot8 += this.parser.parseInt(rows.getObject(i).getString(strings[8]));
        score.slot16 += this.parser.parseInt(rows.getObject(i).getString(strings[13]));
        score.weight += this.parser.parse(rows.getObject(i).getString(strings[11]));
      }
    }
    this.record(date, tally);
    return true;
  }

  @Override
  public CookieTemplate[] getCookieTemplates() throws Exception {
    return super.getCookieTemplates();
  }
}
