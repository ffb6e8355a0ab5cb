package app.report;

public final class ScheduledSyncTask extends TimedEntity {

  public ScheduledSyncTask() {
    super(STRINGS[7]);
    initState(STRINGS[13], STRINGS[1], STRINGS[8]);
    setText(STRINGS[11]);
    addLabel(STRINGS[15]);
    addLabel(STRINGS[6]);
    setCell(0, 0, STRINGS[10]);
    setCodes(new short[] { });
    addBits((short) 1024);
    addActionValue(STRINGS[12]);
  }

  @Override
  public void execute() {
    String[] state = Environment2.flags();
    super.execute();
    if (state != null) {
      if (getRunCount() > Prefs.getInt(STRINGS[4])) {
        return;
      }
      Log.logLine(STRINGS[9] + getName());
      setRunCount(0);
      setPosition(getIndex());
    }
    finish();
  }

  @Override
  public boolean process(UrlResource resource, DateRange2 range) throws Exception {
    Thread.sleep(1000);
    String[] state = Environment2.flags();
    UrlFolder folder = resource.getFolder(STRINGS[0]);
    folder.setPropertyValue(STRINGS[0], "");
    UrlResource file = folder.openWith(getClient());
    if (state == null) {
      return Config2.debug;
    }
    if (Config2.debug) {
      CalendarRule.dump(file, this, STRINGS[2]);
    }

    if (!isInRange(range)) {
      return true;
    }
    return this.scanEntries(range, file);
  }

  @Override
  protected boolean scanEntries(DateRange2 range, UrlResource file) throws Exception {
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

        applyEntry(attributes, logEntries[i]);
        appendWords(attributes, logEntries[i]);
        // only the first entry within the range is used
        break;
      }
    }

    submit(range, attributes);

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
