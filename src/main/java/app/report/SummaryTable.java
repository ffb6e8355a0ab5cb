package app.report;

import java.util.HashMap;

public class SummaryTable extends TimedEntity {
  private static final int[] MASK = {80, 14, 156, 97, 69, 25, 189};
  private static final String[] strings;

  static {
    String[] decoded = new String[14];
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
    setParameterNames(strings[8],
        strings[4],
        strings[6]);
    setFieldFlags((short) 2, (short) 4, (short) 8, (short) 1024);
    setNote("");
  }

  @Override
  public UrlResource createDocument() throws Exception {
    var f = getFetcher().fetch(strings[5], new KeyValue[]{new KeyValue(strings[10],
        strings[12]), new KeyValue(strings[4], getFirstParameter()),
        new KeyValue(
            strings[6], getSecondParameter())});
    if (Config2.debug) {
      CalendarRule.dump(f, this, strings[13]);
    }
    return f;
  }

  @Override
  public boolean writeOutput(UrlResource doc, DateRange2 h) throws Exception {
    var f = getFetcher().fetch(strings[2] + h.start.format(strings[1]) + strings[3] + h.end.format(
        strings[1]));
    if (Config2.debug) {
      CalendarRule.dump(f, this, strings[11]);
    }
    collectRows(h, f);
    return true;
  }

  @Override
  protected boolean collectRows(DateRange2 h, UrlResource f) throws Exception {
    var entityAttrs = new HashMap<Key, Attributes>();
    var tableModel = f.getTable(0, 0, strings[7]);
    var data = tableModel.getNameGrid();
    if (data.length > 0) {
      // first row holds the column headers
      var colNames = data[0];
      for (int row = 1; row < data.length; row++) {
        String[] v = data[row];
        Attributes attrs = MapUtil.getOrCreate(entityAttrs, Key.parse(v[0], strings[9]));
        attrs.slot2 += this.calculator.parseInt(v[1]);
        attrs.slot4 += this.calculator.parseInt(v[2]);
        attrs.slot8 += this.calculator.parseInt(v[4]);
        attrs.weight += this.calculator.parse(v[8]);
      }
      storeTotals(h, entityAttrs);
      return true;
    }
    finish(h);
    return true;
  }
}
