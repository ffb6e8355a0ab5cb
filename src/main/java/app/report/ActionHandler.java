package app.report;

import java.util.HashMap;
import java.util.Map;

public class ActionHandler extends BaseSensor {
  private HashMap<String, Evaluator> handlers;

  private static final String[] names;

  private static final KeyValue2[] keys;

  static {
    String[] decoded = new String[19];
    java.util.Arrays.fill(decoded, ""); // entries the hidden text leaves out stay empty
    int count = unpack("", '\n', 44, decoded, 0);
    unpack("", '\r', 247, decoded, count);
    names = decoded;
    keys = new KeyValue2[] {
      new KeyValue2(names[14]),
      new KeyValue2(names[10]),
      new KeyValue2(names[15]),
      new KeyValue2(names[9])
    };
  }

  private short[] flags = {};

  public ActionHandler() {
    super(names[13]);
    setLogin(names[12], names[7], names[1]);
    setOptions(names[2], keys);
    setColumnTypes(names[3], flags);
    setCategory(names[0]);
  }

  // Splits a packed string into length-prefixed segments (the first segment's length is given),
  // XOR-decodes each one into out from index start, and returns the next free index.
  private static int unpack(String packed, int firstLength, int key, String[] out, int start) {
    int[] masks = {177, 27, 170, 153, 15, 133, 115};
    int count = start;
    int segmentLength = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, Math.min(pos + segmentLength, packed.length())).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
      }
      out[count++] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= packed.length()) {
        return count;
      }
      segmentLength = packed.charAt(pos);
    }
  }

  @Override
  public void reset() {
    CalendarRule[] globalSensors = getSharedSensors();
    if (getCode().length() == 0) setCode(keys[0].getKey());
    if (globalSensors == null) {
      if (getCode().equals(names[17])) {
        setCode(names[14]);
      }
      super.reset();
    }
    registerHandlers();
  }

  private void registerHandlers() {
    handlers = new HashMap<String, Evaluator>();
    handlers.put(keys[0].getKey(), new RowTally(this));
    handlers.put(keys[1].getKey(), new SectionTally(this));
    handlers.put(keys[2].getKey(), new SubtotalEvaluator(this));
    handlers.put(keys[3].getKey(), new WeightedEvaluator(this));
  }

  @Override
  public UrlResource login() throws Exception {
    getFetcher().clearCookies();
    CalendarRule[] globalSensors = getSharedSensors();
    UrlResource resource = super.login();
    String outerHtml = resource.getText();
    boolean containsUnderlined;
    try {
      ResourceFetcher2 session = getFetcher();
      containsUnderlined = session.getCookie(names[11]).equals(names[18]);
      if (globalSensors == null) {
        if (!containsUnderlined) {
          containsUnderlined = outerHtml.contains(names[4]);
        }
        if (!containsUnderlined) {
          containsUnderlined = outerHtml.contains(names[6]);
        }
        if (!containsUnderlined) {
          containsUnderlined = outerHtml.contains(names[8]);
        }
      }
    }
    catch (Exception e) {
      throw wrapException(e);
    }
    if (!containsUnderlined) {
      return resource;
    }
    throw wrapException(new Exception(names[5]));
  }

  @Override
  public boolean process(UrlResource resource, DateRange2 dateRange) throws Exception {
    return handlers.get(getCode()).evaluate(resource, dateRange);
  }

  protected boolean fillRows(DateRange2 dateRange, UrlResource resource, Map rows) throws Exception {
    String[][] table = resource.getTable(0, 0, names[16]);
    CalendarRule[] globalSensors = getSharedSensors();
    int rowCount = table.length;
    int rowIndex = 1;
    while (rowIndex < rowCount - 1) {
      addRow(dateRange, rows, table[rowIndex]);
      rowIndex++;
      if (globalSensors != null) {
        break;
      }
    }
    return true;
  }

  @Override
  public void advance(DateRange2 dateRange) {
    CalendarRule[] globalSensors = getSharedSensors();
    if (globalSensors == null) {
      if (getCode().equals(names[9])) {
        return;
      }
    }
    super.advance(dateRange);
  }

  static void applyB(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static void applyC(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static void relayRowsA(ActionHandler sensor, DateRange2 dateRange, Map rows) {
    sensor.record(dateRange, rows);
  }

  static void applyD(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static void applyE(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static void applyF(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static NumericParser getStoreA(ActionHandler sensor) {
    return sensor.parser;
  }

  static void relayRowsB(ActionHandler sensor, DateRange2 dateRange, Map rows) {
    sensor.record(dateRange, rows);
  }

  static NumericParser getStoreB(ActionHandler sensor) {
    return sensor.parser;
  }

  static void applyG(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static void applyH(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static void applyI(UrlResource resource, Session2 session, String value) {
    CalendarRule.dump(resource, session, value);
  }

  static NumericParser getStoreC(ActionHandler sensor) {
    return sensor.parser;
  }

  static void relayRowsC(ActionHandler sensor, DateRange2 dateRange, Map rows) {
    sensor.record(dateRange, rows);
  }

  static NumericParser getStoreD(ActionHandler sensor) {
    return sensor.parser;
  }

  static void relayOptions(ActionHandler sensor, DateRange2 dateRange, Attributes attrs) {
    sensor.record(dateRange, attrs);
  }

  static NumericParser getStoreE(ActionHandler sensor) {
    return sensor.parser;
  }

  private static Exception wrapException(Exception e) {
    return e;
  }
}
