package app.report;

public final class QueryRule extends TimedEntity {
  public static final void register() {
    Registry2.register(new QueryRule(stringTable[43], stringTable[36], alternateRules));
    Registry2.register(new QueryRule(stringTable[34], stringTable[6], extendedRules));
  }

  protected QueryRule(String label, String category, KeyValue2[] paramValues) {
    super(label);
    this.setInterval(TimeZones.hoursToMillis(1L));
    this.setOptions(stringTable[4], paramValues);
    this.baseUrl = stringTable[2] + category + stringTable[1];
    this.setLogin(this.baseUrl, stringTable[20], stringTable[44]);
    this.setDescription(stringTable[27]);
    this.setColumns(primaryTokens, secondaryTokens);
    this.addField(stringTable[9], "");
    this.setFlags((short)4, (short)8, (short)1024);
    this.setLabel(stringTable[14]);
  }

  @Override public void reset() {
    if (this.getCode().equals(stringTable[17]))
      this.setCode(stringTable[22]);
    else if (this.getCode().equals(stringTable[21]))
      this.setCode(stringTable[10]);
    else if (this.getCode().equals(stringTable[33]))
      this.setCode(stringTable[3]);
    if (!this.getCode().equals(stringTable[3]))
      this.addBits((short)2);
    if (this.getCode().equals(stringTable[10]))
      this.setFlags((short)16, (short)128);
    if (this.getCode().equals(stringTable[41]) ||
        this.getCode().equals(stringTable[37]) ||
        this.getCode().equals(stringTable[12])) this.setEnabled(false);
    super.reset();
  }

  @Override public CookieTemplate[] getCookieTemplates() {
    final CookieTemplate[] templates = new CookieTemplate[2];
    templates[0] = new CookieTemplate(this.baseUrl, new KeyValue[]{new KeyValue(stringTable[20], this.getUsername()), new KeyValue(stringTable[44], this.getPassword()), new KeyValue(stringTable[23], stringTable[15])});
    templates[1] = new CookieTemplate(this.baseUrl + stringTable[42]);
    return templates;
  }

  @Override
  public UrlResource login() throws Exception {
    UrlResource urlResource = super.login();
    if (this.getDisplayName().equals(stringTable[34]))
      urlResource =
          urlResource.findInputByAction(stringTable[13] + this.getCode())
          .openWith(this.getFetcher());
    else if (this.getDisplayName().equals(stringTable[43]))
      if (this.getCode().equals(stringTable[18]))
        urlResource = this.getFetcher().fetch(stringTable[8]);
      else
        urlResource =
            urlResource.findInputByAction(stringTable[29] + this.getCode())
            .openWith(this.getFetcher());
    this.bindings[0] = bind(urlResource);
    return urlResource;
  }

  @Override protected boolean tallyPage(final UrlResource urlResource,
                                        final Attributes attributes) {
    if (this.getCode().equals(stringTable[10])) {
      if (this.getDisplayName().equals(stringTable[34])) {
        final String[][] cells =
            urlResource.getTable(-1, 0, stringTable[5]);
        attributes.slot2 +=
            this.parser.parseInt(cells[cells.length - 1][2]);
        attributes.slot4 +=
            this.parser.parseInt(cells[cells.length - 1][1]);
        attributes.slot8 +=
            this.parser.parseInt(cells[cells.length - 1][3]);
        attributes.slot16 +=
            this.parser.parseInt(cells[cells.length - 1][4]);
        attributes.slot128 +=
            this.parser.parseInt(cells[cells.length - 1][5]);
        attributes.weight +=
            this.parser.parse(cells[cells.length - 1][7]);
      } else if (this.getDisplayName().equals(stringTable[43])) {
        final String[][] cells =
            urlResource.getTable(-1, 0, stringTable[24]);
        attributes.slot2 +=
            this.parser.parseInt(cells[cells.length - 1][2]);
        attributes.slot4 +=
            this.parser.parseInt(cells[cells.length - 1][1]);
        attributes.slot8 +=
            this.parser.parseInt(cells[cells.length - 1][3]);
        attributes.slot16 +=
            this.parser.parseInt(cells[cells.length - 1][4]);
        attributes.slot128 +=
            this.parser.parseInt(cells[cells.length - 1][5]);
        attributes.weight +=
            this.parser.parse(cells[cells.length - 1][6]);
      }
    } else if (this.getCode().equals(stringTable[18]))
      attributes.weight += this.parser.parse(
          urlResource.getValueAt(0, stringTable[0], -2));
    else if (this.getCode().equals(stringTable[3])) {
      final String[][] rows =
          urlResource.getTable(0, 0, stringTable[39]);
      if (rows != null)
        for (int row = 1; row < rows.length; ++row) {
          attributes.slot4
              +=
              this.parser.parseInt(rows[row][1]);
          attributes.slot8
              +=
              this.parser.parseInt(rows[row][2]);
        }
      final String text;
      if ((text = urlResource.getTextAt(0, -1, stringTable[35],
          -1, -1))
          != null) attributes.weight += this.parser.parse(text);
    } else {
      final String[] bonusValues =
          urlResource.findRowByKey(0,
              this.getDisplayName()
                  .equals(stringTable[43]) ? stringTable[24] :
                  stringTable[7]);
      if (bonusValues != null) {
        if (this.getDisplayName().equals(stringTable[34]))
          StatBonusList.applyEach(this, attributes, bonusValues, new short[]{});
        else if (this.getDisplayName().equals(stringTable[43]))
          StatBonusList.applyEach(this, attributes, bonusValues, new short[]{});
        return true;
      }
      String[] statRow =
          urlResource.getCellValues(-1, 0, stringTable[5], -1);
      if (statRow == null)
        statRow =
            urlResource.getCellValues(-1, 0, stringTable[11], -1);
      if (statRow == null)
        statRow =
            urlResource.getCellValues(-1, 0, stringTable[28], -1);
      if (statRow == null)
        statRow =
            urlResource.getCellValues(-1, 0, stringTable[19], -1);
      if (statRow != null) {
        attributes.slot2 += this.parser.parseInt(statRow[2]);
        attributes.slot4 += this.parser.parseInt(statRow[1]);
        attributes.slot8 += this.parser.parseInt(statRow[3]);
        attributes.weight += this.parser
            .parse(statRow[statRow.length - 2]);
        return true;
      }
      return urlResource.contains(stringTable[32]);
    }
    return true;
  }

  private static Exception wrap(final Exception ex) {
    return ex;
  }

  private static final String[] stringTable;
  private static final KeyValue2[] basicRules;
  private static final KeyValue2[] extendedRules;
  private static final KeyValue2[] alternateRules;
  private static final String[]    primaryTokens;
  private static final String[]    secondaryTokens;

  static {
    // decodes the packed string table in two passes with different keys
    final String[] decoded = new String[46];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0012';
    int offset = -1;
    int key = 60;
    while (true) {
      final char[] chars =
          packed.substring(++offset, Math.min(offset + segmentLength, packedLength)).toCharArray();
      for (int index = 0; chars.length > index; ++index)
        chars[index] ^= (char)(key ^ switch (index % 7) {
          case 0 -> '=';
          case 1 -> 'p';
          case 2 -> '°';
          case 3 -> '\026';
          case 4 -> '_';
          case 5 -> '¸';
          default -> '×';
        });
      decoded[count++] = new String(chars).intern();
      if ((offset += segmentLength) >= packedLength) break;
      segmentLength = packed.charAt(offset);
    }
    packed = "";
    packedLength = packed.length();
    segmentLength = '\b';
    offset = -1;
    key = 14;
    while (true) {
      final char[] chars =
          packed.substring(++offset, Math.min(offset + segmentLength, packedLength)).toCharArray();
      for (int index = 0; chars.length > index; ++index)
        chars[index] ^= (char)(key ^ switch (index % 7) {
          case 0 -> '=';
          case 1 -> 'p';
          case 2 -> '°';
          case 3 -> '\026';
          case 4 -> '_';
          case 5 -> '¸';
          default -> '×';
        });
      decoded[count++] = new String(chars).intern();
      if ((offset += segmentLength) >= packedLength) break;
      segmentLength = packed.charAt(offset);
    }
    stringTable = decoded;
    basicRules = new KeyValue2[]{
        new KeyValue2(stringTable[22], stringTable[25]),
        new KeyValue2(stringTable[3], stringTable[0])};
    extendedRules = new KeyValue2[]{
        new KeyValue2(stringTable[22], stringTable[25]),
        new KeyValue2(stringTable[10], stringTable[38]),
        new KeyValue2(stringTable[3], stringTable[0])};
    alternateRules = new KeyValue2[]{
        new KeyValue2(stringTable[22], stringTable[25]),
        new KeyValue2(stringTable[10], stringTable[38]),
        new KeyValue2(stringTable[18], stringTable[0])};
    primaryTokens = StringUtils2.asArray(
        stringTable[16], stringTable[30], stringTable[45]);
    secondaryTokens = StringUtils2.asArray(
        stringTable[26], stringTable[40], stringTable[31]);
  }
}
