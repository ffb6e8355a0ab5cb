package app.report;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public class LegacyAccountHandler extends TimedEntity {
  public static final void register() {
    Registry2.register(new LegacyAccountHandler(strings[18], strings[0]));
    Registry2.register(new LegacyAccountHandler(strings[11], strings[9]));
    Registry2.register(new LegacyAccountHandler(strings[7], strings[2]));
  }
  private String accountName;
  private String[] aliases;
  private String[] labels;
  private String[] groups;
  private final short[] primaryCodes = {};
  private final short[] secondaryCodes = {};
  private final short[] fallbackCodes = {};
  private final short[] extraCodes = {};
  private final short[] legacyCodes = {};
  Key cutoffDate;
  private static final String[] strings;

  static {
    String[] decoded = new String[20];
    int count = unpack(decoded, 0, "", 22, 183);
    unpack(decoded, count, "", 10, 106);
    strings = decoded;
  }

  /**
   * Decodes the length-prefixed chunks of packed into target, starting at pos.
   * Returns the next free position in target.
   */
  private static int unpack(String[] target, int pos, String packed, int firstLength, int key) {
    int[] mask = {139, 7, 208, 110, 176, 228, 6};
    int length = packed.length();
    int chunkLength = firstLength;
    int index = -1;
    while (true) {
      index++;
      char[] chars = packed.substring(index, Math.min(index + chunkLength, packed.length())).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] = (char) (chars[k] ^ (key ^ mask[k % 7]));
      }
      target[pos++] = new String(chars).intern();
      index += chunkLength;
      if (index >= length) {
        return pos;
      }
      chunkLength = packed.charAt(index);
    }
  }

  /**
   * Constructor
   */
  protected LegacyAccountHandler(String s, String accountName) {
    super(s);
    this.cutoffDate = Key.of(2009, 12, 16);
    this.accountName = accountName;
    this.aliases = new String[]{strings[10]};
    this.labels = new String[]{strings[8]};
    this.groups = new String[]{strings[17]};
    setLogin(strings[12] + this.accountName + strings[6], strings[14], strings[13]);
    setColumns(this.labels, this.groups, this.aliases);
    setTable(0, 0, strings[3]);
    boolean accountT = StringUtils.equals(s, strings[7]);
    if (accountT) {
      setDate(2009, 12, 16);
      setColumnTypes(strings[10], primaryCodes);
      setLabel(strings[5]);
      return;
    }
    accountT = StringUtils.equals(s, strings[11]);
    if (accountT) {
      setColumnTypes(strings[10], legacyCodes);
    } else {
      setColumnTypes(strings[10], fallbackCodes);
    }
    setLabel(strings[5]);
  }
  /**
   * @inheritDoc
   */
  @Override
  public UrlResource login() throws Exception {
    UrlResource entry = super.login();
    if (entry.contains(strings[15])) {
      if (this.getName().equals(strings[7])) {
        setColumnTypes(strings[10], secondaryCodes);
      } else {
        setColumnTypes(strings[10], extraCodes);
      }
    }
    UrlFolder element = entry.findAttribute(strings[1]);
    element.addChild(new Role(strings[19] + labels[0] + strings[16]));
    element.addChild(new Role(strings[19] + groups[0] + strings[16]));
    this.bindings[0] = new RuleSet(element);
    this.bindings[0].set(strings[1], strings[4]);
    return entry;
  }

  @Override
  public boolean accepts(DateRange2 dz) {
    boolean expired = dz.end.isBefore(this.cutoffDate);
    if (expired)
      return false;
    expired = super.accepts(dz);
    return expired;
  }
  // a range starting before the cutoff date is moved to start at it
  @Override
  public boolean process(UrlResource entry, DateRange2 dz) throws Exception {
    boolean startsBefore = dz.start.isBefore(this.cutoffDate);
    if (startsBefore) {
      dz = new DateRange2(this.cutoffDate, dz.end);
    }
    super.process(entry, dz);
    return true;
  }
  // reads the first matching table and the next one after it, skipping short rows
  private void collectRows(UrlResource entry, DateRange2 dz) throws Exception {
    HashMap timeMap = new HashMap<>();
    int rowIndex = entry.findRowIndex(0, 0, strings[3]);
    String[][] data = entry.getTable(rowIndex).getNameGrid();
    if (data != null && data[0].length == 7)
      setColumnTypes(strings[10], legacyCodes);
    else
      setColumnTypes(strings[10], secondaryCodes);
    int index = 1;
    while (data != null && index < data.length) {
      String[] value = data[index];
      if (value != null && value.length > minColumns) {
        String[] table = filterArgs(dz, value);
        addRow(dz, timeMap, table);
      }
      index++;
    }
    rowIndex = entry.findRowIndexFrom(0, 0, strings[3], rowIndex);
    if (rowIndex != -1) {
      data = entry.getTable(rowIndex).getNameGrid();
      if (data != null && data[0].length == 7)
        setColumnTypes(strings[10], legacyCodes);
      else
        setColumnTypes(strings[10], secondaryCodes);
      index = 1;
      while (data != null && index < data.length) {
        String[] value = data[index];
        if (value != null && value.length > minColumns) {
          String[] table = filterArgs(dz, value);
          addRow(dz, timeMap, table);
        }
        index++;
      }
    }
    record(dz, timeMap);
  }
  /**
   * @inheritDoc
   */
  @Override
  protected boolean processRows(DateRange2 dz, UrlResource records) throws Exception {
    if (this.getName().equals(strings[11])) {
      collectRows(records, dz);
      return true;
    }
    super.processRows(dz, records);
    return true;
  }
}
