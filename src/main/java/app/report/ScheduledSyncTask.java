package app.report;

public final class ScheduledSyncTask extends TimedEntity {

  public ScheduledSyncTask() {
    super(STRINGS[7]);
    setLogin(STRINGS[13], STRINGS[1], STRINGS[8]);
    setDescription(STRINGS[11]);
    setLabel(STRINGS[15]);
    setLabel(STRINGS[6]);
    setTable(0, 0, STRINGS[10]);
    setColumnTypes(STRINGS[3], new short[] { });
    addBits((short) 1024);
    addUrl(STRINGS[12]);
  }

  @Override
  public void perform() {
    String[] state = Environment2.flags();
    super.perform();
    if (state != null) {
      if (getRunCount() > Prefs.getInt(STRINGS[4])) {
        return;
      }
      Log.logLine(STRINGS[9] + getName());
      setRunCount(0);
      setPosition(getIndex());
    }
    refresh();
  }

  private int runCount;
  private int position;

  private int getRunCount() {
    return runCount;
  }

  private void setRunCount(int count) {
    runCount = count;
  }

  private void setPosition(int position) {
    this.position = position;
  }

  @Override
  public boolean process(UrlResource resource, DateRange2 range) throws Exception {
    Thread.sleep(1000);
    String[] state = Environment2.flags();
    UrlFolder folder = resource.getAttributeByKey(STRINGS[0]);
    folder.setPropertyValue(STRINGS[0], "");
    UrlResource file = folder.openWith(getFetcher());
    if (state == null) {
      return Config2.debug;
    }
    if (Config2.debug) {
      CalendarRule.dump(file, this, STRINGS[2]);
    }

    if (!accepts(range)) {
      return true;
    }
    return this.processRows(range, file);
  }

  @Override
  protected boolean processRows(DateRange2 range, UrlResource file) throws Exception {
    String[] state = Environment2.flags();
    Attributes attributes = new Attributes();
    String[][] logEntries = Parser.parseTable(file);
    if (state == null) {
      return true;
    }

    if (logEntries != null) {
      for (int i = 1; i < logEntries.length; ++i) {
        Key entryDate = Key.parse(logEntries[i][0], STRINGS[3]);

        if (!range.contains(entryDate)) continue;

        fill(attributes, logEntries[i]);
        appendWords(attributes, logEntries[i]);
        // only the first entry within the range is used
        break;
      }
    }

    record(range, attributes);

    return true;
  }

  private void appendWords(Attributes attributes, String[] logEntry) {
    String lastEntry = logEntry[logEntry.length - 1];
    String[] state = Environment2.flags();
    String[] lastEntryWords = StringUtils2.split(
        StringUtils2.replaceAll(lastEntry,
            STRINGS[14], STRINGS[5]), " ");
    for (int i = 0; i < lastEntryWords.length; ++i) {
      String word = lastEntryWords[i];
      attributes.weight += NumberParser2.parseDouble(word);
      if (state == null)
        break;
    }
  }

  private static final String[] STRINGS;

  // Decodes the string table used by this class.
  static {
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char partLength = '\t';
    int offset = -1;
    outer:
    while (true) {
      offset++;
      partLength = (char) Math.min(partLength, dataLength - offset);
      char[] chars = data.substring(offset, offset + partLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 40;
            break;
          case 1:
            mask = 103;
            break;
          case 2:
            mask = 211;
            break;
          case 3:
            mask = 51;
            break;
          case 4:
            mask = 217;
            break;
          case 5:
            mask = 136;
            break;
          default:
            mask = 153;
            break;
        }
        chars[i] = (char) (chars[i] ^ (160 ^ mask));
      }
      decoded[count++] = new String(chars).intern();
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      String tail = "";
      int tailLength = ""
          .length();
      char tailPartLength = '\u0003';
      int tailOffset = -1;
      while (true) {
        tailOffset++;
        tailPartLength = (char) Math.min(tailPartLength, tailLength - tailOffset);
        char[] tailChars = tail.substring(tailOffset, tailOffset + tailPartLength).toCharArray();
        for (int i = 0; i < tailChars.length; i++) {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 40;
              break;
            case 1:
              mask = 103;
              break;
            case 2:
              mask = 211;
              break;
            case 3:
              mask = 51;
              break;
            case 4:
              mask = 217;
              break;
            case 5:
              mask = 136;
              break;
            default:
              mask = 153;
              break;
          }
          tailChars[i] = (char) (tailChars[i] ^ (229 ^ mask));
        }
        decoded[count++] = new String(tailChars).intern();
        if ((tailOffset += tailPartLength) < tailLength) {
          tailPartLength = tail.charAt(tailOffset);
          continue;
        }
        break outer;
      }
    }
    STRINGS = decoded;
  }
}
