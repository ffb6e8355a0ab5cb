package app.report;

import java.util.HashMap;

public final class ReportWriter2 extends ResourceNode2
{
  private static final String[] stringTable;
  private static KeyValue2[] columns;

  public ReportWriter2() {
    super(stringTable[6], stringTable[12]);

    super.setSite(stringTable[24] + serverName + "", stringTable[23], stringTable[29]);
    super.setColumns(stringTable[26], columns);
    super.setFields((short)8, (short)256, (short)1024);
    super.setNote(stringTable[30]);
  }

  @Override
  public UrlResource createDocument() throws Exception {
    int[] keys = ReportTask7.getKeys();
    System.out.println(super.getOption());
    UrlResource ret;
    if ((keys == null) && (super.getOption().equals(""))) {
      KeyValue[] headers = { new KeyValue(stringTable[14], stringTable[16]), new KeyValue(stringTable[22], super.getUser()), new KeyValue(stringTable[2], super.getPassword()) };
      ret = getClient().request(stringTable[12], headers);
      if (Config2.enabled) CalendarRule.log(ret, this, stringTable[17]);
    } else {
      ret = super.createDocument();
    }return ret;
  }

  @Override
  public final boolean fetch(UrlResource resource, Context2 context) throws Exception {
    int[] keys = ReportTask7.getKeys();
    if ((keys == null) && (super.getOption().equals(""))) {
      resource = getClient().load(stringTable[9] + context.start.format(stringTable[19]) + stringTable[13] + context.start.format(stringTable[3]) + stringTable[11] + context.end.format(stringTable[3]) + stringTable[1]);
      if (Config2.enabled) CalendarRule.log(resource, this, stringTable[21] + context.start.label);
      aggregateRows(context, resource);

      return true;
    }
    parseRows(context, getClient().loadWith(stringTable[24] + serverName + stringTable[5] + super.getOption() + stringTable[7] + formatDate(context.start, stringTable[3]) + stringTable[25] + formatDate(context.end, stringTable[3]), resource));
    return true;
  }

  @Override
  protected boolean aggregateRows(Context2 context, UrlResource resource) throws Exception {
    HashMap map = new HashMap();
    JsonObject json = new JsonObject(resource.getText());
    int[] keys = ReportTask7.getKeys();
    JsonArray rows = (JsonArray)json.get(stringTable[10]);
    if ((keys == null) && (rows.length() <= 0)) {
      markEmpty(context);
      return true;
    }
    if (keys == null) {
      for (int i = 0; i < rows.length(); i++) {
        JsonArray cells = (JsonArray)((JsonObject)rows.get(i)).get(stringTable[20]);
        Key key = Key.parse(cells.getString(0), stringTable[3]);
        Attributes m = MapUtils.getOrCreate(map, key);
        m.slot2 += this.numberParser.parseInt(cells.getString(1));
        m.slot4 += this.numberParser.parseInt(cells.getString(2));
        m.slot8 += this.numberParser.parseInt(cells.getString(5));
        m.slot256 += this.numberParser.parseInt(cells.getString(3));
        m.weight += this.numberParser.parseAmount(cells.getString(7));
      }
    }
    storeAll(context, map);
    if (keys != null) {
      markEmpty(context);
    }

    return true;
  }

  protected boolean parseRows(Context2 context, UrlResource resource) throws Exception {
    CalendarRule.log(resource, this, stringTable[8]);
    int[] keys = ReportTask7.getKeys();
    String[][] table = resource.getTable(0, 0, stringTable[0]);
    for (int i = 0; i < table.length; i++) {
      String[] cells = table[i];
      // Only rows whose first cell looks like a date (10 chars, '-' at index 2) are taken
      if ((keys == null) && 
        (cells.length > 4) && (cells[0].length() == 10) && (cells[0].indexOf('-') == 2)) {
        Key key = Key.parse(cells[0], stringTable[28]);
        Attributes row = new Attributes();
        row.slot2 = this.numberParser.parseInt(cells[1]);
        row.slot4 = this.numberParser.parseInt(cells[2]);
        if (super.getOption().equals(columns[1].getId()))
          row.slot256 = this.numberParser.parseInt(cells[3]);
        else
          row.slot8 = this.numberParser.parseInt(cells[3]);
        if (super.getOption().equals(columns[3].getId()))
          row.weight = this.numberParser.parseAmount(cells[5]);
        else {
          row.weight = this.numberParser.parseAmount(cells[7]);
        }
        store(key, row);
      }
    }
    return true;
  }

  @Override
  public Response[] getDescriptors() throws Exception {
    return new Response[] { new Response(stringTable[12]) };
  }

  // Decodes the string table: chunks prefixed by their length, each char XOR-ed with a position-dependent mask
  static {
    String[] table = new String[31];
    int count = 0;

    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0004';
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 180;
            break;
          case 1:
            mask = 227;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 179;
            break;
          case 4:
            mask = 187;
            break;
          case 5:
            mask = 61;
            break;
          default:
            mask = 108;
            break;
        }
        chars[k] = (char)(chars[k] ^ (213 ^ mask));
      }
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) >= packedLength) break;
      chunkLength = packed.charAt(pos);
    }

    packed = "";
    packedLength = packed.length();
    chunkLength = '\b';
    pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 7) {
          case 0:
            mask = 180;
            break;
          case 1:
            mask = 227;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 179;
            break;
          case 4:
            mask = 187;
            break;
          case 5:
            mask = 61;
            break;
          default:
            mask = 108;
            break;
        }
        chars[k] = (char)(chars[k] ^ (110 ^ mask));
      }
      table[count++] = new String(chars).intern();
      if ((pos += chunkLength) >= packedLength) break;
      chunkLength = packed.charAt(pos);
    }

    stringTable = table;
    columns = new KeyValue2[] {
      new KeyValue2("", stringTable[27]),
      new KeyValue2("", stringTable[15]),
      new KeyValue2("", stringTable[4]),
      new KeyValue2("", stringTable[18])
    };
  }
}
