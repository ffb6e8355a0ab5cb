package app.report;

import java.util.HashMap;
import java.util.Map;

public final class PathFilter extends TimedEntity {

  public PathFilter() {
    super(strings[5]);
    configure(strings[9], strings[10], strings[7]);
    setKeys(sourceKeys, targetKeys, defaultKeys);
    setSelector(0, 0, strings[4]);
    setWeights(strings[6], new short[] {});
    setLabel(strings[1]);
  }

  @Override
  public UrlResource resolveSource() throws Exception {
    int[] traceStates = Request.getStateTable();
    UrlResource resolved = loadBase();

    try {
      RuleSet current = ruleSets[0];

      if (traceStates != null) {
        if (current == null) {
          resolved = getContext().lookup(strings[8], resolved);
          ruleSets[0] = Log2.record(resolved, this);
        }
        current = ruleSets[1];
      }

      if (current != null) {
        return resolved;
      }

      resolved = getContext().lookup(strings[0], resolved);
      ruleSets[1] = Log2.record(resolved, this);

      return resolved;

    } catch (RuntimeException ex) {
    	throw ex;
    } catch (Exception ex) {
    	throw wrapError(ex);
    }
  }

  @Override
  protected boolean buildPathIndex(DateRange2 window, UrlResource[] bundle) throws Exception {
    Map<Key, Attributes> bucket = new HashMap<>();

    int[] traceStates = Request.getStateTable();

    String[][] primary;
    try {
      primary = bundle[0].fetchTable(0, 0, strings[4]);
    } catch (RuntimeException ex) {
        throw ex;
    } catch (Exception ex) {
        throw wrapError(ex);
    }

    // Rows of the first table: only paths with '/' at index 4 are collected
    for (int idx = 1; idx < primary.length; ++idx) {
      String[] row = primary[idx];

      if (traceStates != null && row[0].indexOf(47) != 4) {
        continue;
      }

      Key slot = Key.parse(row[0], strings[6]);
      Attributes acc = bucket.get(slot);

      if (traceStates != null && acc == null) {
        acc = new Attributes();
        bucket.put(slot, acc);
      }
      addRow(acc, row);

      if (traceStates == null) {
        break;
      }
    }

    String[][] replica;
    try {
      replica = bundle[1].fetchTable(0, 0, strings[4]);
    } catch (RuntimeException ex) {
        throw ex;
    } catch (Exception ex) {
        throw wrapError(ex);
    }

    // Rows of the second table add their third column to the matching entry
    for (int idx = 1; idx < replica.length; ++idx) {
      String[] row = replica[idx];

      if (traceStates != null && row[0].indexOf(47) != 4) {
        continue;
      }

      Key cursor = Key.parse(row[0], strings[6]);
      Attributes acc = bucket.get(cursor);

      if (traceStates != null && acc == null) {
        acc = new Attributes();
        bucket.put(cursor, acc);
      }
      acc.total += NumberParser2.parseDouble(row[2]);

      if (traceStates == null) {
        break;
      }
    }

    finish(window, bucket);
    return true;
  }

  private static Exception wrapError(Exception ex) {
    return ex;
  }

  private static final String[] sourceKeys;

  private static final String[] targetKeys;

  private static final String[] defaultKeys;

  private static final String[] strings;

  // Decodes the string table from two length-prefixed segments
  static {
    String[] decoded = new String[11];
    int count = 0;
    String raw0 = "";
    int rawLength = raw0.length();
    char ch = '-';
    int mask = 137;
    boolean secondPart = false;
    int pos = -1;
    while (true) {
      ++pos;
      char[] buf = raw0.substring(pos, pos + ch).toCharArray();
      for (int idx = 0; buf.length > idx; ++idx) {
        buf[idx] ^= mask ^ (idx % 7 != 0 ? ( idx % 7 != 1 ? ( idx % 7 != 2 ? (idx % 7 != 3 ? (idx % 7 != 4 ? (idx % 7 != 5 ? 165 : 42) : 164) : 110) : 105) : 97) : 51);
      }

      decoded[count++] = new String(buf).intern();

      if ((pos += ch) < rawLength) {
        ch = raw0.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      raw0 = "";
      rawLength = raw0.length();
      ch = '"';
      mask = 75;
      pos = -1;
    }

    strings = decoded;

    sourceKeys = StringUtils2.asArray(strings[3]);

    targetKeys = StringUtils2.asArray(strings[2]);

    defaultKeys = StringUtils2.asArray(strings[6]);
  }
}
