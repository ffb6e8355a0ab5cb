package app.report;

import java.util.HashMap;

public class SummaryTable extends TimedEntity {
  private static final int[] MASK = {80, 14, 156, 97, 69, 25, 189};
  private static final String[] strings;

  static {
    String[] decoded = new String[14];
    java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
    int next = unpack(decoded, 0, "", '\u000e', 187);
    unpack(decoded, next, "", '\u0004', 141);
    strings = decoded;
  }

  /**
   * Decodes a packed run of strings into {@code target} from {@code index} on.
   * Every entry after the first is preceded by a char holding its length.
   */
  private static int unpack(String[] target, int index, String packed, int firstLength, int seed) {
    int length = firstLength;
    int pos = 0;
    while (true) {
      length = Math.min(length, packed.length() - pos);
      char[] chars = packed.substring(pos, pos + length).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (seed ^ MASK[i % 7]));
      }
      target[index++] = new String(chars).intern();
      pos += length;
      if (pos >= packed.length()) {
        return index;
      }
      length = packed.charAt(pos);
      pos++;
    }
  }

  public SummaryTable() {
    super(strings[0]);
    setLogin(strings[8],
        strings[4],
        strings[6]);
    setFlags((short) 2, (short) 4, (short) 8, (short) 1024);
    setComment("");
  }

  @Override
  public UrlResource login() throws Exception {
    var f = getFetcher().fetch(strings[5], new KeyValue[]{new KeyValue(strings[10],
        strings[12]), new KeyValue(strings[4], getUsername()),
        new KeyValue(
            strings[6], getPassword())});
    if (Config2.debug) {
      CalendarRule.dump(f, this, strings[13]);
    }
    return f;
  }

  @Override
  public boolean process(UrlResource doc, DateRange2 h) throws Exception {
    var f = getFetcher().fetch(strings[2] + h.start.format(strings[1]) + strings[3] + h.end.format(
        strings[1]));
    if (Config2.debug) {
      CalendarRule.dump(f, this, strings[11]);
    }
    processRows(h, f);
    return true;
  }

  @Override
  protected boolean processRows(DateRange2 h, UrlResource f) throws Exception {
    var entityAttrs = new HashMap<Key, Attributes>();
    var tableModel = f.findCell(0, 0, strings[7]);
    var data = tableModel.getNameGrid();
    if (data.length > 0) {
      // first row holds the column headers
      var colNames = data[0];
      for (int row = 1; row < data.length; row++) {
        String[] v = data[row];
        Attributes attrs = MapUtil.getOrCreate(entityAttrs, Key.parse(v[0], strings[9]));
        attrs.slot2 += this.parser.parseInt(v[1]);
        attrs.slot4 += this.parser.parseInt(v[2]);
        attrs.slot8 += this.parser.parseInt(v[4]);
        attrs.weight += this.parser.parse(v[8]);
      }
      record(h, entityAttrs);
      return true;
    }
    advance(h);
    return true;
  }
}
