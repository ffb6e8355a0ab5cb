package app.report;

import java.util.Arrays;

public final class StyleLengthHandler extends TimedEntity {

  private static final String[] stringTable;

  static {
    String[] table = new String[23];
    Arrays.fill(table, "");
    int tableIndex = 0;

    // Block 1 of the encoded string table
    {
      String data = "";
      int offset = 0;
      int end = data.length();
      char nextChar = '\b';
      int pos = offset - 1;
      while (true) {
        pos++;
        nextChar = (char) Math.min(nextChar, end - pos);
        char[] chunk = data.substring(pos, pos + nextChar).toCharArray();
        int chunkLen = chunk.length;
        for (int j = 0; j < chunkLen; j++) {
          char c = chunk[j];
          int mask;
          switch (j % 7) {
            case 0:  mask = 125; break;
            case 1:  mask = 103; break;
            case 2:  mask = 192; break;
            case 3:  mask = 188; break;
            case 4:  mask = 13;  break;
            case 5:  mask = 20;  break;
            default: mask = 216; break;
          }
          chunk[j] = (char)(c ^ 100 ^ mask);
        }
        String decoded = new String(chunk).intern();
        table[tableIndex++] = decoded;

        pos += nextChar;
        if (pos < end) {
          nextChar = data.charAt(pos);
          continue;
        }
        break;
      }
    }

    // Block 2 of the encoded string table
    {
      String data = "";
      int offset = 0;
      int end = data.length();
      char nextChar = '\t';
      int pos = offset - 1;
      while (true) {
        pos++;
        nextChar = (char) Math.min(nextChar, end - pos);
        char[] chunk = data.substring(pos, pos + nextChar).toCharArray();
        int chunkLen = chunk.length;
        for (int j = 0; j < chunkLen; j++) {
          char c = chunk[j];
          int mask;
          switch (j % 7) {
            case 0:  mask = 125; break;
            case 1:  mask = 103; break;
            case 2:  mask = 192; break;
            case 3:  mask = 188; break;
            case 4:  mask = 13;  break;
            case 5:  mask = 20;  break;
            default: mask = 216; break;
          }
          chunk[j] = (char)(c ^ 122 ^ mask);
        }
        String decoded = new String(chunk).intern();
        table[tableIndex++] = decoded;

        pos += nextChar;
        if (pos < end) {
          nextChar = data.charAt(pos);
          continue;
        }
        break;
      }
    }
    stringTable = table;

    marginProps  = StringUtils2.asArray(stringTable[12]);
    paddingProps = StringUtils2.asArray(stringTable[21]);
  }

  private static final String[] marginProps;
  private static final String[] paddingProps;

  public StyleLengthHandler() {
    super(stringTable[20]);
    setLogin(stringTable[16], stringTable[9], stringTable[0]);
    setMode(stringTable[17]);
    setLabel(stringTable[7]);
    setColumns(marginProps, paddingProps);
    addField(stringTable[11], stringTable[8]);
    setFlags((short) 2, (short) 4, (short) 8, (short) 16, (short) 1024);
  }

  @Override
  public UrlResource login() throws Exception {
    bindings = new RuleSet[3];
    UrlResource rules = super.login();

    bindings[1] = bind(rules);
    this.bindings[1].set(stringTable[4], stringTable[22]);

    bindings[2] = bind(rules);
    this.bindings[2].set(stringTable[10], stringTable[5]);

    return rules;
  }

  protected boolean tallyPages(UrlResource[] rs, Attributes newAttr) throws Exception {
    int[] state = Request.getStateTable();
    boolean flag = tallyPage(rs[0], newAttr);
    if (state != null) {
      if (flag) {
        flag = applyMarginRule(rs[1], newAttr);
      }
      if (state != null) {
        if (flag) {
          flag = applyPaddingRule(rs[2], newAttr);
        }
      }
    }
    return flag;
  }

  // the three pages of a range sum into its figures
  @Override
  public boolean processPages(DateRange2 range, UrlResource[] pages) throws Exception {
    Attributes figures = new Attributes();
    if (!tallyPages(pages, figures)) {
      return false;
    }
    record(range, figures);
    advance(range);
    return true;
  }

  private boolean applyMarginRule(UrlResource rule, Attributes newAttr) {
    if (Request.getStateTable() != null ? rule.contains(stringTable[14]) : false) {
      // Nothing is summed for this rule value.
      return true;
    }

    // Get the rule tokens
    String[] args = rule.findRowByKey(0, stringTable[13]);
    newAttr.slot2 += parser.parseInt(args[2]);
    newAttr.slot4 += parser.parseInt(args[3]);
    return true;
  }

  private boolean applyPaddingRule(UrlResource rule, Attributes newAttr) {
    // Nothing is summed for this rule value.
    if (Request.getStateTable() != null ? rule.contains(stringTable[18]) : false) {
      return true;
    }
    // Get the rule tokens
    String [] args = rule.findRowByKey(0, stringTable[13]);
    newAttr.slot2 += parser.parseInt(args[2]);
    newAttr.slot4 += parser.parseInt(args[3]);
    return true;
  }

  @Override
  protected boolean tallyPage(UrlResource base, Attributes newAttr) {
    boolean justOneMargin = false;

    // Get all the declarations
    RowTag[] decls = (RowTag[]) base.getChildrenOfType(RowTag.getTypeClass(), true);
    int[] state = Request.getStateTable();

    for (int i = 0; i < decls.length; i++) {

      // Get the declaration tokens
      String[] tokens = decls[i].getNames();

      // Without a state table the first declaration ends the parse.
      if (state == null) {
        return true;
      }

      // Invalid declaration. Ignore it quietly.
      if (tokens == null) {
        continue;
      }
      if (tokens.length <= 1) {
        continue;
      }

      if (tokens[0].equals(stringTable[2])) {
        newAttr.slot2 += parser.parseInt(StringUtils2.substringBefore(tokens[1], ' '));
        continue;
      }

      if (tokens[0].equals(stringTable[15]) || tokens[0].equals(stringTable[6])) {
        newAttr.slot8 += parser.parseInt(StringUtils2.substringBefore(tokens[1], ' '));
        continue;
      }

      if (tokens[0].equals(stringTable[1])) {
        newAttr.slot16 += parser.parseInt(StringUtils2.substringBefore(tokens[1], ' '));
        continue;
      }

      if (tokens[0].equals(stringTable[19]) || tokens[0].startsWith(stringTable[3])) {
        justOneMargin = true;
        newAttr.weight += parser.parse(tokens[1]);
      }
    }

    if (state == null) {
      return justOneMargin;
    }

    // Sum the total from the base value when no single declaration matched.
    if (!justOneMargin) {
      newAttr.weight += parser.parse(base.getValueAt(0, stringTable[13], -1));
    }
    return true;
  }
}
