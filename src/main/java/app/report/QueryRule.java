package app.report;

public final class QueryRule extends TimedEntity {
  public static final void register() {
    Registry2.register(new QueryRule(stringTable[43], stringTable[36], alternateRules));
    Registry2.register(new QueryRule(stringTable[34], stringTable[6], extendedRules));
  }

  protected QueryRule(String label, String category, KeyValue2[] paramValues) {
    super(label);
    this.setDuration(TimeZones.hoursToMillis(1L));
    this.setEndpoints(stringTable[4], paramValues);
    this.queryName = stringTable[2] + category + stringTable[1];
    this.setQueryParts(this.queryName, stringTable[20], stringTable[44]);
    this.setPrefix(stringTable[27]);
    this.setTokens(primaryTokens, secondaryTokens);
    Log2.logMessage(stringTable[9], "");
    this.setFlags((short)4, (short)8, (short)1024);
    this.setCaption(stringTable[14]);
  }

  @Override public void applyFlags() {
    if (this.getLabel().equals(stringTable[17]))
      this.addLabel(stringTable[22]);
    else if (this.getLabel().equals(stringTable[21]))
      this.addLabel(stringTable[10]);
    else if (this.getLabel().equals(stringTable[33]))
      this.addLabel(stringTable[3]);
    if (!this.getLabel().equals(stringTable[3]))
      this.addBits((short)2);
    if (this.getLabel().equals(stringTable[10]))
      this.setFlagPair((short)16, (short)128);
    if (this.getLabel().equals(stringTable[41]) ||
        this.getLabel().equals(stringTable[37]) ||
        this.getLabel().equals(stringTable[12])) this.setActive(false);
    super.applyFlags();
  }

  @Override public CookieTemplate[] getSpecs() {
    final CookieTemplate[] templates = new CookieTemplate[2];
    templates[0] = new CookieTemplate(this.queryName, new KeyValue[]{new KeyValue(stringTable[20], this.getMode()), new KeyValue(stringTable[44], this.getFilter()), new KeyValue(stringTable[23], stringTable[15])});
    templates[1] = new CookieTemplate(this.queryName + stringTable[42]);
    return templates;
  }

  @Override
  public UrlResource buildQuery() throws Exception {
    UrlResource urlResource = super.buildBase();
    if (this.getKind().equals(stringTable[34]))
      urlResource =
          urlResource.withParam(stringTable[13] + this.getLabel())
          .withFilters(this.getFilters());
    else if (this.getKind().equals(stringTable[43]))
      if (this.getLabel().equals(stringTable[18]))
        urlResource = this.getFilters().withSuffix(stringTable[8]);
      else
        urlResource =
            urlResource.withParam(stringTable[29] + this.getLabel())
            .withFilters(this.getFilters());
    this.results[0] = bind(urlResource);
    return urlResource;
  }

  @Override protected boolean matchRule(final UrlResource urlResource,
                                        final Attributes attributes) {
    if (this.getLabel().equals(stringTable[10])) {
      if (this.getKind().equals(stringTable[34])) {
        final String[][] cells =
            urlResource.getCells(-1, 0, stringTable[5]);
        attributes.h +=
            this.numberParser.parseInt(cells[cells.length - 1][2]);
        attributes.i +=
            this.numberParser.parseInt(cells[cells.length - 1][1]);
        attributes.j +=
            this.numberParser.parseInt(cells[cells.length - 1][3]);
        attributes.k +=
            this.numberParser.parseInt(cells[cells.length - 1][4]);
        attributes.n +=
            this.numberParser.parseInt(cells[cells.length - 1][5]);
        attributes.q +=
            this.numberParser.parseValue(cells[cells.length - 1][7]);
      } else if (this.getKind().equals(stringTable[43])) {
        final String[][] cells =
            urlResource.getCells(-1, 0, stringTable[24]);
        attributes.h +=
            this.numberParser.parseInt(cells[cells.length - 1][2]);
        attributes.i +=
            this.numberParser.parseInt(cells[cells.length - 1][1]);
        attributes.j +=
            this.numberParser.parseInt(cells[cells.length - 1][3]);
        attributes.k +=
            this.numberParser.parseInt(cells[cells.length - 1][4]);
        attributes.n +=
            this.numberParser.parseInt(cells[cells.length - 1][5]);
        attributes.q +=
            this.numberParser.parseValue(cells[cells.length - 1][6]);
      }
    } else if (this.getLabel().equals(stringTable[18]))
      attributes.q += this.numberParser.parseValue(
          urlResource.extractValue(0, stringTable[0], -2));
    else if (this.getLabel().equals(stringTable[3])) {
      final String[][] rows =
          urlResource.getCells(0, 0, stringTable[39]);
      if (rows != null)
        for (int row = 1; row < rows.length; ++row) {
          attributes.i
              +=
              this.numberParser.parseInt(rows[row][1]);
          attributes.j
              +=
              this.numberParser.parseInt(rows[row][2]);
        }
      final String text;
      if ((text = urlResource.extractText(0, -1, stringTable[35],
          -1, -1))
          != null) attributes.q += this.numberParser.parseValue(text);
    } else {
      final String[] bonusValues =
          urlResource.extractArray(0,
              this.getKind()
                  .equals(stringTable[43]) ? stringTable[24] :
                  stringTable[7]);
      if (bonusValues != null) {
        if (this.getKind().equals(stringTable[34]))
          StatBonusList.applyEach(this, attributes, bonusValues, new short[]{});
        else if (this.getKind().equals(stringTable[43]))
          StatBonusList.applyEach(this, attributes, bonusValues, new short[]{});
        return true;
      }
      String[] statRow =
          urlResource.extractRows(-1, 0, stringTable[5], -1);
      if (statRow == null)
        statRow =
            urlResource.extractRows(-1, 0, stringTable[11], -1);
      if (statRow == null)
        statRow =
            urlResource.extractRows(-1, 0, stringTable[28], -1);
      if (statRow == null)
        statRow =
            urlResource.extractRows(-1, 0, stringTable[19], -1);
      if (statRow != null) {
        attributes.h += this.numberParser.parseInt(statRow[2]);
        attributes.i += this.numberParser.parseInt(statRow[1]);
        attributes.j += this.numberParser.parseInt(statRow[3]);
        attributes.q += this.numberParser
            .parseValue(statRow[statRow.length - 2]);
        return true;
      }
      return urlResource.hasToken(stringTable[32]);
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
          packed.substring(++offset, offset + segmentLength).toCharArray();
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
          packed.substring(++offset, offset + segmentLength).toCharArray();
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
