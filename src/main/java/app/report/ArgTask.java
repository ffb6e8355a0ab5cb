package app.report;

public class ArgTask extends TimedEntity {
  private static final String[] strings;
  private static final String[] names;
  private static final String[] flags;
  private static final String[] options;
  private short[] defaults = new short[]{1, 0};
  private boolean done;

  static {
    String[] table = new String[24];
    java.util.Arrays.fill(table, ""); // entries the hidden text leaves out stay empty
    int next = unpack(table, 0, "", 10, 163);
    unpack(table, next, "", 19, 3);
    strings = table;
    names = new String[]{strings[20]};
    flags = new String[]{strings[13]};
    options = new String[]{strings[1]};
  }

  // Decodes length-prefixed chunks of packed into table, starting at index; returns the next free index.
  private static int unpack(String[] table, int index, String packed, int firstLength, int key) {
    int chunk = firstLength;
    int pos = 0;
    while (true) {
      char[] chars = packed.substring(pos, Math.min(pos + chunk, packed.length())).toCharArray();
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
        return 20;
      case 1:
        return 181;
      case 2:
        return 250;
      case 3:
        return 224;
      case 4:
        return 157;
      case 5:
        return 108;
      default:
        return 104;
    }
  }

  public static void register() {
    Registry2.register(new ArgTask(strings[10], strings[22]));
  }

  public ArgTask(String name, String place) {
    super(name);
    this.setLogin(new StringBuilder().append(strings[8]).append(place).append(strings[5]).toString(), strings[2], strings[9]);
    this.setTitle(strings[21]);
    this.setDescription(strings[0]);
    this.setCategory(strings[23]);
    this.setColumns(names, flags, options);
    this.setTable(0, 0, strings[6]);
    this.setFlags((short) 4, (short) 8, (short) 16, (short) 64, (short) 1024);
    this.setComment(strings[15]);
  }

  @Override
  public UrlResource login() throws Exception {
    this.done = false;
    int[] stateTable = Request.getStateTable();
    UrlResource rs = super.login();
    RuleSet b2 = this.bindings[0];
    String string = strings[11];
    if (stateTable != null && b2.get(string) == null) {
      this.bindings[0].set(strings[11], "");
      return rs;
    }
    b2.set(string, "");
    return rs;
  }

  @Override
  protected boolean processRows(DateRange2 range, UrlResource rs) throws Exception {
    boolean answer;
    int[] stateTable = Request.getStateTable();
    answer = this.done;
    if (stateTable == null) {
      return answer;
    }
    if (!answer) {
      String[][] csv = Parser.parseTable(rs);
      if (null != csv) {
        this.setFlags(csv[0]);
      } else {
        this.setColumnTypes(strings[1], this.defaults);
      }
    }
    answer = super.processRows(range, rs);
    return answer;
  }

  // Derives a flag for each column label; labels that match nothing stay 0.
  private void setFlags(String[] shared) {
    short[] columnFlags = new short[shared.length];
    int[] stateTable = Request.getStateTable();
    for (int i = 0; i < shared.length; i++) {
      String label = shared[i];
      if (stateTable == null) {
        return;
      }
      if (label.equals(strings[6])) {
        columnFlags[i] = 1;
      } else if (label.contains(strings[14])) {
        columnFlags[i] = 4;
      } else if (label.contains(strings[16]) || label.contains(strings[17]) || label.equals(strings[18])
          || label.equals(strings[4]) || label.equals(strings[3])) {
        columnFlags[i] = 8;
      } else if (label.contains(strings[7])) {
        columnFlags[i] = 16;
      } else if (label.contains(strings[19])) {
        columnFlags[i] = 64;
      } else if (label.contains(strings[12])) {
        columnFlags[i] = 1024;
      }
    }
    this.setColumnTypes(strings[1], columnFlags);
    this.done = true;
  }

  @Override
  protected String[] filterArgs(DateRange2 range, String[] params) {
    String last = params[params.length - 1];
    last = StringUtils2.replaceAll(last, "", "");
    params[params.length - 1] = last;
    return params;
  }
}
