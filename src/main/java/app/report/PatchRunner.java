/*
 * Gathers per-period figures for an account from a remote site: it logs in, fetches pages whose
 * addresses are built from the entry's code, and sums table columns into Attributes, which are
 * then recorded against a DateRange2. transform loads a start page, and parseHeader finds the name
 * and value columns that fill and applyPatch read later, so those two indices are state shared
 * between calls. process follows one of three paths, chosen by the code: the code equal to
 * strings[28], a code accepted by isKnownType, or any other code, with the last two building
 * addresses from getBaseName or from the whole code. Many methods branch on the ResourceCommand
 * phase or level, and in the zero case several loops stop after one pass. Most text constants are
 * read from the strings array that the static initializer fills.
 */
package app.report;

public final class PatchRunner extends TimedEntity {
  /**
   * Seven key/value pairs built at class load. The key of entry 2 is the code that matchesPlatform
   * tests for, and the keys of entries 3 and 5 are used by reset.
   */
  private static final KeyValue2[] rules;
  private final String[] inputNames;
  private final String[] outputNames;
  /**
   * Column of the header row found by parseHeader, or -1 until one is found; fill and applyPatch
   * index rows with it, so a row read while it is still -1 throws.
   */
  private int nameIndex;
  private int valueIndex;
  /**
   * 65 entries filled by the static initializer and read by index throughout the class.
   */
  private static final String[] strings;

  public PatchRunner() {
    super(strings[1]);
    this.inputNames = StringUtils2.asArray(strings[2]);
    this.outputNames = StringUtils2.asArray(strings[16]);
    // -1 marks both columns as not yet found, which is the state parseHeader needs before it will
    // assign them in phase 0.
    this.nameIndex = -1;
    this.valueIndex = -1;
    setOptions(strings[48], rules);
    setLogin(strings[21], strings[63], strings[23]);
    // The listener is given this instance, so it is created only once the name arrays above are
    // assigned.
    getListeners().add(new PatchRunnerListener(this));
    setColumns(this.inputNames, this.outputNames);
    addField(strings[17], strings[56]);
    addField(strings[49], "");
    addField(strings[14], "");
    addField(strings[24], String.valueOf(false));
    addField(strings[56], String.valueOf(false));
    setFlags((short) 2, (short) 8, (short) 1024);
    setLabel(strings[9]);
  }

  @Override
  public void reset() {
    // In phase 0, a code equal to strings[15] is replaced by the key of rules[3], and the entry is
    // enabled only if the code then equals the platform key. In any other phase, it is enabled
    // only when the code equals strings[15].
    int phase = ResourceCommand.getPhase();
    setDefaultCode(rules[5].getKey());
    boolean matches = this.getCode().equals(strings[15]);
    if (phase == 0) {
      if (matches) {
        setCode(rules[3].getKey());
      }

      if (phase != 0) {
        super.reset();
        return;
      }

      matches = this.matchesPlatform();
    }
    if (matches) {
      setEnabled(true);
    }

    super.reset();
  }

  @Override
  public UrlResource login() throws Exception {
    int level = ResourceCommand.getLevel();
    if (level != 0 && this.isSkipped()) {
      throw new Exception(strings[29]);
    } else {
      return super.login();
    }
  }

  private boolean isSkipped() {
    return this.getCode().equals(strings[30]);
  }

  /**
   * With a nonzero level this returns whether the code equals any one of strings[0], strings[62]
   * or strings[39]; with level 0 only strings[0] is tested.
   */
  private boolean isKnownType() {
    int level = ResourceCommand.getLevel();
    boolean proceed = this.getCode().equals(strings[0]);
    if (level != 0) {
      if (!proceed) {
        proceed = this.getCode().equals(strings[62]);
        if (level == 0) {
          return proceed;
        }

        if (!proceed) {
          proceed = this.getCode().equals(strings[39]);
          if (level == 0) {
            return proceed;
          }

          return proceed;
        }
      }

      proceed = true;
    }

    return proceed;
  }

  /**
   * Keeps the part of the code before the first occurrence of strings[42]. If that text is absent,
   * indexOf returns -1 and substring throws.
   */
  private String getBaseName() {
    return this.getCode().substring(0, this.getCode().indexOf(strings[42]));
  }

  @Override
  protected UrlResource transform(ResourceFetcher2 fetcher, UrlResource source) throws Exception {
    super.transform(fetcher, source);
    int phase = ResourceCommand.getPhase();
    ItemSync.pause();
    // In phase 0 the strings[28] code gets the fixed page strings[57]. A known type gets an
    // address that repeats the base name twice. In any other phase, the second fetch below
    // replaces the first, so the full code is used.
    boolean matches = this.getCode().equals(strings[28]);
    UrlResource resource = null;
    if (phase == 0 && matches) {
      resource = this.getFetcher().fetch(strings[57]);
    } else {
      if (phase == 0) {
        matches = this.isKnownType();
      }

      if (matches) {
        String baseName = this.getBaseName();
        resource = this.getFetcher().fetch(strings[31] + baseName + "" + baseName + strings[38]);
      }

      if (!matches || phase != 0) {
        resource = this.getFetcher().fetch(strings[31] + this.getCode() + "" + this.getCode() + strings[38]);
      }
    }

    if (Config2.debug) {
      CalendarRule.dump(resource, this, strings[61]);
    }
    // The table has to be selected before parseHeader runs, because parseHeader reads the first
    // row of the parsed table.
    this.setTable(0, 0, strings[47]);
    this.parseHeader(resource);
    return resource;
  }

  // Finds the columns of the name and the value in the header row.
  private void parseHeader(UrlResource resource) throws Exception {
    // In phase 0 the whole header is scanned. The first cell starting with strings[11] or
    // strings[20] becomes the name column, and the first other cell that contains strings[26] or
    // starts with strings[35] becomes the value column. Because of the else-if, one cell never
    // sets both, and an index already found is never overwritten. In any other phase only column 0
    // is looked at.
    String[] header = Parser.parseTable(resource)[0];
    int phase = ResourceCommand.getPhase();
    int column = 0;

    while (column < header.length) {
      String line = header[column].toLowerCase();
      if (phase == 0) {
        if (this.nameIndex == -1 && (line.startsWith(strings[11]) || line.startsWith(strings[20]))) {
          this.nameIndex = column;
        } else if (this.valueIndex == -1
            && (line.indexOf(strings[26]) != -1 || line.startsWith(strings[35]))) {
          this.valueIndex = column;
        }
      } else if (this.nameIndex != -1 || line.startsWith(strings[35])) {
        this.valueIndex = column;
      }

      ++column;
      if (phase != 0) {
        break;
      }
    }
  }

  @Override
  public boolean process(UrlResource resource, DateRange2 range) throws Exception {
    int level = ResourceCommand.getLevel();
    ItemSync.pause();
    boolean matches = this.getCode().equals(strings[28]);
    // With level 0 the method only reports whether the code is the strings[28] code and fetches
    // nothing.
    if (level == 0) {
      return matches;
    }

    if (matches) {
      // When the range holds the current date in the entry's time zone, figures come from a page
      // dated by the range start plus a second summary page. Otherwise a month/year form is
      // submitted and the response is read by accept.
      if (range.contains(TimeZoneCache.forZone(getTimeZone()))) {
        Attributes attrs = new Attributes();
        UrlResource first = this.getFetcher().fetch(strings[33] + range.start.format(this.outputNames[0]));
        if (Config2.debug) {
          CalendarRule.dump(first, this, "");
        }
        this.addFile(range, first, attrs);

        UrlResource second = this.getFetcher().fetch(strings[55]);
        if (Config2.debug) {
          CalendarRule.dump(second, this, "");
        }
        this.accumulateSize(range, second, attrs);
        this.record(range, attrs);
        return true;
      }

      resource = this.getFetcher().fetch(strings[12]);
      if (Config2.debug) {
        CalendarRule.dump(resource, this, strings[4]);
      }

      // Months are 1-based, so month 3 reads monthNames[2].
      String month = Key.monthNames[range.start.month - 1];
      UrlFolder folder = resource.getAttributeByKey(strings[52]);
      folder.setPropertyValue(strings[52], month);
      folder.setPropertyValue(strings[41], String.valueOf(range.start.year));
      UrlResource submitted = folder.openWith(this.getFetcher());
      if (Config2.debug) {
        CalendarRule.dump(submitted, this, "");
      }
      return this.accept(range, submitted);
    }

    if (this.isKnownType()) {
      String baseName = this.getBaseName();
      UrlResource baseResource = this.getFetcher().fetch(strings[31] + baseName + "" + baseName
          + strings[58] + range.start.format(this.outputNames[0]));
      if (Config2.debug) {
        CalendarRule.dump(baseResource, this, "");
      }
      return this.processRows(range, baseResource);
    }

    resource = this.getFetcher().fetch(strings[31] + this.getCode() + "" + this.getCode() + strings[58]
        + range.start.format(this.outputNames[0]));
    if (Config2.debug) {
      CalendarRule.dump(resource, this, "");
    }
    return this.processRows(range, resource);
  }

  /**
   * Starting after the header row, the second cell of every row whose first cell equals
   * strings[19] is added to slot8. The weight is then parsed from the page text between
   * strings[32] and strings[3]. With level 0 the loop stops at once, and that substring is taken
   * from the first data cell instead.
   */
  private void accumulateSize(DateRange2 range, UrlResource resource, Attributes attrs) {
    String[][] rows = resource.getTable(0, 0, strings[42]);
    int level = ResourceCommand.getLevel();
    int idx = 1;
    String text;
    String start;

    while (true) {
      if (idx < rows.length) {
        text = rows[idx][0];
        start = strings[19];
        if (level == 0) {
          break;
        }

        if (text.equals(start)) {
          attrs.slot8 += NumericParser.parseInt(rows[idx][1]);
        }

        ++idx;
        continue;
      }

      text = resource.getText();
      start = strings[32];
      break;
    }

    String value = StringUtils2.substringBetween(text, start, strings[3]);
    attrs.weight += this.parser.parse(value);
  }

  @Override
  protected boolean processRows(DateRange2 range, UrlResource resource) throws Exception {
    int phase = ResourceCommand.getPhase();
    // Column types are set up only once, from the first page processed in phase 0.
    if (phase == 0 && getColumnTypes().length == 0) {
      this.setSizes(resource);
    }

    boolean known = this.isKnownType();
    // In a nonzero phase only the type check is returned and no rows are read.
    if (phase != 0) {
      return known;
    }
    if (known) {
      this.applyPatch(range, resource);
      return true;
    }
    return super.processRows(range, resource);
  }

  private void applyPatch(DateRange2 range, UrlResource resource) throws Exception {
    Attributes attrs = new Attributes();
    int level = ResourceCommand.getLevel();
    // parseHeader is run again here, but indices found earlier are kept.
    String[][] rows = Parser.parseTable(resource);
    this.parseHeader(resource);
    int row = 1;

    // The header row and the last row are skipped: with 5 rows, rows 1 to 3 are summed. With level
    // 0 the method returns after one row, so computeDelta and record are not reached.
    while (row < rows.length - 1) {
      attrs.slot2 += NumericParser.parseInt(rows[row][1]);
      attrs.slot8 += NumericParser.parseInt(rows[row][this.nameIndex]);
      attrs.weight += this.parser.parse(rows[row][this.valueIndex]);
      ++row;
      if (level == 0) {
        return;
      }
    }

    this.computeDelta(range, resource, attrs);
    this.record(range, attrs);
  }

  /**
   * Fetches the totals page for the base name. With a nonzero level that page supplies the
   * month/year form; with level 0 the form comes from the passed resource, and the totals page is
   * always dumped.
   */
  private void computeDelta(DateRange2 range, UrlResource resource, Attributes attrs) throws Exception {
    int level = ResourceCommand.getLevel();
    String baseName = this.getBaseName();
    UrlResource totals = this.getFetcher().fetch(strings[31] + baseName + "" + baseName + strings[54]);
    if (level != 0) {
      resource = totals;
      if (Config2.debug) {
        CalendarRule.dump(totals, this, strings[4]);
      }
    } else {
      CalendarRule.dump(totals, this, strings[4]);
    }

    String month = Key.monthNames[range.start.month - 1];
    UrlFolder folder = resource.getAttributeByKey(strings[52]);
    folder.setPropertyValue(strings[52], month);
    folder.setPropertyValue(strings[41], String.valueOf(range.start.year));
    UrlResource submitted = folder.openWith(this.getFetcher());
    if (level != 0 && Config2.debug) {
      CalendarRule.dump(submitted, this, strings[4]);
    }

    String[][] rows = submitted.getTable(0, 0, strings[42]);
    int idx = 1;

    // Rows labelled strings[44], strings[36] or strings[18] add their second cell to the weight,
    // and rows labelled strings[53] or strings[50] subtract it. With level 0 only strings[44] is
    // checked, and only on the first row.
    while (idx < rows.length) {
      String label = rows[idx][0];
      if (label.equals(strings[44])) {
        attrs.weight += this.parser.parse(rows[idx][1]);
      } else if (level != 0) {
        if (label.equals(strings[36])) {
          attrs.weight += this.parser.parse(rows[idx][1]);
        } else if (label.equals(strings[53])) {
          attrs.weight -= this.parser.parse(rows[idx][1]);
        } else if (label.equals(strings[50])) {
          attrs.weight -= this.parser.parse(rows[idx][1]);
        } else if (label.equals(strings[18])) {
          attrs.weight += this.parser.parse(rows[idx][1]);
        }
      }

      ++idx;
      if (level == 0) {
        break;
      }
    }
  }

  private void setSizes(UrlResource resource) {
    String[][] lines = Parser.parseTable(resource);
    int level = ResourceCommand.getLevel();
    // The row at Parser.startIndex supplies the column count for buildFlags. The types are keyed
    // by getKeyColumn only for the platform code at a nonzero level, and by strings[34] otherwise.
    int startIndex = Parser.startIndex(lines.length);
    short[] sizes = this.buildFlags(lines[startIndex]);
    if (level != 0 && this.matchesPlatform()) {
      this.setColumnTypes(getKeyColumn(), sizes);
      return;
    }

    this.setColumnTypes(strings[34], sizes);
  }

  /**
   * headers needs at least two entries or the fixed writes throw. Example: phase 0, platform code,
   * four headers gives {0, 2, 0, 0}, because the phase-0 branch flips the match flag. The loop
   * only writes zeros that the new array already holds.
   */
  private short[] buildFlags(String[] headers) {
    int phase = ResourceCommand.getPhase();
    short[] flags = new short[headers.length];
    int ready = this.matchesPlatform() ? 1 : 0;
    if (phase == 0) {
      ready = ready == 0 ? 1 : 0;
    }

    flags[0] = (short) ready;
    flags[1] = 2;
    int idx = 2;

    while (idx < flags.length) {
      if (phase != 0) {
        return flags;
      }
      flags[idx] = 0;
      ++idx;
    }

    return flags;
  }

  private boolean matchesPlatform() {
    return this.getCode().equals(rules[2].getKey());
  }

  private void addFile(DateRange2 range, UrlResource resp, Attributes attrs) throws Exception {
    int level = ResourceCommand.getLevel();
    // Column types are rebuilt at every call when the level is 0, and otherwise only if none are
    // set yet.
    if (level == 0 || getColumnTypes().length == 0) {
      this.setSizes(resp);
    }

    String[] data = resp.getCellValues(0, 0, strings[47], -1);
    this.fill(attrs, data);
  }

  private boolean accept(DateRange2 range, UrlResource resp) throws Exception {
    Attributes attrs = new Attributes();
    int level = ResourceCommand.getLevel();
    // slot2 comes from the second cell of the strings[8] row. slot8 and weight are gathered the
    // same way as in accumulateSize, and the result is recorded directly.
    String[] data = resp.getCellValues(-1, 0, strings[8], -1);
    attrs.slot2 += NumericParser.parseInt(data[1]);
    String[][] details = resp.getTable(0, 0, strings[42]);
    int idx = 1;
    String text;
    String start;

    while (true) {
      if (idx < details.length) {
        text = details[idx][0];
        start = strings[19];
        if (level == 0) {
          break;
        }

        if (text.equals(start)) {
          attrs.slot8 += NumericParser.parseInt(details[idx][1]);
        }

        ++idx;
        continue;
      }

      text = resp.getText();
      start = strings[32];
      break;
    }

    String value = StringUtils2.substringBetween(text, start, strings[3]);
    attrs.weight += this.parser.parse(value);
    this.record(range, attrs);
    return true;
  }

  @Override
  public void fill(Attributes attrs, String[] fields) {
    // These fields are assigned rather than added to, so any earlier values are replaced. Both
    // column indices must already have been set by parseHeader.
    attrs.slot8 = NumericParser.parseInt(fields[this.nameIndex]);
    attrs.weight = this.parser.parse(fields[this.valueIndex]);
    super.fill(attrs, fields);
  }

  @Override
  public CookieTemplate[] getCookieTemplates() throws Exception {
    // The base page is fetched first so that three field values can be copied from its strings[63]
    // form. Those values are sent with blank fields, one fixed value and the stored username and
    // password. The two templates are returned in order: the base address, then strings[7] with
    // these fields.
    String id = baseUrl;
    UrlResource resp = this.getFetcher().fetch(id);
    UrlFolder folder = resp.getAttributeByKey(strings[63]);
    KeyValue[] pages = new KeyValue[]{
        new KeyValue(strings[14], ""),
        new KeyValue(strings[17], ""),
        new KeyValue(strings[49], ""),
        new KeyValue(strings[59], folder.findPropertyValue(strings[59])),
        new KeyValue(strings[60], folder.findPropertyValue(strings[60])),
        new KeyValue(strings[64], folder.findPropertyValue(strings[64])),
        new KeyValue(strings[27], strings[22]),
        new KeyValue(strings[63], this.getUsername()),
        new KeyValue(strings[23], this.getPassword()),
        new KeyValue(strings[25], folder.findPropertyValue(strings[25]))
    };
    return new CookieTemplate[]{new CookieTemplate(baseUrl), new CookieTemplate(strings[7], pages)};
  }

  // Decodes the string table.
  static {
    // Each block's characters are XORed with a constant combined with a seven-entry table indexed
    // by position. The length of the next block is read from the character at the current offset,
    // and the first pass starts with 13 and the second with 76. Decoded entries are stored in
    // order, so array positions follow block order across both passes.
    String source = "";
    String[] decoded = new String[65];
    int index = 0;
    int length = source.length();
    int cachedIndex = -1;
    int cachedLength = 13;

    outer:
    while (true) {
      ++cachedIndex;
      char[] block = source.substring(cachedIndex, Math.min(cachedIndex + cachedLength, source.length())).toCharArray();
      int blockLen = block.length;
      int j = 45;
      int i = 0;

      while (i < blockLen) {
        block[i] ^= j ^ new int[]{118, 30, 141, 110, 76, 51, 208}[i % 7];
        ++i;
      }

      decoded[index++] = new String(block).intern();
      cachedIndex += cachedLength;
      if (cachedIndex >= length) {
        source = "";
        length = source.length();
        cachedIndex = -1;
        cachedLength = 76;

        while (true) {
          ++cachedIndex;
          block = source.substring(cachedIndex, Math.min(cachedIndex + cachedLength, source.length())).toCharArray();
          blockLen = block.length;
          i = 94;
          j = 0;

          while (j < blockLen) {
            block[j] ^= i ^ new int[]{118, 30, 141, 110, 76, 51, 208}[j % 7];
            ++j;
          }

          decoded[index++] = new String(block).intern();
          cachedIndex += cachedLength;
          if (cachedIndex >= length) {
            break outer;
          }

          cachedLength = source.charAt(cachedIndex);
        }
      }

      cachedLength = source.charAt(cachedIndex);
    }

    strings = decoded;
    // rules pairs existing table entries and has to be built after strings is assigned, since the
    // constructor and reset read both.
    rules = new KeyValue2[]{new KeyValue2(decoded[13], decoded[45]), new KeyValue2(decoded[62], decoded[51]),
        new KeyValue2(decoded[28], decoded[46]), new KeyValue2(decoded[40], decoded[6]),
        new KeyValue2(decoded[0], decoded[37]), new KeyValue2(decoded[10], decoded[5]),
        new KeyValue2(decoded[39], decoded[43])};
  }
}
