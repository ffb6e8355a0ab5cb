/*
 * Loads and merges a path-keyed report. login resolves a resource and binds up to two rule sets
 * into bindings slots, fetching each only when its slot is empty. processPages reads one table
 * from each of two bundled resources, merges their rows per parsed key, then records the result
 * for the window. Both methods consult FlagUtils.getStateTable; when it returns null they skip row
 * filtering and entry creation, and each loop stops after its first data row. Every configuration
 * string comes from a table built once in the static initializer.
 */
package app.report;

import java.util.HashMap;
import java.util.Map;

public final class PathFilter extends TimedEntity {

  public PathFilter() {
    super(strings[5]);
    setLogin(strings[9], strings[10], strings[7]);
    setColumns(sourceKeys, targetKeys, defaultKeys);
    setTable(0, 0, strings[4]);
    setColumnTypes(strings[6], new short[] {});
    setLabel(strings[1]);
  }

  @Override
  public UrlResource login() throws Exception {
    int[] traceStates = FlagUtils.getStateTable();
    UrlResource resolved = super.login();

    try {
      RuleSet current = bindings[0];

      if (traceStates != null) {
        if (current == null) {
          resolved = getFetcher().fetch(strings[8], resolved);
          bindings[0] = bind(resolved);
        }
        // Moving to slot 1 means the early return below depends on the second rule set already
        // being bound.
        current = bindings[1];
      }

      if (current != null) {
        return resolved;
      }

      // Each fetch starts from the current resolved resource, so this one chains from whatever the
      // slot 0 fetch returned.
      resolved = getFetcher().fetch(strings[0], resolved);
      bindings[1] = bind(resolved);

      return resolved;

    } catch (RuntimeException ex) {
    	// Unchecked exceptions pass through unchanged; checked ones go through wrapError, which
    	// returns the same instance.
    	throw ex;
    } catch (Exception ex) {
    	throw wrapError(ex);
    }
  }

  @Override
  public boolean processPages(DateRange2 window, UrlResource[] bundle) throws Exception {
    Map<Key, Attributes> bucket = new HashMap<>();

    int[] traceStates = FlagUtils.getStateTable();

    String[][] primary;
    try {
      primary = bundle[0].getTable(0, 0, strings[4]);
    } catch (RuntimeException ex) {
        throw ex;
    } catch (Exception ex) {
        throw wrapError(ex);
    }

    // Rows of the first table: only paths with '/' at index 4 are collected
    for (int idx = 1; idx < primary.length; ++idx) {
      // Row 0 is skipped as a header row.
      String[] row = primary[idx];

      if (traceStates != null && row[0].indexOf(47) != 4) {
        continue;
      }

      Key slot = Key.parse(row[0], strings[6]);
      // Rows whose parsed keys are equal share one Attributes, so fill merges them into the same
      // entry.
      Attributes acc = bucket.get(slot);

      if (traceStates != null && acc == null) {
        acc = new Attributes();
        bucket.put(slot, acc);
      }
      fill(acc, row);

      if (traceStates == null) {
        break;
      }
    }

    String[][] replica;
    try {
      replica = bundle[1].getTable(0, 0, strings[4]);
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
      // Weights accumulate across duplicate keys: rows with 2 and 3.5 in the third column add 5.5
      // to that entry.
      acc.weight += NumberParser2.parseDouble(row[2]);

      if (traceStates == null) {
        break;
      }
    }

    // Keys seen only in the second table are recorded too, with their weight as the only value set
    // here.
    record(window, bucket);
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
      // Each chunk runs from pos for ch chars, cut off at the segment end; the first chunk's
      // length is the starting value of ch.
      char[] buf = raw0.substring(pos, Math.min(pos + ch, raw0.length())).toCharArray();
      for (int idx = 0; buf.length > idx; ++idx) {
        // Each char is XORed with the segment mask and with a key chosen by its index within the
        // chunk modulo 7.
        buf[idx] ^= mask ^ (idx % 7 != 0 ? ( idx % 7 != 1 ? ( idx % 7 != 2 ? (idx % 7 != 3 ? (idx % 7 != 4 ? (idx % 7 != 5 ? 165 : 42) : 164) : 110) : 105) : 97) : 51);
      }

      decoded[count++] = new String(buf).intern();

      // The char just past a chunk gives the next chunk's length, and the increment at loop start
      // then steps over it.
      if ((pos += ch) < rawLength) {
        ch = raw0.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // The second segment restarts with its own first-chunk length and mask.
      secondPart = true;
      raw0 = "";
      rawLength = raw0.length();
      ch = '"';
      mask = 75;
      pos = -1;
    }

    strings = decoded;

    // These key arrays read from strings, so they are assigned only after the table is complete.
    sourceKeys = StringUtils2.asArray(strings[3]);

    targetKeys = StringUtils2.asArray(strings[2]);

    defaultKeys = StringUtils2.asArray(strings[6]);
  }
}
