package app.report;

import java.util.HashMap;

public class StatsRule2 extends TimedEntity {
  private static final String[] strings;

  public StatsRule2() {
    super(strings[16]);
    setLogin(strings[3], strings[2], strings[0]);
    addUrl(strings[1]);
    setCategory(strings[12]);
    setFlags((short) 2, (short) 8, (short) 1024, (short) 256);
    setPattern(strings[10]);
  }

  static {
    String[] decoded = new String[18];
    int idx = 0;

    // first block: chunks XOR-ed with key 39
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\b';
    int pos = -1;
    while (true) {
      pos++;
      chunkLength = (char) Math.min(chunkLength, packedLength - pos);
      char[] buf = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < buf.length; j++) {
        buf[j] = (char) (buf[j] ^ (39 ^ (new int[] {225, 103, 246, 255, 16, 37, 234} [j % 7])));
      }
      decoded[idx++] = new String(buf).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }

    // second block: chunks XOR-ed with key 243
    String packedRest = "";
    int packedRestLength = "".length();
    char restChunkLength = '\n';
    int restPos = -1;
    while (true) {
      restPos++;
      restChunkLength = (char) Math.min(restChunkLength, packedRestLength - restPos);
      char[] buf = packedRest.substring(restPos, restPos + restChunkLength).toCharArray();
      for (int j = 0; j < buf.length; j++) {
        buf[j] = (char) (buf[j] ^ (243 ^ (new int[] {225, 103, 246, 255, 16, 37, 234} [j % 7])));
      }
      decoded[idx++] = new String(buf).intern();
      if ((restPos += restChunkLength) < packedRestLength) {
        restChunkLength = packedRest.charAt(restPos);
        continue;
      }
      break;
    }

    strings = decoded;
  }

  // Returns the index of the last column equal to targetName, or -1.
  private int indexOf(String[] columns, String targetName) {
    int result = -1;
    String[] statics = Environment2.flags();
    for (int i = 0; i < columns.length; i++) {
      boolean match = targetName.equals(columns[i]);
      if (statics == null) {
        return match ? 1 : 0;
      }
      if (match) {
        result = i;
      }
    }
    return result;
  }

  @Override
  public boolean process(UrlResource source, DateRange2 range) throws Exception {
    UrlResource rl = source;
    UrlFolder p = rl.getAttributeByKey(strings[12]);
    p.setPropertyValue(strings[7], range.start.format(strings[15]));
    String[] statics = Environment2.flags();
    p.setPropertyValue(strings[4], range.end.format(strings[15]));
    p.setPropertyValue(strings[14], strings[6]);
    source = p.openWith(getFetcher());
    boolean enabled = Config2.debug;
    if (statics == null) {
      return enabled;
    }
    if (enabled) {
      CalendarRule.dump(source, this, strings[5]);
    }
    return processRows(range, source);
  }

  @Override
  protected boolean processRows(DateRange2 range, UrlResource source)
      throws Exception {
    HashMap aggregates = new HashMap<>();
    String[] statics = Environment2.flags();
    MethodTable[] tables = source.getTables();
    if (statics != null && tables.length <= 0) {
      advance(range);
      return true;
    }
    String[][] grid = tables[0].getNameGrid();
    String[] header = grid[1];
    int iDevice = indexOf(header, strings[17]);
    int iMap = indexOf(header, strings[11]);
    int iPlay = indexOf(header, strings[8]);
    int iExpl = indexOf(header, strings[9]);
    // data rows start after the header; the last four rows are skipped
    for (int i = 2; i < grid.length - 4; i++) {
      String[] row = grid[i];
      Attributes entry = MapUtil.getOrCreate(aggregates,
          Key.parse(row[0], strings[13]));
      if (statics == null) {
        return (iDevice & 1) != 0;
      }
      if (iDevice != -1) {
        entry.slot2 += NumberParser2.parseInt(row[iDevice]);
      }
      if (iMap != -1) {
        entry.slot8 += NumberParser2.parseInt(row[iMap]);
      }
      if (iPlay != -1) {
        entry.weight += this.parser.parse(row[iPlay]);
      }
      if (iExpl != -1) {
        entry.slot256 += NumberParser2.parseInt(row[iExpl]);
      }
    }
    record(range, aggregates);
    if (statics != null) {
      return true;
    }
    advance(range);
    return true;
  }
}
